package com.lorrelix.ime.panel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.test.core.app.ApplicationProvider;

import com.lorrelix.baselibrary.utils.PrefsUtil;
import com.lorrelix.ime.ImeHost;
import com.lorrelix.softkeyboard.GuideManager;
import com.lorrelix.softkeyboard.view.Qft9GuideState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

/** The one-time guides that the keyboard window shows when it appears. */
@RunWith(RobolectricTestRunner.class)
public class GuidesTest {

    private static void show(ImeHost host) {
        host.ime.showWindow(true);
        host.ime.getKeyboardContainer().getViewTreeObserver().dispatchOnPreDraw();
        ImeHost.idle();
    }

    @Test
    public void guidesShowOnceAndCloseWithTheWindow() {
        Qft9GuideState.getInstance().setGuideShown(true);
        ImeHost host = new ImeHost();
        Map<?, ?> showing = ReflectionHelpers.getField(GuideManager.getInstance(ApplicationProvider.getApplicationContext()), "showing");
        host.ime.getKeyboardContainer().getViewTreeObserver().dispatchOnPreDraw();
        ImeHost.idle();
        assertTrue(showing.containsKey("candidate") && showing.containsKey("key") && showing.containsKey("emojiKey"));
        assertFalse(PrefsUtil.getBoolean("GUIDE_SHOWN_swipe", false) || PrefsUtil.getBoolean("GUIDE_SHOWN_settings", false));
        host.ime.hideWindow();
        assertFalse(showing.containsKey("candidate") || showing.containsKey("key"));
        for (int i = 0; i < 4; i++) {
            show(host);
            host.ime.hideWindow();
        }
        show(host);
        assertTrue(PrefsUtil.getBoolean("GUIDE_SHOWN_settings", false));
        assertEquals(java.util.Set.of("swipe"), showing.keySet());
    }
}
