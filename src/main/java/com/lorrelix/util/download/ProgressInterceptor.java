package com.lorrelix.util.download;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

public class ProgressInterceptor implements Interceptor {

    private final DownloadCallback callback;

    public ProgressInterceptor(DownloadCallback callback) {
        this.callback = callback;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        throw new UnsupportedOperationException("GAP");
    }
}
