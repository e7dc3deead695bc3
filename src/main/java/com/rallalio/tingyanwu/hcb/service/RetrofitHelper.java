/*
 * Builds and holds one shared Retrofit instance from which RetrofitService proxies are made. The
 * OkHttp client adds a token header to each request, runs a silent logging interceptor and a
 * progress interceptor, and uses CookiesManager for cookies. Retrofit parses JSON with Gson and
 * returns RxJava Observables. updateToken rebuilds the client and Retrofit in place, which affects
 * only proxies made by later getService calls.
 */
package com.rallalio.tingyanwu.hcb.service;

import android.content.Context;
import android.util.Log;

import com.google.gson.GsonBuilder;
import com.rallalio.tingyanwu.hcb.util.CrashApplication;
import com.rallalio.tingyanwu.hcb.util.ProgressInterceptor;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitHelper {
    private static RetrofitHelper instance=null;

    private Context mCntext;

    HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
        @Override
        public void log(String message) {
            Log.w("RetrofitLog", "retrofitBack = " + message);
        }
    });
    GsonConverterFactory factory = GsonConverterFactory.create(new GsonBuilder().create());

    private Retrofit mRetrofit=null;

    private RetrofitHelper(Context context){
        mCntext = context;
        init();
    }

    /**
     * The argument is ignored; the holder is built from CrashApplication.mContext, which must
     * already be set on the first call.
     */
    public static RetrofitHelper getInstance(Context context){
        if (instance == null){
            instance= new RetrofitHelper(CrashApplication.mContext);
        }
        return instance;
    }

    /**
     * Dereferences instance directly, so getInstance must have run first.
     */
    public static void updateToken() {
        instance.rebuildRetrofit();
    }

    private void init(){
        rebuildRetrofit();
    }
    private void rebuildRetrofit(){
        OkHttpClient.Builder builder = new OkHttpClient().newBuilder();

        builder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                // CrashApplication.token is read each time a request goes out, not when the client
                // is built. OkHttp rejects a null header value, so it must be set before any
                // request.
                return chain.proceed(chain.request().newBuilder()
                        .addHeader("token", CrashApplication.token)
                        .build());
            }
        });
        // The logger is added after the token interceptor and logs nothing, so no request URL,
        // body or header reaches the device log.
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
        // keep the session token out of the request log
        loggingInterceptor.redactHeader("token");
        builder.addInterceptor(loggingInterceptor);
        builder.addInterceptor(new ProgressInterceptor());
        // A new CookiesManager is made on every rebuild from the stored context.
        builder.cookieJar(new CookiesManager(mCntext));


        OkHttpClient client = builder.build();

        mRetrofit =  new Retrofit.Builder()
                .baseUrl(CrashApplication.www+"wx/api/")
                .client(client)
                .addConverterFactory(factory)
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
    }

    /**
     * Each call makes a new proxy from the current Retrofit, so callers keep the result, as
     * DataManager does.
     */
    public RetrofitService getService(){
        return mRetrofit.create(RetrofitService.class);
    }




}
