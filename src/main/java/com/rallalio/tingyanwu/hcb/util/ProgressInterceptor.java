package com.rallalio.tingyanwu.hcb.util;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Runs on every request and passes the response on unchanged; download progress is counted by
 * DownloadPresenter while it writes the file.
 */
public class ProgressInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        return chain.proceed(chain.request());
    }
}
