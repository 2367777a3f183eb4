package com.lorrelix.gleffect;

public class GlEffectHelper {

    public static boolean isPaused() {
        throw new UnsupportedOperationException("GAP");
    }

    public static void reset() {
        throw new UnsupportedOperationException("GAP");
    }

    public static void resume() {
        throw new UnsupportedOperationException("GAP");
    }
}
