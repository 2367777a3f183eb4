package com.lorrelix.setting;

import android.content.Context;

public class InstallReferrerTools {
    public void checkReferrer(Context context) {
        throw new UnsupportedOperationException("GAP");
    }
}
