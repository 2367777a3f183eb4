/*
 * Replaces a run of text with that text plus a tinted correction icon. The icon sits on the
 * trailing edge for left-to-right text and on the left with the text shifted right for RTL.
 * getSize stores the combined width in a field that draw reads, so draw relies on the layout
 * calling getSize first.
 */
package com.lorrelix.ime.correct;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ReplacementSpan;

import com.lorrelix.baseapp.BaseApp;
import com.lorrelix.softkeyboard.skin.KeyboardSkinManager;
import com.lorrelix.softkeyboard.turkey.R;

public class CorrectIconSpan extends ReplacementSpan {
    private final Drawable icon;
    private int width;
    private boolean rtl;

    public CorrectIconSpan(int color, boolean rtl) {
        this.icon = KeyboardSkinManager.tintDrawable(BaseApp.instance.getResources().getDrawable(R.drawable.correct), color);
        this.rtl = rtl;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {

        if (!rtl) {
            // LTR: the icon ends at x + width. With text 40 px and icon 24 px, width is 64, so the
            // icon spans x+40 to x+64 and the text starts at x.
            icon.setBounds((int) (width + x - icon.getMinimumWidth()), top, (int) (width + x), top + icon.getMinimumHeight());
            canvas.drawText(text, start, end, x, y, paint);
        } else {
            // RTL: the icon occupies x to x+iconWidth, and the text is drawn after it.
            icon.setBounds((int) (x), top, (int) (x + icon.getMinimumWidth()), top + icon.getMinimumHeight());
            canvas.drawText(text, start, end, x + icon.getMinimumWidth(), y, paint);
        }
        icon.draw(canvas);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // Stores the measured text width plus the icon's minimum width. Copying the paint's own
        // font metrics keeps the line height unchanged, since the icon is top-aligned and not
        // measured vertically.
        width = (int) paint.measureText(text, start, end) + icon.getMinimumWidth();
        if (fm != null) {
            Paint.FontMetrics fmPaint = paint.getFontMetrics();
            fm.ascent = (int) fmPaint.ascent;
            fm.descent = (int) fmPaint.descent;
            fm.top = (int) fmPaint.top;
            fm.bottom = (int) fmPaint.bottom;
            fm.leading = (int) fmPaint.leading;
        }
        return width;
    }
}
