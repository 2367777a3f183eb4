/*
 * Builds the GIF search view, ties it to the keyboard, and pins it across the top of a
 * ConstraintLayout parent at its own height.
 */
package com.lorrelix.pic.tenor;

import android.content.Context;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.lorrelix.ime.LorrelixSoftKeyboard;

public class GifSearchFactory {

    /** The search bar and result strip, laid over the top of the keyboard container. */
    public static GifSearchView create(Context context, LorrelixSoftKeyboard keyboard) {
        GifSearchView view = new GifSearchView(context);
        view.init(keyboard);
        ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_CONSTRAINT,
                ConstraintLayout.LayoutParams.WRAP_CONTENT);
        // MATCH_CONSTRAINT with start and end bound to the parent stretches it full width; only
        // the top is bound, so it hangs from the top edge.
        params.startToStart = params.endToEnd = params.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
        view.setLayoutParams(params);
        return view;
    }
}
