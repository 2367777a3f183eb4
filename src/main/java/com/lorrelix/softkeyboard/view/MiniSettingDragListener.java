/*
 * Drag listener for the quick-settings grid, extending the adapter library's item drag callbacks
 * with the list to compare and the touch-release hook.
 */
package com.lorrelix.softkeyboard.view;

import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.listener.OnItemDragListener;
import com.lorrelix.softkeyboard.model.MiniSettingItem;

import java.util.List;

/** Follows drags in the quick-settings grid. */
public interface MiniSettingDragListener extends OnItemDragListener {
    /**
     * Gives the listener the live item list, which MiniSettingCallback compares with its order
     * from the first drag.
     */
    void attachItems(List<MiniSettingItem> items);

    boolean isOrderChanged();

    void onItemDrawOver(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder);

    void onTouchReleased(MotionEvent event);
}
