/*
 * Keeps the word engine's whole state in static fields shared by every call: the load methods fill
 * words, bigrams, emojis and userWords, nativeProcess and nativeSlideProcess append typed or
 * traced keys, nativePrepareResults or nativePrepareSlideResults rebuild results, corrections and
 * emojiResults from those keys, and the nativeGetResult family only reads those lists, so results
 * must be prepared again after each key. nativeChoose records a non-emoji choice as lastWord,
 * counts it in userWords when typed or traced keys were pending, and clears the input, so a
 * prepare with no keys then offers the bigram next words of that choice. nativeReset clears all of
 * this state except moreDicts, caps and moreDictRead.
 */
package com.lantarex.ime.shadow;

import com.lantarex.ime.Engine;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stands in for the native word engine (libfst + libime_common) behind {@link Engine}. Dictionaries
 * are plain UTF-8 lists: "<lang>.png" = "word TAB freq" lines, "<lang>_gram.png" = "prev TAB next TAB
 * freq", "<lang>.w2e28.png" = "word TAB emoji"; the user dictionary file = "word TAB count".
 * Typed keys are matched against word prefixes with neighbour keys, accents and one slip (missing,
 * extra, swapped or wrong letter); result 0 is the typed text, then suggestions; with no keys the
 * results are the next words of the last committed word.
 */
@Implements(Engine.class)
public class ShadowEngine {
    private static final Map<String, Integer> words = new HashMap<>();
    private static final Map<String, Map<String, Integer>> bigrams = new HashMap<>();
    private static final Map<String, String> emojis = new HashMap<>();
    private static final Map<String, Integer> userWords = new LinkedHashMap<>();
    private static final Map<String, List<String>> moreDicts = new HashMap<>();
    private static final Set<Character> alphabet = new HashSet<>();
    // typed keys: each entry is the key followed by its neighbours, with their penalties
    private static final List<String[]> keys = new ArrayList<>();
    private static final List<int[]> penalties = new ArrayList<>();
    private static final List<String> slideKeys = new ArrayList<>();
    private static final List<String> results = new ArrayList<>();
    private static final List<String> corrections = new ArrayList<>();
    private static final Set<Integer> emojiResults = new HashSet<>();
    private static String lastWord = "";
    private static int caps;
    private static List<String> moreDictRead = new ArrayList<>();

    static String readFd(int fd, long offset, long length) {
        try (RandomAccessFile file = new RandomAccessFile("/proc/self/fd/" + fd, "r")) {
            byte[] data = new byte[(int) length];
            file.seek(offset);
            file.readFully(data);
            return new String(data, StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }

    static String readFile(String path) {
        try {
            return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }

    static boolean writeFile(String path, CharSequence text) {
        try {
            Files.write(new File(path).toPath(), text.toString().getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    static String fold(char c) {
        return Normalizer.normalize(String.valueOf(Character.toLowerCase(c)), Normalizer.Form.NFD).substring(0, 1);
    }

    private static boolean loadWords(String text) {
        if (text == null) {
            return false;
        }
        // a new main dictionary starts a new set: its word-emoji list, if any, is loaded after it
        words.clear();
        alphabet.clear();
        emojis.clear();
        for (String line : text.split("\n")) {
            String[] f = line.trim().split("\t");
            if (f[0].isEmpty()) {
                continue;
            }
            words.put(f[0], f.length > 1 ? Integer.parseInt(f[1]) : 1);
            for (char c : f[0].toLowerCase().toCharArray()) {
                alphabet.add(c);
            }
        }
        return !words.isEmpty();
    }

    private static boolean loadGrams(String text) {
        return loadPairs(text, bigrams);
    }

    /** Reads "prev TAB next TAB freq" lines into the given map, replacing what it held. */
    static boolean loadPairs(String text, Map<String, Map<String, Integer>> pairs) {
        if (text == null) {
            return false;
        }
        pairs.clear();
        for (String line : text.split("\n")) {
            String[] f = line.trim().split("\t");
            if (f.length == 3) {
                pairs.computeIfAbsent(f[0], k -> new HashMap<>()).put(f[1], Integer.parseInt(f[2]));
            }
        }
        return true;
    }

    @Implementation
    protected static int nativeInitEngine() {
        return 0;
    }

    @Implementation
    protected static void nativeSetDictIndexFileName(String path) {
    }

    @Implementation
    protected static boolean nativeLoadDictFd(int fd, long offset, long length) {
        return loadWords(readFd(fd, offset, length));
    }

    @Implementation
    protected static boolean nativeLoadNgramDictFd(int fd, long offset, long length) {
        return loadGrams(readFd(fd, offset, length));
    }

    @Implementation
    protected static boolean nativeLoadDict(String path) {
        return loadWords(readFile(path));
    }

    @Implementation
    protected static boolean nativeLoadNgramDict(String path) {
        return loadGrams(readFile(path));
    }

    @Implementation
    protected static boolean nativeLoadWord2EmojiFd(int fd, long offset, long length) {
        String text = readFd(fd, offset, length);
        if (text == null) {
            return false;
        }
        for (String line : text.split("\n")) {
            String[] f = line.trim().split("\t");
            if (f.length == 2) {
                emojis.put(f[0], f[1]);
            }
        }
        return true;
    }

    @Implementation
    protected static boolean nativeLoadUserDict(String path) {
        userWords.clear();
        String text = readFile(path);
        if (text == null) {
            return false;
        }
        for (String line : text.split("\n")) {
            String[] f = line.split("\t");
            if (f.length == 2) {
                userWords.put(f[0], Integer.parseInt(f[1]));
            }
        }
        return true;
    }

    private static boolean saveUserWords(String path, int max) {
        StringBuilder out = new StringBuilder();
        userWords.entrySet().stream().sorted((a, b) -> b.getValue() - a.getValue()).limit(max)
                .forEach(e -> out.append(e.getKey()).append('\t').append(e.getValue()).append('\n'));
        return writeFile(path, out);
    }

    @Implementation
    protected static boolean nativeSaveUserDict(String path) {
        return saveUserWords(path, Integer.MAX_VALUE);
    }

    @Implementation
    protected static boolean nativeSaveUserDictWithCut(String path) {
        return saveUserWords(path, userWords.size() / 2);
    }

    @Implementation
    protected static boolean nativeAddUserWord(String word, String label) {
        userWords.merge(word, 1, Integer::sum);
        return true;
    }

    @Implementation
    protected static boolean nativeDeleteUserWord(String word, String type) {
        return userWords.remove(word) != null;
    }

    @Implementation
    protected static boolean nativeLoadMoreDict(String filename, String label, int nCandidate) {
        String text = readFile(filename);
        if (text == null) {
            return false;
        }
        moreDicts.put(label, new ArrayList<>(Arrays.asList(text.split("\n"))));
        return true;
    }

    @Implementation
    protected static boolean nativeSaveMoreDict(String fileName, String label) {
        List<String> list = moreDicts.get(label);
        return list != null && writeFile(fileName, String.join("\n", list));
    }

    @Implementation
    protected static int nativeGetMoreDictWords(String type) {
        moreDictRead = moreDicts.getOrDefault(type, new ArrayList<>());
        return moreDictRead.size();
    }

    @Implementation
    protected static String nativeGetMoreDictWord(int index) {
        return index < moreDictRead.size() ? moreDictRead.get(index) : null;
    }

    @Implementation
    protected static boolean nativeAddCustomWordFromCandidate(int id, String label) {
        if (id < 0 || id >= results.size()) {
            return false;
        }
        moreDicts.computeIfAbsent("2", k -> new ArrayList<>()).add(results.get(id));
        return true;
    }

    @Implementation
    protected static boolean nativeIsCodeValid(String code) {
        return code.length() == 1 && alphabet.contains(Character.toLowerCase(code.charAt(0)));
    }

    @Implementation
    protected static void nativeSetKeyboardUpperCase(int mode) {
        caps = mode;
    }

    @Implementation
    protected static boolean nativeProcess(String key, String[] neighbors, int[] weights) {
        String[] options = new String[neighbors.length + 1];
        options[0] = key;
        System.arraycopy(neighbors, 0, options, 1, neighbors.length);
        int[] costs = new int[options.length];
        System.arraycopy(weights, 0, costs, 1, weights.length);
        keys.add(options);
        penalties.add(costs);
        return true;
    }

    @Implementation
    protected static boolean nativeSlideProcess(String key, String[] neighbors, int[] weights) {
        if (slideKeys.isEmpty() || !slideKeys.get(slideKeys.size() - 1).equals(key)) {
            slideKeys.add(key);
        }
        return true;
    }

    @Implementation
    protected static boolean nativeBack() {
        if (keys.isEmpty()) {
            return false;
        }
        keys.remove(keys.size() - 1);
        penalties.remove(penalties.size() - 1);
        return true;
    }

    private static String typed() {
        StringBuilder s = new StringBuilder();
        for (String[] k : keys) {
            s.append(k[0]);
        }
        return s.toString();
    }

    private static int freq(String word) {
        return words.getOrDefault(word, 0) + 20 * userWords.getOrDefault(word, 0);
    }

    private static Set<String> vocabulary() {
        Set<String> all = new HashSet<>(words.keySet());
        all.addAll(userWords.keySet());
        return all;
    }

    /** Cost of typed key i against letter c, or -1 when it does not fit. */
    private static int keyCost(int i, char c) {
        String[] options = keys.get(i);
        String lower = String.valueOf(Character.toLowerCase(c));
        for (int k = 0; k < options.length; k++) {
            if (options[k].toLowerCase().equals(lower)) {
                return penalties.get(i)[k];
            }
        }
        return fold(options[0].charAt(0)).equals(fold(c)) ? 4 : -1;
    }

    /**
     * Aligns all typed keys with a prefix of word; returns {cost, marks...} or null. Marks per word
     * letter: '.' kept, '*' changed or added, '>' swapped, and '+' before a letter where an extra
     * key was typed.
     */
    private static String[] align(String word) {
        int n = keys.size();
        int m = word.length();
        int[][] d = new int[n + 1][m + 1];
        char[][] op = new char[n + 1][m + 1];
        for (int[] row : d) {
            Arrays.fill(row, 1000);
        }
        d[0][0] = 0;
        for (int i = 0; i <= n; i++) {
            for (int j = 0; j <= m; j++) {
                if (d[i][j] >= 1000) {
                    continue;
                }
                if (i < n && j < m) {
                    int c = keyCost(i, word.charAt(j));
                    relax(d, op, i + 1, j + 1, d[i][j] + (c < 0 ? 30 : c), c == 0 ? '.' : '*');
                }
                if (j < m && i > 0) {
                    relax(d, op, i, j + 1, d[i][j] + 12, '+');
                }
                if (i < n && j > 0) {
                    relax(d, op, i + 1, j, d[i][j] + 20, '-');
                }
                if (i + 1 < n && j + 1 < m && keyCost(i, word.charAt(j + 1)) == 0 && keyCost(i + 1, word.charAt(j)) == 0) {
                    relax(d, op, i + 2, j + 2, d[i][j] + 12, '>');
                }
            }
        }
        int best = -1;
        for (int j = n; j <= m; j++) {
            if (best < 0 || d[n][j] + (j - n) < d[n][best] + (best - n)) {
                best = j;
            }
        }
        if (best < 0 || d[n][best] > (n <= 2 ? 15 : 30)) {
            return null;
        }
        StringBuilder marks = new StringBuilder();
        for (int j = m; j > best; j--) {
            marks.append('.');
        }
        int i = n;
        int j = best;
        while (i > 0 || j > 0) {
            char o = op[i][j];
            if (o == '.' || o == '*') {
                marks.append(o);
                i--;
                j--;
            } else if (o == '+') {
                marks.append('*');
                j--;
            } else if (o == '-') {
                marks.append('+');
                i--;
            } else {
                marks.append(">>");
                i -= 2;
                j -= 2;
            }
        }
        String mark = marks.reverse().toString();
        return new String[]{String.valueOf(d[n][best] + (best - n)), mark.matches("[.]*") ? "" : mark};
    }

    private static void relax(int[][] d, char[][] op, int i, int j, int cost, char o) {
        if (cost < d[i][j]) {
            d[i][j] = cost;
            op[i][j] = o;
        }
    }

    private static String applyCaps(String word, String typed) {
        boolean first = caps == 1 || (!typed.isEmpty() && Character.isUpperCase(typed.charAt(0)));
        if (caps == 2 || (typed.length() > 1 && typed.equals(typed.toUpperCase()) && !typed.equals(typed.toLowerCase()))) {
            return word.toUpperCase();
        }
        return first && !word.isEmpty() ? Character.toUpperCase(word.charAt(0)) + word.substring(1) : word;
    }

    private static void clearResults() {
        results.clear();
        corrections.clear();
        emojiResults.clear();
    }

    private static void addEmoji(String word) {
        String emoji = emojis.get(word.toLowerCase());
        if (emoji != null && !results.contains(emoji)) {
            emojiResults.add(results.size());
            results.add(emoji);
            corrections.add("");
        }
    }

    @Implementation
    protected static boolean nativePrepareResults() {
        clearResults();
        String typed = typed();
        if (keys.isEmpty()) {
            Map<String, Integer> next = bigrams.getOrDefault(lastWord.toLowerCase(), new HashMap<>());
            next.entrySet().stream().sorted((a, b) -> b.getValue() - a.getValue()).limit(10)
                    .forEach(e -> {
                        results.add(applyCaps(e.getKey(), ""));
                        corrections.add("");
                    });
            return !results.isEmpty();
        }
        results.add(typed);
        corrections.add("");
        Map<String, String[]> matched = new HashMap<>();
        for (String word : vocabulary()) {
            String[] a = align(word);
            if (a != null && !applyCaps(word, typed).equals(typed)) {
                matched.put(word, a);
            }
        }
        // a known word is not corrected: the other words are offered without correction marks
        boolean known = vocabulary().contains(typed.toLowerCase());
        matched.entrySet().stream()
                .sorted(Comparator.comparingInt((Map.Entry<String, String[]> e) -> Integer.parseInt(e.getValue()[0]) * 10 - freq(e.getKey())))
                .limit(10).forEach(e -> {
                    results.add(applyCaps(e.getKey(), typed));
                    corrections.add(known ? "" : e.getValue()[1]);
                });
        addEmoji(results.size() > 1 && !vocabulary().contains(typed.toLowerCase()) ? results.get(1) : typed);
        return true;
    }

    @Implementation
    protected static boolean nativePrepareSlideResults() {
        clearResults();
        if (slideKeys.isEmpty()) {
            return false;
        }
        String first = slideKeys.get(0);
        String last = slideKeys.get(slideKeys.size() - 1);
        vocabulary().stream()
                .filter(w -> w.length() > 1 && fold(w.charAt(0)).equals(fold(first.charAt(0)))
                        && fold(w.charAt(w.length() - 1)).equals(fold(last.charAt(0))) && onTrace(w))
                .sorted((a, b) -> freq(b) - freq(a)).limit(10)
                .forEach(w -> {
                    results.add(w);
                    corrections.add("");
                });
        return !results.isEmpty();
    }

    /** Whether the letters of word are met in order along the traced keys (a doubled letter stays on one key). */
    private static boolean onTrace(String word) {
        int k = 0;
        for (char c : word.toCharArray()) {
            while (k < slideKeys.size() && !fold(slideKeys.get(k).charAt(0)).equals(fold(c))) {
                k++;
            }
            if (k == slideKeys.size()) {
                return false;
            }
        }
        return true;
    }

    @Implementation
    protected static int nativeGetResultsCount() {
        return results.size();
    }

    @Implementation
    protected static String nativeGetResult(int index) {
        return index >= 0 && index < results.size() ? results.get(index) : "";
    }

    @Implementation
    protected static String nativeGetResultCorrection(int index) {
        return index >= 0 && index < corrections.size() ? corrections.get(index) : "";
    }

    @Implementation
    protected static boolean nativeIsNthResultCorrected(int index) {
        return !nativeGetResultCorrection(index).isEmpty();
    }

    @Implementation
    protected static boolean nativeIsNthResultEmoji(int index) {
        return emojiResults.contains(index);
    }

    @Implementation
    protected static boolean nativeChoose(int index) {
        if (index < 0 || index >= results.size()) {
            return false;
        }
        String word = results.get(index);
        if (!emojiResults.contains(index)) {
            lastWord = word;
            if (!keys.isEmpty() || !slideKeys.isEmpty()) {
                userWords.merge(word.toLowerCase(), 1, Integer::sum);
            }
        }
        clearInput();
        return true;
    }

    @Implementation
    protected static boolean nativeAddHistory(String text) {
        String[] parts = text.trim().split("\\s+");
        lastWord = parts[parts.length - 1];
        clearInput();
        return true;
    }

    private static void clearInput() {
        keys.clear();
        penalties.clear();
        slideKeys.clear();
        clearResults();
    }

    @Implementation
    protected static int nativeGetState() {
        if (words.isEmpty()) {
            return -1;
        }
        return keys.isEmpty() && slideKeys.isEmpty() ? 1 : 0;
    }

    @Implementation
    protected static boolean nativeIsInputWord() {
        return !keys.isEmpty();
    }

    @Implementation
    protected static String nativeGetValidCodes() {
        return typed();
    }

    @Implementation
    protected static boolean nativeClear() {
        clearInput();
        return true;
    }

    @Implementation
    protected static boolean nativeClearHistory() {
        lastWord = "";
        return true;
    }

    @Implementation
    protected static boolean nativeReset() {
        clearInput();
        lastWord = "";
        words.clear();
        bigrams.clear();
        emojis.clear();
        userWords.clear();
        alphabet.clear();
        return true;
    }

    @Implementation
    protected static boolean nativeDeepClear() {
        clearInput();
        lastWord = "";
        return true;
    }
}
