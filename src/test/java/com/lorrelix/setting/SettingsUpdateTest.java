/*
 * Drives the settings screen's update check against a local server that serves a versions.json
 * written for each check, then reads what the app shows. check writes the file into a temporary
 * folder and starts LocalServer on that folder. It publishes the server's start() result in the
 * "lorrelix.server" system property before MainActivity is built with tab extra 2, clicks
 * check_update, and waits for a result. stop shuts the server down and clears the property after
 * every test. The second test also calls stop itself between two checks, so each check runs
 * against a fresh server.
 */
package com.lorrelix.setting;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.lorrelix.MainActivity;
import com.lorrelix.server.LocalServer;
import com.lorrelix.server.ServerRule;
import com.lorrelix.softkeyboard.turkey.R;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class SettingsUpdateTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private final Application app = ApplicationProvider.getApplicationContext();
    private LocalServer server;

    /**
     * Runs after every test and expects server to have been set by check, so each test must call
     * check at least once.
     */
    @After
    public void stop() {
        server.stop();
        System.clearProperty("lorrelix.server");
    }

    /** Clicks "check for updates" with the version server holding the given versions.json. */
    private void check(String versions) throws Exception {
        Files.writeString(new File(folder.getRoot(), "versions.json").toPath(), versions);
        server = new LocalServer(folder.getRoot());
        // The address is published before the activity is built and clicked, so the property is
        // already in place for the whole check.
        System.setProperty("lorrelix.server", server.start());
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(app, MainActivity.class).putExtra("tab", 2)).setup().get();
        main.findViewById(R.id.check_update).performClick();
        // The wait ends on either outcome: a toast, or a dialog that replaced the progress one. A
        // null latest dialog is not a ProgressDialog either, so the second condition also holds
        // when no dialog has been shown at all.
        ServerRule.await(() -> ShadowToast.getLatestToast() != null
                || !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
    }

    @Test
    public void newerVersionOffersItsDownload() throws Exception {
        check("{\"YOUR_APP_KEY\": {\"vercode\": 160, \"change_log\": \"Yeni temalar\", \"down_url\": \"https://example.org/a.apk\"}}");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Yeni temalar", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling the main looper lets the positive button's click handling run before the started
        // activity is read; that activity's data must be the down_url from the served JSON.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("https://example.org/a.apk", shadowOf(app).getNextStartedActivity().getDataString());
    }

    @Test
    public void sameVersionIsNewestAndUnknownAppIsAnError() throws Exception {
        check("{\"YOUR_APP_KEY\": {\"vercode\": 153}}");
        assertEquals(app.getString(R.string.ime_already_newest), ShadowToast.getTextOfLatestToast());
        // stop is called by hand so the next check starts a new server on the rewritten file.
        // ShadowToast.reset clears the first toast, otherwise the wait in check would end at once
        // on the stale one.
        stop();
        ShadowToast.reset();
        // An empty JSON object has no entry for the key used above, and the app must answer with
        // the check-update error toast.
        check("{}");
        assertEquals(app.getString(R.string.ime_check_update_error), ShadowToast.getTextOfLatestToast());
    }
}
