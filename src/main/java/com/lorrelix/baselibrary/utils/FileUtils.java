/*
 * Deletes and copies files and directory trees, and bundles small checks: status bar height, empty
 * strings or lists, and whether a location provider is on. deleteFile, deleteDirectory and
 * clearDirectory call one another to recurse. A directory is emptied entry by entry and then
 * removed, while a symbolic link to a directory, detected by isSymlink, is removed without
 * touching the contents of its target.
 */
package com.lorrelix.baselibrary.utils;

import android.content.Context;
import android.location.LocationManager;

import androidx.annotation.NonNull;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

public class FileUtils {
    public static void clearDirectory(final File directory) throws IOException {
        if (!directory.exists()) {
            String message = directory + " does not exist";
            throw new IllegalArgumentException(message);
        }
        if (!directory.isDirectory()) {
            String message = directory + " is not a directory";
            throw new IllegalArgumentException(message);
        }
        File[] files = directory.listFiles();
        // listFiles returns null on an I/O error or missing permission, which is reported here as
        // an IOException.
        if (files == null) {
            throw new IOException("Failed to list contents of " + directory);
        }
        // Deletion carries on after a failure; only the last IOException is rethrown, after every
        // entry has been tried.
        IOException exception = null;
        for (File file : files) {
            try {
                deleteFile(file);
            } catch (IOException ioe) {
                exception = ioe;
            }
        }
        if (null != exception) {
            throw exception;
        }
    }

    public static boolean copyFile(File srcFile, File desFile) {
        InputStream is = null;
        OutputStream os = null;
        try {
            // The destination is created if missing and otherwise overwritten from the start.
            if (!desFile.exists()) {
                desFile.createNewFile();
            }
            is = new FileInputStream(srcFile);
            os = new FileOutputStream(desFile);
            byte[] buffer = new byte[4096];
            int length;
            // Copies in 4096-byte chunks until read returns -1 at end of file.
            while ((length = is.read(buffer)) > 0) {
                os.write(buffer, 0, length);
            }
            os.flush();
            return true;
        } catch (Exception e) {
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }

    public static void deleteDirectory(final File directory) throws IOException {
        // A missing directory is not an error here, unlike in clearDirectory, which throws.
        if (!directory.exists()) {
            return;
        }
        // A symlinked directory is not emptied, so only the link goes and the target's files stay.
        if (!isSymlink(directory)) {
            clearDirectory(directory);
        }
        if (!directory.delete()) {
            String message =
                    "Unable to delete directory " + directory + ".";
            throw new IOException(message);
        }
    }

    public static void deleteFile(final File file) throws IOException {
        if (file.isDirectory()) {
            deleteDirectory(file);
        } else {
            // Existence is checked before deleting so that failures can be told apart: a missing
            // file gives FileNotFoundException, any other failure a plain IOException.
            final boolean filePresent = file.exists();
            if (!file.delete()) {
                if (!filePresent) {
                    throw new FileNotFoundException("File does not exist: " + file);
                }
                String message =
                        "Unable to delete file: " + file;
                throw new IOException(message);
            }
        }
    }

    public static int getStatusBarHeight(Context context) {
        int result = 0;
        // Looks up the platform's status_bar_height dimen and returns 0 when it is absent.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    public static boolean isStringEmpty(String text) {
        return text == null || text.length() <= 0;
    }

    public static boolean isListEmpty(List list) {
        return list == null || list.size() <= 0;
    }

    public static boolean isLocationEnabled(@NonNull Context context) {
        try {
            LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            // True when either GPS or network location is on; any exception, such as a missing
            // service, gives false.
            return lm.isProviderEnabled(LocationManager.GPS_PROVIDER)
                    || lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isSymlink(final File file) throws IOException {
        if (file == null) {
            throw new NullPointerException("File must not be null");
        }
        File fileInCanonicalDir = file;
        // Only the parent path is made canonical, so links higher up resolve on both sides and
        // only the last path component can make the canonical and absolute paths differ.
        if (file.getParent() != null) {
            File canonicalDir = file.getParentFile().getCanonicalFile();
            fileInCanonicalDir = new File(canonicalDir, file.getName());
        }
        return !fileInCanonicalDir.getCanonicalFile().equals(fileInCanonicalDir.getAbsoluteFile());
    }
}
