// Stand-in for the floating GL effect library (a renderer, not served): it draws nothing and has no view of its own,
// but keeps the effect path, its pause state and where the effect was last moved.
package effect;

import android.graphics.Point;
import android.text.TextUtils;
import android.view.View;

/** Floating GL touch effect over the keyboard (made by GlEffectManager.create). */
public class FloatingHelper {
    private String path = "";
    private boolean paused;
    public final Point position = new Point();

    public void setEffectPath(String path) {
        this.path = path;
    }

    public boolean isEnabled() {
        return !TextUtils.isEmpty(path);
    }

    public boolean isTouchFollow() {
        return isEnabled() && !paused;
    }

    public boolean isShowable() {
        return isEnabled() && !paused;
    }

    public boolean hasView() {
        return false;
    }

    public View getView() {
        return null;
    }

    public void moveTo(int x, int y, int type) {
        position.set(x, y);
    }

    public void onPause() {
        paused = true;
    }

    public void onResume() {
        paused = false;
    }

    public void onDestroy() {
        path = "";
    }
}
