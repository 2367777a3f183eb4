/*
 * Builds the keyboard window: a container whose candidate frame gets a hidden row stacking the
 * emoji search, translate, font helper, quick tool and input helper panels, and whose keyboard
 * frame gets a hidden night layer. The KeyboardSwitcher picks the keyboard at each input-view
 * start and supplies the current keyboard and its config. Most editor operations go through
 * getCurrentInputConnection and do nothing, or return null or empty, when no connection exists.
 * Setting changes that alter layouts refresh the app config and rebuild the cached keyboards.
 */
package com.lorrelix.ime;

import android.inputmethodservice.InputMethodService;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.ExtractedText;
import android.view.inputmethod.ExtractedTextRequest;
import android.view.inputmethod.InputConnection;
import android.widget.FrameLayout;

import com.lorrelix.ime.view.InputHelperView;
import com.lorrelix.ime.view.KeyboardViewContainerView;
import com.lorrelix.ime.view.TranslateCandidateView;
import com.lorrelix.keyboard.KeyboardView;
import com.lorrelix.keyboard.config.KeyboardConfig;
import com.lorrelix.keyboard.config.LayoutConfig;
import com.lorrelix.keyboard.floating.FloatingConfig;
import com.lorrelix.pic.emoji.EmojiSearchView;
import com.lorrelix.softkeyboard.KeyboardLayoutView;
import com.lorrelix.softkeyboard.LatinKeyboardLayout;
import com.lorrelix.softkeyboard.replacefont.FontHelperView;
import com.lorrelix.softkeyboard.toolbar.QuickToolContainer;
import com.lorrelix.softkeyboard.turkey.R;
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
    /**
     * textTracker reads text before the cursor through this service's getTextBeforeCursor, so it
     * sees a panel's redirected connection while one is active.
     */
    protected final TextTracker textTracker = new TextTracker(this);
    protected String translateTypeTag;
    protected boolean fontHelperInput;
    protected boolean shiftFlag;
    protected int arPosition;
    protected int enPosition;
    protected KeyboardSwitcher keyboardSwitcher;
    private final CandidateController candidateController = new CandidateController(this);

    @Override
    public void onStartInputView(EditorInfo info, boolean restarting) {
        super.onStartInputView(info, restarting);
        keyboardSwitcher.applyEditorInfo(info);
    }

    @Override
    public View onCreateInputView() {
        // Each call builds a fresh container and a fresh set of panels and overwrites these
        // fields.
        containerView = new KeyboardViewContainerView(this, null);
        candidateView = containerView.getCandidateView();
        // The row under the candidate bar that the emoji search shows in and GIF search keeps room with.
        FrameLayout toolbarRow = new FrameLayout(this);
        toolbarRow.setVisibility(View.GONE);
        // Full width with wrapped height. A top margin equal to the candidate bar's height places
        // the row just under the bar inside the candidate frame, not over it.
        FrameLayout.LayoutParams row = new FrameLayout.LayoutParams(-1, -2);
        row.topMargin = getResources().getDimensionPixelSize(R.dimen.candidate_height);
        ((ViewGroup) containerView.getCandidateFrame()).addView(toolbarRow, row);
        toolbarContainer = toolbarRow;
        emojiSearchView = new EmojiSearchView(this);
        emojiSearchView.setVisibility(View.GONE);
        // The five panels share the row, and each starts GONE, as does the row itself.
        toolbarRow.addView(emojiSearchView);
        translateView = new TranslateCandidateView(this, null);
        translateView.setVisibility(View.GONE);
        toolbarRow.addView(translateView);
        fontHelperView = new FontHelperView(this);
        fontHelperView.setVisibility(View.GONE);
        toolbarRow.addView(fontHelperView);
        quickToolContainer = new QuickToolContainer(this);
        quickToolContainer.setVisibility(View.GONE);
        toolbarRow.addView(quickToolContainer);
        inputHelperView = new InputHelperView(this, null);
        inputHelperView.setVisibility(View.GONE);
        toolbarRow.addView(inputHelperView);
        // The night layer over the keys, inside the keyboard frame (the frame stays the container's top child).
        nightView = new View(this);
        nightView.setVisibility(View.GONE);
        // Added after the keys, so it is drawn over them. MATCH_PARENT both ways makes it cover
        // the whole keyboard frame.
        containerView.getKeyboardFrame().addView(nightView, new FrameLayout.LayoutParams(-1, -1));
        // A keyboard chosen before this view existed is attached here. Later switches reach the
        // view through switchTo.
        KeyboardLayoutView keyboard = keyboardSwitcher.getCurrentKeyboard();
        if (keyboard != null) {
            containerView.getKeyboardView().setKeyboard(keyboard);
        }
        return containerView;
    }

    public KeyboardViewContainerView getKeyboardContainer() {
        return containerView;
    }

    public int getKeyboardContainerHeight() {
        // While no input view exists, the size getters give 0 and the view getters give null, so
        // callers may query them before onCreateInputView.
        return containerView == null ? 0 : containerView.getHeight();
    }

    public CustomCandidateView getCandidateView() {
        return containerView == null ? null : containerView.getCandidateView();
    }

    public int getCandidateHeight() {
        return containerView == null ? 0 : containerView.getCandidateArea().getHeight();
    }

    public CandidateController getCandidateController() {
        return candidateController;
    }

    public KeyboardView getKeyboardView() {
        return containerView == null ? null : containerView.getKeyboardView();
    }

    public LatinKeyboardLayout getKeyboardFrame() {
        return containerView == null ? null : containerView.getKeyboardFrame();
    }

    public KeyboardSwitcher getKeyboardSwitcher() {
        return keyboardSwitcher;
    }

    public KeyboardConfig getKeyboardConfig() {
        KeyboardLayoutView keyboard = keyboardSwitcher.getCurrentKeyboard();
        return keyboard == null ? null : keyboard.getConfig();
    }

    public String getLayoutName() {
        return getKeyboardConfig().getLayoutName();
    }

    public String getEditorPackage() {
        EditorInfo info = getCurrentInputEditorInfo();
        return info == null ? null : info.packageName;
    }

    public boolean isExcludedPackage(String packageName) {
        // Only this app's own package counts as excluded.
        return getPackageName().equals(packageName);
    }

    /** Whether the emoji/expression board is open. */
    public boolean isEmojiMode() {
        // Searches the whole container tree by id on every call. True means the board is attached,
        // whatever its visibility.
        return containerView != null && containerView.findViewById(R.id.expression_board) != null;
    }

    /** The editor takes key events, not text (input type TYPE_NULL). */
    public boolean isDirectInput() {
        EditorInfo info = getCurrentInputEditorInfo();
        // With no editor at all, the field also counts as direct input.
        return info == null || info.inputType == android.text.InputType.TYPE_NULL;
    }

    public boolean isFloatingMode() {
        return FloatingConfig.isFloating();
    }

    public boolean isGifSearchOpen() {
        return containerView != null && containerView.findViewById(R.id.search_root) != null;
    }

    public InputConnection getOriginalInputConnection() {
        // super here is InputMethodService, so this skips the subclass override of
        // getCurrentInputConnection and its panel redirect, and reaches the connection the service
        // itself holds.
        return super.getCurrentInputConnection();
    }

    public CharSequence getActionLabel() {
        EditorInfo info = getCurrentInputEditorInfo();
        return info == null ? null : info.actionLabel;
    }

    public CharSequence getTextAround(int before, int after) {
        InputConnection ic = getCurrentInputConnection();
        if (ic == null) {
            return "";
        }
        CharSequence head = ic.getTextBeforeCursor(before, 0);
        CharSequence tail = ic.getTextAfterCursor(after, 0);
        // A missing half counts as empty. For "abc|def" with before 2 and after 2, the result is
        // "bc" + "de" = "bcde", without the cursor. With no connection the result is an empty
        // string, not null.
        return (head == null ? "" : head.toString()) + (tail == null ? "" : tail);
    }

    public CharSequence getTextBeforeCursor(int length, int flags) {
        InputConnection ic = getCurrentInputConnection();
        return ic == null ? null : ic.getTextBeforeCursor(length, flags);
    }

    public CharSequence getSelectedText(int flags) {
        InputConnection ic = getCurrentInputConnection();
        return ic == null ? null : ic.getSelectedText(flags);
    }

    public ExtractedText getExtractedText(ExtractedTextRequest request, int flags) {
        InputConnection ic = getCurrentInputConnection();
        return ic == null ? null : ic.getExtractedText(request, flags);
    }

    public void setSelection(int start, int end) {
        InputConnection ic = getCurrentInputConnection();
        if (ic != null) {
            ic.setSelection(start, end);
        }
    }

    public void deleteSurroundingText(int before, int after) {
        deleteAroundCursor(before, after);
    }

    public void deleteAroundCursor(int before, int after) {
        InputConnection ic = getCurrentInputConnection();
        if (ic != null) {
            ic.deleteSurroundingText(before, after);
        }
    }

    /**
     * Writes go through getCurrentInputConnection, so while a panel redirects input the text lands
     * in that panel's field. With no connection the call does nothing.
     */
    public void commitText(CharSequence text, int newCursorPosition) {
        InputConnection ic = getCurrentInputConnection();
        if (ic != null) {
            ic.commitText(text, newCursorPosition);
        }
    }

    public void setComposingText(CharSequence text, int newCursorPosition) {
        InputConnection ic = getCurrentInputConnection();
        if (ic != null) {
            ic.setComposingText(text, newCursorPosition);
        }
    }

    public void sendKeyCode(int keyEventCode) {
        if (getCurrentInputConnection() != null) {
            sendDownUpKeyEvents(keyEventCode);
        }
    }

    /** A symbol or punctuation candidate is about to follow the word before it: the space a picked word left goes. */
    public void onSymbolCommitted(int code) {
        // Only one character is checked and removed, and only when it is a plain space. "word |"
        // becomes "word|" before the symbol goes in, while "word|" or a trailing tab is left as
        // is.
        CharSequence before = getTextBeforeCursor(1, 0);
        if (before != null && " ".contentEquals(before)) {
            deleteAroundCursor(1, 0);
        }
    }

    public boolean isAutoCapsNeeded() {
        EditorInfo info = getCurrentInputEditorInfo();
        InputConnection ic = getCurrentInputConnection();
        KeyboardConfig config = getKeyboardConfig();
        // True only when there is an editor and a connection, the current keyboard's config wants
        // capitals, the auto-caps setting is on, and the editor reports a non-zero caps mode at
        // the cursor for its input type. Any missing piece gives false.
        return info != null && ic != null && config != null && config.isAutoCapital()
                && com.lorrelix.ime.cursor.CursorHelper.getInstance().isAutoCapsEnabled()
                && ic.getCursorCapsMode(info.inputType) != 0;
    }

    public boolean canClearAutoCaps(KeyboardLayoutView keyboard) {
        // An automatic capital is cleared only when the keyboard shows one and the cursor no
        // longer calls for it.
        return keyboard.isAutoCaps() && !isAutoCapsNeeded();
    }

    public boolean keepShiftState() {
        KeyboardLayoutView keyboard = keyboardSwitcher.getCurrentKeyboard();
        return keyboard != null && keyboard.isShiftLocked();
    }

    /** The auto-caps setting was switched; switched off, a pending automatic capital is dropped. */
    public void setAutoCaps(boolean enabled) {
        KeyboardLayoutView keyboard = keyboardSwitcher.getCurrentKeyboard();
        // Turning the setting on changes no key state here. Turning it off clears a pending
        // capital and redraws every key so the change shows.
        if (!enabled && keyboard != null && keyboard.isAutoCaps()) {
            keyboard.setAutoCaps(false);
            getKeyboardView().invalidateAllKeys();
        }
    }

    public void onToolbarClick(ToolbarItem item) {
        com.lorrelix.sound.SoundManager.getInstance().playClick(containerView);
    }

    public void toggleFloating(boolean fromClick) {
        FloatingConfig.setFloating(!FloatingConfig.isFloating(), fromClick);
    }

    /** The floating keyboard is the keyboard frame with no padding around it. */
    public void resetFloatingWindow() {
        if (containerView != null) {
            containerView.getKeyboardFrame().setPadding(0, 0, 0, 0);
            containerView.getCandidateFrame().setPadding(0, 0, 0, 0);
        }
    }

    /** The navigation bar under the keyboard takes the night layer's dimming. */
    public void updateNavigationBar() {
        android.view.Window window = getWindow().getWindow();
        if (window != null) {
            // When the night layer is visible its background colour is copied to the bar.
            // Otherwise the bar gets 0, which is fully transparent.
            window.setNavigationBarColor(nightView != null && nightView.getVisibility() == View.VISIBLE
                    ? ((android.graphics.drawable.ColorDrawable) nightView.getBackground()).getColor() : 0);
        }
    }

    /** A rebuilt keyboard takes the stored one-hand mode again. */
    public void updateOneHandLayout() {
        applyOneHandMode(LayoutConfig.getInstance().getOneHandMode());
    }

    /** One-hand modes narrow the keys to four fifths, on the right (10) or left (20) side. */
    public void applyOneHandMode(int mode) {
        if (containerView == null) {
            return;
        }
        View frame = containerView.getKeyboardFrame();
        androidx.constraintlayout.widget.ConstraintLayout.LayoutParams lp =
                (androidx.constraintlayout.widget.ConstraintLayout.LayoutParams) frame.getLayoutParams();
        // In a ConstraintLayout a width of 0 means match constraints, so mode 0 fills the space
        // between the constraints. Any other mode gets four fifths of the container's width: for
        // example, 1080 px becomes 864 px.
        lp.width = mode == 0 ? 0 : containerView.getWidth() * 4 / 5;
        // A bias of 1 pushes the narrowed frame to the right end and 0 to the left. Every mode
        // other than 10 uses 0.
        lp.horizontalBias = mode == 10 ? 1f : 0f;
        frame.setLayoutParams(lp);
    }

    /** With the panels closed, the candidate bar shows again. */
    public void showDefaultPanel() {
        if (containerView != null) {
            containerView.getCandidateArea().setVisibility(View.VISIBLE);
        }
    }

    /** Closes the guides shown over the keyboard. */
    public void dismissGuide() {
        com.lorrelix.softkeyboard.GuideManager guides = com.lorrelix.softkeyboard.GuideManager.getInstance(this);
        guides.dismissSettingsGuide();
        guides.dismissKeyGuide();
        guides.dismissSwipeGuide();
        guides.dismissEmojiKeyGuide();
        guides.dismissCandidateGuide();
        guides.dismissQuickToolGuide();
    }

    public void hideKzHelpView() {
        if (containerView == null) {
            return;
        }
        // Walks backward so that removing a child does not shift the indices still to be visited.
        // Every KzHelpView that is a direct child of the container is removed.
        for (int i = containerView.getChildCount() - 1; i >= 0; i--) {
            if (containerView.getChildAt(i) instanceof com.lorrelix.softkeyboard.view.KzHelpView) {
                containerView.removeViewAt(i);
            }
        }
    }

    /** The help choice (saved by the caller) shows on keyboards built anew. */
    public void setKzHelp(boolean enabled) {
        rebuildKeyboards();
    }

    /** The row count (saved by the caller) takes effect: the keyboards are built anew. */
    public void setKzKeyboardRow(int row) {
        rebuildKeyboards();
    }

    private void rebuildKeyboards() {
        ((com.lorrelix.keyboard.config.KeyboardApp) getApplication()).refreshConfig();
        if (keyboardSwitcher != null) {
            keyboardSwitcher.reset();
            keyboardSwitcher.applyEditorInfo(getCurrentInputEditorInfo());
        }
    }

    /** Mini settings' English/French cell: the keyboard turns to the other of the two. */
    public abstract void toggleMixedInput();
}
