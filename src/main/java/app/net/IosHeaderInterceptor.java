/*
 * OkHttp interceptor that rewrites each outgoing request with a fixed header set describing an iOS
 * client on api version 2, then passes it down the chain; RetrofitClient.configure installs it
 * when key is 3.
 */
package app.net;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public final class IosHeaderInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        // addHeader appends rather than replaces, so User-Agent is removed first to leave one
        // value, which concatenates to android/23 0/2.2.7.
        Request request = chain.request().newBuilder()
                .removeHeader("User-Agent") // 先删除原来的User-Agent
                .addHeader("User-Agent", "android/"+23+" "+ 0 +"/"+"2.2.7")
                .addHeader("versionNum", "717")  // app版本号
                .addHeader("apiVersion", "2")  // api接口版本号
                .addHeader("country", "US")    // 国家码
                .addHeader("app", "com.example.app")  // 包名
                .addHeader("language", "en")   // 语言码
                .addHeader("platform", "ios")  // 平台,ios或android
                .addHeader("timezone", "Asia/Shanghai")  // 时区
                .addHeader("version", "2.2.7") // App版本
                .build();
        return chain.proceed(request);
    }
}
