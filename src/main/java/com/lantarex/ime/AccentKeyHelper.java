package com.lantarex.ime;

import android.util.Pair;

public class AccentKeyHelper {

    public static Pair<String[], int[]> splitNeighborKeys(String key, String neighbors) {
        throw new UnsupportedOperationException("GAP");
    }

    public static Pair<String, short[]> buildAccentedKeys(String keys) {
        throw new UnsupportedOperationException("GAP");
    }
}
