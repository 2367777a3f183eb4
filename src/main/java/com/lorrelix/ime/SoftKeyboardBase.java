package com.lorrelix.ime;

import android.inputmethodservice.InputMethodService;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.ExtractedText;
import android.view.inputmethod.ExtractedTextRequest;
import android.view.inputmethod.InputConnection;

import com.lorrelix.ime.view.InputHelperView;
import com.lorrelix.ime.view.KeyboardViewContainerView;
import com.lorrelix.ime.view.TranslateCandidateView;
import com.lorrelix.keyboard.KeyboardView;
import com.lorrelix.keyboard.config.KeyboardConfig;
import com.lorrelix.pic.emoji.EmojiSearchView;
import com.lorrelix.softkeyboard.KeyboardLayoutView;
import com.lorrelix.softkeyboard.LatinKeyboardLayout;
import com.lorrelix.softkeyboard.replacefont.FontHelperView;
import com.lorrelix.softkeyboard.toolbar.QuickToolContainer;
import com.lorrelix.view.candidate.CustomCandidateView;
import com.lorrelix.view.common.ToolbarItem;

/** Input view, panels and editor access of the input method service. */
public abstract class SoftKeyboardBase extends InputMethodService {
    protected KeyboardViewContainerView containerView;
    protected ViewGroup contentView;
    protected View candidateView;
    protected View suggestionView;
    protected View toolbarContainer;
    protected View nightView;
    protected InputHelperView inputHelperView;
    protected FontHelperView fontHelperView;
    protected TranslateCandidateView translateView;
    protected QuickToolContainer quickToolContainer;
    protected EmojiSearchView emojiSearchView;
    protected TextTracker textTracker;
    protected String translateTypeTag;
    protected boolean translateFlag;
    protected boolean shiftFlag;
    protected int arPosition;
    protected int enPosition;

    @Override
    public View onCreateInputView() {
        throw new UnsupportedOperationException("GAP");
    }

    public KeyboardViewContainerView getKeyboardContainer() {
        return containerView;
    }

    public int getKeyboardContainerHeight() {
        return containerView == null ? 0 : containerView.getHeight();
    }

    public CustomCandidateView getCandidateView() {
        throw new UnsupportedOperationException("GAP");
    }

    public int getCandidateHeight() {
        throw new UnsupportedOperationException("GAP");
    }

    public CandidateController getCandidateController() {
        throw new UnsupportedOperationException("GAP");
    }

    public KeyboardView getKeyboardView() {
        throw new UnsupportedOperationException("GAP");
    }

    public LatinKeyboardLayout getKeyboardFrame() {
        throw new UnsupportedOperationException("GAP");
    }

    public KeyboardSwitcher getKeyboardSwitcher() {
        throw new UnsupportedOperationException("GAP");
    }

    public KeyboardConfig getKeyboardConfig() {
        throw new UnsupportedOperationException("GAP");
    }

    public String getLayoutName() {
        throw new UnsupportedOperationException("GAP");
    }

    public String getEditorPackage() {
        throw new UnsupportedOperationException("GAP");
    }

    public boolean isExcludedPackage(String packageName) {
        throw new UnsupportedOperationException("GAP");
    }

    public boolean isEmojiMode() {
        throw new UnsupportedOperationException("GAP");
    }

    public boolean isDirectInput() {
        throw new UnsupportedOperationException("GAP");
    }

    public boolean isFloatingMode() {
        throw new UnsupportedOperationException("GAP");
    }

    public boolean isGifSearchOpen() {
        throw new UnsupportedOperationException("GAP");
    }

    public InputConnection getOriginalInputConnection() {
        throw new UnsupportedOperationException("GAP");
    }

    public CharSequence getActionLabel() {
        throw new UnsupportedOperationException("GAP");
    }

    public CharSequence getTextAround(int before, int after) {
        throw new UnsupportedOperationException("GAP");
    }

    public CharSequence getTextBeforeCursor(int length, int flags) {
        throw new UnsupportedOperationException("GAP");
    }

    public CharSequence getSelectedText(int flags) {
        throw new UnsupportedOperationException("GAP");
    }

    public ExtractedText getExtractedText(ExtractedTextRequest request, int flags) {
        throw new UnsupportedOperationException("GAP");
    }

    public void setSelection(int start, int end) {
        throw new UnsupportedOperationException("GAP");
    }

    public void deleteSurroundingText(int before, int after) {
        throw new UnsupportedOperationException("GAP");
    }

    public void deleteAroundCursor(int before, int after) {
        throw new UnsupportedOperationException("GAP");
    }

    public void commitText(CharSequence text, int newCursorPosition) {
        throw new UnsupportedOperationException("GAP");
    }

    public void setComposingText(CharSequence text, int newCursorPosition) {
        throw new UnsupportedOperationException("GAP");
    }

    public void sendKeyCode(int keyEventCode) {
        throw new UnsupportedOperationException("GAP");
    }

    public void onSymbolCommitted(int code) {
        throw new UnsupportedOperationException("GAP");
    }

    public boolean isAutoCapsNeeded() {
        throw new UnsupportedOperationException("GAP");
    }

    public boolean canClearAutoCaps(KeyboardLayoutView keyboard) {
        throw new UnsupportedOperationException("GAP");
    }

    public boolean keepShiftState() {
        throw new UnsupportedOperationException("GAP");
    }

    public void setAutoCaps(boolean enabled) {
        throw new UnsupportedOperationException("GAP");
    }

    public void onToolbarClick(ToolbarItem item) {
        throw new UnsupportedOperationException("GAP");
    }

    public void toggleFloating(boolean fromClick) {
        throw new UnsupportedOperationException("GAP");
    }

    public void resetFloatingWindow() {
        throw new UnsupportedOperationException("GAP");
    }

    public void updateNavigationBar() {
        throw new UnsupportedOperationException("GAP");
    }

    public void updateOneHandLayout() {
        throw new UnsupportedOperationException("GAP");
    }

    public void applyOneHandMode(int mode) {
        throw new UnsupportedOperationException("GAP");
    }

    public void showDefaultPanel() {
        throw new UnsupportedOperationException("GAP");
    }

    public void dismissGuide() {
        throw new UnsupportedOperationException("GAP");
    }

    public void hideKzHelpView() {
        throw new UnsupportedOperationException("GAP");
    }

    public void setKzHelp(boolean enabled) {
        throw new UnsupportedOperationException("GAP");
    }

    public void setKzKeyboardRow(int row) {
        throw new UnsupportedOperationException("GAP");
    }

    public void toggleMixedInput() {
        throw new UnsupportedOperationException("GAP");
    }
}
