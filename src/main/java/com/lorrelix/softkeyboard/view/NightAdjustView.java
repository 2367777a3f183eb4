/*
 * Builds, in code, a vertical panel with a title, a slider and an OK text, and links the slider to
 * a stored dimming level. Which preference holds the level is decided from the system's dark mode
 * at bind time. Each slider move saves the value and has the keyboard apply night mode again. OK
 * asks the keyboard to hide its panels.
 */
package com.lorrelix.softkeyboard.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lorrelix.baselibrary.utils.PrefsUtil;
import com.lorrelix.baselibrary.utils.ThemeUtil;
import com.lorrelix.ime.LorrelixSoftKeyboard;
import com.lorrelix.softkeyboard.skin.KeyboardSkinManager;
import com.lorrelix.softkeyboard.turkey.R;

/** Panel adjusting the night-mode dimming: a level of 0-60 %, its own one for the system's dark mode. */
public class NightAdjustView extends FrameLayout {

    public NightAdjustView(Context context) {
        super(context);
    }

    public NightAdjustView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Each call adds a whole new panel to this view, so it is meant to be called once.
     */
    public void bind(View contentView, LorrelixSoftKeyboard keyboard) {
        KeyboardSkinManager.applyPanelBackground(contentView, false);
        // Chosen once per bind: if dark mode changes while the panel is open, the slider keeps
        // writing the key picked here.
        String key = ThemeUtil.isDarkMode() ? "SYSTEM_NIGHT_MODE_VALUE" : "NIGHT_MODE_VALUE";
        LinearLayout panel = new LinearLayout(getContext());
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setGravity(Gravity.CENTER);
        TextView title = new TextView(getContext());
        title.setText(R.string.night_mode);
        title.setTextColor(KeyboardSkinManager.getColor("color_mini_setting_text", 0xFF55677D));
        panel.addView(title);
        SeekBar level = new SeekBar(getContext());
        level.setMax(60);
        // With nothing stored yet, the slider starts at 15 in dark mode and at 0 otherwise.
        level.setProgress(PrefsUtil.getInt(key, ThemeUtil.isDarkMode() ? 15 : 0));
        // Attached after setProgress, so restoring the stored level neither saves it back nor
        // calls applyNightMode.
        level.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // fromUser is not checked, so a change made from code is saved too.
                PrefsUtil.putInt(key, progress);
                keyboard.applyNightMode();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        panel.addView(level, new LinearLayout.LayoutParams(-1, -2));
        TextView done = new TextView(getContext());
        done.setText("OK");
        done.setTextSize(20);
        done.setPadding(40, 30, 40, 30);
        done.setOnClickListener(v -> keyboard.hidePanels());
        panel.addView(done);
        addView(panel, new LayoutParams(-1, -1));
    }
}
