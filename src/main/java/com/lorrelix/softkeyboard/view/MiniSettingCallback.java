package com.lorrelix.softkeyboard.view;

import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

import com.lorrelix.softkeyboard.model.MiniSettingItem;

import java.util.List;

/** The drag listener the input service gives the quick-settings panel. */
public class MiniSettingCallback extends SimpleItemDragListener implements MiniSettingDragListener {

    @Override
    public void attachItems(List<MiniSettingItem> items) {
        throw new UnsupportedOperationException("GAP");
    }

    @Override
    public boolean isOrderChanged() {
        throw new UnsupportedOperationException("GAP");
    }

    @Override
    public void onItemDrawOver(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        throw new UnsupportedOperationException("GAP");
    }

    @Override
    public void onTouchReleased(MotionEvent event) {
        throw new UnsupportedOperationException("GAP");
    }
}
