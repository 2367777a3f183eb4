/*
 * Finds the arithmetic that ends a piece of text and evaluates it in one left-to-right pass over
 * its tokens, with * and / binding tighter than + and -.
 */
package com.lorrelix.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CalculatorParser {

    public static class Result {
        /** The value as shown: "40", "0.5". */
        public final String value;
        private final int type;
        private final String expression;

        public Result(double value, int type, String expression) {
            // Rounds to 12 significant digits and drops trailing zeros: 1 / 3 shows
            // 0.333333333333, and 40.0 shows 40.
            this.value = java.math.BigDecimal.valueOf(value).round(new java.math.MathContext(12))
                    .stripTrailingZeros().toPlainString();
            this.type = type;
            this.expression = expression;
        }

        public int getType() {
            return type;
        }

        @Override
        public String toString() {
            return expression + "=" + value;
        }
    }

    /**
     * Anchored at the end, so the match must reach the end of the text: in "buy 12+3*4" it is
     * "12+3*4". A leading minus is not part of the match, so "-3+4" yields "3+4".
     */
    private static final Pattern EXPRESSION =
            Pattern.compile("\\d+(\\.\\d+)?(\\s*[-+*/\u00d7\u00f7]\\s*\\d+(\\.\\d+)?)+$");
    private static final Pattern TOKEN = Pattern.compile("\\d+(\\.\\d+)?|[-+*/\u00d7\u00f7]");

    /** The arithmetic expression that ends the text, with its value; null when there is none. */
    public static Result parse(String text) {
        Matcher matcher = EXPRESSION.matcher(text);
        if (!matcher.find()) {
            return null;
        }
        String expression = matcher.group();
        Matcher token = TOKEN.matcher(expression);
        // sum collects finished terms, and term is the running product or quotient of the current
        // term.
        double sum = 0;
        double term = 0;
        char sumOp = '+';
        char termOp = 0;
        while (token.find()) {
            String t = token.group();
            char c = t.charAt(0);
            if (Character.isDigit(c)) {
                double n = Double.parseDouble(t);
                if (termOp == '/' || termOp == '\u00f7') {
                    if (n == 0) {
                        // Division by zero gives no result at all.
                        return null;
                    }
                    term /= n;
                } else {
                    term = termOp == 0 ? n : term * n;
                }
            } else if (c == '+' || c == '-') {
                // Example "12+3*4": 12 becomes the term, + moves it into sum, then 3 * 4 makes the
                // term 12, and the final step gives 24.
                sum = sumOp == '+' ? sum + term : sum - term;
                sumOp = c;
                termOp = 0;
            } else {
                termOp = c;
            }
        }
        sum = sumOp == '+' ? sum + term : sum - term;
        return new Result(sum, 0, expression);
    }
}
