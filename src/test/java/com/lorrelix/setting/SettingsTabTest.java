/*
 * Opens MainActivity on the settings tab, using the tab extra 2, and checks where its settings
 * items lead. It also checks that the feedback red dot and the share flag update after a pause and
 * resume, and that share mode opens the share sheet straight away.
 */
package com.lorrelix.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.test.core.app.ApplicationProvider;

import com.lorrelix.MainActivity;
import com.lorrelix.baselibrary.utils.PrefsUtil;
import com.lorrelix.fragment.settings.SettingFragment;
import com.lorrelix.ime.slide.SlideSettingActivity;
import com.lorrelix.ime.userdict.DictLangActivity;
import com.lorrelix.setting.music.VoVSettingActivity;
import com.lorrelix.softkeyboard.turkey.R;
import com.lorrelix.space.ManageSpaceActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SettingsTabTest {
    private final Application app = ApplicationProvider.getApplicationContext();

    /**
     * Clicks one view and returns the next activity intent the application started.
     */
    private Intent click(MainActivity main, int id) {
        main.findViewById(id).performClick();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void itemsOpenTheirScreensAndFeedbackClearsItsRedDot() {
        // With this flag set before launch, the feedback row shows its red dot, which is child 1
        // of that row.
        PrefsUtil.putBoolean(app, "FEED_SETTING_FRAG_RED", true);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
                new Intent(app, MainActivity.class).putExtra("tab", 2)).setup();
        MainActivity main = controller.get();
        View redDot = ((ViewGroup) main.findViewById(R.id.feedback)).getChildAt(1);
        assertEquals(View.VISIBLE, redDot.getVisibility());
        // Clearing the starts recorded during launch makes each click return its own intent.
        shadowOf(app).clearNextStartedActivities();

        assertEquals(VoVSettingActivity.class.getName(), click(main, R.id.keyboard_music).getComponent().getClassName());
        assertEquals(EnginePredictActivity.class.getName(), click(main, R.id.engine_predict_setting).getComponent().getClassName());
        assertEquals(SlideSettingActivity.class.getName(), click(main, R.id.slide_setting).getComponent().getClassName());
        assertEquals(BackupActivity.class.getName(), click(main, R.id.backup_sync).getComponent().getClassName());
        assertEquals(ManageSpaceActivity.class.getName(), click(main, R.id.clear_storage).getComponent().getClassName());
        // The social-profile item opens its address as intent data, not as a component.
        assertEquals("https://www.instagram.com/samplekeyboard/", click(main, R.id.instagram).getDataString());
        Intent share = click(main, R.id.share);
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        // Share wraps an ACTION_SEND intent in a chooser.
        assertEquals(Intent.ACTION_SEND, ((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        assertEquals(FeedActivity.class.getName(), click(main, R.id.feedback).getComponent().getClassName());
        assertEquals(DictLangActivity.class.getName(), click(main, R.id.dict_setting).getComponent().getClassName());
        View dictTitle = ((ViewGroup) ((ViewGroup) main.findViewById(R.id.dict_setting)).getChildAt(0)).getChildAt(0);
        assertEquals(app.getString(R.string.dict_lang_title), ((android.widget.TextView) dictTitle).getText().toString());

        // After feedback and share have been opened, the red dot is hidden and the share flag
        // turned off only once the screen resumes.
        controller.pause().resume();
        assertEquals(View.GONE, redDot.getVisibility());
        assertFalse(PrefsUtil.getBoolean(app, "IS_SHOW_SHARE_WINDOW_V1", true));
    }

    @Test
    public void shareModeOpensTheShareSheet() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(app, MainActivity.class).putExtra("tab", 2)).setup().get();
        shadowOf(app).clearNextStartedActivities();
        // commitNow adds the fragment synchronously, so with share mode on, the chooser has
        // already started when the next line reads it.
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, SettingFragment.newInstance(true)).commitNow();
        Intent share = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
    }
}
