/*
 * Checks PermissionRequestActivity for a refused and a granted location permission. Refusal must
 * show the hint text as a toast, and granting must let PermissionUtils see the permission. The
 * screen must finish in both cases.
 */
package com.lorrelix.setting;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.test.core.app.ApplicationProvider;

import com.lorrelix.setting.permission.PermissionRequestActivity;
import com.lorrelix.setting.permission.PermissionUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PermissionRequestTest {
    private final Application app = ApplicationProvider.getApplicationContext();
    private static final String[] LOCATION = {Manifest.permission.ACCESS_FINE_LOCATION};

    /**
     * request is called without an activity, so the launched intent is taken from the
     * application's shadow. That intent is used to build the screen, which must ask for exactly
     * the location permission.
     */
    private PermissionRequestActivity ask() {
        PermissionRequestActivity.request(LOCATION[0], "", "Konum izni gerekli");
        Intent intent = shadowOf(app).getNextStartedActivity();
        PermissionRequestActivity screen = Robolectric.buildActivity(PermissionRequestActivity.class, intent).setup().get();
        assertArrayEquals(LOCATION, shadowOf(screen).getLastRequestedPermission().requestedPermissions);
        return screen;
    }

    @Test
    public void refusalShowsTheHintAndGrantIsSeenByTheCaller() {
        PermissionRequestActivity screen = ask();
        // The third argument given to request is the hint that appears as a toast on refusal.
        screen.onRequestPermissionsResult(1, LOCATION, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("Konum izni gerekli", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());

        // Resetting toasts means the null check below can only pass if the granted path shows
        // none.
        ShadowToast.reset();
        screen = ask();
        // The result callback alone does not change the permission state that hasPermission
        // checks, so the permission is granted through the shadow first.
        shadowOf(app).grantPermissions(LOCATION);
        screen.onRequestPermissionsResult(1, LOCATION, new int[]{PackageManager.PERMISSION_GRANTED});
        assertNull(ShadowToast.getLatestToast());
        assertTrue(screen.isFinishing());
        assertTrue(PermissionUtils.hasPermission(LOCATION[0]));
    }
}
