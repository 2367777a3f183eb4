package com.lorrelix.keyboard.slide;

import com.lorrelix.keyboard.Keyboard;

import java.util.List;
import java.util.function.IntPredicate;

public class SlideManager {
    public static int slideCount;
    public static boolean pendingSlide;
    public static boolean slideReady;

    public static List<SlideSegment> buildSegments(List<Keyboard.Key> keys, BatchPointers pointers, boolean batch, IntPredicate filter) {
        throw new UnsupportedOperationException("GAP");
    }

    public static SlideSegment newSegment() {
        throw new UnsupportedOperationException("GAP");
    }

    public static void reset() {
        throw new UnsupportedOperationException("GAP");
    }

    public static char toChar(int code) {
        throw new UnsupportedOperationException("GAP");
    }
}
