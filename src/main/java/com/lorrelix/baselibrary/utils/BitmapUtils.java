/*
 * Creates, scales and writes bitmaps. It decodes a file and stretches it to a requested size,
 * draws solid-colour, gradient and tiny thumbnail images, and saves bitmaps as JPEG or PNG. JPEG
 * and generated images are handed to DeviceUtil for the write, while savePng opens and writes the
 * file itself.
 */
package com.lorrelix.baselibrary.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtils {

    public static Bitmap decodeScaled(String file, int width, int height) {
        if (TextUtils.isEmpty(file)) {
            return null;
        }
        // Zero or negative target sizes return null before any decoding.
        if (!(height > 0 && width > 0)) {
            return null;
        }
        Bitmap source = BitmapFactory.decodeFile(file);
        // A file that cannot be decoded also yields null.
        if (source == null) {
            return null;
        }
        Matrix matrix = new Matrix();
        int sourceHeight = source.getHeight();
        int sourceWidth = source.getWidth();
        // Each axis is scaled on its own, so the aspect ratio is not kept: a 200x100 source asked
        // for 100x100 gets scaleX 0.5 and scaleY 1.0.
        float scaleX = (float) width / sourceWidth;
        float scaleY = (float) height / sourceHeight;

        matrix.setScale(scaleX, scaleY);
        return Bitmap.createBitmap(source, 0, 0, sourceWidth, sourceHeight, matrix, false);
    }

    public static void saveJpeg(File dir, String fileName, Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Compresses at quality 100 into memory first, then passes the bytes as a stream to
        // DeviceUtil.saveStream.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        DeviceUtil.saveStream(dir, fileName, new ByteArrayInputStream(baos.toByteArray()));
    }

    public static void savePng(Bitmap bitmap, File outImageFile, boolean isRecycled) {
        // An existing file is deleted before writing; a write failure is only printed, so the
        // caller gets no signal.
        if (outImageFile.exists()) {
            outImageFile.delete();
        }
        @SuppressWarnings("UnusedAssignment")
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(outImageFile);
            // PNG is lossless, so the quality 90 argument does not change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
            out.flush();
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Runs even when writing failed, so with isRecycled true the bitmap cannot be used
            // after this call either way.
            if (isRecycled && bitmap != null) {
                bitmap.recycle();
            }
        }
    }

    public static void saveColorImage(File imgDir, String imageName, int color) {
        // A 1x1 bitmap filled with the single colour.
        Bitmap bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        GradientDrawable gd = new GradientDrawable();
        gd.setColor(color);
        gd.setBounds(0, 0, 1, 1);
        gd.draw(canvas);

        DeviceUtil.saveBitmap(imgDir, imageName, bitmap);
    }

    public static void saveThumbnail(Bitmap bg, File imgDir, String thumb) {
        if (bg == null) {
            return;
        }
        // The whole of bg is squeezed into 10x10 pixels, whatever its size or aspect ratio, then
        // saved as JPEG through saveJpeg.
        Bitmap src = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(src);
        canvas.drawBitmap(bg, new Rect(0, 0, bg.getWidth(), bg.getHeight())
                , new Rect(0, 0, src.getWidth(), src.getHeight()),
                new Paint());
        BitmapUtils.saveJpeg(imgDir, thumb, src);
    }

    public static void saveGradientImage(File imgDir, String imageName, int colors[]) {
        // Fixed 1080x850 canvas, with the colors spread from top to bottom.
        Bitmap bitmap = Bitmap.createBitmap(1080, 850, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
        gd.setBounds(0, 0, 1080, 850);
        gd.draw(canvas);
        DeviceUtil.saveBitmap(imgDir, imageName, bitmap);
    }
}
