package panelstate;

import android.content.Context;

/** Tracks the open toolbar panel ("FontHelperView", "QuickToolContainer", "TranslateCandidateView", "InputHelperView"). */
public class PanelStateManager {
    public String lastPanel;
    private String current;
    private Listener listener;

    public PanelStateManager(Context context) {
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public String getCurrent() {
        return current;
    }

    public void setCurrent(String name) {
        current = name;
    }

    public String popSavedPanel() {
        throw new UnsupportedOperationException("GAP");
    }

    public void restoreLast() {
        throw new UnsupportedOperationException("GAP");
    }

    public void close(String name, boolean isTemporary) {
        throw new UnsupportedOperationException("GAP");
    }

    public void clear() {
        throw new UnsupportedOperationException("GAP");
    }

    public void saveAll() {
        throw new UnsupportedOperationException("GAP");
    }

    public interface Listener {
        void restorePanel(String name);
    }
}
