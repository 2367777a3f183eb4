/*
 * Inflates the row guide layout and sets the given height on it, pinned to the bottom of the
 * parent.
 */
package com.lorrelix.softkeyboard.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.lorrelix.softkeyboard.turkey.R;

public class KzRowGuideViewFactory {

    /** The one-time row guide over the keyboard area, the given height tall. */
    public static KzRowGuideView create(Context context, ViewGroup parent, int height) {
        // Inflating with the parent but not attaching gives the layout parameters of the parent's
        // type, and the layout's root must be a KzRowGuideView.
        KzRowGuideView view = (KzRowGuideView) LayoutInflater.from(context)
                .inflate(R.layout.kz_row_guide_view, parent, false);
        // This cast holds only when the parent is a ConstraintLayout; the width from the layout
        // file is kept.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) view.getLayoutParams();
        layoutParams.height = height;
        layoutParams.bottomToBottom = ConstraintSet.PARENT_ID;
        view.setLayoutParams(layoutParams);
        return view;
    }
}
