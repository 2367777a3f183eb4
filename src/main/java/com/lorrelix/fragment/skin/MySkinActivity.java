package com.lorrelix.fragment.skin;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.lorrelix.baselibrary.base.BaseActivity;

public class MySkinActivity extends BaseActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        throw new UnsupportedOperationException("GAP");
    }
}
