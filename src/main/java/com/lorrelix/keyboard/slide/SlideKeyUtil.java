package com.lorrelix.keyboard.slide;

import com.lorrelix.keyboard.Keyboard;

import java.util.function.IntPredicate;

public class SlideKeyUtil {

    public static char[] getCharKeys(Keyboard keyboard, IntPredicate filter) {
        throw new UnsupportedOperationException("GAP");
    }

    public static double[] getCharCenters(Keyboard keyboard, IntPredicate filter) {
        throw new UnsupportedOperationException("GAP");
    }

    public static short[] getCharCodes(Keyboard keyboard, IntPredicate filter) {
        throw new UnsupportedOperationException("GAP");
    }

    public static String[] getStringKeys(Keyboard keyboard, IntPredicate filter) {
        throw new UnsupportedOperationException("GAP");
    }

    public static double[] getStringCenters(Keyboard keyboard, IntPredicate filter) {
        throw new UnsupportedOperationException("GAP");
    }

    public static int[] getStringCodes(Keyboard keyboard, IntPredicate filter) {
        throw new UnsupportedOperationException("GAP");
    }
}
