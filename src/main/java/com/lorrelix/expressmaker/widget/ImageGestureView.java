/*
 * Draws one bitmap as large as fits inside the view, keeping its aspect ratio and centring it.
 * setImage swaps the bitmap and requests a redraw.
 */
package com.lorrelix.expressmaker.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/** Shows the image being edited, fitted into the view. */
public class ImageGestureView extends View {
    private Bitmap image;

    public ImageGestureView(Context context) {
        super(context);
    }

    public ImageGestureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImage(Bitmap bitmap) {
        image = bitmap;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (image != null) {
            // The smaller ratio makes the whole image fit. For example, a 200x100 image in a
            // 400x400 view gives min(2, 4) = 2, so it is drawn at 400x200.
            float scale = Math.min((float) getWidth() / image.getWidth(), (float) getHeight() / image.getHeight());
            int w = (int) (image.getWidth() * scale);
            int h = (int) (image.getHeight() * scale);
            // Splits the leftover space evenly. In the example above, left is (400-400)/2 = 0 and
            // top is (400-200)/2 = 100.
            int left = (getWidth() - w) / 2;
            int top = (getHeight() - h) / 2;
            // A null source rect takes the whole bitmap, and the destination rect does the
            // scaling.
            canvas.drawBitmap(image, null, new Rect(left, top, left + w, top + h), null);
        }
    }
}
