package com.lorrelix.ime.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** Overlay to delete a suggestion by dragging it (layout suggestion_delete_layout, id suggest_root). */
public class SuggestionDeleteLayout extends FrameLayout {
    public SuggestionDeleteLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init(int height, int orientation) {
        throw new UnsupportedOperationException("GAP");
    }

    public void start(SuggestionScrollInfo startScrollInfo) {
        throw new UnsupportedOperationException("GAP");
    }

    public void moveTo(int x, int y) {
        throw new UnsupportedOperationException("GAP");
    }

    public int getType() {
        throw new UnsupportedOperationException("GAP");
    }

    public int getPosition() {
        throw new UnsupportedOperationException("GAP");
    }

    public String getWord() {
        throw new UnsupportedOperationException("GAP");
    }
}
