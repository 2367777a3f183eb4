/*
 * Checks that the prediction switches on EnginePredictActivity take effect in the keyboard. With
 * the switches on, typing "helo" offers "hello". After they are turned off, a newly started field
 * offers no prediction on either the english or the latin keyboard.
 */
package com.lorrelix.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.CompoundButton;

import com.lantarex.ime.CandidateManager;
import com.lorrelix.baselibrary.utils.PrefsUtil;
import com.lorrelix.ime.CandidateItem;
import com.lorrelix.ime.ImeHost;
import com.lorrelix.ime.correct.AutoCorrectHelper;
import com.lorrelix.keyboard.slide.SlideConfig;
import com.lorrelix.softkeyboard.turkey.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EnginePredictTest {
    /**
     * The prediction flags are static fields on CandidateManager, and this test changes them.
     * Turning both back on keeps the changed state from reaching later tests.
     */
    @After
    public void restoreEngineFlag() {
        CandidateManager.enPredictOpen = true;
        CandidateManager.latinPredictOpen = true;
    }

    /**
     * Returns the texts currently shown in the candidate view, in order.
     */
    private static List<String> bar(ImeHost host) {
        List<String> words = new ArrayList<>();
        for (CandidateItem item : host.ime.getCandidateView().getCandidates()) {
            words.add(item.getText());
        }
        return words;
    }

    @Test
    public void predictionOffLeavesNoCandidates() {
        // Glide typing keeps the dictionary loaded whatever the prediction switches say.
        SlideConfig.getInstance().setSlideEnabled(false);
        com.lorrelix.ime.font.FontManager.getInstance().setSelectedIndex(2); // a size chosen: no text-size offer
        ImeHost host = new ImeHost();
        // After this tap with key code -101, the keyboard id must be english.
        host.tap(-101);
        assertEquals("english", host.keyboard().getId());
        // Idles the main looper until the candidate dictionary finishes loading. Without this, the
        // first "helo" could produce no candidates for a reason unrelated to the switches.
        while (CandidateManager.getInstance(host.ime).isLoading()) {
            ImeHost.idle();
        }
        host.type("helo");
        assertTrue(bar(host).contains("hello"));

        EnginePredictActivity screen = Robolectric.buildActivity(EnginePredictActivity.class).setup().get();
        ((CompoundButton) screen.findViewById(R.id.predict_en)).setChecked(false);
        ((CompoundButton) screen.findViewById(R.id.predict_latin)).setChecked(false);
        ((CompoundButton) screen.findViewById(R.id.correct_global)).setChecked(true);
        assertFalse(PrefsUtil.getBoolean("IS_EN_PREDICT_OPEN", true));
        // The global correction switch must be read back as on for the argument 5.
        assertTrue(AutoCorrectHelper.isAutoCorrectCommitOpen(5));
        // the next field takes the new setting
        host.start(android.text.InputType.TYPE_CLASS_TEXT, 0);
        assertEquals("english", host.keyboard().getId());
        host.type("helo");
        assertFalse(bar(host).contains("hello"));
        // A second -101 tap moves to the latin keyboard, so the switch for that language is
        // checked too.
        host.tap(-101);
        assertEquals("latin", host.keyboard().getId());
        host.type("merhab");
        assertFalse(bar(host).contains("merhaba"));
    }
}
