// Stand-in for BaseRecyclerViewAdapterHelper 2.x: IExpandable.
package com.chad.library.adapter.base.entity;

import java.util.List;

/** A row that can show its sub rows under it (expand) or hide them (collapse). */
public interface IExpandable<T> {
    boolean isExpanded();

    void setExpanded(boolean expanded);

    List<T> getSubItems();
}
