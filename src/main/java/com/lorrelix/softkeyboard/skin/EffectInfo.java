package com.lorrelix.softkeyboard.skin;

/** A skin's key-light effect. */
public class EffectInfo {
    private int type;

    public int getType() {
        return type;
    }
}
