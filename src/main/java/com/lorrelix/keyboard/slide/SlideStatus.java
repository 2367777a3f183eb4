/*
 * One static flag for whether a glide is under way; it is false at start.
 */
package com.lorrelix.keyboard.slide;

public class SlideStatus {
    public static boolean isSliding;
}
