/*
 * Downloads a sticker pack as a zip with okdownload, unpacks it into the GIF directory and stores
 * it as installed, reporting progress, errors and the result to the attached view. startDownload
 * arms a 60-second timeout, then builds and enqueues the task. The listener's progress callbacks
 * fill shared offset fields, and the timeout reads them to choose whether the next download uses a
 * rewritten backup URL; that choice is saved in preferences and read back in the constructor.
 * Completion, error and cancel each reset those fields and hand the timer to cancelTimeout. On
 * completion the pack gets the next sort position and is inserted asynchronously, after which
 * handleResult posts events and updates the view.
 */
package com.lorrelix.pic.download;

import androidx.annotation.NonNull;

import android.net.Uri;
import android.text.TextUtils;


import com.liulishuo.okdownload.DownloadTask;
import com.lorrelix.baseapp.BaseApp;
import com.lorrelix.baselibrary.base.BaseObserver;
import com.lorrelix.baselibrary.utils.DisposableManager;
import com.lorrelix.baselibrary.utils.EventBuilder;
import com.lorrelix.baselibrary.utils.PrefsUtil;
import com.lorrelix.baselibrary.utils.ZipUtil;
import com.lorrelix.ime.util.ImageSendKt;
import com.lorrelix.pic.expression.ExpressionManager;
import com.lorrelix.pic.expression.GifAlbumDao;
import com.lorrelix.pic.model.GifAlbum;
import model.GifPageInfo;
import com.lorrelix.pic.util.GifPathUtil;
import com.lorrelix.softkeyboard.view.InputTestActivity;
import com.lorrelix.util.DownloadReporter;
import com.lorrelix.util.LogUtil;
import com.lorrelix.util.download.DownloadListener;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.File;
import java.io.FileInputStream;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

import statistics.DownloadStatistics;

public class GifDownloadPresenter implements GifDownloadContract.Presenter {

    private static final String TAG = "GifDownloadPresenter";
    /**
     * Set in the constructor and cleared by detach. Every call into it is null-checked because
     * download callbacks can still arrive after detach.
     */
    private GifDownloadContract.View view;
    /**
     * Taken when startDownload begins; onCompleted subtracts it to get the duration reported with
     * the file size.
     */
    private long startTime;

    public GifDownloadPresenter(GifDownloadContract.View view) {
        this.view = view;
        // Restores the URL choice the last timeout saved, so a pack that stalled before is fetched
        // from the rewritten URL next time.
        useBackupUrl = PrefsUtil.getBoolean("EXPRESS_BACKUP_URL", false);
    }

    private long downloadDuration;
    private DownloadTask downloadTask;
    private Disposable timeoutSubscription;
    /**
     * Progress snapshot for isSlowDownload: startOffset is the first nonzero offset seen,
     * currentOffset the latest, and totalLength the first nonzero total. resetProgress zeroes all
     * three when a download ends.
     */
    private long startOffset = 0;
    private long currentOffset = 0;
    private long totalLength = 0;
    private boolean useBackupUrl;
    private String host = "";

    /**
     * Gets false when the insert fails or the completion handling throws. Only success posts the
     * page event, opens InputTestActivity, counts the success and calls ImageSendKt.send. The
     * update flag, the view result and both click events happen on failure too.
     */
    private void handleResult(boolean success, int position, GifAlbum album) {
        if (success) {
            EventBus.getDefault().post(new GifPageInfo(1, album.getName()));
            InputTestActivity.start(BaseApp.instance);
            DownloadStatistics.success(BaseApp.instance, album.getName());
            ImageSendKt.send(album.getName(), null);
        }
        PrefsUtil.putBoolean(BaseApp.instance, "IS_EXPRESSION_UPDATED", true);
        if (view != null) {
            view.showDownloadResult(success, position, album);
        }
        new EventBuilder(BaseApp.instance)
                .setEventName("onClickActionInGifs")
                .put("StickerPackDownloadTimes", album.getName())
                .submit();
        new EventBuilder(BaseApp.instance)
                .setEventName("onClickActionInGifsOnline")
                .put("StickerPackDownloadTimes", album.getName())
                .submit();
    }

    /**
     * Swaps the two markers in urlConvert. With urlConvert [A, B], a URL containing A has every A
     * replaced by B. One with no A but some B has B replaced by A, and one with neither comes back
     * unchanged. A null album, a null list or fewer than two entries also leave the URL as is.
     */
    private String getBackupUrl(GifAlbum album, String downloadUrl) {
        if (album == null) {
            return downloadUrl;
        }
        if (album.getUrlConvert() == null) {
            return downloadUrl;
        }
        if (album.getUrlConvert().size() < 2) {
            return downloadUrl;
        }
        String key1 = album.getUrlConvert().get(0);
        String key2 = album.getUrlConvert().get(1);
        String backupUrl = downloadUrl;
        if (downloadUrl.contains(key1)) {
            backupUrl = downloadUrl.replace(key1, key2);
        } else if (downloadUrl.contains(key2)) {
            backupUrl = downloadUrl.replace(key2, key1);
        }
        LogUtil.d(TAG, "getBackupUrl ="+backupUrl);
        return backupUrl;
    }

    /**
     * Slow means under a tenth of the file arrived since startOffset was recorded, or no total is
     * known. With totalLength 10,000, startOffset 500 and currentOffset 1,200, the rate is 700 /
     * 10,000 = 0.07, so the download is slow; at 1,600 the rate is 0.11 and it is not.
     */
    private boolean isSlowDownload() {
        if (totalLength == 0) {
            return true;
        }
        double rate = (double) (currentOffset - startOffset) / totalLength;
        if (rate > 0.1) {
            return false;
        }
        return true;
    }

    /**
     * Called from each end callback so the next download's slow check does not read the previous
     * one's numbers.
     */
    private void resetProgress() {
        startOffset = 0;
        currentOffset = 0;
        totalLength = 0;
    }

    private void startTimeout() {
        // A timer left from an earlier download would cancel this one.
        cancelTimeout();
        // Emits a single 0 sixty seconds after subscribing, observed on the main thread.
        timeoutSubscription = Observable.intervalRange(0, 1, 60, 1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<Long>() {
                    @Override
                    public void onNext(@NonNull Long tick) {
                        // downloadTask is null only before the first startDownload. The tick
                        // cancels the task and updates the URL choice from the progress so far.
                        if (downloadTask != null) {
                            downloadTask.cancel();
                            boolean isNeedChange = isSlowDownload();
                            // On the backup URL, a slow download switches back to the original and
                            // a fast one stays on the backup. On the original URL, the backup is
                            // chosen exactly when the download was slow.
                            if (useBackupUrl) {
                                if (isNeedChange) { //慢用原来的地址
                                    useBackupUrl = false;
                                }
                            } else {
                                useBackupUrl = isNeedChange;
                            }
                            PrefsUtil.putBoolean("EXPRESS_BACKUP_URL", useBackupUrl);
                            LogUtil.d(TAG, "isNeedChange = " + useBackupUrl);
                        }
                        // Tells the view the attempt is over even though no result is shown.
                        if (view != null) {
                            view.onDownloadEnded();
                        }
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        LogUtil.d(TAG, "timeOut onError = " + e.getMessage());
                    }
                });
        DisposableManager.add(timeoutSubscription);
    }

    /**
     * Also called at the start of startTimeout and from each end callback.
     */
    private void cancelTimeout() {
        DisposableManager.remove(timeoutSubscription);
    }

    @Override
    public void startDownload(final GifAlbum gifAlbum, final int position, String from, String group) {
        if (view != null) {
            view.showLoading();
        }
        DownloadStatistics.start(BaseApp.instance, gifAlbum.getName(), from, group);
        startTime = System.currentTimeMillis();
        // Directory only; setFilename puts the pack there as the album name plus ".zip".
        File file = new File(GifPathUtil.getGifDir(BaseApp.instance));
        startTimeout();
        String downloadUrl = gifAlbum.getDownloadUrl();
        if (useBackupUrl) {
            downloadUrl = getBackupUrl(gifAlbum, downloadUrl);
        }
        LogUtil.d(TAG, "downloadUrl = " + downloadUrl);
        // Host feeds only the DownloadFileResult and DownloadFileDetail event values. A URL without
        // an authority gives null, and those events are then skipped.
        host = Uri.parse(downloadUrl).getAuthority();
        // setPassIfAlreadyCompleted(false) makes okdownload fetch again even if a completed file
        // of that name exists. Progress callbacks come at most every 30 ms.
        downloadTask = new DownloadTask.Builder(downloadUrl, file)
                .setFilename(gifAlbum.getName() + ".zip")
                .setMinIntervalMillisCallbackProcess(30)
                .setPassIfAlreadyCompleted(false)
                .build();
        downloadTask.enqueue(new DownloadListener() {
            @Override
            protected void onStarted(@NonNull DownloadTask task) {

            }

            @Override
            public void onProgress(@NonNull DownloadTask task, long currentOffset, long totalLength) {
                LogUtil.d(TAG, "progress =" + currentOffset);

                // Zero means not yet recorded. A first callback at offset 0 leaves it at 0, so the
                // next callback's offset is kept instead.
                if (GifDownloadPresenter.this.startOffset == 0) {
                    GifDownloadPresenter.this.startOffset = currentOffset;
                }
                if (GifDownloadPresenter.this.totalLength == 0) {
                    GifDownloadPresenter.this.totalLength = totalLength;
                }
                GifDownloadPresenter.this.currentOffset = currentOffset;
                // Percentage, e.g. 2,500 of 10,000 bytes gives 25; an unknown total gives 0.
                int progress = totalLength == 0 ? 0 : (int) ((currentOffset * 100) / totalLength);
                if (view != null) {
                    view.showProgress(progress);
                }
            }

            @Override
            protected void onCanceled(@NonNull DownloadTask task) {
                LogUtil.d(TAG, "canceled");
                super.onCanceled(task);
                // Cancellation comes from cancelDownload or the timeout tick.
                if (!TextUtils.isEmpty(host)) {
                    new EventBuilder(BaseApp.instance).setEventName("DownloadFileResult")
                            .put("express", host + "_canceled").submit();
                }
                resetProgress();
                cancelTimeout();
            }

            @Override
            protected void onCompleted(@NonNull DownloadTask task) {
                LogUtil.d(TAG, "completed");
                // Progress and timer are cleared first, so a slow unzip or insert is not cut off
                // by the timeout.
                resetProgress();
                cancelTimeout();
                try {
                    // With no file, only onDownloadEnded reaches the view; handleResult is not
                    // called. Otherwise the stored pack's result ends the download for the view.
                    if (task.getFile() == null) {
                        if (view != null) {
                            view.onDownloadEnded();
                        }
                        return;
                    }
                    ExpressionManager.getInstance(BaseApp.instance);
                    ExpressionManager.markInstalled(BaseApp.instance, gifAlbum.getName());
                    downloadDuration = System.currentTimeMillis() - startTime;
                    DownloadReporter.report(downloadDuration, task.getFile().length(), "emoji");
                    // On unzip failure the listener's own onError runs instead of handleResult, so
                    // the view gets the error and the failure statistic is counted.
                    if (!ZipUtil.unzip(new FileInputStream(task.getFile()), GifPathUtil.getGifDir(BaseApp.instance), true)) {
                        onError(task, new Exception("unzip fail"));
                        return;
                    }
                    new File(GifPathUtil.getGifDir(BaseApp.instance)).setLastModified(System.currentTimeMillis());
                    //修改gif表情包的expressPosition排序属性
                    int expressPosition = 0;
                    List<GifAlbum> gifAlbums = ExpressionManager.getInstance(BaseApp.instance).getAlbums(BaseApp.instance, false);
                    if (gifAlbums != null) {
                        for (GifAlbum album : gifAlbums) {
                            expressPosition = Math.max(expressPosition, album.getExpressPosition());
                        }
                        gifAlbum.setExpressPosition(expressPosition + 1);
                    }
                    GifAlbumDao gifAlbumDao = new GifAlbumDao(BaseApp.instance);
                    // The result arrives on the main thread. Its Boolean, which may be false,
                    // becomes handleResult's success flag, and the success event is sent whenever
                    // a value arrives.
                    gifAlbumDao.insertAsync(gifAlbum, false).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver<Boolean>() {
                        @Override
                        public void onNext(Boolean success) {

                            if (!TextUtils.isEmpty(host)) {
                                new EventBuilder(BaseApp.instance).setEventName("DownloadFileResult")
                                        .put("express", host + "_success").submit();
                            }

                            GifDownloadPresenter.this.handleResult(success, position, gifAlbum);

                        }

                        @Override
                        public void onError(Throwable e) {
                            GifDownloadPresenter.this.handleResult(false, position, gifAlbum);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    // Covers an exception from opening the file, unzipping or reading the album
                    // list.
                    GifDownloadPresenter.this.handleResult(false, position, gifAlbum);
                }
            }

            @Override
            protected void onError(@NonNull DownloadTask task, @NonNull Exception e) {
                if (view != null) {
                    view.onDownloadEnded();
                    view.showError(e.getMessage());
                }

                if (!TextUtils.isEmpty(host)) {
                    new EventBuilder(BaseApp.instance).setEventName("DownloadFileResult")
                            .put("express", host + "_error").submit();
                    // The host's first label is paired with the message: host "cdn.example.com"
                    // and message "timeout" give "cdn|timeout". The length check covers a host
                    // made only of dots, which splits to an empty array.
                    String[] detail = host.split("\\.");
                    if (detail.length > 0) {
                        String detailError = detail[0] + "|" + (e.getMessage());
                        new EventBuilder(BaseApp.instance).setEventName("DownloadFileDetail")
                                .put("express", detailError).submit();
                    }
                }
                // Counted for both download errors and unzip failures.
                DownloadStatistics.failure(BaseApp.instance, gifAlbum.getName());

                resetProgress();
                cancelTimeout();

            }
        });


    }

    @Override
    public void cancelDownload() {
        // okdownload reports the cancel through onCanceled, which resets progress and hands the
        // timer to cancelTimeout.
        if (downloadTask != null) {
            downloadTask.cancel();
        }
    }

    @Override
    public void detach() {
        DisposableManager.remove(timeoutSubscription);
        view = null;
    }
}
