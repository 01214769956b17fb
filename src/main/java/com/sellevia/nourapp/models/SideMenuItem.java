/*
 * Tree node for a side menu, holding a name resource id, an item resource id, a parent flag and a
 * list of child items. The one-argument constructor makes a leaf with parent false and item_res 0,
 * the two-argument one a parent; both start with an empty list that addChild appends to.
 */
package com.sellevia.nourapp.models;

import java.util.ArrayList;

public class SideMenuItem {

    private int name_res;
    private boolean parent;
    private ArrayList<SideMenuItem> children;
    private int item_res;

    public SideMenuItem(int name_res) {
        this.name_res = name_res;
        this.parent = false;
        children = new ArrayList<>();
    }


    public SideMenuItem(int name_res, int item_res) {
        this.name_res = name_res;
        this.item_res = item_res;
        this.parent = true;
        children = new ArrayList<>();
    }

    public int getItem_res() {
        return item_res;
    }

    public void setItem_res(int item_res) {
        this.item_res = item_res;
    }

    /**
     * Returns the live list, so a caller's changes to it show up in this item.
     */
    public ArrayList<SideMenuItem> getChildren() {
        return children;
    }

    /**
     * Replaces the list outright, so later addChild calls append to the new list; passing null
     * makes addChild throw.
     */
    public void setChildren(ArrayList<SideMenuItem> children) {
        this.children = children;
    }

    public void setParent(boolean parent) {
        this.parent = parent;
    }

    public boolean isParent() {
        return parent;
    }

    public int getName_res() {
        return name_res;
    }

    public void setName_res(int name_res) {
        this.name_res = name_res;
    }

    /**
     * Appends without checking for duplicates or the parent flag, so a leaf can gain children too.
     */
    public void addChild(SideMenuItem item){
        this.children.add(item);
    }

}
