/*
 * Keeps one flag per drag: it is cleared when a drag starts, set by any move callback, and read
 * through hasMoved after the drag. Dragging an item away and back to its place still counts as
 * moved.
 */
package com.lorrelix.softkeyboard.view;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.listener.OnItemDragListener;

/** Drag listener that records whether the dragged item changed place. */
public class SimpleItemDragListener implements OnItemDragListener {
    private boolean moved;

    public boolean hasMoved() {
        return moved;
    }

    @Override
    public void onItemDragStart(RecyclerView.ViewHolder viewHolder, int pos) {
        moved = false;
    }

    @Override
    public void onItemDragMoving(RecyclerView.ViewHolder source, int from, RecyclerView.ViewHolder target, int to) {
        moved = true;
    }

    @Override
    public void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int pos) {
    }
}
