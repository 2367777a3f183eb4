/*
 * Panel that lists only the right-to-left keyboards from KeyboardManager, under a title, so the
 * user can pick one; rows are built in bind, not in the constructors.
 */
package com.lorrelix.softkeyboard.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorrelix.ime.LorrelixSoftKeyboard;
import com.lorrelix.ime.lang.KeyboardManager;
import com.lorrelix.keyboard.config.KeyboardConfig;
import com.lorrelix.softkeyboard.turkey.R;

/** Panel choosing the Arabic layout. */
public class ArLayoutView extends FrameLayout {

    public ArLayoutView(Context context) {
        super(context);
    }

    public ArLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * One row per right-to-left keyboard, the current one highlighted. Picking another makes it the
     * current keyboard, rebuilds the keyboards and switches to it; picking the current one only closes.
     */
    public void bind(View contentView, LorrelixSoftKeyboard keyboard) {
        setBackgroundColor(0xFFF4F4F4);
        setClickable(true);
        // These rows are added to contentView, which must be a FrameLayout, or the cast at the end
        // fails.
        LinearLayout rows = new LinearLayout(getContext());
        rows.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(getContext());
        title.setText(R.string.ar_layout_title);
        title.setTextSize(18);
        title.setTextColor(0xFF222222);
        title.setGravity(Gravity.CENTER);
        // The title and every keyboard row all get weight 1, so with two right-to-left keyboards
        // each of the three parts takes a third of the height.
        rows.addView(title, new LinearLayout.LayoutParams(-1, 0, 1));
        KeyboardConfig current = KeyboardManager.INSTANCE.getCurrentKeyboardInfo();
        for (KeyboardConfig config : KeyboardManager.INSTANCE.getKeyboardList()) {
            // Keyboards that are not right-to-left get no row at all.
            if (!config.isRtl()) {
                continue;
            }
            TextView item = new TextView(getContext());
            item.setText(config.getDisplayName());
            item.setTextSize(18);
            item.setTextColor(Color.BLACK);
            item.setGravity(Gravity.CENTER);
            // A row counts as current only if it is the same config object as the current one and
            // the keyboard's IME type matches its code; a config that is only equal in value is
            // not marked.
            boolean selected = config == current && keyboard.getImeType() == config.getImeCode();
            item.setBackgroundColor(selected ? 0xFF8CC8F0 : 0);
            item.setOnClickListener(v -> {
                if (selected) {
                    keyboard.removeArLayout(false);
                    return;
                }
                // The current keyboard is recorded before the panel is removed and the IME is
                // switched, so the later steps see the new choice.
                KeyboardManager.INSTANCE.setCurrentKeyboardInfo(config);
                keyboard.removeArLayout(true);
                keyboard.switchToIme(config.getImeCode());
                keyboard.onLanguageChanged();
            });
            rows.addView(item, new LinearLayout.LayoutParams(-1, 0, 1));
        }
        ((FrameLayout) contentView).addView(rows, new LayoutParams(-1, -1));
    }
}
