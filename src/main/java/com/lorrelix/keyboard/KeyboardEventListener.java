/*
 * Callbacks through which KeyboardView reports touch down, key and text input, long presses,
 * release, cancel and vertical swipes. On touch up, onKeyReleased comes before onRelease.
 */
package com.lorrelix.keyboard;

public interface KeyboardEventListener {

    /**
     * From KeyboardView, multiTapIndex is 0, nearByKeyCodes is the key's own codes array and
     * fromUI is true.
     */
    void onKey(int primaryCode, Keyboard.Key key, int multiTapIndex, int[] nearByKeyCodes, boolean fromUI);

    void onText(Keyboard.Key key, CharSequence text);

    /**
     * Returning true marks the touch as handled, so lifting the finger sends no key.
     */
    boolean onKeyLongPress(Keyboard.Key key);

    void onKeyDownAt(int primaryCode, int x, int y);

    void onKeyPressAt(int primaryCode, int x, int y, boolean fromMiniKeyboard);

    void onKeyReleased(int primaryCode);

    void onRelease();

    void onCancel();

    void onExtraAction();

    void onSwipeUp(boolean twoFingers);

    void onSwipeDown(boolean twoFingers);
}
