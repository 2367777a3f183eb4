package com.lorrelix.ime;

import android.content.Context;
import android.view.inputmethod.EditorInfo;

import com.lorrelix.keyboard.Keyboard;

/** Input logic of the transliterate field. */
public class SecondaryInputLogic {
    private final LorrelixSoftKeyboard ime;
    private final Context context;

    public SecondaryInputLogic(LorrelixSoftKeyboard ime, Context context) {
        this.ime = ime;
        this.context = context;
    }

    public void finish() {
        throw new UnsupportedOperationException("GAP");
    }

    public void pickCandidate(String text, int index, String source) {
        throw new UnsupportedOperationException("GAP");
    }

    public void onKey(int primaryCode, Keyboard.Key key, int multiTapIndex, int[] nearByKeyCodes, boolean fromUI) {
        throw new UnsupportedOperationException("GAP");
    }

    public void onStartInput(EditorInfo info, boolean restarting) {
        throw new UnsupportedOperationException("GAP");
    }

    public void onStartInputView(EditorInfo info, boolean restarting) {
        throw new UnsupportedOperationException("GAP");
    }
}
