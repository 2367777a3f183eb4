/*
 * Tests the GIF part of the emoji board against an editor that declares GIF and PNG content types.
 * The helpers copy a fixture GIF into the app's GIF folder, find the first image in a GridView,
 * fake an input connection that records committed content URIs, and map Gif items to their files.
 * The test makes the recent list reload from prefs and sends an album GIF as content, which puts
 * it first among the recent GIFs. After a plain text input restarts the editor, a GIF clicked on
 * the tab labelled GIF goes out through an ACTION_SEND share intent instead.
 */
package com.lorrelix.pic;

import static com.lorrelix.pic.EmojiBoardTest.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputContentInfo;
import android.widget.ImageView;

import androidx.core.view.inputmethod.EditorInfoCompat;
import androidx.test.core.app.ApplicationProvider;

import com.lorrelix.baselibrary.utils.PrefsUtil;
import com.lorrelix.ime.ImeHost;
import com.lorrelix.pic.expression.GifAlbumDao;
import com.lorrelix.pic.expression.RecentGifStore;
import com.lorrelix.pic.model.Gif;
import com.lorrelix.pic.model.GifAlbum;
import com.lorrelix.pic.util.GifPathUtil;
import com.lorrelix.softkeyboard.turkey.R;
import com.lorrelix.view.common.ToolbarItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GifBoardTest {

    /**
     * Creates the subfolder of the GIF folder as needed; Files.copy without REPLACE_EXISTING
     * throws FileAlreadyExistsException if the target exists, so each path can be made only once
     * on a given file system.
     */
    static File gif(String dir, String name) throws Exception {
        File file = new File(GifPathUtil.getGifDir(ApplicationProvider.getApplicationContext()), dir + "/" + name);
        file.getParentFile().mkdirs();
        Files.copy(new File("src/test/resources/server/files/gif/confetti.gif").toPath(), file.toPath());
        return file;
    }

    /**
     * Depth-first search in child order; an ImageView counts only when its direct parent is a
     * GridView, so images in other layouts are passed over. Returns null when there is no match.
     */
    static ImageView firstImage(View root) {
        if (root instanceof ImageView && root.getParent() instanceof android.widget.GridView) {
            return (ImageView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                ImageView found = firstImage(((ViewGroup) root).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void boardGifGoesToImageEditorOrIsSharedAndKeptRecentAfterHistory() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        File old = gif("gif_recent", "old.gif");
        File cat = gif("cats", "1.gif");
        GifAlbum album = new GifAlbum();
        album.setName("cats");
        album.setVersion("1");
        try (GifAlbumDao dao = new GifAlbumDao(app)) {
            dao.insert(dao.getWritableDatabase(), album);
        }
        // a new process: the history is in prefs only
        PrefsUtil.put("RECENT_GIFS", old.getAbsolutePath());
        // RecentGifStore keeps a static list, so entries from earlier tests must be cleared as
        // well as the loaded flag for the store to read RECENT_GIFS again.
        ReflectionHelpers.setStaticField(RecentGifStore.class, "loaded", false);
        ((List<?>) ReflectionHelpers.getStaticField(RecentGifStore.class, "recentList")).clear();

        ImeHost host = new ImeHost();
        List<Uri> committed = startImageEditor(host);
        host.ime.onToolbarClick(new ToolbarItem(R.id.emoji, new Rect(), true));
        host.layout();
        click(host, "cats");
        // The click commits the GIF as content because startImageEditor declared image/gif
        // support; the URI ends in /send/1.gif.
        firstImage(host.ime.getKeyboardContainer()).performClick();
        assertEquals(1, committed.size());
        assertTrue(committed.get(0).toString().endsWith("/send/1.gif"));
        // The sent GIF is put in front of the one loaded from prefs.
        assertEquals(List.of(cat, old), files(RecentGifStore.INSTANCE.getRecentGifs()));

        // A new start with only a text class replaces the chat EditorInfo and its content MIME
        // types, so the next GIF is shared instead of committed and committed stays at one entry.
        host.start(android.text.InputType.TYPE_CLASS_TEXT, 0);
        host.ime.onToolbarClick(new ToolbarItem(R.id.emoji, new Rect(), true));
        host.layout();
        click(host, "GIF");
        firstImage(host.ime.getKeyboardContainer()).performClick();
        Intent share = shadowOf(app).getNextStartedActivity();
        Intent sent = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("image/gif", sent.getType());
        assertEquals(1, committed.size());
    }

    /** Input on a chat field that takes GIF and PNG images; the images it gets are listed. */
    static List<Uri> startImageEditor(ImeHost host) {
        List<Uri> committed = new ArrayList<>();
        EditorInfo info = new EditorInfo();
        info.packageName = "com.example.chat";
        EditorInfoCompat.setContentMimeTypes(info, new String[]{"image/gif", "image/png"});
        host.ime.onCreateInputMethodInterface().startInput(new BaseInputConnection(host.edit, true) {
            @Override
            public boolean commitContent(InputContentInfo content, int flags, Bundle opts) {
                // ArrayList.add returns true, so every commit is reported as accepted.
                return committed.add(content.getContentUri());
            }
        }, info);
        host.layout();
        return committed;
    }

    static List<File> files(List<Gif> gifs) {
        List<File> files = new ArrayList<>();
        for (Gif gif : gifs) {
            files.add(gif.getFile());
        }
        return files;
    }
}
