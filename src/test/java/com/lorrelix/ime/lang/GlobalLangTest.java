/*
 * Runs the global-language features through an ImeHost against a local server from ServerRule: the
 * language popup, candidate-bar language buttons, skin icon mirroring, layout picker,
 * English/French chooser, dictionary downloads and the handwriting pad. Setup marks the layout
 * guide as shown, grants notifications and builds the host; after each test the runner waits until
 * GlobalLangDownload has no running download. Helpers long-press the -101 key to pick a language
 * by its row text and send touches to the keyboard frame so the handwriting pad receives them
 * first. Tests wait on downloads and dictionary loading with ServerRule.await before typing, since
 * candidates depend on both.
 */
package com.lorrelix.ime.lang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.NotificationManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.lantarex.ime.CandidateManager;
import com.lorrelix.hand.HandWriteView;
import com.lorrelix.ime.CandidateItem;
import com.lorrelix.ime.ImeHost;
import com.lorrelix.keyboard.Keyboard;
import com.lorrelix.baselibrary.utils.PrefsUtil;
import com.lorrelix.ime.enfr.EnFrManager;
import com.lorrelix.server.ServerRule;
import com.lorrelix.softkeyboard.skin.Skin;
import com.lorrelix.softkeyboard.view.Qft9GuideState;
import com.lorrelix.softkeyboard.skin.KeyboardSkinManager;
import com.lorrelix.softkeyboard.turkey.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GlobalLangTest {
    /**
     * Serves the dictionary files the downloads fetch, and gives await for polling a condition.
     */
    @Rule public ServerRule server = new ServerRule();
    private ImeHost host;

    @Before
    public void setUp() {
        // Marking the guide shown keeps the layout picker from opening on start;
        // firstShowGuidesToLayoutPicker sets it back to false.
        Qft9GuideState.getInstance().setGuideShown(true);
        com.lorrelix.ime.font.FontManager.getInstance().setSelectedIndex(2); // a size chosen: no text-size offer
        // The failed-download test reads the notification the download posts, so notifications are
        // allowed up front.
        shadowOf((Application) ApplicationProvider.getApplicationContext()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        host = new ImeHost();
    }

    /** A dictionary download the test started ends within it, as in a process of its own. */
    @org.junit.After
    public void awaitDownloads() throws Exception {
        // Reads GlobalLangDownload's private running map and waits until it is empty.
        java.util.Map<?, ?> running = ReflectionHelpers.getField(GlobalLangDownload.INSTANCE, "running");
        ServerRule.await(running::isEmpty);
    }

    /** Long press on the language key, then a tap on the row showing the text. */
    static void pickFromPopup(ImeHost host, String language) {
        Keyboard.Key key = host.key(-101);
        long down = SystemClock.uptimeMillis();
        host.touch(MotionEvent.ACTION_DOWN, key.centerX(), key.centerY(), down);
        // Holding 600 ms opens the language popup, which must still be showing after the finger
        // lifts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        host.touch(MotionEvent.ACTION_UP, key.centerX(), key.centerY(), down);
        assertTrue(host.ime.getGlobalLangPopup().isShowing());
        ViewGroup list = (ViewGroup) ((ViewGroup) host.ime.getGlobalLangPopup().getContentView()).getChildAt(0);
        // Every row whose text equals the name is clicked; with no such row nothing is clicked and
        // the later keyboard id checks fail.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (((TextView) list.getChildAt(i)).getText().toString().equals(language)) {
                list.getChildAt(i).performClick();
            }
        }
        ImeHost.idle();
    }

    @Test
    public void popupSwitchesTurkishToArabicToEnglish() {
        host.type("evet");
        host.tap(32);
        // The popup closes after a pick, and each keyboard types its own word, so the text
        // collects "evet نعم yes hel" and english offers "hello" for "hel".
        pickFromPopup(host, "العربية");
        assertEquals("global_arabic", host.keyboard().getId());
        assertFalse(host.ime.getGlobalLangPopup() != null && host.ime.getGlobalLangPopup().isShowing());
        host.type("نعم");
        host.tap(32);
        pickFromPopup(host, "English");
        assertEquals("english", host.keyboard().getId());
        host.type("yes");
        host.tap(32);
        host.type("hel");
        assertEquals("evet نعم yes hel", host.text());
        assertTrue(host.ime.getCandidateView().getCandidates().stream().anyMatch(c -> c.getText().equals("hello")));
    }

    @Test
    public void languageButtonsSwitchAndArabicMirrorsIcons() throws Exception {
        Skin defaultSkin = KeyboardSkinManager.defaultSkin;
        // A test skin whose directory holds a 4 × 2 backspace icon with only pixel (0, 0) black;
        // the default skin is put back in finally even if the checks fail.
        KeyboardSkinManager.defaultSkin = new Skin("test", "test");
        File dir = new File(KeyboardSkinManager.getSkinPath(host.ime, KeyboardSkinManager.defaultSkin));
        dir.mkdirs();
        Bitmap backspace = Bitmap.createBitmap(4, 2, Bitmap.Config.ARGB_8888);
        backspace.setPixel(0, 0, Color.BLACK);
        try (FileOutputStream out = new FileOutputStream(new File(dir, "ic_key_backspace.png"))) {
            backspace.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        try {
            switchesAndMirrors();
        } finally {
            KeyboardSkinManager.defaultSkin = defaultSkin;
        }
    }

    private void switchesAndMirrors() {
        pickFromPopup(host, "العربية");
        // Of the two candidate-bar language buttons, language_1 selects latin and language_global
        // returns to the picked global_arabic, each marking itself selected.
        host.ime.getCandidateView().findViewById(R.id.language_1).performClick();
        assertEquals("latin", host.keyboard().getId());
        assertTrue(host.ime.getCandidateView().findViewById(R.id.language_1).isSelected());
        host.ime.getCandidateView().findViewById(R.id.language_global).performClick();
        assertEquals("global_arabic", host.keyboard().getId());
        assertTrue(host.ime.getCandidateView().findViewById(R.id.language_global).isSelected());
        Bitmap icon = ((BitmapDrawable) host.key(-7).icon).getBitmap();
        // On the Arabic keyboard the icon is mirrored: in a 4 px wide bitmap x 0 maps to x 3, so
        // the black pixel moves to (3, 0) and (0, 0) is transparent.
        assertEquals(Color.BLACK, icon.getPixel(3, 0));
        assertEquals(0, icon.getPixel(0, 0));
    }

    @Test
    public void layoutPickerSetsTypeAndReloads() {
        host.ime.showLayoutSelect();
        // Choosing the mid layout reloads the keyboard, whose first 12 key codes read
        // "fgğıodrnhpqw".
        host.ime.getKeyboardContainer().findViewWithTag("LayoutSelect").findViewById(R.id.mid).performClick();
        assertEquals("fgğıodrnhpqw", host.keyboard().getKeys().subList(0, 12).stream()
                .map(k -> new String(Character.toChars(k.codes[0]))).collect(java.util.stream.Collectors.joining()));
        host.ime.showLayoutSelect();
        View picker = host.ime.getKeyboardContainer().findViewWithTag("LayoutSelect");
        // The second picker has no height until a layout pass runs.
        host.layout();
        assertTrue(picker.getHeight() > 0);
        // The right choice stores type 2, loads "latin9" and removes the picker; on it the four
        // taps d, t, d, t commit "evet".
        picker.findViewById(com.lorrelix.sound.R.id.right).performClick();
        assertEquals(2, PrefsUtil.getInt(host.ime, "CURRENT_KEYBOARD_TYPE", 0));
        assertEquals("latin9", host.keyboard().getId());
        assertEquals(null, host.ime.getKeyboardContainer().findViewWithTag("LayoutSelect"));
        host.type("dtdt");
        assertEquals("evet", host.text());
    }

    @Test
    public void firstShowGuidesToLayoutPicker() {
        Qft9GuideState.getInstance().setGuideShown(false);
        host.ime.hideWindow();
        // With the guide not shown, starting input opens the layout picker; the qwerty choice
        // stores type 3, and the next start shows no picker.
        host.start(android.text.InputType.TYPE_CLASS_TEXT, 0);
        View picker = host.ime.getKeyboardContainer().findViewWithTag("LayoutSelect");
        picker.findViewById(R.id.qwerty).performClick();
        assertEquals(3, PrefsUtil.getInt(host.ime, "CURRENT_KEYBOARD_TYPE", 0));
        host.ime.hideWindow();
        host.start(android.text.InputType.TYPE_CLASS_TEXT, 0);
        assertEquals(null, host.ime.getKeyboardContainer().findViewWithTag("LayoutSelect"));
    }

    @Test
    public void enFrChooserSavesFrenchAndCloses() {
        host.ime.showEnFr();
        // Choosing French sets EnFrManager, stores IS_FRENCH, switches the service to IME type 15
        // and removes the chooser.
        host.ime.getKeyboardContainer().findViewById(R.id.fr_layout).performClick();
        assertTrue(EnFrManager.getInstance().isFrench());
        assertTrue(PrefsUtil.getBoolean("IS_FRENCH", false));
        assertEquals(15, host.ime.getImeType());
        assertEquals(null, host.ime.getKeyboardContainer().findViewById(R.id.en_fr_root));
        // ImeHost does not reset this singleton, so the test sets it back to English for later
        // tests.
        EnFrManager.getInstance().setFrench(false);
    }

    @Test
    public void downloadsChineseDictionaryAndTypesPinyin() throws Exception {
        pickFromPopup(host, "中文");
        assertEquals("global_chinese", host.keyboard().getId());
        // Typing waits until the config reports the dictionary downloaded, the mapping file
        // exists, and the candidate manager has finished loading.
        ServerRule.await(() -> host.keyboard().getConfig().isDownloaded());
        assertTrue(new java.io.File(com.lorrelix.util.FileUtil.getFilePath(host.ime, "global_chinese_mapping.bin")).isFile());
        ServerRule.await(() -> !CandidateManager.getInstance(host.ime).isLoading());
        host.type("nihaoo");
        View bubble = ReflectionHelpers.getField(host.ime, "composingContainer");
        // "nihaoo" then delete leaves "nihao" in the composing bubble.
        host.tap(-7);
        assertEquals(View.VISIBLE, bubble.getVisibility());
        assertEquals("nihao", ((TextView) ((ViewGroup) bubble).getChildAt(0)).getText().toString());
        List<CandidateItem> candidates = host.ime.getCandidateView().getCandidates();
        host.ime.getCandidateView().findViewById(R.id.pinyin_expand).performClick();
        assertTrue(host.ime.isCandidateExpanded());
        android.widget.PopupWindow expanded = ReflectionHelpers.getField(host.ime, "candidateContainer");
        android.widget.GridView grid = (android.widget.GridView) ((ViewGroup) expanded.getContentView()).getChildAt(1);
        // The expanded grid shows the same candidates as the bar; clicking "你好" commits it, closes
        // the popup and hides the bubble.
        assertEquals(candidates.size(), grid.getAdapter().getCount());
        for (int i = 0; i < candidates.size(); i++) {
            if (candidates.get(i).getText().equals("你好")) {
                grid.performItemClick(null, i, i);
            }
        }
        assertEquals("你好", host.text());
        assertFalse(expanded.isShowing());
        assertFalse(host.ime.isCandidateExpanded());
        assertEquals(View.GONE, bubble.getVisibility());
        // Finishing input, hiding and starting again must bring back the Chinese keyboard.
        host.ime.onFinishInputView(true);
        host.ime.hideWindow();
        host.start(android.text.InputType.TYPE_CLASS_TEXT, 0);
        assertEquals("global_chinese", host.keyboard().getId());
        // with the bubble's views in the window, a candidate dragged up opens the delete overlay
        pickFromPopup(host, "English");
        ServerRule.await(() -> !CandidateManager.getInstance(host.ime).isLoading());
        host.type("hel");
        View word = ((ViewGroup) ((ViewGroup) host.ime.getCandidateView().getChildAt(1)).getChildAt(0)).getChildAt(1);
        long down = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE}) {
            // The finger goes down at y 1500 on the second child of the candidate strip and moves
            // to y 500, an upward drag that attaches the delete overlay.
            MotionEvent e = MotionEvent.obtain(down, down, action, 5, action == MotionEvent.ACTION_DOWN ? 1500 : 500, 0);
            word.dispatchTouchEvent(e);
            e.recycle();
        }
        assertTrue(((View) ReflectionHelpers.getField(host.ime, "suggestionDeleteLayout")).isAttachedToWindow());
    }

    @Test
    public void everyPopupLanguageSuggestsWords() throws Exception {
        pickFromPopup(host, "العربية");
        File dictionary = new File(com.lorrelix.util.FileUtil.getFilePath(host.ime, "global_arabic.png"));
        // The Arabic dictionary counts as ready once its file exists and no download progress is
        // reported for it.
        ServerRule.await(() -> dictionary.isFile() && GlobalLangDownload.INSTANCE.getProgress("global_arabic") == null);
        ServerRule.await(() -> !CandidateManager.getInstance(host.ime).isLoading());
        // Each entry is popup name, typed prefix, expected word; the empty name types on the
        // Arabic keyboard already picked, and the name doubles as the assertion message.
        String[][] typed = {{"", "مرح", "مرحبا"}, {"Español", "hol", "hola"}, {"Deutsch", "dan", "danke"}, {"Azərbaycan", "sal", "salam"}};
        for (String[] language : typed) {
            if (!language[0].isEmpty()) {
                pickFromPopup(host, language[0]);
                ServerRule.await(() -> !CandidateManager.getInstance(host.ime).isLoading());
            }
            host.type(language[1]);
            assertTrue(language[0], host.ime.getCandidateView().getCandidates().stream().anyMatch(c -> c.getText().equals(language[2])));
            // The space ends each word before the next language is picked.
            host.tap(32);
        }
    }

    @Test
    public void failedDownloadShowsFailure() throws Exception {
        pickFromPopup(host, "فارسی");
        ServerRule.await(() -> GlobalLangDownload.INSTANCE.getFailed().contains("global_persian"));
        assertTrue(GlobalLangDownload.INSTANCE.getFailed().contains("global_persian"));
        NotificationManager nm = ApplicationProvider.getApplicationContext().getSystemService(NotificationManager.class);
        // The failure notification uses the hash of "global_persian" as its id and carries the
        // text "Online dict download fail".
        ServerRule.await(() -> "Online dict download fail".equals(shadowOf(nm).getNotification("global_persian".hashCode()).extras.getString("android.text")));
        assertEquals("Online dict download fail", shadowOf(nm).getNotification("global_persian".hashCode()).extras.getString("android.text"));
    }

    /** A finger on the keyboard frame, so the pad over the keys gets it first. */
    private void touchFrame(int action, float x, float y, long down) {
        MotionEvent e = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
        host.ime.getKeyboardContainer().getKeyboardFrame().dispatchTouchEvent(e);
        e.recycle();
    }

    /**
     * Returns the first HandWriteView among the frame's children, or null when there is none.
     */
    private HandWriteView pad() {
        ViewGroup frame = host.ime.getKeyboardContainer().getKeyboardFrame();
        for (int i = 0; i < frame.getChildCount(); i++) {
            if (frame.getChildAt(i) instanceof HandWriteView) {
                return (HandWriteView) frame.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void handwriteSwitchLaysPadOverArabicKeys() {
        pickFromPopup(host, "العربية");
        Keyboard.Key letter = host.key('ن');
        Keyboard.Key handwrite = host.key(-2);
        int height = host.ime.getKeyboardFrame().getHeight();
        long down = SystemClock.uptimeMillis();
        // A 600 ms hold on -2 on the Arabic keyboard turns on handwriting without changing the
        // keyboard id or frame height.
        host.touch(MotionEvent.ACTION_DOWN, handwrite.centerX(), handwrite.centerY(), down);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        host.touch(MotionEvent.ACTION_UP, handwrite.centerX(), handwrite.centerY(), down);
        host.layout();
        assertEquals("global_arabic", host.keyboard().getId());
        assertTrue(host.keyboard().getConfig().isHandwrite());
        assertEquals(height, host.ime.getKeyboardFrame().getHeight());
        // A stroke drawn over the letter key goes to the pad's path, while a touch on the space
        // key still types " ".
        touchFrame(MotionEvent.ACTION_DOWN, letter.centerX(), letter.centerY(), down);
        touchFrame(MotionEvent.ACTION_MOVE, letter.centerX() + 40, letter.centerY() + 20, down);
        touchFrame(MotionEvent.ACTION_UP, letter.centerX() + 40, letter.centerY() + 20, down);
        Path stroke = ReflectionHelpers.getField(pad(), "path");
        assertFalse(stroke.isEmpty());
        Keyboard.Key space = host.key(32);
        touchFrame(MotionEvent.ACTION_DOWN, space.centerX(), space.centerY(), down);
        touchFrame(MotionEvent.ACTION_UP, space.centerX(), space.centerY(), down);
        assertEquals(" ", host.text());
        // Hiding the window clears the drawn stroke.
        host.ime.hideWindow();
        assertTrue(stroke.isEmpty());
        ((com.lorrelix.baseapp.BaseApp) host.ime.getApplication()).refreshConfig();
        host.ime.getKeyboardSwitcher().reset();
        host.start(android.text.InputType.TYPE_CLASS_TEXT, 0);
        assertTrue(host.keyboard().getConfig().isHandwrite());
        assertNotNull(pad());
        handwrite = host.key(-2);
        // Another 600 ms hold on -2 removes the pad, and the letter key types "ن" again.
        host.touch(MotionEvent.ACTION_DOWN, handwrite.centerX(), handwrite.centerY(), down);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        host.touch(MotionEvent.ACTION_UP, handwrite.centerX(), handwrite.centerY(), down);
        assertNull(pad());
        host.tap('ن');
        assertEquals("ن", host.text());
    }
}
