package com.lorrelix.util;

public class ImeCodeUtil {

    /** The file a keyboard's custom dictionary of this type is saved to (the one it is loaded from). */
    public static String getTypeKey(int imeCode, int type) {
        return CustomDictUtil.getDictPath(imeCode, type);
    }
}
