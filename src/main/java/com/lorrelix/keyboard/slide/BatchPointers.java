package com.lorrelix.keyboard.slide;

import java.util.ArrayList;
import java.util.List;

/** The points a finger passed over while gliding, in keyboard coordinates. */
public class BatchPointers {
    public final List<int[]> points = new ArrayList<>();

    public void add(int x, int y) {
        points.add(new int[]{x, y});
    }
}
