package com.lorrelix.common.util.info;

import android.content.Context;

public class InfoUtil {

    /** Who shares the app: the task account, which an invite link names as its "invitedby". */
    public static String getAppInfo(Context context) {
        return com.lorrelix.gifts.TaskAccountUtil.getInstance().getAccountId();
    }
}
