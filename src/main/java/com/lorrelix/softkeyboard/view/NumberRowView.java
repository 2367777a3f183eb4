/*
 * Lays out a 4 by 3 grid of text keys from KEYS and sends each tap to the keyboard according to
 * its label. ABC closes the digit pad, the erase key sends a delete key code, and any other label
 * is passed on as a digit. Rows share the height equally, and keys share each row's width equally,
 * through zero sizes with weight 1.
 */
package com.lorrelix.softkeyboard.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorrelix.ime.LorrelixSoftKeyboard;
import com.lorrelix.softkeyboard.skin.KeyboardSkinManager;

/** Digit pad over the keyboard: digits commit, ABC goes back to the letters. */
public class NumberRowView extends FrameLayout {
    /**
     * Rows run top to bottom, and the last row's labels double as commands, matched by exact text
     * in the click handler.
     */
    private static final String[][] KEYS = {{"1", "2", "3"}, {"4", "5", "6"}, {"7", "8", "9"}, {"ABC", "0", "\u232b"}};

    public NumberRowView(Context context) {
        super(context);
    }

    public NumberRowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void bind(View contentView, LorrelixSoftKeyboard keyboard) {
        KeyboardSkinManager.applyPanelBackground(contentView, false);
        // Read once per bind, so the keys keep this color until the pad is built again.
        int color = KeyboardSkinManager.getColor("color_mini_setting_text", 0xFF55677D);
        LinearLayout rows = new LinearLayout(getContext());
        rows.setOrientation(LinearLayout.VERTICAL);
        for (String[] keys : KEYS) {
            LinearLayout row = new LinearLayout(getContext());
            for (String label : keys) {
                TextView key = new TextView(getContext());
                key.setText(label);
                key.setTextSize(22);
                key.setTextColor(color);
                key.setGravity(Gravity.CENTER);
                // label is the loop's own variable, so each listener keeps the label of its own
                // key.
                key.setOnClickListener(v -> {
                    if ("ABC".equals(label)) {
                        keyboard.removeNumberRow();
                    } else if ("\u232b".equals(label)) {
                        keyboard.sendKeyCode(KeyEvent.KEYCODE_DEL);
                    } else {
                        keyboard.onNumberKey(label);
                    }
                });
                row.addView(key, new LinearLayout.LayoutParams(0, -1, 1));
            }
            rows.addView(row, new LinearLayout.LayoutParams(-1, 0, 1));
        }
        addView(rows, new LayoutParams(-1, -1));
    }
}
