// Part of the stand-in for lsjwzh's RecyclerViewPager, written for this project: that library is
// not served by Maven Central. This is the page-by-page scrolling both pager classes share.
package com.lsjwzh.widget.recyclerviewpager;

import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Makes a RecyclerView whose items each fill the page move one whole page at a time. A drag that
 * moved more than triggerOffset of a page goes on to the next page, a shorter one springs back; a
 * fling moves one page (the app always asks for single-page flings, so the fling factor that
 * scales multi-page flings is not kept). Whenever scrolling comes to rest, the listeners hear the
 * page left (the one shown when scrolling last came to rest) and the page now shown.
 */
final class PageScroller {

    private final RecyclerView view;
    final List<RecyclerViewPager.OnPageChangedListener> listeners = new ArrayList<>();

    float triggerOffset = 0.25f;
    int currentPosition = 0;

    private boolean dragging;
    private int dragStartPage;

    PageScroller(RecyclerView view) {
        this.view = view;
    }

    void onScrollStateChanged(int state) {
        if (state == RecyclerView.SCROLL_STATE_DRAGGING) {
            dragging = true;
            dragStartPage = Math.max(0, Math.round(pagePosition()));
        } else if (state == RecyclerView.SCROLL_STATE_IDLE) {
            if (dragging) {
                dragging = false;
                float delta = pagePosition() - dragStartPage;
                int target = delta > 0
                        ? dragStartPage + (int) Math.ceil(delta - triggerOffset)
                        : dragStartPage - (int) Math.ceil(-delta - triggerOffset);
                if (!scrollToPage(target)) settle();
            } else {
                settle();
            }
        }
    }

    /** Returns true if it took over the fling. */
    boolean fling(int velocityX, int velocityY) {
        int velocity = vertical() ? velocityY : velocityX;
        float position = pagePosition();
        if (Math.abs(velocity) < view.getMinFlingVelocity() || position < 0) return false;
        int target = velocity > 0 ? (int) Math.floor(position) + 1 : (int) Math.ceil(position) - 1;
        if (!scrollToPage(target)) return false;
        dragging = false;
        return true;
    }

    void smoothScrollToPosition(int position) {
        if (!scrollToPage(position)) settle();
    }

    /** Starts a scroll that lines the page up with the start; false if there was nothing to do. */
    private boolean scrollToPage(int target) {
        RecyclerView.LayoutManager layoutManager = view.getLayoutManager();
        int count = view.getAdapter() == null ? 0 : view.getAdapter().getItemCount();
        if (layoutManager == null || count == 0) return false;
        target = Math.max(0, Math.min(count - 1, target));
        View page = layoutManager.findViewByPosition(target);
        if (page != null) {
            int dx = vertical() ? 0 : page.getLeft() - view.getPaddingLeft();
            int dy = vertical() ? page.getTop() - view.getPaddingTop() : 0;
            if (dx == 0 && dy == 0) return false;
            view.smoothScrollBy(dx, dy);
        } else {
            LinearSmoothScroller scroller = new LinearSmoothScroller(view.getContext()) {
                @Override protected int getVerticalSnapPreference() {
                    return SNAP_TO_START;
                }

                @Override protected int getHorizontalSnapPreference() {
                    return SNAP_TO_START;
                }
            };
            scroller.setTargetPosition(target);
            layoutManager.startSmoothScroll(scroller);
        }
        return true;
    }

    private void settle() {
        float position = pagePosition();
        if (position < 0) return;
        int old = currentPosition;
        currentPosition = Math.round(position);
        for (RecyclerViewPager.OnPageChangedListener listener : new ArrayList<>(listeners)) {
            listener.OnPageChanged(old, currentPosition);
        }
    }

    private boolean vertical() {
        RecyclerView.LayoutManager layoutManager = view.getLayoutManager();
        return layoutManager != null && layoutManager.canScrollVertically();
    }

    /**
     * Adapter position of the first visible page plus the part of it scrolled off the start, for
     * example 2.5 when page 2 is half gone; -1 when nothing is laid out.
     */
    private float pagePosition() {
        View first = null;
        int firstStart = 0;
        boolean vertical = vertical();
        int paddingStart = vertical ? view.getPaddingTop() : view.getPaddingLeft();
        for (int i = 0; i < view.getChildCount(); i++) {
            View child = view.getChildAt(i);
            int start = vertical ? child.getTop() : child.getLeft();
            int end = vertical ? child.getBottom() : child.getRight();
            if (end > paddingStart && (first == null || start < firstStart)) {
                first = child;
                firstStart = start;
            }
        }
        if (first == null) return -1;
        int position = view.getChildAdapterPosition(first);
        if (position == RecyclerView.NO_POSITION) return -1;
        int size = vertical ? first.getHeight() : first.getWidth();
        return size == 0 ? position : position + (paddingStart - firstStart) / (float) size;
    }
}
