/*
 * Receives install attribution data from the AppsFlyer SDK and forwards it to a stats endpoint. On
 * success it moves to a shared thread pool and stores an organic or non-organic source in the
 * jo_sp preferences. It then wraps the whole conversion map as JSON extras in an EventReport with
 * one event and sends it through ReportSender. If no advertising ID is cached yet, it first
 * fetches one on an AsyncTask and sends the report from onPostExecute; otherwise it sends at once
 * from the pool thread. The other three callbacks ignore their input.
 */
package app.analytics.attribution;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.appsflyer.AppsFlyerConversionListener;

import analytics.report.EventReport;
import analytics.report.ReportSender;
import analytics.report.ReportEvent;
import app.store.prefs.AdIdHelper;
import app.store.prefs.ThreadPools;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONObject;

public final class ConversionListener implements AppsFlyerConversionListener {

    /**
     * Supplies the context used for the preferences write and for sending the report.
     */
    public final Application application;

    public ConversionListener(Application app) {
        application = app;
    }

    @Override
    public void onAppOpenAttribution(Map<String, String> attributionData) {
    }

    @Override
    public void onAttributionFailure(String error) {
    }

    @Override
    public void onConversionDataFail(String error) {
    }

    @Override
    public void onConversionDataSuccess(final Map<String, Object> conversionData) {

        ThreadPools.EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Builds the extras from the map's entries. A failure here lands in the outer
                    // catch and skips both the source write and the report.
                    JSONObject extras = new JSONObject(conversionData);

                    try {
                        // A non-String af_status throws ClassCastException. The inner catch
                        // handles it, so only the source write is skipped and the report is still
                        // sent.
                        String status = (String) conversionData.get("af_status");
                        if (status != null) {
                            // Any value other than organic, compared ignoring case, becomes
                            // non-organic. An organic value keeps its original casing, so Organic
                            // stays Organic. A missing status stays null and is written as null.
                            status = status.toLowerCase().equals("organic") ? status : "non-organic";
                        }

                        final Context applicationContext = application.getApplicationContext();
                        try {
                            Context tempContext = applicationContext.getApplicationContext();
                            // commit writes synchronously on the pool thread.
                            SharedPreferences prefs = tempContext.getSharedPreferences("jo_sp", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = prefs.edit();
                            editor.putString("source", status);
                            editor.commit();
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Treats a null or empty cached ID as missing.
                    if (AdIdHelper.getAdvertisingId() == null || AdIdHelper.getAdvertisingId().equals("")) {
                        new AsyncTask<Void, Void, String>() {

                            @Override
                            protected String doInBackground(Void... voids) {
                                // Google Play Service SDK 调用应该放在后台线程
                                final Context applicationContext = application.getApplicationContext();
                                // Does the blocking fetch in doInBackground; onPostExecute then
                                // sends the report whatever the result.
                                final String advId = AdIdHelper.fetchAdvertisingId(applicationContext);
                                return advId;
                            }

                            @Override
                            protected void onPostExecute(String s) {
                                // Starts a second lookup when the fetch came back empty; the
                                // report below is built and sent either way.
                                if (TextUtils.isEmpty(s)) {
                                    AdIdHelper.fetchAdvertisingIdInfo(application.getApplicationContext());
                                }

                                final Context applicationContext = application.getApplicationContext();
                                EventReport report = new EventReport();
                                report.extras = extras;
                                ReportEvent event = new ReportEvent();
                                // The report carries a single event stamped with the send time.
                                event.timestamp = System.currentTimeMillis();
                                event.code = 0;

                                if (report.events == null)
                                    report.events = new ArrayList<ReportEvent>();
                                report.events.add(event);

                                ReportSender.send(applicationContext, "https://s.stats.example/api/appsflyer/stat/log", report);
                            }
                        }.execute();
                    } else {
                        // Sends the same report as the async branch, directly from the pool
                        // thread.
                        final Context applicationContext = application.getApplicationContext();
                        EventReport report = new EventReport();
                        report.extras = extras;
                        ReportEvent event = new ReportEvent();
                        event.timestamp = System.currentTimeMillis();
                        event.code = 0;

                        if (report.events == null) {
                            report.events = new ArrayList<ReportEvent>();
                        }
                        report.events.add(event);

                        ReportSender.send(applicationContext, "https://s.stats.example/api/appsflyer/stat/log", report);
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
    }

}
