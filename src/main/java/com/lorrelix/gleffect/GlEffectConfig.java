package com.lorrelix.gleffect;

import com.lorrelix.baselibrary.utils.PrefsUtil;

/** The user's GL effect switches, kept in the app's prefs. */
public class GlEffectConfig {
    private static final String PARTICLE_ENABLED = "GL_PARTICLE_ENABLED";

    public static boolean isParticleEnabled() {
        return PrefsUtil.getBoolean(PARTICLE_ENABLED, false);
    }

    public static void setParticleEnabled(boolean enabled) {
        PrefsUtil.putBoolean(PARTICLE_ENABLED, enabled);
    }
}
