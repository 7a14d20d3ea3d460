/*
 * OkHttp interceptor that adds a fixed Android header set on api version 1 to every request,
 * including an explicit Host header and a versionNum, then sends it on through chain.proceed;
 * RetrofitClient.configure installs it when key is 1.
 */
package app.net;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public final class PrimaryHeaderInterceptor implements Interceptor {
    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        // The old User-Agent goes first because addHeader would add a second value; the new one
        // concatenates to android/23 com.example.app/2.25.3.
        Request request = chain.request().newBuilder()
                .removeHeader("User-Agent") // 先删除原来的User-Agent
                .addHeader("User-Agent", "android/"+23+" com.example.app/"+"2.25.3") //添加
                .addHeader("apiVersion", "1")
                .addHeader("country", "US")
                .addHeader("app", "com.example.app")
                .addHeader("language", "en")
                .addHeader("platform", "android")
                .addHeader("timezone", "Asia/Shanghai")
                .addHeader("today", "20200824")
                .addHeader("Host", "matrix.service.example")
                .addHeader("version", "2.25.3")
                .addHeader("versionNum", "1520")
                .build();
        return chain.proceed(request);
    }
}
