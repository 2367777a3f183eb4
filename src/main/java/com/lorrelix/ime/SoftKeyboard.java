/*
 * Turns swipe gestures on the soft keyboard into engine input. onSlidePreview feeds segments to
 * CandidateManager.processInput while the finger moves, and onSlideBatch feeds the final segments,
 * ends them with a type 3 segment and submits SlideType events. Each path converts key codes to
 * characters with buildSlideChars before handing both to the engine. onSlideBatch, onSlidePreview
 * and onSlideFinished do nothing in emoji mode or when Engine.initResult is nonzero. Static state
 * in SlideManager (slideCount, pendingSlide, slideReady) is shared across these calls;
 * onInputStarted resets it and sets slideReady, and onSlideReset clears slideReady.
 */
package com.lorrelix.ime;

import android.view.View;

import androidx.annotation.VisibleForTesting;

import com.lantarex.ime.CandidateManager;
import com.lantarex.ime.Engine;
import com.lorrelix.baseapp.BaseApp;
import com.lorrelix.baselibrary.utils.EventBuilder;
import com.lorrelix.ime.lang.KeyboardManager;
import com.lorrelix.ime.statistics.SlideStatistics;
import com.lorrelix.ime.statistics.StatisticsReporter;
import com.lorrelix.keyboard.MultiTextKeyConfig;
import com.lorrelix.keyboard.slide.BatchPointers;
import com.lorrelix.keyboard.slide.SlideManager;
import com.lorrelix.keyboard.slide.SlideSegment;
import com.lorrelix.softkeyboard.KeyboardLayoutView;

import java.util.List;

public class SoftKeyboard extends LorrelixSoftKeyboard {
    /**
     * Set in onCreate and cleared in onDestroy, so getInstance returns null outside that span.
     */
    private static SoftKeyboard instance;

    public static SoftKeyboard getInstance() {
        return instance;
    }

    private static boolean isSlideKeyAllowed(int code) {
        return CandidateManager.getInstance(BaseApp.instance).handleKeyCode(code, true);
    }

    private static boolean isReverseSlideKeyAllowed(int code) {
        return CandidateManager.getInstance(BaseApp.instance).handleKeyCode(code, true);
    }

    private void dismissCandidates() {
        getCandidateController().dismiss(true);
    }

    @Override
    public void onSlideBatch(BatchPointers pointers) {
        if (isEmojiMode()) {
            return;
        }
        if (Engine.initResult != 0) {
            return;
        }
        // Passes true here where onSlidePreview passes false, and keeps keys that
        // isSlideKeyAllowed accepts.
        List<SlideSegment> segments = SlideManager.buildSegments(getKeyboardView().getKeys(), pointers, true, SoftKeyboard::isSlideKeyAllowed);
        // With slideCount 1 and two built segments [s1, s2], a new segment n is appended; the
        // block below then retypes n to 2 and adds a type 3 copy of n's codes, giving [s1, s2, n,
        // n'].
        if (SlideManager.slideCount == 1) {
            SlideSegment segment = SlideManager.newSegment();
            segment.type = 3;
            segments.add(segment);
        }
        // A non-empty list therefore always ends in a type 3 segment carrying the previous last
        // segment's codes; an empty list clears pendingSlide instead.
        if (segments.size() > 0) {
            SlideSegment lastSegment = segments.get(segments.size() - 1);
            lastSegment.type = 2;
            segments.add(new SlideSegment(lastSegment.codes, 3));
        } else {
            SlideManager.pendingSlide = false;
        }
        String layout = getLayoutTag();
        for (int i = 0; i < segments.size(); i++) {
            SlideSegment segment = segments.get(i);
            int[] codes = segment.codes;
            char[] chars = buildSlideChars(codes);
            int value = CandidateManager.getInstance(this).processInput(codes, chars, segment.type, segment.extras);
            // Only type 3 segments log whether processInput returned 0 ("Empty") or anything else,
            // with slideCount as the input value.
            if (segment.type == 3) {
                new EventBuilder(this).setEventName("SlideType").put(layout + "_result", value == 0 ? "Empty" : "notEmpty").put(layout + "_input", String.valueOf(SlideManager.slideCount)).submit();
            }
        }
        // Reset comes after the loop so slideCount is still readable by the events above.
        SlideManager.reset();
        SlideStatistics.getInstance().record(pointers);
        new EventBuilder(this).setEventName("SlideType").put(layout, "complete").submit();
    }

    @Override
    public String getLayoutTag() {
        // Keyboard types recognised by KeyboardManager use the configured layout name; otherwise
        // ids 3, 8, 2, 15 and 13 map to fixed tags and any other id returns an empty string.
        if (KeyboardManager.INSTANCE.isCurrentKeyboardType(imeInfo.languageId)) {
            return getKeyboardConfig().getLayoutName();
        }
        String layout = "";
        if (imeInfo.languageId == 3) {
            layout = "tr";
        } else if (imeInfo.languageId == 8) {
            layout = "fa";
        } else if (imeInfo.languageId == 2) {
            layout = "en";
        } else if (imeInfo.languageId == 15) {
            layout = "fr";
        } else if (imeInfo.languageId == 13) {
            layout = "ar";
        }
        return layout;
    }

    @Override
    public void onSlideFinished() {
        if (isEmojiMode()) {
            return;
        }
        if (Engine.initResult != 0) {
            return;
        }
        SlideManager.reset();
        // inputController is checked for null before its engine state is cleared.
        if (inputController != null) {
            inputController.clearEngineState();
        }
    }

    @Override
    public void onSlidePreview(BatchPointers pointers) {
        if (isEmojiMode()) {
            return;
        }
        if (Engine.initResult != 0) {
            return;
        }
        List<SlideSegment> segments = SlideManager.buildSegments(getKeyboardView().getKeys(), pointers, false, SoftKeyboard::isReverseSlideKeyAllowed);
        for (int i = 0; i < segments.size(); i++) {
            SlideSegment segment = segments.get(i);
            int[] codes = segment.codes;
            char[] chars = buildSlideChars(codes);
            CandidateManager.getInstance(this).processInput(codes, chars, segment.type, segment.extras);
            // Any segment not of type 1 marks a slide as pending; onSlideBatch clears this only
            // when it builds no segments.
            if (segment.type != 1) {
                SlideManager.pendingSlide = true;
            }
        }
    }

    @Override
    public void onSlideReset() {
        // Unlike the other slide hooks, this one runs in emoji mode and regardless of engine init.
        if (getInputController() != null) {
            getInputController().commitFirstCandidate();
        }
        SlideManager.slideReady = false;
    }

    @VisibleForTesting
    public int getLanguageId() {
        return imeInfo.languageId;
    }

    @Override
    public void onInputStarted() {
        removeSuggestionDeleteView();
        if (isEmojiMode()) {
            return;
        }
        if (Engine.initResult != 0) {
            return;
        }
        // The slide space is committed before slide state is reset for the new input.
        inputController.commitSlideSpace();
        KeyboardLayoutView keyboardLayoutView = (KeyboardLayoutView) getKeyboardView().getKeyboard();
        // The engine's input mode follows the layout's shift state at the start of input.
        CandidateManager.getInstance(this).setInputMode(keyboardLayoutView.getShiftState());
        SlideManager.reset();
        SlideManager.slideReady = true;
    }

    /**
     * Codes of -1 are skipped, and codes neither accepted by handleKeyCode nor multi-text keys are
     * dropped, so the result can be shorter than codes. When the view is shown and shifted, each
     * code is upper-cased first: {-1, 'a'} gives "A" if 'a' is accepted.
     */
    public char[] buildSlideChars(int[] codes) {
        StringBuilder builder = new StringBuilder();
        for (int code : codes) {
            if (code == -1) {
                continue;
            }
            if (CandidateManager.getInstance(this).handleKeyCode(code, true) || MultiTextKeyConfig.isMultiTextKey(code)) {
                if (isInputViewShown() && getKeyboardView().isShifted()) {
                    builder.append(SlideManager.toChar(Character.toUpperCase(code)));
                } else {
                    builder.append(SlideManager.toChar(code));
                }
            }
        }
        return builder.toString().toCharArray();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    @Override
    public void onDestroy() {
        // The static reference is cleared before the superclass tears down.
        instance = null;
        super.onDestroy();
    }

    @Override
    public void onWindowHidden() {
        // hasCandidate is true only when both the candidate and suggestion views exist and are
        // visible.
        boolean hasCandidate = candidateView != null && candidateView.getVisibility() == View.VISIBLE;
        hasCandidate = hasCandidate && suggestionView != null && suggestionView.getVisibility() == View.VISIBLE;
        StatisticsReporter.scheduleDailyReport(this, hasCandidate, isEmojiMode(), this::dismissCandidates);
        super.onWindowHidden();
    }

    @Override
    public void onWindowShown() {
        super.onWindowShown();
    }
}
