/*
 * Checks the saved-skin list that the editor opens after a save: its order, applying a skin by
 * tapping it, the add tile opening an empty editor, and the edit button reopening the editor with
 * the skin's effect restored. Real skins are saved first with CustomSkinEditorTest.saveNewSkin,
 * and openList builds the list from the intent that save started.
 */
package com.lorrelix.customskin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lorrelix.api.model.EffectBean;
import com.lorrelix.customskin.me.MyCustomSkinActivity;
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

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyCustomSkinsTest {
    @Rule public ServerRule server = new ServerRule();

    /** The list as the editor opens it after a save. */
    static MyCustomSkinActivity openList(CustomSkinActivity editor, RecyclerView[] list) throws Exception {
        // The editor's most recent launch is the list activity it starts after saving.
        Intent intent = shadowOf(editor).getNextStartedActivity();
        MyCustomSkinActivity activity = Robolectric.buildActivity(MyCustomSkinActivity.class, intent).setup().get();
        // The one-element array hands the list back to the caller and gives the lambda below a
        // final reference to read.
        list[0] = activity.findViewById(R.id.my_skin_list);
        ServerRule.await(() -> list[0].getAdapter().getItemCount() > 0);
        // A fixed 720x1600 layout makes the list bind its view holders so they can be found by
        // position.
        list[0].measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list[0].layout(0, 0, 720, 1600);
        return activity;
    }

    @Test
    public void savedSkinsNewestFirstAfterTheAddTile() throws Exception {
        CustomSkinEditorTest.saveNewSkin(1);
        String first = KeyboardSkinManager.getCurrentSkin().getName();
        CustomSkinActivity editor = CustomSkinEditorTest.saveNewSkin(2);
        // Each name is read from the current skin right after its save, because saving makes the
        // new skin current.
        String second = KeyboardSkinManager.getCurrentSkin().getName();
        RecyclerView[] list = new RecyclerView[1];
        MyCustomSkinActivity activity = openList(editor, list);
        List<Skin> skins = ((BaseQuickAdapter<Skin, ?>) list[0].getAdapter()).getData();
        // Three entries: the add tile, which has a null name, at position 0, then the saved skins
        // newest first.
        assertEquals(3, skins.size());
        assertNull(skins.get(0).getName());
        assertEquals(second, skins.get(1).getName());
        assertEquals(first, skins.get(2).getName());

        list[0].findViewHolderForAdapterPosition(2).itemView.performClick();
        // Tapping an entry applies that skin; position 2 is the older save.
        assertEquals(first, KeyboardSkinManager.getCurrentSkin().getName());
        list[0].findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        // Other activities may be started before the editor, so launches are skipped until the
        // editor's.
        while (!CustomSkinActivity.class.getName().equals(next.getComponent().getClassName())) {
            next = shadowOf(activity).getNextStartedActivity();
        }
        // No EXTRA_SKIN means the editor starts a new skin, and the list closes itself.
        assertNull(next.getStringExtra(CustomSkinActivity.EXTRA_SKIN));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void editingASavedSkinAgainRestoresItsEffect() throws Exception {
        CustomSkinActivity saved = CustomSkinEditorTest.saveNewSkin(2);
        String name = KeyboardSkinManager.getCurrentSkin().getName();
        RecyclerView[] list = new RecyclerView[1];
        MyCustomSkinActivity activity = openList(saved, list);
        // Position 1 is the only saved skin, just after the add tile; its edit button is clicked,
        // not the whole row.
        list[0].findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.my_skin_edit).performClick();
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(name, edit.getStringExtra(CustomSkinActivity.EXTRA_SKIN));

        CustomSkinActivity editor = CustomSkinEditorTest.open(edit);
        EffectResult effect = CustomSkinEditorTest.vm(editor).getEffectPath().getValue();
        assertEquals("bubbles", effect.getEffectId());
        // The effect is restored from the saved skin (fromSkin is true) as bubbles, the effect
        // picked at position 2.
        assertTrue(effect.getFromSkin());
        RecyclerView effects = editor.findViewById(R.id.cs_effect_list);
        ServerRule.await(() -> effects.getAdapter().getItemCount() == 3);
        // The restored effect also shows as selected in the effect list.
        assertTrue(((BaseQuickAdapter<EffectBean, ?>) effects.getAdapter()).getData().get(2).isSelected());
    }
}
