/*
 * Drives the custom skin editor end to end with native graphics: it opens the editor on a
 * generated photo, changes colour, font and effect, checks that each change alters a preview
 * snapshot, then saves and checks the files on disk, the keyboard's current skin and how an
 * ImeHost draws keys. The static helpers are also used by MyCustomSkinsTest. pickEffect, the font
 * list and the background list wait on lists that fill while the server rule runs, and every
 * asynchronous step is waited out with ServerRule.await. The results are read from app-wide state
 * such as KeyboardSkinManager's current skin.
 */
package com.lorrelix.customskin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lorrelix.api.model.EffectBean;
import com.lorrelix.baselibrary.utils.DeviceUtil;
import com.lorrelix.baselibrary.utils.PrefsUtil;
import com.lorrelix.baselibrary.widgets.ColorSeekBar;
import com.lorrelix.customskin.font.FontFragment;
import com.lorrelix.customskin.me.MyCustomSkinActivity;
import com.lorrelix.gleffect.GlEffectConfig;
import com.lorrelix.ime.ImeHost;
import com.lorrelix.keyboard.Keyboard;
import com.lorrelix.server.ServerRule;
import com.lorrelix.softkeyboard.skin.KeyboardSkinManager;
import com.lorrelix.softkeyboard.skin.Skin;
import com.lorrelix.softkeyboard.turkey.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CustomSkinEditorTest {
    @Rule public ServerRule server = new ServerRule();

    static CustomSkinActivity open(Intent intent) throws Exception {
        return Robolectric.buildActivity(CustomSkinActivity.class, intent).setup().get();
    }

    static CustomSkinActivity openWithPhoto() throws Exception {
        // Each call gets its own nanoTime-named cache folder, so saving two skins in one test does
        // not overwrite the first photo.
        File dir = new File(ApplicationProvider.getApplicationContext().getCacheDir(), "crop" + System.nanoTime());
        dir.mkdirs();
        // BKG_KEY carries the photo's file path, the same extra the crop flow hands the editor.
        return open(new Intent().putExtra("BKG_KEY", PhotoToEditorTest.photo(dir).getPath()));
    }

    static CustomSkinVm vm(CustomSkinActivity editor) {
        // A ViewModelProvider on the activity returns the same view model instance the activity
        // uses, so its live values reflect the editor's state.
        return new ViewModelProvider(editor).get(CustomSkinVm.class);
    }

    static Bitmap preview(CustomSkinActivity editor) {
        return ((SkinPreviewView) editor.findViewById(R.id.cs_preview)).snapshot();
    }

    static void pickColor(CustomSkinActivity editor, float fraction) {
        FontFragment fonts = (FontFragment) editor.getSupportFragmentManager().findFragmentById(R.id.cs_font_container);
        ColorSeekBar bar = fonts.getHeadView();
        long t = SystemClock.uptimeMillis();
        // A single ACTION_UP at fraction times the bar's width, 5 px down, is sent, so 0.3 lands
        // 30% of the way along; the test relies on the bar acting on release alone.
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, bar.getWidth() * fraction, 5, 0));
    }

    static List<EffectBean> pickEffect(CustomSkinActivity editor, int position) throws Exception {
        editor.findViewById(R.id.cs_tab_effect).performClick();
        RecyclerView list = editor.findViewById(R.id.cs_effect_list);
        // The wait is for exactly three effects; positions 1 and 2 are used as stars and bubbles
        // elsewhere.
        ServerRule.await(() -> list.getAdapter().getItemCount() == 3);
        tap(list, position);
        // The effect path only becomes non-null once the tapped effect is ready, so callers can
        // read it straight after.
        ServerRule.await(() -> vm(editor).getEffectPath().getValue() != null);
        return ((BaseQuickAdapter<EffectBean, ?>) list.getAdapter()).getData();
    }

    static void tap(RecyclerView list, int position) {
        // RecyclerView creates no view holders until it is measured and laid out, so without a
        // fixed 720x400 layout the holder lookup returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 400);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** The colour a view draws at a point: a key's top-left quarter, clear of its label. */
    static int pixel(View view, Keyboard.Key key) {
        // The whole view is drawn into a new bitmap; sampling a quarter of the way in avoids the
        // centred label, so a key at x 10 with width 40 is read at x 20.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap.getPixel(key.x + key.width / 4, key.y + key.height / 4);
    }

    /** Edits a new skin from a photo and saves it; returns the finished editor. */
    static CustomSkinActivity saveNewSkin(int effect) throws Exception {
        CustomSkinActivity editor = openWithPhoto();
        pickColor(editor, 0.3f);
        pickEffect(editor, effect);
        editor.findViewById(R.id.cs_save).performClick();
        // Saving is asynchronous, and the editor finishes only when it succeeds.
        ServerRule.await(editor::isFinishing);
        return editor;
    }

    @Test
    public void eachEditShowsOnThePreview() throws Exception {
        CustomSkinActivity editor = openWithPhoto();
        Bitmap start = preview(editor);
        pickColor(editor, 0.3f);
        Bitmap colored = preview(editor);
        // sameAs compares the pixels, so this fails if the colour pick leaves the preview
        // unchanged.
        assertFalse(colored.sameAs(start));

        RecyclerView fonts = editor.findViewById(R.id.recycler_view);
        ServerRule.await(() -> fonts.getAdapter().getItemCount() > 12);
        // The holder at position 3 exists only once the list has bound it, so the wait is separate
        // from the count check.
        ServerRule.await(() -> fonts.findViewHolderForAdapterPosition(3) != null);
        fonts.findViewHolderForAdapterPosition(3).itemView.performClick();
        Bitmap font = preview(editor);
        assertFalse(font.sameAs(colored));

        List<EffectBean> effects = pickEffect(editor, 1);
        assertEquals("stars", vm(editor).getEffectPath().getValue().getEffectId());
        // Selection moves to the tapped effect and leaves the first effect unselected.
        assertTrue(effects.get(1).isSelected() && !effects.get(0).isSelected());
        assertFalse(preview(editor).sameAs(font));

        editor.findViewById(R.id.cs_particle).performClick();
        editor.findViewById(R.id.cs_sound).performClick();
        // One click on each toggle turns it on, so particles and sound start off.
        assertTrue(vm(editor).getCustomSkinParticleState().getValue());
        assertTrue(vm(editor).getCustomSkinVolSetting().soundEnabled);
    }

    @Test
    public void savedSkinBecomesTheKeyboardsWithItsEffect() throws Exception {
        CustomSkinActivity editor = openWithPhoto();
        pickColor(editor, 0.3f);
        pickEffect(editor, 1);
        editor.findViewById(R.id.cs_particle).performClick();
        editor.findViewById(R.id.cs_save).performClick();
        ServerRule.await(editor::isFinishing);

        Skin skin = KeyboardSkinManager.getCurrentSkin();
        // The skin is saved in a folder named after the skin under the custom skin directory,
        // holding the background, particle image and stars effect file.
        File dir = new File(DeviceUtil.getCustomSkinDir(editor), skin.getName());
        assertEquals(dir.getAbsolutePath(), skin.getCustomSkinPath());
        assertTrue(new File(dir, "bkg_keyboard.png").isFile() && new File(dir, "effect/particle.png").isFile());
        assertTrue(new File(dir, "md5/stars.effect").isFile());
        assertTrue(GlEffectConfig.isParticleEnabled());
        assertTrue(skin.getKeyTextColor() != -1);
        // The key text colour is set (not -1) and is the one KeyboardSkinManager returns for
        // color_key_text.
        assertEquals(skin.getKeyTextColor(), KeyboardSkinManager.getColor("color_key_text", -1));
        KeyboardSkinManager.setCurrentSkin(editor, "default");
        // Switching to the default skin and back by name checks that the saved skin reloads with
        // the same folder.
        KeyboardSkinManager.setCurrentSkin(editor, skin.getName());
        assertEquals(dir.getAbsolutePath(), KeyboardSkinManager.getCurrentSkin().getCustomSkinPath());
        Intent next = shadowOf(editor).getNextStartedActivity();
        // After saving, the editor starts MyCustomSkinActivity.
        assertEquals(MyCustomSkinActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void transparentKeysLightingUpOverAnAnimatedBackgroundReachTheKeyboard() throws Exception {
        CustomSkinActivity editor = openWithPhoto();
        editor.findViewById(R.id.cs_tab_effect).performClick();
        editor.findViewById(R.id.cs_transparent).performClick();
        editor.findViewById(R.id.cs_key_anim).performClick();
        RecyclerView backgrounds = editor.findViewById(R.id.cs_bkg_list);
        ServerRule.await(() -> backgrounds.getAdapter().getItemCount() == 1);
        tap(backgrounds, 0);
        assertTrue(backgrounds.getChildAt(0).getWidth() < backgrounds.getWidth() / 4);
        // The wait ends once the preview's corner shows the first colour of the frame list below,
        // meaning the picked animated background is on the preview.
        ServerRule.await(() -> preview(editor).getPixel(1, 1) == 0xFF009688);
        editor.findViewById(R.id.cs_save).performClick();
        ServerRule.await(editor::isFinishing);
        File dir = new File(KeyboardSkinManager.getCurrentSkin().getCustomSkinPath());
        // Both an animation frame file and a second image file must have been written into the
        // saved skin.
        assertTrue(new File(dir, "animator/2.png").isFile() && new File(dir, "372d8723316a3bc2d99e974c826790cd.png").isFile());

        ImeHost host = new ImeHost();
        // The pre-draw pass and one idle second let the container set up its skin animation view
        // before the keys are laid out.
        host.ime.getKeyboardContainer().getViewTreeObserver().dispatchOnPreDraw();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        host.layout();
        View animation = host.ime.getKeyboardContainer().getSkinAnimView();
        Keyboard.Key a = host.key('a');
        List<Integer> frames = List.of(0xFF009688, 0xFF3F51B5, 0xFFFFC107);
        // Which frame shows depends on timing, so its index is looked up instead of assumed.
        int frame = frames.indexOf(pixel(animation, a));
        assertTrue(frame >= 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // After 100 ms the next frame shows, wrapping modulo 3, so frame 2 is followed by frame 0.
        assertEquals(frames.get((frame + 1) % 3), (Integer) pixel(animation, a));
        // With transparent keys the keyboard view draws nothing at the key before a tap, right
        // after it, and 300 ms later.
        assertEquals(0, pixel(host.ime.getKeyboardView(), a));
        host.tap('a');
        assertEquals(0, pixel(host.ime.getKeyboardView(), a));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(0, pixel(host.ime.getKeyboardView(), a));
    }

    @Test
    public void colourfulKeysEachTakeTheirOwnColourOnTheKeyboard() throws Exception {
        CustomSkinActivity editor = openWithPhoto();
        editor.findViewById(R.id.cs_tab_effect).performClick();
        editor.findViewById(R.id.cs_colorful).performClick();
        editor.findViewById(R.id.cs_key_anim).performClick();
        editor.findViewById(R.id.cs_save).performClick();
        ServerRule.await(editor::isFinishing);
        ImeHost host = new ImeHost();
        View keys = host.ime.getKeyboardView();
        int hue = pixel(keys, host.key('w'));
        // Two neighbouring keys sampled at the same spot differ, so each key has its own colour.
        assertNotEquals(pixel(keys, host.key('q')), hue);
        // a released key lights up in its own colour, not the photo (red there), and fades back to its hue
        host.tap('w');
        int lit = pixel(keys, host.key('w'));
        // The photo's top half is opaque red, so a lit key showing red would mean it shows the
        // photo.
        assertTrue(lit != 0xFFFF0000 && lit != hue);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // After 300 ms the key is back to its own hue.
        assertEquals(hue, pixel(keys, host.key('w')));
    }

    @Test
    public void failedSaveIsShownAndKeepsTheEditorOpen() throws Exception {
        new File(DeviceUtil.getCustomSkinDir(ApplicationProvider.getApplicationContext())).getParentFile().mkdirs();
        // A plain file is created where the custom skin directory should be (its parent is made
        // first), so the save cannot create its folder there.
        new File(DeviceUtil.getCustomSkinDir(ApplicationProvider.getApplicationContext())).createNewFile();
        CustomSkinActivity editor = openWithPhoto();
        editor.findViewById(R.id.cs_save).performClick();
        ServerRule.await(() -> ShadowToast.getTextOfLatestToast() != null);
        // The failure reaches the user as a toast starting with "Saving failed", and the editor
        // stays open.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Saving failed"));
        assertFalse(editor.isFinishing());
    }
}
