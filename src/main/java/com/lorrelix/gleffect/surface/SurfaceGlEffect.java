/*
 * Sizes the effect to the screen width by the summed heights of the three given views, or to an
 * image file's pixel bounds. init must run before measure, which reads display metrics from the
 * stored context.
 */
package com.lorrelix.gleffect.surface;

import android.content.Context;
import android.graphics.BitmapFactory;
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
        return new Point(context.getResources().getDisplayMetrics().widthPixels,
                candidateViewHeight + moreRawHeight + kbViewRawHeight);
    }

    @Override
    public Point measureFromPath(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A bounds-only decode reads the size without allocating pixels. outWidth and outHeight
        // are -1 when the file can't be decoded, so max with 0 turns that case into 0x0.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return new Point(Math.max(options.outWidth, 0), Math.max(options.outHeight, 0));
    }
}
