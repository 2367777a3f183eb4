/*
 * Checks how AppVersionState decides first launch, upgrade, fresh install and update. check()
 * clears the two static flags by reflection, stores a previous version under
 * "expressMkr"/"version", runs checkVersion with the current version, and asserts that the stored
 * version has been overwritten. The flags are static, so any state not reset carries from one call
 * to the next, and the last assertions depend on that.
 */
package com.lorrelix.baselibrary.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageInfo;

import androidx.test.core.app.ApplicationProvider;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class AppVersionStateTest {

    private final Context app = ApplicationProvider.getApplicationContext();

    private boolean check(int stored, int current) {
        // Both flags are cleared first so the call decides them again; without this, an upgrade
        // seen by an earlier call would stick, as the last lines of the first test show.
        ReflectionHelpers.setStaticField(AppVersionState.class, "firstLaunch", false);
        ReflectionHelpers.setStaticField(AppVersionState.class, "upgraded", false);
        PrefsUtil.putInt("expressMkr", "version", stored);
        AppVersionState.checkVersion(app, current);
        // checkVersion always writes the current version back; for example, stored 150 with
        // current 153 leaves 153.
        assertEquals(current, PrefsUtil.getInt("expressMkr", "version", 0));
        return AppVersionState.isUpgraded();
    }

    /** Lets the next test's app start decide the version flags again, as a new process would. */
    @After
    public void resetVersionFlags() {
        ReflectionHelpers.setStaticField(AppVersionState.class, "firstLaunch", false);
        ReflectionHelpers.setStaticField(AppVersionState.class, "upgraded", false);
    }

    @Test
    public void storedVersionDecidesUpgradeAndFlagsStayForTheProcess() {
        // Equal versions (153 and 153) and a stored version above the current one (160 over 153)
        // both report no upgrade.
        assertFalse(check(153, 153));
        assertFalse(check(160, 153));
        // With a non-zero version already stored, the launch is not a first launch.
        assertFalse(AppVersionState.isFirstLaunch());
        // A lower stored version (150 before 153) is an upgrade.
        assertTrue(check(150, 153));
        assertFalse(AppVersionState.isFirstLaunch());
        // Once an upgrade is seen, later checks keep it without reading the stored version.
        PrefsUtil.putInt("expressMkr", "version", 153);
        // The flags are not reset here, so the upgrade seen at 150 to 153 stays true even though
        // the stored version now equals the current one.
        AppVersionState.checkVersion(app, 153);
        assertTrue(AppVersionState.isUpgraded());
    }

    @Test
    public void packageTimesTellFreshInstallFromUpdate() throws Exception {
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
        // firstInstallTime 1000 before lastUpdateTime 5000 marks the package as updated since
        // install; installPackage puts these times where checkVersion's package lookup finds them.
        info.firstInstallTime = 1000;
        info.lastUpdateTime = 5000;
        shadowOf(app.getPackageManager()).installPackage(info);
        AppVersionState.checkVersion(app, 153);
        assertTrue(AppVersionState.isUpdated());
        assertFalse(AppVersionState.isFreshInstall());
    }
}
