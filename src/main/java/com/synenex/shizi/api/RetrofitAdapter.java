/*
 * Builds one shared Retrofit instance on first request and hands it out for creating API
 * interfaces. It pairs an OkHttp client with a Gson converter and the base URL. The client has a
 * 20 MB disk cache under the app cache directory, 30-second connect and read timeouts, retries on
 * connection failure, and a logging interceptor set to log nothing.
 */
package com.synenex.shizi.api;

import android.content.Context;

import com.synenex.shizi.App;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitAdapter {
    private static final String TAG = "Retrofit";
    /**
     * API transfer environment, Please set proper URL. The system property api.base.url, where set,
     * points it at another server.
     */
    public static final String API_BASE_URL = System.getProperty("api.base.url", "https://api.example/api/v1/");

    private static Retrofit retrofit;

    private static final int TIME_OUT = 30000;
    private static final int UPLOAD_TIME_OUT = 30000;

    public static synchronized Retrofit getInstance() {
        return getInstance(App.app);
    }

    /**
     * Strips the build-type suffix from the fixed version string, so "1.0.1.release" becomes
     * "1.0.1".
     */
    private static String getVersion() {
        String version = "1.0.1.release";
        version = version.replace(".debug", "").replace(".release", "");

        return version;
    }

    /**
     * Synchronized so that two first callers cannot both build a client. The cache directory comes
     * from App.app, not from the passed context.
     */
    public static synchronized Retrofit getInstance(Context context) {
        if (retrofit == null) {
            HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
            // Level NONE keeps the interceptor in the chain but logs nothing; a higher level would
            // log the traffic.
            loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);

            // Setup the okHttpClient cache
            File httpCacheDirectory = new File(App.app.getCacheDir(), "okhttpCache");
            // 20 * 1024 * 1024 = 20,971,520 bytes of cached responses at most.
            Cache cache = new Cache(httpCacheDirectory, 20 * 1024 * 1024);

            OkHttpClient client = new OkHttpClient.Builder()
                    .cache(cache)
                    .connectTimeout(TIME_OUT, TimeUnit.MILLISECONDS)
                    .readTimeout(TIME_OUT, TimeUnit.MILLISECONDS)
                    .retryOnConnectionFailure(true)
                    .addInterceptor(loggingInterceptor)
                    .build();


            retrofit = new Retrofit.Builder().baseUrl(API_BASE_URL).addConverterFactory(GsonConverterFactory.create()).client(client).build();
        }

        return retrofit;
    }

}
