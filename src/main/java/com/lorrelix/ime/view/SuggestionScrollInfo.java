package com.lorrelix.ime.view;

/** Start of a suggestion-delete drag, sent by the candidate view. */
public class SuggestionScrollInfo {
}
