package com.lorrelix.keyboard.slide;

import com.lorrelix.keyboard.Keyboard;

import java.util.ArrayList;
import java.util.List;
import java.util.function.IntPredicate;

/** Turns a glide's points into the keys it crossed, one segment per key, each key sent to the engine once. */
public class SlideManager {
    public static int slideCount;
    public static boolean pendingSlide;
    public static boolean slideReady;
    private static final List<Integer> traced = new ArrayList<>();
    private static int sent;

    /** The keys not sent yet; a preview holds back the key under the finger, the batch sends it too. */
    public static List<SlideSegment> buildSegments(List<Keyboard.Key> keys, BatchPointers pointers, boolean batch, IntPredicate filter) {
        traced.clear();
        for (int[] p : pointers.points) {
            for (Keyboard.Key key : keys) {
                if (p[0] >= key.x && p[0] < key.x + key.width && p[1] >= key.y && p[1] < key.y + key.height) {
                    int code = key.codes[0];
                    if (filter.test(code) && (traced.isEmpty() || traced.get(traced.size() - 1) != code)) {
                        traced.add(code);
                    }
                    break;
                }
            }
        }
        slideCount = traced.size();
        List<SlideSegment> segments = new ArrayList<>();
        int end = batch ? traced.size() : traced.size() - 1;
        for (; sent < end; sent++) {
            segments.add(new SlideSegment(new int[]{traced.get(sent)}, 1));
        }
        return segments;
    }

    public static SlideSegment newSegment() {
        return new SlideSegment(new int[]{traced.get(traced.size() - 1)}, 1);
    }

    public static void reset() {
        slideCount = 0;
        sent = 0;
    }

    public static char toChar(int code) {
        return (char) code;
    }
}
