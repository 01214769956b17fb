// Stand-in for the toro library (im.ene.toro), written for this project: the toro artifacts are
// not served by Maven Central. Only the members this app uses are here.
package im.ene.toro.widget;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import im.ene.toro.CacheManager;
import im.ene.toro.PlayerDispatcher;
import im.ene.toro.PlayerSelector;
import im.ene.toro.ToroPlayer;
import im.ene.toro.ToroUtil;
import im.ene.toro.media.PlaybackInfo;
import im.ene.toro.media.VolumeInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A RecyclerView that runs the players among its view holders. A view holder implementing
 * {@link ToroPlayer} is initialized when it is attached and released when it is detached. After
 * each layout and whenever scrolling stops, the players that are on screen and want to play are
 * handed (in player order) to the {@link PlayerSelector}; the chosen ones are played after the
 * {@link PlayerDispatcher}'s delay and all others are paused. With a {@link CacheManager}, the
 * playback position of a paused or released player is kept under its key and given back when
 * that order is initialized again; otherwise the {@link Initializer} supplies it.
 */
public class Container extends RecyclerView {

    /** Gives the PlaybackInfo a player starts from when nothing is cached for its order. */
    public interface Initializer {
        @NonNull PlaybackInfo initPlaybackInfo(int order);
    }

    /** Told when a touch or nested scroll handled by the container's behavior ends. */
    public interface BehaviorCallback {
        void onFinishInteraction();
    }

    /** Starts from the beginning: unset window and unset position (ExoPlayer's C.TIME_UNSET). */
    private static final Initializer DEFAULT_INITIALIZER = new Initializer() {
        @NonNull @Override public PlaybackInfo initPlaybackInfo(int order) {
            return new PlaybackInfo(-1, Long.MIN_VALUE + 1, new VolumeInfo(false, 1f));
        }
    };

    private PlayerSelector playerSelector = PlayerSelector.DEFAULT;
    private PlayerDispatcher playerDispatcher = PlayerDispatcher.DEFAULT;
    private CacheManager cacheManager;
    private Initializer playerInitializer = DEFAULT_INITIALIZER;

    /** Players whose view holders are attached, in attach order. */
    private final List<ToroPlayer> players = new ArrayList<>();
    private final Map<Object, PlaybackInfo> playbackInfoCache = new HashMap<>();
    /** Players selected and waiting for their dispatcher delay before play(). */
    private final Map<ToroPlayer, Runnable> pendingPlays = new HashMap<>();

    private final Runnable selection = new Runnable() {
        @Override public void run() {
            dispatchSelection();
        }
    };

    public Container(Context context) {
        super(context);
    }

    public Container(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public Container(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setPlayerSelector(@NonNull PlayerSelector playerSelector) {
        this.playerSelector = playerSelector;
        requestSelection();
    }

    public void setPlayerDispatcher(@Nullable PlayerDispatcher playerDispatcher) {
        this.playerDispatcher = playerDispatcher == null ? PlayerDispatcher.DEFAULT : playerDispatcher;
    }

    /** A different cache manager starts from an empty cache. */
    public void setCacheManager(@Nullable CacheManager cacheManager) {
        if (this.cacheManager != cacheManager) playbackInfoCache.clear();
        this.cacheManager = cacheManager;
    }

    public void setPlayerInitializer(@Nullable Initializer playerInitializer) {
        this.playerInitializer = playerInitializer == null ? DEFAULT_INITIALIZER : playerInitializer;
    }

    @Override public void onChildAttachedToWindow(View child) {
        super.onChildAttachedToWindow(child);
        ViewHolder holder = getChildViewHolder(child);
        if (holder instanceof ToroPlayer) {
            ToroPlayer player = (ToroPlayer) holder;
            if (!players.contains(player)) {
                players.add(player);
                if (isAttachedToWindow()) player.initialize(this, playbackInfoFor(player.getPlayerOrder()));
                requestSelection();
            }
        }
    }

    @Override public void onChildDetachedFromWindow(View child) {
        super.onChildDetachedFromWindow(child);
        ViewHolder holder = getChildViewHolder(child);
        if (holder instanceof ToroPlayer && players.remove(holder)) {
            stop((ToroPlayer) holder);
            ((ToroPlayer) holder).release();
        }
    }

    @Override protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        for (ToroPlayer player : players) {
            player.initialize(this, playbackInfoFor(player.getPlayerOrder()));
        }
        requestSelection();
    }

    @Override protected void onDetachedFromWindow() {
        removeCallbacks(selection);
        for (ToroPlayer player : players) {
            stop(player);
            player.release();
        }
        super.onDetachedFromWindow();
    }

    @Override protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (getScrollState() == SCROLL_STATE_IDLE) requestSelection();
    }

    @Override public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == SCROLL_STATE_IDLE) dispatchSelection();
    }

    /** Runs the selection once, after the current layout pass. */
    private void requestSelection() {
        removeCallbacks(selection);
        post(selection);
    }

    private void dispatchSelection() {
        removeCallbacks(selection);
        List<ToroPlayer> candidates = new ArrayList<>();
        for (ToroPlayer player : players) {
            if (player.wantsToPlay() && ToroUtil.visibleAreaOffset(player, this) > 0f) {
                candidates.add(player);
            }
        }
        Collections.sort(candidates, new Comparator<ToroPlayer>() {
            @Override public int compare(ToroPlayer a, ToroPlayer b) {
                return Integer.compare(a.getPlayerOrder(), b.getPlayerOrder());
            }
        });
        Collection<ToroPlayer> toPlay = candidates.isEmpty()
                ? Collections.<ToroPlayer>emptyList() : playerSelector.select(this, candidates);

        for (ToroPlayer player : new ArrayList<>(players)) {
            if (!toPlay.contains(player)) stop(player);
        }
        for (final ToroPlayer player : toPlay) {
            if (player.isPlaying() || pendingPlays.containsKey(player)) continue;
            Runnable start = new Runnable() {
                @Override public void run() {
                    pendingPlays.remove(player);
                    if (players.contains(player)) player.play();
                }
            };
            pendingPlays.put(player, start);
            int delay = playerDispatcher.getDelayToPlay(player);
            if (delay <= 0) {
                start.run();
            } else {
                postDelayed(start, delay);
            }
        }
    }

    /** Cancels a pending start and pauses the player, keeping its position in the cache. */
    private void stop(ToroPlayer player) {
        Runnable pending = pendingPlays.remove(player);
        if (pending != null) removeCallbacks(pending);
        savePlaybackInfo(player);
        if (player.isPlaying()) player.pause();
    }

    private void savePlaybackInfo(ToroPlayer player) {
        if (cacheManager == null) return;
        Object key = cacheManager.getKeyForOrder(player.getPlayerOrder());
        if (key != null) playbackInfoCache.put(key, player.getCurrentPlaybackInfo());
    }

    @NonNull private PlaybackInfo playbackInfoFor(int order) {
        if (cacheManager != null) {
            Object key = cacheManager.getKeyForOrder(order);
            PlaybackInfo cached = key == null ? null : playbackInfoCache.get(key);
            if (cached != null) return cached;
        }
        return playerInitializer.initPlaybackInfo(order);
    }

    /**
     * Wraps the behavior a CoordinatorLayout gave the container (see
     * {@link ToroUtil#wrapParamBehavior}): everything goes to the original behavior, and the
     * callback hears when a touch or a nested scroll ends.
     */
    public static class Behavior extends CoordinatorLayout.Behavior<Container> {

        final CoordinatorLayout.Behavior<? super Container> delegate;
        final BehaviorCallback callback;

        public Behavior(@NonNull CoordinatorLayout.Behavior<? super Container> delegate,
                        @NonNull BehaviorCallback callback) {
            this.delegate = delegate;
            this.callback = callback;
        }

        private void onInteraction(MotionEvent ev) {
            int action = ev.getActionMasked();
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                callback.onFinishInteraction();
            }
        }

        @Override
        public boolean onInterceptTouchEvent(CoordinatorLayout parent, Container child, MotionEvent ev) {
            onInteraction(ev);
            return delegate.onInterceptTouchEvent(parent, child, ev);
        }

        @Override
        public boolean onTouchEvent(CoordinatorLayout parent, Container child, MotionEvent ev) {
            onInteraction(ev);
            return delegate.onTouchEvent(parent, child, ev);
        }

        @Override
        public boolean layoutDependsOn(CoordinatorLayout parent, Container child, View dependency) {
            return delegate.layoutDependsOn(parent, child, dependency);
        }

        @Override
        public boolean onDependentViewChanged(CoordinatorLayout parent, Container child, View dependency) {
            return delegate.onDependentViewChanged(parent, child, dependency);
        }

        @Override
        public void onDependentViewRemoved(CoordinatorLayout parent, Container child, View dependency) {
            delegate.onDependentViewRemoved(parent, child, dependency);
        }

        @Override
        public boolean onMeasureChild(CoordinatorLayout parent, Container child, int parentWidthMeasureSpec,
                                      int widthUsed, int parentHeightMeasureSpec, int heightUsed) {
            return delegate.onMeasureChild(parent, child, parentWidthMeasureSpec, widthUsed,
                    parentHeightMeasureSpec, heightUsed);
        }

        @Override
        public boolean onLayoutChild(CoordinatorLayout parent, Container child, int layoutDirection) {
            return delegate.onLayoutChild(parent, child, layoutDirection);
        }

        @Override
        public boolean onRequestChildRectangleOnScreen(CoordinatorLayout parent, Container child,
                                                       Rect rectangle, boolean immediate) {
            return delegate.onRequestChildRectangleOnScreen(parent, child, rectangle, immediate);
        }

        @Override
        public boolean onStartNestedScroll(@NonNull CoordinatorLayout parent, @NonNull Container child,
                                           @NonNull View directTargetChild, @NonNull View target,
                                           int axes, int type) {
            return delegate.onStartNestedScroll(parent, child, directTargetChild, target, axes, type);
        }

        @Override
        public void onNestedScrollAccepted(@NonNull CoordinatorLayout parent, @NonNull Container child,
                                           @NonNull View directTargetChild, @NonNull View target,
                                           int axes, int type) {
            delegate.onNestedScrollAccepted(parent, child, directTargetChild, target, axes, type);
        }

        @Override
        public void onNestedPreScroll(@NonNull CoordinatorLayout parent, @NonNull Container child,
                                      @NonNull View target, int dx, int dy, @NonNull int[] consumed,
                                      int type) {
            delegate.onNestedPreScroll(parent, child, target, dx, dy, consumed, type);
        }

        @Override
        public void onNestedScroll(@NonNull CoordinatorLayout parent, @NonNull Container child,
                                   @NonNull View target, int dxConsumed, int dyConsumed,
                                   int dxUnconsumed, int dyUnconsumed, int type) {
            delegate.onNestedScroll(parent, child, target, dxConsumed, dyConsumed, dxUnconsumed,
                    dyUnconsumed, type);
        }

        @Override
        public boolean onNestedPreFling(@NonNull CoordinatorLayout parent, @NonNull Container child,
                                        @NonNull View target, float velocityX, float velocityY) {
            return delegate.onNestedPreFling(parent, child, target, velocityX, velocityY);
        }

        @Override
        public boolean onNestedFling(@NonNull CoordinatorLayout parent, @NonNull Container child,
                                     @NonNull View target, float velocityX, float velocityY,
                                     boolean consumed) {
            return delegate.onNestedFling(parent, child, target, velocityX, velocityY, consumed);
        }

        @Override
        public void onStopNestedScroll(@NonNull CoordinatorLayout parent, @NonNull Container child,
                                       @NonNull View target, int type) {
            delegate.onStopNestedScroll(parent, child, target, type);
            callback.onFinishInteraction();
        }
    }
}
