package com.lorrelix.ime.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.lorrelix.baseapp.KeyboardEffectController;
import com.lorrelix.keyboard.KeyboardView;
import com.lorrelix.softkeyboard.LatinKeyboardLayout;
import com.opensource.svgaplayer.SVGAImageView;

/** Root of the input view: candidate area, toolbar panels, keyboard frame and overlay panels. */
public class KeyboardViewContainerView extends ConstraintLayout {
    public KeyboardViewContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KeyboardView getKeyboardView() {
        throw new UnsupportedOperationException("GAP");
    }

    public SVGAImageView getSkinAnimView() {
        throw new UnsupportedOperationException("GAP");
    }

    public View getCandidateArea() {
        throw new UnsupportedOperationException("GAP");
    }

    public View getCandidateFrame() {
        throw new UnsupportedOperationException("GAP");
    }

    public View getKeyboardArea() {
        throw new UnsupportedOperationException("GAP");
    }

    public LatinKeyboardLayout getKeyboardFrame() {
        throw new UnsupportedOperationException("GAP");
    }

    public void updateExpandState() {
        throw new UnsupportedOperationException("GAP");
    }

    public void setEffectController(KeyboardEffectController controller) {
        throw new UnsupportedOperationException("GAP");
    }

    public void applySkin() {
        throw new UnsupportedOperationException("GAP");
    }
}
