/*
 * A PopupWindow subclass that only passes its context to PopupWindow.
 */
package com.lorrelix.baselibrary.widgets;

import android.content.Context;
import android.widget.PopupWindow;

public class NightPopupWindow extends PopupWindow {

    public NightPopupWindow(Context context) {
        super(context);
    }
}
