/*
 * Dialog built from the preview URL, title, skin name, coin price and theme passed to the
 * constructor. The exchange and subscribe listeners are set separately, and each must be in place
 * before its button is tapped, since the click handlers call them directly. Both buttons pass the
 * stored skin name back, leaving the caller to run the exchange or subscription.
 */
package com.lorrelix.gifts;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.TextView;

import com.lorrelix.imagelibrary.ImageLoader;
import com.lorrelix.softkeyboard.turkey.R;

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

    /** The preview, the title, exchanging for the price in coins and subscribing; each action hands back the skin name. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_skin_preview);
        ImageLoader.loadUrl(getContext(), previewUrl, 0, findViewById(R.id.skin_preview_image));
        ((TextView) findViewById(R.id.skin_preview_title)).setText(title);
        TextView exchange = findViewById(R.id.skin_preview_exchange);
        // The price fills the format argument of skin_preview_exchange, so the button label shows
        // the coin cost.
        exchange.setText(getContext().getString(R.string.skin_preview_exchange, price));
        // The listener field is read at click time, so a listener set after the dialog is shown
        // still takes effect.
        exchange.setOnClickListener(v -> onExchangeListener.onAction(name));
        findViewById(R.id.skin_preview_subscribe).setOnClickListener(v -> onSubscribeListener.onAction(name));
    }

    public interface OnSkinActionListener {
        void onAction(String skinName);
    }
}
