package com.lorrelix.keyboard.floating;

import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;

public class FloatingConfig {
    /** The floating window is a later feature: the keyboard stays docked. */
    private static boolean floating;
    private static boolean gameMode;
    private static int savedX;
    private static String editorPackage;
    private static int savedY;
    static volatile java.util.List<String> gamePkgs = java.util.Collections.emptyList();

    public static boolean isFloating() {
        return floating;
    }

    /** The user's choice of the floating keyboard. */
    public static boolean isFloatingPreferred() {
        return floating;
    }

    /** Whether the current editor belongs to a game of the game list. */
    public static boolean isGamePackage() {
        return editorPackage != null && gamePkgs.contains(editorPackage);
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
        editorPackage = info.packageName;
    }

    static void setGamePkgs(java.util.List<String> pkgs) {
        gamePkgs = pkgs;
    }
}
