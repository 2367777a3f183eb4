/*
 * Calculator panel for the keyboard: key presses build an expression in a buffer, the display
 * mirrors it, and "=" replaces the buffer with the value CalculatorParser returns. The enter key
 * commits the buffer's text through the keyboard and closes the panel, and the close key only
 * closes it. bind must run before any key exists.
 */
package com.lorrelix.softkeyboard.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorrelix.ime.LorrelixSoftKeyboard;
import com.lorrelix.softkeyboard.skin.KeyboardSkinManager;
import com.lorrelix.softkeyboard.turkey.R;
import com.lorrelix.util.CalculatorParser;

/** Calculator panel. */
public class CalculateView extends FrameLayout {
    /**
     * Twenty labels laid out four per row, giving five rows; any label without its own case in
     * onKey is appended to the expression as it stands.
     */
    private static final String[] KEYS = {"7", "8", "9", "\u00f7", "4", "5", "6", "\u00d7", "1", "2", "3", "-",
            "0", ".", "=", "+", "C", "\u232b", "\u2715", "\u21b5"};
    /**
     * The expression as typed, kept between presses and shown in the display after each key.
     */
    private final StringBuilder input = new StringBuilder();
    private TextView display;

    public CalculateView(Context context) {
        super(context);
    }

    public CalculateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void bind(LorrelixSoftKeyboard keyboard) {
        LinearLayout column = new LinearLayout(getContext());
        column.setOrientation(LinearLayout.VERTICAL);
        display = new TextView(getContext());
        display.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        display.setTextSize(24);
        display.setPadding(24, 0, 24, 0);
        // The display has weight 1 and the grid weight 5, so the display takes one sixth of the
        // column's height.
        column.addView(display, new LinearLayout.LayoutParams(-1, 0, 1));
        GridLayout grid = new GridLayout(getContext());
        grid.setColumnCount(4);
        for (String key : KEYS) {
            Button button = new Button(getContext());
            button.setText(key);
            button.setOnClickListener(v -> onKey(keyboard, key));
            // Weighted row and column specs with a zero width and height make every button share
            // the grid's space evenly.
            GridLayout.LayoutParams lp = new GridLayout.LayoutParams(GridLayout.spec(GridLayout.UNDEFINED, 1f),
                    GridLayout.spec(GridLayout.UNDEFINED, 1f));
            lp.width = 0;
            lp.height = 0;
            grid.addView(button, lp);
        }
        column.addView(grid, new LinearLayout.LayoutParams(-1, 0, 5));
        addView(column, new LayoutParams(-1, -1));
        KeyboardSkinManager.applySkin(this, false);
    }

    private void onKey(LorrelixSoftKeyboard keyboard, String key) {
        switch (key) {
            case "=":
                // A buffer that is already a plain number ("12", "12.5", ".5", or nothing at all)
                // is left alone; "5." or "2+3" goes on to the parser.
                if (input.toString().matches("\\d*(\\.\\d+)?")) {
                    return;
                }
                // The buffer is cleared before the result is checked, so a failed parse leaves an
                // empty expression behind the error text.
                CalculatorParser.Result result = CalculatorParser.parse(input.toString());
                input.setLength(0);
                if (result == null) {
                    display.setText(R.string.calculator_error);
                    // Returning here skips the display update at the end, so the error message
                    // stays shown.
                    return;
                }
                input.append(result.value);
                break;
            case "C":
                input.setLength(0);
                break;
            // Deletes the last character; on an empty buffer it does nothing.
            case "\u232b":
                if (input.length() > 0) {
                    input.setLength(input.length() - 1);
                }
                break;
            case "\u2715":
                keyboard.removeCalculator();
                return;
            // Commits the raw buffer, which may still be an unevaluated expression, and closes the
            // panel.
            case "\u21b5":
                keyboard.commitString(input.toString());
                keyboard.removeCalculator();
                return;
            default:
                input.append(key);
        }
        display.setText(input);
    }
}
