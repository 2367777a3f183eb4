/*
 * Builds a layout picker for the input method with ConstraintLayout parameters and returns it
 * unattached.
 */
package com.lorrelix.ime.view;

import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.lorrelix.ime.LorrelixSoftKeyboard;

public class LayoutSelectFactory {
    /** The picker over the keyboard area, the given height tall, tagged "LayoutSelect". */
    public static LayoutSelectView create(LorrelixSoftKeyboard ime, ViewGroup container, int height) {
        LayoutSelectView view = new LayoutSelectView(ime, null);
        view.setTag("LayoutSelect");
        // Width 0 with start and end bound to the parent makes it full width; only the bottom is
        // pinned, so the picker rises from the parent's bottom.
        ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(0, height);
        params.startToStart = params.endToEnd = params.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
        view.setLayoutParams(params);
        return view;
    }
}
