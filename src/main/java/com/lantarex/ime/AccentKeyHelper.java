package com.lantarex.ime;

import android.util.Pair;

import java.text.Normalizer;

public class AccentKeyHelper {
    /** Penalty of a neighbour key; an accented form of the key itself costs nothing. */
    private static final int NEIGHBOR_PENALTY = 15;

    public static Pair<String[], int[]> splitNeighborKeys(String key, String neighbors) {
        String chars = neighbors == null ? "" : neighbors.replace(key, "");
        String[] keys = new String[chars.length()];
        int[] weights = new int[chars.length()];
        for (int i = 0; i < chars.length(); i++) {
            keys[i] = String.valueOf(chars.charAt(i));
            weights[i] = base(keys[i]).equals(base(key)) ? 0 : NEIGHBOR_PENALTY;
        }
        return new Pair<>(keys, weights);
    }

    /** The slide keys with one code per key (sub-keys appended later get 0). */
    public static Pair<String, short[]> buildAccentedKeys(String keys) {
        short[] codes = new short[keys.length()];
        java.util.Arrays.fill(codes, (short) 1);
        return new Pair<>(keys, codes);
    }

    private static String base(String key) {
        return Normalizer.normalize(key.toLowerCase(), Normalizer.Form.NFD).substring(0, 1);
    }
}
