/*
 * Opens the video player with a video id as its extra and checks that its web view loaded the
 * embed URL formed by appending that id to the fixed embed path.
 */
package com.zna.android.content;

import static com.zna.android.Servers.open;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.sellevia.nourapp.activities.YoutubePlayerActivity;
import com.zna.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 15: drawer Makkah -> openYoutubeVideo("3a_bSur3R8I") -> the player, behind the gate. */
@RunWith(RobolectricTestRunner.class)
public class LiveStreamTest {

    @Test
    public void playsTheVideoIdItIsGiven() throws Exception {
        YoutubePlayerActivity player = open(YoutubePlayerActivity.class, "youtube_videoid", "3a_bSur3R8I");
        // The URL is read from Robolectric's WebView shadow, which records loads without fetching
        // anything.
        WebView view = player.findViewById(R.id.WebView_View);
        assertEquals("https://www.youtube.com/embed/3a_bSur3R8I", shadowOf(view).getLastLoadedUrl());
    }
}
