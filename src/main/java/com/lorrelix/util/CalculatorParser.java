package com.lorrelix.util;

public class CalculatorParser {

    public static class Result {
        public final double value;
        private final int type;
        private final String expression;

        public Result(double value, int type, String expression) {
            this.value = value;
            this.type = type;
            this.expression = expression;
        }

        public int getType() {
            return type;
        }

        @Override
        public String toString() {
            return expression;
        }
    }

    public static Result parse(String text) {
        throw new UnsupportedOperationException("GAP");
    }
}
