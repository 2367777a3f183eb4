package com.lorrelix.setting.permission;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.lorrelix.baselibrary.base.BaseActivity;

public class PermissionRequestActivity extends BaseActivity {
    public static void requestPermission(String permission, boolean force) {
        throw new UnsupportedOperationException("GAP");
    }

    public static void request(String permission, String title, String hint) {
        throw new UnsupportedOperationException("GAP");
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        throw new UnsupportedOperationException("GAP");
    }
}
