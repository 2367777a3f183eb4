package com.lorrelix.keyboard;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import java.util.List;

public class KeyboardView extends View {

    public KeyboardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KeyboardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public Keyboard getKeyboard() {
        throw new UnsupportedOperationException("GAP");
    }

    public List<Keyboard.Key> getKeys() {
        throw new UnsupportedOperationException("GAP");
    }

    public boolean isShifted() {
        throw new UnsupportedOperationException("GAP");
    }

    public boolean setShifted(boolean shifted) {
        throw new UnsupportedOperationException("GAP");
    }

    public void invalidateAllKeys() {
        throw new UnsupportedOperationException("GAP");
    }

    public void invalidateKey(Keyboard.Key key) {
        throw new UnsupportedOperationException("GAP");
    }

    public void applySkin(Context context) {
        throw new UnsupportedOperationException("GAP");
    }

    public Drawable getPreviewBackground() {
        throw new UnsupportedOperationException("GAP");
    }

    public void setPreviewBackground(Drawable drawable) {
        throw new UnsupportedOperationException("GAP");
    }

    public void setPreviewTextColor(int color) {
        throw new UnsupportedOperationException("GAP");
    }

    public void freeMemory() {
        throw new UnsupportedOperationException("GAP");
    }

    public boolean canClose() {
        throw new UnsupportedOperationException("GAP");
    }

    public void dismissPopups() {
        throw new UnsupportedOperationException("GAP");
    }

    public void hidePreview() {
        throw new UnsupportedOperationException("GAP");
    }

    public void closePopupKeyboards() {
        throw new UnsupportedOperationException("GAP");
    }
}
