/*
 * Forwards keyboard setup calls to the CandidateManager singleton under other names, adding no
 * logic of its own; applyKeyChars and refreshKeys have empty bodies.
 */
package com.lantarex.ime;

import android.content.Context;

/** Keyboard-side setup of the engine; the calls that CandidateManager already has go through it. */
public class EngineManager {
    private static EngineManager instance;
    private final CandidateManager candidates;

    private EngineManager(Context context) {
        // The context of the first getInstance call picks the CandidateManager; later contexts are
        // ignored.
        candidates = CandidateManager.getInstance(context);
    }

    public static EngineManager getInstance(Context context) {
        if (instance == null) {
            instance = new EngineManager(context);
        }
        return instance;
    }

    public void setEngineMode(int mode) {
        candidates.setInputMode(mode);
    }

    public void setKeyChars(short code, char[] chars) {
        candidates.setKeyCodes(code, chars);
    }

    /**
     * Symbol chars go to updateKeyCodes rather than the setKeyCodes used by setKeyChars.
     */
    public void setSymbolChars(short code, char[] chars) {
        candidates.updateKeyCodes(code, chars);
    }

    public boolean isKeyEnabled(int code, boolean sliding) {
        return candidates.handleKeyCode(code, sliding);
    }

    public void setSlideKeys(char[] keys, short[] codes, double[] centers) {
        candidates.processTouches(keys, codes, centers);
    }

    public void setSlideKeyStrings(String[] keys, int[] codes, double[] centers) {
        candidates.processKeys(keys, codes, centers);
    }

    public void addKeyPair(Short code, char[] chars) {
        candidates.addKeyCodes(code, chars);
    }

    /** The set calls above reach the engine at once; nothing is batched. */
    public void applyKeyChars() {
    }

    /**
     * Empty like applyKeyChars, so calling it changes nothing.
     */
    public void refreshKeys() {
    }
}
