/*
 * Running byte count and total length, updated in place by ProgressInterceptor; totalSize is -1
 * when unknown.
 */
package com.lorrelix.util.download;

public class DownloadInfo {

    public long downloaded;
    public long totalSize;
}
