/*
 * Follows a photo from MainActivity's skin picture button through the gallery pick and
 * CropActivity into CustomSkinActivity, playing each result back by hand with Robolectric shadows.
 * photo() writes the test image and is also used by CustomSkinEditorTest to open the editor
 * directly. A second test checks that the crop screen cancels when it is given no image.
 */
package com.lorrelix.customskin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;

import com.lorrelix.MainActivity;
import com.lorrelix.softkeyboard.turkey.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoToEditorTest {

    /** A 300x400 photo, red on top and blue below, as a gallery would hand it over. */
    static Uri photo(File dir) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        // Rows 200 to 399 are painted blue, so the bottom half is blue and the top half stays red.
        for (int y = 200; y < 400; y++) for (int x = 0; x < 300; x++) bitmap.setPixel(x, y, Color.BLUE);
        File file = new File(dir, "photo.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the exact red and blue survive the save; the quality value has
            // no effect for PNG.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    @Test
    public void pickedPhotoIsCroppedToTheKeyboardAndOpensTheEditor() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(main);
        main.findViewById(R.id.skin_pic).performClick();
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // The gallery's answer is played back with the photo's file Uri as its data.
        shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(photo(main.getCacheDir())));

        Intent cropIntent = shadow.getNextStartedActivityForResult().intent;
        // CropActivity is built from the very intent MainActivity started for the crop.
        CropActivity crop = Robolectric.buildActivity(CropActivity.class, cropIntent).setup().get();
        crop.findViewById(R.id.crop_ok).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        Intent cropped = shadowOf(crop).getResultIntent();
        Bitmap image = BitmapFactory.decodeFile(cropped.getStringExtra("image"));
        // The cropped image's height over width must be within 0.02 of CropView.ASPECT.
        assertEquals(CropView.ASPECT, image.getHeight() / (float) image.getWidth(), 0.02f);
        assertEquals(Color.RED, image.getPixel(1, 1));
        // Samples 1 px in from the top-left corner and from the bottom edge, so the crop must keep
        // both the red top and the blue bottom of the photo.
        assertEquals(Color.BLUE, image.getPixel(1, image.getHeight() - 2));

        // The crop result is fed back to MainActivity, which then starts the editor.
        shadow.receiveResult(cropIntent, Activity.RESULT_OK, cropped);
        Intent editor = shadow.getNextStartedActivityForResult().intent;
        assertEquals(CustomSkinActivity.class.getName(), editor.getComponent().getClassName());
        // The cropped file's path reaches the editor as BKG_KEY.
        assertEquals(cropped.getStringExtra("image"), editor.getStringExtra("BKG_KEY"));
        Robolectric.buildActivity(CustomSkinActivity.class, editor).setup();
    }

    @Test
    public void cropWithoutAnImageGivesNoResult() {
        // Without an intent carrying an image, the crop screen finishes at once with
        // RESULT_CANCELED.
        CropActivity crop = Robolectric.buildActivity(CropActivity.class).setup().get();
        assertTrue(crop.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(crop).getResultCode());
    }
}
