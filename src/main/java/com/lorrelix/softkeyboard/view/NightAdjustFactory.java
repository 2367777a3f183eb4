/*
 * Builds the night-adjust panel with the given height, spanning the parent's width and pinned to
 * the bottom of a ConstraintLayout.
 */
package com.lorrelix.softkeyboard.view;

import android.content.Context;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.lorrelix.softkeyboard.turkey.R;

public class NightAdjustFactory {

    /** The panel over the bottom of the keyboard container, at the given height. */
    public static NightAdjustView create(Context context, ViewGroup parent, int height) {
        NightAdjustView view = new NightAdjustView(context);
        view.setId(R.id.night_adjust_root_view);
        // -1 is MATCH_PARENT for the width, and the height is the value passed in.
        ConstraintLayout.LayoutParams lp = new ConstraintLayout.LayoutParams(-1, height);
        lp.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
        view.setLayoutParams(lp);
        return view;
    }
}
