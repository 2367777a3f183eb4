/*
 * Checks how AutoCorrectHelper.migrateAutoCorrectSettings rewrites the auto-correct preferences
 * depending on the app's version state. Each test stores the old preference values, forces
 * AppVersionState's static flags through reflection, runs the migration and reads the results back
 * with PrefsUtil. The @After step puts two of the flags back to false so a later test's app start
 * computes them again.
 */
package com.lorrelix.ime.correct;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import com.lorrelix.baselibrary.utils.AppVersionState;
import com.lorrelix.baselibrary.utils.PrefsUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class AutoCorrectMigrationTest {

    private final Context app = ApplicationProvider.getApplicationContext();

    /**
     * Forces the four static flags in the order first launch, upgraded, fresh install, updated, so
     * the migration sees that case without a real reinstall.
     */
    private static void state(boolean firstLaunch, boolean upgraded, boolean freshInstall, boolean updated) {
        ReflectionHelpers.setStaticField(AppVersionState.class, "firstLaunch", firstLaunch);
        ReflectionHelpers.setStaticField(AppVersionState.class, "upgraded", upgraded);
        ReflectionHelpers.setStaticField(AppVersionState.class, "freshInstall", freshInstall);
        ReflectionHelpers.setStaticField(AppVersionState.class, "updated", updated);
    }

    /** Lets the next test's app start decide the version flags again, as a new process would. */
    @After
    public void resetVersionFlags() {
        // Only firstLaunch and upgraded are reset; freshInstall and updated keep whatever the last
        // test set.
        ReflectionHelpers.setStaticField(AppVersionState.class, "firstLaunch", false);
        ReflectionHelpers.setStaticField(AppVersionState.class, "upgraded", false);
    }

    @Test
    public void upgradeKeepsEnglishAndArabicChoicesForTheNewKeys() {
        PrefsUtil.putBoolean(app, "IS_AUTO_CORRECT_COMMIT_OPEN_EN", true);
        PrefsUtil.putBoolean(app, "IS_AUTO_CORRECT_COMMIT_OPEN_AR", true);
        PrefsUtil.putBoolean(app, "IS_AUTO_CORRECT_UPDATE", false);
        PrefsUtil.putLong(app, "AUTO_CORRECT_INSTALL_TIME", 0L);
        // The two new keys are removed from the app's default preferences file, so the migration
        // finds them unset and copies the old English and Arabic values into them.
        app.getSharedPreferences(app.getPackageName() + "_preferences", 0).edit()
                .remove("IS_AUTO_CORRECT_COMMIT_OPEN_GLOBAL").remove("IS_AUTO_CHECK_MAIN").commit();
        // An upgrade: not a first launch, upgraded and updated, not a fresh install.
        state(false, true, false, true);
        AutoCorrectHelper.migrateAutoCorrectSettings();
        // The default passed to each read is the opposite of the expected value, so an unwritten
        // key fails the assertion.
        assertTrue(PrefsUtil.getBoolean(app, "IS_AUTO_CORRECT_COMMIT_OPEN_GLOBAL", false));
        assertTrue(PrefsUtil.getBoolean(app, "IS_AUTO_CHECK_MAIN", false));
        assertFalse(PrefsUtil.getBoolean(app, "IS_AUTO_CORRECT_UPDATE", false));
        // The migration stores an install time, which must be above the 0 stored before it ran.
        assertTrue(PrefsUtil.getLong(app, "AUTO_CORRECT_INSTALL_TIME", 0L) > 0);

        // Values already stored under the new keys win over the inherited ones.
        PrefsUtil.putBoolean(app, "IS_AUTO_CORRECT_COMMIT_OPEN_GLOBAL", false);
        PrefsUtil.putBoolean(app, "IS_AUTO_CHECK_MAIN", false);
        // A second migration run leaves the false values already stored under the new keys.
        AutoCorrectHelper.migrateAutoCorrectSettings();
        assertFalse(PrefsUtil.getBoolean(app, "IS_AUTO_CORRECT_COMMIT_OPEN_GLOBAL", true));
        assertFalse(PrefsUtil.getBoolean(app, "IS_AUTO_CHECK_MAIN", true));
    }

    @Test
    public void freshInstallTurnsOffGlobalAndMainCheck() {
        PrefsUtil.putBoolean(app, "IS_AUTO_CORRECT_COMMIT_OPEN_GLOBAL", true);
        PrefsUtil.putBoolean(app, "IS_AUTO_CHECK_MAIN", true);
        // A fresh install on first launch writes false for the global and main check keys even
        // though they held true, sets the update flag true and writes Arabic false.
        state(true, false, true, false);
        AutoCorrectHelper.migrateAutoCorrectSettings();
        assertFalse(PrefsUtil.getBoolean(app, "IS_AUTO_CORRECT_COMMIT_OPEN_GLOBAL", true));
        assertFalse(PrefsUtil.getBoolean(app, "IS_AUTO_CHECK_MAIN", true));
        assertTrue(PrefsUtil.getBoolean(app, "IS_AUTO_CORRECT_UPDATE", false));
        assertFalse(PrefsUtil.getBoolean(app, "IS_AUTO_CORRECT_COMMIT_OPEN_AR", true));
    }
}
