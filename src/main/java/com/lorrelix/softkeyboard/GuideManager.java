package com.lorrelix.softkeyboard;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.lorrelix.baselibrary.utils.PrefsUtil;
import android.view.ViewGroup;

import com.lorrelix.ime.LorrelixSoftKeyboard;
import com.lorrelix.keyboard.Keyboard;
import com.lorrelix.view.candidate.CustomCandidateView;

/** One-time guide bubbles shown over the keyboard. */
public class GuideManager {
    private static GuideManager instance;

    /** The guide popups now showing, by guide name. */
    private final java.util.Map<String, android.widget.PopupWindow> showing = new java.util.HashMap<>();

    private GuideManager() {
    }

    /** Shows a guide once ever: a hint bubble at the top of the anchor, closed by a tap. */
    private void show(String name, View anchor, String text) {
        String shownKey = "GUIDE_SHOWN_" + name;
        if (anchor == null || anchor.getWindowToken() == null || PrefsUtil.getBoolean(shownKey, false)) {
            return;
        }
        PrefsUtil.putBoolean(shownKey, true);
        TextView hint = new TextView(anchor.getContext());
        hint.setText(text);
        hint.setTextColor(Color.WHITE);
        hint.setBackgroundColor(0xEE333333);
        hint.setPadding(24, 16, 24, 16);
        android.widget.PopupWindow popup = new android.widget.PopupWindow(hint, -2, -2);
        hint.setOnClickListener(v -> dismiss(name));
        popup.showAtLocation(anchor, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
        showing.put(name, popup);
    }

    private void dismiss(String name) {
        android.widget.PopupWindow popup = showing.remove(name);
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
        }
    }

    public static synchronized GuideManager getInstance(Context context) {
        if (instance == null) {
            instance = new GuideManager();
        }
        return instance;
    }

    public void showCandidateGuide(CustomCandidateView candidateView) {
        show("candidate", candidateView, "Tap a suggestion to use it");
    }

    public void showKeyGuide(ViewGroup container, LorrelixSoftKeyboard keyboard, Keyboard.Key key) {
        show("key", container, "Long-press a key for more letters");
    }

    public void showSwipeGuide(ViewGroup container) {
        show("swipe", container, "Swipe on the space bar to change language");
    }

    public void showEmojiKeyGuide(ViewGroup container, Keyboard.Key key) {
        show("emojiKey", container, "Tap \u263a for emoji");
    }

    public void showSettingsGuide(ViewGroup container, Keyboard.Key key) {
        show("settings", container, "Tap here for keyboard settings");
    }

    public void showQuickToolGuide(ViewGroup container, int keyboardHeight) {
        show("quickTool", container, "Your quick tools are here");
    }

    public void hideQuickToolGuide(ViewGroup container) {
        dismiss("quickTool");
    }

    public void dismissSettingsGuide() {
        dismiss("settings");
    }

    public void dismissKeyGuide() {
        dismiss("key");
    }

    public void dismissSwipeGuide() {
        dismiss("swipe");
    }

    public void dismissEmojiKeyGuide() {
        dismiss("emojiKey");
    }

    public void dismissCandidateGuide() {
        dismiss("candidate");
    }

    public void dismissQuickToolGuide() {
        dismiss("quickTool");
    }
}
