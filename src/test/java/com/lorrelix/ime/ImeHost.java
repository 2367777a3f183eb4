package com.lorrelix.ime;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;

import androidx.test.core.app.ApplicationProvider;

import com.lorrelix.keyboard.Keyboard;
import com.lorrelix.softkeyboard.KeyboardLayoutView;

import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/** The keyboard service as the system runs it: created, its input view shown on a text field, keys tapped by a finger. */
public class ImeHost {
    public final SoftKeyboard ime;
    public EditText edit;
    public final List<Integer> editorKeys = new ArrayList<>();
    public final List<Integer> actions = new ArrayList<>();

    public ImeHost() {
        // One service per process, as on a device: drop the earlier tests' services and guide popups.
        ReflectionHelpers.setStaticField(org.greenrobot.eventbus.EventBus.class, "defaultInstance", null);
        ReflectionHelpers.setStaticField(com.lorrelix.softkeyboard.GuideManager.class, "instance", null);
        // and the candidate manager (and the engine setup holding it) of an earlier test's app, whose files are gone
        ReflectionHelpers.setStaticField(com.lantarex.ime.CandidateManager.class, "instance", null);
        ReflectionHelpers.setStaticField(com.lantarex.ime.EngineManager.class, "instance", null);
        // and its engine work still queued, whose end would clear the new service's loading flag early
        com.lantarex.ime.TaskRunner.getInstance().call(0, () -> 0);
        // and the keys it typed, which the new service's reset skips while its dictionary loads
        ReflectionHelpers.callStaticMethod(com.lantarex.ime.Engine.class, "nativeClear");
        ime = Robolectric.buildService(SoftKeyboard.class).create().get();
        ReflectionHelpers.callInstanceMethod(ime.getWindow(), "setToken",
                ReflectionHelpers.ClassParameter.from(android.os.IBinder.class, new android.os.Binder()));
        ime.setInputView(ime.onCreateInputView());
        start(android.text.InputType.TYPE_CLASS_TEXT, EditorInfo.IME_ACTION_UNSPECIFIED);
    }

    /** Starts input on a new text field, as the system does when the field gets focus. */
    public void start(int inputType, int imeOptions) {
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
        layout();
    }

    public void layout() {
        View root = ime.getKeyboardContainer();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        root.layout(0, 0, 1080, root.getMeasuredHeight());
        idle();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public KeyboardLayoutView keyboard() {
        return ime.getKeyboardSwitcher().getCurrentKeyboard();
    }

    public Keyboard.Key key(int code) {
        Keyboard.Key key = keyboard().findKey(code);
        assertNotNull("no key " + code + " on " + keyboard().getId(), key);
        return key;
    }

    public void touch(int action, float x, float y, long down) {
        MotionEvent e = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
        ime.getKeyboardView().dispatchTouchEvent(e);
        e.recycle();
    }

    /** A finger tap at the key's centre. */
    public void tap(int code) {
        Keyboard.Key key = key(code);
        long down = SystemClock.uptimeMillis();
        touch(MotionEvent.ACTION_DOWN, key.centerX(), key.centerY(), down);
        touch(MotionEvent.ACTION_UP, key.centerX(), key.centerY(), down);
        idle();
    }

    public void type(String letters) {
        letters.codePoints().forEach(this::tap);
    }

    public String text() {
        return edit.getText().toString();
    }
}
