/*
 * Drives the sticker pack download screen opened from the emoji board's plus key, with the pack
 * list and zips served by ServerRule's local server and disk space stubbed through ShadowStatFs.
 * It checks the list of packs not yet installed, and a download that reports progress, installs
 * the pack and drops it from the list. A broken zip fails and changes nothing. With Rx's
 * computation scheduler replaced by a TestScheduler, it also checks a hung download ended by a
 * sixty-second timeout, and that the timer of an earlier tap does not end a later download.
 */
package com.lorrelix.pic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.lorrelix.ime.ImeHost;
import com.lorrelix.pic.download.GifDownloadActivity;
import com.lorrelix.pic.expression.ExpressionManager;
import com.lorrelix.pic.model.GifAlbum;
import com.lorrelix.pic.util.GifPathUtil;
import com.lorrelix.server.LocalServer;
import com.lorrelix.server.ServerRule;
import com.lorrelix.softkeyboard.turkey.R;
import com.lorrelix.view.common.ToolbarItem;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StickerDownloadTest {
    @Rule
    public ServerRule server = new ServerRule();

    /**
     * Builds a version-1 album whose download URL is on the packs path; ExpressionStartTest stores
     * one to stand for an already installed pack.
     */
    static GifAlbum album(String name, String zip) {
        GifAlbum album = new GifAlbum();
        album.setName(name);
        album.setVersion("1");
        album.setDownloadUrl("https://cdn.example/files/packs/" + zip);
        return album;
    }

    /**
     * Reads each row's text; every child of the list must be a TextView or the cast fails.
     */
    static List<String> rows(LinearLayout list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i)).getText().toString());
        }
        return names;
    }

    @Test
    public void boardOpensPacksNotInstalledOneDownloadsWithProgressAndBrokenZipFails() throws Exception {
        Context app = ApplicationProvider.getApplicationContext();
        new File(GifPathUtil.getGifDir(app)).mkdirs();
        // Registers the GIF folder with 1000 total, free and available blocks, so a free-space
        // check there finds room.
        ShadowStatFs.registerStats(GifPathUtil.getGifDir(app), 1000, 1000, 1000);
        // backup host on: cats lists a host pair that its URL is on neither of, so its own URL serves
        com.lorrelix.baselibrary.utils.PrefsUtil.putBoolean("EXPRESS_BACKUP_URL", true);
        ImeHost host = new ImeHost();
        host.ime.onToolbarClick(new ToolbarItem(R.id.emoji, new Rect(), true));
        host.layout();
        EmojiBoardTest.click(host, "+");
        // The plus key only starts an intent under Robolectric, so the activity is built from that
        // intent here.
        Intent open = shadowOf((Application) app).getNextStartedActivity();
        GifDownloadActivity screen = Robolectric.buildActivity(GifDownloadActivity.class, open).setup().get();
        LinearLayout list = screen.findViewById(R.id.gif_download_list);
        TextView state = screen.findViewById(R.id.gif_download_state);
        // The pack list loads from the server in the background.
        ServerRule.await(() -> list.getChildCount() > 0);
        assertEquals(List.of("cats", "dogs", "junk"), rows(list));

        // Records every text the state label takes, so the whole sequence can be checked and not
        // just the last value.
        List<String> texts = new ArrayList<>();
        state.addTextChangedListener(new android.text.TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            public void afterTextChanged(android.text.Editable s) { texts.add(s.toString()); }
        });
        list.getChildAt(0).performClick();
        ServerRule.await(() -> state.getText().toString().equals("cats installed"));
        // Exactly two states: nothing else is written to the label between starting and finishing.
        assertEquals(List.of("Downloading…", "cats installed"), texts);
        assertEquals(100, ((ProgressBar) screen.findViewById(R.id.gif_download_progress)).getProgress());
        assertTrue(new File(GifPathUtil.getGifDir(app), "cats/3.gif").isFile());
        List<GifAlbum> albums = ExpressionManager.getInstance(app).getAlbums(app, true);
        assertEquals(1, albums.size());
        assertEquals(1, albums.get(0).getExpressPosition());
        // cats leaves the list once installed, so dogs moves to index 0 and junk to index 1.
        assertEquals(List.of("dogs", "junk"), rows(list));

        // Index 1 is junk, whose zip fails to unpack; the error text is shown, no album is added
        // and the list stays the same.
        list.getChildAt(1).performClick();
        ServerRule.await(() -> state.getText().toString().startsWith("Download failed"));
        assertEquals("Download failed: unzip fail", state.getText().toString());
        assertEquals(1, ExpressionManager.getInstance(app).getAlbums(app, true).size());
        assertEquals(List.of("dogs", "junk"), rows(list));

        // a download that hangs: the minute's timeout cancels it, the screen says so and keeps the pack
        server.server.handlers.put("/files/packs/dogs.zip", r -> {
            // The handler sleeps for 15 seconds, so the download is still waiting while the
            // virtual clock is advanced; an interruption is ignored.
            try { Thread.sleep(15000); } catch (InterruptedException e) {}
            return LocalServer.Answer.notFound();
        });
        TestScheduler clock = new TestScheduler();
        // Every request for the Rx computation scheduler gets the TestScheduler, so timeouts fire
        // only when the clock is advanced.
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        list.getChildAt(0).performClick();
        // Each poll advances the clock by a minute, because the timeout may be scheduled only
        // after the tap's background work begins, and an advance made before that would not fire
        // it.
        ServerRule.await(() -> {
            clock.advanceTimeBy(60, java.util.concurrent.TimeUnit.SECONDS);
            return !state.getText().toString().equals("Downloading…");
        });
        assertEquals("The sticker pack was not installed", state.getText().toString());
        assertEquals(List.of("dogs", "junk"), rows(list));

        // another pack tapped while one downloads: the first one's timer no longer ends it later
        list.getChildAt(0).performClick();
        // dogs hangs again; 30 virtual seconds pass, half the timeout, before junk is tapped.
        clock.advanceTimeBy(30, java.util.concurrent.TimeUnit.SECONDS);
        list.getChildAt(1).performClick();
        ServerRule.await(() -> state.getText().toString().startsWith("Download failed"));
        // Another minute takes the first tap's timer past its 60 seconds; idling the main looper
        // runs any UI update it posts, and the label must still show junk's failure.
        clock.advanceTimeBy(60, java.util.concurrent.TimeUnit.SECONDS);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Restores Rx's real schedulers so later tests are not left on the virtual clock.
        RxJavaPlugins.reset();
        assertEquals("Download failed: unzip fail", state.getText().toString());
    }
}
