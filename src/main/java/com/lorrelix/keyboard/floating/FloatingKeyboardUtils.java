package com.lorrelix.keyboard.floating;

import java.util.List;

/** Same state as {@link FloatingConfig}, under the name other callers use. */
public class FloatingKeyboardUtils {

    public static boolean isFloating() {
        return FloatingConfig.isFloating();
    }

    public static boolean isFloatingMode() {
        return FloatingConfig.isFloating();
    }

    public static boolean isGameMode() {
        return FloatingConfig.isGameMode();
    }

    public static void setGamePkgs(List<String> pkgs) {
        FloatingConfig.setGamePkgs(pkgs);
    }
}
