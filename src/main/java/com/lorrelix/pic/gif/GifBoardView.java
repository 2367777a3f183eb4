/*
 * A frame for the GIF board; bind puts a keyboard expression board into the given view and opens
 * it at its GIF section.
 */
package com.lorrelix.pic.gif;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.lorrelix.ime.LorrelixSoftKeyboard;
import com.lorrelix.pic.ExpressionBoardView;

public class GifBoardView extends FrameLayout {

    public GifBoardView(Context context) {
        super(context);
    }

    public GifBoardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Fills the board with the expression board of the keyboard, open at its GIFs. */
    public void bind(View view, LorrelixSoftKeyboard keyboard, int height) {
        // view must be a FrameLayout or the cast below throws; the board fills its width at the
        // given height.
        ExpressionBoardView board = new ExpressionBoardView(keyboard, keyboard, true);
        ((FrameLayout) view).addView(board, new LayoutParams(LayoutParams.MATCH_PARENT, height));
        board.open(-1, "GIF");
    }
}
