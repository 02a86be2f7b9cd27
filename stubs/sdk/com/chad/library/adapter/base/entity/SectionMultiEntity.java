// Stand-in for BaseRecyclerViewAdapterHelper 2.x (not served): a list item that is either a section header or holds an item.
package com.chad.library.adapter.base.entity;

public abstract class SectionMultiEntity<T> implements MultiItemEntity {
    public boolean isHeader;
    public T t;
    public String header;

    public SectionMultiEntity(boolean isHeader, String header) {
        this.isHeader = isHeader;
        this.header = header;
    }

    public SectionMultiEntity(T t) {
        this.isHeader = false;
        this.t = t;
    }
}
