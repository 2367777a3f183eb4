package com.lorrelix.customskin;

import android.graphics.Typeface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lorrelix.baselibrary.base.BaseActivity;
import com.lorrelix.customskin.font.FontFragment;

public class CustomSkinActivity extends BaseActivity implements FontFragment.FontSelectListener {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        throw new UnsupportedOperationException("GAP");
    }

    public void applyColor(int position, boolean refresh) {
        throw new UnsupportedOperationException("GAP");
    }

    @Override
    public void onTypefaceSelected(@NonNull Typeface typeface) {
        throw new UnsupportedOperationException("GAP");
    }
}
