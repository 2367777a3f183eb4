/*
 * Picks keys out of a Keyboard and turns them into parallel arrays of characters, codes, strings
 * and centre points. Every public method goes through slideKeys, so all the arrays follow the
 * keyboard's key order and index i in each refers to the same key. Each call scans the keyboard
 * again.
 */
package com.lorrelix.keyboard.slide;

import com.lorrelix.keyboard.Keyboard;

import java.util.ArrayList;
import java.util.List;
import java.util.function.IntPredicate;

public class SlideKeyUtil {

    public static char[] getCharKeys(Keyboard keyboard, IntPredicate filter) {
        List<Keyboard.Key> keys = slideKeys(keyboard, filter);
        char[] chars = new char[keys.size()];
        for (int i = 0; i < chars.length; i++) {
            // The cast keeps only the low 16 bits, so a code of 0x1F600 comes out as 0xF600;
            // getStringKeys keeps such codes whole.
            chars[i] = (char) keys.get(i).codes[0];
        }
        return chars;
    }

    public static double[] getCharCenters(Keyboard keyboard, IntPredicate filter) {
        return getStringCenters(keyboard, filter);
    }

    public static short[] getCharCodes(Keyboard keyboard, IntPredicate filter) {
        List<Keyboard.Key> keys = slideKeys(keyboard, filter);
        short[] codes = new short[keys.size()];
        for (int i = 0; i < codes.length; i++) {
            // The short cast wraps codes above 32767, e.g. 40000 becomes -25536.
            codes[i] = (short) keys.get(i).codes[0];
        }
        return codes;
    }

    private static List<Keyboard.Key> slideKeys(Keyboard keyboard, IntPredicate filter) {
        List<Keyboard.Key> keys = new ArrayList<>();
        for (Keyboard.Key key : keyboard.getKeys()) {
            // Keys whose first code is 0 or less are dropped before the filter is asked, so
            // filters only ever see positive codes.
            if (key.codes[0] > 0 && filter.test(key.codes[0])) {
                keys.add(key);
            }
        }
        return keys;
    }

    public static String[] getStringKeys(Keyboard keyboard, IntPredicate filter) {
        return slideKeys(keyboard, filter).stream().map(k -> new String(Character.toChars(k.codes[0]))).toArray(String[]::new);
    }

    /** x and y of each key's centre, in pairs. */
    public static double[] getStringCenters(Keyboard keyboard, IntPredicate filter) {
        List<Keyboard.Key> keys = slideKeys(keyboard, filter);
        double[] centers = new double[keys.size() * 2];
        for (int i = 0; i < keys.size(); i++) {
            centers[2 * i] = keys.get(i).centerX();
            centers[2 * i + 1] = keys.get(i).centerY();
        }
        return centers;
    }

    public static int[] getStringCodes(Keyboard keyboard, IntPredicate filter) {
        return slideKeys(keyboard, filter).stream().mapToInt(k -> k.codes[0]).toArray();
    }
}
