// Stand-in for the toro library (im.ene.toro), written for this project: the toro artifacts are
// not served by Maven Central. Only the members this app uses are here.
package im.ene.toro.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import im.ene.toro.CacheManager;
import im.ene.toro.PlayerDispatcher;
import im.ene.toro.PlayerSelector;
import im.ene.toro.ToroPlayer;
import im.ene.toro.media.PlaybackInfo;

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
 * each layout and whenever scrolling stops, the players that want to play are handed (in player
 * order) to the {@link PlayerSelector}; the chosen ones are played after the
 * {@link PlayerDispatcher}'s delay and all others are paused. The playback position of a paused
 * or released player is kept under its {@link CacheManager} key and given back when that order is
 * initialized again; otherwise the {@link Initializer} supplies it. The app sets the dispatcher,
 * cache manager and initializer of every container it gives an adapter with players.
 */
public class Container extends RecyclerView {

    /** Gives the PlaybackInfo a player starts from when nothing is cached for its order. */
    public interface Initializer {
        @NonNull PlaybackInfo initPlaybackInfo(int order);
    }

    /** See {@link im.ene.toro.ToroUtil#wrapParamBehavior}. */
    public interface BehaviorCallback {
        void onFinishInteraction();
    }

    private PlayerSelector playerSelector = PlayerSelector.DEFAULT;
    private PlayerDispatcher playerDispatcher;
    private CacheManager cacheManager;
    private Initializer playerInitializer;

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

    public Container(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPlayerSelector(@NonNull PlayerSelector playerSelector) {
        this.playerSelector = playerSelector;
        requestSelection();
    }

    public void setPlayerDispatcher(@NonNull PlayerDispatcher playerDispatcher) {
        this.playerDispatcher = playerDispatcher;
    }

    public void setCacheManager(@NonNull CacheManager cacheManager) {
        this.cacheManager = cacheManager;
    }

    public void setPlayerInitializer(@NonNull Initializer playerInitializer) {
        this.playerInitializer = playerInitializer;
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
            if (player.wantsToPlay()) candidates.add(player);
        }
        Collections.sort(candidates, new Comparator<ToroPlayer>() {
            @Override public int compare(ToroPlayer a, ToroPlayer b) {
                return Integer.compare(a.getPlayerOrder(), b.getPlayerOrder());
            }
        });
        Collection<ToroPlayer> toPlay = playerSelector.select(this, candidates);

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
            postDelayed(start, playerDispatcher.getDelayToPlay(player));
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
        playbackInfoCache.put(cacheManager.getKeyForOrder(player.getPlayerOrder()), player.getCurrentPlaybackInfo());
    }

    @NonNull private PlaybackInfo playbackInfoFor(int order) {
        PlaybackInfo cached = playbackInfoCache.get(cacheManager.getKeyForOrder(order));
        return cached != null ? cached : playerInitializer.initPlaybackInfo(order);
    }
}
