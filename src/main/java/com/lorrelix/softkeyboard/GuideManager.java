/*
 * Shows one-time hint bubbles over the keyboard, each under a fixed name. Every public show method
 * passes a name, a message, an anchor and optionally a view and key to centre on. A preference
 * flag per name means each guide appears at most once, even after the app restarts. Popups now up
 * are kept in a map by name, so the dismiss methods and a tap on the bubble can close them.
 */
package com.lorrelix.softkeyboard;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.lorrelix.baselibrary.utils.PrefsUtil;
import android.view.ViewGroup;

import com.lorrelix.ime.LorrelixSoftKeyboard;
import com.lorrelix.ime.view.KeyboardViewContainerView;
import com.lorrelix.keyboard.Keyboard;
import com.lorrelix.view.candidate.CustomCandidateView;

/** One-time guide bubbles shown over the keyboard. */
public class GuideManager {
    /**
     * Created lazily in the synchronized getInstance and then shared.
     */
    private static GuideManager instance;

    /** The guide popups now showing, by guide name. */
    private final java.util.Map<String, android.widget.PopupWindow> showing = new java.util.HashMap<>();

    private GuideManager() {
    }

    /**
     * Shows a guide once ever: a hint bubble closed by a tap, centred on the key on the view "at" (on the view
     * without a key), or at the top of the anchor's window without a view.
     */
    private void show(String name, View anchor, String text, View at, Keyboard.Key key) {
        // One flag per guide, e.g. "GUIDE_SHOWN_key" for the key guide.
        String shownKey = "GUIDE_SHOWN_" + name;
        // With no anchor or no window token, the guide is skipped without setting the flag, so a
        // later call can still show it.
        if (anchor == null || anchor.getWindowToken() == null || PrefsUtil.getBoolean(shownKey, false)) {
            return;
        }
        // The flag is set before the popup shows, so the guide counts as shown once it gets past
        // the checks.
        PrefsUtil.putBoolean(shownKey, true);
        TextView hint = new TextView(anchor.getContext());
        hint.setText(text);
        hint.setTextColor(Color.WHITE);
        hint.setBackgroundColor(0xEE333333);
        hint.setPadding(24, 16, 24, 16);
        // -2 is WRAP_CONTENT, so the popup takes the size of the hint text.
        android.widget.PopupWindow popup = new android.widget.PopupWindow(hint, -2, -2);
        hint.setOnClickListener(v -> dismiss(name));
        if (at == null) {
            popup.showAtLocation(anchor, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
        } else {
            int[] xy = new int[2];
            at.getLocationInWindow(xy);
            // Measuring with unspecified specs gives the hint's natural size, which is used to
            // centre it.
            hint.measure(0, 0);
            // (2*key.x + key.width)/2 is the key's centre. For example, a view at x 100 with key.x
            // 40 and width 60 gives 100 + 70 = 170, and a 100-wide hint starts at 120.
            popup.showAtLocation(anchor, Gravity.TOP | Gravity.START,
                    xy[0] + (key == null ? at.getWidth() : 2 * key.x + key.width) / 2 - hint.getMeasuredWidth() / 2,
                    xy[1] + (key == null ? at.getHeight() : 2 * key.y + key.height) / 2 - hint.getMeasuredHeight() / 2);
        }
        showing.put(name, popup);
    }

    private void dismiss(String name) {
        // Removed whether or not it is still up; an unknown name does nothing.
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
        show("candidate", candidateView, "Tap a suggestion to use it", candidateView, null);
    }

    public void showKeyGuide(ViewGroup container, LorrelixSoftKeyboard keyboard, Keyboard.Key key) {
        show("key", container, "Long-press a key for more letters", keyboard.getKeyboardView(), key);
    }

    public void showSwipeGuide(ViewGroup container) {
        show("swipe", container, "Swipe on the space bar to change language", null, null);
    }

    public void showEmojiKeyGuide(ViewGroup container, Keyboard.Key key) {
        // The container must be a KeyboardViewContainerView, or the cast throws.
        show("emojiKey", container, "Tap \u263a for emoji",
                ((KeyboardViewContainerView) container).getKeyboardView(), key);
    }

    public void showSettingsGuide(ViewGroup container, Keyboard.Key key) {
        show("settings", container, "Tap here for keyboard settings",
                ((KeyboardViewContainerView) container).getKeyboardView(), key);
    }

    public void showQuickToolGuide(ViewGroup container, int keyboardHeight) {
        show("quickTool", container, "Your quick tools are here", null, null);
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
