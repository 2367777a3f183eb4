/*
 * Runs the copy-to-translate feature from start to finish with ServerRule in place. With overlays
 * allowed and the feature flag on, copying merhaba must add a TextView bubble window reading
 * hello. The keyboard's pasted-text translate button must then remove that bubble and start
 * FloatTranslateActivity, which shows the same translation. Last, the help screen's switch must
 * show the flag as on, and clicking it must store the flag as off.
 */
package com.lorrelix.translate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.lorrelix.baselibrary.utils.PrefsUtil;
import com.lorrelix.ime.ImeHost;
import com.lorrelix.server.ServerRule;
import com.lorrelix.softkeyboard.translate.FloatTranslateActivity;
import com.lorrelix.softkeyboard.translate.TapTranslateHelpActivity;
import com.lorrelix.softkeyboard.turkey.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.ArrayList;

/** Copied text translated in a bubble, by the pasted-text bar's floating translator, and the feature's switch. */
@RunWith(RobolectricTestRunner.class)
public class TapTranslateTest {
    /**
     * JUnit builds a new test instance for each test, so each test gets its own ServerRule.
     */
    @Rule
    public ServerRule server = new ServerRule();

    /**
     * Returns the first TextView among the views the window-manager shadow holds, or null when
     * there is none. The same helper serves for polling until the bubble appears and for checking
     * that it is gone.
     */
    static TextView bubble(ShadowWindowManagerImpl windows) {
        return (TextView) windows.getViews().stream().filter(v -> v instanceof TextView).findFirst().orElse(null);
    }

    @Test
    public void copiedTextIsTranslated() throws Exception {
        // Grants the draw-over-other-apps permission in Robolectric's settings shadow before
        // anything is copied.
        ShadowSettings.setCanDrawOverlays(true);
        PrefsUtil.putBoolean("IS_TAP_TRANSLATE_ENABLE", true);
        ImeHost host = new ImeHost();
        Application app = ApplicationProvider.getApplicationContext();
        ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("", "merhaba"));
        ShadowWindowManagerImpl windows = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
        // The bubble is not there yet when the clip is set, so the test waits until a TextView
        // window shows up.
        ServerRule.await(() -> bubble(windows) != null);
        assertEquals("hello", bubble(windows).getText().toString());
        host.ime.getKeyboardContainer().findViewById(R.id.pasted_translate).performClick();
        assertNull(bubble(windows));
        // getNextStartedActivity takes the intent off the shadow's queue, and that intent is then
        // replayed into buildActivity.
        Intent intent = shadowOf(app).getNextStartedActivity();
        FloatTranslateActivity screen = Robolectric.buildActivity(FloatTranslateActivity.class, intent).setup().get();
        ArrayList<View> found = new ArrayList<>();
        ServerRule.await(() -> {
            screen.getWindow().getDecorView().findViewsWithText(found, "hello", View.FIND_VIEWS_WITH_TEXT);
            return !found.isEmpty();
        });
        // isShown also requires every ancestor to be visible, so this checks that the text is on
        // screen and not merely in the view tree.
        assertTrue(found.get(0).isShown());

        TapTranslateHelpActivity help = Robolectric.buildActivity(TapTranslateHelpActivity.class).setup().get();
        ArrayList<View> toggles = new ArrayList<>();
        // The switch is found by its label text. It must start checked because the flag was set to
        // true at the start of the test.
        help.getWindow().getDecorView().findViewsWithText(toggles, "Translate copied text", View.FIND_VIEWS_WITH_TEXT);
        assertTrue(((Switch) toggles.get(0)).isChecked());
        toggles.get(0).performClick();
        // The default of true means a false result can only come from a value that was stored.
        assertFalse(PrefsUtil.getBoolean("IS_TAP_TRANSLATE_ENABLE", true));
    }
}
