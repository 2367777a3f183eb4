/*
 * Runs feedback end to end against the local server that ServerRule starts for the test. The user
 * sends a text, the reply is posted straight to the server's reply endpoint, and fetching replies
 * sets a red-dot flag and posts a notification. That notification's intent opens the list showing
 * the message together with its reply.
 */
package com.lorrelix.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.ListView;

import androidx.test.core.app.ApplicationProvider;

import com.lorrelix.baselibrary.utils.PrefsUtil;
import com.lorrelix.ime.statistics.StatisticsReporter;
import com.lorrelix.server.ServerRule;
import com.lorrelix.softkeyboard.turkey.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {
    @Rule
    public ServerRule server = new ServerRule();
    private final Application app = ApplicationProvider.getApplicationContext();

    @Test
    public void sentFeedbackGetsItsReplyStoredNotifiedAndListed() throws Exception {
        // Gives the device a fixed ANDROID_ID before the feedback screen reads it.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        FeedActivity screen = Robolectric.buildActivity(FeedActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.feed_content)).setText("Klavye donuyor");
        screen.findViewById(R.id.feed_send).performClick();
        // The screen finishes once sending completes, and await polls for this for up to about 10
        // s.
        ServerRule.await(screen::isFinishing);
        assertTrue(PrefsUtil.getBoolean(app, "IS_COMMIT_FEEDBACK", false));

        // The support desk answers feedback 0.
        new OkHttpClient().newCall(new Request.Builder().url(server.server.url() + "/api/feedback/reply")
                .post(new FormBody.Builder().add("id", "0").add("reply", "Fixed in 1.9.120").build()).build()).execute().close();
        // Fetching runs asynchronously, so the test waits for the red-dot preference before it
        // looks up notification 1110.
        StatisticsReporter.fetchFeedbackReplies(app, null);
        ServerRule.await(() -> PrefsUtil.getBoolean(app, "FEED_SETTING_FRAG_RED", false));
        Notification notice = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(1110);
        // Launching with the notification's saved intent opens the list screen the way tapping the
        // notification would.
        FeedListActivity list = Robolectric.buildActivity(FeedListActivity.class,
                shadowOf(notice.contentIntent).getSavedIntent()).setup().get();
        // The first list entry joins the sent text and the reply with a blank line.
        assertEquals("Klavye donuyor\n\nFixed in 1.9.120",
                ((ListView) list.findViewById(R.id.feed_replies)).getAdapter().getItem(0));
    }
}
