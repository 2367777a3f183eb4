/*
 * Wraps the loaded config list. Both getters return that same list object, so a change made
 * through either one shows through the other.
 */
package com.lorrelix.keyboard.config;

import java.util.List;

public class KeyboardConfigProvider {
    private final List<KeyboardConfig> configs;

    public KeyboardConfigProvider(List<KeyboardConfig> configs) {
        this.configs = configs;
    }

    public List<KeyboardConfig> getConfigs() {
        return configs;
    }

    public List<KeyboardConfig> getKeyboardConfigs() {
        return configs;
    }
}
