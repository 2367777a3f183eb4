/*
 * Under Robolectric these static methods replace Latin2Arabic's native calls, so no native library
 * is loaded; results come from text lists read through ShadowEngine.readFd.
 */
package com.lantarex.ime.shadow;

import com.lantarex.ime.Latin2Arabic;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stands in for the native transliteration library (libfst + liblatin2arabic) behind
 * {@link Latin2Arabic}. "transliterate_latin.png" maps Latin letters to Arabic ones ("latin TAB
 * arabic,arabic", an empty option lets a vowel go unwritten); "transliterate_arabic.png" lists
 * Arabic words ("word TAB freq"). A Latin word gives every spelling of the letter map, known words
 * first by frequency.
 */
@Implements(Latin2Arabic.class)
public class ShadowLatin2Arabic {
    private static final Map<String, String[]> letters = new HashMap<>();
    private static final Map<String, Integer> known = new HashMap<>();
    private static final List<List<String>> found = new ArrayList<>();

    @Implementation
    protected static void nativeSetTargetIndexFileName(String fileName) {
    }

    @Implementation
    protected static boolean nativeLoadLatinFd(int fd, long offset, long len) {
        List<String[]> lines = pairs(fd, offset, len);
        if (lines == null) {
            return false;
        }
        lines.forEach(f -> letters.put(f[0], f[1].split(",", -1)));
        return !letters.isEmpty();
    }

    /** The "key TAB value" lines of a list, or null when it cannot be read. */
    private static List<String[]> pairs(int fd, long offset, long len) {
        String text = ShadowEngine.readFd(fd, offset, len);
        if (text == null) {
            return null;
        }
        List<String[]> lines = new ArrayList<>();
        for (String line : text.split("\n")) {
            String[] f = line.split("\t");
            if (f.length == 2) {
                lines.add(f);
            }
        }
        return lines;
    }

    @Implementation
    protected static boolean nativeLoadArabicFd(int fd, long offset, long len) {
        List<String[]> lines = pairs(fd, offset, len);
        if (lines == null) {
            return false;
        }
        lines.forEach(f -> known.put(f[0], Integer.parseInt(f[1])));
        return true;
    }

    private static void spell(String latin, int at, String arabic, Set<String> out) {
        // Spelling is a plain recursive search that stops adding once 5000 spellings are found, so
        // a long word can miss some spellings.
        if (out.size() >= 5000) {
            return;
        }
        if (at == latin.length()) {
            if (!arabic.isEmpty()) {
                out.add(arabic);
            }
            return;
        }
        for (int len = 2; len >= 1; len--) {
            String[] options = at + len <= latin.length() ? letters.get(latin.substring(at, at + len)) : null;
            if (options != null) {
                for (String option : options) {
                    spell(latin, at + len, arabic + option, out);
                }
            }
        }
    }

    @Implementation
    protected static int nativeFind(String key) {
        Set<String> all = new LinkedHashSet<>();
        spell(key.toLowerCase(), 0, "", all);
        if (all.isEmpty()) {
            return -1;
        }
        List<String> list = new ArrayList<>();
        found.clear();
        // Each find keeps one result list, at index 0, and drops any spelling not in the word list
        // beyond the first three.
        all.stream().filter(known::containsKey).sorted((a, b) -> known.get(b) - known.get(a)).forEach(list::add);
        all.stream().filter(s -> !known.containsKey(s)).limit(3).forEach(list::add);
        found.add(list);
        return 0;
    }

    @Implementation
    protected static int nativeGetResultCount(int index) {
        return index < found.size() ? found.get(index).size() : -1;
    }

    @Implementation
    protected static String nativeGetResult(int index, int pos) {
        return found.get(index).get(pos);
    }

    @Implementation
    protected static boolean nativeReset() {
        found.clear();
        return true;
    }
}
