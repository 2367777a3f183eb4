package com.lorrelix.util;

public class CustomDictUtil {

    /** The custom dictionary of type codeIndex (0..2) of a keyboard: <filesDir>/custom_dict/<code>_<index>. */
    public static String getDictPath(int keyboardCode, int codeIndex) {
        java.io.File dir = new java.io.File(com.lorrelix.baseapp.BaseApp.instance.getFilesDir(), "custom_dict");
        dir.mkdirs();
        return new java.io.File(dir, keyboardCode + "_" + codeIndex).getAbsolutePath();
    }
}
