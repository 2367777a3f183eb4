package com.lorrelix.baseapp;

import android.content.Context;
import android.graphics.Point;

import com.facebook.device.yearclass.YearClass;
import com.lorrelix.gleffect.GlEffect;
import com.lorrelix.gleffect.surface.SurfaceGlEffect;

import effect.FloatingHelper;

import render.GlRenderer;
import render.Renderer;

public class GlEffectManager {
    public static int yearClass;
    public static GlEffect glEffect;
    public static String effectPath = "";

    public static Renderer createRenderer(Context context) {
        return yearClass <= 2013 ? null : new GlRenderer(context);
    }

    public static void init(Context context) {
        yearClass = YearClass.get(context);
        if (yearClass > 2013) {
            glEffect = new SurfaceGlEffect();
        }
        if (glEffect != null) {
            glEffect.init(context);
        }
    }

    public static boolean isGlEnabled() {
        return false;
    }

    public static Point measureSize(int candidateViewHeight, int moreRawHeight, int kbViewRawHeight) {
        return glEffect != null ?
                glEffect.measure(candidateViewHeight, moreRawHeight, kbViewRawHeight) : new Point();
    }

    public static Point measureSizeFromPath(String path) {
        return glEffect != null ? glEffect.measureFromPath(path) : new Point();
    }

    /** The floating GL effect of the skin; none while GL effects are off. */
    public static FloatingHelper create(Context context) {
        return isGlEnabled() ? new FloatingHelper() : null;
    }

    public static void setEffectPath(String path) {
        effectPath = path;
    }

    /** The stand-in renderer draws in view coordinates, Y down. */
    public static boolean isFlipped() {
        return false;
    }

    /** The centre of a candidate area of the given width and height at the bottom of a view of the given height. */
    public static Point getPosition(int width, int height, int candidateHeight) {
        return new Point(width / 2, height - candidateHeight / 2);
    }
}
