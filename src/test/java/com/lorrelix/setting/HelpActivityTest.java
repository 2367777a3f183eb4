/*
 * Checks which page the help screen's WebView loads, based on the rc_own_help_page switch.
 */
package com.lorrelix.setting;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.lorrelix.baselibrary.utils.PrefsUtil;
import com.lorrelix.softkeyboard.turkey.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HelpActivityTest {

    /**
     * Builds a new HelpActivity on each call, so every call reads the switch at its current value.
     */
    private String loadedUrl() {
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
        return shadowOf((WebView) help.findViewById(R.id.wv)).getLastLoadedUrl();
    }

    @Test
    public void loadsTheHelpPageTheSwitchChooses() {
        assertEquals("https://help.example/help", loadedUrl());
        // Turning the switch off moves the help screen to the second page.
        PrefsUtil.putBoolean("rc_own_help_page", false);
        assertEquals("https://docs.google.com/document/d/EXAMPLE_DOCUMENT_ID", loadedUrl());
    }
}
