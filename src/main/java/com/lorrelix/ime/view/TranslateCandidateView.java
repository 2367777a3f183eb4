package com.lorrelix.ime.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.inputmethod.InputConnection;
import android.widget.FrameLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lorrelix.ime.LorrelixSoftKeyboard;
import com.lorrelix.setting.TextCallback;

/** Translate / transliterate panel above the candidate bar. */
public class TranslateCandidateView extends FrameLayout {
    public TranslateCandidateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init(LorrelixSoftKeyboard ime, TextCallback callback) {
        throw new UnsupportedOperationException("GAP");
    }

    public boolean isInitialized() {
        throw new UnsupportedOperationException("GAP");
    }

    public void setOnCloseListener(OnClickListener listener) {
        throw new UnsupportedOperationException("GAP");
    }

    public void setOnCandidateClickListener(BaseQuickAdapter.OnItemClickListener listener) {
        throw new UnsupportedOperationException("GAP");
    }

    public void setImeType(int imeType) {
        throw new UnsupportedOperationException("GAP");
    }

    public void setActive(boolean active) {
        throw new UnsupportedOperationException("GAP");
    }

    public void setFocus(boolean focus) {
        throw new UnsupportedOperationException("GAP");
    }

    public boolean hasContent() {
        throw new UnsupportedOperationException("GAP");
    }

    public void clearText() {
        throw new UnsupportedOperationException("GAP");
    }

    public void clearCandidates() {
        throw new UnsupportedOperationException("GAP");
    }

    public InputConnection getInputConnection() {
        throw new UnsupportedOperationException("GAP");
    }

    public void requestInput() {
        throw new UnsupportedOperationException("GAP");
    }

    public boolean isTransliterate() {
        throw new UnsupportedOperationException("GAP");
    }

    public void applySkin(Context context) {
        throw new UnsupportedOperationException("GAP");
    }

    public void onHide() {
        throw new UnsupportedOperationException("GAP");
    }

    public void reset() {
        throw new UnsupportedOperationException("GAP");
    }

    public void onOrientationChanged() {
        throw new UnsupportedOperationException("GAP");
    }
}
