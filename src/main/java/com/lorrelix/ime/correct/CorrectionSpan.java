/*
 * Draws a two-character range unchanged plus a caret between the characters. getSize measures the
 * range and stores the caret's x offsets in fields, and draw reads them, so draw relies on getSize
 * having run for the same text first, as text layout does when it sizes a span.
 */
package com.lorrelix.ime.correct;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.style.ReplacementSpan;

import com.lorrelix.baselibrary.utils.ResourceUtils;
import com.lorrelix.sound.R;
import com.lorrelix.util.LogUtil;

/**
 * 在两个字符之间绘制插入标记（^）的 Span。
 */
public class CorrectionSpan extends ReplacementSpan {
    /**
     * Stroke-only, anti-aliased, d_2 wide, in the constructor's color; used only for the caret so
     * the text keeps the caller's paint.
     */
    private final Paint strokePaint = new Paint();
    private static final String TAG = "com.lorrelix.ime.correct.CorrectionSpan";
    private int textWidth;
    private int centerX;
    private int leftX;
    private int rightX;

    public CorrectionSpan(int highlightingColor) {
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(highlightingColor);
        strokePaint.setStrokeWidth(ResourceUtils.getDimension(R.dimen.d_2));
        strokePaint.setAntiAlias(true);
    }

    @Override
    public void draw(Canvas canvas,
                     CharSequence text,
                     int start,
                     int end,
                     float x,
                     int top,
                     int y,
                     int bottom,
                     Paint paint) {
        // The two lines meet at the baseline y above the character boundary and end at the line
        // bottom on each side, forming a caret under the text; the text is drawn afterwards, on
        // top.
        canvas.drawLine(x + leftX, bottom, x + centerX, y, strokePaint);
        canvas.drawLine(x + centerX, y, x + rightX, bottom, strokePaint);
        canvas.drawText(text, start, end, x, y, paint);
    }

    @Override
    public int getSize(Paint paint,
                       CharSequence text,
                       int start,
                       int end,
                       Paint.FontMetricsInt fm) {
        textWidth = (int) paint.measureText(text, start, end);
        final int length = end - start;
        // Example: left width 20 and right width 12 give centerX 20, interval 6, leftX 14 and
        // rightX 26. Halving the narrower width keeps both feet inside the span's width. For any
        // other length the offsets keep earlier values, starting at 0.
        if (length == 2) {
            float leftWidth = paint.measureText(text, start, end - 1);
            float rightWidth = paint.measureText(text, end - 1, end);
            centerX = (int) leftWidth;
            float interval = Math.min(leftWidth, rightWidth) / 2;
            leftX = (int) (leftWidth - interval);
            rightX = (int) (leftWidth + interval);
            // Copies the paint's font metrics into fm so the line keeps the text's normal height.
            if (fm != null) {
                final Paint.FontMetrics metrics = paint.getFontMetrics();
                fm.ascent = (int) metrics.ascent;
                fm.descent = (int) metrics.descent;
                fm.top = (int) metrics.top;
                fm.bottom = (int) metrics.bottom;
                fm.leading = (int) metrics.leading;
            }
        } else {
            LogUtil.warn(TAG, "仅支持2个字符长度的。");
        }
        return textWidth;
    }
}
