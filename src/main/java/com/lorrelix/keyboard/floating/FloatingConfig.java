package com.lorrelix.keyboard.floating;

import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;

public class FloatingConfig {
    private static boolean gameMode;
    private static int savedX;
    private static int savedY;

    public static boolean isFloating() {
        throw new UnsupportedOperationException("GAP");
    }

    public static boolean isFloatingPreferred() {
        throw new UnsupportedOperationException("GAP");
    }

    public static boolean isGamePackage() {
        throw new UnsupportedOperationException("GAP");
    }

    public static boolean isGameMode() {
        return gameMode;
    }

    public static void setGameMode(boolean enabled) {
        gameMode = enabled;
    }

    public static void saveLayoutState(int mode, int offset) {
        savedX = mode;
        savedY = offset;
    }

    public static int getSavedX() {
        return savedX;
    }

    public static int getSavedY() {
        return savedY;
    }

    public static void onStartInputView(ViewGroup contentView, EditorInfo info) {
        throw new UnsupportedOperationException("GAP");
    }

    static void setGamePkgs(java.util.List<String> pkgs) {
        throw new UnsupportedOperationException("GAP");
    }
}
