/*
 * Creates a QuickLayout for a ConstraintLayout parent, full width and height px tall, with its
 * bottom constrained to the parent's bottom and the quick_text_root id. The mode is set with
 * setPaste, but no keyboard is bound yet, so no page is built until bind.
 */
package com.lorrelix.quicktext;

import android.content.Context;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.lorrelix.softkeyboard.turkey.R;

public class QuickTextHelper {

    /** The board over the keyboard's bottom part, {@code height} px high. */
    public static QuickLayout create(Context context, int height, boolean isPaste) {
        QuickLayout layout = new QuickLayout(context);
        layout.setId(R.id.quick_text_root);
        ConstraintLayout.LayoutParams lp = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        lp.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
        layout.setLayoutParams(lp);
        layout.setPaste(isPaste);
        return layout;
    }
}
