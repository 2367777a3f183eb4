/*
 * Drives two language settings screens through Robolectric and checks how the keyboard and the
 * download service react. The keyboard-language screen is built directly. Tapping one of its rows
 * switches the live ImeHost keyboard, and its switch turns the global languages off. The
 * dictionary screen is reached through the Intent that DictLangActivity.launch sends, and its rows
 * start, cancel and complete downloads while ServerRule is in place. Both tests find rows by text
 * prefix through row, and the second waits on GlobalLangDownload state, a notification and row
 * text before it checks the downloaded file.
 */
package com.lorrelix.ime.lang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.lorrelix.ime.ImeHost;
import com.lorrelix.ime.area.LanguageEnableConfig;
import com.lorrelix.ime.keyboard.keyboardConfigActivity;
import com.lorrelix.ime.userdict.DictLangActivity;
import com.lorrelix.server.ServerRule;
import com.lorrelix.softkeyboard.view.Qft9GuideState;
import com.lorrelix.util.FileUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LangSettingsTest {
    @Rule public ServerRule server = new ServerRule();

    /**
     * Walks from the content view to its first child, then to that child's first child, and
     * returns the first row whose text starts with start. Every child is cast to TextView. A
     * missing row raises AssertionError, so a bare call works as an assertion.
     */
    private static View row(Activity activity, String start) {
        ViewGroup list = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        list = (ViewGroup) list.getChildAt(0);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (((TextView) list.getChildAt(i)).getText().toString().startsWith(start)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + start);
    }

    @Test
    public void keyboardLanguagesScreenChoosesAndDisables() {
        Qft9GuideState.getInstance().setGuideShown(true);
        ImeHost host = new ImeHost();
        Activity screen = Robolectric.buildActivity(keyboardConfigActivity.class).setup().get();
        row(screen, "Deutsch").performClick();
        // Idles before reading the id, so that work queued by the click has run.
        ImeHost.idle();
        assertEquals("global_german", host.keyboard().getId());
        // Asserts, through row's AssertionError, that the chosen row now shows the check mark
        // after its label.
        row(screen, "Deutsch   ✓");
        // The switch turns off the global languages for the whole process, so the finally block
        // turns them back on even when an assertion fails.
        try {
            ((Switch) row(screen, "Deutsch")).setChecked(false);
            ImeHost.idle();
            assertFalse(LanguageEnableConfig.isGlobalEnabled());
            // With global languages off the host falls back to latin, and a later tap of -101 does
            // not bring global_german back.
            assertEquals("latin", host.keyboard().getId());
            host.tap(-101);
            assertEquals("latin", host.keyboard().getId());
        } finally {
            LanguageEnableConfig.setGlobalEnabled(true);
        }
    }

    @Test
    public void dictionariesScreenDownloadsAndCancels() throws Exception {
        // a new process: no download left running by an earlier test's keyboard
        ((java.util.Map<?, ?>) org.robolectric.util.ReflectionHelpers.getField(GlobalLangDownload.INSTANCE, "running")).clear();
        shadowOf((Application) ApplicationProvider.getApplicationContext()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        Application app = ApplicationProvider.getApplicationContext();
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // The screen is started from the Intent that launch produced, so whatever launch puts into
        // it reaches the screen.
        DictLangActivity.launch(caller);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        Activity screen = Robolectric.buildActivity(DictLangActivity.class, intent).setup().get();
        assertTrue(((TextView) row(screen, "中文")).getText().toString().endsWith("Tap to download"));
        // Two clicks on the same row: the next lines expect global_persian to end up in the failed
        // set with a cancelled notification.
        row(screen, "فارسی").performClick();
        row(screen, "فارسی").performClick();
        ServerRule.await(() -> GlobalLangDownload.INSTANCE.getFailed().contains("global_persian"));
        NotificationManager nm = app.getSystemService(NotificationManager.class);
        // The notification is looked up by the id "global_persian".hashCode(), and its
        // android.text extra must read the cancel message.
        ServerRule.await(() -> "Dictionary download cancelled".equals(
                shadowOf(nm).getNotification("global_persian".hashCode()).extras.getString("android.text")));
        ServerRule.await(() -> {
            // Each poll moves the main looper 500 ms ahead, so delayed row updates run before the
            // text is read again.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return ((TextView) row(screen, "فارسی")).getText().toString().endsWith("tap to retry");
        });
        assertTrue(((TextView) row(screen, "فارسی")).getText().toString().endsWith("tap to retry"));
        // A tap on the row that read Tap to download must end in Ready and leave
        // global_chinese_cube.bin in the app's files.
        row(screen, "中文").performClick();
        ServerRule.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return ((TextView) row(screen, "中文")).getText().toString().endsWith("Ready");
        });
        assertTrue(((TextView) row(screen, "中文")).getText().toString().endsWith("Ready"));
        assertTrue(new File(FileUtil.getFilePath(app, "global_chinese_cube.bin")).isFile());
    }
}
