/*
 * Lays the photo out, scaled to fit and centred, in the view. It places the largest frame of
 * height/width ASPECT that fits inside the photo, centred on it. Touch moves shift the frame,
 * clamped to the photo. crop() maps the frame back to bitmap pixels. onSizeChanged must have run
 * after setBitmap before crop() is called, because the image and frame rectangles are only filled
 * there.
 */
package com.lorrelix.customskin;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/** Shows a photo fitted in the view with a keyboard-shaped frame the user drags over it. */
public class CropView extends View {
    /** Keyboard height / width. */
    public static final float ASPECT = 0.7f;
    /**
     * Shared paint, switched between fill for the dim overlay and stroke for the frame border in
     * each onDraw.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The photo's on-screen rectangle. The frame must stay inside it.
     */
    private final RectF image = new RectF();
    private final RectF frame = new RectF();
    private Bitmap bitmap;
    /**
     * Position of the previous touch event, so each move shifts the frame by the finger's delta.
     */
    private float lastX, lastY;

    public CropView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        // requestLayout leads to onSizeChanged only if the size actually changes.
        requestLayout();
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (bitmap == null || w == 0 || h == 0) {
            return;
        }
        // Fit scale. A 2000×1000 bitmap in a 1000×800 view gives min(0.5, 0.8) = 0.5, which is
        // 1000×500 on screen, placed from y = 150 to 650.
        float scale = Math.min(w / (float) bitmap.getWidth(), h / (float) bitmap.getHeight());
        float iw = bitmap.getWidth() * scale, ih = bitmap.getHeight() * scale;
        image.set((w - iw) / 2, (h - ih) / 2, (w + iw) / 2, (h + ih) / 2);
        // Width is limited either by the image width or by the height divided by ASPECT. For
        // 1000×500 that is min(1000, 714.3) = 714.3 wide and 500 high.
        float fw = Math.min(iw, ih / ASPECT), fh = fw * ASPECT;
        frame.set(image.centerX() - fw / 2, image.centerY() - fh / 2, image.centerX() + fw / 2, image.centerY() + fh / 2);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        canvas.drawBitmap(bitmap, null, image, null);
        paint.setStyle(Paint.Style.FILL);
        // The four rectangles above, below, left of and right of the frame darken everything
        // outside it with semi-transparent black.
        paint.setColor(0x99000000);
        canvas.drawRect(image.left, image.top, image.right, frame.top, paint);
        canvas.drawRect(image.left, frame.bottom, image.right, image.bottom, paint);
        canvas.drawRect(image.left, frame.top, frame.left, frame.bottom, paint);
        canvas.drawRect(frame.right, frame.top, image.right, frame.bottom, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4);
        paint.setColor(Color.WHITE);
        canvas.drawRect(frame, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // Limits the shift so the frame edges cannot leave the photo. dx lies between
            // image.left − frame.left (0 or less) and image.right − frame.right (0 or more).
            float dx = Math.max(image.left - frame.left, Math.min(image.right - frame.right, event.getX() - lastX));
            float dy = Math.max(image.top - frame.top, Math.min(image.bottom - frame.bottom, event.getY() - lastY));
            frame.offset(dx, dy);
            invalidate();
        }
        // Updated on every action, including DOWN, so a new drag starts from where the finger
        // lands.
        lastX = event.getX();
        lastY = event.getY();
        return true;
    }

    /** The part of the photo inside the frame, at the photo's own resolution. */
    public Bitmap crop() {
        // One factor serves both axes because the fit scale keeps the photo's aspect. A
        // 1000-pixel-wide display of a 2000-pixel bitmap gives 2.
        float scale = bitmap.getWidth() / image.width();
        Rect src = new Rect(Math.round((frame.left - image.left) * scale), Math.round((frame.top - image.top) * scale),
                Math.round((frame.right - image.left) * scale), Math.round((frame.bottom - image.top) * scale));
        // Clips any overshoot from rounding at the photo's edges before the bitmap is cut.
        src.intersect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        return Bitmap.createBitmap(bitmap, src.left, src.top, src.width(), src.height());
    }
}
