/*
 * Drives a signed-in user's own feed through the whole posting flow. HomeActivity opens
 * NewPostActivity from its add button, and the post screen gets text plus a picture and a place
 * through the shared attachment steps in PostSteps. After posting, the feed is brought back to the
 * front and reloads. The checks then read the first feed item from the adapter's data and its row
 * views, and fetch the stored media over HTTP.
 */
package com.zna.android.posts;

import static com.zna.android.posts.PostSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.sellevia.nourapp.activities.HomeActivity;
import com.sellevia.nourapp.activities.NewPostActivity;
import com.sellevia.nourapp.adapters.PostsAdapter;
import com.sellevia.nourapp.fragments.TimelineFragment;
import com.sellevia.nourapp.models.Post;
import com.zna.android.R;
import com.zna.android.Servers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.InputStream;
import java.net.URL;

/** Job 34: from the own feed, NewPostActivity posts text, a gallery picture (Base64) and a place. */
@RunWith(RobolectricTestRunner.class)
public class NewPostTest {

    @Test
    public void textPictureAndPlaceArePostedAndShowInTheFeed() throws Exception {
        signIn(1);
        Intent feed = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class)
                .putExtra("fragment", TimelineFragment.class.getName()).putExtra("isGlobal", false);
        // setup() creates, starts and resumes the feed, and settle() lets its first load finish
        // before the add button is tapped, so only the later reload can show the new post.
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class, feed).setup();
        Servers.settle();
        click(home.get().getWindow().getDecorView(), R.id.add_post);
        // Pausing and stopping the feed mirrors it going behind the post screen, and restart()
        // below runs the lifecycle that refetches the list.
        home.pause().stop();
        NewPostActivity screen = Servers.start(NewPostActivity.class, shadowOf(home.get()).getNextStartedActivity());
        ((EditText) screen.findViewById(R.id.EditText_Status)).setText("Picture from Madinah");
        // picture() supplies an 8 by 8 JPEG behind a content URI, so the screen reads real image
        // bytes for the attachment.
        attach(screen, R.id.TextView_SelectImage, picture());
        attach(screen, R.id.TextView_SelectLocation, place(24.4672, 39.6112));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.FrameLayout_Atachments).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.FrameLayout_Atachments2).getVisibility());
        click(screen.getWindow().getDecorView(), R.id.TextView_Post);
        assertTrue(screen.isFinishing());

        home.restart().start().resume();
        Servers.settle();
        RecyclerView list = list(home.get(), R.id.RecyclerView_list);
        Post post = ((PostsAdapter) list.getAdapter()).mDataset.get(0);
        assertEquals("Picture from Madinah", post.content_text);
        // The coordinates come back as strings, so 24.4672 must survive the round trip in the same
        // form Double.toString gives it.
        assertEquals("24.4672", post.content_location_lat);
        assertEquals("39.6112", post.content_location_lng);
        View row = row(list, 0);
        assertEquals(View.VISIBLE, row.findViewById(R.id.ImageView_Image).getVisibility());
        assertEquals(View.INVISIBLE, row.findViewById(R.id.TextView_Location).getVisibility());
        // content_media is a path relative to the API base, and reading at least one byte from it
        // shows the picture was stored and served, not only named.
        try (InputStream served = new URL(Servers.get().apiBase() + post.content_media).openStream()) {
            assertTrue(served.readAllBytes().length > 0);
        }
    }
}
