/*
 * Loads the stored sound and vibration settings and sets each control from them. Every change then
 * goes to two places: a preference key and the matching SoundManager setter, so the keyboard
 * applies it at once. The sound choices are radio buttons built at run time from
 * SoundManager.SOUNDS. Both sliders go through onSeek, which writes on every progress step and
 * plays a click when the finger lifts. Switches and sound picks also play a click, so the user
 * hears or feels the new setting right away.
 */
package com.lorrelix.setting.music;

import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;

import androidx.annotation.Nullable;

import com.lorrelix.baselibrary.base.BaseActivity;
import com.lorrelix.baselibrary.utils.PrefsUtil;
import com.lorrelix.softkeyboard.turkey.R;
import com.lorrelix.sound.SoundManager;

import java.util.function.IntConsumer;

import soundprefs.SoundSettings;

/** Key sound on/off, its choice and volume, vibration and its strength: stored where SoundSettings reads them and applied at once. */
public class VoVSettingActivity extends BaseActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vov_setting);
        setTitle(R.string.vov_title);
        SoundSettings settings = SoundSettings.load(this);
        SoundManager sound = SoundManager.getInstance();
        sound.attach(findViewById(R.id.vov_sounds));
        CompoundButton soundSwitch = findViewById(R.id.vov_sound);
        soundSwitch.setChecked(settings.isSoundEnabled());
        soundSwitch.setOnCheckedChangeListener((button, on) -> {
            PrefsUtil.putBoolean(this, "KEY_SOUND_OPEN", on);
            sound.setSoundEnabled(on);
            sound.playClick(button);
        });
        RadioGroup sounds = findViewById(R.id.vov_sounds);
        // Each button is added to the group before it is checked, so the group can keep a single
        // choice. Only the name equal to the stored choice starts checked; a stored name not in
        // SOUNDS leaves none checked.
        for (String name : SoundManager.SOUNDS) {
            RadioButton button = new RadioButton(this);
            button.setText(name);
            sounds.addView(button);
            button.setChecked(name.equals(settings.getSoundName()));
            button.setOnClickListener(v -> {
                PrefsUtil.putString(this, "KEY_SOUND_NAME", name);
                sound.loadSound(this, name, true);
                sound.playClick(v);
            });
        }
        // The volume is a float scaled to an integer percentage on the bar, so 0.35 shows as 35.
        // Moving the bar to 60 stores 60 and sets the volume to 0.6.
        onSeek(findViewById(R.id.vov_volume), Math.round(settings.getVolume() * 100), value -> {
            PrefsUtil.putInt(this, "KEY_SOUND_VOLUME", value);
            sound.setVolume(value / 100f);
        });
        CompoundButton vibrateSwitch = findViewById(R.id.vov_vibrate);
        vibrateSwitch.setChecked(settings.getVibration());
        vibrateSwitch.setOnCheckedChangeListener((button, on) -> {
            PrefsUtil.putBoolean(this, "KEY_VIBRATE_OPEN", on);
            sound.setVibration(on);
            sound.playClick(button);
        });
        // The vibration level is passed through unchanged, both to the preference and to
        // SoundManager.
        onSeek(findViewById(R.id.vov_vibrate_level), settings.getVibrationLevel(), value -> {
            PrefsUtil.putInt(this, "KEY_VIBRATE_LEVEL", value);
            sound.setVibrationLevel(value);
        });
    }

    private static void onSeek(SeekBar bar, int value, IntConsumer onChange) {
        // The progress is set before the listener is attached, so the initial value does not
        // trigger a write.
        bar.setProgress(value);
        bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // This runs on every step regardless of fromUser, so every step writes the
                // preference and updates SoundManager.
                onChange.accept(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                SoundManager.getInstance().playClick(seekBar);
            }
        });
    }
}
