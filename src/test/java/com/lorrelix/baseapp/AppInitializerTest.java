/*
 * Starts MainActivity once and checks the one-time work it triggers: a missing stored skin resets
 * to default with an error event, start and install events are sent, and version and timestamp
 * values are stored.
 */
package com.lorrelix.baseapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.test.core.app.ApplicationProvider;

import com.lorrelix.MainActivity;
import com.lorrelix.baselibrary.Analytics;
import com.lorrelix.baselibrary.utils.PrefsUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppInitializerTest {

    private static long count(String event) {
        return Analytics.events.stream().filter(e -> e.name.equals(event)).count();
    }

    @Test
    public void mainScreenRunsTheDeferredInitOncePerProcess() {
        BaseApp app = ApplicationProvider.getApplicationContext();
        // Clearing the shared event list first lets the counts refer only to this activity start.
        Analytics.events.clear();
        PrefsUtil.putString(app, "current_skin_name", "skin_gone");
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals("default", PrefsUtil.getString(app, "current_skin_name", ""));
        assertEquals(1, count("skin_error"));
        assertEquals(1, count("app_start"));
        assertEquals(1, count("install"));
        assertEquals(153, PrefsUtil.getInt(app, "APPLICATION_VERSION_CODE", -1));
        assertTrue(PrefsUtil.getBoolean(app, "1.9.116installation_server_notified", false));
        assertTrue(PrefsUtil.getLong(app, "designSkinTime", -1L) > 0);
        // After running, the initializer reports itself disabled.
        assertFalse(AppInitializer.getInstance().isEnabled());

        // Calling initAll again must not send a second install event.
        AppInitializer.getInstance().initAll(app);
        assertEquals(1, count("install"));
    }
}
