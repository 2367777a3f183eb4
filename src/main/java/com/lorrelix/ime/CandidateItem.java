/*
 * Holds one candidate-bar entry: text and emoji flag fixed when it is built, plus a type and a
 * corrected flag set afterwards.
 */
package com.lorrelix.ime;

public class CandidateItem {
    private final String text;
    private final boolean emoji;
    private int type;
    /**
     * False until setCorrected changes it; nothing else in the class sets it.
     */
    private boolean corrected;

    public CandidateItem(String text, boolean emoji) {
        this.text = text;
        this.emoji = emoji;
    }

    public String getText() {
        return text;
    }

    public boolean isEmoji() {
        return emoji;
    }

    public void setType(int type) {
        this.type = type;
    }

    /** The engine's correction of the typed word, drawn with its correction marks. */
    public boolean isCorrected() {
        return corrected;
    }

    public void setCorrected(boolean corrected) {
        this.corrected = corrected;
    }
}
