package com.lorrelix.ime.util;

import android.util.Pair;

import java.util.List;

public class KeyPairUtil {

    /** Keys that share one position on a layout; none of the shipped layouts has any. */
    public static List<Pair<Short, char[]>> getPairs(String layoutName) {
        return java.util.Collections.emptyList();
    }
}
