/*
 * Checks what the keyboard does as its window shows and hides, against the ServerRule server and
 * the Analytics event list: the show counter that feeds the daily report, a feedback reply found
 * on hide, the once-a-day update check, and stopping and restarting a skin animation. Where a
 * daily report is needed, LAST_DAILY_REPORT is set two days back, 2 × 86,400,000 ms. Background
 * work is waited for with ServerRule.await, or with a short sleep before idling.
 */
package com.lorrelix.ime.statistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;

import androidx.test.core.app.ApplicationProvider;

import com.lorrelix.baselibrary.Analytics;
import com.lorrelix.baselibrary.utils.PrefsUtil;
import com.lorrelix.baselibrary.utils.UtilPrefs;
import com.lorrelix.ime.ImeHost;
import com.lorrelix.server.ServerRule;
import com.lorrelix.softkeyboard.skin.SkinAnimDrawable;
import com.lorrelix.update.LorrelixUpdateActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** What the keyboard does when its window shows and hides: counters, the daily update check, skin animations. */
@RunWith(RobolectricTestRunner.class)
public class KeyboardHousekeepingTest {
    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void windowShowsAreCountedIntoTheDailyReport() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        ImeHost host = new ImeHost();
        host.ime.hideWindow();
        host.ime.showWindow(true);
        // Reading with a default of -1 shows the value is stored: the first show from ImeHost plus
        // the showWindow here make 2.
        assertEquals(2, UtilPrefs.getInt(app, "WINDOWN_SHOW_TIME", -1));

        PrefsUtil.putLong(app, "LAST_DAILY_REPORT", System.currentTimeMillis() - 2 * 86_400_000L);
        // The report carries the count as imeShowTime; afterwards, reading -1 with a default of 0
        // proves the counter was set to -1 rather than removed.
        StatisticsReporter.scheduleDailyReport(app, false, false, null);
        ServerRule.await(() -> Analytics.events.stream().anyMatch(e -> e.name.equals("Daily") && "2".equals(e.properties.get("imeShowTime"))));
        assertTrue(Analytics.events.stream().anyMatch(e -> e.name.equals("Daily") && "2".equals(e.properties.get("imeShowTime"))));
        assertEquals(-1, UtilPrefs.getInt(app, "WINDOWN_SHOW_TIME", 0));
    }

    @Test
    public void feedbackReplyFoundOnHideClearsTheCandidateBar() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        // The device id is set to match the device_id posted below, and a reply for feedback id 0
        // is posted before the keyboard starts.
        android.provider.Settings.Secure.putString(app.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID, "d4e5f6");
        okhttp3.OkHttpClient http = new okhttp3.OkHttpClient();
        // Each response is closed so OkHttp releases its connection.
        http.newCall(new okhttp3.Request.Builder().url(server.server.url() + "/api/feedback").post(new okhttp3.FormBody.Builder()
                .add("device_id", "d4e5f6").add("content", "Klavye").build()).build()).execute().close();
        http.newCall(new okhttp3.Request.Builder().url(server.server.url() + "/api/feedback/reply").post(new okhttp3.FormBody.Builder()
                .add("id", "0").add("reply", "Tamam").build()).build()).execute().close();
        PrefsUtil.putBoolean(app, "IS_COMMIT_FEEDBACK", true);
        PrefsUtil.putLong(app, "LAST_DAILY_REPORT", System.currentTimeMillis() - 2 * 86_400_000L);
        ImeHost host = new ImeHost();
        host.type("ev");
        // Typing ev leaves candidates in the bar, so an empty bar after onWindowHidden shows that
        // the reply check cleared it; FEED_SETTING_FRAG_RED is set at the same time.
        assertFalse(host.ime.getCandidateView().getCandidates().isEmpty());
        host.ime.onWindowHidden();
        ServerRule.await(() -> host.ime.getCandidateView().getCandidates().isEmpty());
        assertTrue(PrefsUtil.getBoolean(app, "FEED_SETTING_FRAG_RED", false));
        assertTrue(host.ime.getCandidateView().getCandidates().isEmpty());
    }

    @Test
    public void hidingChecksForAnUpdateOnceADay() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        ImeHost host = new ImeHost();
        host.ime.hideWindow();
        // peek leaves the intent queued, so getNextStartedActivity below still returns it and
        // consumes it, and later checks see only new starts.
        ServerRule.await(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(LorrelixUpdateActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(PrefsUtil.getLong(app, "last_update_time", 0L) > 0);

        // A second hide on the same day starts nothing. last_update_time is now set, and the
        // real-time sleep gives any background check time to post before the looper is idled.
        host.ime.showWindow(true);
        host.ime.hideWindow();
        Thread.sleep(500);
        ImeHost.idle();
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void skinAnimationStopsWhileTheWindowIsHidden() {
        ImeHost host = new ImeHost();
        // Anim starts as running, so false after hiding proves that stop() was called.
        Anim anim = new Anim();
        host.ime.getKeyboardContainer().getSkinAnimView().setBackground(anim);
        host.ime.hideWindow();
        assertFalse(anim.running);
        host.ime.showWindow(true);
        // The restart is checked only after a pre-draw dispatch and one second of main-looper
        // time.
        host.ime.getKeyboardContainer().getViewTreeObserver().dispatchOnPreDraw();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertTrue(anim.running);
    }

    /**
     * Minimal SkinAnimDrawable that records start and stop calls; the drawing methods are empty
     * because nothing is rendered.
     */
    static class Anim extends SkinAnimDrawable {
        boolean running = true;

        @Override
        public void start() {
            running = true;
        }

        @Override
        public void stop() {
            running = false;
        }

        @Override
        public void draw(Canvas canvas) {
        }

        @Override
        public void setAlpha(int alpha) {
        }

        @Override
        public void setColorFilter(ColorFilter filter) {
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
