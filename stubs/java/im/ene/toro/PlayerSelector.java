// Stand-in for the toro library (im.ene.toro), written for this project: the toro artifacts are
// not served by Maven Central. Only the members this app uses are here.
package im.ene.toro;

import android.support.annotation.NonNull;

import im.ene.toro.widget.Container;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * Picks, among the players that want to play (sorted by player order), those that should play.
 */
public interface PlayerSelector {

    @NonNull Collection<ToroPlayer> select(@NonNull Container container, @NonNull List<ToroPlayer> items);

    /** The selector used when the list is walked the other way. */
    @NonNull PlayerSelector reverse();

    /** Plays the first candidate only. */
    PlayerSelector DEFAULT = new PlayerSelector() {
        @NonNull @Override
        public Collection<ToroPlayer> select(@NonNull Container container, @NonNull List<ToroPlayer> items) {
            return items.isEmpty() ? Collections.<ToroPlayer>emptyList() : Collections.singletonList(items.get(0));
        }

        @NonNull @Override public PlayerSelector reverse() {
            return DEFAULT_REVERSE;
        }
    };

    /** Plays the last candidate only. */
    PlayerSelector DEFAULT_REVERSE = new PlayerSelector() {
        @NonNull @Override
        public Collection<ToroPlayer> select(@NonNull Container container, @NonNull List<ToroPlayer> items) {
            return items.isEmpty() ? Collections.<ToroPlayer>emptyList()
                    : Collections.singletonList(items.get(items.size() - 1));
        }

        @NonNull @Override public PlayerSelector reverse() {
            return DEFAULT;
        }
    };
}
