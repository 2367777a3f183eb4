package com.lorrelix.skin.search;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.lorrelix.baselibrary.base.BaseActivity;

public class SkinSearchActivity extends BaseActivity {
    public static void start(Context context) {
        throw new UnsupportedOperationException("GAP");
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        throw new UnsupportedOperationException("GAP");
    }
}
