package com.lorrelix.baselibrary.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class ColorSeekBar extends View {

    private static boolean logEnabled;
    private OnColorChangeListener listener;

    public interface OnColorChangeListener {
        void onColorChange(int currentPosition, int leftColor, int rightColor);
    }

    public ColorSeekBar(Context context) {
        super(context);
    }

    public ColorSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    public void setOnColorChangeListener(OnColorChangeListener listener) {
        this.listener = listener;
    }

    public void setCurrentPosition(int position) {
        throw new UnsupportedOperationException("GAP");
    }
}
