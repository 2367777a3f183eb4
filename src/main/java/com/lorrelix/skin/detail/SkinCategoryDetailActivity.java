package com.lorrelix.skin.detail;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.lorrelix.baselibrary.base.BaseActivity;

public class SkinCategoryDetailActivity extends BaseActivity {
    public static void start(Activity activity, String title, int keyboardId, String from) {
        throw new UnsupportedOperationException("GAP");
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        throw new UnsupportedOperationException("GAP");
    }
}
