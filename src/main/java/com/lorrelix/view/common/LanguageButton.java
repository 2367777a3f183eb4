/*
 * Builds a toolbar button that stacks an icon over a centred text label, with a static builder
 * that puts the enabled language buttons into a toolbar. addTo creates both buttons, lets
 * KeyboardLanguageHelper set them up, marks the one matching the current IME type as selected, and
 * routes their clicks to the keyboard service as ToolbarItems.
 */
package com.lorrelix.view.common;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorrelix.ime.LorrelixSoftKeyboard;
import com.lorrelix.ime.area.KeyboardLanguageHelper;
import com.lorrelix.ime.area.LanguageEnableConfig;
import com.lorrelix.ime.lang.KeyboardManager;
import com.lorrelix.softkeyboard.turkey.R;

/** A language button of the toolbar: an icon, or the language's name where the icon is hidden. */
public class LanguageButton extends FrameLayout {
    private final ImageView icon;
    private final TextView label;

    public LanguageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        label = new TextView(context);
        label.setGravity(Gravity.CENTER);
        label.setTextColor(Color.DKGRAY);
        // The label is added first, so the icon draws over it; setIconDrawable hides the label as
        // soon as an icon is set.
        addView(label, new LayoutParams(-1, -1));
        icon = new ImageView(context);
        icon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        addView(icon, new LayoutParams(-1, -1));
    }

    public void setIconDrawable(Drawable drawable) {
        icon.setImageDrawable(drawable);
        label.setVisibility(INVISIBLE);
    }

    public void setIconVisibility(int visibility) {
        icon.setVisibility(visibility);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // Selection shows as a translucent blue fill (alpha 0x55); deselecting sets colour 0,
        // which is transparent.
        setBackgroundColor(selected ? 0x553F8CFF : 0);
    }

    /** Adds the enabled language buttons (Turkish, the global language) to the toolbar, the current one selected. */
    public static void addTo(LinearLayout toolbar) {
        // Clicks can only be routed to the keyboard service, so any other context gets no buttons
        // at all.
        if (!(toolbar.getContext() instanceof LorrelixSoftKeyboard)) {
            return;
        }
        LorrelixSoftKeyboard ime = (LorrelixSoftKeyboard) toolbar.getContext();
        LanguageButton latin = create(toolbar, R.id.language_1, KeyboardLanguageHelper.getLanguageLabel(3),
                LanguageEnableConfig.isLang1Enabled());
        LanguageButton global = create(toolbar, R.id.language_global,
                KeyboardManager.INSTANCE.getCurrentKeyboardInfo().getDisplayName(), LanguageEnableConfig.isGlobalEnabled());
        KeyboardLanguageHelper.setupLanguageButtons(ime, latin, global, global, global);
        // The view id for the current IME type is compared with each button's id, so at most one
        // of the two, having distinct ids, ends up selected.
        int selected = KeyboardLanguageHelper.getLanguageViewId(ime.getImeType());
        latin.setSelected(selected == R.id.language_1);
        global.setSelected(selected == R.id.language_global);
        for (LanguageButton button : new LanguageButton[]{latin, global}) {
            // Bounds come from getLeft, getTop, getRight and getBottom, so they are relative to
            // the toolbar, not to the screen.
            button.setOnClickListener(v -> ime.onToolbarClick(new ToolbarItem(v.getId(),
                    new Rect(v.getLeft(), v.getTop(), v.getRight(), v.getBottom()), v.isSelected())));
        }
    }

    /**
     * The button is always built, named and returned, so helper setup and selection still apply to
     * it; only an enabled one is added, with width 0 and weight 1 so it shares the width with the
     * other weighted children.
     */
    private static LanguageButton create(LinearLayout toolbar, int id, String text, boolean enabled) {
        LanguageButton button = new LanguageButton(toolbar.getContext(), null);
        button.setId(id);
        button.label.setText(text);
        if (enabled) {
            toolbar.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
        return button;
    }
}
