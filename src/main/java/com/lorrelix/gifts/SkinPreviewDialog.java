package com.lorrelix.gifts;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;

/** Preview of a paid skin, offering to exchange it for coins or to subscribe. */
public class SkinPreviewDialog extends Dialog {
    private final String previewUrl;
    private final String title;
    private final String name;
    private final int price;
    private OnSkinActionListener onExchangeListener;
    private OnSkinActionListener onSubscribeListener;

    public SkinPreviewDialog(Activity activity, String previewUrl, String title, String name, int price, int theme) {
        super(activity, theme);
        this.previewUrl = previewUrl;
        this.title = title;
        this.name = name;
        this.price = price;
    }

    public void setOnExchangeListener(OnSkinActionListener listener) {
        onExchangeListener = listener;
    }

    public void setOnSubscribeListener(OnSkinActionListener listener) {
        onSubscribeListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        throw new UnsupportedOperationException("GAP");
    }

    public interface OnSkinActionListener {
        void onAction(String skinName);
    }
}
