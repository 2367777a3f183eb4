/*
 * Reads stored counters and the install channel; getCount gives 0 for a key that was never
 * written.
 */
package com.lorrelix.util;

import com.lorrelix.baseapp.BaseApp;
import com.lorrelix.baselibrary.utils.ChannelUtil;
import com.lorrelix.baselibrary.utils.PrefsUtil;

public class CountStore {

    public static int getCount(String key) {
        return PrefsUtil.getInt(key, 0);
    }

    public static String getChannel() {
        return ChannelUtil.getChannel(BaseApp.instance);
    }
}
