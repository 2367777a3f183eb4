/*
 * Opens the layout panels of a live ImeHost keyboard and checks that each choice switches the
 * keyboard, stores its setting and closes the panel. setUp fixes the shared Qft9GuideState and
 * EnFrManager state and builds a fresh host for each test. pickArLayout drives the layout list,
 * and ServerRule is in place for the dictionary that a chosen layout downloads. Values the panels
 * write are read back through PrefsUtil, and the private guide method is called through
 * ReflectionHelpers.
 */
package com.lorrelix.ime.layout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lantarex.ime.CandidateManager;
import com.lorrelix.baselibrary.utils.PrefsUtil;
import com.lorrelix.ime.CandidateItem;
import com.lorrelix.ime.ImeHost;
import com.lorrelix.ime.enfr.EnFrManager;
import com.lorrelix.server.ServerRule;
import com.lorrelix.softkeyboard.KeyboardLayoutView;
import com.lorrelix.softkeyboard.turkey.R;
import com.lorrelix.softkeyboard.view.Qft9GuideState;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class LayoutPanelsTest {
    @Rule public ServerRule server = new ServerRule();
    private ImeHost host;

    @Before
    public void setUp() {
        Qft9GuideState.getInstance().setGuideShown(true);
        // EnFrManager is a shared instance, so English is set before each test;
        // frenchOfEnFrChooserLoadsFrenchKeyboard switches it.
        EnFrManager.getInstance().setFrench(false);
        host = new ImeHost();
    }

    /**
     * Opens the panel and clicks every row from index 1 onward whose text equals name; child 0 is
     * never compared. It then idles and asserts that the panel root is gone.
     */
    private void pickArLayout(String name) {
        host.ime.showArLayout();
        ViewGroup rows = (ViewGroup) ((ViewGroup) host.ime.getKeyboardContainer().findViewById(R.id.arabic_swap_root)).getChildAt(0);
        for (int i = 1; i < rows.getChildCount(); i++) {
            if (((TextView) rows.getChildAt(i)).getText().toString().equals(name)) {
                rows.getChildAt(i).performClick();
            }
        }
        ImeHost.idle();
        assertNull(host.ime.getKeyboardContainer().findViewById(R.id.arabic_swap_root));
    }

    @Test
    public void arabicSwapOffersRtlLayoutsAndSwitches() throws Exception {
        pickArLayout("العربية");
        java.io.File dictionary = new java.io.File(com.lorrelix.util.FileUtil.getFilePath(host.ime, "global_arabic.png"));
        // The keyboard id is checked only after the dictionary file exists and getProgress reports
        // nothing in flight for global_arabic.
        ServerRule.await(() -> dictionary.isFile() && com.lorrelix.ime.lang.GlobalLangDownload.INSTANCE.getProgress("global_arabic") == null);
        assertEquals("global_arabic", host.keyboard().getId());
        host.type("نعم");
        assertEquals("نعم", host.text());
        KeyboardLayoutView arabic = host.keyboard();
        // Picking the current layout again must leave the same keyboard in place.
        pickArLayout("العربية");
        assertEquals(arabic, host.keyboard());
        pickArLayout("فارسی");
        assertEquals("global_persian", host.keyboard().getId());
        // Choosing global_persian stores 33 under SELECTED_IME.
        assertEquals(33, PrefsUtil.getInt("SELECTED_IME", 0));
    }

    @Test
    public void kzRowPanelSavesRowAndCloses() {
        KeyboardLayoutView before = host.keyboard();
        host.ime.showKzRow();
        View panel = host.ime.getKeyboardContainer().findViewById(R.id.kz_row_root);
        assertEquals(View.VISIBLE, panel.findViewById(R.id.four_row_select).getVisibility());
        panel.findViewById(R.id.three_row).performClick();
        // Choosing three_row stores 1 under CURRENT_KZ_KEYBOARD_ROW and closes the panel. It also
        // replaces the keyboard, which assertNotSame checks against the instance taken before.
        assertEquals(1, PrefsUtil.getInt(host.ime, "CURRENT_KZ_KEYBOARD_ROW", 0));
        assertNull(host.ime.getKeyboardContainer().findViewById(R.id.kz_row_root));
        assertNotSame(before, host.keyboard());
        host.type("ev");
        assertEquals("ev", host.text());
    }

    @Test
    public void kzRowGuideShowsOnceAndSavesOnClose() {
        // showKzRowGuide is private, so it is called by reflection.
        ReflectionHelpers.callInstanceMethod(host.ime, "showKzRowGuide");
        View guide = host.ime.getKeyboardContainer().findViewById(R.id.kz_row_guide_root);
        guide.findViewById(R.id.three_row).performClick();
        guide.findViewById(R.id.close).performClick();
        assertNull(host.ime.getKeyboardContainer().findViewById(R.id.kz_row_guide_root));
        // Closing the guide saves the row picked in it and clears IS_SHOW_KZ_ROW_GUIDE, so the
        // second call below puts nothing up.
        assertEquals(1, PrefsUtil.getInt(host.ime, "CURRENT_KZ_KEYBOARD_ROW", 0));
        assertFalse(PrefsUtil.getBoolean(host.ime, "IS_SHOW_KZ_ROW_GUIDE", true));
        ReflectionHelpers.callInstanceMethod(host.ime, "showKzRowGuide");
        assertNull(host.ime.getKeyboardContainer().findViewById(R.id.kz_row_guide_root));
    }

    @Test
    public void frenchOfEnFrChooserLoadsFrenchKeyboard() throws Exception {
        host.ime.showEnFr();
        host.ime.getKeyboardContainer().findViewById(R.id.fr_layout).performClick();
        assertEquals("french", host.keyboard().getId());
        // Typing waits until CandidateManager has finished loading, so the candidates for merc are
        // read from the loaded data.
        ServerRule.await(() -> !CandidateManager.getInstance(host.ime).isLoading());
        host.type("merc");
        assertTrue(host.ime.getCandidateView().getCandidates().stream().map(CandidateItem::getText).anyMatch("merci"::equals));
        host.ime.showEnFr();
        host.ime.getKeyboardContainer().findViewById(R.id.en_layout).performClick();
        assertEquals("english", host.keyboard().getId());
        // Resets the shared manager to English for later tests.
        EnFrManager.getInstance().setFrench(false);
    }
}
