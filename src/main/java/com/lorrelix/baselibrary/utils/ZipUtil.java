/*
 * Extracts zip archives into a directory, streaming each entry through one 8 KB buffer. The path
 * overload and unzipStream both end in the same loop, which reports any I/O failure as false
 * instead of throwing.
 */
package com.lorrelix.baselibrary.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipUtil {

    /** Extracts every entry under destDir; existing files are kept unless overwrite. False on a read/write error. */
    public static boolean unzip(InputStream in, String destDir, boolean overwrite) {
        byte[] buffer = new byte[8192];
        // Closing the ZipInputStream also closes the stream it wraps, including the
        // FileInputStream opened by the path overload.
        try (ZipInputStream zip = new ZipInputStream(in)) {
            ZipEntry entry;
            while ((entry = zip.getNextEntry()) != null) {
                File file = new File(destDir, entry.getName());
                // Directory entries only create folders and write no data.
                if (entry.isDirectory()) {
                    file.mkdirs();
                    continue;
                }
                // With overwrite false, a file that already exists is left as it is and its
                // entry's data is skipped.
                if (file.exists() && !overwrite) {
                    continue;
                }
                // Parent folders are made here because an entry can come before any directory
                // entry for its folder.
                file.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(file)) {
                    int n;
                    // read stops at the end of the current entry, so each file receives only its
                    // own bytes.
                    while ((n = zip.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                    }
                }
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public static boolean unzip(String zipPath, String destDir) {
        try {
            // Always overwrites. A missing archive raises FileNotFoundException, an IOException,
            // so the result is false.
            return unzip(new java.io.FileInputStream(zipPath), destDir, true);
        } catch (IOException e) {
            return false;
        }
    }

    public static boolean unzipStream(InputStream in, String destDir, boolean overwrite) {
        return unzip(in, destDir, overwrite);
    }
}
