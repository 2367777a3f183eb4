/*
 * Drag overlay for deleting a suggestion: start takes the word and position from the scroll info,
 * and moveTo follows each finger move and sets the hovered target. getType then reports 1, 2, or
 * -1 for none. init must come before moveTo, which reads the targets' layout parameters that init
 * sets, and onSizeChanged gives each target half the width.
 */
package com.lorrelix.ime.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lorrelix.softkeyboard.turkey.R;

/**
 * Overlay to delete a suggestion by dragging it (layout suggestion_delete_layout, id suggest_root): the word
 * follows the finger onto one of two targets just above the keyboard, type 1 "offensive" or type 2 "wrong".
 */
public class SuggestionDeleteLayout extends FrameLayout {
    private static final int TARGET_COLOR = 0xCC607D8B;
    private static final int ACTIVE_COLOR = 0xCCE53935;
    private final TextView word;
    /**
     * Index 0 is type 1, and index 1 is type 2.
     */
    private final TextView[] targets = new TextView[2];
    private SuggestionScrollInfo info;
    private int areaHeight;
    private int type = -1;

    public SuggestionDeleteLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        int[] labels = {R.string.suggestion_delete_bad, R.string.suggestion_delete_wrong};
        for (int i = 0; i < 2; i++) {
            targets[i] = label(context, labels[i], TARGET_COLOR);
            addView(targets[i]);
        }
        word = label(context, 0, Color.DKGRAY);
        addView(word, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    private static TextView label(Context context, int text, int color) {
        TextView view = new TextView(context);
        if (text != 0) {
            view.setText(text);
        }
        view.setBackgroundColor(color);
        view.setTextColor(Color.WHITE);
        view.setGravity(Gravity.CENTER);
        view.setPadding(16, 8, 16, 8);
        return view;
    }

    /** The targets fill the bottom row of the area above the keyboard, side by side. */
    public void init(int height, int orientation) {
        int rowHeight = getResources().getDimensionPixelSize(R.dimen.d_60);
        // The area is at least one row tall: a height of 40 with a 60-pixel row gives an area of
        // 60 and a top margin of 0.
        areaHeight = Math.max(height, rowHeight);
        for (int i = 0; i < 2; i++) {
            LayoutParams lp = new LayoutParams(0, rowHeight, i == 0 ? Gravity.START : Gravity.END);
            lp.topMargin = areaHeight - rowHeight;
            targets[i].setLayoutParams(lp);
        }
    }

    public void start(SuggestionScrollInfo startScrollInfo) {
        info = startScrollInfo;
        word.setText(info.word);
        // Reset so that a previous drag's target does not carry over before the first move.
        type = -1;
    }

    /** x, y in this layout's coordinates. */
    public void moveTo(int x, int y) {
        // Centres the word horizontally on the finger, with its bottom edge at the finger.
        word.setX(x - word.getWidth() / 2f);
        word.setY(y - word.getHeight());
        int rowTop = ((LayoutParams) targets[0].getLayoutParams()).topMargin;
        // With width 1000, row top 240 and area height 300: (300, 250) gives 1, (700, 250) gives
        // 2, and y 300 or y 100 gives -1, since the bottom edge is exclusive.
        type = y >= rowTop && y < areaHeight ? (x < getWidth() / 2 ? 1 : 2) : -1;
        for (int i = 0; i < 2; i++) {
            targets[i].setBackgroundColor(type == i + 1 ? ACTIVE_COLOR : TARGET_COLOR);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        for (TextView target : targets) {
            target.getLayoutParams().width = w / 2;
        }
        // Posted so the layout request is made after the current layout pass, during which
        // onSizeChanged is called.
        post(this::requestLayout);
    }

    public int getType() {
        return type;
    }

    public int getPosition() {
        // Valid only after start has set info.
        return info.position;
    }

    public String getWord() {
        return info.word;
    }
}
