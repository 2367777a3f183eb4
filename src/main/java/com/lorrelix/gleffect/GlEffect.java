/*
 * Sizing contract for a GL effect: initialised with a context, then measured from view heights or
 * from an image file.
 */
package com.lorrelix.gleffect;

import android.content.Context;
import android.graphics.Point;

public interface GlEffect {

    void init(Context context);

    Point measure(int candidateViewHeight, int moreRawHeight, int kbViewRawHeight);

    Point measureFromPath(String path);
}
