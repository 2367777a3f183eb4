/*
 * Keeps at most one board view in the container. Each show method creates a new
 * ExpressionBoardView and passes it to show. show removes any open board, adds the new one pinned
 * to the bottom and both sides at the given height, and records it in panel. open then receives a
 * page index and name, or -1 and null for the emoji board.
 */
package com.lorrelix.ime.pic;

import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.lorrelix.ime.LorrelixSoftKeyboard;
import com.lorrelix.pic.ExpressionBoardView;

/** Opens and closes the emoji and expression boards in the keyboard container. */
public class PicPanelHelper {
    /** The open board, or null. */
    private View panel;

    public void showExpression(LorrelixSoftKeyboard ime, ViewGroup container, int height, int index, String name) {
        show(new ExpressionBoardView(ime, ime, true), container, height).open(index, name);
    }

    public void showEmoji(LorrelixSoftKeyboard ime, ViewGroup container, int height) {
        show(new ExpressionBoardView(ime, ime, false), container, height).open(-1, null);
    }

    private ExpressionBoardView show(ExpressionBoardView board, ViewGroup container, int height) {
        // Removing the earlier board first keeps panel pointing at the only board added.
        hide(container);
        // Width 0 together with start and end constraints stretches the board across the
        // container.
        ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(0, height);
        params.startToStart = params.endToEnd = params.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
        container.addView(board, params);
        panel = board;
        return board;
    }

    public void hide(ViewGroup container) {
        if (panel != null && container != null) {
            container.removeView(panel);
        }
        // Cleared even when container is null.
        panel = null;
    }

    public boolean isShowing() {
        return panel != null;
    }

    public void refresh() {
        if (panel != null) {
            ((ExpressionBoardView) panel).reload();
        }
    }
}
