package com.lorrelix.baselibrary.utils;

import android.content.Context;

public class ChannelUtil {

    public static String getChannel(Context context) {
        throw new UnsupportedOperationException("GAP");
    }
}
