/*
 * Checks that MainActivity selects the tab given by its tab extra, and that tab clicks switch
 * fragments by hiding one rather than removing it.
 */
package com.lorrelix;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.test.core.app.ApplicationProvider;

import com.lorrelix.fragment.settings.SettingFragment;
import com.lorrelix.skin.home.SkinHomeFragment;
import com.lorrelix.softkeyboard.turkey.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void tabExtraSelectsTabAndTabsSwitchBetweenBothFragments() {
        // The extra selects tab 2 at start, so tab 0 must not be selected until tab_skin is
        // clicked.
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), MainActivity.class).putExtra("tab", 2);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        assertTrue(main.isTabSelected(2));
        assertFalse(main.isTabSelected(0));

        main.findViewById(R.id.tab_skin).performClick();
        assertTrue(main.isTabSelected(0));
        List<Fragment> fragments = main.getSupportFragmentManager().getFragments();
        Fragment skins = fragments.stream().filter(f -> f instanceof SkinHomeFragment).findFirst().get();
        Fragment settings = fragments.stream().filter(f -> f instanceof SettingFragment).findFirst().get();
        assertTrue(skins.isVisible());
        // The settings fragment must remain added while hidden, not be removed.
        assertTrue(settings.isAdded() && settings.isHidden());
    }
}
