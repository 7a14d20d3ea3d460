package app.net;

import okhttp3.OkHttpClient;

import app.net.api.PaintApi;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitClient {
    public String baseUrl = "http://paint-api.service.example/paint/v1/";
    public static Retrofit retrofit;
    public static RetrofitClient instance;
    public static volatile PaintApi paintApi;

    /**
     * The content API's host: every base URL the code names is pointed at it, keeping its path.
     * The system property coloring.content.url sets it, for the stand-in server on this machine.
     */
    public static String onContentHost(String url) {
        String host = System.getProperty("coloring.content.url", "http://127.0.0.1:8787");
        return url.replaceFirst("^https?://[^/]+", host);
    }

    /**
     * Creates the single instance lazily, taking the class lock only while it is still null.
     */
    public static RetrofitClient getInstance() {
        if (instance == null) {
            synchronized (RetrofitClient.class) {
                if (instance == null) {
                    instance = new RetrofitClient();
                }
            }
        }
        return instance;
    }

    /**
     * Needs configure() to have run first, because retrofit is null until then. The result is
     * cached until configure() clears it.
     */
    public static PaintApi getPaintApi() {
        if (paintApi == null) {
            synchronized (PaintApi.class) {
                paintApi = retrofit.create(PaintApi.class);
            }
        }
        return paintApi;
    }
    
    /**
     * Clears the cached PaintApi so the next getPaintApi() picks up the new base URL and headers.
     * key 1, 2 or 3 selects an interceptor; any other value keeps the plain client.
     */
    public void configure(String url, int key) {
        baseUrl = onContentHost(url);

        OkHttpClient client = new OkHttpClient.Builder().build();

        if (key == 1) {
            // 主要header
            client = new OkHttpClient.Builder()
                    .addInterceptor(new PrimaryHeaderInterceptor())
                    .build();
        } else if (key == 2) {
            client = new OkHttpClient.Builder()
                    .addInterceptor(new SecondaryHeaderInterceptor())
                    .build();
        } else if (key == 3) {
            // iOS专用 header
            client = new OkHttpClient.Builder()
                    .addInterceptor(new IosHeaderInterceptor())
                    .build();
        }

        // Retrofit rejects a base URL whose path does not end in '/'.
        retrofit = new Retrofit.Builder()
                .client(client)
                .baseUrl(baseUrl)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        // Cleared only once the new Retrofit is in place, so no API is made from the old one.
        paintApi = null;
    }
}
