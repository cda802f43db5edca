/*
 * Plain holder that pairs an item's display text with an Integer icon value.
 */
package com.miteren.whiteboard.model;

public class ListItemModel {
    public String mItemName;
    public Integer mIconName;

    public ListItemModel(String mItemName, Integer mIconName) {
        this.mItemName = mItemName;
        this.mIconName = mIconName;
    }
}
