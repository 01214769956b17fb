/*
 * Plays an audio or video URL passed in the launching intent's "aurl" extra in a VideoView, behind
 * a buffering dialog that the prepared listener closes just before starting playback. URLs ending
 * in ".mp3" get a media controller that stays on screen, because its hide() shows it again; other
 * URLs get an ordinary controller. Both controllers close the activity when they see the back key.
 */
package com.sellevia.nourapp.activities;

import android.app.ProgressDialog;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.MediaController;
import android.widget.VideoView;

import com.sellevia.nourapp.utils.FontUtil;
import com.zna.android.R;

public class AudioFullScreenActivity extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_audio_full_screen);

		final VideoView videoview = findViewById(R.id.audio_view);
		// The dialog is not cancelable, so it stays up until the prepared listener set after the
		// try block dismisses it.
		final ProgressDialog pDialog;
		
		pDialog = new ProgressDialog(this);
		pDialog.setMessage("Buffering...");
		pDialog.setIndeterminate(false);
		pDialog.setCancelable(false);
		pDialog.show();

		try {
			// Any failure in this block, such as absent extras or a null URL, is caught below and
			// only printed, and then no URI is set on the view.
			String url = getIntent().getExtras().getString("aurl");
			Uri video = Uri.parse(url);

			// MediaController
			if (url.endsWith(".mp3")) {
				final MediaController mediacontroller = new MediaController(
						this) {
					@Override
					public void hide() {
						// to prevent disappearance
						show();
					}
					
					// The back key calls finish() and is still passed on to the controller, so a
					// back press that the controller receives also closes the activity.
					@Override  
					public boolean dispatchKeyEvent(KeyEvent event) {  
					   if(event.getKeyCode()==KeyEvent.KEYCODE_BACK){  
					      finish();  
					    }  
					  
					   return super.dispatchKeyEvent(event);  
					}  
				};
				mediacontroller.setAnchorView(videoview);

				videoview.setMediaController(mediacontroller);

				videoview.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

					@Override
					public void onPrepared(MediaPlayer mp) {
						mediacontroller.show();
					}
				});
			} else {
				MediaController mediacontroller = new MediaController(this){
					@Override  
					public boolean dispatchKeyEvent(KeyEvent event) {  
					   if(event.getKeyCode()==KeyEvent.KEYCODE_BACK){  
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
		videoview.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

			@Override
			public void onPrepared(MediaPlayer mp) {
				pDialog.dismiss();
				videoview.start();
			}
		});

		FontUtil.setTypeFace((ViewGroup) getWindow().getDecorView(), this, false);
	}

	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}
}
