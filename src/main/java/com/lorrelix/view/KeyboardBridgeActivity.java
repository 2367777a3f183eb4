package com.lorrelix.view;

import android.app.Activity;

public class KeyboardBridgeActivity extends Activity {

    public static void openPackage(String packageName) {
        throw new UnsupportedOperationException("GAP");
    }

    public static void launchApp(String packageName) {
        throw new UnsupportedOperationException("GAP");
    }
}
