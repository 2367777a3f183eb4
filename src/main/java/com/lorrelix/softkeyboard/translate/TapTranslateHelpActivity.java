package com.lorrelix.softkeyboard.translate;

import android.app.Activity;

/** Explains tap-to-translate. */
public class TapTranslateHelpActivity extends Activity {
}
