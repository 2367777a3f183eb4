/*
 * Shows an on/off choice for the Kz help setting inside the keyboard, backed by the IS_KZ_HELP
 * preference. bind loads the stored value (default on) into two radio buttons, keeps them
 * exclusive by hand, wires the return button and applies skin colors. The choice is not saved on
 * each tap. onDetachedFromWindow writes whichever radio is checked to preferences, pushes it to
 * the keyboard with setKzHelp and logs it. onDraw paints the background over a range tied to the
 * keyboard container.
 */
package com.lorrelix.softkeyboard.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.CompoundButtonCompat;

import com.lorrelix.baseapp.BaseApp;
import com.lorrelix.baselibrary.utils.EventBuilder;
import com.lorrelix.baselibrary.utils.PrefsUtil;
import com.lorrelix.ime.LorrelixSoftKeyboard;
import com.lorrelix.softkeyboard.skin.KeyboardSkinManager;
import com.lorrelix.softkeyboard.turkey.R;

public class KzHelpView extends FrameLayout {

    private Context context;

    private LorrelixSoftKeyboard keyboard;

    private ImageView returnButton;
    private RadioButton offRadio;
    private RadioButton onRadio;

    public KzHelpView(@NonNull Context context) {
        super(context);
        this.context = context;
    }

    public KzHelpView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    /**
     * Looks up the label on this view itself, then tints the label, the return icon and both radio
     * buttons with the skin color; 0, the getColor fallback, leaves them unchanged, and any
     * exception is only printed.
     */
    private void applyTextColor() {
        try {
            KeyboardSkinManager.applySkinBackground(this, false);
            int color = KeyboardSkinManager.getColor("color_mini_setting_text", 0);
            if (color != 0) {
                ((TextView) findViewById(R.id.kz_help_text)).setTextColor(color);
                KeyboardSkinManager.tintImage(returnButton, color);
                CompoundButtonCompat.setButtonTintList(onRadio, ColorStateList.valueOf(color));
                CompoundButtonCompat.setButtonTintList(offRadio, ColorStateList.valueOf(color));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void bind(View contentView, LorrelixSoftKeyboard softKeyboard) {
        this.keyboard = softKeyboard;
        returnButton = contentView.findViewById(R.id.kz_help_return);
        offRadio = contentView.findViewById(R.id.kz_off_radio);
        onRadio = contentView.findViewById(R.id.kz_on_radio);
        // A missing preference reads as true, so the first showing has on checked.
        if (PrefsUtil.getBoolean(BaseApp.instance, "IS_KZ_HELP", true)) {
            onRadio.setChecked(true);
            offRadio.setChecked(false);
        } else {
            onRadio.setChecked(false);
            offRadio.setChecked(true);
        }
        returnButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides this view and the mini settings; saving happens later, when this view
                // leaves the window.
                keyboard.hideKzHelpView();
                keyboard.hideMiniSettingViews();
            }
        });
        // Each radio click unchecks the other button and checks its own, so exactly one stays
        // checked.
        onRadio.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                offRadio.setChecked(false);
                onRadio.setChecked(true);
            }
        });
        offRadio.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onRadio.setChecked(false);
                offRadio.setChecked(true);
            }
        });

        applyTextColor();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Skipped unless bind has run; otherwise onRadio's checked state decides everything, e.g.
        // off checked writes false and calls setKzHelp(false).
        if (keyboard != null && onRadio != null) {
            if (onRadio.isChecked()) {
                PrefsUtil.putBoolean(BaseApp.instance, "IS_KZ_HELP", true);
                keyboard.setKzHelp(true);
                // The action value is one of two fixed strings, one per state.
                new EventBuilder(BaseApp.instance)
                        .setEventName("kzHelp")
                        .put("action", "打开哈萨克拉丁帮助")
                        .submit();
            } else {
                PrefsUtil.putBoolean(BaseApp.instance, "IS_KZ_HELP", false);
                keyboard.setKzHelp(false);
                new EventBuilder(BaseApp.instance)
                        .setEventName("kzHelp")
                        .put("action", "关闭哈萨克拉丁帮助")
                        .submit();
            }
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float candidateHeight = getResources().getDimension(R.dimen.candidate_height);

        Drawable background = getBackground();
        if (background != null) {
            // Same bounds as in the other keyboard panels: from candidateHeight above the top down
            // to container height minus candidateHeight; keyboard must be bound first.
            background.setBounds(0, (int) -candidateHeight, getWidth(), (int) (keyboard.getKeyboardContainerHeight() - candidateHeight));
            background.draw(canvas);
        }
        super.onDraw(canvas);
    }
}
