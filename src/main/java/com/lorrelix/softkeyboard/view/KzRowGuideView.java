/*
 * Lets the user pick between a four-row and a three-row keyboard layout, stored as
 * CURRENT_KZ_KEYBOARD_ROW with 0 for four rows and 1 for three. bind reads the stored row, shows
 * the matching check mark and wires all five views to onClick. Picks only change keyboardRow and
 * the marks; the close button removes the guide through the keyboard. When the view leaves the
 * window after bind, it records that the guide was shown, saves the row and passes it to
 * setKzKeyboardRow.
 */
package com.lorrelix.softkeyboard.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lorrelix.baseapp.BaseApp;
import com.lorrelix.baselibrary.utils.EventBuilder;
import com.lorrelix.baselibrary.utils.PrefsUtil;
import com.lorrelix.ime.LorrelixSoftKeyboard;
import com.lorrelix.softkeyboard.turkey.R;

public class KzRowGuideView extends RelativeLayout implements View.OnClickListener{

    private Context context;

    private LorrelixSoftKeyboard keyboard;

    private ImageView closeButton;
    private ImageView threeRow;
    private ImageView fourRow;
    private ImageView fourRowSelect;
    private ImageView threeRowSelect;
    /**
     * 0 means four rows and 1 three rows; it holds the stored value until a pick changes it.
     */
    private int keyboardRow;

    public KzRowGuideView(Context context) {
        super(context);
        this.context = context;
    }

    public KzRowGuideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public void bind(View contentView, LorrelixSoftKeyboard keyboard) {
        this.keyboard = keyboard;
        closeButton = contentView.findViewById(R.id.close);
        threeRow = contentView.findViewById(R.id.three_row);
        fourRow = contentView.findViewById(R.id.four_row);
        threeRowSelect = contentView.findViewById(R.id.three_row_select);
        fourRowSelect = contentView.findViewById(R.id.four_row_select);

        keyboardRow = PrefsUtil.getInt(BaseApp.instance, "CURRENT_KZ_KEYBOARD_ROW", 0);
        // Any stored value other than 0 shows the three-row mark, but keyboardRow keeps that value
        // until a tap, and it is written back on detach.
        if (keyboardRow == 0) {
            fourRowSelect.setVisibility(VISIBLE);
            threeRowSelect.setVisibility(GONE);
        } else {
            threeRowSelect.setVisibility(VISIBLE);
            fourRowSelect.setVisibility(GONE);
        }

        closeButton.setOnClickListener(this);
        threeRowSelect.setOnClickListener(this);
        fourRowSelect.setOnClickListener(this);
        threeRow.setOnClickListener(this);
        fourRow.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Close does not change keyboardRow; the current pick is still saved on detach.
            case R.id.close:
                new EventBuilder(BaseApp.instance).setEventName("kz_latin_row").put("rowGuideClick", "close").submit();
                keyboard.removeKzRowGuide();
                break;

            case R.id.four_row_select:
            case R.id.four_row:
                keyboardRow = 0;
                new EventBuilder(BaseApp.instance).setEventName("kz_latin_row").put("rowGuideClick", "4Row").submit();
                threeRowSelect.setVisibility(View.GONE);
                fourRowSelect.setVisibility(View.VISIBLE);
                break;

            case R.id.three_row_select:
            case R.id.three_row:
                keyboardRow = 1;
                new EventBuilder(BaseApp.instance).setEventName("kz_latin_row").put("rowGuideClick", "3Row").submit();
                fourRowSelect.setVisibility(View.GONE);
                threeRowSelect.setVisibility(View.VISIBLE);
                break;

            default:
                break;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (keyboard != null) {
            // IS_SHOW_KZ_ROW_GUIDE is set false on any detach after bind, whether or not close was
            // tapped.
            PrefsUtil.putBoolean(BaseApp.instance, "IS_SHOW_KZ_ROW_GUIDE", false);
            PrefsUtil.putInt(BaseApp.instance, "CURRENT_KZ_KEYBOARD_ROW", keyboardRow);
            keyboard.setKzKeyboardRow(keyboardRow);
        }
        super.onDetachedFromWindow();
    }
}
