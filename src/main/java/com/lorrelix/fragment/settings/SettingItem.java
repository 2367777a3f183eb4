/*
 * Builds the row in code rather than from a layout: a vertical column holding the title and a
 * summary line, plus a small round dot at the end edge, centred vertically. The summary stays
 * hidden until setSummary gives it text, and the dot stays hidden until showRedDot. Padding and
 * dot size both come from one 16dp unit converted to pixels for the screen density.
 */
package com.lorrelix.fragment.settings;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/** One settings row: its title (android:text), an optional summary and a red dot. */
public class SettingItem extends FrameLayout {
    private final TextView summaryView;
    private final View redDot;

    public SettingItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Reads only android:text from the XML attributes. Index 0 refers to the single attribute
        // in the requested array, and the TypedArray is recycled as soon as the text is taken.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        CharSequence title = a.getText(0);
        a.recycle();
        // 16dp in pixels. At a density of 2.0 this is 32, giving 32px side padding, 16px top and
        // bottom padding, and a 16x16px dot.
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setPadding(pad, pad / 2, pad, pad / 2);
        TextView titleView = new TextView(context);
        titleView.setText(title);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        titleView.setTextColor(0xFF333333);
        column.addView(titleView);
        summaryView = new TextView(context);
        summaryView.setVisibility(GONE);
        column.addView(summaryView);
        addView(column);
        redDot = new View(context);
        GradientDrawable dot = new GradientDrawable();
        dot.setShape(GradientDrawable.OVAL);
        dot.setColor(0xFFE53935);
        redDot.setBackground(dot);
        redDot.setVisibility(GONE);
        // Added after the column, so the FrameLayout draws the dot on top of it at the end edge.
        addView(redDot, new LayoutParams(pad / 2, pad / 2, Gravity.END | Gravity.CENTER_VERTICAL));
    }

    public void setSummary(String summary) {
        summaryView.setText(summary);
        summaryView.setVisibility(VISIBLE);
    }

    public void showRedDot() {
        redDot.setVisibility(VISIBLE);
    }

    public void hideRedDot() {
        redDot.setVisibility(GONE);
    }
}
