/*
 * Adapts okdownload's callbacks to on-prefixed hooks: each callback forwards its arguments
 * unchanged to the matching hook, and cancellation defaults to doing nothing. setProgress feeds
 * the same onProgress hook from a download that has no task.
 */
package com.lorrelix.util.download;

import com.liulishuo.okdownload.DownloadTask;

public abstract class DownloadListener extends SimpleDownloadListener {

    protected abstract void onStarted(DownloadTask task);

    public abstract void onProgress(DownloadTask task, long currentOffset, long totalLength);

    protected abstract void onCompleted(DownloadTask task);

    protected abstract void onError(DownloadTask task, Exception e);

    protected void onCanceled(DownloadTask task) {
    }

    /** Progress in percent from a download that has no task. */
    public void setProgress(int progress) {
        // The percent is passed as an offset out of 100 with a null task: setProgress(40) calls
        // onProgress(null, 40, 100), so implementations must accept a null task.
        onProgress(null, progress, 100);
    }

    @Override
    protected void started(DownloadTask task) {
        onStarted(task);
    }

    @Override
    public void progress(DownloadTask task, long currentOffset, long totalLength) {
        onProgress(task, currentOffset, totalLength);
    }

    @Override
    protected void completed(DownloadTask task) {
        onCompleted(task);
    }

    @Override
    protected void canceled(DownloadTask task) {
        onCanceled(task);
    }

    @Override
    protected void error(DownloadTask task, Exception e) {
        onError(task, e);
    }
}
