package com.lorrelix.softkeyboard.translate;

import android.content.Context;
import android.graphics.PixelFormat;
import android.provider.Settings;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.TextView;

/** Translates copied text in a floating bubble; a tap on the bubble opens the floating translator. */
public class TapTranslate {
    private static TapTranslate instance;
    private final Context context;
    private TextView bubble;

    private TapTranslate(Context context) {
        this.context = context;
    }

    public static synchronized TapTranslate getInstance(Context context) {
        if (instance == null) {
            instance = new TapTranslate(context.getApplicationContext());
        }
        return instance;
    }

    public static void dismiss() {
        if (instance != null && instance.bubble != null) {
            ((WindowManager) instance.context.getSystemService(Context.WINDOW_SERVICE)).removeView(instance.bubble);
            instance.bubble = null;
        }
    }

    public static void disable() {
        dismiss();
    }

    /** The bubble keeps to the top of the screen by its gravity; a rotation has nothing to move. */
    public static void onConfigurationChanged(Context context) {
    }

    /** The translation shows where the app may draw over other apps; a text the server cannot translate shows none. */
    public void translate(String text) {
        TranslateManager.getInstance().setFromPaste(true);
        TranslateManager.getInstance().translate(text, "auto", TranslateManager.getInstance().getTarget(),
                result -> show(text, result), error -> dismiss());
    }

    private void show(String text, String translation) {
        dismiss();
        if (!Settings.canDrawOverlays(context)) {
            return;
        }
        bubble = new TextView(context);
        bubble.setText(translation);
        bubble.setTextColor(0xFFFFFFFF);
        bubble.setBackgroundColor(0xE0282C34);
        bubble.setTextSize(16);
        bubble.setPadding(32, 16, 32, 16);
        bubble.setOnClickListener(v -> {
            dismiss();
            FloatTranslateActivity.start(context, text);
        });
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(-2, -2,
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        params.y = 200;
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).addView(bubble, params);
    }
}
