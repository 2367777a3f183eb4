package com.lorrelix.ime.view;

/** Start of a suggestion-delete drag, sent by the candidate view. */
public class SuggestionScrollInfo {
    public final String word;
    public final int position;

    public SuggestionScrollInfo(String word, int position) {
        this.word = word;
        this.position = position;
    }
}
