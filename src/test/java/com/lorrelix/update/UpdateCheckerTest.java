/*
 * Runs the update check with ServerRule in place. It expects an activity start aimed at
 * LorrelixUpdateActivity, a title on that screen naming version 1.9.120, and a click on update-now
 * that starts a further activity whose data is the apk's download address.
 */
package com.lorrelix.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.lorrelix.server.ServerRule;
import com.lorrelix.softkeyboard.turkey.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UpdateCheckerTest {
    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void newerVersionOpensUpdateScreen() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        UpdateChecker.checkUpdate();
        // The peek call leaves the intent queued, so polling does not consume it before
        // getNextStartedActivity reads it below.
        ServerRule.await(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(LorrelixUpdateActivity.class.getName(), intent.getComponent().getClassName());

        LorrelixUpdateActivity screen = Robolectric.buildActivity(LorrelixUpdateActivity.class, intent).setup().get();
        assertEquals("New version 1.9.120", ((TextView) screen.findViewById(R.id.update_title)).getText().toString());
        screen.findViewById(R.id.update_now).performClick();
        // The first intent was already taken off the queue above, so this reads the one started by
        // the update-now click.
        assertEquals("https://ver.vendor.example/files/app/turkey-1.9.120.apk",
                shadowOf(app).getNextStartedActivity().getData().toString());
    }
}
