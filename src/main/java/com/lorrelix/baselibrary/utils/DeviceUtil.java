package com.lorrelix.baselibrary.utils;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DeviceUtil {

    public static String getDeviceInfo(Context context) {
        return android.os.Build.MANUFACTURER + "_" + android.os.Build.MODEL;
    }

    /** Installed skins, one folder each: files/skins/, ending with "/". */
    public static String getSkinRootPath(Context context) {
        return context.getFilesDir().getAbsolutePath() + "/skins/";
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

    /** Writes the stream to dir/name; a failed write leaves no complete file. */
    public static void saveStream(File dir, String name, InputStream in) {
        dir.mkdirs();
        File file = new File(dir, name);
        try (OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            file.delete();
        }
    }

    public static void saveBitmap(File dir, String name, Bitmap bitmap) {
        throw new UnsupportedOperationException("GAP");
    }
}
