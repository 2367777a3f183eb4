package com.lorrelix.util.download;

import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.core.cause.ResumeFailedCause;
import com.liulishuo.okdownload.core.listener.DownloadListener3;

/** okdownload listener with empty defaults for the callbacks a caller does not need. */
public abstract class SimpleDownloadListener extends DownloadListener3 {

    @Override
    protected void warn(DownloadTask task) {
    }

    @Override
    public void retry(DownloadTask task, ResumeFailedCause cause) {
    }

    @Override
    public void connected(DownloadTask task, int blockCount, long currentOffset, long totalLength) {
    }
}
