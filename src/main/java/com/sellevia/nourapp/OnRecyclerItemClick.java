package com.sellevia.nourapp;

/**
 * Row callback: the clicked item and what was done with it (e.g. "like", "day").
 */
public interface OnRecyclerItemClick {
    void OnClick(Object item, String operationType);
}
