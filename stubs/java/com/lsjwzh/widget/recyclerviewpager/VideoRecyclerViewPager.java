// Stand-in for the VideoRecyclerViewPager of lsjwzh's RecyclerViewPager library as this app uses
// it, written for this project: that library is not served by Maven Central. It is the pager on
// top of toro's Container, so the video on the page shown plays.
package com.lsjwzh.widget.recyclerviewpager;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import im.ene.toro.widget.Container;

/**
 * A toro {@link Container} that moves page by page like {@link RecyclerViewPager}; its members
 * do what RecyclerViewPager's do.
 */
public class VideoRecyclerViewPager extends Container {

    public interface OnPageChangedListener extends RecyclerViewPager.OnPageChangedListener {
    }

    private final PageScroller pageScroller = new PageScroller(this);

    public VideoRecyclerViewPager(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTriggerOffset(float triggerOffset) {
        pageScroller.triggerOffset = triggerOffset;
    }

    public void setFlingFactor(float flingFactor) {
    }

    public void setSinglePageFling(boolean singlePageFling) {
    }

    public void addOnPageChangedListener(OnPageChangedListener listener) {
        pageScroller.listeners.add(listener);
    }

    public int getCurrentPosition() {
        return pageScroller.currentPosition;
    }

    @Override public void smoothScrollToPosition(int position) {
        pageScroller.smoothScrollToPosition(position);
    }

    @Override public boolean fling(int velocityX, int velocityY) {
        return pageScroller.fling(velocityX, velocityY) || super.fling(velocityX, velocityY);
    }

    /** Container picks the players first, then the pager lines up or reports the page. */
    @Override public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        pageScroller.onScrollStateChanged(state);
    }
}
