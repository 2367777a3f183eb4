/*
 * Builds the Arabic layout panel and pins it to the parent's start, end and bottom. The view is
 * still empty here, and its rows come from ArLayoutView.bind.
 */
package com.lorrelix.softkeyboard.view;

import android.content.Context;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.lorrelix.softkeyboard.turkey.R;

public class ArLayoutFactory {

    /** The Arabic layout panel over the keyboard area, the given height tall. */
    public static ArLayoutView create(Context context, ViewGroup parent, int height) {
        ArLayoutView view = new ArLayoutView(context);
        view.setId(R.id.arabic_swap_root);
        // A width of 0 together with the start and end constraints makes the panel stretch across
        // the parent between those edges.
        ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(0, height);
        params.startToStart = params.endToEnd = params.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
        view.setLayoutParams(params);
        return view;
    }
}
