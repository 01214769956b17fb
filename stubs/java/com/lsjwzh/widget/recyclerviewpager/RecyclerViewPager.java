// Stand-in for lsjwzh's RecyclerViewPager (com.lsjwzh.widget.recyclerviewpager), written for this
// project: that library is not served by Maven Central. Only the members this app uses are here.
package com.lsjwzh.widget.recyclerviewpager;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * A RecyclerView that moves page by page (each item fills the view), like a ViewPager; see
 * {@link PageScroller} for how drags and flings pick the page.
 */
public class RecyclerViewPager extends RecyclerView {

    public interface OnPageChangedListener {
        /** Called each time scrolling comes to rest on a page; the positions may be equal. */
        void OnPageChanged(int oldPosition, int newPosition);
    }

    private final PageScroller pageScroller = new PageScroller(this);

    public RecyclerViewPager(Context context) {
        super(context);
    }

    public RecyclerViewPager(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public RecyclerViewPager(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Share of a page (0 to 1) a drag must move to go on to the next page. */
    public void setTriggerOffset(float triggerOffset) {
        pageScroller.triggerOffset = triggerOffset;
    }

    /** Scales the fling velocity when working out how many pages a fling moves. */
    public void setFlingFactor(float flingFactor) {
        pageScroller.flingFactor = flingFactor;
    }

    /** When true a fling moves exactly one page. */
    public void setSinglePageFling(boolean singlePageFling) {
        pageScroller.singlePageFling = singlePageFling;
    }

    public void addOnPageChangedListener(OnPageChangedListener listener) {
        pageScroller.listeners.add(listener);
    }

    /** The page scrolling last came to rest on. */
    public int getCurrentPosition() {
        return pageScroller.currentPosition;
    }

    /** Scrolls until the page at position is lined up with the start. */
    @Override public void smoothScrollToPosition(int position) {
        pageScroller.smoothScrollToPosition(position);
    }

    @Override public boolean fling(int velocityX, int velocityY) {
        return pageScroller.fling(velocityX, velocityY) || super.fling(velocityX, velocityY);
    }

    @Override public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        pageScroller.onScrollStateChanged(state);
    }
}
