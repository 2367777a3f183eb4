package com.lorrelix.gleffect;

public class GlEffectConfig {

    public static boolean isParticleEnabled() {
        throw new UnsupportedOperationException("GAP");
    }

    public static void setParticleEnabled(boolean enabled) {
        throw new UnsupportedOperationException("GAP");
    }
}
