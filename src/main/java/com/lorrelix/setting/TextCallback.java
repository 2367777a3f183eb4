/*
 * Receives text and key events to route into the editor: committed text, composing text, raw key
 * codes and changes of search-field focus.
 */
package com.lorrelix.setting;

public interface TextCallback {
    void commitText(CharSequence text, int newCursorPosition);

    void setComposingText(CharSequence text, int newCursorPosition);

    void sendKeyCode(int keyEventCode);

    void onSearchFocusChanged(boolean focus);
}
