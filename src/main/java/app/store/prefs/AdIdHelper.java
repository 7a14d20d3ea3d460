/*
 * Looks up the Google Play Services advertising id and caches it in the static advertisingId field
 * that ReportSender reads. fetchAdvertisingId goes through reflection and turns any failure into
 * an empty string. fetchAdvertisingIdInfo calls the client library directly and returns null on
 * failure. Both block while the lookup runs, and both store a found id in the shared field.
 * getAdvertisingId reads it back, with null mapped to an empty string.
 */
package app.store.prefs;

import android.content.Context;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Description：广告ID管理类。
 *
 */
public class AdIdHelper {

    public static String advertisingId;

    /**
     * 获取广告Id
     */
    public static String fetchAdvertisingId(Context context) {
        try {
            String[] info = fetchAdvertisingIdReflective(context);
            // Index 0 holds the id, and a null id stores an empty string rather than null. On any
            // exception the cached field keeps its previous value and an empty string is returned.
            advertisingId = info.length > 0 && info[0] != null ? info[0] : "";
            return advertisingId;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Returns two strings: the id and the limit-ad-tracking flag as text, true or false. A missing
     * class or method surfaces as one of the declared reflection exceptions.
     */
    public static String[] fetchAdvertisingIdReflective(Context context)
            throws ClassNotFoundException, NoSuchMethodException, InvocationTargetException, IllegalAccessException {
        Class<?> adIdClientClass = Class.forName("com.google.android.gms.ads.identifier.AdvertisingIdClient");
        // getAdvertisingIdInfo is static, so invoke ignores the class object passed as the
        // receiver.
        Object info = adIdClientClass.getMethod("getAdvertisingIdInfo", Context.class).invoke(adIdClientClass, context);
        Method getId = info.getClass().getMethod("getId");
        Method isLimitAdTrackingEnabled = info.getClass().getMethod("isLimitAdTrackingEnabled");
        return new String[]{
                getId.invoke(info).toString(),
                "" + (boolean)isLimitAdTrackingEnabled.invoke(info)
        };
    }

    public static String fetchAdvertisingIdInfo(Context context) {
        AdvertisingIdClient.Info adInfo = null;
        try {
            adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context.getApplicationContext());
        } catch (IOException e) {
            e.printStackTrace();
        } catch (GooglePlayServicesNotAvailableException e) {
            e.printStackTrace();
        } catch (GooglePlayServicesRepairableException e) {
            e.printStackTrace();
        }

        // adInfo is null only after one of the caught exceptions, and in that case the cached id
        // is left unchanged.
        if (adInfo != null){
            advertisingId = adInfo.getId();
            return advertisingId;
        } else {
            return null;
        }
    }

    public static String getAdvertisingId() {
        return advertisingId != null ? advertisingId : "";
    }
}
