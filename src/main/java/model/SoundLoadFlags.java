/*
 * Holds two boolean flags, short-sound load and script-sound load. They are set once in the
 * constructor and have getters but no setters.
 */
package model;

public class SoundLoadFlags {
    private boolean shortSoundLoad;
    private boolean scriptSoundLoad;

    public SoundLoadFlags(boolean shortSoundLoad, boolean scriptSoundLoad) {
        this.shortSoundLoad = shortSoundLoad;
        this.scriptSoundLoad = scriptSoundLoad;
    }

    public boolean getScriptSoundLoad() {
        return scriptSoundLoad;
    }

    public boolean getShortSoundLoad() {
        return shortSoundLoad;
    }
}
