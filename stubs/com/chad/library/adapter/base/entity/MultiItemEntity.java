// Stands in for the adapter library com.chad.library (BaseRecyclerViewAdapterHelper): an item that names its view type.
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {
    int getItemType();
}
