/*
 * Static setup for the express maker module: the image loader given to init and the two working
 * folders set by setWorkDirs. These are kept in package-visible statics so classes in this package
 * can read them.
 */
package com.lorrelix.expressmaker;

import android.content.Context;

import java.io.File;

public class ExpressMaker {
    static ExpressImageLoader imageLoader;
    static File makerDir;
    static File imageEditorDir;

    public static void init(Context context, ExpressImageLoader imageLoader) {
        ExpressMaker.imageLoader = imageLoader;
    }

    /**
     * Returns null until setWorkDirs has run.
     */
    public static File getMakerDir() {
        return makerDir;
    }

    /** Where made emoji and edited images are written; both folders are created. */
    public static void setWorkDirs(String makerDir, String imageEditorDir) {
        ExpressMaker.makerDir = new File(makerDir);
        ExpressMaker.imageEditorDir = new File(imageEditorDir);
        ExpressMaker.makerDir.mkdirs();
        ExpressMaker.imageEditorDir.mkdirs();
    }
}
