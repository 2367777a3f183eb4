/*
 * Shows a two-option picker (en and fr) inside the keyboard and reports the pick back to the
 * keyboard. It marks the active option from EnFrHelper.isFrench(). bind must run first: it stores
 * the keyboard, finds the four option views in the given content view, sets the check mark, wires
 * every option to onClick and applies skin colors. Each click logs an event, moves the mark and
 * calls removeEnFr with whether the pick differs from the state isFrench() reported. onDraw paints
 * the background over a taller area tied to the keyboard container.
 */
package com.lorrelix.softkeyboard.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lorrelix.baseapp.BaseApp;
import com.lorrelix.baselibrary.utils.EventBuilder;
import com.lorrelix.ime.LorrelixSoftKeyboard;
import com.lorrelix.ime.enfr.EnFrHelper;
import com.lorrelix.softkeyboard.skin.KeyboardSkinManager;

public class EnFrView extends ScrollView implements View.OnClickListener {

    private Context context;

    private LorrelixSoftKeyboard keyboard;

    private ImageView frLayout;
    private ImageView enLayout;

    private ImageView enLayoutSelect;
    private ImageView frLayoutSelect;

    /**
     * Set to true when a click picks the option that isFrench() did not report at that moment,
     * e.g. isFrench() true and an en option clicked; it is then passed to removeEnFr. Nothing in
     * this class sets it back to false.
     */
    private boolean langChanged;

    public EnFrView(@NonNull Context context) {
        super(context);
        this.context = context;
    }

    public EnFrView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    private void applyTextColor() {
        // Looks up the three labels on this view itself, not on the bound content view; any
        // exception, such as a missing or mis-typed view, is printed and the labels keep their
        // colors.
        try {
            KeyboardSkinManager.applySkinBackground(this, false);
            int color = KeyboardSkinManager.getColor("color_mini_setting_text", 0);
            // 0 is the fallback passed to getColor; in that case the labels are left as they are.
            if (color != 0) {
                ((TextView) findViewById(com.lorrelix.softkeyboard.turkey.R.id.title)).setTextColor(color);
                ((TextView) findViewById(com.lorrelix.softkeyboard.turkey.R.id.fr_des)).setTextColor(color);
                ((TextView) findViewById(com.lorrelix.softkeyboard.turkey.R.id.en_des)).setTextColor(color);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void bind(View contentView, LorrelixSoftKeyboard keyboard) {
        this.keyboard = keyboard;
        enLayout = contentView.findViewById(com.lorrelix.softkeyboard.turkey.R.id.en_layout);
        frLayout = contentView.findViewById(com.lorrelix.softkeyboard.turkey.R.id.fr_layout);
        enLayoutSelect = contentView.findViewById(com.lorrelix.softkeyboard.turkey.R.id.en_layout_select);
        frLayoutSelect = contentView.findViewById(com.lorrelix.softkeyboard.turkey.R.id.fr_layout_select);
        // Only one of the two check marks is visible at a time, chosen from the current isFrench()
        // state.
        if (EnFrHelper.getInstance().isFrench()) {
            frLayoutSelect.setVisibility(VISIBLE);
            enLayoutSelect.setVisibility(GONE);
        } else {
            enLayoutSelect.setVisibility(VISIBLE);
            frLayoutSelect.setVisibility(GONE);
        }

        enLayoutSelect.setOnClickListener(this);
        frLayoutSelect.setOnClickListener(this);
        enLayout.setOnClickListener(this);
        frLayout.setOnClickListener(this);

        applyTextColor();
    }

    @Override
    public void onClick(View v) {
        // Each plain option view shares a case with its check-mark view, so tapping either behaves
        // the same.
        switch (v.getId()) {
            case com.lorrelix.softkeyboard.turkey.R.id.en_layout_select:
            case com.lorrelix.softkeyboard.turkey.R.id.en_layout:
                if (EnFrHelper.getInstance().isFrench()) {
                    langChanged = true;
                }
                new EventBuilder(BaseApp.instance)
                        .setEventName("EnFr")
                        .put("click", "en")
                        .submit();
                frLayoutSelect.setVisibility(View.GONE);
                enLayoutSelect.setVisibility(View.VISIBLE);
                keyboard.removeEnFr(langChanged);
                break;

            case com.lorrelix.softkeyboard.turkey.R.id.fr_layout_select:
            case com.lorrelix.softkeyboard.turkey.R.id.fr_layout:
                if (!EnFrHelper.getInstance().isFrench()) {
                    langChanged = true;
                }
                new EventBuilder(BaseApp.instance)
                        .setEventName("EnFr")
                        .put("click", "fr")
                        .submit();
                enLayoutSelect.setVisibility(View.GONE);
                frLayoutSelect.setVisibility(View.VISIBLE);
                keyboard.removeEnFr(langChanged);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float candidateHeight = getResources().getDimension(com.lorrelix.softkeyboard.turkey.R.dimen.candidate_height);

        Drawable background = getBackground();
        if (background != null) {
            // Bounds start candidateHeight above the view's top and end candidateHeight above the
            // keyboard container height, e.g. candidate 40 px and container 300 px give top -40
            // and bottom 260. When a background exists, keyboard must already be set by bind.
            background.setBounds(0, (int) -candidateHeight, getWidth(), (int) (keyboard.getKeyboardContainerHeight() - candidateHeight));
            background.draw(canvas);
        }
        super.onDraw(canvas);
    }
}
