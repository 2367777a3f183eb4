/*
 * Drives the real keyboard service end to end, using a fresh ImeHost per test to create the
 * service, start input on an EditText and tap keys at their on-screen centres. Each test then
 * checks the editor's text, the current keyboard's id or shift state, or the events and editor
 * actions the host records. Tests that need timing (key repeat, long press) advance the main
 * looper's clock by hand, and tests that start a new field call start again, which replaces the
 * host's EditText.
 */
package com.lorrelix.ime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;

import androidx.test.core.app.ApplicationProvider;

import com.lorrelix.baselibrary.utils.PrefsUtil;
import com.lorrelix.keyboard.Keyboard;
import com.lorrelix.keyboard.KeyboardView;
import com.lorrelix.softkeyboard.KeyboardLayoutView;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Native graphics mode makes Robolectric draw real pixels, which keyboardAppears needs when it
 * reads a pixel from the rendered container.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SoftKeyboardTest {
    private ImeHost host;
    private SoftKeyboard ime;

    @Before
    public void setUp() {
        // A new host per test also clears the static singletons that ImeHost's constructor resets,
        // so no keyboard, event bus or engine state carries over between tests.
        host = new ImeHost();
        ime = host.ime;
    }

    /**
     * These delegates keep test bodies short; all of them act on the host's current EditText and
     * keyboard.
     */
    private void start(int inputType, int imeOptions) { host.start(inputType, imeOptions); }
    private KeyboardLayoutView keyboard() { return host.keyboard(); }
    private Keyboard.Key key(int code) { return host.key(code); }
    private void touch(int action, float x, float y, long down) { host.touch(action, x, y, down); }
    private void tap(int code) { host.tap(code); }
    private void type(String letters) { host.type(letters); }
    private String text() { return host.text(); }

    @Test
    public void keyboardAppears() throws Exception {
        KeyboardView view = ime.getKeyboardView();
        assertEquals("latin", keyboard().getId());
        assertTrue(view.isShown() || view.getWidth() > 0);
        assertTrue(view.getWidth() > 0);
        Keyboard.Key q = key('q');
        // The q key sits in the top row at y 0, and the space key's bottom edge equals the
        // keyboard's height, so the layout fills the view exactly.
        assertTrue(q.width > 0 && q.height > 0 && q.y == 0);
        Keyboard.Key space = key(32);
        assertEquals(keyboard().getHeight(), space.y + space.height);
        View root = ime.getKeyboardContainer();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The keyboard view lies at the bottom of the container, so container height minus
        // keyboard height plus q.y gives q's top edge; 4 px below it must already be drawn
        // (non-transparent).
        assertTrue(bitmap.getPixel(q.centerX(), root.getHeight() - view.getHeight() + q.y + 4) != 0);
        // The rendered keyboard is also written to target/keyboard.png for a look by eye; the test
        // does not compare it.
        new File("target").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/keyboard.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void typesTurkishWordWithCapitalAndSymbol() {
        // Shift before the word capitalises only its first letter, and the -2 key toggles to
        // symbolA and back, giving "Şeker! çiçek" on the latin keyboard.
        tap(-1);
        type("şeker");
        tap(-2);
        assertEquals("symbolA", keyboard().getId());
        tap('!');
        tap(-2);
        tap(32);
        type("çiçek");
        assertEquals("Şeker! çiçek", text());
        assertEquals("latin", keyboard().getId());
    }

    @Test
    public void typesArabicWordOnArabicKeyboard() {
        // The preference picks which global layout the -101 key reaches, and the posted event
        // makes the service reload it before the tap.
        PrefsUtil.putString("CURRENT_GLOBAL_KEYBOARD", "global_arabic");
        EventBus.getDefault().post(new imeevents.ChangeKeyboardEvent());
        tap(-101);
        assertEquals("global_arabic", keyboard().getId());
        type("سلام");
        assertEquals("سلام", text());
        tap(-101);
        assertEquals("latin", keyboard().getId());
    }

    @Test
    public void deleteRemovesOneCharAndRepeatsWhileHeld() {
        // With an empty field the delete tap is sent to the editor as a key event instead of
        // editing text; ImeHost's connection wrapper records only ACTION_DOWN key codes.
        tap(-7);
        assertEquals(List.of(KeyEvent.KEYCODE_DEL), host.editorKeys);
        type("merhaba");
        tap(32);
        tap(-7);
        // One tap removes only the trailing space from "merhaba ".
        assertEquals("merhaba", text());
        Keyboard.Key del = key(-7);
        long down = SystemClock.uptimeMillis();
        touch(MotionEvent.ACTION_DOWN, del.centerX(), del.centerY(), down);
        // Holding delete for 520 ms before release removes three characters in total, taking
        // "merhaba" to "merh"; changing the repeat delays changes this count.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(520));
        touch(MotionEvent.ACTION_UP, del.centerX(), del.centerY(), down);
        assertEquals("merh", text());
    }

    @Test
    public void longPressOpensPopupCharacters() {
        Keyboard.Key o = key('o');
        long down = SystemClock.uptimeMillis();
        touch(MotionEvent.ACTION_DOWN, o.centerX(), o.centerY(), down);
        // After 450 ms the long-press popup is open; sliding up one key height onto it and lifting
        // commits "ö" instead of "o".
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(450));
        touch(MotionEvent.ACTION_MOVE, o.centerX(), o.centerY() - o.height, down);
        touch(MotionEvent.ACTION_UP, o.centerX(), o.centerY() - o.height, down);
        assertEquals("ö", text());
    }

    @Test
    public void switchesKeyboards() {
        // A number input type selects the "number" keyboard, and starting a text field again
        // returns to the letters.
        start(InputType.TYPE_CLASS_NUMBER, 0);
        assertEquals("number", keyboard().getId());
        tap('7');
        assertEquals("7", text());
        start(InputType.TYPE_CLASS_TEXT, 0);
        tap(-101);
        assertEquals("english", keyboard().getId());
        tap(-2);
        tap(-1);
        // From english, -2 then -1 ends on symbolB, so shift on the symbol keyboard moves to its
        // second page.
        assertEquals("symbolB", keyboard().getId());
    }

    /**
     * Collects HideKeyboardEvents posted while this test object is registered on the event bus.
     */
    private final List<Object> hides = new ArrayList<>();

    @org.greenrobot.eventbus.Subscribe
    public void onHide(imeevents.HideKeyboardEvent event) {
        hides.add(event);
    }

    @Test
    public void backAndCollapseHideTheKeyboard() {
        // EventBus calls onHide only after registration; unregistering at the end keeps this
        // object off the bus for the remaining code.
        EventBus.getDefault().register(this);
        assertTrue(ime.isInputViewShown());
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        assertTrue(ime.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        ime.onKeyUp(KeyEvent.KEYCODE_BACK, KeyEvent.changeAction(back, KeyEvent.ACTION_UP));
        // Back down and up posts one hide event, and hideKeyboard posts a second; only hideWindow
        // actually takes the input view off screen.
        assertEquals(1, hides.size());
        ime.hideKeyboard();
        assertEquals(2, hides.size());
        ime.hideWindow();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ime.isInputViewShown());
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void shiftOnceThenCapsLock() {
        tap(-1);
        tap('a');
        tap('a');
        assertEquals("Aa", text());
        // Two shift taps lock caps, so "ab" becomes "AB", and a third tap releases the lock,
        // leaving "c" lowercase: "AaABc".
        tap(-1);
        tap(-1);
        assertTrue(keyboard().isShiftLocked());
        type("ab");
        tap(-1);
        tap('c');
        assertEquals("AaABc", text());
    }

    @Test
    public void enterRunsEditorActionOrNewLine() {
        start(InputType.TYPE_CLASS_TEXT, EditorInfo.IME_ACTION_SEARCH);
        // With IME_ACTION_SEARCH the enter key is labelled "Search" and its tap goes to the
        // editor's action listener, recorded in host.actions, instead of typing.
        assertEquals("Search", key(10).label);
        tap(10);
        assertEquals(List.of(EditorInfo.IME_ACTION_SEARCH), host.actions);
        // A multi-line field with IME_FLAG_NO_ENTER_ACTION makes the same key insert "\n".
        start(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE, EditorInfo.IME_FLAG_NO_ENTER_ACTION);
        type("a");
        tap(10);
        assertEquals("a\n", text());
    }

    /** Taps a key, then reports the editor's selection change to the service, as the system does. */
    private void tapAndReport(int code) {
        // The selection is read before and after the tap and passed with the composing span, which
        // is -1 when there is none, as onUpdateSelection's old and new values.
        android.text.Editable text = host.edit.getText();
        int oldStart = android.text.Selection.getSelectionStart(text);
        int oldEnd = android.text.Selection.getSelectionEnd(text);
        tap(code);
        ime.onUpdateSelection(oldStart, oldEnd, android.text.Selection.getSelectionStart(text),
                android.text.Selection.getSelectionEnd(text), android.view.inputmethod.BaseInputConnection.getComposingSpanStart(text),
                android.view.inputmethod.BaseInputConnection.getComposingSpanEnd(text));
        ImeHost.idle();
    }

    @Test
    public void capitalisesAfterSentence() {
        start(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES, 0);
        "merhaba. nasılsın. ".codePoints().forEach(this::tapAndReport);
        assertTrue(keyboard().isShifted());
        // Auto-caps is turned off both on the service and in the stored preference; the expected
        // text shows "iyi" stays lowercase despite the shift left on after "nasılsın. ".
        ime.setAutoCaps(false);
        PrefsUtil.putBoolean(ime, "IS_KZ_AUTO_CAPS", false);
        "iyi. ok".codePoints().forEach(this::tapAndReport);
        assertEquals("Merhaba. Nasılsın. iyi. ok", text());
    }

    @Test
    public void orientationChangeRebuildsKeyboard() {
        KeyboardLayoutView portrait = keyboard();
        // Switching Robolectric to landscape and reporting the new configuration must build a new
        // keyboard instance that still types, not reuse the portrait one.
        org.robolectric.RuntimeEnvironment.setQualifiers("+land");
        ime.onConfigurationChanged(ime.getResources().getConfiguration());
        host.layout();
        assertTrue(portrait != keyboard());
        assertEquals("latin", keyboard().getId());
        type("ev");
        assertEquals("ev", text());
    }

    @Test
    public void numberRowComesWithTheRowUpdate() {
        // The preference alone is not enough: the change event with numRowChanged makes the
        // service rebuild, after which '1' sits in the top row at y 0.
        PrefsUtil.putBoolean(ime, "IS_NUMBER_ROW", true);
        imeevents.ChangeKeyboardEvent event = new imeevents.ChangeKeyboardEvent();
        event.numRowChanged = true;
        EventBus.getDefault().post(event);
        host.layout();
        type("a1");
        assertEquals("a1", text());
        assertEquals(0, key('1').y);
    }

    @Test
    public void numberAndFaceKeysCommitTheirText() {
        ime.onNumberKey("7");
        ime.onFaceKey("^_^");
        ime.onFaceKey(":)");
        // Each number and face commit is followed by a space, giving "7 ^_^ :) ".
        assertEquals("7 ^_^ :) ", text());
    }

    @Test
    public void swipeOnSpaceAndImeEventSwitchLanguage() {
        Keyboard.Key space = key(32);
        long down = SystemClock.uptimeMillis();
        // The finger goes down 2 px inside the space key's right edge and lifts 300 px to the
        // left; this swipe switches latin to english.
        touch(MotionEvent.ACTION_DOWN, space.x + space.width - 2, space.centerY(), down);
        touch(MotionEvent.ACTION_UP, space.x + space.width - 300, space.centerY(), down);
        ImeHost.idle();
        assertEquals("english", keyboard().getId());
        imeevents.ChangeImeEvent event = new imeevents.ChangeImeEvent();
        event.imeType = 3;
        EventBus.getDefault().post(event);
        // After the ImeHost event, starting a new field shows latin again.
        start(InputType.TYPE_CLASS_TEXT, 0);
        assertEquals("latin", keyboard().getId());
    }

    @Test
    public void windowShownRunsItsHousekeeping() {
        // The one-hand setting is stored before a second host is built, so that service reads it
        // at creation; after 400 ms of looper time the keyboard frame has horizontal bias 1 and a
        // positive width.
        com.lorrelix.keyboard.config.LayoutConfig.getInstance().setOneHandMode(10);
        ImeHost shown = new ImeHost();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(400));
        androidx.constraintlayout.widget.ConstraintLayout.LayoutParams lp =
                (androidx.constraintlayout.widget.ConstraintLayout.LayoutParams) shown.ime.getKeyboardFrame().getLayoutParams();
        assertEquals(1f, lp.horizontalBias, 0);
        assertTrue(lp.width > 0);
    }

    @Test
    public void settingsGuideShowsOnlyOverTheKeyboard() {
        // An extra view in the keyboard container blocks the settings guide, so its shown flag
        // stays false until the view is removed.
        View panel = new View(ime);
        ime.getKeyboardContainer().addView(panel);
        ime.showFeatureGuide("settings");
        assertFalse(PrefsUtil.getBoolean("GUIDE_SHOWN_settings", false));
        ime.getKeyboardContainer().removeView(panel);
        ime.showFeatureGuide("settings");
        assertTrue(PrefsUtil.getBoolean("GUIDE_SHOWN_settings", false));
    }

    @Test
    public void eachKeyboardShowsItsOwnLetters() {
        // Pairs of keyboard config number and the expected labels of its first letter row, read
        // two at a time by the loop below.
        String[] topRows = {"2", "qwertyuiop", "30", "qwertyuıopğü", "31", "ضصثقفغعهخحجد", "32", "azertyuiop",
                "33", "ضصثقفغعهخحجچ", "34", "йцукенгшщзх", "35", "qwertyuiop", "36", "qwertyuiop", "37", "qwertzuiopü",
                "38", "qüertyuiopöğ", "39", "ㅂㅈㄷㄱㅅㅛㅕㅑㅐㅔ", "40", "qwertyuiop"};
        // Each config is checked with and without the number row; digits are not letters, so the
        // scan skips that row either way.
        for (boolean numberRow : new boolean[]{false, true}) {
            com.lorrelix.ime.lang.KeyboardConfigFactory factory = new com.lorrelix.ime.lang.KeyboardConfigFactory(numberRow);
            for (int i = 0; i < topRows.length; i += 2) {
                KeyboardLayoutView keyboard = new KeyboardLayoutView(ime, factory.createKeyboardConfig(Integer.parseInt(topRows[i])));
                keyboard.layout(1080, 800);
                int letterRowY = -1;
                StringBuilder row = new StringBuilder();
                for (Keyboard.Key key : keyboard.getKeys()) {
                    // The row is the y of the first key whose first code is a letter; every key
                    // with that y then adds its label, left to right in key order.
                    if (letterRowY < 0 && Character.isLetter(key.codes[0])) {
                        letterRowY = key.y;
                    }
                    if (key.y == letterRowY) {
                        row.append(key.label);
                    }
                }
                assertEquals(keyboard.getId(), topRows[i + 1], row.toString());
            }
        }
    }
}
