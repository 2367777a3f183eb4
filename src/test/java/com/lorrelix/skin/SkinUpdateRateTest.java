/*
 * Covers SkinUpdater's start-up skin update and the two rate dialogs. The update test installs
 * forest and ocean, makes forest current, runs startSkinUpdate and waits on flags that anonymous
 * observers write into a shared boolean array. The dialog tests use storeReadyActivity, which
 * registers a resolver for one store URL on a plain AppCompatActivity so that a rate button's
 * click can start the matching VIEW intent. The prompt test instead drives MainActivity through
 * pause, stop, restart and resume around a back press on InputTestActivity.
 */
package com.lorrelix.skin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import androidx.appcompat.app.AppCompatActivity;

import com.lorrelix.MainActivity;
import com.lorrelix.baseapp.BaseApp;
import com.lorrelix.baseapp.SkinUpdater;
import com.lorrelix.baselibrary.base.BaseObserver;
import com.lorrelix.baselibrary.utils.DeviceUtil;
import com.lorrelix.baselibrary.utils.PrefsUtil;
import com.lorrelix.server.ServerRule;
import com.lorrelix.skin.home.RateDialog;
import com.lorrelix.skin.home.RateUsDialog;
import com.lorrelix.softkeyboard.skin.KeyboardSkinManager;
import com.lorrelix.softkeyboard.turkey.R;
import com.lorrelix.softkeyboard.view.InputTestActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

/** The skin update at start, and the rate dialogs. */
@RunWith(RobolectricTestRunner.class)
public class SkinUpdateRateTest {
    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void aNewerVersionOfTheCurrentSkinIsMergedAndAnUpToDateOneEndsQuietly() throws Exception {
        SkinHomeTest.install("forest");
        SkinHomeTest.install("ocean");
        KeyboardSkinManager.saveSkin(BaseApp.instance, KeyboardSkinManager.loadSkin(BaseApp.instance, "forest"));
        assertEquals(0xFF2E7D32, KeyboardSkinManager.getColor("color_key_bkg", 0));
        // One-element holders are not usable here because two observers report separately; the
        // array lets the anonymous classes write flags the test thread then polls.
        boolean[] done = new boolean[2];
        SkinUpdater.startSkinUpdate(BaseApp.instance, new BaseObserver<Boolean>() {
            @Override
            public void onComplete() {
                done[0] = true;
            }
        });
        File info = new File(DeviceUtil.getSkinRootPath(BaseApp.instance) + "forest/info.json");
        ServerRule.await(() -> done[0]);
        // After the first run, forest's info.json carries the newer title, the update folder is
        // gone and the key colour has changed.
        assertTrue(new String(SkinHomeTest.read(info)).contains("Forest 2"));
        assertFalse(new File(info.getParentFile(), "update").exists());
        assertEquals(0xFF1B5E20, KeyboardSkinManager.getColor("color_key_bkg", 0));
        PrefsUtil.putString(BaseApp.instance, "current_skin_name", "ocean");
        // The second run, on ocean, sets done[1] on either outcome, but only onComplete also
        // clears done[0]. The final assertFalse therefore holds only if that run completed rather
        // than failed, since done[0] is still true from the first run.
        SkinUpdater.startSkinUpdate(BaseApp.instance, new BaseObserver<Boolean>() {
            @Override
            public void onError(Throwable e) {
                done[1] = true;
            }

            @Override
            public void onComplete() {
                done[1] = true;
                done[0] = false;
            }
        });
        ServerRule.await(() -> done[1]);
        assertFalse(done[0]);
    }

    private static AppCompatActivity storeReadyActivity(String url) {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "com.android.vending";
        info.activityInfo.name = "Store";
        // The resolver matches only the exact URL given, so each test must pass the same URL the
        // dialog opens.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(url)), info);
        return activity;
    }

    private static final String STORE = "https://play.google.com/store/apps/details?id=com.lorrelix.softkeyboard.turkey";

    @Test
    public void rateUsOpensTheStorePage() {
        AppCompatActivity activity = storeReadyActivity(STORE);
        RateUsDialog dialog = new RateUsDialog(activity).setFrom(RateUsDialog.TYPE_SETTINGS_PAGE);
        dialog.show();
        // The first button must close the dialog and open the store URL.
        dialog.findViewById(R.id.dc_tv_button1).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(STORE, shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void closingTheKeyboardTestScreenShowsTheRatePromptOnceOnTheMainScreen() {
        // Both static flags are reset so that the prompt can show in this test whatever ran
        // before.
        RateDialog.rateDialogShown = RateDialog.rateDialogDismissed = false;
        ReflectionHelpers.setStaticField(InputTestActivity.class, "launching", false);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        InputTestActivity.startFrom(main.get(), "skin_page");
        // The main screen is paused and stopped as if covered by the keyboard test screen, which
        // is built from the queued intent and then backed out of.
        main.pause().stop();
        Robolectric.buildActivity(InputTestActivity.class, shadowOf(main.get()).getNextStartedActivity()).setup().get().onBackPressed();
        // Returning to the main screen must show a RateDialog.
        main.restart().resume();
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt instanceof RateDialog && prompt.isShowing());
        prompt.findViewById(R.id.dc_tv_button2).performClick();
        // After the second button closes the prompt, another pause and resume must not create a
        // new dialog: the latest dialog is the same one and it stays hidden.
        main.pause().resume();
        assertSame(prompt, ShadowDialog.getLatestDialog());
        assertFalse(prompt.isShowing());
    }

    @Test
    public void theRatePromptRemembersNeverAndItsLaterKeepsAsking() {
        AppCompatActivity activity = storeReadyActivity(STORE);
        RateDialog later = new RateDialog(activity);
        later.show();
        later.findViewById(R.id.dc_tv_button2).performClick();
        assertFalse(later.isShowing());
        // The later button leaves IS_SHOW_SCORE_DIALOG unset or true, so the prompt may ask again;
        // the never button then stores false.
        assertTrue(PrefsUtil.getBoolean(activity, "IS_SHOW_SCORE_DIALOG", true));
        RateDialog never = new RateDialog(activity);
        never.show();
        never.findViewById(R.id.dc_tv_button3).performClick();
        assertFalse(PrefsUtil.getBoolean(activity, "IS_SHOW_SCORE_DIALOG", true));
        RateDialog rate = new RateDialog(activity);
        rate.show();
        // Even after never is stored, a rate dialog that is shown explicitly still opens the store
        // page from its first button.
        rate.findViewById(R.id.dc_tv_button1).performClick();
        assertEquals(STORE, shadowOf(activity).getNextStartedActivity().getDataString());
    }
}
