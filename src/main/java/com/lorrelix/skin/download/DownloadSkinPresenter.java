/*
 * Downloads a skin archive, unpacks it into the skin root and copies the loaded skin into the
 * caller's Skin object. For skins already on disk, it checks the server once for a newer version.
 * startDownload enqueues an okdownload task whose listener writes progress into shared offset
 * fields. A 60-second timer reads those fields to decide whether later downloads use the alternate
 * host, and stores that choice in preferences. selectSkin reuses an unpacked folder or a leftover
 * zip and then runs downloadUpdate. detach drops the view so later callbacks find none.
 */
package com.lorrelix.skin.download;

import io.reactivex.annotations.NonNull;

import android.net.Uri;
import android.text.TextUtils;

import com.liulishuo.okdownload.DownloadTask;
import com.lorrelix.api.ApiClient;
import com.lorrelix.baseapp.BaseApp;
import com.lorrelix.baselibrary.base.BaseObserver;
import com.lorrelix.baselibrary.utils.DeviceUtil;
import com.lorrelix.baselibrary.utils.DisposableManager;
import com.lorrelix.baselibrary.utils.EventBuilder;
import com.lorrelix.baselibrary.utils.PrefsUtil;
import com.lorrelix.baselibrary.utils.ZipUtil;
import com.lorrelix.gifts.TaskAccountUtil;
import com.lorrelix.softkeyboard.skin.BaseResp;
import com.lorrelix.softkeyboard.skin.KeyboardSkinManager;
import com.lorrelix.softkeyboard.skin.Skin;
import com.lorrelix.util.DownloadReporter;
import com.lorrelix.util.LogUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.ResponseBody;

public abstract class DownloadSkinPresenter implements SkinDownloadContract.SkinDownloader {
    private static final String TAG = "DownLoadSkinPresenter";
    /**
     * Offset from the first progress callback that reported a nonzero value. Together with
     * currentOffset and totalLength, it measures the progress made in this attempt. resetProgress
     * zeroes all three when a download ends.
     */
    private long firstOffset = 0;
    private long totalLength = 0;
    private long currentOffset = 0;
    /**
     * Null until startDownload runs. Host events are skipped while it is empty.
     */
    private String currentHost;
    /**
     * startTime is set when the task starts. costTime is computed after completion and reported
     * with the file size.
     */
    private long startTime;
    private long costTime;

    private io.reactivex.disposables.Disposable requestDisposable;
    private Disposable timerDisposable;
    private SkinDownloadContract.SkinDownloadView view;
    private DownloadTask downloadTask;
    /**
     * Whether to download from the alternate host. It is read from the SKIN_BACKUP_URL preference
     * at construction and rewritten by the timer.
     */
    private boolean backupUrlEnabled;
    /**
     * Skin names whose update check has already run in this presenter, so downloadUpdate asks the
     * server at most once per name.
     */
    private Map<String, Boolean> checkedMap = new HashMap<>();

    public DownloadSkinPresenter(SkinDownloadContract.SkinDownloadView view) {
        this.view = view;
        backupUrlEnabled = PrefsUtil.getBoolean("SKIN_BACKUP_URL", false);
    }

    /**
     * Swaps between the two hosts in skin.getUrlConvert(). A URL containing the first host has
     * every occurrence replaced by the second, and the other way round. A null skin, fewer than
     * two entries, or neither host in the URL returns the URL unchanged. The first host is tested
     * first, so a URL holding both only has the first one replaced.
     */
    private String getBackupUrl(Skin skin, String url) {
        if (skin == null) {
            return url;
        }
        String backupUrl = url;
        if (skin.getUrlConvert() == null || skin.getUrlConvert().size() < 2) {
            return url;
        }
        String hostA = skin.getUrlConvert().get(0);
        String hostB = skin.getUrlConvert().get(1);
        if (url.contains(hostA)) {
            backupUrl = url.replace(hostA, hostB);
        } else if (url.contains(hostB)) {
            backupUrl = url.replace(hostB, hostA);
        }
        LogUtil.log(TAG, "getBackupUrl =" + backupUrl);
        return backupUrl;
    }

    /**
     * Counts a download as stalled when its length is still unknown, or when it advanced no more
     * than 10% of the total since the first callback. Example: with a total of 1,000,000 and a
     * first offset of 50,000, a current offset of 140,000 gives 0.09 (stalled), while 160,000
     * gives 0.11 (not stalled).
     */
    private boolean checkDownloadStalled() {
        if (totalLength == 0) {
            return true;
        }
        return (double) (currentOffset - firstOffset) / totalLength <= 0.1;
    }

    /**
     * Returns the skin carried in the response, or null when the response, its data or its skin is
     * missing.
     */
    private static Skin parseSkin(BaseResp resp) throws Exception {
        if (resp != null && resp.data != null) {
            if (resp.data.skin == null) {
                return null;
            }
            return resp.data.skin;
        }
        return null;
    }

    private void reportSelectFailed() {
        new EventBuilder(BaseApp.instance).setEventName("onSelectSkin").put("result", "failed").submit();
    }

    private void reportSelectSuccess() {
        new EventBuilder(BaseApp.instance).setEventName("onSelectSkin").put("result", "success").submit();
    }

    /**
     * Called on cancel, error and completion so that the next attempt measures its stall from
     * zero.
     */
    private void resetProgress() {
        firstOffset = 0;
        totalLength = 0;
        currentOffset = 0;
    }

    /**
     * Compares canonical paths, so '..' segments and links are resolved before the prefix test.
     * The appended separator means neither the root itself nor a sibling whose name merely starts
     * with the root's name counts as inside. Any IOException counts as outside.
     */
    private static boolean isWithinSkinRoot(String path) {
        try {
            String root = new File(DeviceUtil.getSkinRootPath(BaseApp.instance)).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            return target.startsWith(root + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    // Fires once after 60 seconds: cancels a still running download and toggles the backup host flag
    private void startTimer() {
        // Drops any earlier timer before a new one is created, so back-to-back downloads don't
        // stack timers.
        stopTimer();
        // intervalRange with a count of 1 and an initial delay of 60 means the 1-second period
        // never comes into play.
        timerDisposable = Observable.intervalRange(0, 1L, 60L,1L, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<Long>() {
                    @Override
                    public void onNext(@NonNull Long aLong) {
                        // With no task, nothing is cancelled or toggled, but the view still gets
                        // onTimeout.
                        if (downloadTask != null) {
                            downloadTask.cancel();
                            // The flag flips only when the current host stalled. Enabled and
                            // stalled turns it off, disabled and stalled turns it on, and a
                            // download that made progress leaves it as it was.
                            boolean stalled = checkDownloadStalled();
                            if (backupUrlEnabled) {
                                if (stalled) {
                                    backupUrlEnabled = false;
                                }
                            }
                            else {
                                backupUrlEnabled = stalled;
                            }
                            // Persisted so that later presenters start on the chosen host.
                            PrefsUtil.putBoolean("SKIN_BACKUP_URL", backupUrlEnabled);
                            LogUtil.log(TAG, "isNeedChange = " + backupUrlEnabled);
                        }
                        if (view != null) {
                            view.onTimeout();
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        LogUtil.log(TAG, "timeOut onError = " + e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
        DisposableManager.add(timerDisposable);
    }

    private void stopTimer() {
        DisposableManager.remove(timerDisposable);
    }

    @Override
    public void startDownload(Skin skin) {
        // VIP-only skins are reported on every call, even when the path check below then rejects
        // the name.
        if (skin.isVip_only()) {
            TaskAccountUtil.getInstance().onVipSkinDownload(skin.getName());
        }
        File downloadDir = new File(DeviceUtil.getSkinRootPath(BaseApp.instance));
        String zipFileName = skin.getName() + ".zip";
        String skinPath = DeviceUtil.getSkinRootPath(BaseApp.instance) + skin.getName();
        String zipFileFullName = skinPath + ".zip";
        // The skin name is appended straight onto the root path. A name that resolves outside the
        // root is refused before the timer starts or any file is written.
        if (!isWithinSkinRoot(skinPath) || !isWithinSkinRoot(zipFileFullName)) {
            if (view != null) {
                view.onDownloadError();
            }
            return;
        }
        // The timer starts before the task is enqueued, so its 60 seconds also cover connection
        // time.
        startTimer();
        String downloadUrl = skin.getUrl();
        // The alternate host is used only when an earlier timeout judged the current one stalled.
        if (backupUrlEnabled) {
            downloadUrl = getBackupUrl(skin, downloadUrl);
        }
        // The authority of the URL actually used, so result events name that host. A URL without
        // an authority gives null, and the host events below are then skipped.
        currentHost = Uri.parse(downloadUrl).getAuthority();
        LogUtil.log(TAG, "downloadUrl = " + downloadUrl);

        DownloadTask.Builder builder = new DownloadTask.Builder(downloadUrl, downloadDir);     // 下载地址
        builder.setFilename(zipFileName);                                                    // 设置文件名
        // Progress callbacks come at most every 30 ms, and a file already marked complete is
        // downloaded again rather than skipped.
        builder.setMinIntervalMillisCallbackProcess(30);
        builder.setPassIfAlreadyCompleted(false);
        downloadTask = builder.build();

        downloadTask.enqueue(new com.lorrelix.util.download.SimpleDownloadListener() {


            @Override
            public void progress(@androidx.annotation.NonNull DownloadTask task, long currentOffset, long totalLength) {
                LogUtil.log(TAG, "progress =" + currentOffset);
                // A callback reporting offset 0 leaves firstOffset unset, so the next nonzero
                // offset becomes the baseline.
                if (firstOffset == 0) {
                    firstOffset = currentOffset;
                }

                // The total is kept from the first callback that knows it.
                if (DownloadSkinPresenter.this.totalLength == 0) {
                    DownloadSkinPresenter.this.totalLength = totalLength;
                }

                DownloadSkinPresenter.this.currentOffset = currentOffset;

                if (view != null) {
                    int percent = 0;
                    if (totalLength != 0) {
                        // The product is computed in long before narrowing, so large files don't
                        // overflow. For example, 250,000 of 1,000,000 bytes gives 25. An unknown
                        // total reports 0.
                        percent = (int) (currentOffset * 100 / totalLength);
                        view.onProgress(percent);
                    } else {
                        view.onProgress(percent);
                    }
                }
            }

            @Override
            protected void canceled(@androidx.annotation.NonNull DownloadTask task) {
                LogUtil.log(TAG, "canceled");
                File file = task.getFile();
                if (file != null) {
                    LogUtil.log(TAG, "canceled:" + file.length());
                }
                // Nothing is sent to the view here. It only records a host event and clears
                // progress and the timer.
                if (!TextUtils.isEmpty(currentHost)) {
                    new EventBuilder(BaseApp.instance).setEventName("DownloadFileResult").put("skin", currentHost + "_canceled").submit();
                }
                resetProgress();
                stopTimer();

            }

            @Override
            protected void error(@androidx.annotation.NonNull DownloadTask task, @androidx.annotation.NonNull Exception e) {
                LogUtil.log(TAG, "error: " + e.getMessage());
                // completed also comes here when unzipping fails, so both paths give the view
                // onTimeout followed by onDownloadError.
                if (view != null) {
                    view.onTimeout();
                    view.onDownloadError();
                }

                if (!TextUtils.isEmpty(currentHost)) {
                    new EventBuilder(BaseApp.instance).setEventName("DownloadFileResult").put("skin", currentHost + "_error").submit();
                    // split takes a regex, hence the escaped dot. The first label is sent with the
                    // message, so host a.b.c gives "a|message". A host made only of dots splits to
                    // an empty array, which the length check guards against.
                    String[] hostLabels = currentHost.split("\\.");
                    if (hostLabels.length > 0) {
                        new EventBuilder(BaseApp.instance).setEventName("DownloadFileDetail").put("skin", hostLabels[0] + "|" + e.getMessage()).submit();
                    }
                }

                reportSelectFailed();
                resetProgress();
                stopTimer();
            }

            @Override
            protected void started(@androidx.annotation.NonNull DownloadTask task) {
                LogUtil.log(TAG, "started");
                startTime = System.currentTimeMillis();
                if (view != null) {
                    view.onStarted("", "");
                }
                // Creates the folder the archive will be unzipped into. The zip itself is written
                // to downloadDir.
                File file = new File(skinPath);
                if (!file.exists()) {
                    file.mkdirs();
                }
            }

            @Override
            protected void completed(@androidx.annotation.NonNull DownloadTask task) {
                LogUtil.log(TAG, "completed");
                // Progress and timer are cleared before unzipping, so the timer cannot cancel or
                // judge a finished download.
                resetProgress();
                stopTimer();
                if (view != null) {
                    view.onTimeout();
                }
                // Unzipping runs on Schedulers.io(). The view hears success only after the skin is
                // unpacked and reloaded.
                Observable.just(task).subscribeOn(Schedulers.io()).map(task1 -> unzipSkin(zipFileFullName, skinPath, skin, task1)).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver<Boolean>() {
                    @Override
                    public void onNext(Boolean unzipped) {
                        // A false result is routed to onError, so success events and view
                        // callbacks only follow a real unpack.
                        if (unzipped == null || !unzipped) {
                            onError(new Exception("unzip fail"));
                            return;
                        }
                        if (view != null) {
                            if (!TextUtils.isEmpty(currentHost)) {
                                new EventBuilder(BaseApp.instance).setEventName("DownloadFileResult").put("skin", currentHost + "_success").submit();
                            }
                            view.onDownloadSuccess(skin);
                            view.onDownloaded(skin);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any unzip failure or exception is sent down the download error path,
                        // which reports host events and onDownloadError.
                        error(task, new Exception("unzip fail"));
                    }
                });

            }

            // Reports elapsed time and file size, then unzips the archive into dest and tells
            // KeyboardSkinManager the folder is ready. It then copies the freshly loaded skin into
            // the caller's Skin object, so the view receives the loaded values.
            private Boolean unzipSkin(String source, String dest, Skin skin, DownloadTask task) throws
                    Exception {
                if (task.getFile() != null) {
                    costTime = System.currentTimeMillis() - startTime;
                    DownloadReporter.report(costTime, task.getFile().length(), "skin");
                }
                if (ZipUtil.unzip(source, dest)) {
                    KeyboardSkinManager.onSkinUnzipped(dest);
                    skin.copy(KeyboardSkinManager.loadSkin(BaseApp.instance, skin.getName()));
                    reportSelectSuccess();
                    return true;
                } else {
                    return false;
                }
            }
        });
    }

    @Override
    public void cancelDownload() {
        // Does nothing if no download has been started yet.
        if (downloadTask != null) {
            downloadTask.cancel();
        }
    }

    @Override
    public void detach() {
        DisposableManager.remove(requestDisposable);
        DisposableManager.remove(timerDisposable);
        // With the view cleared, every listener and timer callback skips the view.
        view = null;
    }

    @Override
    public void reportSelect(Skin skin) {
        // A null skin is reported as "default".
        new EventBuilder(BaseApp.instance).setEventName("onSelectSkin").put("skin", skin == null ? "default" : skin.getReportName()).submit();
    }

    @Override
    public void selectSkin(final Skin skin) {
        // Builds the same root-and-name paths as startDownload and applies the same containment
        // check. A refused name gets no view callback.
        String skinPath = DeviceUtil.getSkinRootPath(BaseApp.instance) + skin.getName();
        String zipFile = skinPath + ".zip";
        if (!isWithinSkinRoot(skinPath) || !isWithinSkinRoot(zipFile)) {
            return;
        }
        File file = new File(skinPath);
        // An existing folder is reloaded into skin and validated. A valid one goes straight to the
        // update check, and an invalid one is deleted so the zip below can replace it.
        if (file.exists()) {
            skin.copy(KeyboardSkinManager.loadSkin(BaseApp.instance, skin.getName()));
            if (KeyboardSkinManager.isSkinValid(BaseApp.instance, skin)) {
                downloadUpdate(skin, skinPath);
                return;
            }
            DeviceUtil.deleteDir(file);
        }

        File zip = new File(zipFile);
        // A leftover zip is unpacked in place, and one that fails to unpack is deleted. With
        // neither a folder nor a zip, nothing is reported to the view.
        if (zip.exists()) {
            if (ZipUtil.unzip(zipFile, skinPath)) {
                downloadUpdate(skin, skinPath);
                return;
            }
            zip.delete();
        }
    }

    /**
     * Asks the server once per skin name for a newer version. If there is one, it downloads
     * update.zip into rootFile, unpacks it there, merges the "update" subfolder into rootFile and
     * reloads skin. The view always ends with onDownloadSuccess while attached: directly for a
     * name already checked, otherwise when the chain completes or fails.
     */
    private void downloadUpdate(final Skin skin, final String rootFile) {
        Boolean checked = checkedMap.get(skin.getName());
        if (checked != null && checked) {
            if (view != null) view.onDownloadSuccess(skin);

            return;
        }
        // Marked before the request, so a failed or still-running check is not retried for this
        // name.
        checkedMap.put(skin.getName(), true);

        final File zipFile = new File(rootFile, "update.zip");
        // A stale update.zip from an earlier attempt is removed, so the stream below starts from
        // an empty file.
        if (zipFile.exists()) {
            zipFile.delete();
        }
        // Only one update check runs at a time, and a new selection cancels the previous one.
        if (requestDisposable != null) {
            requestDisposable.dispose();
            DisposableManager.remove(requestDisposable);
        }
        requestDisposable = ApiClient.getService().getSkinByName("https://skins.vendor.example/api/skin/get_skin_by_name/",
                "turkey", skin.getName(), ApiClient.getClientParam())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<BaseResp, Skin>() {
                    @Override
                    public Skin apply(BaseResp baseResp) throws Exception {
                        return parseSkin(baseResp);
                    }
                })
                .observeOn(Schedulers.io())
                .flatMap(new Function<Skin, Observable<ResponseBody>>() {
                    @Override
                    public Observable<ResponseBody> apply(Skin serverSkin) {
                        if (serverSkin == null) {
                            return null;
                        }
                        int verCode = serverSkin.getVer_code();
                        // Downloads only when the server version is higher. Local 3 against server
                        // 5 downloads; equal versions give an empty stream that completes without
                        // onNext.
                        if (skin.getVer_code() < verCode) {
                            return ApiClient.getService().download(serverSkin.getUpdate_url());
                        }
                        return Observable.empty();
                    }
                })
                .map(new Function<ResponseBody, Boolean>() {
                    @Override
                    public Boolean apply(ResponseBody responseBody) {
                        try {
                            File file = new File(rootFile);
                            if (!file.exists()) {
                                file.mkdirs();
                            }
                            InputStream is = responseBody.byteStream();
                            FileOutputStream fos = new FileOutputStream(zipFile);
                            try {
                                byte[] buffer = new byte[4096];
                                int len = 0;
                                while ((len = is.read(buffer)) > 0) {
                                    fos.write(buffer, 0, len);
                                }
                                boolean success = ZipUtil.unzipStream(new FileInputStream(zipFile), rootFile, true);
                                if (!success) {
                                    return false;
                                }
                                // "update.zip" gives "update", the subfolder whose contents are
                                // merged into rootFile.
                                String fileName = zipFile.getName().substring(0, zipFile.getName().lastIndexOf(".zip"));
                                file = new File(rootFile, fileName);
                                DeviceUtil.mergeDir(new File(rootFile), file);
                                KeyboardSkinManager.onSkinUnzipped(rootFile);
                                skin.copy(KeyboardSkinManager.loadSkin(BaseApp.instance, skin.getName()));
                            } catch (Exception e) {
                                // Any failure here or below deletes the partial zip and yields
                                // false. The subscriber ignores the value either way.
                                zipFile.delete();
                                return false;
                            } finally {
                                responseBody.close();
                                if (fos != null) {
                                    fos.close();
                                }
                            }
                        } catch (Exception e) {
                            zipFile.delete();
                            return false;
                        }
                        return true;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<Boolean>() {
                    @Override
                    public void onNext(Boolean aBoolean) {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors are treated like completion, so the view hears success with the
                        // local skin even when the check fails.
                        onComplete();
                    }

                    @Override
                    public void onComplete() {
                        if (view != null) {
                            view.onDownloadSuccess(skin);
                        }
                    }
                });
        // Registered so detach can hand it to DisposableManager.remove.
        DisposableManager.add(requestDisposable);
    }

}
