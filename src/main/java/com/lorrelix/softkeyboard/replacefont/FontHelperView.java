package com.lorrelix.softkeyboard.replacefont;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorrelix.ime.InputLogic;
import com.lorrelix.ime.LorrelixSoftKeyboard;
import com.lorrelix.ime.view.KeyboardViewContainerView;
import com.lorrelix.softkeyboard.turkey.R;

/**
 * Font helper panel: fancy-font versions of the typed text, with its own edit box. The box shows the word
 * being typed in the editor, or, tapped, takes the keys itself; a tapped version goes to the editor.
 */
public class FontHelperView extends FrameLayout {
    /** Each style: the code points of its A, a and 0 (-1: digits stay plain). */
    private static final int[][] STYLES = {
            {0x1D400, 0x1D41A, 0x1D7CE}, // bold
            {0x1D468, 0x1D482, -1}, // bold italic
            {0x1D4D0, 0x1D4EA, -1}, // bold script
            {0x1D56C, 0x1D586, -1}, // bold fraktur
            {0x1D5D4, 0x1D5EE, 0x1D7EC}, // sans-serif bold
            {0x1D670, 0x1D68A, 0x1D7F6}, // monospace
            {0x24B6, 0x24D0, -1}, // circled
            {0xFF21, 0xFF41, 0xFF10}, // fullwidth
    };
    private LorrelixSoftKeyboard ime;
    private EditText box;
    private LinearLayout fonts;
    private InputConnection connection;
    private boolean editing;

    public FontHelperView(Context context) {
        super(context);
    }

    public FontHelperView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The text in one style: Latin letters and digits are replaced, the rest stays. */
    private static String style(String text, int style) {
        int[] base = STYLES[style];
        StringBuilder out = new StringBuilder();
        text.codePoints().forEach(c -> out.appendCodePoint(c >= 'A' && c <= 'Z' ? base[0] + c - 'A'
                : c >= 'a' && c <= 'z' ? base[1] + c - 'a' : c >= '0' && c <= '9' && base[2] > 0 ? base[2] + c - '0' : c));
        return out.toString();
    }

    public void init(LorrelixSoftKeyboard keyboard, KeyboardViewContainerView container) {
        ime = keyboard;
        Context context = getContext();
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        box = new EditText(context);
        box.setSingleLine();
        box.setHint(R.string.font_helper_hint);
        box.setFocusable(false);
        box.setOnClickListener(v -> openEditing());
        androidx.core.widget.TextViewKt.doAfterTextChanged(box, s -> {
            refresh(false);
            return kotlin.Unit.INSTANCE;
        });
        column.addView(box, new LinearLayout.LayoutParams(-1, -2));
        HorizontalScrollView scroll = new HorizontalScrollView(context);
        fonts = new LinearLayout(context);
        scroll.addView(fonts);
        column.addView(scroll, new LinearLayout.LayoutParams(-1, getResources().getDimensionPixelSize(R.dimen.candidate_height)));
        addView(column, new LayoutParams(-1, -2));
        setBackgroundColor(Color.rgb(40, 44, 52));
        box.setTextColor(Color.WHITE);
        connection = box.onCreateInputConnection(new EditorInfo());
        refreshFonts();
    }

    public boolean isInitialized() {
        return ime != null;
    }

    public void onShow() {
        refresh(true);
    }

    public void onHide() {
        closeEditing();
    }

    /** Each style shows the box's text, or a sample while the box is empty. */
    public void refresh(boolean force) {
        String text = box.length() == 0 ? "Abc" : box.getText().toString();
        for (int i = 0; i < fonts.getChildCount(); i++) {
            ((TextView) fonts.getChildAt(i)).setText(style(text, i));
        }
    }

    public void refreshFonts() {
        fonts.removeAllViews();
        int padding = getResources().getDimensionPixelSize(R.dimen.d_12);
        for (int i = 0; i < STYLES.length; i++) {
            TextView item = new TextView(getContext());
            item.setTextColor(Color.WHITE);
            item.setTextSize(18);
            item.setGravity(Gravity.CENTER);
            item.setPadding(padding, 0, padding, 0);
            int style = i;
            item.setOnClickListener(v -> pick(style));
            fonts.addView(item, new LinearLayout.LayoutParams(-2, -1));
        }
        refresh(true);
    }

    /** The styled text replaces the word being typed in the editor, or is added there; the box empties. */
    private void pick(int style) {
        if (box.length() == 0) {
            return;
        }
        String styled = style(box.getText().toString(), style);
        InputLogic logic = ime.getInputController();
        InputConnection ic = ime.getOriginalInputConnection();
        if (editing || !logic.hasComposing()) {
            logic.finishComposing();
            ic.commitText(styled, 1);
        } else {
            ic.setComposingText(styled, 1);
            logic.finishComposing();
        }
        box.setText("");
    }

    public void setHorizontalPadding(int left, int right) {
        setPadding(left, 0, right, 0);
    }

    public void showInput() {
        box.setVisibility(VISIBLE);
    }

    /** The box is made by init; before that there is nothing to hide. */
    public void hideInput() {
        if (box != null) {
            box.setVisibility(GONE);
        }
    }

    /** The word typed in the editor, shown while the box is not being edited itself. */
    public void setInputText(String text) {
        if (!editing) {
            box.setText(text);
        }
    }

    public boolean isEmptyInput() {
        return box.length() == 0;
    }

    public void onDelete() {
        if (!editing && box.length() > 0) {
            box.getText().delete(box.length() - 1, box.length());
        }
    }

    public void onKeyChar(char c) {
        if (!editing) {
            box.append(String.valueOf(c));
        }
    }

    public void onComposingText(String text) {
        setInputText(text);
    }

    public boolean isEditing() {
        return editing;
    }

    /** The keys type into the box; the word typed in the editor is left there. */
    public void openEditing() {
        ime.getInputController().finishComposing();
        editing = true;
        box.setText("");
        box.setBackgroundColor(Color.rgb(60, 66, 80));
    }

    public void closeEditing() {
        if (editing) {
            ime.getInputController().finishComposing();
            editing = false;
            box.setBackgroundColor(0);
        }
    }

    public InputConnection getEditInputConnection() {
        return connection;
    }
}
