/*
 * Receives ProgressInterceptor's counts: onProgress after each read with data, onComplete at end
 * of stream.
 */
package com.lorrelix.util.download;

public interface DownloadCallback {

    void onProgress(DownloadInfo info);

    void onComplete(DownloadInfo info);
}
