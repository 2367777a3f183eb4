package com.lorrelix.softkeyboard.view;

import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.lorrelix.softkeyboard.model.MiniSettingItem;

import java.util.ArrayList;
import java.util.List;

/** The drag listener the input service gives the quick-settings panel. */
public class MiniSettingCallback extends SimpleItemDragListener implements MiniSettingDragListener {
    private List<MiniSettingItem> items;
    private List<Integer> shownOrder;
    private View dragged;

    @Override
    public void attachItems(List<MiniSettingItem> items) {
        this.items = items;
    }

    @Override
    public void onItemDragStart(RecyclerView.ViewHolder viewHolder, int pos) {
        super.onItemDragStart(viewHolder, pos);
        if (shownOrder == null) {
            shownOrder = types();
        }
    }

    /** True when the cells stand in another order than when the first drag began. */
    @Override
    public boolean isOrderChanged() {
        return shownOrder != null && !shownOrder.equals(types());
    }

    /** The dragged cell is drawn lifted until the finger is released. */
    @Override
    public void onItemDrawOver(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        dragged = viewHolder.itemView;
        dragged.setScaleX(1.1f);
        dragged.setScaleY(1.1f);
    }

    @Override
    public void onTouchReleased(MotionEvent event) {
        if (dragged != null) {
            dragged.setScaleX(1f);
            dragged.setScaleY(1f);
            dragged = null;
        }
    }

    private List<Integer> types() {
        List<Integer> types = new ArrayList<>();
        for (MiniSettingItem item : items) {
            types.add(item.getType());
        }
        return types;
    }
}
