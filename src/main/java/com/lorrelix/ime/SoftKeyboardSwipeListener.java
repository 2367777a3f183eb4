/*
 * Adds the service's event wiring on top of keyboard switching. Once the input view exists, the
 * service is registered as the keyboard's event listener and as the click handler of the four
 * navigation buttons. Each input-view start runs the parent chain, which chooses the keyboard, and
 * then shows the input helper for the field's type. Editor access is redirected to a panel's own
 * field whenever the subclass supplies one. The abstract methods are the callbacks a concrete
 * service fills in.
 */
package com.lorrelix.ime;

import android.view.View;
import android.view.inputmethod.InputConnection;
import android.view.emojicon.emoji.Emojicon;

import com.lorrelix.keyboard.slide.BatchPointers;
import com.lorrelix.softkeyboard.LatinKeyboardView;
import com.lorrelix.softkeyboard.turkey.R;
import com.lorrelix.view.common.ToolbarItem;

/** Key, gesture, slide, candidate and panel callbacks that the keyboard views send to the service. */
public abstract class SoftKeyboardSwipeListener extends SoftKeyboardSwitchedListener
        implements LatinKeyboardView.GestureListener, View.OnClickListener {
    @Override
    public View onCreateInputView() {
        View view = super.onCreateInputView();
        // super must run first, because the keyboard view and the navigation buttons exist only
        // after the container is built.
        getKeyboardView().setKeyboardEventListener(this);
        for (int id : new int[]{R.id.leftNav, R.id.leftFull, R.id.rightNav, R.id.rightFull}) {
            view.findViewById(id).setOnClickListener(this);
        }
        return view;
    }

    /** The input helper follows the kind of field (password, e-mail, web address); other fields hide it. */
    @Override
    public void onStartInputView(android.view.inputmethod.EditorInfo info, boolean restarting) {
        super.onStartInputView(info, restarting);
        // typeOf maps the field's EditorInfo to a helper type. This runs after the parent chain
        // has applied the same EditorInfo to the keyboard.
        showInputHelper(com.lorrelix.ime.setting.InputHelperSettings.typeOf(info));
    }

    /** Keys go to an open panel's own field when it has one. */
    @Override
    public InputConnection getCurrentInputConnection() {
        // Every SoftKeyboardBase helper that goes through getCurrentInputConnection, such as
        // commitText, setComposingText and getTextAround, follows this redirect.
        // getOriginalInputConnection does not.
        InputConnection redirect = getRedirectInputConnection();
        return redirect != null ? redirect : super.getCurrentInputConnection();
    }

    public abstract void onSlidePreview(BatchPointers pointers);

    public abstract void onSlideBatch(BatchPointers pointers);

    public abstract void onSlideFinished();

    public abstract void onSlideReset();

    public abstract void onInputStarted();

    public abstract String getLayoutTag();

    public abstract void onCandidateSelected(int index, String originText);

    public abstract void onCandidateEmojiSelected(int index, Emojicon emojicon);

    public abstract void onCalculatorResult(int index, String text, String express);

    public abstract void onToolbarLongClick(ToolbarItem item);

    public abstract void onClearComposing();

    public abstract void onNumberKey(String text);

    public abstract void onFaceKey(String face);

    public abstract void refreshCandidateView();

    public abstract void dismissCandidateContainer();

    public abstract void hideKeyboard();

    public abstract void hideAllPanels(boolean isFromWindowHidden);

    public abstract void refreshKeyboards();

    public abstract void refreshFontHelper();

    public abstract void saveFontHelperState();

    public abstract void showGuides();

    public abstract void showFeatureGuide(String name);

    public abstract void updateLedArea();

    public abstract void onKeyboardHeightChanged(int currentHeight);

    public abstract void onSearchFocusChanged(boolean focus);

    public abstract boolean isTransliterating();

    public abstract boolean isFontHelperInput();

    protected abstract void hideExtraRows();

    protected abstract void showInputHelper(int type);

    protected abstract void showInputHelperPanel(int type, Emojicon emojicon);

    protected abstract void onPanelReset();

    protected abstract boolean isEmojiSearchActive();

    protected abstract boolean isRestrictedInput();

    protected abstract boolean isTranslateInputActive();

    protected abstract boolean hasPendingInput();

    /**
     * A null result means input goes to the editor's own connection.
     */
    protected abstract InputConnection getRedirectInputConnection();
}
