package com.lorrelix.ime.slide;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

/** Glide typing settings screen. */
public class SlideSettingActivity extends AppCompatActivity {

    public static void start(Context context) {
        throw new UnsupportedOperationException("GAP");
    }
}
