/*
 * Fills itself with five stacked layout names, highlighting the one whose index matches the stored
 * CURRENT_KEYBOARD_TYPE. Each item takes the id at its index, so a single listener set through
 * setOnItemClickListener tells the picks apart by view id.
 */
package com.lorrelix.ime.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorrelix.baselibrary.utils.PrefsUtil;
import com.lorrelix.softkeyboard.turkey.R;

/** Layout picker (tag "LayoutSelect"). */
public class LayoutSelectView extends FrameLayout {
    /** Item ids in the order of the stored CURRENT_KEYBOARD_TYPE 0..4, with their names. */
    private static final int[] IDS = {com.lorrelix.sound.R.id.left, R.id.mid, com.lorrelix.sound.R.id.right, R.id.qwerty, R.id.multi};
    /**
     * Indexed in step with IDS; the loop runs to IDS.length, so both arrays must keep the same
     * length.
     */
    private static final String[] NAMES = {"Türkçe Q", "Türkçe F", "T9", "QWERTY", "Q + T9"};
    private boolean fromGuide;
    private final LinearLayout items;

    public LayoutSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0xFFF4F4F4);
        // Clickable so that touches on the panel are consumed instead of reaching the views
        // beneath.
        setClickable(true);
        items = new LinearLayout(context);
        items.setOrientation(LinearLayout.VERTICAL);
        // The default of 0 highlights the first item when nothing is stored; a value outside 0..4
        // highlights none.
        int current = PrefsUtil.getInt(context, "CURRENT_KEYBOARD_TYPE", 0);
        for (int i = 0; i < IDS.length; i++) {
            TextView item = new TextView(context);
            item.setId(IDS[i]);
            item.setText(NAMES[i]);
            item.setTextSize(18);
            item.setTextColor(Color.BLACK);
            item.setGravity(Gravity.CENTER);
            item.setBackgroundColor(i == current ? 0xFF8CC8F0 : 0);
            // Height 0 with weight 1 gives each item an equal share of the panel height.
            items.addView(item, new LinearLayout.LayoutParams(-1, 0, 1));
        }
        addView(items, new LayoutParams(-1, -1));
    }

    public void setFromGuide(boolean fromGuide) {
        this.fromGuide = fromGuide;
    }

    public void setOnItemClickListener(OnClickListener listener) {
        for (int i = 0; i < items.getChildCount(); i++) {
            items.getChildAt(i).setOnClickListener(listener);
        }
    }
}
