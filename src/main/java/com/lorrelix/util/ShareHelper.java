package com.lorrelix.util;

public class ShareHelper {

    /** Sharing from the keyboard counts as sharing: the share prompt is not offered again. */
    public static void prepareShare() {
        ShareUtil.updateShareState();
    }
}
