/*
 * Plays the media URL given in the "vurl" extra in a full-screen VideoView, showing a
 * "Buffering..." dialog until the player is prepared and then starting playback. Links ending in
 * ".mp3" get a placeholder background and a controller that stays on screen; other links get a
 * normal controller. With either controller, pressing back while it holds key focus closes the
 * activity.
 */
package com.sellevia.nourapp.activities;

import android.app.ProgressDialog;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.MediaController;
import android.widget.VideoView;

import com.sellevia.nourapp.utils.FontUtil;
import com.zna.android.R;

public class VideoFullScreenActivity extends ParentActivity {

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_fullvideo);

        final VideoView videoview = findViewById(R.id.video_view);

        // Not cancelable, so it stays until the onPrepared listener below dismisses it.
        final ProgressDialog pDialog = new ProgressDialog(this);
        pDialog.setMessage("Buffering...");
        pDialog.setIndeterminate(false);
        pDialog.setCancelable(false);
        pDialog.show();
        try {
            // Throws if the extras or the key are missing; the catch below only logs, and the view
            // then gets no URI.
            String vurl = getIntent().getExtras().getString("vurl");
            Uri video = Uri.parse(vurl);
            if (vurl.endsWith(".mp3")) {
				videoview.setBackgroundResource(R.drawable.image_holder);

                // Audio has no picture, so hide() is turned into show() to keep the controls
                // visible.
                final MediaController mediacontroller=new MediaController(this){
					@Override @SuppressWarnings("deprecation")
					public void hide() {
						show();// Keep the controller visible
					}
					@Override public boolean dispatchKeyEvent(KeyEvent event) {
						// The controller consumes key events while shown, so back is handled here
						// to close the screen.
						if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
							finish();
						}
						return super.dispatchKeyEvent(event);
					}
				};
				mediacontroller.setAnchorView(videoview);
                videoview.setMediaController(mediacontroller);
                videoview.setOnPreparedListener(new MediaPlayer.OnPreparedListener()
                {
                    @Override
                    public void onPrepared(MediaPlayer mp)
                    {
                        mediacontroller.show();
                    }
                });
			} else {

                MediaController mediacontroller=new MediaController(this){

					@Override public boolean dispatchKeyEvent(KeyEvent event) {
						if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
							finish();
						}
						return super.dispatchKeyEvent(event);
					}
				};
				mediacontroller.setAnchorView(videoview);
                videoview.setMediaController(mediacontroller);

            }
            videoview.setVideoURI(video);
        } catch (Exception e) {
            e.printStackTrace();
        }
        videoview.requestFocus();
        // Registered after the URI is set; once the source is ready it dismisses the dialog and
        // starts playback.
        videoview.setOnPreparedListener(new MediaPlayer.OnPreparedListener()
        {
            // Close the progress bar and play the video
            @Override
            public void onPrepared(MediaPlayer mp)
            {
                pDialog.dismiss();
                videoview.start();
            }
        });
        FontUtil.setTypeFace((ViewGroup)getWindow().getDecorView(), VideoFullScreenActivity.this, false);
	}

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
