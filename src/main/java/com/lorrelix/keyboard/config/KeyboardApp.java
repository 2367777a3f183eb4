/*
 * Base application that, on creation, publishes itself through several static fields, builds a
 * config provider from the list a subclass loads, then calls a hook for subclasses. Key preview
 * calls pass straight through to the shared KeyboardSettings. Static readers of the provider get
 * null until onCreate has run.
 */
package com.lorrelix.keyboard.config;

import android.app.Application;
import android.content.Context;

import com.lorrelix.keyboard.KeyboardSettings;

import java.util.List;

public abstract class KeyboardApp extends Application {
    public static Context appContext;
    public static Context mContext;
    public static Context sKeyboardApp;
    public static KeyboardApp instance;
    public static KeyboardApp INSTANCE;
    public static final KeyboardSettings settings = KeyboardSettings.INSTANCE;
    private static KeyboardConfigProvider configProvider;

    @Override
    public void onCreate() {
        super.onCreate();
        // The static contexts are set before initKeyboardConfigs, so a subclass's
        // loadKeyboardConfigs can already read them.
        appContext = mContext = sKeyboardApp = this;
        instance = INSTANCE = this;
        initKeyboardConfigs();
        onKeyboardAppCreated(this);
    }

    public void initKeyboardConfigs() {
        configProvider = new KeyboardConfigProvider(loadKeyboardConfigs());
    }

    protected abstract List<KeyboardConfig> loadKeyboardConfigs();

    protected void onKeyboardAppCreated(KeyboardApp application) {
    }

    /**
     * Loads the configs again and replaces the old provider instead of updating it.
     */
    public void refreshConfig() {
        initKeyboardConfigs();
    }

    public KeyboardConfigProvider getConfigProvider() {
        return configProvider;
    }

    public static KeyboardConfigProvider getKeyboardConfigProvider() {
        return configProvider;
    }

    public boolean isKeyPreviewEnabled() {
        return settings.isPreviewEnabled();
    }

    public boolean isKeyPreviewOpen() {
        return isKeyPreviewEnabled();
    }

    public void setKeyPreviewEnabled(boolean enabled) {
        settings.setPreviewEnabled(enabled);
    }
}
