package com.lorrelix.view.candidate;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.FrameLayout;

import com.lorrelix.api.model.ToolbarInfo;
import com.lorrelix.ime.CandidateItem;

import java.util.List;

public class CustomCandidateView extends FrameLayout {
    public boolean showingCalculator;

    public CustomCandidateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Checkable getTranslateButton() {
        throw new UnsupportedOperationException("GAP");
    }

    public Checkable getFontHelperButton() {
        throw new UnsupportedOperationException("GAP");
    }

    public void selectTool(int id) {
        throw new UnsupportedOperationException("GAP");
    }

    public void onImeChanged() {
        throw new UnsupportedOperationException("GAP");
    }

    public void refreshLayout() {
        throw new UnsupportedOperationException("GAP");
    }

    public void resetState() {
        throw new UnsupportedOperationException("GAP");
    }

    public boolean isExpanded() {
        throw new UnsupportedOperationException("GAP");
    }

    /** The bar shows again with the keyboard window. */
    public void onWindowShown() {
        setVisibility(VISIBLE);
    }

    public void setTextSizeCandidates(List<CandidateItem> items, int selected, boolean a, boolean b) {
        throw new UnsupportedOperationException("GAP");
    }

    public boolean isCalculatorEnabled() {
        throw new UnsupportedOperationException("GAP");
    }

    public void setCalculatorCandidates(List<CandidateItem> items, boolean show) {
        throw new UnsupportedOperationException("GAP");
    }

    public void useTurkishTranslate() {
        throw new UnsupportedOperationException("GAP");
    }

    public void useEnglishTranslate() {
        throw new UnsupportedOperationException("GAP");
    }

    public void useDefaultTranslate() {
        throw new UnsupportedOperationException("GAP");
    }

    public void setToolbarItems(List<ToolbarInfo> items) {
        throw new UnsupportedOperationException("GAP");
    }

    public void setPreviewMode(boolean preview) {
        throw new UnsupportedOperationException("GAP");
    }

    public void applySkin() {
        throw new UnsupportedOperationException("GAP");
    }
}
