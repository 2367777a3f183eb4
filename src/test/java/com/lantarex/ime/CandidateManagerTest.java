/*
 * Types into the shared CandidateManager singleton under Robolectric as key presses would, then
 * reads its candidates by index. The helpers either switch engine or keep the current one, reset
 * composition, and send each character as one key press. Since one manager serves every test, each
 * test first resets composition or sets an engine, and tests that set an engine wait while
 * isLoading is true. The listener records only composing-text changes.
 */
package com.lantarex.ime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.text.Spanned;

import com.lorrelix.baselibrary.utils.PrefsUtil;
import com.lorrelix.ime.correct.AutoCorrectHelper;
import com.lorrelix.ime.correct.CorrectionMarkSpan;
import com.lorrelix.keyboard.config.KeyboardConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CandidateManagerTest {
    private final Context context = ApplicationProvider.getApplicationContext();
    private final CandidateManager manager = CandidateManager.getInstance(context);
    /**
     * Each composing text the listener receives, in order; JUnit builds a fresh list per test
     * while the manager persists.
     */
    private final List<String> composing = new ArrayList<>();

    @Before
    public void listen() {
        manager.setListener(new CandidateManager.CandidateListener() {
            public void onCandidatesChanged(int count, boolean shouldUpdate) {
            }

            public void onCountChanged(int candidateCount) {
            }

            public void onTextChanged(int cursorPosition, String text) {
            }

            public void onSelectionChanged(int selection) {
            }

            public void onComposingChanged(String composingText) {
                composing.add(composingText);
            }
        });
    }

    private List<String> type(int imeCode, String text) {
        manager.switchEngine(imeCode);
        return typeMore(text);
    }

    /**
     * Resets composition so earlier typing does not prefix this text; keeps the current engine,
     * which lets tests reuse words learned earlier in the same test.
     */
    private List<String> typeMore(String text) {
        manager.resetComposition();
        for (char c : text.toCharArray()) {
            manager.onKeyPress(String.valueOf(c), null);
        }
        return candidates();
    }

    private List<String> candidates() {
        List<String> list = new ArrayList<>();
        for (int i = 0; i < manager.getCandidateCount(); i++) {
            list.add(manager.getCandidate(i));
        }
        return list;
    }

    @Test
    public void typedLettersGiveWordsOfTheLanguage() {
        // Candidate 0 is the typed text itself and candidate 1 the corrected word.
        List<String> english = type(2, "helo");
        assertEquals("helo", english.get(0));
        assertEquals("hello", english.get(1));
        assertTrue(type(3, "teşek").contains("teşekkür"));
        assertTrue(type(13, "سلا").contains("سلام"));
    }

    @Test
    public void pickedWordGivesNextWords() {
        type(2, "goo");
        manager.onCandidateChosen("good", candidates().indexOf("good"));
        assertEquals("morning", manager.getCandidate(0));
    }

    @Test
    public void committedNewWordIsLearnedAndKeptAcrossRestart() {
        type(3, "zorlu");
        manager.onCandidateChosen("zorlu", 0);
        // Ending the session and releasing the engine before typing again makes the check depend
        // on what was stored, not on state held by the engine.
        manager.finishSession();
        manager.releaseEngine();
        assertTrue(type(3, "zor").contains("zorlu"));
    }

    @Test
    public void deletedUserWordIsNotOfferedAgain() {
        type(2, "qwik");
        manager.onCandidateChosen("qwik", 0);
        // typeMore keeps the engine, so the learned word is checked in the same session before and
        // after deletion.
        assertTrue(typeMore("qwi").contains("qwik"));
        manager.deleteUserWord("qwik");
        assertTrue(!typeMore("qwi").contains("qwik"));
    }

    @Test
    public void glideOverKeysGivesTracedWord() {
        manager.switchEngine(2);
        String trace = "hgtrewsdfghjklo";
        for (int i = 0; i < trace.length(); i++) {
            char c = trace.charAt(i);
            // Each traced key goes in as its code and its char; every point but the last passes 1
            // and the last passes 3, after which the word is expected.
            manager.processInput(new int[]{c}, new char[]{c}, i == trace.length() - 1 ? 3 : 1, new ArrayList<>());
        }
        assertEquals("hello", manager.getCandidate(0));
    }

    @Test
    public void koreanJamoComposeIntoSyllables() throws InterruptedException {
        // Sets the mapping engine for code 39 directly instead of switching, then clears state;
        // loading runs while isLoading is true, so the loop polls every 20 ms.
        manager.setEngine(MappingEngine.getInstance(39), KeyboardConfig.builder().name("global_korea").imeCode(39).build());
        manager.clearEngineState();
        while (manager.isLoading()) {
            Thread.sleep(20);
        }
        for (String jamo : new String[]{"ㅎ", "ㅏ", "ㄴ", "ㄱ", "ㅜ", "ㄱ"}) {
            manager.onKeyPress(jamo, null);
        }
        // Six jamo compose into two syllables; the composed word comes first, and a longer word
        // starting with it second.
        assertEquals("한국", manager.getCandidate(0));
        assertEquals("한국어", manager.getCandidate(1));
    }

    @Test
    public void pinyinGivesHanziWithFuzzyKeys() throws Exception {
        File dir = com.lorrelix.util.FileUtil.getDictDir(context);
        // The dictionary files are written before the engine is set, so loading reads them; the
        // mapping file holds tab-separated lines of syllables, word and a number, and the third
        // file is empty.
        java.nio.file.Files.write(new File(dir, "global_chinese_symbol.bin").toPath(), "abcdefghijklmnopqrstuvwxyz".getBytes());
        java.nio.file.Files.write(new File(dir, "global_chinese_mapping.bin").toPath(), "ni hao\t你好\t200\nshi jie\t世界\t150\n".getBytes("UTF-8"));
        java.nio.file.Files.write(new File(dir, "global_chinese_cube.bin").toPath(), new byte[0]);
        manager.setEngine(MappingEngine.getInstance(40), KeyboardConfig.builder().name("global_chinese").imeCode(40).build());
        manager.clearEngineState();
        while (manager.isLoading()) {
            Thread.sleep(20);
        }
        for (String key : new String[]{"s", "i", "j"}) {
            manager.onKeyPress(key, null);
        }
        // s, i, j are expected to reach the shi jie entry through its first letters, with the word
        // at index 1.
        assertEquals("世界", manager.getCandidate(1));
    }

    @Test
    public void latinIsTransliteratedToArabic() {
        assertTrue(Latin2Arabic.loadData(context));
        assertEquals("سلام", Latin2Arabic.getCandidates("salam").get(0));
        assertTrue(Latin2Arabic.getCandidates("").isEmpty());
    }

    @Test
    public void backspaceOnEmptyComposingTextKeepsItEmpty() {
        // A backspace on nothing must still notify the listener, with empty text.
        manager.onComposingInput("\b");
        assertEquals("", composing.get(0));
        assertEquals("", manager.getComposingText());
    }

    @Test
    public void correctedCandidateCarriesMarkOnAddedLetter() {
        type(2, "helo");
        Spanned marked = (Spanned) AutoCorrectHelper.markCorrections(manager.getCandidate(1), false);
        CorrectionMarkSpan[] spans = marked.getSpans(0, marked.length(), CorrectionMarkSpan.class);
        assertEquals(1, spans.length);
        // The span sits on an l, the letter the correction added to helo.
        assertEquals('l', marked.charAt(marked.getSpanStart(spans[0])));
    }

    private List<String> typeWithEmojiSwitch(boolean on) throws InterruptedException {
        // The switch is stored before the engine is set and loaded, so the new engine reads its
        // current value.
        PrefsUtil.putDefaultBoolean("IS_EMOJI_SUGGESTION_OPEN", on);
        manager.setEngine(Engine.getInstance("english"), KeyboardConfig.builder().name("english").imeCode(2).build());
        manager.clearEngineState();
        while (manager.isLoading()) {
            Thread.sleep(20);
        }
        return typeMore("hello");
    }

    @Test
    public void emojiSuggestionOnlyWhenSwitchedOn() throws InterruptedException {
        assertTrue(!typeWithEmojiSwitch(false).contains("👋"));
        List<String> list = typeWithEmojiSwitch(true);
        assertTrue(manager.isEmoji(list.indexOf("👋")));
    }
}
