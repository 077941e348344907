// Replacement for BaseRecyclerViewAdapterHelper's SectionEntity, written from the app's calls: a list row that
// is either a section header with text or an item wrapping one value.
package com.chad.library.adapter.base.entity;

public abstract class SectionEntity<T> {
    public boolean isHeader;
    public T t;
    public String header;

    public SectionEntity(boolean isHeader, String header) {
        this.isHeader = isHeader;
        this.header = header;
    }

    public SectionEntity(T t) {
        this.t = t;
    }
}
