/*
 * Holds the keyboard's bar above the keys, showing either the toolbar or a horizontal strip of
 * candidate words in the same frame. setCandidates rebuilds the strip and hides the toolbar
 * whenever there is at least one item; an empty list brings the toolbar back. Each candidate has
 * its own touch handler that, on release, routes the tap by mode: text-size choice, calculator
 * result, emoji or plain word, while an upward drag hands the word to the keyboard's
 * suggestion-delete overlay. Every setCandidates call clears both mode flags, so the mode setters
 * set theirs after rebuilding.
 */
package com.lorrelix.view.candidate;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.FrameLayout;

import com.lorrelix.api.model.ToolbarInfo;
import com.lorrelix.ime.CandidateItem;

import java.util.List;

public class CustomCandidateView extends FrameLayout {
    /**
     * True while the strip holds calculator results; a tap then sends the tapped value and the
     * equation's left-hand side instead of selecting a word.
     */
    public boolean showingCalculator;
    /**
     * True while the strip lists text sizes; on release it is checked before showingCalculator.
     */
    private boolean showingTextSize;
    private final com.lorrelix.softkeyboard.toolbar.ToolbarView toolbar;
    private final android.widget.HorizontalScrollView candidateScroll;
    private final android.widget.LinearLayout candidateStrip;
    /** Opens the expanded list of the Chinese candidates (LorrelixSoftKeyboard.onToolbarClick). */
    private final android.widget.TextView expandButton;
    /**
     * Stored as passed in, not copied; each CandidateTouch looks its item up here by index when an
     * event arrives, so the list must stay in step with the strip's children.
     */
    private List<CandidateItem> candidates = new java.util.ArrayList<>();

    public CustomCandidateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        toolbar = new com.lorrelix.softkeyboard.toolbar.ToolbarView(context);
        // Added first, so the candidate scroll and the expand button, added after it, draw above
        // it.
        addView(toolbar, new LayoutParams(-1, -1));
        candidateScroll = new android.widget.HorizontalScrollView(context);
        candidateScroll.setHorizontalScrollBarEnabled(false);
        candidateStrip = new android.widget.LinearLayout(context);
        candidateScroll.addView(candidateStrip, new LayoutParams(-2, -1));
        candidateScroll.setVisibility(GONE);
        addView(candidateScroll, new LayoutParams(-1, -1));
        expandButton = new android.widget.TextView(context);
        expandButton.setId(com.lorrelix.softkeyboard.turkey.R.id.pinyin_expand);
        expandButton.setText("\u25bc");
        expandButton.setGravity(android.view.Gravity.CENTER);
        expandButton.setVisibility(GONE);
        // The cast requires the view's context to be the keyboard service; the button's id, its
        // bounds within the bar and its selected state go to onToolbarClick as a ToolbarItem.
        expandButton.setOnClickListener(v -> ((com.lorrelix.ime.LorrelixSoftKeyboard) getContext()).onToolbarClick(
                new com.lorrelix.view.common.ToolbarItem(v.getId(), new android.graphics.Rect(v.getLeft(), v.getTop(), v.getRight(), v.getBottom()),
                        v.isSelected())));
        int size = getResources().getDimensionPixelSize(com.lorrelix.softkeyboard.turkey.R.dimen.candidate_height);
        // As wide as candidate_height, full height, pinned to the end edge over the strip.
        addView(expandButton, new LayoutParams(size, -1, android.view.Gravity.END));
    }

    /** The words of the candidate strip; with none the toolbar shows instead. */
    public void setCandidates(List<CandidateItem> items) {
        candidates = items;
        showingCalculator = false;
        showingTextSize = false;
        candidateStrip.removeAllViews();
        // The skin may override the text colour; 0xFF333333 is used when it does not.
        int color = com.lorrelix.softkeyboard.skin.KeyboardSkinManager.getColor("color_candidates_text", 0xFF333333);
        int padding = getResources().getDimensionPixelSize(com.lorrelix.softkeyboard.turkey.R.dimen.d_12);
        // RTL matters only for marking corrections and is false when the context is not a
        // SoftKeyboardBase.
        boolean rtl = getContext() instanceof com.lorrelix.ime.SoftKeyboardBase
                && ((com.lorrelix.ime.SoftKeyboardBase) getContext()).getKeyboardConfig().isRtl();
        for (int i = 0; i < items.size(); i++) {
            CandidateItem item = items.get(i);
            android.widget.TextView view = new android.widget.TextView(getContext());
            view.setText(item.isCorrected() ? com.lorrelix.ime.correct.AutoCorrectHelper.markCorrections(item.getText(), rtl)
                    : item.getText());
            view.setTextColor(color);
            view.setTextSize(com.lorrelix.ime.font.FontManager.getInstance().getCandidateTextSize());
            view.setTypeface(com.lorrelix.ime.font.FontManager.getInstance().getTypeface());
            view.setGravity(android.view.Gravity.CENTER);
            view.setPadding(padding, 0, padding, 0);
            // Each handler keeps its position i and reads candidates.get(i) at touch time.
            view.setOnTouchListener(new CandidateTouch(i));
            candidateStrip.addView(view, new android.widget.LinearLayout.LayoutParams(-2, -1));
        }
        // A new list always starts scrolled back to its first candidate.
        candidateScroll.scrollTo(0, 0);
        candidateScroll.setVisibility(items.isEmpty() ? GONE : VISIBLE);
        expandButton.setTextColor(color);
        // The expand button shows only when there are candidates and the keyboard config's IME
        // code is 40; the scroll's right margin then reserves the button's width so the last
        // candidates are not covered.
        expandButton.setVisibility(!items.isEmpty() && getContext() instanceof com.lorrelix.ime.SoftKeyboardBase
                && ((com.lorrelix.ime.SoftKeyboardBase) getContext()).getKeyboardConfig().getImeCode() == 40 ? VISIBLE : GONE);
        ((LayoutParams) candidateScroll.getLayoutParams()).rightMargin = expandButton.getVisibility() == VISIBLE
                ? expandButton.getLayoutParams().width : 0;
        // INVISIBLE rather than GONE keeps the toolbar measured and laid out beneath the strip.
        toolbar.setVisibility(items.isEmpty() ? VISIBLE : INVISIBLE);
    }

    public List<CandidateItem> getCandidates() {
        return candidates;
    }

    /** A tap picks the candidate; a drag upwards carries it to the suggestion-delete overlay. */
    private class CandidateTouch implements OnTouchListener {
        private final int index;
        private float downY;
        private boolean dragging;

        CandidateTouch(int index) {
            this.index = index;
        }

        @Override
        public boolean onTouch(android.view.View v, android.view.MotionEvent e) {
            // Outside the keyboard service the event is not consumed and taps do nothing here.
            if (!(getContext() instanceof com.lorrelix.ime.LorrelixSoftKeyboard)) {
                return false;
            }
            com.lorrelix.ime.LorrelixSoftKeyboard ime = (com.lorrelix.ime.LorrelixSoftKeyboard) getContext();
            CandidateItem item = candidates.get(index);
            switch (e.getActionMasked()) {
                // Consuming DOWN is what makes the following MOVE and UP events arrive at this
                // handler.
                case android.view.MotionEvent.ACTION_DOWN:
                    downY = e.getRawY();
                    dragging = false;
                    return true;
                case android.view.MotionEvent.ACTION_MOVE:
                    // A drag starts once the finger rises more than the candidate's own height
                    // above the down point: height 120 px, down at rawY 1800, moved to 1670 gives
                    // 130 > 120. Emoji never start one, and it starts at most once per gesture.
                    if (!dragging && !item.isEmoji() && downY - e.getRawY() > v.getHeight()) {
                        dragging = true;
                        ime.showSuggestionDelete(new com.lorrelix.ime.view.SuggestionScrollInfo(item.getText(), index));
                    }
                    if (dragging) {
                        ime.onSwipeDeleteMove((int) e.getRawX(), (int) e.getRawY(), false);
                    }
                    return true;
                case android.view.MotionEvent.ACTION_UP:
                    if (dragging) {
                        // true tells the keyboard the overlay was shown, since dragging only
                        // becomes true right after showSuggestionDelete.
                        ime.onSwipeDeleteEnd(e.getRawX(), e.getRawY(), true);
                    } else if (showingTextSize) {
                        com.lorrelix.ime.font.FontManager.getInstance().setSelectedIndex(index);
                        // Rebuilding with the same list creates new views, dropping the old
                        // highlight and marking the tapped size.
                        setTextSizeCandidates(candidates, index, false, false);
                    } else if (showingCalculator) {
                        // In calculator mode the item at position 1 holds the whole equation; the
                        // text before its last '=' is passed, so "12*3=36" gives "12*3".
                        String equation = candidates.get(1).getText();
                        ime.onCalculatorResult(index, item.getText(), equation.substring(0, equation.lastIndexOf('=')));
                    } else if (item.isEmoji()) {
                        ime.onCandidateEmojiSelected(index, new android.view.emojicon.emoji.Emojicon(item.getText()));
                    } else {
                        ime.onCandidateSelected(index, item.getText());
                    }
                    return true;
                default:
                    return true;
            }
        }
    }

    public Checkable getTranslateButton() {
        return toolbar.findViewById(com.lorrelix.softkeyboard.turkey.R.id.transliterate);
    }

    public Checkable getFontHelperButton() {
        return toolbar.findViewById(com.lorrelix.softkeyboard.turkey.R.id.font_helper_icon);
    }

    public void selectTool(int id) {
        toolbar.selectTool(id);
    }

    /** The toolbar's language buttons show the new language. */
    public void onImeChanged() {
        toolbar.setItems(com.lorrelix.ime.tool.ToolbarViewModel.load());
    }

    /** The strip is laid out again within the bar's new padding. */
    public void refreshLayout() {
        candidateScroll.requestLayout();
        toolbar.requestLayout();
    }

    /** Back to rest: no candidates, the toolbar shown. */
    public void resetState() {
        // The empty list also clears both mode flags and shows the toolbar.
        setCandidates(new java.util.ArrayList<>());
    }

    /** Whether the expanded candidate list is open (KeyboardViewContainerView.updateExpandState). */
    public boolean isExpanded() {
        return expandButton.isSelected();
    }

    /** The bar shows again with the keyboard window, its tools as last saved. */
    public void onWindowShown() {
        // The whole bar becomes visible and the toolbar reloads its items; the candidate strip is
        // left as it was.
        setVisibility(VISIBLE);
        toolbar.setItems(com.lorrelix.ime.tool.ToolbarViewModel.load());
    }

    /** The sizes, the chosen one marked; a tap chooses another. */
    public void setTextSizeCandidates(List<CandidateItem> items, int selected, boolean a, boolean b) {
        setCandidates(items);
        // Must come after setCandidates, which clears this flag.
        showingTextSize = true;
        // selected must index a child of the rebuilt strip; that size is marked selected and
        // tinted blue (0xFF3F8CFF).
        candidateStrip.getChildAt(selected).setSelected(true);
        ((android.widget.TextView) candidateStrip.getChildAt(selected)).setTextColor(0xFF3F8CFF);
    }

    /** A calculation is offered while no words are. */
    public boolean isCalculatorEnabled() {
        // True exactly when the strip is empty, so a calculator offer always gives way to word
        // candidates.
        return candidates.isEmpty();
    }

    /** The value and the whole equation; a tap replaces the expression before the cursor with it. */
    public void setCalculatorCandidates(List<CandidateItem> items, boolean show) {
        setCandidates(items);
        // Set after setCandidates for the same reason; show false leaves the items behaving as
        // ordinary words.
        showingCalculator = show;
    }

    /** The translate button's colour tells the target language: red Turkish, blue English, plain otherwise. */
    public void useTurkishTranslate() {
        tintTranslate(0xFFE30A17);
    }

    public void useEnglishTranslate() {
        tintTranslate(0xFF3F8CFF);
    }

    public void useDefaultTranslate() {
        tintTranslate(0);
    }

    private void tintTranslate(int color) {
        android.widget.ImageView button = toolbar.findViewById(com.lorrelix.softkeyboard.turkey.R.id.transliterate);
        // 0 means no tint: the filter is cleared rather than set to a transparent colour, and a
        // toolbar without the button is skipped.
        if (button != null && color == 0) {
            button.clearColorFilter();
        } else if (button != null) {
            button.setColorFilter(color);
        }
    }

    public void setToolbarItems(List<ToolbarInfo> items) {
        toolbar.setItems(items);
    }

    public void setPreviewMode(boolean preview) {
        toolbar.setPreviewMode(preview);
    }

    public void applySkin() {
        // Only direct ImageView children of the toolbar are tinted; the strip and the expand
        // button keep the colour set in setCandidates.
        int color = com.lorrelix.softkeyboard.skin.KeyboardSkinManager.getColor("color_candidates_text", 0xFF333333);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof android.widget.ImageView) {
                com.lorrelix.softkeyboard.skin.KeyboardSkinManager.tintImage((android.widget.ImageView) toolbar.getChildAt(i), color);
            }
        }
    }
}
