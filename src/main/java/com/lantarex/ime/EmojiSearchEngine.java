package com.lantarex.ime;

/** Emoji search by typed keys. */
public class EmojiSearchEngine {
    private static EmojiSearchEngine instance;

    public static EmojiSearchEngine getInstance() {
        if (instance == null) {
            instance = new EmojiSearchEngine();
        }
        return instance;
    }

    public void init() {
        throw new UnsupportedOperationException("GAP");
    }

    public void start() {
        throw new UnsupportedOperationException("GAP");
    }

    public void reset() {
        throw new UnsupportedOperationException("GAP");
    }

    public void release() {
        throw new UnsupportedOperationException("GAP");
    }

    public int getResultCount() {
        throw new UnsupportedOperationException("GAP");
    }

    public String getResult(int index) {
        throw new UnsupportedOperationException("GAP");
    }

    public void addKey(String key, String[] neighbors, int[] weights) {
        throw new UnsupportedOperationException("GAP");
    }

    public void search() {
        throw new UnsupportedOperationException("GAP");
    }
}
