package com.lorrelix.ime;

import android.content.Context;
import android.view.inputmethod.EditorInfo;

import com.lorrelix.keyboard.Keyboard;

import java.util.List;

/** Composing, candidates and commits of the main keyboard. */
public class InputLogic {
    private final LorrelixSoftKeyboard ime;
    private final Context context;

    public InputLogic(LorrelixSoftKeyboard ime, Context context) {
        this.ime = ime;
        this.context = context;
    }

    public static boolean isIdle(Context context, InputLogic logic) {
        throw new UnsupportedOperationException("GAP");
    }

    public void onKey(int primaryCode, Keyboard.Key key, int multiTapIndex, int[] nearByKeyCodes, boolean fromUI) {
        throw new UnsupportedOperationException("GAP");
    }

    public void onText(Keyboard.Key key, CharSequence text) {
        throw new UnsupportedOperationException("GAP");
    }

    public void pickCandidate(String text, int index, String source) {
        throw new UnsupportedOperationException("GAP");
    }

    public List<CandidateItem> getCandidates() {
        throw new UnsupportedOperationException("GAP");
    }

    public void updateSuggestions(int delay, boolean force) {
        throw new UnsupportedOperationException("GAP");
    }

    public void refreshSuggestions(int delay, boolean force) {
        throw new UnsupportedOperationException("GAP");
    }

    public void clearSuggestions() {
        throw new UnsupportedOperationException("GAP");
    }

    public void deleteCandidate(int position, int type) {
        throw new UnsupportedOperationException("GAP");
    }

    public void commitFirstCandidate() {
        throw new UnsupportedOperationException("GAP");
    }

    public void commitComposing(String source) {
        throw new UnsupportedOperationException("GAP");
    }

    public void setComposing(String text) {
        throw new UnsupportedOperationException("GAP");
    }

    public boolean hasComposing() {
        throw new UnsupportedOperationException("GAP");
    }

    public void finishComposing() {
        throw new UnsupportedOperationException("GAP");
    }

    public int getComposingLength() {
        throw new UnsupportedOperationException("GAP");
    }

    public void refreshComposing() {
        throw new UnsupportedOperationException("GAP");
    }

    public void commitSlideSpace() {
        throw new UnsupportedOperationException("GAP");
    }

    public void clearEngineState() {
        throw new UnsupportedOperationException("GAP");
    }

    public boolean isStatisticsEnabled() {
        throw new UnsupportedOperationException("GAP");
    }

    public int getInputMode() {
        throw new UnsupportedOperationException("GAP");
    }

    public boolean isSwipeInput() {
        throw new UnsupportedOperationException("GAP");
    }

    public String getSessionId() {
        throw new UnsupportedOperationException("GAP");
    }

    public String getRawInput(int index) {
        throw new UnsupportedOperationException("GAP");
    }

    public String getCandidateSource(int index) {
        throw new UnsupportedOperationException("GAP");
    }

    public float getCandidateScore(int index) {
        throw new UnsupportedOperationException("GAP");
    }

    public float getSwipeScore(int index) {
        throw new UnsupportedOperationException("GAP");
    }

    public boolean isAutoCorrected() {
        throw new UnsupportedOperationException("GAP");
    }

    public void resetShiftState() {
        throw new UnsupportedOperationException("GAP");
    }

    public void onEnterLongPress() {
        throw new UnsupportedOperationException("GAP");
    }

    public boolean isActive() {
        throw new UnsupportedOperationException("GAP");
    }

    public boolean hasPendingInput() {
        throw new UnsupportedOperationException("GAP");
    }

    public void reload() {
        throw new UnsupportedOperationException("GAP");
    }

    public void reset() {
        throw new UnsupportedOperationException("GAP");
    }

    public void flush() {
        throw new UnsupportedOperationException("GAP");
    }

    public void onKeyboardSwitched() {
        throw new UnsupportedOperationException("GAP");
    }

    public void onStartInput(EditorInfo info, boolean restarting) {
        throw new UnsupportedOperationException("GAP");
    }

    public void onStartInputView(EditorInfo info, boolean restarting) {
        throw new UnsupportedOperationException("GAP");
    }

    public void onFinishInput() {
        throw new UnsupportedOperationException("GAP");
    }

    public void onCommitGesture() {
        throw new UnsupportedOperationException("GAP");
    }

    public void onSwipeLeft() {
        throw new UnsupportedOperationException("GAP");
    }

    public void onSwipeRight() {
        throw new UnsupportedOperationException("GAP");
    }
}
