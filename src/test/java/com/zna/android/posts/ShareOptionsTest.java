/*
 * Opens the global timeline as seed user 1 and drives the menu that each row's menu icon opens.
 * One case adds a post by user 1 through the API, deletes it from its menu and checks that the
 * list is refilled with the other posts. The other opens someone else's post, where delete is
 * hidden, and checks the text and map link placed in each share intent.
 */
package com.zna.android.posts;

import static com.zna.android.posts.FeedTest.rowOf;
import static com.zna.android.posts.FeedTest.texts;
import static com.zna.android.posts.PostSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.sellevia.nourapp.activities.HomeActivity;
import com.sellevia.nourapp.fragments.TimelineFragment;
import com.sellevia.nourapp.managers.ConnectionManager;
import com.zna.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 35: ParentActivity.showShareOptions from a feed row: delete own post, Facebook, Twitter. */
@RunWith(RobolectricTestRunner.class)
public class ShareOptionsTest {

    @Test
    public void ownPostCanBeDeletedAndTheGlobalFeedReloads() throws Exception {
        signIn(1);
        // The post is added before the feed is hosted, so the first load lists it next to the seed
        // posts.
        ConnectionManager.getApiManager().addPost(1, "Posted by mistake", "", "-1", "-1").execute();
        HomeActivity home = host(TimelineFragment.class, "isGlobal", true);
        RecyclerView list = list(home, R.id.RecyclerView_list);
        click(rowOf(list, "Posted by mistake"), R.id.ImageView_Menu);
        click(dialog(), R.id.LinearLayout_Delete);
        assertFalse(texts(list).contains("Posted by mistake"));
        // A seed post still showing proves the list was reloaded after the delete rather than just
        // emptied.
        assertTrue(texts(list).contains("Fajr at the Grand Mosque"));
    }

    @Test
    public void othersPostOffersNoDeleteAndSharesToTwitterAndFacebook() throws Exception {
        signIn(1);
        HomeActivity home = host(TimelineFragment.class, "isGlobal", true);
        RecyclerView list = list(home, R.id.RecyclerView_list);
        click(rowOf(list, "Fajr at the Grand Mosque"), R.id.ImageView_Menu);
        assertEquals(View.GONE, dialog().findViewById(R.id.LinearLayout_Delete).getVisibility());
        click(dialog(), R.id.LinearLayout_Twitter);
        Intent tweet = shadowOf(home).getNextStartedActivity();
        // The shared text is the post text, the hashtag, two spaces and a map link built from the
        // post's coordinates at zoom 12.
        assertEquals("Fajr at the Grand Mosque #Noor  https://www.google.com/maps?z=12&t=m&q=loc:21.4225+39.8262",
                tweet.getStringExtra(Intent.EXTRA_TEXT));
        // dialog() returns the latest dialog, so the menu is opened again to make the second share
        // tap land on a fresh one.
        click(rowOf(list, "Fajr at the Grand Mosque"), R.id.ImageView_Menu);
        click(dialog(), R.id.LinearLayout_FaceBook);
        Intent facebook = shadowOf(home).getNextStartedActivity();
        assertEquals("com.facebook.FacebookActivity", facebook.getComponent().getClassName());
        assertEquals("https://www.google.com/maps?z=12&t=m&q=loc:21.4225+39.8262", facebook
                .getBundleExtra("com.facebook.platform.protocol.METHOD_ARGS").getBundle("params").getString("link"));
    }
}
