/*
 * Settings screen for tap-to-translate: it shows a help text and one switch, and the switch's
 * state is kept in the IS_TAP_TRANSLATE_ENABLE preference. Turning the switch on also opens the
 * system screen for drawing over other apps whenever that permission is missing.
 */
package com.lorrelix.softkeyboard.translate;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.lorrelix.baselibrary.utils.PrefsUtil;
import com.lorrelix.softkeyboard.turkey.R;

/** Explains tap-to-translate and switches it; switched on, it asks for drawing over apps when that is not granted. */
public class TapTranslateHelpActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.tap_translate_title);
        LinearLayout column = new LinearLayout(this);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setPadding(48, 32, 48, 32);
        TextView help = new TextView(this);
        help.setText(R.string.tap_translate_help);
        column.addView(help);
        Switch toggle = new Switch(this);
        toggle.setText(R.string.tap_translate_switch);
        // The stored state is set before the listener is attached, so restoring it does not write
        // the preference or open the permission screen.
        toggle.setChecked(PrefsUtil.getBoolean(this, "IS_TAP_TRANSLATE_ENABLE", false));
        toggle.setOnCheckedChangeListener((button, on) -> {
            // The preference is written first, so a switched-on state is kept even if the user
            // then leaves the permission screen without granting it.
            PrefsUtil.putBoolean(this, "IS_TAP_TRANSLATE_ENABLE", on);
            if (on && !Settings.canDrawOverlays(this)) {
                // The package: URI opens the overlay permission page for this app directly;
                // turning the switch off never reaches here.
                startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName())));
            }
        });
        column.addView(toggle);
        setContentView(column);
    }
}
