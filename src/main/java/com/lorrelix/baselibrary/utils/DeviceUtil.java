package com.lorrelix.baselibrary.utils;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.InputStream;

public class DeviceUtil {

    public static String getDeviceInfo(Context context) {
        throw new UnsupportedOperationException("GAP");
    }

    public static String getSkinRootPath(Context context) {
        throw new UnsupportedOperationException("GAP");
    }

    public static String getCustomSkinDir(Context context) {
        throw new UnsupportedOperationException("GAP");
    }

    public static void moveContents(File dest, File src) {
        throw new UnsupportedOperationException("GAP");
    }

    public static boolean moveFile(File src, File dest) {
        throw new UnsupportedOperationException("GAP");
    }

    public static void mergeDir(File dest, File src) {
        throw new UnsupportedOperationException("GAP");
    }

    public static void copyFile(File src, File dest) {
        throw new UnsupportedOperationException("GAP");
    }

    public static void copyDir(File dest, File src, boolean overwrite) {
        throw new UnsupportedOperationException("GAP");
    }

    public static void copyDirInto(File dest, File src, boolean overwrite) {
        throw new UnsupportedOperationException("GAP");
    }

    public static void deleteFile(File file) {
        throw new UnsupportedOperationException("GAP");
    }

    public static void deleteDir(File dir) {
        throw new UnsupportedOperationException("GAP");
    }

    public static void saveStream(File dir, String name, InputStream in) {
        throw new UnsupportedOperationException("GAP");
    }

    public static void saveBitmap(File dir, String name, Bitmap bitmap) {
        throw new UnsupportedOperationException("GAP");
    }
}
