// Stand-in for BaseRecyclerViewAdapterHelper 2.x (JitPack only): MultiItemEntity.
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {
    int getItemType();
}
