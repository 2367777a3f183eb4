/*
 * Builds a row of equal-width buttons over the keyboard and turns taps on them into edits on the
 * keyboard's editor: arrow keys, a select mode, select all, cut, copy, paste, the paste board and
 * delete. init must run before anything else, because it creates the row and the buttons that
 * applySkin and setPasteSelected use; isInitialized tells whether it has run. The selecting flag
 * is shared: the select button toggles it and the arrow buttons read it on every step. Button
 * highlights come only from applySkin, so each change of state is followed by a call to it.
 */
package com.lorrelix.softkeyboard.toolbar;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.ExtractedText;
import android.view.inputmethod.ExtractedTextRequest;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorrelix.baselibrary.utils.ClipboardUtils;
import com.lorrelix.ime.LorrelixSoftKeyboard;
import com.lorrelix.softkeyboard.skin.KeyboardSkinManager;
import com.lorrelix.softkeyboard.turkey.R;
import com.lorrelix.sound.SoundManager;

/** The quick-tool row above the keyboard: selection, clipboard and cursor buttons acting on the editor. */
public class QuickToolContainer extends FrameLayout {
    /**
     * Highlight behind the select button while select mode is on, and behind any selected button,
     * such as the paste board button while its layout is open.
     */
    private static final int SELECTED = 0x553F8CFF;
    private LorrelixSoftKeyboard keyboard;
    private LinearLayout row;
    private TextView selectButton;
    private TextView boardButton;
    private boolean selecting;

    public QuickToolContainer(Context context) {
        super(context);
    }

    public QuickToolContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init(LorrelixSoftKeyboard keyboard) {
        this.keyboard = keyboard;
        row = new LinearLayout(getContext());
        addView(row, new LayoutParams(-1, getResources().getDimensionPixelSize(R.dimen.candidate_height)));
        // Buttons appear from left to right in the order they are created here.
        repeatButton("\u2190", KeyEvent.KEYCODE_DPAD_LEFT);
        repeatButton("\u2192", KeyEvent.KEYCODE_DPAD_RIGHT);
        selectButton = button(getContext().getString(R.string.select), v -> {
            selecting = !selecting;
            applySkin();
        });
        button(getContext().getString(R.string.select_all), v -> {
            // For editor text "hello" this selects 0 to 5; with no text, or none extracted, the
            // selection stays as it is.
            ExtractedText text = keyboard.getExtractedText(new ExtractedTextRequest(), 0);
            if (text != null && !TextUtils.isEmpty(text.text)) {
                keyboard.setSelection(0, text.text.length());
            }
        });
        button(getContext().getString(R.string.cut), v -> {
            // Deletes only after something was copied, so cut with no selection leaves the text
            // alone.
            if (copySelection()) {
                keyboard.commitText("", 0);
            }
        });
        button(getContext().getString(R.string.copy), v -> copySelection());
        button(getContext().getString(R.string.paste), v -> {
            String text = ClipboardUtils.getText(getContext());
            if (!TextUtils.isEmpty(text)) {
                keyboard.commitText(text, 1);
            }
        });
        boardButton = button(getContext().getString(R.string.paste_board), v -> keyboard.showQuickLayout(true));
        // No click listener: the touch listener below handles presses, so delete repeats while
        // held.
        TextView delete = button("\u232b", null);
        delete.setOnTouchListener(new TouchRepeatListener(400, 100) {
            @Override
            public void onPressed() {
                SoundManager.getInstance().playClick(delete);
            }

            @Override
            public void onRepeat(View view) {
                // With no selection each step deletes one character before the cursor; with a
                // selection the step replaces it with nothing.
                if (TextUtils.isEmpty(keyboard.getSelectedText(0))) {
                    keyboard.deleteSurroundingText(1, 0);
                } else {
                    keyboard.commitText("", 0);
                }
            }
        });
    }

    public boolean isInitialized() {
        return keyboard != null;
    }

    public void setPasteSelected(boolean selected) {
        boardButton.setSelected(selected);
        // The highlight is drawn by applySkin from isSelected, so it has to run after the flag
        // changes.
        applySkin();
    }

    public void applySkin() {
        int color = KeyboardSkinManager.getColor("color_mini_setting_text", 0xFF55677D);
        for (int i = 0; i < row.getChildCount(); i++) {
            // Every child is a TextView, since button() is the only code that adds to the row.
            TextView button = (TextView) row.getChildAt(i);
            button.setTextColor(color);
            // && binds before ||: the select button is lit while select mode is on, and any button
            // is lit while it is selected.
            button.setBackgroundColor(button == selectButton && selecting || button.isSelected() ? SELECTED : 0);
        }
    }

    public void onQuickLayoutClosed() {
        setPasteSelected(false);
    }

    private boolean copySelection() {
        CharSequence selected = keyboard.getSelectedText(0);
        if (TextUtils.isEmpty(selected)) {
            return false;
        }
        // Copied with an empty label.
        ClipboardUtils.copyText(getContext(), "", selected.toString());
        return true;
    }

    private TextView button(String label, View.OnClickListener listener) {
        TextView button = new TextView(getContext());
        button.setText(label);
        button.setGravity(Gravity.CENTER);
        button.setTextSize(13);
        if (listener != null) {
            button.setOnClickListener(v -> {
                // The click sound plays before the action runs.
                SoundManager.getInstance().playClick(v);
                listener.onClick(v);
            });
        }
        // Width 0 with weight 1 splits the row equally among the buttons.
        row.addView(button, new LinearLayout.LayoutParams(0, -1, 1));
        return button;
    }

    // Cursor keys held down move on; in select mode shift is held so the selection grows.
    private void repeatButton(String label, int code) {
        TextView button = button(label, null);
        // One step on touch, then one after 400 ms and one every 100 ms until the finger lifts.
        button.setOnTouchListener(new TouchRepeatListener(400, 100) {
            @Override
            public void onPressed() {
                SoundManager.getInstance().playClick(button);
            }

            @Override
            public void onRepeat(View view) {
                com.lorrelix.softkeyboard.view.CursorRowView.moveCursor(keyboard, code, selecting);
            }
        });
    }
}
