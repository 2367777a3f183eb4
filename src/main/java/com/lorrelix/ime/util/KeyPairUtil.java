package com.lorrelix.ime.util;

import android.util.Pair;

import java.util.List;

public class KeyPairUtil {

    public static List<Pair<Short, char[]>> getPairs(String layoutName) {
        throw new UnsupportedOperationException("GAP");
    }
}
