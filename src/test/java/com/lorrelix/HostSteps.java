package com.lorrelix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;

/** The host's (the system's and the user's) part of a run: keyboard settings, the picker, reading and saving the screen. */
public final class HostSteps {
    private static final Context APP = ApplicationProvider.getApplicationContext();
    static final String IME_ID = APP.getPackageName() + "/com.lorrelix.ime.SoftKeyboard";

    /** What a phone has and Robolectric's device lacks: free space on its storage (4 GB of 16) and an ANDROID_ID. */
    public static void device() {
        ShadowStatFs.registerStats("/", 4_000_000, 1_000_000, 1_000_000);
        Settings.Secure.putString(APP.getContentResolver(), Settings.Secure.ANDROID_ID, "5c8e1f0a93d27b46");
    }

    /** What the user does in the system's input-method settings: switch the keyboard on. */
    public static void enableKeyboard() {
        InputMethodInfo info = new InputMethodInfo(APP.getPackageName(), "com.lorrelix.ime.SoftKeyboard", "Türkçe Klavye", null);
        InputMethodManager imm = (InputMethodManager) APP.getSystemService(Context.INPUT_METHOD_SERVICE);
        shadowOf(imm).setInputMethodInfoList(Collections.singletonList(info));
        shadowOf(imm).setEnabledInputMethodInfoList(Collections.singletonList(info));
        Settings.Secure.putString(APP.getContentResolver(), Settings.Secure.ENABLED_INPUT_METHODS, IME_ID);
    }

    /** What the user does in the system's input-method picker: choose the keyboard. */
    public static void pickKeyboard() {
        Settings.Secure.putString(APP.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD, IME_ID);
    }

    public static String visibleText(Activity activity) {
        StringBuilder sb = new StringBuilder();
        collect(activity.getWindow().getDecorView(), sb);
        return sb.toString().trim();
    }

    private static void collect(View v, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            sb.append(((TextView) v).getText()).append('\n');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), sb);
        }
    }

    /** Draws the activity's window into target/screens/NAME.png. */
    public static File savePng(Activity activity, String name) throws Exception {
        return savePng(activity.getWindow().getDecorView(), name);
    }

    /** Draws a view (a window's root) into target/screens/NAME.png. */
    public static File savePng(View view, String name) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
