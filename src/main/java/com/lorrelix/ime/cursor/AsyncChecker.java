package com.lorrelix.ime.cursor;

import com.lorrelix.baselibrary.utils.PrefsUtil;

public class AsyncChecker {

    /** Null while no async state was recorded. */
    public static String getAsyncState() {
        return PrefsUtil.getString("ASYNC_STATE", null);
    }
}
