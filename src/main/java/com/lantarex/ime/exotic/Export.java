package com.lantarex.ime.exotic;

/** Loads the prediction model unpacked from assets/model.zip into filesDir. */
public class Export {

    public static void loadModel() {
        throw new UnsupportedOperationException("GAP");
    }
}
