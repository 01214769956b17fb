// Stand-in for the toro library (im.ene.toro), written for this project: the toro artifacts are
// not served by Maven Central. Only the members this app uses are here.
package im.ene.toro;

import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.design.widget.CoordinatorLayout;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import im.ene.toro.widget.Container;

public final class ToroUtil {

    private ToroUtil() {
    }

    public static <T> T checkNotNull(T reference) {
        if (reference == null) throw new NullPointerException();
        return reference;
    }

    /**
     * When the container sits in a CoordinatorLayout with a behavior (for example under an
     * AppBarLayout), wraps that behavior so callback hears when a touch or nested scroll ends.
     * The wrap happens once the container is attached, when its layout params are final.
     */
    @SuppressWarnings("unchecked")
    public static void wrapParamBehavior(@NonNull final Container container,
                                         @NonNull final Container.BehaviorCallback callback) {
        container.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override public void onViewAttachedToWindow(View v) {
                ViewGroup.LayoutParams params = container.getLayoutParams();
                if (params instanceof CoordinatorLayout.LayoutParams) {
                    CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams) params;
                    CoordinatorLayout.Behavior<? super Container> behavior = lp.getBehavior();
                    if (behavior != null && !(behavior instanceof Container.Behavior)) {
                        lp.setBehavior(new Container.Behavior(behavior, callback));
                    }
                }
            }

            @Override public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    /**
     * Share (0 to 1) of the player's view that is visible inside parent; 0 when it is outside or
     * not laid out.
     */
    public static float visibleAreaOffset(@NonNull ToroPlayer player, ViewParent parent) {
        View view = player.getPlayerView();
        if (!(parent instanceof View) || view.getWidth() == 0 || view.getHeight() == 0) return 0f;
        Rect rect = new Rect(0, 0, view.getWidth(), view.getHeight());
        View parentView = (View) parent;
        // Move the view's bounds up into the parent's coordinates, then clip to the parent.
        View current = view;
        while (current != parentView) {
            if (!(current.getParent() instanceof View)) return 0f;
            View up = (View) current.getParent();
            rect.offset(current.getLeft() - up.getScrollX(), current.getTop() - up.getScrollY());
            current = up;
        }
        if (!rect.intersect(0, 0, parentView.getWidth(), parentView.getHeight())) return 0f;
        return rect.width() * rect.height() / (float) (view.getWidth() * view.getHeight());
    }
}
