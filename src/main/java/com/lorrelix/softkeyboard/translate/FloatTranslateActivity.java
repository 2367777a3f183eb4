/*
 * Shows the text passed in, the target language and its translation in a simple column built in
 * code. Each translate call reads the shared translator's current target, shows a loading message
 * and replaces it with the result or a failure message. A tap on the language line moves to the
 * next target and translates again, and the translator is reset when the screen closes.
 */
package com.lorrelix.softkeyboard.translate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorrelix.softkeyboard.turkey.R;

import java.util.Locale;

/** Floating screen translating a text into the chosen language, which a tap on the language changes. */
public class FloatTranslateActivity extends Activity {
    private static final String EXTRA_TEXT = "text";
    private String text;
    private TextView language;
    private TextView translation;

    public static void start(Context context, String text) {
        // FLAG_ACTIVITY_NEW_TASK lets this start from a context that is not an activity, such as
        // the input service.
        context.startActivity(new Intent(context, FloatTranslateActivity.class).putExtra(EXTRA_TEXT, text)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.float_translate_title);
        text = getIntent().getStringExtra(EXTRA_TEXT);
        LinearLayout column = new LinearLayout(this);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setPadding(48, 32, 48, 32);
        TextView original = new TextView(this);
        original.setText(text);
        column.addView(original);
        language = new TextView(this);
        language.setPadding(0, 24, 0, 24);
        language.setOnClickListener(v -> {
            TranslateManager.getInstance().nextTarget(null);
            translate();
        });
        column.addView(language);
        translation = new TextView(this);
        translation.setTextSize(20);
        column.addView(translation);
        setContentView(column);
        translate();
    }

    private void translate() {
        String target = TranslateManager.getInstance().getTarget();
        // Locale.ROOT keeps the upper-casing the same in every locale, so "it" shows as "IT" even
        // under a Turkish locale.
        language.setText("\u2192 " + target.toUpperCase(Locale.ROOT));
        translation.setText(R.string.translate_loading);
        // The source language is left to detection by passing "auto".
        TranslateManager.getInstance().translate(text, "auto", target, translation::setText,
                error -> translation.setText(R.string.translate_failed));
    }

    @Override
    protected void onDestroy() {
        TranslateManager.reset();
        super.onDestroy();
    }
}
