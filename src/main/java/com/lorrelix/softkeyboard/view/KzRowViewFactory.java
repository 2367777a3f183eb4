/*
 * Inflates the row-count panel and gives it the given height, pinned to the bottom of the parent,
 * which must be a ConstraintLayout.
 */
package com.lorrelix.softkeyboard.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.lorrelix.softkeyboard.turkey.R;

public class KzRowViewFactory {

    /** The row panel over the keyboard area, the given height tall. */
    public static KzRowView create(Context context, ViewGroup parent, int height) {
        // Parameters come from the parent's type because the view is inflated against it
        // unattached; the layout's root must be a KzRowView.
        KzRowView view = (KzRowView) LayoutInflater.from(context).inflate(R.layout.kz_row_view, parent, false);
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) view.getLayoutParams();
        layoutParams.height = height;
        layoutParams.bottomToBottom = ConstraintSet.PARENT_ID;
        view.setLayoutParams(layoutParams);
        return view;
    }
}
