/*
 * Runs the input method through ImeHost and checks the candidate bar across languages, picking and
 * its analytics, auto-correct marks and their dialog, learned words surviving restarts and
 * keyboard switches, emoji offers, Korean jamo composition, deleting a candidate by dragging it,
 * glide typing and spacing, password fields and rotation. The helpers share one ImeHost: type
 * waits for the dictionary before typing, bar lists the candidates' texts in order with the typed
 * text first, candidate finds a shown candidate view by exact text, and touch and glide turn
 * coordinates into MotionEvent sequences sent to a candidate view or the keyboard.
 */
package com.lorrelix.ime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.SystemClock;
import android.text.Spanned;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.lorrelix.baselibrary.Analytics;
import com.lorrelix.baselibrary.utils.PrefsUtil;
import com.lorrelix.ime.correct.CorrectionMarkSpan;
import com.lorrelix.setting.EnginePredictActivity;
import com.lorrelix.softkeyboard.turkey.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CandidateBarTest {
    /**
     * JUnit builds a new instance per test, so each test starts with its own host; tests that
     * restart the service replace it.
     */
    private ImeHost host = new ImeHost();
    /**
     * When set, touch lays the window's decor view out at full display size before each event.
     */
    private boolean fullScreen;

    /** Typing once the keyboard's dictionary has loaded. */
    private void type(String letters) {
        // Idles the main looper until the candidate manager finishes loading, so typed letters get
        // suggestions.
        while (com.lantarex.ime.CandidateManager.getInstance(host.ime).isLoading()) {
            ImeHost.idle();
        }
        host.type(letters);
    }

    private List<String> bar() {
        List<String> words = new ArrayList<>();
        for (CandidateItem item : host.ime.getCandidateView().getCandidates()) {
            words.add(item.getText());
        }
        return words;
    }

    /**
     * Depth-first search for a shown TextView whose text equals text exactly; returns the first in
     * child order, or null.
     */
    private static TextView find(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text) && view.isShown()) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private TextView candidate(String word) {
        TextView view = find(host.ime.getCandidateView(), word);
        // Fails with the whole bar in the message when the word is not shown.
        assertNotNull(word + " not in " + bar(), view);
        return view;
    }

    /** A finger on the candidate, moved through the given screen points and lifted (in a full-screen window if set). */
    private void touch(String word, int... points) {
        View view = candidate(word);
        long down = SystemClock.uptimeMillis();
        // points holds x,y pairs: the first pair is a DOWN, the last an UP and any between are
        // MOVEs; pick's four values give DOWN then UP at (5,5), while a single pair would give
        // only a DOWN.
        for (int i = 0; i < points.length; i += 2) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == points.length - 2 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            if (fullScreen) {
                View decor = host.ime.getWindow().getWindow().getDecorView();
                int width = decor.getResources().getDisplayMetrics().widthPixels;
                int height = decor.getResources().getDisplayMetrics().heightPixels;
                decor.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
                decor.layout(0, 0, width, height);
            }
            // Every event reuses down as both down time and event time, and its coordinates are
            // taken in the candidate view's own space.
            MotionEvent e = MotionEvent.obtain(down, down, action, points[i], points[i + 1], 0);
            view.dispatchTouchEvent(e);
            e.recycle();
            // Idles after each event so its effects land before the next one.
            ImeHost.idle();
        }
    }

    private void pick(String word) {
        touch(word, 5, 5, 5, 5);
    }

    private void english() {
        // -101 moves to the next keyboard; from the default one it reaches english, and a second
        // tap reaches latin.
        host.tap(-101);
        assertEquals("english", host.keyboard().getId());
    }

    @Test
    public void typedLettersOfferWordsOfTheKeyboardLanguage() {
        type("teşek");
        assertEquals("teşek", bar().get(0));
        assertTrue(bar().contains("teşekkür"));
        english();
        type("helo");
        assertEquals("helo", bar().get(0));
        assertEquals("hello", bar().get(1));
        // -7 deletes one letter: helo becomes hel, and hello is still offered.
        host.tap(-7);
        assertEquals("hel", bar().get(0));
        assertTrue(bar().contains("hello"));
    }

    @Test
    public void pickedCandidateIsCommittedRecordedAndNextWordsFollow() {
        english();
        type("goo");
        pick("good");
        assertEquals("good ", host.text());
        // reduce keeps the last CandidateSelect event, the one for this pick.
        Analytics.Event event = Analytics.events.stream().filter(e -> e.name.equals("CandidateSelect")).reduce((a, b) -> b).get();
        assertEquals("good", event.properties.get("text"));
        assertEquals("goo", event.properties.get("raw"));
        assertTrue(Analytics.events.stream().anyMatch(e -> e.name.equals("INPUT_STAT_2") && "CANDIDATE".equals(e.label)));
        // After a pick the bar holds next-word predictions, led by morning.
        assertEquals("morning", bar().get(0));
        pick("morning");
        assertEquals("good morning ", host.text());
        assertTrue(Analytics.events.stream().anyMatch(e -> e.name.equals("INPUT_STAT_2") && "PREDICT".equals(e.label)));
        type("day");
        // Code 32 is space; committing a typed word this way logs COMMIT.
        host.tap(32);
        assertTrue(Analytics.events.stream().anyMatch(e -> e.name.equals("INPUT_STAT_2") && "COMMIT".equals(e.label)));
    }

    @Test
    public void correctionIsMarkedAndCommittedOnSpaceWhenAutoCorrectIsOn() {
        PrefsUtil.putBoolean(host.ime, "IS_AUTO_CORRECT_COMMIT_OPEN_EN", true);
        english();
        type("helo");
        Spanned marked = (Spanned) candidate("hello").getText();
        // Exactly one CorrectionMarkSpan marks hello as the correction that space will commit.
        assertEquals(1, marked.getSpans(0, marked.length(), CorrectionMarkSpan.class).length);
        host.tap(32);
        assertEquals("hello ", host.text());
    }

    @Test
    public void autoCorrectDialogShowsOnceAndItsButtonsDoWhatTheySay() {
        PrefsUtil.putBoolean(host.ime, "IS_AUTO_CORRECT_COMMIT_OPEN_AR", false);
        // Install time set 4 days back: 4 * 86400000 ms.
        PrefsUtil.putLong(host.ime, "AUTO_CORRECT_INSTALL_TIME", System.currentTimeMillis() - 4 * 86400000L);
        type("merhba");
        host.tap(32);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.correct_btn_ok).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(EnginePredictActivity.class.getName(), shadowOf((android.app.Application) ApplicationProvider
                .getApplicationContext()).getNextStartedActivity().getComponent().getClassName());
        type("merhba");
        host.tap(32);
        // The latest dialog is still the first one, so no second dialog was made.
        assertEquals(dialog, ShadowDialog.getLatestDialog());
    }

    @Test
    public void committedNewWordIsOfferedAgainAfterServiceRestart() {
        type("zorluk");
        host.tap(32);
        // The word is committed with a space and a new field started before the service is
        // destroyed and rebuilt.
        host.start(android.text.InputType.TYPE_CLASS_TEXT, 0);
        host.ime.onDestroy();
        host = new ImeHost();
        type("zorl");
        assertTrue(bar().contains("zorluk"));
    }

    @Test
    public void emojiIsSuggestedForItsWordOnlyWhenSwitchedOn() {
        PrefsUtil.putDefaultBoolean("IS_EMOJI_SUGGESTION_OPEN", false);
        english();
        type("hello");
        assertFalse(bar().contains("👋"));
        PrefsUtil.putDefaultBoolean("IS_EMOJI_SUGGESTION_OPEN", true);
        host.ime.onDestroy();
        host = new ImeHost();
        // The english keyboard is still selected after the restart.
        assertEquals("english", host.keyboard().getId());
        type("hello");
        pick("👋");
        // The emoji is appended directly to the word, with no space.
        assertEquals("hello👋", host.text());
    }

    @Test
    public void koreanJamoComposeIntoSyllables() {
        com.lorrelix.ime.lang.KeyboardManager.INSTANCE.selectKeyboardByName("global_korea");
        ((com.lorrelix.baseapp.BaseApp) com.lorrelix.baseapp.BaseApp.appContext).refreshConfig();
        host.ime.getKeyboardSwitcher().reset();
        // These steps make the Korean keyboard the active one before typing.
        host.ime.switchToIme(39);
        type("ㅎㅏㄴㄱㅜㄱ");
        // Six jamo compose into two syllables; the bar's second entry extends them.
        assertEquals("한국", host.text());
        assertEquals("한국어", bar().get(1));
        pick("한국어");
        assertEquals("한국어 ", host.text());
    }

    @Test
    public void candidateDraggedOntoTargetLeavesUserDictionary() {
        com.lorrelix.ime.font.FontManager.getInstance().setSelectedIndex(2); // a size chosen: no text-size offer
        // Commits zorbak once so it is learned, then types its prefix to bring it up.
        type("zorbak");
        host.tap(32);
        type("zorb");
        fullScreen = true;
        int width = host.ime.getResources().getDisplayMetrics().widthPixels;
        int barTop = host.ime.getResources().getDisplayMetrics().heightPixels - host.ime.getKeyboardHeight();
        // Drags from 20px below barTop to 40px above it, back to 20px above and lifts there; with
        // a 1920px screen and an 800px keyboard, barTop is 1120 and y runs 1140, 1080, 1100, 1100.
        touch("zorbak", width / 4, barTop + 20, width / 4, barTop - 40, width / 4, barTop - 20, width / 4, barTop - 20);
        // The drag logs SuggestionDelete with type 1 for the word.
        assertTrue(Analytics.events.stream().anyMatch(e -> e.name.equals("SuggestionDelete")
                && "zorbak".equals(e.properties.get("word")) && "1".equals(e.properties.get("type"))));
        assertFalse(bar().contains("zorbak"));
        host.tap(-7);
        type("b");
        // The word stays gone after a delete and a new letter.
        assertFalse(bar().contains("zorbak"));
    }

    /** A finger down on the first key, moved over each key's centre and lifted on the last. */
    private void glide(String keys) {
        long down = SystemClock.uptimeMillis();
        // DOWN on the first key's centre, a MOVE over every key including the first, then UP on
        // the last; all events share one down time.
        host.touch(MotionEvent.ACTION_DOWN, host.key(keys.charAt(0)).centerX(), host.key(keys.charAt(0)).centerY(), down);
        for (char c : keys.toCharArray()) {
            host.touch(MotionEvent.ACTION_MOVE, host.key(c).centerX(), host.key(c).centerY(), down);
        }
        host.touch(MotionEvent.ACTION_UP, host.key(keys.charAt(keys.length() - 1)).centerX(),
                host.key(keys.charAt(keys.length() - 1)).centerY(), down);
        ImeHost.idle();
    }

    @Test
    public void glideOverKeysCommitsTheTracedWord() {
        com.lorrelix.keyboard.slide.SlideConfig.getInstance().setSlideEnabled(true);
        english();
        // Typing nothing still waits for the dictionary to load.
        type("");
        glide("hgfrewsdfghjkloiuytrtyuiklo");
        // The traced word is committed with no trailing space.
        assertEquals("hello", host.text());
        host.tap(-2);
        // -2 switches to the symbol layout, and a number field brings the numeric one.
        assertTrue(host.keyboard().getConfig().isSymbol());
        host.start(android.text.InputType.TYPE_CLASS_NUMBER, 0);
        assertTrue(host.keyboard().getConfig().isNumeric());
    }

    @Test
    public void glidedAndTappedWordsAreKeptAndSpacedOnce() {
        com.lorrelix.keyboard.slide.SlideConfig.getInstance().setSlideEnabled(true);
        type("ev");
        glide("evet");
        // A glide after typed letters is put after a space: ev evet.
        assertEquals("ev evet", host.text());
        type("ok");
        glide("evet");
        type(" bu ");
        glide("evet");
        // Typing after a glide gets one space before it, and a glide after a typed space adds no
        // second one.
        assertEquals("ev evet ok evet bu evet", host.text());
        host.start(android.text.InputType.TYPE_CLASS_TEXT, 0);
        glide("evet");
        // A new field starts empty, and a glide at its start gets no leading space.
        assertEquals("evet", host.text());
        // shift and ?123/ABC keep the glide's space for the next word; punctuation goes before it
        host.tap(-1);
        type("ali");
        host.tap(32);
        glide("evet");
        host.tap(-1);
        glide("evet");
        host.tap(-2);
        host.tap(-2);
        type("ok");
        host.tap(32);
        glide("evet");
        host.tap(-2);
        host.tap('!');
        host.tap(-2);
        glide("evet");
        assertEquals("evet Ali evet evet ok evet! evet", host.text());
    }

    @Test
    public void nextKeyboardsCandidatesTakeItsOwnCase() {
        com.lorrelix.keyboard.slide.SlideConfig.getInstance().setSlideEnabled(true);
        type("");
        host.tap(-1);
        glide("merhaba");
        english();
        type("hel");
        // bar().get(1) is lowercase hello although shift was pressed before the glide on the
        // previous keyboard.
        assertEquals("hello", bar().get(1));
    }

    @Test
    public void wordsLearnedAreKeptAcrossLanguageSwitches() {
        com.lorrelix.ime.font.FontManager.getInstance().setSelectedIndex(2); // a size chosen: no text-size offer
        type("kuzgunlar");
        host.tap(32);
        english();
        host.tap(-101);
        // Two -101 taps lead from the default keyboard through english to latin.
        assertEquals("latin", host.keyboard().getId());
        type("kuz");
        // The word learned on the default keyboard is offered on latin.
        assertTrue(bar().contains("kuzgunlar"));
    }

    @Test
    public void passwordFieldIsNotRecorded() {
        host.start(android.text.InputType.TYPE_CLASS_TEXT | android.text.InputType.TYPE_TEXT_VARIATION_PASSWORD, 0);
        // Cleared after start so only events from typing in the password field are checked.
        Analytics.events.clear();
        type("ev");
        host.tap(32);
        assertFalse(Analytics.events.stream().anyMatch(e -> e.name.startsWith("INPUT_STAT")));
        host.start(android.text.InputType.TYPE_CLASS_TEXT, 0);
        type("ev");
        host.tap(32);
        assertTrue(Analytics.events.stream().anyMatch(e -> e.name.startsWith("INPUT_STAT")));
    }

    @Test
    public void deletedWordLeavesNothingInTheNextOne() {
        type("ev");
        host.tap(-7);
        host.tap(-7);
        type("bu");
        host.tap(32);
        // ev is fully deleted, so nothing of it is joined to bu.
        assertEquals("bu ", host.text());
    }

    @Test
    public void wordBeingTypedIsKeptAcrossRotation() {
        type("ev ok");
        // Rotates by switching to landscape qualifiers, passing the new configuration to the
        // service and laying the host out again.
        org.robolectric.RuntimeEnvironment.setQualifiers("+land");
        host.ime.onConfigurationChanged(host.ime.getResources().getConfiguration());
        host.layout();
        type("ya");
        // ya joins ok, so the word being typed survived the rotation.
        assertEquals("ev okya", host.text());
    }
}
