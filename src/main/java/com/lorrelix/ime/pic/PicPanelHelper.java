package com.lorrelix.ime.pic;

import android.view.View;
import android.view.ViewGroup;

import com.lorrelix.ime.LorrelixSoftKeyboard;

/** Opens and closes the emoji and expression boards in the keyboard container. */
public class PicPanelHelper {
    /** The open board, or null. */
    private View panel;

    public void showExpression(LorrelixSoftKeyboard ime, ViewGroup container, int height, int index, String name) {
        throw new UnsupportedOperationException("GAP");
    }

    public void showEmoji(LorrelixSoftKeyboard ime, ViewGroup container, int height) {
        throw new UnsupportedOperationException("GAP");
    }

    public void hide(ViewGroup container) {
        if (panel != null && container != null) {
            container.removeView(panel);
        }
        panel = null;
    }

    public boolean isShowing() {
        return panel != null;
    }

    public void refresh() {
        throw new UnsupportedOperationException("GAP");
    }
}
