package com.lorrelix.baseapp;

import android.view.View;

import com.lorrelix.softkeyboard.skin.Skin;

public class KeyboardEffectController {

    /** Key effects of the skin; the skins in use have none. */
    public void apply(View container, boolean preview, Skin skin) {
    }

    public void onCreateView() {
    }

    public void onShown() {
    }

    public void onHidden() {
    }
}
