/*
 * Installs the ocean skin from the test zip, saves it as the current skin, builds the keyboard
 * through ImeHost and draws its view into a bitmap with native graphics. The pixel sampled is a
 * quarter of the way into key a; for a key at (100, 0) sized 40×100 that is (110, 25). That pixel
 * must be the key colour the skin defines.
 */
package com.lorrelix.skin;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.lorrelix.baseapp.BaseApp;
import com.lorrelix.ime.ImeHost;
import com.lorrelix.keyboard.Keyboard;
import com.lorrelix.softkeyboard.skin.KeyboardSkinManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The keyboard draws its keys in the colours of the skin applied in the store. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SkinKeyboardTest {

    @Test
    public void keysTakeTheAppliedSkinsKeyColour() throws Exception {
        SkinHomeTest.install("ocean");
        KeyboardSkinManager.saveSkin(BaseApp.instance, KeyboardSkinManager.loadSkin(BaseApp.instance, "ocean"));
        ImeHost host = new ImeHost();
        View view = host.ime.getKeyboardView();
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        Keyboard.Key a = host.key('a');
        assertEquals(0xFF01579B, bitmap.getPixel(a.x + a.width / 4, a.y + a.height / 4));
    }
}
