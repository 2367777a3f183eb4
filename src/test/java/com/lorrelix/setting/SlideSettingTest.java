package com.lorrelix.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.CompoundButton;
import android.widget.RadioGroup;

import com.lorrelix.ime.ImeHost;
import com.lorrelix.ime.slide.SlideSettingActivity;
import com.lorrelix.keyboard.slide.SlideConfig;
import com.lorrelix.keyboard.slide.SlideInputConfig;
import com.lorrelix.softkeyboard.turkey.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SlideSettingTest {
    @Test
    public void glideSwitchAndTrailColourReachTheKeyboard() {
        ImeHost host = new ImeHost();
        SlideSettingActivity screen = Robolectric.buildActivity(SlideSettingActivity.class).setup().get();
        ((CompoundButton) screen.findViewById(R.id.slide_open)).setChecked(true);
        ((RadioGroup) screen.findViewById(R.id.slide_colors)).getChildAt(2).performClick();
        assertEquals(0xFFE91E63, SlideConfig.getInstance().getColorValue());
        host.tap(-101);
        assertTrue(SlideInputConfig.getInstance().isEnabled());
    }
}
