package com.lorrelix.quicktext;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

public class QuickTextSortActivity extends AppCompatActivity {

    public static void launch(Context context) {
        throw new UnsupportedOperationException("GAP");
    }
}
