/*
 * Checks what app start does for expression packs against the local server that ServerRule
 * provides. The first test stores a version-1 album with one GIF on disk, runs the full
 * initializer, and expects the album to be replaced by the server's version 2 and its files. The
 * second test clears the initializer's loaded flag and runs only the expression-image step. It
 * then expects the maker and image-editor folders to exist, and a send request made before any
 * input to open the expression board at the next input start.
 */
package com.lorrelix.pic;

import static com.lorrelix.pic.EmojiBoardTest.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import com.lorrelix.baseapp.AppInitializer;
import com.lorrelix.expressmaker.ExpressMaker;
import com.lorrelix.ime.ImeHost;
import com.lorrelix.ime.util.ImageSendKt;
import com.lorrelix.pic.expression.ExpressionManager;
import com.lorrelix.pic.expression.GifAlbumDao;
import com.lorrelix.pic.model.GifAlbum;
import com.lorrelix.pic.util.GifPathUtil;
import com.lorrelix.server.ServerRule;
import com.lorrelix.softkeyboard.turkey.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class ExpressionStartTest {
    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void appStartReplacesAlbumWhoseServerVersionIsNewer() throws Exception {
        Context app = ApplicationProvider.getApplicationContext();
        // The old GIF sits in the album's folder so the test can see it removed once the newer
        // pack replaces the folder's contents.
        File old = GifBoardTest.gif("cats", "2.gif");
        GifAlbum cats = StickerDownloadTest.album("cats", "cats.zip");
        try (GifAlbumDao dao = new GifAlbumDao(app)) {
            dao.insert(dao.getWritableDatabase(), cats);
        }
        AppInitializer.getInstance().initAll(app);
        // Initialization runs in the background, so the wait requires both the new 3.gif and the
        // stored version 2; checking only one could pass before the other is written.
        ServerRule.await(() -> new File(old.getParentFile(), "3.gif").exists()
                && "2".equals(ExpressionManager.getInstance(app).getAlbums(app, true).get(0).getVersion()));
        GifAlbum stored = ExpressionManager.getInstance(app).getAlbums(app, true).get(0);
        assertEquals("2", stored.getVersion());
        assertTrue(stored.getDownloadUrl().endsWith("cats_v2.zip"));
        assertTrue(new File(old.getParentFile(), "1.gif").exists());
        assertFalse(old.exists());
    }

    @Test
    public void makerDirsSetAtStartAndOpenRequestOpensBoardOnNextInput() throws Exception {
        Context app = ApplicationProvider.getApplicationContext();
        File maker = new File(GifPathUtil.getGifDir(app), "emoji_maker");
        // a new process: the init has not run yet
        ReflectionHelpers.setField(AppInitializer.getInstance(), "loaded", false);
        AppInitializer.getInstance().initExpressionImages(app);
        ServerRule.await(() -> maker.equals(ExpressMaker.getMakerDir()) && maker.isDirectory());
        assertEquals(maker, ExpressMaker.getMakerDir());
        assertTrue(new File(GifPathUtil.getGifDir(app), "gif_imageEditor").isDirectory());
        // Two PNG files are copied into the maker folder so it holds made images before the send
        // request.
        for (String name : new String[]{"emoji_maker_1.png", "emoji_maker_2.png"}) {
            Files.copy(new File("src/test/resources/server/files/splash/splash_tr.png").toPath(),
                    new File(ExpressMaker.getMakerDir(), name).toPath());
        }
        ImeHost host = new ImeHost();
        // The send request is made before any input starts, so the board must not exist yet; it is
        // expected only after host.start and layout.
        ImageSendKt.send("Made", null);
        assertNull(host.ime.getKeyboardContainer().findViewById(R.id.expression_board));
        host.start(android.text.InputType.TYPE_CLASS_TEXT, 0);
        host.layout();
        ExpressionBoardView board = host.ime.getKeyboardContainer().findViewById(R.id.expression_board);
        assertNotNull(board);
        assertEquals("Made", board.getSelectedLabel());
        // Clicking ABC leaves the board, and the next input start does not reopen it, so the
        // request is used up once.
        click(host, "ABC");
        host.start(android.text.InputType.TYPE_CLASS_TEXT, 0);
        assertNull(host.ime.getKeyboardContainer().findViewById(R.id.expression_board));
    }
}
