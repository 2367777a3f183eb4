/*
 * Carries a glide step's codes, an int type and an extra-character list that starts empty.
 */
package com.lorrelix.keyboard.slide;

import java.util.ArrayList;
import java.util.List;

public class SlideSegment {
    public int type;
    public int[] codes;
    public List<Character> extras = new ArrayList<>();

    public SlideSegment(int[] codes, int type) {
        this.codes = codes;
        this.type = type;
    }
}
