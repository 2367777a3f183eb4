package com.lorrelix.ime;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import com.lorrelix.ime.area.KeyboardLanguageHelper;
import com.lorrelix.keyboard.config.KeyboardConfig;
import com.lorrelix.softkeyboard.KeyboardLayoutView;

import com.lorrelix.keyboard.Keyboard;

import java.util.List;
import java.util.Locale;

/** Composing, candidates and commits of the main keyboard. */
public class InputLogic {
    private final LorrelixSoftKeyboard ime;
    private final Context context;
    /** The word being typed, shown as the editor's composing text. */
    private final StringBuilder composing = new StringBuilder();
    private long lastShiftTime;
    private static final int DOUBLE_TAP_TIME = 300;

    public InputLogic(LorrelixSoftKeyboard ime, Context context) {
        this.ime = ime;
        this.context = context;
    }

    /** Letters build the composing word; anything else commits it and then itself. */
    private void onChar(int code, KeyboardLayoutView keyboard) {
        String text = new String(Character.toChars(code));
        if (keyboard.isShifted()) {
            String locale = keyboard.getConfig().getLocale();
            text = text.toUpperCase(locale == null ? Locale.getDefault() : new Locale(locale));
        }
        if (Character.isLetter(code)) {
            composing.append(text);
            ime.setComposingText(composing, 1);
        } else {
            commitComposing("from_first");
            ime.commitText(text, 1);
        }
    }

    private void onDelete() {
        if (composing.length() > 0) {
            composing.setLength(composing.offsetByCodePoints(composing.length(), -1));
            ime.setComposingText(composing, 1);
            if (composing.length() == 0) {
                commitComposing("from_first");
            }
            return;
        }
        InputConnection ic = ime.getCurrentInputConnection();
        if (ic == null) {
            return;
        }
        if (!TextUtils.isEmpty(ic.getSelectedText(0))) {
            ic.commitText("", 1);
            return;
        }
        CharSequence before = ic.getTextBeforeCursor(2, 0);
        if (TextUtils.isEmpty(before)) {
            // Nothing before the cursor: the editor gets the key itself (e.g. to go back a field).
            ime.sendKeyCode(KeyEvent.KEYCODE_DEL);
        } else {
            ime.deleteAroundCursor(Character.charCount(Character.codePointBefore(before, before.length())), 0);
        }
    }

    /** Shift: off → once → (tapped again quickly) locked → off. On symbol pages it flips page A/B. */
    private void onShift(KeyboardLayoutView keyboard) {
        KeyboardSwitcher switcher = ime.getKeyboardSwitcher();
        if (keyboard.getConfig().isSymbol()) {
            boolean pageA = keyboard.getId().startsWith("symbolA");
            switcher.switchTo(ime.getCurrentInputEditorInfo(), switcher.getSymbolKeyboardId(pageA));
            return;
        }
        long now = SystemClock.uptimeMillis();
        int state = keyboard.getShiftState();
        int next = state == 0 ? 1 : state == 1 && now - lastShiftTime < DOUBLE_TAP_TIME ? 2 : 0;
        lastShiftTime = now;
        keyboard.setShiftState(next);
        ime.getKeyboardView().invalidateAllKeys();
    }

    /** The editor's action when it has one, otherwise a new line. */
    private void onEnter() {
        commitComposing("from_first");
        EditorInfo info = ime.getCurrentInputEditorInfo();
        InputConnection ic = ime.getCurrentInputConnection();
        int action = info == null ? EditorInfo.IME_ACTION_NONE : info.imeOptions & EditorInfo.IME_MASK_ACTION;
        if (ic != null && (info.imeOptions & EditorInfo.IME_FLAG_NO_ENTER_ACTION) == 0
                && action != EditorInfo.IME_ACTION_NONE && action != EditorInfo.IME_ACTION_UNSPECIFIED) {
            ic.performEditorAction(action);
        } else {
            ime.commitText("\n", 1);
        }
    }

    public static boolean isIdle(Context context, InputLogic logic) {
        throw new UnsupportedOperationException("GAP");
    }

    public void onKey(int primaryCode, Keyboard.Key key, int multiTapIndex, int[] nearByKeyCodes, boolean fromUI) {
        KeyboardLayoutView keyboard = ime.getKeyboardSwitcher().getCurrentKeyboard();
        switch (primaryCode) {
            case -7:
                onDelete();
                break;
            case -1:
                onShift(keyboard);
                break;
            case -2:
                commitComposing("from_first");
                KeyboardConfig config = keyboard.getConfig();
                KeyboardSwitcher switcher = ime.getKeyboardSwitcher();
                switcher.switchTo(ime.getCurrentInputEditorInfo(), config.isSymbol() || config.isNumeric()
                        ? switcher.getLanguageKeyboardId() : switcher.getSymbolKeyboardId(false));
                break;
            case -101:
                commitComposing("from_first");
                ime.switchToIme(KeyboardLanguageHelper.nextImeCode(ime.imeInfo.type, true));
                break;
            case 10:
                onEnter();
                break;
            default:
                if (primaryCode > 0) {
                    onChar(primaryCode, keyboard);
                }
                break;
        }
    }

    public void onText(Keyboard.Key key, CharSequence text) {
        commitComposing("from_first");
        // A key with outputText is committed by LorrelixSoftKeyboard.onText itself.
        if (TextUtils.isEmpty(key.outputText)) {
            ime.commitText(text, 1);
        }
    }

    public void pickCandidate(String text, int index, String source) {
        throw new UnsupportedOperationException("GAP");
    }

    public List<CandidateItem> getCandidates() {
        throw new UnsupportedOperationException("GAP");
    }

    /** Candidate side (issue 7): the bar is filled from the engine here; typing needs nothing of it. */
    public void updateSuggestions(int delay, boolean force) {
    }

    public void refreshSuggestions(int delay, boolean force) {
    }

    public void clearSuggestions() {
    }

    public void deleteCandidate(int position, int type) {
        throw new UnsupportedOperationException("GAP");
    }

    public void commitFirstCandidate() {
        throw new UnsupportedOperationException("GAP");
    }

    public void commitComposing(String source) {
        if (composing.length() > 0) {
            composing.setLength(0);
            InputConnection ic = ime.getCurrentInputConnection();
            if (ic != null) {
                ic.finishComposingText();
            }
        }
    }

    public void setComposing(String text) {
        composing.setLength(0);
        composing.append(text);
        ime.setComposingText(text, 1);
    }

    public boolean hasComposing() {
        return composing.length() > 0;
    }

    public void finishComposing() {
        commitComposing("from_first");
    }

    public int getComposingLength() {
        return composing.length();
    }

    public void refreshComposing() {
        throw new UnsupportedOperationException("GAP");
    }

    public void commitSlideSpace() {
        throw new UnsupportedOperationException("GAP");
    }

    public void clearEngineState() {
        throw new UnsupportedOperationException("GAP");
    }

    public boolean isStatisticsEnabled() {
        throw new UnsupportedOperationException("GAP");
    }

    public int getInputMode() {
        throw new UnsupportedOperationException("GAP");
    }

    public boolean isSwipeInput() {
        throw new UnsupportedOperationException("GAP");
    }

    public String getSessionId() {
        throw new UnsupportedOperationException("GAP");
    }

    public String getRawInput(int index) {
        throw new UnsupportedOperationException("GAP");
    }

    public String getCandidateSource(int index) {
        throw new UnsupportedOperationException("GAP");
    }

    public float getCandidateScore(int index) {
        throw new UnsupportedOperationException("GAP");
    }

    public float getSwipeScore(int index) {
        throw new UnsupportedOperationException("GAP");
    }

    public boolean isAutoCorrected() {
        throw new UnsupportedOperationException("GAP");
    }

    public void resetShiftState() {
        KeyboardLayoutView keyboard = ime.getKeyboardSwitcher().getCurrentKeyboard();
        if (keyboard != null) {
            keyboard.releaseShift();
            ime.getKeyboardView().invalidateAllKeys();
        }
    }

    public void onEnterLongPress() {
        commitComposing("from_first");
        ime.commitText("\n", 1);
    }

    public boolean isActive() {
        throw new UnsupportedOperationException("GAP");
    }

    public boolean hasPendingInput() {
        throw new UnsupportedOperationException("GAP");
    }

    public void reload() {
        throw new UnsupportedOperationException("GAP");
    }

    public void reset() {
        throw new UnsupportedOperationException("GAP");
    }

    public void flush() {
        throw new UnsupportedOperationException("GAP");
    }

    public void onKeyboardSwitched() {
        commitComposing("from_first");
    }

    public void onStartInput(EditorInfo info, boolean restarting) {
        composing.setLength(0);
    }

    public void onStartInputView(EditorInfo info, boolean restarting) {
        composing.setLength(0);
    }

    public void onFinishInput() {
        commitComposing("from_first");
    }

    public void onCommitGesture() {
        commitComposing("from_first");
    }

    public void onSwipeLeft() {
        commitComposing("from_first");
        ime.switchToIme(KeyboardLanguageHelper.nextImeCode(ime.imeInfo.type, false));
    }

    public void onSwipeRight() {
        commitComposing("from_first");
        ime.switchToIme(KeyboardLanguageHelper.nextImeCode(ime.imeInfo.type, true));
    }
}
