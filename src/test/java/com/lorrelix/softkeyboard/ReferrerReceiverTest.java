/*
 * Sends the install-referrer broadcast to this app's package twice, with two different referrer
 * values, and checks that only the first is kept. The checkedInstallReferrer preference must end
 * true, and the Analytics events must hold exactly one InstallReferrer event whose referrer
 * property is the first value.
 */
package com.lorrelix.softkeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import androidx.test.core.app.ApplicationProvider;

import com.lorrelix.baselibrary.Analytics;
import com.lorrelix.baselibrary.utils.PrefsUtil;
import com.lorrelix.ime.ImeHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ReferrerReceiverTest {

    @Test
    public void referrerBroadcastIsRecordedOnce() {
        Application app = ApplicationProvider.getApplicationContext();
        // events is reached through the class, so events from earlier work in the same process
        // would still be there and break the count of one below.
        Analytics.events.clear();
        for (String source : new String[]{"utm_source=friend", "utm_source=again"}) {
            app.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER")
                    .setPackage(app.getPackageName()).putExtra("referrer", source));
            ImeHost.idle();
        }
        assertTrue(PrefsUtil.getBoolean(app, "checkedInstallReferrer", false));
        // Two broadcasts were sent, yet exactly one InstallReferrer event may exist.
        assertEquals(1, Analytics.events.stream().filter(e -> e.name.equals("InstallReferrer")).count());
        assertEquals("utm_source=friend", Analytics.events.stream().filter(e -> e.name.equals("InstallReferrer"))
                .findFirst().get().properties.get("referrer"));
    }
}
