package com.zna.android.content;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import com.zna.android.R;
import com.zna.android.Servers;

import org.robolectric.RuntimeEnvironment;

/** Steps the content tests share: open a screen with the extras the app puts, reach list rows. */
final class ContentSteps {

    private ContentSteps() {
    }

    /** Starts the screen with extras given as name, value pairs (int, boolean or String values). */
    static <T extends Activity> T open(Class<T> type, Object... extras) throws Exception {
        Servers.get();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        for (int i = 0; i < extras.length; i += 2) {
            Object value = extras[i + 1];
            if (value instanceof Integer) intent.putExtra((String) extras[i], (Integer) value);
            else if (value instanceof Boolean) intent.putExtra((String) extras[i], (Boolean) value);
            else intent.putExtra((String) extras[i], (String) value);
        }
        return Servers.start(type, intent);
    }

    static RecyclerView list(Activity activity) {
        return activity.findViewById(R.id.RecyclerView_list);
    }

    /** The row view at the position of the screen's list. */
    static View row(Activity activity, int position) {
        return list(activity).findViewHolderForAdapterPosition(position).itemView;
    }

    /** The image URL the app's image loader is loading into the view. */
    static String imageOf(ImageView view) {
        String key = ImageLoader.getInstance().getLoadingUriForView(view);
        return key.substring(0, key.lastIndexOf('_')); // the key ends in _<width>x<height>
    }

    static String next(Activity activity) {
        Intent next = Servers.next(activity);
        return next == null ? null : next.getComponent().getClassName();
    }
}
