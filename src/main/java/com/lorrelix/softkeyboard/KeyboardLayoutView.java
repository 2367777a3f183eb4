package com.lorrelix.softkeyboard;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import com.lorrelix.keyboard.Keyboard;

/** A keyboard layout model: its keys, special keys and shift state. */
public class KeyboardLayoutView extends Keyboard {

    public final Settings settings = new Settings();

    public String getId() {
        throw new UnsupportedOperationException("GAP");
    }

    public String getSubtype() {
        throw new UnsupportedOperationException("GAP");
    }

    public int getLayoutType() {
        throw new UnsupportedOperationException("GAP");
    }

    public int getEngineMode() {
        throw new UnsupportedOperationException("GAP");
    }

    public int getSpans() {
        throw new UnsupportedOperationException("GAP");
    }

    public void resize(int height, int layoutType) {
        throw new UnsupportedOperationException("GAP");
    }

    public void refresh() {
        throw new UnsupportedOperationException("GAP");
    }

    public Keyboard.Key getSwipeKey() {
        throw new UnsupportedOperationException("GAP");
    }

    public Keyboard.Key getSettingsKey() {
        throw new UnsupportedOperationException("GAP");
    }

    public Keyboard.Key getEmojiKey() {
        throw new UnsupportedOperationException("GAP");
    }

    public Keyboard.Key getShiftKey() {
        throw new UnsupportedOperationException("GAP");
    }

    public boolean hasCursorKeys() {
        throw new UnsupportedOperationException("GAP");
    }

    public void setDeleteIcon(Drawable icon) {
        throw new UnsupportedOperationException("GAP");
    }

    public void setEnterIcon(Drawable icon) {
        throw new UnsupportedOperationException("GAP");
    }

    public void updateEnterKey(Resources resources, int imeOptions, CharSequence actionLabel, int inputType) {
        throw new UnsupportedOperationException("GAP");
    }

    /** 0 off, 1 shifted, 2 locked. */
    public int getShiftState() {
        throw new UnsupportedOperationException("GAP");
    }

    public void setShiftState(int state) {
        throw new UnsupportedOperationException("GAP");
    }

    public boolean isShifted() {
        throw new UnsupportedOperationException("GAP");
    }

    public void setShifted(boolean shifted) {
        throw new UnsupportedOperationException("GAP");
    }

    public boolean isShiftLocked() {
        throw new UnsupportedOperationException("GAP");
    }

    public void releaseShift() {
        throw new UnsupportedOperationException("GAP");
    }

    public void clearShiftState() {
        throw new UnsupportedOperationException("GAP");
    }

    public void setAutoCaps(boolean autoCaps) {
        throw new UnsupportedOperationException("GAP");
    }

    public void setT9Shift(boolean shifted) {
        throw new UnsupportedOperationException("GAP");
    }

    /** Per-layout switches. */
    public static class Settings {
        private boolean slideInputEnabled;

        public boolean isSlideInputEnabled() {
            return slideInputEnabled;
        }
    }
}
