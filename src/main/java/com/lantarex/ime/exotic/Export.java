package com.lantarex.ime.exotic;

import android.os.Handler;
import android.os.Looper;

import com.lorrelix.ime.SoftKeyboard;

/** Loads the prediction model unpacked from assets/model.zip into filesDir. */
public class Export {

    /** The running keyboard loads its engine again, which then finds the model. */
    public static void loadModel() {
        new Handler(Looper.getMainLooper()).post(() -> {
            SoftKeyboard ime = SoftKeyboard.getInstance();
            if (ime != null && ime.getInputController() != null) {
                ime.getInputController().reload();
            }
        });
    }
}
