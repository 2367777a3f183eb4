package panelstate;

import android.content.Context;

/** Tracks the open toolbar panel ("FontHelperView", "QuickToolContainer", "TranslateCandidateView", "InputHelperView"). */
public class PanelStateManager {
    public String lastPanel;
    private String current;
    private Listener listener;
    /** Panels open when the keyboard was rotated to landscape, restored in portrait. */
    private final java.util.ArrayDeque<String> saved = new java.util.ArrayDeque<>();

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
        return saved.poll();
    }

    public void restoreLast() {
        if (lastPanel != null && listener != null) {
            listener.restorePanel(lastPanel);
        }
        lastPanel = null;
    }

    /** A temporary close remembers the panel for restoreLast. */
    public void close(String name, boolean isTemporary) {
        if (name.equals(current)) {
            current = null;
            if (isTemporary) {
                lastPanel = name;
            }
        }
    }

    /** Drops the saved panels; the open one stays current, for saveAll. */
    public void clear() {
        saved.clear();
        lastPanel = null;
    }

    public void saveAll() {
        if (current != null) {
            saved.push(current);
        }
    }

    public interface Listener {
        void restorePanel(String name);
    }
}
