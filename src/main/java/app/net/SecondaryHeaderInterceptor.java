/*
 * OkHttp interceptor that RetrofitClient.configure installs for key 2; it reports platform android
 * like the primary set, but it also sends a today header, omits Host and versionNum, and sends
 * version 2.2.7 while its User-Agent names 2.25.3.
 */
package app.net;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 次要header --> apiVersion = 2, platform = android
 * */
public final class SecondaryHeaderInterceptor implements Interceptor {
    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        // Only User-Agent is cleared, so any other header the request already carries keeps its
        // value and gets this one appended.
        Request request = chain.request().newBuilder()
                .removeHeader("User-Agent") // 先删除原来的User-Agent
                .addHeader("User-Agent", "android/"+23
                        +" " +"com.example.app" + "/"+"2.25.3") //添加
                .addHeader("apiVersion", "2")
                .addHeader("country", "US")
                .addHeader("app", "com.example.app")
                .addHeader("language", "en")
                .addHeader("platform", "android")
                .addHeader("timezone", "Asia/Shanghai")
                .addHeader("today", "20191015")
                .addHeader("version", "2.2.7")
                .build();

        return chain.proceed(request);
    }
}
