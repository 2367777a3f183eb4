/*
 * An EditText carrying one static editing flag shared by all instances; setEditing and isEditing
 * read and write it without regard to any particular view.
 */
package com.lorrelix.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class KeyboardEditText extends EditText {
    private static boolean editing;

    public KeyboardEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static boolean isEditing() {
        return editing;
    }

    public static void setEditing(boolean value) {
        editing = value;
    }
}
