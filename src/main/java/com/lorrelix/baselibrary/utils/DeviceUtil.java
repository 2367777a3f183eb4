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

    /** The user's own skins, one folder each: files/customSkin/, ending with "/". */
    public static String getCustomSkinDir(Context context) {
        return context.getFilesDir().getAbsolutePath() + "/customSkin/";
    }

    public static void moveContents(File dest, File src) {
        mergeDir(dest, src);
    }

    /** Moves a file to dest (replacing it); false when it could not be moved. */
    public static boolean moveFile(File src, File dest) {
        return src.renameTo(dest);
    }

    /** Moves every file of src into dest (replacing files of the same path), then removes src. */
    public static void mergeDir(File dest, File src) {
        File[] files = src.listFiles();
        if (files != null) {
            for (File file : files) {
                File target = new File(dest, file.getName());
                if (file.isDirectory()) {
                    target.mkdirs();
                    mergeDir(target, file);
                } else {
                    target.delete();
                    file.renameTo(target);
                }
            }
        }
        deleteDir(src);
    }

    /** Copies the file src to dest, replacing it; a file that cannot be read is skipped. */
    public static void copyFile(File src, File dest) {
        try (InputStream in = new java.io.FileInputStream(src)) {
            saveStream(dest.getParentFile(), dest.getName(), in);
        } catch (IOException ignored) {
        }
    }

    /** Copies the files of src into dest; an existing file is replaced only with overwrite. */
    public static void copyDir(File dest, File src, boolean overwrite) {
        File[] files = src.listFiles();
        if (files == null) {
            return;
        }
        dest.mkdirs();
        for (File file : files) {
            File target = new File(dest, file.getName());
            if (file.isDirectory()) {
                copyDir(target, file, overwrite);
            } else if (overwrite || !target.exists()) {
                try (java.io.InputStream in = new java.io.FileInputStream(file)) {
                    saveStream(dest, file.getName(), in);
                } catch (IOException ignored) {
                }
            }
        }
    }

    /** Copies the folder src into dest (as dest/src's name). */
    public static void copyDirInto(File dest, File src, boolean overwrite) {
        copyDir(new File(dest, src.getName()), src, overwrite);
    }

    /** Deletes a file, or a folder with everything in it. */
    public static void deleteFile(File file) {
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) {
                deleteFile(f);
            }
        }
        file.delete();
    }

    public static void deleteDir(File dir) {
        deleteFile(dir);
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

    /** Writes the bitmap to dir/name as a PNG; a failed write leaves no complete file. */
    public static void saveBitmap(File dir, String name, Bitmap bitmap) {
        dir.mkdirs();
        File file = new File(dir, name);
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            file.delete();
        }
    }
}
