/*
 * Drives the toolbar settings screen as MainActivity starts it and checks that its choices reach a
 * fresh ImeHost keyboard. open() builds MainActivity on tab 2, taps tool_bar and builds
 * ToolBarActivity from the intent that tap started; row() returns a laid-out row. One test
 * switches tools, reorders them and saves; the other checks that leaving with unsaved changes asks
 * first and discards them on the negative button.
 */
package com.lorrelix.ime.tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.lorrelix.MainActivity;
import com.lorrelix.ime.ImeHost;
import com.lorrelix.softkeyboard.turkey.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The toolbar screen as settings opens it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-h1000dp")
public class ToolBarActivityTest {

    private ToolBarActivity open() {
        Intent tab = new Intent(ApplicationProvider.getApplicationContext(), MainActivity.class).putExtra("tab", 2);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, tab).setup().get();
        main.findViewById(R.id.tool_bar).performClick();
        // The started intent is reused as it is, so ToolBarActivity gets the same extras a real
        // start would pass.
        Intent intent = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(ToolBarActivity.class, intent).setup().get();
    }

    /**
     * RecyclerView holds view holders only for laid-out rows, so an index outside them gives null
     * and a NullPointerException here.
     */
    private static View row(ToolBarActivity activity, int index) {
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        return list.findViewHolderForAdapterPosition(index).itemView;
    }

    @Test
    public void switchAndSaveReachTheKeyboard() {
        ToolBarActivity activity = open();
        // Switching row 7 on fails with the five-tool limit toast; after row 3 is switched off,
        // the same tap succeeds.
        row(activity, 7).performClick();
        assertEquals("At most 5 tools can be shown", ShadowToast.getTextOfLatestToast());
        row(activity, 3).performClick();
        row(activity, 7).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        // After 2 s of main-looper time, the preview in the screen's candidate bar has the new
        // tool appended last.
        ViewGroup preview = (ViewGroup) activity.findViewById(R.id.candidate).findViewById(R.id.calculate).getParent();
        assertEquals(R.id.calculate, preview.getChildAt(preview.getChildCount() - 1).getId());
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        com.chad.library.adapter.base.BaseItemDraggableAdapter<?, ?> adapter =
                (com.chad.library.adapter.base.BaseItemDraggableAdapter<?, ?>) list.getAdapter();
        com.lorrelix.api.model.ToolbarInfo first = (com.lorrelix.api.model.ToolbarInfo) adapter.getData().get(0);
        RecyclerView.ViewHolder dragged = list.findViewHolderForAdapterPosition(0);
        adapter.onItemDragStart(dragged);
        adapter.onItemDragMoving(dragged, list.findViewHolderForAdapterPosition(1));
        adapter.onItemDragEnd(dragged);
        activity.findViewById(R.id.save_btn).performClick();
        assertTrue(activity.isFinishing());
        // TOOLBAR_ITEMS is a comma-separated list of entries that begin with type:, and after row
        // 0 is dragged one place down its tool is the second entry.
        assertTrue(com.lorrelix.baselibrary.utils.PrefsUtil.getString("TOOLBAR_ITEMS", "").split(",")[1].startsWith(first.getType() + ":"));

        // A new keyboard reads the saved list: calculate sits right after transliterate and the
        // gif button is absent.
        ImeHost host = new ImeHost();
        View calc = host.ime.getKeyboardContainer().findViewById(R.id.calculate);
        ViewGroup bar = (ViewGroup) calc.getParent();
        assertEquals(bar.indexOfChild(bar.findViewById(R.id.transliterate)) + 1, bar.indexOfChild(calc));
        assertEquals(null, bar.findViewById(R.id.gif));
    }

    @Test
    public void unsavedChangesAskBeforeQuitting() {
        ToolBarActivity activity = open();
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        activity = open();
        // One change makes back ask instead of finish; the negative button leaves without saving,
        // so TOOLBAR_ITEMS stays unset.
        row(activity, 2).performClick();
        activity.onBackPressed();
        ImeHost.idle();
        assertFalse(activity.isFinishing());
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(null, com.lorrelix.baselibrary.utils.PrefsUtil.getString("TOOLBAR_ITEMS", null));
    }
}
