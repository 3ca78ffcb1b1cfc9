package com.chad.library.adapter.base.entity;

/**
 * Stand-in for BaseRecyclerViewAdapterHelper's item entity (not served by any registry): an item that
 * names its own view type for a multi-type adapter.
 */
public interface MultiItemEntity {

    int getItemType();
}
