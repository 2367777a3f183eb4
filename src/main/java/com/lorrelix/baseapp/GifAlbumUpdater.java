/*
 * Compares the server's GIF album list with the locally stored albums and refreshes each album
 * whose server version is newer. updateGifAlbums builds one RxJava chain on an io thread.
 * emitAlbums stores the server list and emits the local albums. mergeAlbumVersion keeps those with
 * a newer server entry. downloadAlbum pairs each kept album with its zip download. saveAlbum
 * replaces the album's .gif files from the zip, and updateAlbum records the new version.
 */
package com.lorrelix.baseapp;

import android.content.Context;

import archive.ZipExtractor;

import com.lorrelix.api.ApiClient;
import com.lorrelix.pic.expression.ExpressionManager;
import com.lorrelix.pic.model.GifAlbum;
import com.lorrelix.pic.util.GifPathUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.List;

import okhttp3.ResponseBody;

public class GifAlbumUpdater {

    public static final String ALBUMS_URL = "https://turkey.ime.appservice.example/api/list/get/?topic=gif_albums";
    /**
     * Server album list for the current run; written by emitAlbums and read by mergeAlbumVersion.
     */
    private List<GifAlbum> albums;

    private List<GifAlbum> queryAlbums(Context context) {
        return ExpressionManager.getInstance(context).getAlbums(context, false);
    }

    private List<GifAlbum> getAlbums() {
        return albums;
    }

    /**
     * blockingFirst waits on the io thread the chain subscribes on, so the server list is stored
     * before the local albums are emitted and filtered. Any failure, a null data field included,
     * goes to onError.
     */
    private void emitAlbums(Context context, ObservableEmitter<List<GifAlbum>> emitter) throws Exception {
        try {
            albums = ApiClient.getService().getAlbums(ALBUMS_URL, 1, 100, 153, ApiClient.getArea(), context.getPackageName())
                    .blockingFirst().data.items;
            emitter.onNext(queryAlbums(context));
            emitter.onComplete();
        } catch (Exception e) {
            emitter.onError(e);
        }
    }

    private static Observable<GifAlbum> toObservable(List<GifAlbum> albums) throws Exception {
        return Observable.fromIterable(albums);
    }

    /**
     * Versions compare as integers, so 10 beats 9. For example, local 3 and server 5 give the
     * local album version 5 and it passes; local 5 and server 5 return false. A non-integer
     * version throws NumberFormatException, which ends the run in the error handler.
     */
    private boolean mergeAlbumVersion(GifAlbum album) throws Exception {

        for (GifAlbum gifAlbum : getAlbums()) {
            String albumName = album.getName();
            String gifAlbumName = gifAlbum.getName();

            // Same name: a newer server version gives the stored album its version and download link.
            if (gifAlbumName != null && gifAlbumName.equals(albumName)) {
                int versionCodeFromNet = Integer.parseInt(gifAlbum.getVersion());
                int versionCodeLocal = Integer.parseInt(album.getVersion());
                if (versionCodeFromNet > versionCodeLocal) {
                    album.setVersion(versionCodeFromNet + "");
                    album.setDownloadUrl(gifAlbum.getDownloadUrl());
                    return true;
                }
            }
        }

        return false;
    }

    private static WrappedResponseBody<GifAlbum> attachBody(WrappedResponseBody<GifAlbum> data, ResponseBody body) throws Exception {
        data.body = body;
        return data;
    }

    /**
     * zip emits once, when the download body arrives, paired with the wrapper that holds this
     * album.
     */
    private static Observable<WrappedResponseBody<GifAlbum>> downloadAlbum(GifAlbum album) throws Exception {
        Observable<ResponseBody> downloadObservable = ApiClient.getService().download(album.getDownloadUrl());
        WrappedResponseBody<GifAlbum> data = new WrappedResponseBody<>();
        data.data = album;
        return Observable.zip(Observable.just(data), downloadObservable, (wrapped, body) -> attachBody(wrapped, body));
    }

    /**
     * Only .gif files in the album's folder are removed before extraction; other files stay. An
     * IOException is printed and null is returned.
     */
    private static GifAlbum saveAlbum(Context context, WrappedResponseBody<GifAlbum> download) throws Exception {
        try {
            File oldDir = new File(GifPathUtil.getGifDir(context), download.data.getName());
            File[] files = oldDir.listFiles();
            for (File file : files) {
                if (file.getName().endsWith(".gif")) {
                    file.delete();
                }
            }
            // Extracts into the GIF root, the parent of the album folder cleared above.
            ZipExtractor.extract(download.body.byteStream(), GifPathUtil.getGifDir(context), true);
            return download.data;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Errors are printed and swallowed, so one album's failure does not reach the subscriber's
     * error handler.
     */
    private static void updateAlbum(Context context, GifAlbum album) throws Exception {
        try {
            ExpressionManager.getInstance(context).updateAlbum(context, album);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void ignoreError(Throwable e) throws Exception {

    }

    /**
     * Returns at once; all steps run asynchronously, and any error ends the run in ignoreError
     * without a retry.
     */
    public void updateGifAlbums(final Context context) {
        try {
            Observable.<List<GifAlbum>>create(emitter -> emitAlbums(context, emitter))
                    .subscribeOn(Schedulers.io())
                    .flatMap(GifAlbumUpdater::toObservable)
                    .filter(this::mergeAlbumVersion)
                    .flatMap(GifAlbumUpdater::downloadAlbum)
                    .map(download -> saveAlbum(context, download))
                    .subscribe(album -> updateAlbum(context, album), e -> ignoreError(e));
        } catch (Exception ignore) {

        }
    }


}
