package com.lorrelix.ime;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import com.lantarex.ime.CandidateManager;
import com.lantarex.ime.Engine;
import com.lantarex.ime.MappingEngine;
import com.lorrelix.ime.area.KeyboardLanguageHelper;
import com.lorrelix.ime.correct.AutoCorrectHelper;
import com.lorrelix.keyboard.config.KeyboardConfig;
import com.lorrelix.softkeyboard.KeyboardLayoutView;

import beltalio.InputStatLogger;

import com.lorrelix.keyboard.Keyboard;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** Composing, candidates and commits of the main keyboard. */
public class InputLogic implements CandidateManager.CandidateListener {
    private final LorrelixSoftKeyboard ime;
    private final Context context;
    /** The word being typed, shown as the editor's composing text. */
    private final StringBuilder composing = new StringBuilder();
    private long lastShiftTime;
    private static final int DOUBLE_TAP_TIME = 300;
    private static final int MAX_CANDIDATES = 20;
    private final CandidateManager candidates;
    private final List<CandidateItem> items = new ArrayList<>();
    private final StringBuilder rawInput = new StringBuilder();
    private int engineCode = -1;
    /** The prediction switch of the engine's keyboard when it started: a change restarts the engine on the next field. */
    private boolean enginePredict;
    private boolean autoCorrected;
    private boolean swipeInput;
    private boolean slideSpacePending;
    private String sessionId = "";

    public InputLogic(LorrelixSoftKeyboard ime, Context context) {
        this.ime = ime;
        this.context = context;
        candidates = CandidateManager.getInstance(context);
        candidates.setListener(this);
    }

    /** The engine of the keyboard's language, loading in the background: Korean and Chinese map keys, the others look words up. */
    private void loadEngine(KeyboardConfig config) {
        int code = config.getImeCode();
        boolean predict = KeyboardLanguageHelper.isConfigEnabled(config);
        if (code == engineCode && predict == enginePredict || config.isSymbol() || config.isNumeric()) {
            return;
        }
        engineCode = code;
        enginePredict = predict;
        candidates.setEngine(code == 39 || code == 40 ? MappingEngine.getInstance(code)
                : Engine.getInstance(KeyboardLanguageHelper.getLanguageKeyboardName(code)), config);
        candidates.clearEngineState();
    }

    /** Letters a finger may have meant: the letter keys overlapping the key grown by half its size. */
    private static String neighbors(Keyboard.Key key) {
        if (key == null || key.getKeyboard() == null) {
            return null;
        }
        StringBuilder near = new StringBuilder();
        for (Keyboard.Key other : key.getKeyboard().getKeys()) {
            if (other != key && other.codes[0] > 0 && Character.isLetter(other.codes[0])
                    && Math.abs(other.centerX() - key.centerX()) <= key.width
                    && Math.abs(other.centerY() - key.centerY()) <= key.height) {
                near.appendCodePoint(other.codes[0]);
            }
        }
        return near.toString();
    }

    /** What the engine made of the keys (Korean composes jamo into syllables; T9 the first word after the keys), else the keys typed. */
    private String typedWord() {
        int index = isT9() && candidates.getCandidateCount() > 1 ? 1 : 0;
        String first = candidates.getCandidateCount() > 0 ? candidates.getCandidate(index) : null;
        return TextUtils.isEmpty(first) ? composing.toString() : first;
    }

    /** Result 1 corrects the typed word when the engine marks its changes (a known word gets none). */
    private boolean hasCorrection() {
        int[] spans = candidates.getCandidateSpans();
        return candidates.getCandidateCount() > 1 && spans != null && spans.length > 0;
    }

    /** Commits the typed word, or on space its correction where auto-correct is on; the engine learns it. */
    private void commitTyped(boolean space) {
        if (composing.length() == 0) {
            return;
        }
        // The word engine may have missed keys typed while its dictionary loaded: the keys typed are the word.
        String word = engineCode == 39 || engineCode == 40 || isT9() ? typedWord() : composing.toString();
        int index = 0;
        autoCorrected = false;
        if (space && hasCorrection()) {
            if (AutoCorrectHelper.isAutoCorrectCommitOpen(ime.imeInfo.type)) {
                word = candidates.getCandidate(1);
                index = 1;
                autoCorrected = true;
            } else if (ime.dialog == null) {
                ime.dialog = AutoCorrectHelper.showAutoCorrectDialogIfNeeded(ime, ime.imeInfo.type);
            }
        }
        composing.setLength(0);
        ime.showT9Composing(null);
        ime.commitText(word, 1);
        if (isStatisticsEnabled()) {
            InputStatLogger.getInstance(context).logCommit(ime.imeInfo.type, word);
        }
        candidates.onCandidateChosen(word, index);
    }

    /** A T9 key stands for all its letters: the engine matches them by the key sequence. */
    private static boolean isT9() {
        return com.lorrelix.ime.t9.T9KeyboardHelper.getInstance().isT9Keyboard();
    }

    private void showCandidates(int count) {
        items.clear();
        boolean corrected = count > 1 && composing.length() > 0 && hasCorrection();
        for (int i = 0; i < Math.min(count, MAX_CANDIDATES); i++) {
            String word = candidates.getCandidate(i);
            if (TextUtils.isEmpty(word)) {
                break;
            }
            CandidateItem item = new CandidateItem(word, candidates.isEmoji(i));
            item.setCorrected(corrected && i == 1);
            items.add(item);
        }
        if (ime.getCandidateView() != null) {
            ime.getCandidateView().setCandidates(new ArrayList<>(items));
        }
    }

    @Override
    public void onCandidatesChanged(int count, boolean shouldUpdate) {
        showCandidates(count);
    }

    @Override
    public void onCountChanged(int candidateCount) {
        swipeInput = true;
        showCandidates(candidateCount);
    }

    @Override
    public void onTextChanged(int cursorPosition, String text) {
        showCandidates(cursorPosition);
    }

    @Override
    public void onSelectionChanged(int selection) {
        showCandidates(selection);
    }

    @Override
    public void onComposingChanged(String composingText) {
    }

    /** Letters build the composing word; anything else commits it and then itself. */
    private void onChar(int code, KeyboardLayoutView keyboard, Keyboard.Key key) {
        String text = new String(Character.toChars(code));
        if (keyboard.isShifted()) {
            String locale = keyboard.getConfig().getLocale();
            text = text.toUpperCase(locale == null ? Locale.getDefault() : new Locale(locale));
        }
        if (Character.isLetter(code)) {
            if (composing.length() == 0) {
                commitPendingSlideSpace();
                rawInput.setLength(0);
                swipeInput = false;
            }
            composing.append(text);
            rawInput.append(text);
            if (isT9()) {
                // The words take the keyboard's case, as glided words do.
                candidates.setInputMode(keyboard.getShiftState());
                candidates.onSingleKey(text.charAt(0));
            } else {
                candidates.onKeyPress(text, neighbors(key));
            }
            showComposing();
        } else {
            commitTyped(code == ' ');
            ime.commitText(text, 1);
        }
    }

    private void onDelete() {
        if (composing.length() > 0) {
            composing.setLength(composing.offsetByCodePoints(composing.length(), -1));
            if (composing.length() == 0) {
                ime.setComposingText(composing, 1);
                ime.showT9Composing(null);
                candidates.resetComposition();
                showCandidates(0);
                return;
            }
            if (engineCode == 39 || engineCode == 40) {
                // The Korean and Chinese mapping engines step back by themselves.
                candidates.onKeyPress("\b", null);
            } else {
                retype();
            }
            showComposing();
            return;
        }
        InputConnection ic = ime.getCurrentInputConnection();
        if (ic == null) {
            return;
        }
        if (!TextUtils.isEmpty(ic.getSelectedText(0))) {
            ic.commitText("", 1);
            return;
        }
        CharSequence before = ic.getTextBeforeCursor(2, 0);
        if (TextUtils.isEmpty(before)) {
            // Nothing before the cursor: the editor gets the key itself (e.g. to go back a field).
            ime.sendKeyCode(KeyEvent.KEYCODE_DEL);
        } else {
            ime.deleteAroundCursor(Character.charCount(Character.codePointBefore(before, before.length())), 0);
        }
    }

    /** The word being typed in the editor; the Chinese keyboard also shows it in the bubble above its keys. */
    private void showComposing() {
        ime.setComposingText(engineCode == 39 || isT9() ? typedWord() : composing, 1);
        ime.showT9Composing(composing.toString());
    }

    /** Shift: off → once → (tapped again quickly) locked → off. On symbol pages it flips page A/B. */
    private void onShift(KeyboardLayoutView keyboard) {
        KeyboardSwitcher switcher = ime.getKeyboardSwitcher();
        if (keyboard.getConfig().isSymbol()) {
            boolean pageA = keyboard.getId().startsWith("symbolA");
            switcher.switchTo(ime.getCurrentInputEditorInfo(), switcher.getSymbolKeyboardId(pageA));
            return;
        }
        long now = SystemClock.uptimeMillis();
        int state = keyboard.getShiftState();
        int next = state == 0 ? 1 : state == 1 && now - lastShiftTime < DOUBLE_TAP_TIME ? 2 : 0;
        lastShiftTime = now;
        keyboard.setShiftState(next);
        ime.getKeyboardView().invalidateAllKeys();
    }

    /** The editor's action when it has one, otherwise a new line. */
    private void onEnter() {
        commitComposing("from_first");
        EditorInfo info = ime.getCurrentInputEditorInfo();
        InputConnection ic = ime.getCurrentInputConnection();
        int action = info == null ? EditorInfo.IME_ACTION_NONE : info.imeOptions & EditorInfo.IME_MASK_ACTION;
        if (ic != null && (info.imeOptions & EditorInfo.IME_FLAG_NO_ENTER_ACTION) == 0
                && action != EditorInfo.IME_ACTION_NONE && action != EditorInfo.IME_ACTION_UNSPECIFIED) {
            ic.performEditorAction(action);
        } else {
            ime.commitText("\n", 1);
        }
    }

    /** Idle while no word is being typed. */
    public static boolean isIdle(Context context, InputLogic logic) {
        return logic == null || !logic.hasComposing();
    }

    public void onKey(int primaryCode, Keyboard.Key key, int multiTapIndex, int[] nearByKeyCodes, boolean fromUI) {
        KeyboardLayoutView keyboard = ime.getKeyboardSwitcher().getCurrentKeyboard();
        switch (primaryCode) {
            case -7:
                onDelete();
                break;
            case -1:
                onShift(keyboard);
                break;
            case -2:
                commitComposing("from_first");
                KeyboardConfig config = keyboard.getConfig();
                KeyboardSwitcher switcher = ime.getKeyboardSwitcher();
                switcher.switchTo(ime.getCurrentInputEditorInfo(), config.isSymbol() || config.isNumeric()
                        ? switcher.getLanguageKeyboardId() : switcher.getSymbolKeyboardId(false));
                break;
            case -101:
                commitComposing("from_first");
                ime.switchToIme(KeyboardLanguageHelper.nextImeCode(ime.imeInfo.type, true));
                break;
            case -102:
                commitComposing("from_first");
                ime.showEmojiPanel();
                break;
            case 10:
                onEnter();
                break;
            default:
                if (primaryCode > 0) {
                    onChar(primaryCode, keyboard, key);
                }
                break;
        }
        // The glide space waits for the next word: a space, a new line or a delete takes its place.
        if (primaryCode == ' ' || primaryCode == 10 || primaryCode == -7) {
            slideSpacePending = false;
        }
    }

    public void onText(Keyboard.Key key, CharSequence text) {
        commitComposing("from_first");
        // A key with outputText is committed by LorrelixSoftKeyboard.onText itself.
        if (TextUtils.isEmpty(key.outputText)) {
            ime.commitText(text, 1);
        }
    }

    /** The typed keys again, after one was deleted or a word was removed from the engine. */
    private void retype() {
        List<String> keys = new ArrayList<>();
        composing.codePoints().forEach(c -> keys.add(new String(Character.toChars(c))));
        candidates.onKeySequence(keys);
    }

    /** A tapped candidate replaces the typed word, followed by a space (none in Chinese); next words follow. */
    public void pickCandidate(String text, int index, String source) {
        autoCorrected = composing.length() > 0 && index < items.size() && items.get(index).isCorrected();
        int flags = 0;
        for (int span : autoCorrected ? candidates.getCandidateSpans() : new int[0]) {
            flags |= span;
        }
        if (isStatisticsEnabled() && composing.length() == 0) {
            InputStatLogger.getInstance(context).logPredict(ime.imeInfo.type, text, index);
        } else if (isStatisticsEnabled()) {
            InputStatLogger.getInstance(context).logCandidate(ime.imeInfo.type, composing.toString(), text, index, flags, source);
        }
        commitPendingSlideSpace();
        composing.setLength(0);
        ime.showT9Composing(null);
        ime.commitText(engineCode == 40 ? text : text + " ", 1);
        candidates.onCandidateChosen(text, index);
    }

    public List<CandidateItem> getCandidates() {
        return items;
    }

    /** Shows what the engine has for the word being typed; with none typed the bar empties. */
    public void updateSuggestions(int delay, boolean force) {
        showCandidates(composing.length() > 0 ? candidates.getCandidateCount() : 0);
    }

    public void refreshSuggestions(int delay, boolean force) {
        clearSuggestions();
    }

    public void clearSuggestions() {
        commitComposing("from_first");
        showCandidates(0);
    }

    /** A word swiped away leaves the user dictionary and the bar. */
    public void deleteCandidate(int position, int type) {
        if (position < 0 || position >= items.size()) {
            return;
        }
        candidates.deleteUserWord(items.get(position).getText());
        if (composing.length() > 0) {
            retype();
        } else {
            showCandidates(0);
        }
    }

    /** The end of a glide commits the word traced. */
    public void commitFirstCandidate() {
        if (items.isEmpty()) {
            return;
        }
        String word = items.get(0).getText();
        composing.setLength(0);
        ime.commitText(word, 1);
        candidates.onCandidateChosen(word, 0);
        slideSpacePending = true;
    }

    public void commitComposing(String source) {
        if (composing.length() > 0) {
            composing.setLength(0);
            ime.showT9Composing(null);
            InputConnection ic = ime.getCurrentInputConnection();
            if (ic != null) {
                ic.finishComposingText();
            }
            candidates.resetComposition();
            showCandidates(0);
        }
    }

    public void setComposing(String text) {
        composing.setLength(0);
        composing.append(text);
        ime.setComposingText(text, 1);
    }

    public boolean hasComposing() {
        return composing.length() > 0;
    }

    public void finishComposing() {
        commitComposing("from_first");
    }

    public int getComposingLength() {
        return composing.length();
    }

    /** The word being typed shows again in the editor (and in the Chinese bubble). */
    public void refreshComposing() {
        if (composing.length() > 0) {
            showComposing();
        }
    }

    /** A glided word is followed by a space once a next word is tapped or picked. */
    private void commitPendingSlideSpace() {
        if (slideSpacePending && composing.length() == 0) {
            ime.commitText(" ", 1);
        }
        slideSpacePending = false;
    }

    /** A new glide after a glided word, or after tapped letters (finished as a word), starts with a space between the two. */
    public void commitSlideSpace() {
        if (slideSpacePending || composing.length() > 0) {
            commitTyped(false);
            ime.commitText(" ", 1);
        }
        slideSpacePending = false;
    }

    public void clearEngineState() {
        candidates.clearEngineState();
    }

    /** Picks are recorded, except in password fields. */
    public boolean isStatisticsEnabled() {
        KeyboardConfig config = ime.getKeyboardConfig();
        return config != null && !config.isPassword();
    }

    /** 1 for the word engine, which reports raw input and scores; 0 for the Korean/Chinese mapping. */
    public int getInputMode() {
        return engineCode == 39 || engineCode == 40 ? 0 : 1;
    }

    public boolean isSwipeInput() {
        return swipeInput;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getRawInput(int index) {
        return rawInput.toString();
    }

    public String getCandidateSource(int index) {
        if (index < 0 || index >= items.size()) {
            return "";
        }
        if (items.get(index).isEmoji()) {
            return "emoji";
        }
        if (composing.length() == 0 && !swipeInput) {
            return "prediction";
        }
        return index == 0 ? "typed" : items.get(index).isCorrected() ? "correction" : "dictionary";
    }

    public float getCandidateScore(int index) {
        return candidates.getCandidateWeight(index);
    }

    public float getSwipeScore(int index) {
        return candidates.getCandidateWeight(index);
    }

    public boolean isAutoCorrected() {
        return autoCorrected;
    }

    public void resetShiftState() {
        KeyboardLayoutView keyboard = ime.getKeyboardSwitcher().getCurrentKeyboard();
        if (keyboard != null) {
            keyboard.releaseShift();
            ime.getKeyboardView().invalidateAllKeys();
        }
    }

    public void onEnterLongPress() {
        commitComposing("from_first");
        ime.commitText("\n", 1);
    }

    /** The engine has a word in progress. */
    public boolean isActive() {
        return candidates.isActive();
    }

    /** Keys typed that are not in the text yet. */
    public boolean hasPendingInput() {
        return hasComposing();
    }

    /** The engine is loaded afresh for the current keyboard (a new layout or dictionary). */
    public void reload() {
        engineCode = -1;
        onKeyboardSwitched();
    }

    /** Drops the word being typed and its candidates; the next keyboard loads its engine afresh. */
    public void reset() {
        clearSuggestions();
        engineCode = -1;
    }

    /** The word being typed goes into the text. */
    public void flush() {
        commitComposing("from_first");
    }

    public void onKeyboardSwitched() {
        commitComposing("from_first");
        KeyboardLayoutView keyboard = ime.getKeyboardSwitcher().getCurrentKeyboard();
        if (keyboard != null) {
            loadEngine(keyboard.getConfig());
        }
    }

    /** A word still being typed (the view restarted on rotation) is finished into the text, not dropped. */
    public void onStartInput(EditorInfo info, boolean restarting) {
        commitComposing("from_first");
        slideSpacePending = false;
    }

    public void onStartInputView(EditorInfo info, boolean restarting) {
        commitComposing("from_first");
        sessionId = Long.toString(System.currentTimeMillis());
        candidates.resetComposition();
        showCandidates(0);
    }

    /** The field is left: the typed word stays and the words learned are saved. */
    public void onFinishInput() {
        commitComposing("from_first");
        if (candidates.hasEngine()) {
            candidates.finishSession();
        }
    }

    public void onCommitGesture() {
        commitComposing("from_first");
    }

    public void onSwipeLeft() {
        commitComposing("from_first");
        ime.switchToIme(KeyboardLanguageHelper.nextImeCode(ime.imeInfo.type, false));
    }

    public void onSwipeRight() {
        commitComposing("from_first");
        ime.switchToIme(KeyboardLanguageHelper.nextImeCode(ime.imeInfo.type, true));
    }
}
