/*
 * Builds a JSON upload from an EventReport plus device and app details, and posts it to the given
 * URL with OkHttp. send is the entry point. It makes sure AdIdHelper's shared advertising id has
 * been looked up, then queues postReport on the shared executor, so the network call runs on a
 * pool thread. postReport gathers the details from buildDeviceInfo, which reads that advertising
 * id, and from buildAppInfo. It places events under actions and extras under af. Any failure while
 * building or posting is printed and dropped; nothing is returned or retried.
 */
package analytics.report;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import app.store.prefs.AdIdHelper;
import app.store.prefs.ThreadPools;

import app.common.util.AppUtils;

import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** 将统计数据解析并发送服务器 */
public class ReportSender {

  public static final MediaType JSON_MEDIA_TYPE = okhttp3.MediaType.parse("application/json; charset=utf-8");
  /**
   * One client shared by every post. It is a mutable static, so replacing it changes the client
   * used by all later sends.
   */
  public static OkHttpClient HTTP_CLIENT = new OkHttpClient();

  public static void send(final Context context, final String url, final EventReport report) {
    // getAdvertisingId maps null to an empty string, so this branch runs only after an id has been
    // stored.
    if (AdIdHelper.getAdvertisingId() != null && !AdIdHelper.getAdvertisingId().equals("")) {
      Log.i("kook", "asyncLog advertisingId existed run");
      ThreadPools.EXECUTOR.execute(() -> postReport(context, url, report));
    } else {
      // With no id stored yet, the lookup runs in doInBackground and the post is queued only from
      // onPostExecute, so the report is built after the lookup has finished and stored its result.
      new AsyncTask<Void, Void, String>() {
        @Override
        protected String doInBackground(Void... params) {
          return AdIdHelper.fetchAdvertisingId(context);
        }

        @Override
        protected void onPostExecute(String advertisingId) {
          // When the reflective lookup came back empty, the direct client lookup runs here and
          // stores any id it finds before the post is queued. The post goes out either way,
          // possibly with an empty gaid.
          if(TextUtils.isEmpty(advertisingId)){
            Log.i("kook", "asyncLog advertisingId is empty");
            AdIdHelper.fetchAdvertisingIdInfo(context);
          }
          Log.i("kook", "asyncLog advertisingId is" + advertisingId);
          ThreadPools.EXECUTOR.execute(() -> postReport(context, url, report));
        }
      }.execute();
    }
  }

  public static JSONObject buildAppInfo(final Context context) throws JSONException {
    JSONObject json = new JSONObject();
    json.put("pkg", context.getPackageName());
    json.put("vc", AppUtils.getVersionCode(context));

    // A failed package lookup is swallowed, so vn falls back to an empty string instead of
    // aborting the whole report.
    PackageInfo packageInfo = null;
    String packageName = context.getPackageName();
    try {
      packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
    } catch (Throwable ex) {
    }
    json.put("vn", packageInfo == null ? "" : packageInfo.versionName);

    return json;
  }

  public static JSONObject buildDeviceInfo(final Context context) throws JSONException {
    JSONObject json = new JSONObject();
    json.put("platform", "android");
    // 广告id
    json.put("gaid",AdIdHelper.getAdvertisingId());

    // android id
    String androidId = "";
    try {
      // After its first successful read, the Android id is cached in AppUtils.androidId, trimmed
      // and lower-cased, so later reports skip the settings query. A blank result is not cached
      // and is queried again next time.
      if (TextUtils.isEmpty(AppUtils.androidId)) {
        String devId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

        if (!TextUtils.isEmpty(devId)) {
          AppUtils.androidId = devId.trim().toLowerCase();
        }
      }
      if (!TextUtils.isEmpty(AppUtils.androidId)) {
        androidId = AppUtils.androidId;
      }
    } catch (Throwable ex) {
      ex.printStackTrace();
    }
    json.put("android_id", androidId);

    // 设备语言
    final Locale locale = Locale.getDefault();
    // Formatted as language-country, for example en-US. A locale with no country gives a trailing
    // dash, as in en-.
    json.put("language", String.format("%s-%s", locale.getLanguage(), locale.getCountry()));

    // os 相关信息
    json.put("manufacturer", Build.MANUFACTURER);
    json.put("brand", Build.BRAND);
    json.put("model", Build.MODEL);
    json.put("osc", Build.VERSION.SDK_INT);
    json.put("osn", Build.VERSION.RELEASE);

    // Mobile country and network codes from the resource configuration, concatenated onto an empty
    // string so they are sent as strings.
    json.put("mcc", "" + context.getResources().getConfiguration().mcc);
    json.put("mnc", "" + context.getResources().getConfiguration().mnc);

    return json;
  }

  public static void postReport(final Context context, final String url, final EventReport report) {
    try {
      JSONArray eventArray = null;
      // A null events list leaves out the actions key entirely, while an empty list sends an empty
      // array.
      if (report.events != null) {
        eventArray = new JSONArray();
        for (ReportEvent event : report.events) {
          JSONObject obj = new JSONObject();
          obj.put("ts", event.timestamp);
          obj.put("code", event.code);
          eventArray.put(obj);
        }
      }
      JSONObject postData = new JSONObject();
      postData.put("device", buildDeviceInfo(context));
      postData.put("app", buildAppInfo(context));
      if (report.extras != null) {
        postData.put("af", report.extras);
      }
      if (eventArray != null) {
        postData.put("actions", eventArray);
      }
      final String postBody = postData.toString();
      RequestBody body = RequestBody.create(JSON_MEDIA_TYPE, postBody);
      Request request = new Request.Builder().url(url).post(body).build();
      // The response is closed without being read. Only exceptions thrown by building or executing
      // the call reach the catch below.
      HTTP_CLIENT.newCall(request).execute().close();
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

}
