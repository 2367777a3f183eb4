package com.lorrelix.util;

import com.lorrelix.baseapp.BaseApp;
import com.lorrelix.baselibrary.utils.EventBuilder;

public class DownloadReporter {

    /** One finished download's time and size, e.g. "emoji" with 1.2 s and 40 KB. */
    public static void report(long costMillis, long size, String type) {
        new EventBuilder(BaseApp.instance).setEventName("DownloadSpeed").put(type + "_ms", String.valueOf(costMillis))
                .put(type + "_bytes", String.valueOf(size)).submit();
    }
}
