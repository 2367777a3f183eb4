/*
 * Drives the keyboard's quick-settings panel in Robolectric through an ImeHost. open() taps the
 * toolbar's settings button and returns the panel, and grid(), items() and cell() go from the
 * panel to its RecyclerView, its item list and the laid-out view of one item type. The other panel
 * tests reuse open() and cell() to reach their own panels. The promo list in MiniSettingAdTools is
 * a singleton that lives across tests, so it is emptied before each test and fills only when the
 * fetch in the last test finishes.
 */
package com.lorrelix.ime.panel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.lorrelix.MainActivity;
import com.lorrelix.baselibrary.utils.PrefsUtil;
import com.lorrelix.ime.ImeHost;
import com.lorrelix.keyboard.config.LayoutConfig;
import com.lorrelix.server.ServerRule;
import com.lorrelix.softkeyboard.MiniSettingAdTools;
import com.lorrelix.softkeyboard.model.MiniSettingItem;
import com.lorrelix.softkeyboard.turkey.R;
import com.lorrelix.softkeyboard.view.MiniSettingViews;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Collections;
import java.util.List;

/** The quick-settings panel the toolbar's settings button opens. */
@RunWith(RobolectricTestRunner.class)
public class MiniSettingTest {
    /**
     * Provides the test server that the keyboard's requests reach; the promo cells in the last
     * test are loaded from it.
     */
    @Rule
    public ServerRule server = new ServerRule();

    @Before
    public void noPromos() {
        // Replaces the private adItems list by reflection, so each test here starts with no promo
        // cell and the 27-item count in cellsActReorderAndPromoRotates holds.
        ReflectionHelpers.setField(MiniSettingAdTools.getInstance(), "adItems", Collections.emptyList());
    }

    static MiniSettingViews open(ImeHost host) {
        host.ime.getKeyboardContainer().findViewById(R.id.setting).performClick();
        // Runs the pre-draw listeners a real frame would run before the panel view is looked up;
        // host.layout() then measures and places it.
        host.ime.getKeyboardContainer().getViewTreeObserver().dispatchOnPreDraw();
        host.layout();
        // Returns null if the panel did not open, and the helpers below then fail with a
        // NullPointerException.
        return host.ime.getKeyboardContainer().findViewById(R.id.mini_setting_view_root);
    }

    static RecyclerView grid(MiniSettingViews panel) {
        return panel.findViewById(R.id.mini_setting_recyclerview);
    }

    static List<MiniSettingItem> items(MiniSettingViews panel) {
        return ((MiniSettingViews.MiniSettingAdapter) grid(panel).getAdapter()).getData();
    }

    /**
     * Scans the adapter data for the first item of the given type; a type missing from the list
     * runs past the end and throws IndexOutOfBoundsException. The scroll and layout come first
     * because RecyclerView has view holders only for laid-out positions, and
     * findViewHolderForAdapterPosition returns null for the rest.
     */
    static View cell(ImeHost host, MiniSettingViews panel, int type) {
        int pos = 0;
        while (items(panel).get(pos).getType() != type) {
            pos++;
        }
        grid(panel).scrollToPosition(pos);
        host.layout();
        return grid(panel).findViewHolderForAdapterPosition(pos).itemView;
    }

    @Test
    public void oneHandNarrowsAtOnceAndSideButtonsMoveIt() {
        ImeHost host = new ImeHost();
        // Type 40 is the one-hand cell. With a container 1000 px wide the frame becomes 800 px and
        // stays right-aligned, so its left edge sits at 200, exactly the width the left-side
        // button fills.
        cell(host, open(host), 40).performClick();
        host.layout();
        View frame = host.ime.getKeyboardFrame();
        int width = host.ime.getKeyboardContainer().getWidth();
        assertEquals(width * 4 / 5, frame.getWidth());
        assertEquals(width, frame.getRight());
        View toLeft = host.ime.getKeyboardContainer().findViewById(R.id.leftNav);
        assertEquals(frame.getLeft(), toLeft.getWidth());
        // The left button moves the frame to the left edge without changing its width; the
        // rightFull button then restores the full width.
        toLeft.performClick();
        host.layout();
        assertEquals(0, frame.getLeft());
        assertEquals(width * 4 / 5, frame.getWidth());
        host.ime.getKeyboardContainer().findViewById(R.id.rightFull).performClick();
        host.layout();
        assertEquals(width, frame.getWidth());
    }

    @Test
    public void translateCellShowsOnWhileTranslateIsOpen() {
        ImeHost host = new ImeHost();
        cell(host, open(host), 30).performClick();
        // open() is called again so the item list is read as rebuilt after the translate click;
        // the cell shows the selected icon while translate is open.
        MiniSettingItem translate = items(open(host)).stream().filter(item -> item.getType() == 30).findFirst().get();
        assertEquals(R.drawable.mini_translate_selected, translate.getIconRes());
    }

    @Test
    public void cellsActReorderAndPromoRotates() throws Exception {
        ImeHost host = new ImeHost();
        com.lorrelix.ime.font.FontManager.getInstance().setSelectedIndex(2); // a size chosen: no text-size offer
        MiniSettingViews panel = open(host);
        // With no promos and a text size already chosen the panel holds 27 cells; type 30 is the
        // one with the translate label.
        assertEquals(27, items(panel).size());
        assertEquals("Mini google translate", ((TextView) cell(host, panel, 30).findViewById(R.id.mini_setting_text)).getText());

        // Type 40 turns on one-hand mode in LayoutConfig, and type 12 starts MainActivity with a
        // tab extra of 2.
        cell(host, panel, 40).performClick();
        assertTrue(LayoutConfig.getInstance().isOneHandMode());
        cell(host, panel, 12).performClick();
        Intent started = shadowOf((android.app.Application) ApplicationProvider.getApplicationContext()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(2, started.getIntExtra("tab", 0));

        // A drag of the first cell to the third place is kept for the next opening.
        panel = open(host);
        MiniSettingViews.MiniSettingAdapter adapter = (MiniSettingViews.MiniSettingAdapter) grid(panel).getAdapter();
        // Moving the first holder over positions 1 and then 2 walks it two places down. The saved
        // order below shows the dragged cell was type 30: before the drag the list began 30,21,6,
        // after it 21,6,30, with 41 at index 3 in both.
        RecyclerView.ViewHolder first = grid(panel).findViewHolderForAdapterPosition(0);
        adapter.onItemDragStart(first);
        adapter.onItemDragMoving(first, grid(panel).findViewHolderForAdapterPosition(1));
        adapter.onItemDragMoving(first, grid(panel).findViewHolderForAdapterPosition(2));
        adapter.onItemDragEnd(first);
        // The saved order is read only after the panel is hidden, and substring(0, 10) compares
        // just the first four types.
        host.ime.hideMiniSettingViews();
        assertEquals("21,6,30,41", PrefsUtil.getGlobalString("MINISETTING_SORT_V2", "").substring(0, 10));
        panel = open(host);
        assertEquals(30, items(panel).get(2).getType());

        // The promo list fetched at the first opening shows a cell that turns every 5 s.
        ServerRule.await(() -> !MiniSettingAdTools.getInstance().getAdItems().isEmpty());
        host.ime.hideMiniSettingViews();
        panel = open(host);
        assertEquals(28, items(panel).size());
        TextView promo = cell(host, panel, 45).findViewById(R.id.mini_setting_text);
        assertEquals("Get games", promo.getText());
        // Advancing the main looper by 5 s turns the promo cell from its first text to the next;
        // cell() is called again because the view may have been rebound.
        ShadowLooper.idleMainLooper(5, java.util.concurrent.TimeUnit.SECONDS);
        host.layout();
        promo = cell(host, panel, 45).findViewById(R.id.mini_setting_text);
        assertEquals("Get music", promo.getText());
    }
}
