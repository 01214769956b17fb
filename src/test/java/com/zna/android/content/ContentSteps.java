package com.zna.android.content;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import com.zna.android.R;
import com.zna.android.Servers;

/** Steps the content tests share: open a screen with the extras the app puts, reach list rows. */
final class ContentSteps {

    private ContentSteps() {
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
