/*
 * Panel for picking the Kazakh Latin keyboard's row count: bind marks the stored choice, and a tap
 * stores the new count, closes the panel and applies it.
 */
package com.lorrelix.softkeyboard.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.lorrelix.baseapp.BaseApp;
import com.lorrelix.baselibrary.utils.PrefsUtil;
import com.lorrelix.ime.LorrelixSoftKeyboard;
import com.lorrelix.softkeyboard.turkey.R;

/** Panel choosing the Kazakh Latin row count. */
public class KzRowView extends FrameLayout {

    public KzRowView(Context context) {
        super(context);
    }

    public KzRowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The stored row count is marked (0 four rows, 1 three rows); a tap saves and applies its count and closes. */
    public void bind(View contentView, LorrelixSoftKeyboard keyboard) {
        // Any stored value other than 0 is treated as three rows; a missing value counts as four.
        boolean threeRows = PrefsUtil.getInt(BaseApp.instance, "CURRENT_KZ_KEYBOARD_ROW", 0) != 0;
        contentView.findViewById(R.id.four_row_select).setVisibility(threeRows ? GONE : VISIBLE);
        contentView.findViewById(R.id.three_row_select).setVisibility(threeRows ? VISIBLE : GONE);
        for (int id : new int[]{R.id.four_row, R.id.four_row_select, R.id.three_row, R.id.three_row_select}) {
            // Both the row item and its selection mark map to the same count: 0 for the four-row
            // ids, 1 for the three-row ids.
            int row = id == R.id.four_row || id == R.id.four_row_select ? 0 : 1;
            contentView.findViewById(id).setOnClickListener(v -> {
                // Stored before the panel closes and the row count is applied, so the new layout
                // reads the new value.
                PrefsUtil.putInt(BaseApp.instance, "CURRENT_KZ_KEYBOARD_ROW", row);
                keyboard.removeKzRow();
                keyboard.setKzKeyboardRow(row);
            });
        }
    }
}
