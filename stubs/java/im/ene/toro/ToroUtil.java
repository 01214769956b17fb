// Stand-in for the toro library (im.ene.toro), written for this project: the toro artifacts are
// not served by Maven Central. Only the members this app uses are here.
package im.ene.toro;

import android.support.annotation.NonNull;

import im.ene.toro.widget.Container;

public final class ToroUtil {

    private ToroUtil() {
    }

    public static <T> T checkNotNull(T reference) {
        if (reference == null) throw new NullPointerException();
        return reference;
    }

    /**
     * toro wraps the behavior of a container in a CoordinatorLayout so callback hears when a touch
     * or nested scroll ends. None of this app's containers sits in a CoordinatorLayout, so here
     * there is nothing to wrap and callback is never called.
     */
    public static void wrapParamBehavior(@NonNull Container container,
                                         @NonNull Container.BehaviorCallback callback) {
    }
}
