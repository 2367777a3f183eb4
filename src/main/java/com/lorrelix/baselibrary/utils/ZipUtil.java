package com.lorrelix.baselibrary.utils;

import java.io.InputStream;

public class ZipUtil {

    public static boolean unzip(InputStream in, String destDir, boolean overwrite) {
        throw new UnsupportedOperationException("GAP");
    }

    public static boolean unzip(String zipPath, String destDir) {
        throw new UnsupportedOperationException("GAP");
    }

    public static boolean unzipStream(InputStream in, String destDir, boolean overwrite) {
        throw new UnsupportedOperationException("GAP");
    }
}
