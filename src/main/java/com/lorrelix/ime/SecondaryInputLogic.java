package com.lorrelix.ime;

import android.content.Context;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import com.lantarex.ime.Latin2Arabic;
import com.lorrelix.keyboard.Keyboard;

import java.util.ArrayList;
import java.util.List;

/**
 * Input logic of the translate panel. Transliterating, Latin letters compose a word in the editor and the
 * panel offers its Arabic spellings; translating, a pick puts the translation in the editor.
 */
public class SecondaryInputLogic {
    private static boolean loaded;
    private final LorrelixSoftKeyboard ime;
    private final Context context;
    private final StringBuilder latin = new StringBuilder();
    private List<String> candidates = new ArrayList<>();

    public SecondaryInputLogic(LorrelixSoftKeyboard ime, Context context) {
        this.ime = ime;
        this.context = context;
    }

    /** The Latin word stays in the editor as typed. */
    public void finish() {
        if (latin.length() > 0) {
            InputConnection ic = ime.getOriginalInputConnection();
            if (ic != null) {
                ic.finishComposingText();
            }
        }
        clear();
    }

    private void clear() {
        latin.setLength(0);
        show();
    }

    private void show() {
        if (latin.length() > 0 && !loaded) {
            loaded = Latin2Arabic.loadData(context);
        }
        candidates = latin.length() == 0 ? new ArrayList<>() : Latin2Arabic.getCandidates(latin.toString());
        if (ime.translateView != null) {
            ime.translateView.setCandidates(candidates);
        }
    }

    /** The picked word goes to the editor: an Arabic spelling in place of the Latin word, or a translation. */
    public void pickCandidate(String text, int index, String source) {
        if (ime.isTransliterating()) {
            ime.commitText(text + " ", 1);
            clear();
            return;
        }
        ime.getInputController().finishComposing();
        InputConnection ic = ime.getOriginalInputConnection();
        if (ic != null) {
            ic.commitText(text, 1);
        }
        ime.translateView.clearText();
    }

    /** Letters compose; space and other signs commit the first spelling and then themselves; the rest is the keyboard's. */
    public void onKey(int primaryCode, Keyboard.Key key, int multiTapIndex, int[] nearByKeyCodes, boolean fromUI) {
        if (primaryCode > 0 && Character.isLetter(primaryCode)) {
            latin.append(Character.toChars(Character.toLowerCase(primaryCode)));
            ime.setComposingText(latin, 1);
            show();
        } else if (primaryCode == -7 && latin.length() > 0) {
            latin.setLength(latin.length() - 1);
            ime.setComposingText(latin, 1);
            show();
        } else if (primaryCode > 0 && primaryCode != 10) {
            ime.commitText((candidates.isEmpty() ? latin : candidates.get(0)) + new String(Character.toChars(primaryCode)), 1);
            clear();
        } else {
            finish();
            ime.getInputController().onKey(primaryCode, key, multiTapIndex, nearByKeyCodes, fromUI);
        }
    }

    public void onStartInput(EditorInfo info, boolean restarting) {
        clear();
    }

    public void onStartInputView(EditorInfo info, boolean restarting) {
        clear();
    }
}
