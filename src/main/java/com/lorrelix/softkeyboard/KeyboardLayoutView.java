/*
 * Wraps a Keyboard built from a KeyboardConfig and exposes the config's name, locale and input
 * mode. Special keys are found by key code, and the delete and enter icons are set on them. The
 * enter key's icon and label come from the editor's imeOptions through two static tables. Shift is
 * tracked as a three-state value, with a flag for auto caps so that turning auto caps off undoes
 * only a shift it caused.
 */
package com.lorrelix.softkeyboard;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import android.view.inputmethod.EditorInfo;

import com.lorrelix.keyboard.Keyboard;
import com.lorrelix.keyboard.config.KeyboardConfig;
import com.lorrelix.softkeyboard.skin.KeyboardSkinManager;

/** A keyboard layout model: its keys, special keys and shift state. */
public class KeyboardLayoutView extends Keyboard {

    public final Settings settings = new Settings();
    private int shiftState;
    /**
     * True while shift was turned on by auto caps; any change of shift to 0 clears it.
     */
    private boolean autoCaps;
    private boolean t9Shift = true;
    /**
     * Set only by resize, and read back by getLayoutType.
     */
    private int layoutType;

    public KeyboardLayoutView(Context context, KeyboardConfig config) {
        super(context, config);
    }

    public String getId() {
        return config.getName();
    }

    public String getSubtype() {
        return config.getLocale();
    }

    public int getLayoutType() {
        return layoutType;
    }

    public int getEngineMode() {
        return config.getInputMode();
    }

    /**
     * Keeps the current width and lays the keys out again at the new height.
     */
    public void resize(int height, int layoutType) {
        this.layoutType = layoutType;
        layout(width, height);
    }

    public void refresh() {
        layout(width, height);
    }

    public Keyboard.Key getSwipeKey() {
        return findKey(32);
    }

    public Keyboard.Key getSettingsKey() {
        return findKey(com.lorrelix.softkeyboard.LatinKeyboardView.KEYCODE_CUSTOM);
    }

    public Keyboard.Key getEmojiKey() {
        return findKey(-102);
    }

    public Keyboard.Key getShiftKey() {
        return findKey(-1);
    }

    public boolean hasCursorKeys() {
        return false;
    }

    public void setDeleteIcon(Drawable icon) {
        Keyboard.Key key = findKey(-7);
        // A layout without this key is left unchanged, here and in setEnterIcon.
        if (key != null) {
            key.icon = icon;
        }
    }

    public void setEnterIcon(Drawable icon) {
        Keyboard.Key key = findKey(10);
        if (key != null) {
            key.icon = icon;
        }
    }

    public void updateEnterKey(Resources resources, int imeOptions, CharSequence actionLabel, int inputType) {
        Keyboard.Key key = findKey(10);
        if (key == null) {
            return;
        }
        // The no-enter-action flag is kept in the mask, so with it set the value matches no table
        // entry: no icon, and the fallback label unless the editor gave one.
        int action = imeOptions & (EditorInfo.IME_MASK_ACTION | EditorInfo.IME_FLAG_NO_ENTER_ACTION);
        String icon = ACTION_ICONS.get(action);
        // A table icon is used only if the current skin has that file; otherwise the key gets no
        // icon and shows its label.
        key.icon = icon == null ? null : KeyboardSkinManager.hasSkinIcon(context, icon)
                ? KeyboardSkinManager.getDrawable(context, icon, 0) : null;
        // The editor's own label wins unless the action is NONE or UNSPECIFIED; e.g. a search
        // action with no label shows "Search".
        if (actionLabel != null && action != EditorInfo.IME_ACTION_NONE && action != EditorInfo.IME_ACTION_UNSPECIFIED) {
            key.label = actionLabel;
        } else {
            String label = ACTION_LABELS.get(action);
            key.label = label == null ? "\u21b5" : label;
        }
    }

    /** 0 off, 1 shifted, 2 locked. */
    public int getShiftState() {
        return shiftState;
    }

    public void setShiftState(int state) {
        shiftState = state;
        if (state == 0) {
            autoCaps = false;
        }
    }

    public boolean isShifted() {
        return shiftState != 0;
    }

    public void setShifted(boolean shifted) {
        // Turning shift on keeps a lock: max(2, 1) stays 2, and 0 becomes 1.
        setShiftState(shifted ? Math.max(shiftState, 1) : 0);
    }

    public boolean isShiftLocked() {
        return shiftState == 2;
    }

    public void releaseShift() {
        // Only a one-shot shift is released; a locked shift stays.
        if (shiftState == 1) {
            setShiftState(0);
        }
    }

    public void clearShiftState() {
        setShiftState(0);
    }

    public void setAutoCaps(boolean autoCaps) {
        // Turning auto caps off undoes a one-shot shift only when auto caps had turned it on; a
        // locked shift is left alone.
        if (!autoCaps && this.autoCaps && shiftState == 1) {
            shiftState = 0;
        }
        this.autoCaps = autoCaps;
    }

    /** Whether the letters draw shifted while shift is on: off while Chinese pinyin is composed, unless shift is locked. */
    public void setT9Shift(boolean shifted) {
        t9Shift = shifted;
    }

    public boolean isT9Shift() {
        return t9Shift;
    }

    public boolean isAutoCaps() {
        return autoCaps;
    }

    /**
     * Keyed by the masked action; GO and PREVIOUS have labels but no icon.
     */
    private static final android.util.SparseArray<String> ACTION_LABELS = new android.util.SparseArray<>();
    private static final android.util.SparseArray<String> ACTION_ICONS = new android.util.SparseArray<>();

    static {
        ACTION_LABELS.put(EditorInfo.IME_ACTION_GO, "Go");
        ACTION_LABELS.put(EditorInfo.IME_ACTION_SEARCH, "Search");
        ACTION_LABELS.put(EditorInfo.IME_ACTION_SEND, "Send");
        ACTION_LABELS.put(EditorInfo.IME_ACTION_NEXT, "Next");
        ACTION_LABELS.put(EditorInfo.IME_ACTION_DONE, "Done");
        ACTION_LABELS.put(EditorInfo.IME_ACTION_PREVIOUS, "Prev");
        ACTION_ICONS.put(EditorInfo.IME_ACTION_SEARCH, "ic_key_search.png");
        ACTION_ICONS.put(EditorInfo.IME_ACTION_SEND, "ic_key_send.png");
        ACTION_ICONS.put(EditorInfo.IME_ACTION_NEXT, "ic_key_next.png");
        ACTION_ICONS.put(EditorInfo.IME_ACTION_DONE, "ic_key_done.png");
    }

    /** Per-layout switches. */
    public static class Settings {
        public boolean isSlideInputEnabled() {
            // Read from SlideConfig on every call, so a change there shows up at once.
            return com.lorrelix.keyboard.slide.SlideConfig.getInstance().isOpen();
        }
    }
}
