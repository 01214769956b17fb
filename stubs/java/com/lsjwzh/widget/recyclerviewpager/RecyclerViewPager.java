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

    public RecyclerViewPager(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /** Share of a page (0 to 1) a drag must move to go on to the next page. */
    public void setTriggerOffset(float triggerOffset) {
        pageScroller.triggerOffset = triggerOffset;
    }

    /** Not kept: a fling always moves one page (see {@link PageScroller}). */
    public void setFlingFactor(float flingFactor) {
    }

    /** Not kept: a fling always moves one page, as the app asks with true. */
    public void setSinglePageFling(boolean singlePageFling) {
    }

    public void addOnPageChangedListener(OnPageChangedListener listener) {
        pageScroller.listeners.add(listener);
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
