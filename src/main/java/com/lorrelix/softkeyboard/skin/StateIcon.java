package com.lorrelix.softkeyboard.skin;

/** One state of a state-list icon: the skin file, or the fallback when the skin has none. */
public class StateIcon<T> {
    public final int[] states;
    public final String fileName;
    public final T fallback;

    public StateIcon(int[] states, String fileName, T fallback) {
        this.states = states;
        this.fileName = fileName;
        this.fallback = fallback;
    }
}
