package effect;

import android.view.View;

/** Floating GL touch effect over the keyboard (made by GlEffectManager.create). */
public class FloatingHelper {
    public void setEffectPath(String path) {
        throw new UnsupportedOperationException("GAP");
    }

    public boolean isEnabled() {
        throw new UnsupportedOperationException("GAP");
    }

    public boolean isTouchFollow() {
        throw new UnsupportedOperationException("GAP");
    }

    public boolean isShowable() {
        throw new UnsupportedOperationException("GAP");
    }

    public boolean hasView() {
        throw new UnsupportedOperationException("GAP");
    }

    public View getView() {
        throw new UnsupportedOperationException("GAP");
    }

    public void moveTo(int x, int y, int type) {
        throw new UnsupportedOperationException("GAP");
    }

    public void onPause() {
        throw new UnsupportedOperationException("GAP");
    }

    public void onResume() {
        throw new UnsupportedOperationException("GAP");
    }

    public void onDestroy() {
        throw new UnsupportedOperationException("GAP");
    }
}
