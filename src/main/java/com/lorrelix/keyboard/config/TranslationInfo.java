/*
 * Immutable trio of from, to and hint strings, given to a KeyboardConfig through its Builder.
 */
package com.lorrelix.keyboard.config;

public class TranslationInfo {
    public final String from;
    public final String to;
    public final String hint;

    public TranslationInfo(String from, String to, String hint) {
        this.from = from;
        this.to = to;
        this.hint = hint;
    }
}
