// Stand-in for the third-party native-ad SDK view: no ad network here, so every load reports "no fill".
package com.lorrelix.thirdlibrary;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class LorrelixFluteView extends FrameLayout {

    public interface AdViewListener {
        void onAdFailed(String code, String message);

        void onAdLoaded();

        void onAdClicked();

        void onAdShown();

        void onAdClosed();
    }

    /**
     * The ad unit id and layout name are only stored; nothing in this stub reads them.
     */
    private String adUnitId;
    private String adLayoutName;
    private AdViewListener listener;

    public LorrelixFluteView(Context context) {
        super(context);
    }

    public LorrelixFluteView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdLayoutName(String adLayoutName) {
        this.adLayoutName = adLayoutName;
    }

    public void setAdViewListener(AdViewListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        if (listener != null) {
            listener.onAdFailed("3", "no fill");
        }
    }

    public void destroy() {
        listener = null;
        removeAllViews();
    }
}
