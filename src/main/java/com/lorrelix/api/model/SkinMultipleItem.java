/*
 * Item for the adapter library's multi-type lists: getItemType lets the adapter choose a layout
 * for each item, and getSpanSize tells the grid how many columns the item covers. There are no
 * setters, so one of three constructors fixes every value; fields a constructor does not take stay
 * null, 0 or false.
 */
package com.lorrelix.api.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.lorrelix.softkeyboard.skin.Skin;

/**
 * One cell of the skin store grid. Types: 1 online skin, 2 category header, 3 special header,
 * 4 spacer, 5 trailer, 6 local skin, 7 list ad, 10 SDK ad placeholder. spanSize is 1 or 2 columns.
 */
public class SkinMultipleItem implements MultiItemEntity {
    private final int itemType;
    private final int spanSize;
    private Skin skin;
    private String content;
    private int id;
    private boolean hasMore;
    private String remark;

    public SkinMultipleItem(int itemType, int spanSize) {
        this.itemType = itemType;
        this.spanSize = spanSize;
    }

    /**
     * Section header form: content, id, hasMore and remark describe the section, and skin stays
     * null.
     */
    public SkinMultipleItem(int itemType, int spanSize, String content, int id, boolean hasMore, String remark) {
        this(itemType, spanSize);
        this.content = content;
        this.id = id;
        this.hasMore = hasMore;
        this.remark = remark;
    }

    /**
     * Skin form: content stays null, id stays 0 and hasMore stays false.
     */
    public SkinMultipleItem(int itemType, int spanSize, Skin skin, String remark) {
        this(itemType, spanSize);
        this.skin = skin;
        this.remark = remark;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public int getSpanSize() {
        return spanSize;
    }

    public Skin getSkin() {
        return skin;
    }

    public String getContent() {
        return content;
    }

    public int getId() {
        return id;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public String getRemark() {
        return remark;
    }
}
