/*
 * A title bar drawn in code: one horizontal row holds a back button, a title area that takes up
 * the space left over, and menu views at the end. The back button stays hidden until a click
 * listener is set. Title text and font go to a built-in TextView, which a custom view can replace.
 */
package com.lorrelix.baselibrary.widgets;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/** The app's title bar: a back button, a title (or a custom title view) and menu views at the end. */
public class LorrelixToolbar extends FrameLayout {
    private final TextView backView;
    private final FrameLayout titleFrame;
    private final TextView titleView;
    private final LinearLayout menuFrame;

    public LorrelixToolbar(Context context) {
        this(context, null);
    }

    public LorrelixToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0xFF589B5F);
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER_VERTICAL);
        backView = new TextView(context);
        backView.setText("<");
        backView.setTextColor(0xFFFFFFFF);
        backView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        backView.setGravity(Gravity.CENTER);
        // Hidden until setBackClickListener makes it visible.
        backView.setVisibility(GONE);
        // 48 dp wide and as tall as the bar.
        row.addView(backView, new LinearLayout.LayoutParams(dp(48), LayoutParams.MATCH_PARENT));
        titleFrame = new FrameLayout(context);
        titleView = new TextView(context);
        titleView.setTextColor(0xFFFFFFFF);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleView.setPadding(dp(16), 0, 0, 0);
        titleFrame.addView(titleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL));
        // Zero width with weight 1 makes the title take the space that is left, which pushes the
        // menu to the end.
        row.addView(titleFrame, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        menuFrame = new LinearLayout(context);
        menuFrame.setGravity(Gravity.CENTER_VERTICAL);
        row.addView(menuFrame, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    private int dp(int value) {
        // Truncates: 48 dp at density 2.625 gives 126 px.
        return (int) (value * getResources().getDisplayMetrics().density);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setTitle(int resId) {
        setTitle(getContext().getString(resId));
    }

    public void setToolbarTitle(String title) {
        setTitle(title);
    }

    public void setTitleTypeface(Typeface typeface) {
        titleView.setTypeface(typeface);
    }

    public void applyFont(String fontName) {
        try {
            // The name "defaultEn" selects the system default; any other name loads fonts/<name>
            // from assets.
            setTitleTypeface("defaultEn".equals(fontName) ? Typeface.DEFAULT : Typeface.createFromAsset(getContext().getAssets(), "fonts/" + fontName));
        } catch (RuntimeException e) {
            // createFromAsset throws a RuntimeException when the asset cannot be loaded, and the
            // title falls back to the default typeface.
            setTitleTypeface(Typeface.DEFAULT);
        }
    }

    public void setTitleView(View view) {
        // This removes the built-in title view as well, so a later setTitle changes text that is
        // no longer shown.
        titleFrame.removeAllViews();
        titleFrame.addView(view);
    }

    public void addMenuView(View view) {
        // Menu views are added in call order, each after the ones already there.
        menuFrame.addView(view);
    }

    public void setBackClickListener(View.OnClickListener listener) {
        backView.setVisibility(VISIBLE);
        backView.setOnClickListener(listener);
    }
}
