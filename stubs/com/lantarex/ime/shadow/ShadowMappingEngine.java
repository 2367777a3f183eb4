/*
 * Keeps all engine state in static fields, so it is shared by every MappingEngine object and
 * outlives any one of them. The load methods read text through ShadowEngine and rebuild the symbol
 * string, the word and pinyin maps, the next-word cube and the user counts. nativeProcess appends
 * one key with its alternatives and nativeBack drops the last one. nativePrepareResults must then
 * run to rebuild the list that nativeGetResultsCount and nativeGetResult read. With keys typed,
 * the list is the composed text followed by at most 20 matching words, highest frequency first,
 * where each user count weighs 20 times a dictionary count. With no keys, it is the cube's
 * followers of the last chosen word. nativeChoose stores the chosen word as lastWord. If keys were
 * typed, it also adds one to that word's user count. It then clears the keys and prepares the
 * predictions that follow that word. nativeReset clears the keys, results and lastWord, but keeps
 * the loaded dictionaries and user counts.
 */
package com.lantarex.ime.shadow;

import com.lantarex.ime.MappingEngine;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the native mapping engine (libfst + libime_mapping) behind {@link MappingEngine}
 * for Korean (mode 1) and Chinese pinyin (mode 0). Plain UTF-8 files: symbol table = the valid
 * keys on one line; mapping = "word TAB freq" (Korean) or "pinyin TAB hanzi TAB freq" (Chinese);
 * cube = "prev TAB next TAB freq"; user mapping = "word TAB count". Korean jamo are composed into
 * syllables; pinyin letters (with the alternatives the Java code adds) are matched against the
 * pinyin of the words. Result 0 is the composed text, then the dictionary words it begins.
 */
@Implements(MappingEngine.class)
public class ShadowMappingEngine {
    private static final String CHO = "ㄱㄲㄴㄷㄸㄹㅁㅂㅃㅅㅆㅇㅈㅉㅊㅋㅌㅍㅎ";
    private static final String JUNG = "ㅏㅐㅑㅒㅓㅔㅕㅖㅗㅘㅙㅚㅛㅜㅝㅞㅟㅠㅡㅢㅣ";
    private static final String JONG = " ㄱㄲㄳㄴㄵㄶㄷㄹㄺㄻㄼㄽㄾㄿㅀㅁㅂㅄㅅㅆㅇㅈㅊㅋㅌㅍㅎ";
    private static final Map<String, String> PAIRS = new HashMap<>();

    static {
        String[] pairs = {"ㅗㅏㅘ", "ㅗㅐㅙ", "ㅗㅣㅚ", "ㅜㅓㅝ", "ㅜㅔㅞ", "ㅜㅣㅟ", "ㅡㅣㅢ", "ㄱㅅㄳ", "ㄴㅈㄵ", "ㄴㅎㄶ",
                "ㄹㄱㄺ", "ㄹㅁㄻ", "ㄹㅂㄼ", "ㄹㅅㄽ", "ㄹㅌㄾ", "ㄹㅍㄿ", "ㄹㅎㅀ", "ㅂㅅㅄ"};
        for (String p : pairs) {
            PAIRS.put(p.substring(0, 2), p.substring(2));
        }
    }

    private static int mode;
    private static String symbols = "";
    private static final Map<String, Integer> words = new HashMap<>();
    private static final Map<String, String> pinyins = new HashMap<>();
    private static final Map<String, Map<String, Integer>> cube = new HashMap<>();
    private static final Map<String, Integer> userWords = new HashMap<>();
    private static final List<String[]> keys = new ArrayList<>();
    private static final List<String> results = new ArrayList<>();
    private static String lastWord = "";

    @Implementation
    protected static boolean nativeSetMode(int m) {
        mode = m;
        return true;
    }

    private static boolean loadSymbols(String text) {
        symbols = text == null ? "" : text.trim();
        return text != null;
    }

    private static boolean loadMapping(String text) {
        if (text == null) {
            return false;
        }
        words.clear();
        pinyins.clear();
        for (String line : text.split("\n")) {
            String[] f = line.trim().split("\t");
            if (f.length == 2) {
                words.put(f[0], Integer.parseInt(f[1]));
            } else if (f.length == 3) {
                words.put(f[1], Integer.parseInt(f[2]));
                pinyins.put(f[1], f[0]);
            }
        }
        return true;
    }

    private static boolean loadCube(String text) {
        return ShadowEngine.loadPairs(text, cube);
    }

    @Implementation
    protected static boolean nativeLoadCubeDictSymbolTableFd(int fd, long offset, long length) {
        return loadSymbols(ShadowEngine.readFd(fd, offset, length));
    }

    @Implementation
    protected static boolean nativeLoadMappingDictFd(int fd, long offset, long length) {
        return loadMapping(ShadowEngine.readFd(fd, offset, length));
    }

    @Implementation
    protected static boolean nativeLoadCubeDictFd(int fd, long offset, long length) {
        return loadCube(ShadowEngine.readFd(fd, offset, length));
    }

    @Implementation
    protected static boolean nativeLoadCubeDictSymbolTable(String path) {
        return loadSymbols(ShadowEngine.readFile(path));
    }

    @Implementation
    protected static boolean nativeLoadMappingDict(String path) {
        return loadMapping(ShadowEngine.readFile(path));
    }

    @Implementation
    protected static boolean nativeLoadCubeDict(String path) {
        return loadCube(ShadowEngine.readFile(path));
    }

    @Implementation
    protected static boolean nativeLoadUserMappingDict(String path) {
        userWords.clear();
        String text = ShadowEngine.readFile(path);
        if (text != null) {
            for (String line : text.split("\n")) {
                String[] f = line.split("\t");
                if (f.length == 2) {
                    userWords.put(f[0], Integer.parseInt(f[1]));
                }
            }
        }
        return true;
    }

    @Implementation
    protected static boolean nativeLoadUserCubeDict(String path) {
        return true;
    }

    @Implementation
    protected static boolean nativeSaveUserMappingDict(String path) {
        StringBuilder out = new StringBuilder();
        userWords.forEach((w, c) -> out.append(w).append('\t').append(c).append('\n'));
        return ShadowEngine.writeFile(path, out);
    }

    @Implementation
    protected static boolean nativeSaveUserCubeDict(String path) {
        return ShadowEngine.writeFile(path, "");
    }

    @Implementation
    protected static boolean nativeIsKeyValid(String key) {
        return symbols.contains(key);
    }

    @Implementation
    protected static boolean nativeProcess(String key, String[] others, int[] costs) {
        String[] options = new String[others.length + 1];
        options[0] = key;
        System.arraycopy(others, 0, options, 1, others.length);
        keys.add(options);
        return true;
    }

    @Implementation
    protected static boolean nativeBack() {
        if (keys.isEmpty()) {
            return false;
        }
        keys.remove(keys.size() - 1);
        return true;
    }

    /** Composes jamo into Hangul syllables (two-set keyboard rules). */
    static String compose(String jamo) {
        StringBuilder out = new StringBuilder();
        String cho = "";
        String jung = "";
        String jong = "";
        for (char ch : jamo.toCharArray()) {
            String j = String.valueOf(ch);
            if (JUNG.contains(j)) {
                if (!jong.isEmpty()) {
                    String moved = jong.substring(jong.length() - 1);
                    out.append(syllable(cho, jung, jong.substring(0, jong.length() - 1)));
                    cho = moved;
                    jung = j;
                    jong = "";
                } else if (!jung.isEmpty() && PAIRS.containsKey(jung + j)) {
                    jung = PAIRS.get(jung + j);
                } else if (!jung.isEmpty()) {
                    out.append(syllable(cho, jung, ""));
                    cho = "";
                    jung = j;
                } else {
                    jung = j;
                }
            } else if (!cho.isEmpty() && !jung.isEmpty() && jong.isEmpty() && JONG.contains(j) && CHO.contains(cho)) {
                jong = j;
            } else if (jong.length() == 1 && PAIRS.containsKey(jong + j)) {
                jong += j;
            } else {
                out.append(syllable(cho, jung, jong));
                cho = j;
                jung = "";
                jong = "";
            }
        }
        return out.append(syllable(cho, jung, jong)).toString();
    }

    private static String syllable(String cho, String jung, String jong) {
        if (cho.isEmpty() || jung.isEmpty() || !CHO.contains(cho)) {
            return cho + jung;
        }
        String fin = jong.length() == 2 ? PAIRS.get(jong) : jong;
        int t = fin.isEmpty() ? 0 : JONG.indexOf(fin);
        return String.valueOf((char) (0xAC00 + (CHO.indexOf(cho) * 21 + JUNG.indexOf(jung)) * 28 + t));
    }

    private static String typed() {
        StringBuilder s = new StringBuilder();
        for (String[] k : keys) {
            s.append(k[0]);
        }
        return mode == 1 ? compose(s.toString()) : s.toString();
    }

    /** Whether the typed keys (each one of its options) spell the start of pinyin. */
    private static boolean pinyinStarts(String pinyin, int at, int key) {
        if (key == keys.size()) {
            return true;
        }
        for (String option : keys.get(key)) {
            if (pinyin.startsWith(option, at) && pinyinStarts(pinyin, at + option.length(), key + 1)) {
                return true;
            }
        }
        return false;
    }

    private static int freq(String word) {
        return words.getOrDefault(word, 0) + 20 * userWords.getOrDefault(word, 0);
    }

    @Implementation
    protected static boolean nativePrepareResults() {
        results.clear();
        if (keys.isEmpty()) {
            cube.getOrDefault(lastWord, new HashMap<>()).entrySet().stream()
                    .sorted((a, b) -> b.getValue() - a.getValue()).forEach(e -> results.add(e.getKey()));
            return !results.isEmpty();
        }
        String typed = typed();
        results.add(typed);
        List<String> all = new ArrayList<>(words.keySet());
        userWords.keySet().stream().filter(w -> !words.containsKey(w)).forEach(all::add);
        all.stream().filter(w -> !w.equals(typed) && (mode == 1 ? w.startsWith(typed)
                        : pinyinStarts(pinyins.getOrDefault(w, "").replace(" ", ""), 0, 0)))
                .sorted((a, b) -> freq(b) - freq(a)).limit(20).forEach(results::add);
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
    protected static boolean nativeResultNotExact(int index) {
        return index > 0 && !keys.isEmpty();
    }

    @Implementation
    protected static String nativeGetTraceBackResult() {
        return typed();
    }

    @Implementation
    protected static String nativeGetLastResult() {
        return lastWord;
    }

    @Implementation
    protected static int nativeGetEngineStatus() {
        return keys.isEmpty() ? MappingEngine.STATUS_NONE : MappingEngine.STATUS_ACTIVE;
    }

    @Implementation
    protected static boolean nativeIsInputWord() {
        return !keys.isEmpty();
    }

    @Implementation
    protected static boolean nativeChoose(int index) {
        if (index < 0 || index >= results.size()) {
            return false;
        }
        lastWord = results.get(index);
        if (!keys.isEmpty()) {
            userWords.merge(lastWord, 1, Integer::sum);
        }
        keys.clear();
        return nativePrepareResults();
    }

    @Implementation
    protected static boolean nativeClear() {
        keys.clear();
        results.clear();
        return true;
    }

    @Implementation
    protected static boolean nativeClearHistory() {
        lastWord = "";
        return true;
    }

    @Implementation
    protected static boolean nativeReset() {
        nativeClear();
        lastWord = "";
        return true;
    }
}
