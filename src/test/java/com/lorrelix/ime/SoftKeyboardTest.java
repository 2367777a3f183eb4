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

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SoftKeyboardTest {
    private SoftKeyboard ime;
    private EditText edit;
    private final List<Integer> editorKeys = new ArrayList<>();
    private final List<Integer> actions = new ArrayList<>();

    @Before
    public void setUp() {
        ime = Robolectric.buildService(SoftKeyboard.class).create().get();
        org.robolectric.util.ReflectionHelpers.callInstanceMethod(ime.getWindow(), "setToken",
                org.robolectric.util.ReflectionHelpers.ClassParameter.from(android.os.IBinder.class, new android.os.Binder()));
        ime.setInputView(ime.onCreateInputView());
        start(InputType.TYPE_CLASS_TEXT, EditorInfo.IME_ACTION_UNSPECIFIED);
    }

    /** Starts input on a new text field, as the system does when the field gets focus. */
    private void start(int inputType, int imeOptions) {
        edit = new EditText(ApplicationProvider.getApplicationContext());
        edit.setInputType(inputType);
        edit.setImeOptions(imeOptions);
        edit.setSelection(0);
        edit.setOnEditorActionListener((v, action, e) -> actions.add(action));
        EditorInfo info = new EditorInfo();
        InputConnection ic = new android.view.inputmethod.InputConnectionWrapper(edit.onCreateInputConnection(info), false) {
            @Override
            public boolean sendKeyEvent(KeyEvent event) {
                return event.getAction() == KeyEvent.ACTION_DOWN && editorKeys.add(event.getKeyCode());
            }
        };
        info.packageName = "com.example.notes";
        ime.onCreateInputMethodInterface().startInput(ic, info);
        ime.showWindow(true);
        View root = ime.getKeyboardContainer();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        root.layout(0, 0, 1080, root.getMeasuredHeight());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private KeyboardLayoutView keyboard() {
        return ime.getKeyboardSwitcher().getCurrentKeyboard();
    }

    private Keyboard.Key key(int code) {
        Keyboard.Key key = keyboard().findKey(code);
        assertNotNull("no key " + code + " on " + keyboard().getId(), key);
        return key;
    }

    private void touch(int action, float x, float y, long down) {
        MotionEvent e = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
        ime.getKeyboardView().dispatchTouchEvent(e);
        e.recycle();
    }

    /** A finger tap at the key's centre. */
    private void tap(int code) {
        Keyboard.Key key = key(code);
        long down = SystemClock.uptimeMillis();
        touch(MotionEvent.ACTION_DOWN, key.centerX(), key.centerY(), down);
        touch(MotionEvent.ACTION_UP, key.centerX(), key.centerY(), down);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void type(String letters) {
        letters.codePoints().forEach(this::tap);
    }

    private String text() {
        return edit.getText().toString();
    }

    @Test
    public void keyboardAppears() throws Exception {
        KeyboardView view = ime.getKeyboardView();
        assertEquals("latin", keyboard().getId());
        assertTrue(view.isShown() || view.getWidth() > 0);
        assertTrue(view.getWidth() > 0);
        Keyboard.Key q = key('q');
        assertTrue(q.width > 0 && q.height > 0 && q.y == 0);
        Keyboard.Key space = key(32);
        assertEquals(keyboard().getHeight(), space.y + space.height);
        View root = ime.getKeyboardContainer();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        assertTrue(bitmap.getPixel(q.centerX(), root.getHeight() - view.getHeight() + q.y + 4) != 0);
        new File("target").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/keyboard.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void typesTurkishWordWithCapitalAndSymbol() {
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
        tap(-7);
        assertEquals(List.of(KeyEvent.KEYCODE_DEL), editorKeys);
        type("merhaba");
        tap(32);
        tap(-7);
        assertEquals("merhaba", text());
        Keyboard.Key del = key(-7);
        long down = SystemClock.uptimeMillis();
        touch(MotionEvent.ACTION_DOWN, del.centerX(), del.centerY(), down);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(520));
        touch(MotionEvent.ACTION_UP, del.centerX(), del.centerY(), down);
        assertEquals("merh", text());
    }

    @Test
    public void longPressOpensPopupCharacters() {
        Keyboard.Key o = key('o');
        long down = SystemClock.uptimeMillis();
        touch(MotionEvent.ACTION_DOWN, o.centerX(), o.centerY(), down);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(450));
        touch(MotionEvent.ACTION_MOVE, o.centerX(), o.centerY() - o.height, down);
        touch(MotionEvent.ACTION_UP, o.centerX(), o.centerY() - o.height, down);
        assertEquals("ö", text());
    }

    @Test
    public void switchesKeyboards() {
        start(InputType.TYPE_CLASS_NUMBER, 0);
        assertEquals("number", keyboard().getId());
        tap('7');
        assertEquals("7", text());
        start(InputType.TYPE_CLASS_TEXT, 0);
        tap(-101);
        assertEquals("english", keyboard().getId());
        tap(-2);
        tap(-1);
        assertEquals("symbolB", keyboard().getId());
    }

    private final List<Object> hides = new ArrayList<>();

    @org.greenrobot.eventbus.Subscribe
    public void onHide(imeevents.HideKeyboardEvent event) {
        hides.add(event);
    }

    @Test
    public void backAndCollapseHideTheKeyboard() {
        EventBus.getDefault().register(this);
        assertTrue(ime.isInputViewShown());
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        assertTrue(ime.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        ime.onKeyUp(KeyEvent.KEYCODE_BACK, KeyEvent.changeAction(back, KeyEvent.ACTION_UP));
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
        assertEquals("Search", key(10).label);
        tap(10);
        assertEquals(List.of(EditorInfo.IME_ACTION_SEARCH), actions);
        start(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE, EditorInfo.IME_FLAG_NO_ENTER_ACTION);
        type("a");
        tap(10);
        assertEquals("a\n", text());
    }
}
