package com.lorrelix.softkeyboard;

import android.content.Context;
import android.view.ViewGroup;

import com.lorrelix.ime.LorrelixSoftKeyboard;
import com.lorrelix.keyboard.Keyboard;
import com.lorrelix.view.candidate.CustomCandidateView;

/** One-time guide bubbles shown over the keyboard. */
public class GuideManager {
    private static GuideManager instance;

    private GuideManager() {
    }

    public static synchronized GuideManager getInstance(Context context) {
        if (instance == null) {
            instance = new GuideManager();
        }
        return instance;
    }

    public void showCandidateGuide(CustomCandidateView candidateView) {
        throw new UnsupportedOperationException("GAP");
    }

    public void showKeyGuide(ViewGroup container, LorrelixSoftKeyboard keyboard, Keyboard.Key key) {
        throw new UnsupportedOperationException("GAP");
    }

    public void showSwipeGuide(ViewGroup container) {
        throw new UnsupportedOperationException("GAP");
    }

    public void showEmojiKeyGuide(ViewGroup container, Keyboard.Key key) {
        throw new UnsupportedOperationException("GAP");
    }

    public void showSettingsGuide(ViewGroup container, Keyboard.Key key) {
        throw new UnsupportedOperationException("GAP");
    }

    public void showQuickToolGuide(ViewGroup container, int keyboardHeight) {
        throw new UnsupportedOperationException("GAP");
    }

    public void hideQuickToolGuide(ViewGroup container) {
        throw new UnsupportedOperationException("GAP");
    }

    public void dismissSettingsGuide() {
        throw new UnsupportedOperationException("GAP");
    }

    public void dismissKeyGuide() {
        throw new UnsupportedOperationException("GAP");
    }

    public void dismissSwipeGuide() {
        throw new UnsupportedOperationException("GAP");
    }

    public void dismissEmojiKeyGuide() {
        throw new UnsupportedOperationException("GAP");
    }

    public void dismissCandidateGuide() {
        throw new UnsupportedOperationException("GAP");
    }

    public void dismissQuickToolGuide() {
        throw new UnsupportedOperationException("GAP");
    }
}
