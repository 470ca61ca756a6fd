/* Stand-in for the okhttputils library (com.zhy.http.okhttp): a small working replacement on okhttp3.
 * The Java system property `server` (e.g. http://127.0.0.1:8080), read at each request, sends every
 * request of the shared client to that scheme, host and port, keeping path and query; unset, requests
 * go where the code says. */
package com.zhy.http.okhttp;

import com.zhy.http.okhttp.builder.PostFormBuilder;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class OkHttpUtils {
    private static OkHttpUtils instance;
    private final OkHttpClient okHttpClient;

    private OkHttpUtils() {
        okHttpClient = new OkHttpClient.Builder()
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request request = chain.request();
                        String server = System.getProperty("server");
                        if (server != null && !server.isEmpty()) {
                            HttpUrl base = HttpUrl.get(server);
                            // If `server` has no port, HttpUrl uses the scheme's default (80 for
                            // http, 443 for https) rather than the request's port. okhttputils
                            // itself has no such rewrite.
                            HttpUrl url = request.url().newBuilder()
                                    .scheme(base.scheme())
                                    .host(base.host())
                                    .port(base.port())
                                    .build();
                            request = request.newBuilder().url(url).build();
                        }
                        return chain.proceed(request);
                    }
                })
                .build();
    }

    public static synchronized OkHttpUtils getInstance() {
        if (instance == null) {
            instance = new OkHttpUtils();
        }
        return instance;
    }

    public static PostFormBuilder post() {
        return new PostFormBuilder();
    }

    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }
}
