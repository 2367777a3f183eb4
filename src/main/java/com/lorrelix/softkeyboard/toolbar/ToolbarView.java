/*
 * Shows the candidate bar's tools as a row of image buttons built from saved toolbar entries, and
 * passes taps on them to the keyboard service. setItems rebuilds the whole row each time: the
 * language button first, then one equal-width button for each enabled entry, in list order.
 * Buttons carry their entry's id, which both the click handler and selectTool use to tell tools
 * apart.
 */
package com.lorrelix.softkeyboard.toolbar;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lorrelix.api.model.ToolbarInfo;
import com.lorrelix.ime.LorrelixSoftKeyboard;
import com.lorrelix.ime.tool.ToolbarViewModel;
import com.lorrelix.view.common.ToolbarItem;

import java.util.List;

/** The candidate bar's tool buttons, in the order saved by the toolbar screen. */
public class ToolbarView extends LinearLayout {
    private boolean previewMode;

    public ToolbarView(Context context) {
        super(context);
        setItems(ToolbarViewModel.load());
    }

    public void setPreviewMode(boolean preview) {
        previewMode = preview;
    }

    public void setItems(List<ToolbarInfo> items) {
        removeAllViews();
        // Added first, so it is the row's first child and selectTool checks its id as well.
        com.lorrelix.view.common.LanguageButton.addTo(this);
        for (ToolbarInfo info : items) {
            if (info.getEnable()) {
                ToolButton button = new ToolButton(getContext());
                button.setId(info.getId());
                button.setImageResource(info.getIcon());
                button.setContentDescription(info.getName());
                button.setOnClickListener(this::onToolClick);
                addView(button, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            }
        }
    }

    private void onToolClick(View v) {
        // In preview mode, or when the view was not created with the keyboard service as its
        // context, taps do nothing; otherwise the id goes to the service with the button's bounds
        // within the toolbar and its selected state.
        if (!previewMode && getContext() instanceof LorrelixSoftKeyboard) {
            ((LorrelixSoftKeyboard) getContext()).onToolbarClick(new ToolbarItem(v.getId(),
                    new Rect(v.getLeft(), v.getTop(), v.getRight(), v.getBottom()), v.isSelected()));
        }
    }

    /** Marks the tool whose panel is open. */
    public void selectTool(int id) {
        for (int i = 0; i < getChildCount(); i++) {
            // Exactly the buttons whose id matches become selected; an id that matches none clears
            // them all.
            getChildAt(i).setSelected(getChildAt(i).getId() == id);
        }
    }

    /** A tool button that shows an on/off state (translate, font helper) by its background. */
    public static class ToolButton extends ImageView implements Checkable {
        private boolean checked;

        public ToolButton(Context context) {
            super(context);
            setScaleType(ScaleType.CENTER_INSIDE);
        }

        @Override
        public void setChecked(boolean checked) {
            this.checked = checked;
            // The checked state shows only through this translucent background.
            setBackgroundColor(checked ? 0x553F8CFF : 0);
        }

        @Override
        public boolean isChecked() {
            return checked;
        }

        @Override
        public void toggle() {
            setChecked(!checked);
        }
    }
}
