// Stand-in for the toro library (im.ene.toro), written for this project: the toro artifacts are
// not served by Maven Central. Only the members this app uses are here.
package im.ene.toro;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * Maps player orders to keys under which the container keeps each player's PlaybackInfo, so a
 * player that comes back on screen resumes where it stopped. Without a cache manager nothing is
 * kept.
 */
public interface CacheManager {

    @Nullable Object getKeyForOrder(int order);

    @Nullable Integer getOrderForKey(@NonNull Object key);
}
