/*
 * Popup over the keyboard with buttons to grow or shrink its height in 10% steps and to pick a
 * one-hand mode, plus OK, which asks the keyboard to dismiss it. Height changes are stored in
 * DEFAULT_KEYBOARD_SIZE and applied at once, and hand changes go to LayoutConfig and reload the
 * keyboard. show must be called after construction to size and place it.
 */
package com.lorrelix.softkeyboard.view;

import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorrelix.baselibrary.utils.PrefsUtil;
import com.lorrelix.baselibrary.widgets.NightPopupWindow;
import com.lorrelix.ime.LorrelixSoftKeyboard;
import com.lorrelix.keyboard.config.LayoutConfig;
import com.lorrelix.softkeyboard.skin.KeyboardSkinManager;

/** Popup for adjusting the keyboard height and one-hand mode. */
public class KeyboardAdjustPopup extends NightPopupWindow {
    /**
     * The percentage added to or taken from the keyboard view's current height on each tap.
     */
    private static final int STEP_PERCENT = 10;
    private final LorrelixSoftKeyboard keyboard;
    private final ViewGroup container;
    private final int toolbarHeight;
    /**
     * Set by any hand button and never cleared, so it stays true for the life of this popup.
     */
    private boolean changed;

    public KeyboardAdjustPopup(LorrelixSoftKeyboard keyboard, ViewGroup container, int toolbarHeight, int orientation) {
        super(keyboard);
        this.keyboard = keyboard;
        this.container = container;
        this.toolbarHeight = toolbarHeight;
        LinearLayout content = new LinearLayout(keyboard);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER);
        LinearLayout height = row(content);
        button(height, "\u2212").setOnClickListener(v -> resize(-STEP_PERCENT));
        button(height, "+").setOnClickListener(v -> resize(STEP_PERCENT));
        LinearLayout hand = row(content);
        // The three hand buttons pass the mode values 20, 0 and 10 to LayoutConfig and to the
        // keyboard unchanged.
        button(hand, "\u25e7").setOnClickListener(v -> hand(20));
        button(hand, "\u25a1").setOnClickListener(v -> hand(0));
        button(hand, "\u25e8").setOnClickListener(v -> hand(10));
        button(row(content), "OK").setOnClickListener(v -> keyboard.dismissKeyboardAdjust());
        setContentView(content);
        setBackgroundDrawable(new ColorDrawable(0xEEFFFFFF));
        KeyboardSkinManager.applyPanelBackground(content, false);
    }

    /** Over the keyboard below the toolbar. */
    public void show() {
        setWidth(container.getWidth());
        // The container's height minus the toolbar gives an area that leaves the toolbar
        // uncovered.
        setHeight(container.getHeight() - toolbarHeight);
        showAtLocation(container, Gravity.BOTTOM, 0, 0);
    }

    /** Whether the user picked a hand here (the one-hand mode parked on opening is then not put back). */
    public boolean isChanged() {
        return changed;
    }

    private void resize(int percent) {
        // The step is applied to the view's current height, so steps compound: 600 gives 660, then
        // 726; a minus step from 600 gives 540, and integer division drops fractions (605 up gives
        // 665).
        int size = keyboard.getKeyboardView().getHeight() * (100 + percent) / 100;
        // The new size is stored before it is applied, so it persists even if the keyboard is
        // rebuilt.
        PrefsUtil.putInt(keyboard, "DEFAULT_KEYBOARD_SIZE", size);
        keyboard.setKeyboardHeight(size);
        keyboard.onKeyboardHeightChanged(size);
    }

    private void hand(int mode) {
        LayoutConfig.getInstance().setOneHandMode(mode);
        keyboard.applyOneHandMode(mode);
        keyboard.reloadCurrentKeyboard();
        // Marks the change only after the mode is set and the keyboard reloaded.
        changed = true;
    }

    private LinearLayout row(LinearLayout content) {
        LinearLayout row = new LinearLayout(keyboard);
        content.addView(row, new LinearLayout.LayoutParams(-1, 0, 1));
        return row;
    }

    private TextView button(LinearLayout row, String label) {
        TextView button = new TextView(keyboard);
        button.setText(label);
        button.setTextSize(22);
        button.setGravity(Gravity.CENTER);
        button.setTextColor(KeyboardSkinManager.getColor("color_mini_setting_text", 0xFF55677D));
        row.addView(button, new LinearLayout.LayoutParams(0, -1, 1));
        return button;
    }
}
