package com.lorrelix.setting;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.lorrelix.baselibrary.base.BaseActivity;

public class EnginePredictActivity extends BaseActivity {
    public static void launch(Context context, boolean fromSetting, String from) {
        throw new UnsupportedOperationException("GAP");
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        throw new UnsupportedOperationException("GAP");
    }
}
