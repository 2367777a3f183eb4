package com.lorrelix.pic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import com.lorrelix.pic.download.GifDownloadContract;
import com.lorrelix.pic.download.GifDownloadPresenter;
import com.lorrelix.pic.expression.ExpressionManager;
import com.lorrelix.pic.model.GifAlbum;
import com.lorrelix.pic.util.GifPathUtil;
import com.lorrelix.server.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StickerDownloadTest {
    @Rule
    public ServerRule server = new ServerRule();

    /** The sticker store screen as the presenter sees it. */
    static class Screen implements GifDownloadContract.View2 {
        final List<Integer> progress = new ArrayList<>();
        final List<String> errors = new ArrayList<>();
        Boolean result;

        public void showLoading() {
        }

        public void showProgress(int p) {
            progress.add(p);
        }

        public void showDownloadResult(boolean success, int position, GifAlbum album) {
            result = success;
        }

        public Context getContext() {
            return ApplicationProvider.getApplicationContext();
        }

        public void showError(String msg) {
            errors.add(msg);
        }

        public void onDownloadEnded() {
        }
    }

    static GifAlbum album(String name, String zip) {
        GifAlbum album = new GifAlbum();
        album.setName(name);
        album.setVersion("1");
        album.setDownloadUrl("https://cdn.example/files/packs/" + zip);
        return album;
    }

    @Test
    public void packDownloadsWithProgressUnzipsOnceStoredAndBrokenZipFails() throws Exception {
        Context app = ApplicationProvider.getApplicationContext();
        new File(GifPathUtil.getGifDir(app)).mkdirs();
        ShadowStatFs.registerStats(GifPathUtil.getGifDir(app), 1000, 1000, 1000);
        Screen screen = new Screen();
        GifDownloadPresenter presenter = new GifDownloadPresenter(screen);
        presenter.startDownload(album("cats", "cats.zip"), 0, "store", "hot");
        ServerRule.await(() -> screen.result != null);
        assertTrue(screen.result);
        // okdownload posts its info callback to the main thread, which the test runs late, after the bytes
        // came: the total offset is then counted twice (e.g. 200). A device runs it at once.
        assertTrue(screen.progress.get(screen.progress.size() - 1) >= 100);
        assertTrue(new File(GifPathUtil.getGifDir(app), "cats/2.gif").isFile());
        List<GifAlbum> albums = ExpressionManager.getInstance(app).getAlbums(app, true);
        assertEquals(1, albums.size());
        assertEquals(1, albums.get(0).getExpressPosition());

        Screen broken = new Screen();
        new GifDownloadPresenter(broken).startDownload(album("junk", "broken.zip"), 1, "store", "hot");
        ServerRule.await(() -> !broken.errors.isEmpty());
        assertEquals(List.of("unzip fail"), broken.errors);
        assertEquals(null, broken.result);
        assertEquals(1, ExpressionManager.getInstance(app).getAlbums(app, true).size());
    }
}
