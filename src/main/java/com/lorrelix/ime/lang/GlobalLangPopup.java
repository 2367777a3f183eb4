/*
 * Builds a popup window in code, holding a scrolling vertical list with one text row per enabled
 * keyboard, in KeyboardManager's order. Tapping a row stores that keyboard as KeyboardManager's
 * current one, then calls dismissGlobalLangPopup on the LorrelixSoftKeyboard with true.
 */
package com.lorrelix.ime.lang;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lorrelix.ime.LorrelixSoftKeyboard;
import com.lorrelix.keyboard.config.KeyboardConfig;
import com.lorrelix.util.DensityUtil;

/** Popup of the language key listing the global languages. */
public class GlobalLangPopup extends PopupWindow {

    /** One row per selectable global keyboard, the current one highlighted; a pick makes it current and applies it. */
    public GlobalLangPopup(Context context, LorrelixSoftKeyboard keyboard) {
        super(context);
        // 10 dp converted to pixels. Rows use twice this on the sides, so 20 dp left and right and
        // 10 dp above and below.
        int pad = (int) DensityUtil.dp2px(context, 10);
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackgroundColor(0xFFF4F4F4);
        // Read once while the popup is built, so the highlight stays on this keyboard for as long
        // as the popup is open.
        KeyboardConfig current = KeyboardManager.INSTANCE.getCurrentKeyboardInfo();
        for (KeyboardConfig config : KeyboardManager.INSTANCE.getKeyboardList()) {
            if (!config.isEnabled()) {
                continue;
            }
            TextView item = new TextView(context);
            item.setText(config.getDisplayName());
            item.setTextSize(16);
            item.setTextColor(Color.BLACK);
            item.setPadding(pad * 2, pad, pad * 2, pad);
            // This is a reference check, so only the exact object KeyboardManager returned as
            // current is highlighted.
            if (config == current) {
                item.setBackgroundColor(0xFF8CC8F0);
            }
            item.setOnClickListener(v -> {
                // The choice is stored before dismissGlobalLangPopup is called.
                KeyboardManager.INSTANCE.setCurrentKeyboardInfo(config);
                keyboard.dismissGlobalLangPopup(true);
            });
            list.addView(item);
        }
        ScrollView scroll = new ScrollView(context);
        scroll.addView(list);
        setContentView(scroll);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Transparent, so only the list's own grey background shows.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
    }
}
