/*
 * Wraps native libraries that turn Latin text into Arabic candidates. The static block loads "fst"
 * and then "latin2arabic", falling back to ReLinker if the system loader fails. loadData opens two
 * asset indexes and sets a target index path under the app's files directory. It then hands each
 * asset to the native side as a file descriptor, offset and length. getCandidates then looks up
 * the Latin key and collects every result for the index it finds.
 */
package com.lantarex.ime;

import android.content.Context;
import android.content.res.AssetFileDescriptor;

import com.getkeepsafe.relinker.ReLinker;
import com.lorrelix.baseapp.BaseApp;
import com.lorrelix.baselibrary.utils.PrefsUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class Latin2Arabic {

    private static final String LIB_NAME = "latin2arabic";
    private static final String LATIN_INDEX_ASSET = "transliterate_latin.png";
    private static final String ARABIC_INDEX_ASSET = "transliterate_arabic.png";

    static {
        try {
            System.loadLibrary("fst");
            System.loadLibrary(LIB_NAME);
        } catch (UnsatisfiedLinkError e) {
            ReLinker.loadLibrary(BaseApp.instance, "fst");
            ReLinker.loadLibrary(BaseApp.instance, LIB_NAME);
        }
    }

    private static final native int nativeFind(String key);

    private static final native String nativeGetResult(int index, int pos);

    private static final native int nativeGetResultCount(int index);

    private static final native boolean nativeReset();

    private static final native boolean nativeLoadLatinFd(int fd, long offset, long len);

    private static final native boolean nativeLoadArabicFd(int fd, long offset, long len);

    private static final native void nativeSetTargetIndexFileName(String fileName);


    private static final int findIndex(String key) {
        return nativeFind(key);
    }

    private static final String getResult(int index, int pos) {
        return nativeGetResult(index, pos);
    }

    private static final int getResultCount(int index) {
        return nativeGetResultCount(index);
    }

    public static final List<String> getCandidates(String latin) {
        List<String> list = new ArrayList<>();
        try {
            int index = findIndex(latin);
            // A negative index means no match and a negative count means no results; both leave
            // the list empty.
            if (index >= 0) {
                int count = getResultCount(index);
                if (count >= 0) {
                    for (int i = 0; i < count; i++) {
                        String str = getResult(index, i);
                        list.add(str);
                    }
                }
            }
        } catch (Throwable e) {
            // Any Throwable, such as a missing native method, is printed, and the results gathered
            // so far are returned.
            e.printStackTrace();
        }
        return list;
    }

    public static boolean loadData(Context context) {
        AssetFileDescriptor latinFd = null;
        AssetFileDescriptor arabicFd = null;
        try {
            // openFd works only for assets stored uncompressed in the APK; the native loaders get
            // the raw descriptor along with the asset's start offset and length.
            latinFd = context.getAssets().openFd(LATIN_INDEX_ASSET);
            arabicFd = context.getAssets().openFd(ARABIC_INDEX_ASSET);
            File dir = new File(context.getFilesDir(), LIB_NAME);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            String targetIndexPath = dir.getAbsolutePath() + File.separator + LIB_NAME;
            // Index files written by older versions are discarded once
            if (PrefsUtil.getInt(context, "LATIN2ARABIC_VER", 0) < 1) {
                File oldFile = new File(targetIndexPath);
                if (oldFile.exists()) {
                    oldFile.delete();
                }
                // Version 1 is stored after the check, so the old file is deleted on the first run
                // only.
                PrefsUtil.putInt(context, "LATIN2ARABIC_VER", 1);
            }
            nativeSetTargetIndexFileName(targetIndexPath);
            boolean loadLatin = nativeLoadLatinFd(latinFd.getParcelFileDescriptor().getFd(),
                    latinFd.getStartOffset(), latinFd.getLength());
            boolean loadArabic = nativeLoadArabicFd(arabicFd.getParcelFileDescriptor().getFd(),
                    arabicFd.getStartOffset(), arabicFd.getLength());

            // True only if both indexes load. Any failure, including a missing asset, returns
            // false, and in every case both descriptors are closed after the native calls.
            return loadLatin && loadArabic;
        } catch (Throwable throwable) {
            return false;

        } finally {
            if (latinFd != null) {
                try {
                    latinFd.close();
                } catch (Exception ignored) {
                }
            }
            if (arabicFd != null) {
                try {
                    arabicFd.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

}
