package com.lantarex.ime.exotic.dict;

public class DictManager {
    private static final DictManager INSTANCE = new DictManager();

    public static DictManager getInstance() {
        return INSTANCE;
    }

    public void save() {
        throw new UnsupportedOperationException("GAP");
    }
}
