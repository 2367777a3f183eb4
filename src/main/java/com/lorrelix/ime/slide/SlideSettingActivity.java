/*
 * Shows the glide typing screen from its layout. It has a switch bound to SlideConfig's open state
 * and a radio group filled in code with one button per entry of COLORS. The switch writes through
 * SlideConfig.setSlideEnabled, while a colour button writes its value straight to the
 * "SLIDE_COLOR" preference.
 */
package com.lorrelix.ime.slide;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.lorrelix.baselibrary.utils.PrefsUtil;
import com.lorrelix.keyboard.slide.SlideConfig;
import com.lorrelix.softkeyboard.turkey.R;

/** Glide typing settings screen. */
public class SlideSettingActivity extends AppCompatActivity {

    /** Trail colours to pick from; 0 keeps the skin's colour. */
    private static final int[] COLORS = {0, 0xFF2196F3, 0xFFE91E63, 0xFF4CAF50};

    public static void start(Context context) {
        // NEW_TASK lets a context that is not an activity start this screen.
        context.startActivity(new Intent(context, SlideSettingActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_slide_setting);
        setTitle(R.string.slide_input);
        SlideConfig config = SlideConfig.getInstance();
        CompoundButton open = findViewById(R.id.slide_open);
        open.setChecked(config.isOpen());
        open.setOnCheckedChangeListener((button, on) -> config.setSlideEnabled(on));
        RadioGroup colors = findViewById(R.id.slide_colors);
        for (int color : COLORS) {
            RadioButton button = new RadioButton(this);
            // The entry for 0 shows a text label in place of a colour swatch.
            if (color == 0) {
                button.setText(R.string.slide_trail_default);
            } else {
                button.setBackgroundColor(color);
            }
            colors.addView(button);
            // Checked when SlideConfig.getColorValue equals this entry, so a value of 0 checks the
            // label entry.
            button.setChecked(color == config.getColorValue());
            // Each click stores the colour of the loop pass that built its button.
            button.setOnClickListener(v -> PrefsUtil.putInt("SLIDE_COLOR", color));
        }
    }
}
