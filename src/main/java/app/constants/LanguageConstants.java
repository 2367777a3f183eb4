/*
 * Holds shared identifiers for keyboards: integer keyboard type codes, and string names for
 * languages, language categories and layouts, including symbol and number layouts. All of them are
 * static constants, so the class holds no state. Several strings repeat across groups, so a
 * language, category or layout constant can compare equal to a constant from another group.
 */
package app.constants;

/**
 * 语言键盘常量
 */
public class LanguageConstants {

    /**
     * 键盘分类
     */

    public static final int keyboardTypeNegativeOne = -1;
    /**
     * The integer codes are not contiguous. This run covers 0 to 3 and then 6 to 8, with no
     * constant for 4 or 5, so a value in that gap matches none of them.
     */
    public static final int keyboardTypeZero = 0;
    public static final int keyboardTypeOne = 1;
    public static final int keyboardTypeTwo = 2;
    public static final int keyboardTypeThree = 3;
    public static final int keyboardTypeSix = 6;
    public static final int keyboardTypeSeven = 7;
    public static final int keyboardTypeEight = 8;

    /**
     * Second run, 9 to 15, with no constant for 12.
     */
    public static final int keyboardTypeNine = 9;
    public static final int keyboardTypeTen = 10;
    public static final int keyboardTypeEleven = 11;
    public static final int keyboardTypeThirteen = 13;
    public static final int keyboardTypeFourteen = 14;
    public static final int keyboardTypeFifteen = 15;

    /**
     * Third run, 30 through 39 with no gaps, followed by 40 on its own.
     */
    public static final int keyboardTypeThirty = 30;
    public static final int keyboardTypeThirtyOne = 31;
    public static final int keyboardTypeThirtyTwo = 32;
    public static final int keyboardTypeThirtyThree = 33;
    public static final int keyboardTypeThirtyFour = 34;
    public static final int keyboardTypeThirtyFive = 35;
    public static final int keyboardTypeThirtySix = 36;
    public static final int keyboardTypeThirtySeven = 37;
    public static final int keyboardTypeThirtyEight = 38;
    public static final int keyboardTypeThirtyNine = 39;

    public static final int keyboardTypeForty = 40;

    /**
     * Holds 20, a code with no keyboardType-prefixed counterpart in this class.
     */
    public static final int twentyKeyboardType = 20;
    /**
     * Holds 3, the same value as keyboardTypeThree, so comparing against either constant matches
     * the same codes.
     */
    public static final int threeKeyboardType = 3;
    /**
     * An int, unlike the string category constants below. Its value 2 equals keyboardTypeTwo, so
     * the two cannot be told apart by value alone.
     */
    public static final int latinSourceCategory = 2;

    /**
     * 语言列表
     */
    public static final String[] defaultLanguages = new String[]{
            "latin",
            "english"
    };

    /**
     * Language identifiers are lowercase and compared as exact strings. latinLanguage and
     * englishLanguage hold the two entries of defaultLanguages, in the same order as that array.
     */
    public static final String latinLanguage = "latin";
    public static final String russianLanguage = "russian";
    public static final String englishLanguage = "english";
    public static final String uzbekLanguage = "uzbek";
    public static final String azeribaijanLanguage = "azeribaijan";
    public static final String arabicLanguage = "arabic";
    public static final String turkmenLanguage = "turkmen";
    public static final String indonesiaLanguage = "indonesia";
    public static final String persianLanguage = "persian";
    /**
     * A separate identifier from persianLanguage, and the two strings are not equal, so an
     * equality check against one does not match the other.
     */
    public static final String persianIosLanguage = "persianios";
    public static final String kzLatin2Language = "kzlatin2";
    public static final String frenchLanguage = "french";

    /**
     * Each global_ language here has a category constant with the identical string below, so a
     * language value compares equal to its category constant.
     */
    public static final String globalKoreaLanguage = "global_korea";
    public static final String globalTurkeyLanguage = "global_turkey";
    public static final String globalArabicLanguage = "global_arabic";
    public static final String globalPersianLanguage = "global_persian";
    public static final String globalRussianLanguage = "global_russian";
    public static final String globalSpanishLanguage = "global_spanish";
    public static final String globalItalyLanguage = "global_italy";
    public static final String globalGermanLanguage = "global_german";
    public static final String globalAzerbaijanLanguage = "global_azerbaijan";
    public static final String globalChineseLanguage = "global_chinese";

    /**
     * 拉丁语系
     */
    public static final String latinLayout = "latin";
    /**
     * latin9 and latin_four are layout strings distinct from latinLayout, whose value equals
     * latinLanguage.
     */
    public static final String latin9Layout = "latin9";
    public static final String latinFourLayout = "latin_four";

    /**
     * 语言分类
     */
    public static final String russianCategory = "russian";
    public static final String englishCategory = "english";
    public static final String english9Category = "english9";
    public static final String uzbekCategory = "uzbek";
    public static final String arabicCategory = "arabic";
    public static final String persianCategory = "persian";
    public static final String cyrillicCategory = "cyrillic";
    public static final String frenchCategory = "french";

    public static final String globalKoreaCategory = "global_korea";
    public static final String globalTurkeyCategory = "global_turkey";
    public static final String globalArabicCategory = "global_arabic";
    /**
     * global_french is the only global category here with no global language constant of the same
     * string.
     */
    public static final String globalFrenchCategory = "global_french";
    public static final String globalPersianCategory = "global_persian";
    public static final String globalRussianCategory = "global_russian";
    public static final String globalSpanishCategory = "global_spanish";
    public static final String globalItalyCategory = "global_italy";
    public static final String globalGermanCategory = "global_german";
    public static final String globalAzerbaijanCategory = "global_azerbaijan";
    public static final String globalChineseCategory = "global_chinese";

    /**
     * Same string as frenchLanguage and frenchCategory, so the three compare equal.
     */
    public static final String frenchLayout = "french";
    /**
     * 其他符号
     */
    public static final String symbolALayout = "symbolA";
    /**
     * Symbol layout values are mixed-case, and string comparison is case-sensitive, so callers
     * must match this exact casing.
     */
    public static final String symbolANormalLayout = "symbolANormal";
    public static final String symbolBLayout = "symbolB";
    public static final String symbolAGlobalLayout = "symbolAGlobal";
    public static final String symbolBGlobalLayout = "symbolBGlobal";


    /**
     * 数字
     */
    public static final String numberLayout = "number";
    /**
     * Differs from numberLayout, so an equality check against one does not match the other.
     */
    public static final String numberArabicLayout = "number_arabic";

}
