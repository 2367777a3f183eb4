/*
 * Builds the cursor pad, sized to the current height of the keyboard frame and pinned to the
 * bottom of the container; its keys appear only after bind.
 */
package com.lorrelix.softkeyboard.view;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.lorrelix.ime.LorrelixSoftKeyboard;
import com.lorrelix.softkeyboard.LatinKeyboardLayout;
import com.lorrelix.softkeyboard.turkey.R;

public class CursorRowFactory {

    /** The cursor pad over the keyboard frame, at its height, pinned to the bottom. */
    public static CursorRowView create(LorrelixSoftKeyboard keyboard, LatinKeyboardLayout keyboardFrame) {
        CursorRowView view = new CursorRowView(keyboard);
        view.setId(R.id.cursor_row);
        // The height is read from the frame now, so a frame that has not been laid out yet gives a
        // zero height.
        ConstraintLayout.LayoutParams lp = new ConstraintLayout.LayoutParams(-1, keyboardFrame.getHeight());
        lp.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
        view.setLayoutParams(lp);
        return view;
    }
}
