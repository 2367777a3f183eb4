/*
 * Builds a NumberRowView the same size as the given qwerty layout, constrained to the bottom and
 * both sides of the container, with a side margin chosen by the hand mode.
 */
package com.lorrelix.softkeyboard.view;

import android.content.Context;
import android.view.LayoutInflater;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.lorrelix.baselibrary.utils.ViewUtils;
import com.lorrelix.ime.view.KeyboardViewContainerView;
import com.lorrelix.keyboard.config.LayoutConfig;
import com.lorrelix.keyboard.config.ThemeConfig;
import com.lorrelix.softkeyboard.LatinKeyboardLayout;
import com.lorrelix.softkeyboard.turkey.R;

public class NumberRowFactory {
    public static NumberRowView create(Context context, KeyboardViewContainerView keyboardLayoutView, LatinKeyboardLayout qwertyView) {
        final NumberRowView view = (NumberRowView) LayoutInflater.from(context)
                .inflate(R.layout.number_row_root_view, keyboardLayoutView, false);
        ThemeConfig.INSTANCE.applyTheme(view);
        final ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) view.getLayoutParams();
        layoutParams.leftToLeft = ConstraintSet.PARENT_ID;
        layoutParams.rightToRight = ConstraintSet.PARENT_ID;
        // getWidth and getHeight give the current laid-out size, so both are 0 if qwertyView has
        // not been laid out yet.
        layoutParams.width = qwertyView.getWidth();
        layoutParams.height = qwertyView.getHeight();
        layoutParams.bottomToBottom = ConstraintSet.PARENT_ID;
        // Hand mode 10 puts the side margin on the left and 20 puts it on the right; any other
        // value leaves both margins unset.
        int status = LayoutConfig.getInstance().getHandMode();
        if (status == 10) {
            layoutParams.leftMargin = LayoutConfig.getInstance().getSideMargin();
        } else if (status == 20) {
            layoutParams.rightMargin = LayoutConfig.getInstance().getSideMargin();
        }
        ViewUtils.initView(view);
        return view;
    }
}
