// Stand-in for the VideoRecyclerViewPager of lsjwzh's RecyclerViewPager library as this app uses
// it, written for this project: that library is not served by Maven Central. It is the pager on
// top of toro's Container, so the video on the page shown plays.
package com.lsjwzh.widget.recyclerviewpager;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import im.ene.toro.widget.Container;

import java.util.ArrayList;
import java.util.List;

/**
 * A toro {@link Container} that moves page by page like {@link RecyclerViewPager}.
 */
public class VideoRecyclerViewPager extends Container {

    public interface OnPageChangedListener {
        /** Called each time scrolling comes to rest on a page; the positions may be equal. */
        void OnPageChanged(int oldPosition, int newPosition);
    }

    private final List<OnPageChangedListener> listeners = new ArrayList<>();
    private final PageScroller pageScroller = new PageScroller(this, new PageScroller.Listener() {
        @Override public void onPageChanged(int oldPosition, int newPosition) {
            for (OnPageChangedListener listener : new ArrayList<>(listeners)) {
                listener.OnPageChanged(oldPosition, newPosition);
            }
        }
    });

    public VideoRecyclerViewPager(Context context) {
        super(context);
    }

    public VideoRecyclerViewPager(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoRecyclerViewPager(Context context, @Nullable AttributeSet attrs, int defStyle) {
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
        listeners.add(listener);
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

    /** Container picks the players first, then the pager lines up or reports the page. */
    @Override public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        pageScroller.onScrollStateChanged(state);
    }
}
