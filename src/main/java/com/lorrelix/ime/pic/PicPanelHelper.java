package com.lorrelix.ime.pic;

import android.view.ViewGroup;

import com.lorrelix.ime.LorrelixSoftKeyboard;

/** Opens and closes the emoji and expression boards in the keyboard container. */
public class PicPanelHelper {
    public void showExpression(LorrelixSoftKeyboard ime, ViewGroup container, int height, int index, String name) {
        throw new UnsupportedOperationException("GAP");
    }

    public void showEmoji(LorrelixSoftKeyboard ime, ViewGroup container, int height) {
        throw new UnsupportedOperationException("GAP");
    }

    public void hide(ViewGroup container) {
        throw new UnsupportedOperationException("GAP");
    }

    public boolean isShowing() {
        throw new UnsupportedOperationException("GAP");
    }

    public void refresh() {
        throw new UnsupportedOperationException("GAP");
    }
}
