// Stand-in for thoughtbot's expandablerecyclerview ExpandableGroup
// (com.thoughtbot.expandablerecyclerview.models), written for this project: that library is not
// served by Maven Central. Only the members this app uses are here.
package com.thoughtbot.expandablerecyclerview.models;

import android.os.Parcelable;

import java.util.List;

/**
 * A titled group of child items for an expandable list. The item list may be null, for a group
 * with no children.
 */
public class ExpandableGroup<T extends Parcelable> {

    private final String title;
    private final List<T> items;

    public ExpandableGroup(String title, List<T> items) {
        this.title = title;
        this.items = items;
    }

    public String getTitle() {
        return title;
    }

    public List<T> getItems() {
        return items;
    }

    /** Number of children; 0 when the item list is null. */
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }
}
