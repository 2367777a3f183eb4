/*
 * A horizontal colour picker. Its position runs from 0 to MAX_POSITION, and colorAt blends
 * linearly between the COLORS stops with the same even spacing as the drawn gradient, so the
 * thumb's fill matches the bar beneath it. Every touch event moves the thumb, but the listener is
 * called only on ACTION_UP.
 */
package com.lorrelix.baselibrary.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

/** A bar of colours from black through the hues to white; dragging the thumb picks a colour. */
public class ColorSeekBar extends View {

    /**
     * Eight stops; the gradient in onDraw gets them with null positions, which also spaces them
     * evenly.
     */
    private static final int[] COLORS = {Color.BLACK, Color.RED, Color.YELLOW, Color.GREEN, Color.CYAN, Color.BLUE, Color.MAGENTA, Color.WHITE};
    public static final int MAX_POSITION = 100;
    /**
     * Static, so turning logging on affects every bar.
     */
    private static boolean logEnabled;
    private OnColorChangeListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int position;

    public interface OnColorChangeListener {
        void onColorChange(int colorBarPosition, int alphaBarPosition, int color);
    }

    public ColorSeekBar(Context context) {
        this(context, null);
    }

    public ColorSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 40 dp minimum height, converted with the display density; the thumb radius is a quarter
        // of the height.
        setMinimumHeight((int) (40 * getResources().getDisplayMetrics().density));
    }

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    public void setOnColorChangeListener(OnColorChangeListener listener) {
        this.listener = listener;
    }

    public void setCurrentPosition(int position) {
        // Clamped to the bar's range: -5 is stored as 0 and 130 as 100.
        this.position = Math.max(0, Math.min(MAX_POSITION, position));
        invalidate();
    }

    /** The colour at a position of the bar, blended between its two nearest stops. */
    public static int colorAt(int position) {
        // Position 50 gives f = 50 * 7 / 100 = 3.5, so i = 3 and t = 0.5, blending GREEN and CYAN
        // into rgb(0, 255, 127).
        float f = position * (COLORS.length - 1) / (float) MAX_POSITION;
        // The cap makes position 100 use the last pair with t = 1, which gives WHITE instead of
        // reading past the array.
        int i = Math.min((int) f, COLORS.length - 2);
        float t = f - i;
        int a = COLORS[i], b = COLORS[i + 1];
        return Color.rgb((int) (Color.red(a) + (Color.red(b) - Color.red(a)) * t),
                (int) (Color.green(a) + (Color.green(b) - Color.green(a)) * t),
                (int) (Color.blue(a) + (Color.blue(b) - Color.blue(a)) * t));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With height 40, r = 10: the track runs from 20 to width - 20 and is r tall with rounded
        // ends.
        float r = getHeight() / 4f, left = 2 * r, right = getWidth() - 2 * r, cy = getHeight() / 2f;
        paint.setShader(new LinearGradient(left, 0, right, 0, COLORS, null, Shader.TileMode.CLAMP));
        canvas.drawRoundRect(left, cy - r / 2, right, cy + r / 2, r / 2, r / 2, paint);
        paint.setShader(null);
        float x = left + (right - left) * position / MAX_POSITION;
        paint.setColor(Color.GRAY);
        // A grey disc 2 px larger than the thumb is drawn first, so it shows as a ring.
        canvas.drawCircle(x, cy, r + 2, paint);
        paint.setColor(colorAt(position));
        canvas.drawCircle(x, cy, r, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float r = getHeight() / 4f, width = getWidth() - 4 * r;
        if (width > 0) {
            // For a view 440 wide and 40 high, the track is 400 wide, and a touch at x = 220 gives
            // (220 - 20) * 100 / 400 = 50.
            setCurrentPosition(Math.round((event.getX() - 2 * r) * MAX_POSITION / width));
        }
        if (event.getAction() == MotionEvent.ACTION_UP && listener != null) {
            if (logEnabled) {
                Log.d("ColorSeekBar", "position " + position);
            }
            // The alpha argument is always 255.
            listener.onColorChange(position, 255, colorAt(position));
        }
        // Consuming every event keeps the rest of the gesture coming to this view.
        return true;
    }
}
