/*
 * Sorts code points by Unicode category through one shared instance. isSymbol excludes only
 * letters, digits, white space and ISO control characters, while isPunctuation accepts only the
 * seven punctuation categories.
 */
package com.lorrelix.ime.cursor;

public class CharClassifier {
    private static final CharClassifier INSTANCE = new CharClassifier();

    public static CharClassifier getInstance() {
        return INSTANCE;
    }

    /** Neither a letter, a digit nor white space: punctuation marks and symbols. */
    public boolean isSymbol(int codePoint) {
        // Punctuation counts as a symbol too. A comma passes both checks, but '$' passes only this
        // one, because it falls under CURRENCY_SYMBOL.
        return !Character.isLetterOrDigit(codePoint) && !Character.isWhitespace(codePoint)
                && !Character.isISOControl(codePoint);
    }

    public boolean isPunctuation(int codePoint) {
        switch (Character.getType(codePoint)) {
            case Character.CONNECTOR_PUNCTUATION:
            case Character.DASH_PUNCTUATION:
            case Character.START_PUNCTUATION:
            case Character.END_PUNCTUATION:
            case Character.INITIAL_QUOTE_PUNCTUATION:
            case Character.FINAL_QUOTE_PUNCTUATION:
            case Character.OTHER_PUNCTUATION:
                return true;
            default:
                return false;
        }
    }
}
