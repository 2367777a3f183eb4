package com.lorrelix.gleffect;

/** Pause state of the GL effect surface. */
public class GlEffectHelper {
    private static boolean paused;


    public static boolean isPaused() {
        return paused;
    }

    public static void reset() {
        paused = true;
    }

    public static void resume() {
        paused = false;
    }
}
