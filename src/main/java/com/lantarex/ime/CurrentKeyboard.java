package com.lantarex.ime;

/** Id of the keyboard layout currently shown. */
public class CurrentKeyboard {
    public static String id;
}
