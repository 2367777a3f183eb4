/*
 * Immutable record of a tapped toolbar view: its id, its bounds, and whether it was selected at
 * the tap.
 */
package com.lorrelix.view.common;

import android.graphics.Rect;

public class ToolbarItem {
    private final int id;
    private final Rect bounds;
    private final boolean active;

    public ToolbarItem(int id, Rect bounds, boolean active) {
        this.id = id;
        this.bounds = bounds;
        this.active = active;
    }

    public int getId() {
        return id;
    }

    public Rect getBounds() {
        return bounds;
    }

    public boolean isActive() {
        return active;
    }
}
