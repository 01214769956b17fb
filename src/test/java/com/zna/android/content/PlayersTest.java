/*
 * Drives the full-screen video, audio and image screens, each opened with its URL extra. Video and
 * audio share playsWhenPrepared: the view holds the URL, a buffering dialog shows until the
 * prepared listener fires, then playback starts. The image screen and its dialog must both show
 * the URL, the share button must pass it on, and a tap on the image closes the dialog.
 */
package com.zna.android.content;

import static com.zna.android.Servers.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.VideoView;

import com.sellevia.nourapp.activities.AudioFullScreenActivity;
import com.sellevia.nourapp.activities.ImageFullScreenActivity;
import com.sellevia.nourapp.activities.VideoFullScreenActivity;
import com.zna.android.R;
import com.zna.android.Servers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowVideoView;

/** Job 14: the video, audio and image players and the image dialog, with the extras the app puts. */
@RunWith(RobolectricTestRunner.class)
public class PlayersTest {

    /** Buffering until prepared, then playing the given URL. */
    private void playsWhenPrepared(VideoView view, String url) {
        // The URI is already set on the view before any preparing, so this holds as soon as the
        // screen is open.
        assertEquals(url, shadowOf(view).getVideoURIString());
        // The latest dialog is the buffering one because nothing else has opened a dialog at this
        // point.
        Dialog buffering = ShadowDialog.getLatestDialog();
        assertTrue(buffering.isShowing());
        // Robolectric does not prepare media by itself, so the test invokes the listener the
        // screen registered, passing null for the player argument.
        shadowOf(view).getOnPreparedListener().onPrepared(null);
        assertFalse(buffering.isShowing());
        // START is the state the shadow records once start() is called, so this shows playback
        // began only after preparing.
        assertEquals(ShadowVideoView.START, shadowOf(view).getCurrentVideoState());
    }

    @Test
    public void videoAndAudioPlayersPlayTheirUrl() throws Exception {
        String video = "http://app-backend.example/backend/public/uploads/contents/videos/1001.mp4";
        // The audio screen also plays through a VideoView, under its own id, which is why one
        // helper checks both screens.
        playsWhenPrepared(open(VideoFullScreenActivity.class, "vurl", video).findViewById(R.id.video_view), video);
        String audio = "http://app-backend.example/backend/public/uploads/contents/audio/1002.mp3";
        playsWhenPrepared(open(AudioFullScreenActivity.class, "aurl", audio).findViewById(R.id.audio_view), audio);
    }

    @Test
    public void imageScreenAndImageDialogShowTheImage() throws Exception {
        String url = "http://media.example/backend/public/uploads/contents/hajj/h6.jpg";
        ImageFullScreenActivity screen = open(ImageFullScreenActivity.class, "img_url", url);
        // The URL recorded for the image view must be the extra the screen was opened with.
        assertEquals(url, ContentSteps.imageOf((ImageView) screen.findViewById(R.id.ImageView_Image)));

        screen.openImageDialog(url);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ImageView image = dialog.findViewById(R.id.ImageView_Image);
        assertEquals(url, ContentSteps.imageOf(image));
        // The share tap starts a chooser: the wrapped EXTRA_INTENT carries the image URL as its
        // EXTRA_TEXT.
        dialog.findViewById(R.id.share_dots).performClick();
        assertEquals(url, Servers.next(screen).<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT));
        // A tap on the image itself dismisses the dialog.
        image.performClick();
        assertFalse(dialog.isShowing());
    }
}
