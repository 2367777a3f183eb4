package com.lorrelix.ime;

public class CandidateItem {
    private final String text;
    private final boolean emoji;
    private int type;

    public CandidateItem(String text, boolean emoji) {
        this.text = text;
        this.emoji = emoji;
    }

    public String getText() {
        return text;
    }

    public void setType(int type) {
        this.type = type;
    }
}
