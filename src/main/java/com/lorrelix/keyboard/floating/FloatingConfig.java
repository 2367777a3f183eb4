package com.lorrelix.keyboard.floating;

import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;

import com.lorrelix.baselibrary.utils.PrefsUtil;

public class FloatingConfig {
    private static boolean floating;
    private static int savedX;
    private static String editorPackage;
    private static int savedY;
    static volatile java.util.List<String> gamePkgs = java.util.Collections.emptyList();

    public static boolean isFloating() {
        return floating;
    }

    /** The user's choice of the floating keyboard. */
    public static boolean isFloatingPreferred() {
        return PrefsUtil.getBoolean("FLOATING_KEYBOARD", false);
    }

    /** A tap of the user's also keeps the choice; a game's own switch does not. */
    public static void setFloating(boolean enabled, boolean byUser) {
        floating = enabled;
        if (byUser) {
            PrefsUtil.putBoolean("FLOATING_KEYBOARD", enabled);
        }
    }

    /** Whether the current editor belongs to a game of the game list. */
    public static boolean isGamePackage() {
        return editorPackage != null && gamePkgs.contains(editorPackage);
    }

    public static boolean isGameMode() {
        return PrefsUtil.getBoolean("GAME_MODE", false);
    }

    public static void setGameMode(boolean enabled) {
        PrefsUtil.putBoolean("GAME_MODE", enabled);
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
