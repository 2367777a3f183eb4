/*
 * Overlay panel: initPanel wraps the subclass's content and layout params in a full-size root.
 * show adds that root to a parent and calls onShow; dismiss removes it and calls onDismiss.
 * initPanel has to run before show or dismiss, because both use root.
 */
package com.lorrelix.baselibrary.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public abstract class BasePanel {

    private final Context context;
    private final boolean cancelable;
    private FrameLayout root;

    public BasePanel(Context context, boolean cancelable) {
        this.context = context;
        this.cancelable = cancelable;
    }

    public Context getContext() {
        return context;
    }

    protected abstract View createContentView();

    protected abstract FrameLayout.LayoutParams createLayoutParams();

    /** A dimmed layer holding the content; a cancelable panel closes on a tap outside it. */
    protected void initPanel() {
        root = new FrameLayout(context);
        root.setBackgroundColor(0x99000000);
        // A clickable root consumes touches, so views under the panel get none.
        root.setClickable(true);
        if (cancelable) {
            root.setOnClickListener(v -> dismiss());
        }
        View content = createContentView();
        // Clickable content consumes its own taps, so they do not reach the root's dismiss
        // listener.
        content.setClickable(true);
        root.addView(content, createLayoutParams());
    }

    public void show(ViewGroup parent) {
        parent.addView(root, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        onShow();
    }

    public void dismiss() {
        // Runs only while the panel is attached, so a second dismiss does nothing.
        if (root.getParent() != null) {
            ((ViewGroup) root.getParent()).removeView(root);
            onDismiss();
        }
    }

    protected void onShow() {
    }

    protected void onDismiss() {
    }
}
