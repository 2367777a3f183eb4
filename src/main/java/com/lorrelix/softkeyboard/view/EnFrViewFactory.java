/*
 * Inflates the EnFrView root layout, themes it and pins it to the bottom of its parent at the
 * given height. The view is returned unattached for the caller to add.
 */
package com.lorrelix.softkeyboard.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.lorrelix.baselibrary.utils.ViewUtils;
import com.lorrelix.keyboard.config.ThemeConfig;
import com.lorrelix.softkeyboard.turkey.R;

public class EnFrViewFactory {

    public static EnFrView create(Context context, ViewGroup rootView, int height) {
        final EnFrView view = (EnFrView) LayoutInflater.from(context)
                .inflate(R.layout.en_fr_root_view, rootView, false);
        ThemeConfig.INSTANCE.applyTheme(view);
        // Inflating with rootView but attachToRoot false makes rootView build the layout params,
        // so this cast needs rootView to be a ConstraintLayout.
        final ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) view.getLayoutParams();
        layoutParams.height = height;
        layoutParams.bottomToBottom = ConstraintSet.PARENT_ID;
        view.setLayoutParams(layoutParams);
        ViewUtils.initView(view);
        return view;
    }
}
