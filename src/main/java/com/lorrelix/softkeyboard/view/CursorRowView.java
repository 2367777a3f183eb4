/*
 * Cursor pad laid over the keyboard, built in bind as three equal rows of three keys. Movement
 * keys send key codes through moveCursor, the select key toggles a flag that wraps each move in
 * shift down and shift up, and the other keys select all text or close the pad.
 */
package com.lorrelix.softkeyboard.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.ExtractedText;
import android.view.inputmethod.ExtractedTextRequest;
import android.view.inputmethod.InputConnection;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorrelix.ime.LorrelixSoftKeyboard;
import com.lorrelix.ime.util.KeyEventUtilKt;
import com.lorrelix.softkeyboard.skin.KeyboardSkinManager;
import com.lorrelix.softkeyboard.toolbar.TouchRepeatListener;
import com.lorrelix.softkeyboard.turkey.R;

/** Cursor pad over the keyboard: held arrows repeat; in select mode moves are shifted so they select. */
public class CursorRowView extends FrameLayout {
    private LorrelixSoftKeyboard keyboard;
    private TextView selectButton;
    /**
     * Read by each movement key at the moment it repeats, so toggling it mid-hold changes the
     * following moves.
     */
    private boolean selecting;

    public CursorRowView(Context context) {
        super(context);
    }

    public CursorRowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void bind(LorrelixSoftKeyboard keyboard) {
        this.keyboard = keyboard;
        KeyboardSkinManager.applyPanelBackground(this, false);
        LinearLayout rows = new LinearLayout(getContext());
        rows.setOrientation(LinearLayout.VERTICAL);
        // Rows are home, up, end; then left, select, right; then the close key, down, and select
        // all.
        LinearLayout row = row(rows);
        move(row, "\u21e4", KeyEvent.KEYCODE_MOVE_HOME);
        move(row, "\u2191", KeyEvent.KEYCODE_DPAD_UP);
        move(row, "\u21e5", KeyEvent.KEYCODE_MOVE_END);
        row = row(rows);
        move(row, "\u2190", KeyEvent.KEYCODE_DPAD_LEFT);
        selectButton = key(row, getContext().getString(R.string.select));
        // Selection mode only flips the flag and tints the key; it does not touch the text until a
        // move key is used.
        selectButton.setOnClickListener(v -> {
            selecting = !selecting;
            selectButton.setBackgroundColor(selecting ? 0x553F8CFF : 0);
        });
        move(row, "\u2192", KeyEvent.KEYCODE_DPAD_RIGHT);
        row = row(rows);
        key(row, "ABC").setOnClickListener(v -> keyboard.removeCursorRow());
        move(row, "\u2193", KeyEvent.KEYCODE_DPAD_DOWN);
        key(row, getContext().getString(R.string.select_all)).setOnClickListener(v -> {
            // If the editor returns no extracted text, nothing is selected.
            ExtractedText text = keyboard.getExtractedText(new ExtractedTextRequest(), 0);
            if (text != null && text.text != null) {
                keyboard.setSelection(0, text.text.length());
            }
        });
        addView(rows, new LayoutParams(-1, -1));
    }

    private LinearLayout row(LinearLayout rows) {
        LinearLayout row = new LinearLayout(getContext());
        rows.addView(row, new LinearLayout.LayoutParams(-1, 0, 1));
        return row;
    }

    private TextView key(LinearLayout row, String label) {
        TextView key = new TextView(getContext());
        key.setText(label);
        key.setTextSize(20);
        key.setTextColor(KeyboardSkinManager.getColor("color_mini_setting_text", 0xFF55677D));
        key.setGravity(Gravity.CENTER);
        // A zero width with weight 1 gives each of the three keys in a row an equal share.
        row.addView(key, new LinearLayout.LayoutParams(0, -1, 1));
        return key;
    }

    /** Sends the arrow key, with shift held while selecting. */
    public static void moveCursor(LorrelixSoftKeyboard keyboard, int code, boolean selecting) {
        // Without an input connection the key code is still sent, just without shift, so the move
        // does not select.
        InputConnection ic = keyboard.getCurrentInputConnection();
        // Shift goes down before the key and up after it, so the editor treats the move as
        // extending the selection.
        if (selecting && ic != null) {
            KeyEventUtilKt.sendShiftDown(ic);
        }
        keyboard.sendKeyCode(code);
        if (selecting && ic != null) {
            KeyEventUtilKt.sendShiftUp(ic);
        }
    }

    private void move(LinearLayout row, String label, int code) {
        // The values 400 and 100 are handed to TouchRepeatListener; the cursor moves only from
        // onRepeat, because onPressed is empty.
        key(row, label).setOnTouchListener(new TouchRepeatListener(400, 100) {
            @Override
            public void onPressed() {
            }

            @Override
            public void onRepeat(View view) {
                // The selecting flag is read at each repeat, not when the listener is created.
                moveCursor(keyboard, code, selecting);
            }
        });
    }
}
