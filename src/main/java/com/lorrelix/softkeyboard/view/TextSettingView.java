package com.lorrelix.softkeyboard.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.lorrelix.ime.LorrelixSoftKeyboard;

/** Text size settings shown in a dialog. */
public class TextSettingView extends FrameLayout {

    public TextSettingView(Context context) {
        super(context);
    }

    public TextSettingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The size is picked in the candidate bar; OK closes the dialog. */
    public void bind(LorrelixSoftKeyboard keyboard) {
        findViewById(com.lorrelix.softkeyboard.turkey.R.id.text_size_done).setOnClickListener(v -> keyboard.dismissTextSetting());
    }
}
