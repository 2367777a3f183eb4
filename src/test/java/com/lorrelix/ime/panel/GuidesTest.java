/*
 * Shows the keyboard window on a live ImeHost and checks which one-time guides GuideManager puts
 * up, where their bubbles sit, and how they change over repeated showings. The private showing map
 * of the GuideManager instance holds guide popups by name. show runs the pre-draw pass that puts
 * guides up, and hideWindow must take them down. place turns a popup into a window rectangle for
 * position and overlap checks.
 */
package com.lorrelix.ime.panel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.view.View;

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
        // Guides appear on the container's pre-draw pass, so it is dispatched by hand and the
        // looper is idled.
        host.ime.showWindow(true);
        host.ime.getKeyboardContainer().getViewTreeObserver().dispatchOnPreDraw();
        ImeHost.idle();
    }

    private static Rect place(Map<?, ?> showing, String name) {
        // Builds the rectangle from the root view's LayoutParams x and y plus its measured size,
        // which puts it in window coordinates.
        View bubble = ((android.widget.PopupWindow) showing.get(name)).getContentView().getRootView();
        android.view.WindowManager.LayoutParams at = (android.view.WindowManager.LayoutParams) bubble.getLayoutParams();
        return new Rect(at.x, at.y, at.x + bubble.getWidth(), at.y + bubble.getHeight());
    }

    @Test
    public void guidesShowOnceAndCloseWithTheWindow() {
        Qft9GuideState.getInstance().setGuideShown(true);
        ImeHost host = new ImeHost();
        Map<?, ?> showing = ReflectionHelpers.getField(GuideManager.getInstance(ApplicationProvider.getApplicationContext()), "showing");
        host.ime.getKeyboardContainer().getViewTreeObserver().dispatchOnPreDraw();
        ImeHost.idle();
        assertTrue(showing.containsKey("candidate") && showing.containsKey("key") && showing.containsKey("emojiKey"));
        // each on what it names, none over another: the emoji key's guide on that key, the candidate guide on the bar
        int[] keys = new int[2];
        host.ime.getKeyboardView().getLocationInWindow(keys);
        Rect emoji = place(showing, "emojiKey"), candidate = place(showing, "candidate"), key = place(showing, "key");
        // Key -102's center is moved into window coordinates by adding the keyboard view's window
        // offset, and must fall inside the emoji guide.
        assertTrue(emoji.contains(keys[0] + host.key(-102).centerX(), keys[1] + host.key(-102).centerY()));
        assertTrue(candidate.centerY() < keys[1]);
        assertFalse(Rect.intersects(emoji, candidate) || Rect.intersects(emoji, key) || Rect.intersects(key, candidate));
        assertFalse(PrefsUtil.getBoolean("GUIDE_SHOWN_swipe", false) || PrefsUtil.getBoolean("GUIDE_SHOWN_settings", false));
        host.ime.hideWindow();
        assertFalse(showing.containsKey("candidate") || showing.containsKey("key"));
        // Four more show and hide cycles, then a further show. That show must mark the settings
        // guide shown and leave only the swipe guide in the map.
        for (int i = 0; i < 4; i++) {
            show(host);
            host.ime.hideWindow();
        }
        show(host);
        assertTrue(PrefsUtil.getBoolean("GUIDE_SHOWN_settings", false));
        assertEquals(java.util.Set.of("swipe"), showing.keySet());
    }
}
