/*
 * Text helpers: an MD5 hex digest, a right-to-left check, a joiner and a character-by-character
 * transliteration through a fixed lookup table. The table is filled once in a static block and
 * read by transliterate. All methods are static and share no other state.
 */
package com.lorrelix.baselibrary.utils;

import android.text.TextUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

public class StringUtils {

    public static String md5(String string) {
        String result;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, so the digest of non-ASCII text depends
            // on it.
            md.update(string.getBytes());
            byte[] digest = md.digest();
            result = toHex(digest);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            // If MD5 is unavailable, the decimal hashCode is returned instead, which is not a hex
            // digest.
            result = String.valueOf(string.hashCode());
        }
        return result;
    }

    private static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            // Masking turns a negative byte into the range 0 to 255, so -1 becomes 255 and gives
            // "ff". A single hex digit gets a leading zero, so 10 gives "0a", and every byte
            // yields two characters.
            String hex = Integer.toHexString(b & 0xFF);
            if (hex.length() == 1) {
                sb.append('0');
            }
            sb.append(hex);
        }
        return sb.toString();
    }

    // Decides the direction by the first character with a strong or embedding directionality.
    public static boolean isRtl(String text) {
        if (TextUtils.isEmpty(text)) {
            return false;
        }
        // Characters of other types, such as digits, spaces and punctuation, fall through, so "12
        // ab" is decided by the 'a'; text with only such characters ends as false.
        for (int i = 0, size = text.length(); i < size; i++) {
            byte type = Character.getDirectionality(text.charAt(i));
            if (type == Character.DIRECTIONALITY_LEFT_TO_RIGHT) {
                return false;
            } else if (type == Character.DIRECTIONALITY_RIGHT_TO_LEFT
                    || type == Character.DIRECTIONALITY_RIGHT_TO_LEFT_ARABIC) {
                return true;
            } else if (type == Character.DIRECTIONALITY_LEFT_TO_RIGHT_EMBEDDING
                    || type == Character.DIRECTIONALITY_LEFT_TO_RIGHT_OVERRIDE) {
                return false;
            } else if (type == Character.DIRECTIONALITY_RIGHT_TO_LEFT_EMBEDDING
                    || type == Character.DIRECTIONALITY_RIGHT_TO_LEFT_OVERRIDE) {
                return true;
            }
        }
        return false;
    }

    public static String join(String join, Object... objects) {
        // Empty output comes back as null, not as an empty string.
        String autoObjectStr = "";
        StringBuilder builder = new StringBuilder();
        for (Object object : objects) {
            // Null items are skipped, and a null separator skips all of them, so the result is
            // then null.
            if (object == null || join == null) {
                continue;
            }
            String objectStr = object.toString();
            builder.append(join).append(objectStr);
        }
        autoObjectStr = builder.toString();
        // Each item is prefixed with the separator and the first character is then dropped.
        // join(",", "a", null, "b") builds ",a,b" and returns "a,b"; a result that does not start
        // with a comma comes back as null.
        return TextUtils.isEmpty(autoObjectStr) || !autoObjectStr.startsWith(",") ? null : autoObjectStr.substring(1);
    }

    /**
     * Maps single-character strings to Latin output of zero, one or two characters. Keys are
     * looked up after lowercasing, and an empty value removes the character from the output.
     */
    private static final Map<String, String> translitMap = new HashMap<String, String>();

    static {
        translitMap.put("\u0430", "a");
        translitMap.put("\u04D9", "ä");
        translitMap.put("\u0431", "b");
        translitMap.put("\u0434", "d");
        translitMap.put("\u0435", "e");
        translitMap.put("\u0444", "f");
        translitMap.put("\u0433", "g");
        translitMap.put("\u0493", "ğ");

        translitMap.put("\u0445", "h");
        translitMap.put("\u04BB", "h");

        translitMap.put("\u0439", "i");
        translitMap.put("\u0419", "İ");
        translitMap.put("\u0438", "i");
        translitMap.put("\u0418", "İ");
        translitMap.put("\u0456", "ı");
        translitMap.put("\u0436", "j");
        translitMap.put("\u043A", "k");
        translitMap.put("\u043B", "l");
        translitMap.put("\u043C", "m");
        translitMap.put("\u043D", "n");
        translitMap.put("\u04A3", "ñ");
        translitMap.put("\u043E", "o");
        translitMap.put("\u04E9", "ö");
        translitMap.put("\u043F", "p");
        translitMap.put("\u049B", "q");
        translitMap.put("\u0440", "r");
        translitMap.put("\u0441", "s");
        translitMap.put("\u0448", "ş");

        translitMap.put("\u0442", "t");

        translitMap.put("\u0443", "u");
        translitMap.put("\u04B1", "ū");
        translitMap.put("\u04AF", "ü");


        translitMap.put("\u0432", "v");
        translitMap.put("\u044B", "y");
        translitMap.put("\u0437", "z");
        translitMap.put("\u0447", "ş");
        translitMap.put("\u0446", "s");
        translitMap.put("\u0451", "ö");
        translitMap.put("\u0449", "ş");
        translitMap.put("\u044A", "");
        translitMap.put("\u044C", "");
        translitMap.put("\u044D", "e");
        translitMap.put("\u044E", "iu");
        translitMap.put("\u042E", "İu");
        translitMap.put("\u044F", "ia");
        translitMap.put("\u042F", "İa");
    }


    public static String transliterate(final String sourceString) {

        // Null or empty input gives an empty string.
        if (TextUtils.isEmpty(sourceString)) {
            return "";
        }
        String transliteratedString = "";
        for (int i = 0, size = sourceString.length();
             i < size; i++) {
            char currentChar = sourceString.charAt(i);

            boolean isCapital = false;
            // Uppercase letters are lowered before the lookup and the result is uppercased again.
            // The four listed capitals are the exception: they are looked up exactly as they are.
            if (Character.isUpperCase(currentChar) && !"Й".equals(currentChar + "")
                    && !"И".equals(currentChar + "")
                    && !"Ю".equals(currentChar + "")
                    && !"Я".equals(currentChar + "")) {
                currentChar = Character.toLowerCase(currentChar);
                isCapital = true;
            }
            String ss = currentChar + "";
            String latinSymbol = translitMap.get(ss);
            if (translitMap.containsKey(ss)) {
                if (isCapital) {
                    // toUpperCase applies to the whole value, so a two-letter value comes out as
                    // two capitals.
                    transliteratedString = transliteratedString + latinSymbol.toUpperCase();
                } else {
                    transliteratedString = transliteratedString + latinSymbol;
                }
            } else {
                // Characters without an entry, such as Latin letters, are kept, with their
                // original case restored.
                transliteratedString =
                        transliteratedString + (isCapital ? Character.toUpperCase(currentChar) : currentChar);
            }
        }

        return transliteratedString;
    }
}
