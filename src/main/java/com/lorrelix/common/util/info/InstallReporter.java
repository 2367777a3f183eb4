package com.lorrelix.common.util.info;

import android.content.Context;

public class InstallReporter {

    public static InstallReporter get(Context context) {
        throw new UnsupportedOperationException("GAP");
    }

    public void report(int source) {
        throw new UnsupportedOperationException("GAP");
    }
}
