package com.lorrelix;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.lorrelix.baselibrary.base.BaseActivity;

public class MainActivity extends BaseActivity {
    public boolean isTabSelected(int tab) {
        throw new UnsupportedOperationException("GAP");
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        throw new UnsupportedOperationException("GAP");
    }
}
