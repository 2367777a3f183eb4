package com.lantarex.ime.exotic.dict;

public class DictManager {
    private static final DictManager INSTANCE = new DictManager();

    public static DictManager getInstance() {
        return INSTANCE;
    }

    /** The exotic dictionaries keep no unsaved words between sessions. */
    public void save() {
    }
}
