/*
 * An OkHttp interceptor that wraps each response body so that reading it reports progress to one
 * DownloadCallback. The count advances only as the caller consumes the body, so callbacks arrive
 * on the reading thread and at the pace of the reads.
 */
package com.lorrelix.util.download;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;

public class ProgressInterceptor implements Interceptor {

    private final DownloadCallback callback;

    public ProgressInterceptor(DownloadCallback callback) {
        this.callback = callback;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        // Status and headers stay as received; only the body is swapped for the counting wrapper.
        return response.newBuilder().body(new ProgressBody(response.body())).build();
    }

    // Counts the bytes read from the body and reports them with the body's length.
    private class ProgressBody extends ResponseBody {
        private final ResponseBody body;
        /**
         * One DownloadInfo per response, changed in place, so every callback for that body
         * receives the same instance.
         */
        private final DownloadInfo info = new DownloadInfo();
        private final BufferedSource source;

        ProgressBody(ResponseBody body) {
            this.body = body;
            // OkHttp reports -1 here when the length is unknown.
            info.totalSize = body.contentLength();
            // Built once, so source() returns the same buffered source on every call and every
            // byte read passes through the count.
            source = Okio.buffer(new ForwardingSource(body.source()) {
                @Override
                public long read(Buffer sink, long byteCount) throws IOException {
                    long read = super.read(sink, byteCount);
                    if (read == -1) {
                        callback.onComplete(info);
                    } else {
                        // Cumulative: reads of 8192, 8192 and 1000 bytes report 17384 before the
                        // -1 read calls onComplete.
                        info.downloaded += read;
                        callback.onProgress(info);
                    }
                    return read;
                }
            });
        }

        @Override
        public MediaType contentType() {
            return body.contentType();
        }

        @Override
        public long contentLength() {
            return body.contentLength();
        }

        @Override
        public BufferedSource source() {
            return source;
        }
    }
}
