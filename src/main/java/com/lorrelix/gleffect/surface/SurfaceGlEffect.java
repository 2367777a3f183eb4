package com.lorrelix.gleffect.surface;

import android.content.Context;
import android.graphics.Point;

import com.lorrelix.gleffect.GlEffect;

public class SurfaceGlEffect implements GlEffect {
    private Context context;

    @Override
    public void init(Context context) {
        this.context = context;
    }

    @Override
    public Point measure(int candidateViewHeight, int moreRawHeight, int kbViewRawHeight) {
        throw new UnsupportedOperationException("GAP");
    }

    @Override
    public Point measureFromPath(String path) {
        throw new UnsupportedOperationException("GAP");
    }
}
