package com.lorrelix.ime.cursor;

public class InputTypeChecker {

    public static boolean isPassword(int inputType) {
        throw new UnsupportedOperationException("GAP");
    }

    public static boolean isNumber(int inputType) {
        throw new UnsupportedOperationException("GAP");
    }
}
