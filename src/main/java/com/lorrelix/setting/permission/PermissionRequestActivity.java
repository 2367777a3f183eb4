/*
 * Starts itself from the application context with the permission name in the intent. In onCreate
 * it asks the system for that one permission, and it finishes as soon as the answer arrives. If
 * the permission is refused and a hint was passed, the hint is shown as a toast first.
 */
package com.lorrelix.setting.permission;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.NonNull;

import androidx.annotation.Nullable;

import com.lorrelix.baseapp.BaseApp;
import com.lorrelix.baselibrary.base.BaseActivity;
import com.lorrelix.baselibrary.utils.toast.ToastUtils;

public class PermissionRequestActivity extends BaseActivity {
    /** Opens this screen over whatever is showing to ask the system for the permission. */
    public static void requestPermission(String permission, boolean force) {
        // NEW_TASK is required because the application context is not an activity.
        BaseApp.instance.startActivity(new Intent(BaseApp.instance, PermissionRequestActivity.class)
                .putExtra("permission", permission).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /** As requestPermission; when the user refuses, the hint tells why the permission is needed. */
    public static void request(String permission, String title, String hint) {
        BaseApp.instance.startActivity(new Intent(BaseApp.instance, PermissionRequestActivity.class)
                .putExtra("permission", permission).putExtra("hint", hint).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Request code 1 is not checked again in onRequestPermissionsResult.
        requestPermissions(new String[]{getIntent().getStringExtra("permission")}, 1);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] results) {
        super.onRequestPermissionsResult(requestCode, permissions, results);
        String hint = getIntent().getStringExtra("hint");
        // results is empty when the request was interrupted, and the length check guards against
        // an index error. A refusal without a hint simply closes the screen.
        if (results.length > 0 && results[0] != PackageManager.PERMISSION_GRANTED && hint != null) {
            ToastUtils.showToast(this, hint);
        }
        // Finishing on every result means this screen never stays open after the system dialog
        // closes.
        finish();
    }
}
