/*
 * Matches typed keys against the emoji word table from EmojiData. init loads the table, addKey
 * appends lowercased keys, search fills results, and getResultCount and getResult read them; reset
 * clears keys and results, and release also drops the table.
 */
package com.lantarex.ime;

import android.view.emojicon.EmojiData;

import com.lorrelix.baseapp.BaseApp;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/** Emoji search by typed keys: emoji whose words start with the keys, whole-word matches first. */
public class EmojiSearchEngine {
    private static EmojiSearchEngine instance;
    private Map<String, String[]> table;
    private final StringBuilder keys = new StringBuilder();
    private final List<String> results = new ArrayList<>();

    public static EmojiSearchEngine getInstance() {
        if (instance == null) {
            instance = new EmojiSearchEngine();
        }
        return instance;
    }

    public void init() {
        table = EmojiData.keywords(BaseApp.instance);
    }

    public void start() {
        reset();
    }

    public void reset() {
        keys.setLength(0);
        results.clear();
    }

    public void release() {
        reset();
        table = null;
    }

    public int getResultCount() {
        return results.size();
    }

    public String getResult(int index) {
        return results.get(index);
    }

    public void addKey(String key, String[] neighbors, int[] weights) {
        // Neighbours and weights are ignored; only the key itself is appended.
        keys.append(key.toLowerCase(Locale.ROOT));
    }

    public void search() {
        results.clear();
        // Before init, after release, or with no keys typed, results stay empty.
        if (table == null || keys.length() == 0) {
            return;
        }
        String typed = keys.toString();
        List<String> prefixed = new ArrayList<>();
        for (String[] words : table.values()) {
            // Index 0 is the emoji itself, so words start at 1; the first matching word decides,
            // so words [E, sunny, sun] with "sun" typed put E among the prefix matches.
            for (int i = 1; i < words.length; i++) {
                if (words[i].equals(typed)) {
                    results.add(words[0]);
                    break;
                } else if (words[i].startsWith(typed)) {
                    prefixed.add(words[0]);
                    break;
                }
            }
        }
        // Exact matches come first, each group in table order, and each emoji appears at most
        // once.
        results.addAll(prefixed);
    }
}
