/*
 * Inflates the quick-settings panel and sizes it to full width and the keyboard frame's current
 * height, pinned to the bottom of the parent.
 */
package com.lorrelix.softkeyboard.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.lorrelix.softkeyboard.LatinKeyboardLayout;
import com.lorrelix.softkeyboard.turkey.R;

public class MiniSettingViewsFactory {

    /** The panel over the keyboard frame, at its size, pinned to the bottom of the container. */
    public static MiniSettingViews create(Context context, ViewGroup parent, LatinKeyboardLayout keyboardFrame) {
        MiniSettingViews view = (MiniSettingViews) LayoutInflater.from(context)
                .inflate(R.layout.mini_setting_view, parent, false);
        // These parameters replace the inflated ones, so only full width, the frame's height and
        // the bottom constraint apply; a frame not yet laid out gives a zero height.
        ConstraintLayout.LayoutParams lp = new ConstraintLayout.LayoutParams(-1, keyboardFrame.getHeight());
        lp.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
        view.setLayoutParams(lp);
        return view;
    }
}
