package com.lorrelix.baseapp;

import android.view.View;

import com.lorrelix.softkeyboard.skin.Skin;

public class KeyboardEffectController {

    public void apply(View container, boolean preview, Skin skin) {
        throw new UnsupportedOperationException("GAP");
    }

    public void onCreateView() {
        throw new UnsupportedOperationException("GAP");
    }

    public void onShown() {
        throw new UnsupportedOperationException("GAP");
    }

    public void onHidden() {
        throw new UnsupportedOperationException("GAP");
    }
}
