/*
 * Full-screen landscape activity that plays the video URL passed in the launching intent, starting
 * at a passed position, and hands the position and playing state back to the caller when it
 * closes. onCreate reads the "selectedURL" and "curpos" extras and calls initStream. initStream
 * points the VideoView at the URL, seeks and starts it, and ties the loading bar and play button
 * to the player's prepare and completion events. The minimize button, a back press and a rotation
 * to portrait each call revertBack before closing, so the caller gets the result.
 */
package com.NORLAVIA.tv;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.VideoView;

public class VideoStreamScreenNewLandscape1 extends Activity {


		private ImageView playButton;
		private VideoView streamPlayer;
		String SrcPath = null;
		private ProgressBar progressBar;

		@Override
		protected void onCreate(Bundle savedInstanceState) 
		{
			super.onCreate(savedInstanceState);		


			// Window features must be requested before setContentView below, otherwise Android
			// throws.
			requestWindowFeature(Window.FEATURE_NO_TITLE); 


			setContentView(R.layout.video_streaming_screen_landscape_layout);

			//get refs to player UI elements
			streamPlayer = (VideoView) findViewById(R.id.video_player);
			playButton = (ImageView) findViewById(R.id.play_button);
			progressBar = (ProgressBar) findViewById(R.id.loadingBar);

			// getExtras() is null when the intent has no extras, so the launcher must always
			// supply them; a missing "curpos" reads as 0 and playback starts from the beginning.
			int SelectedPostion = getIntent().getExtras().getInt("curpos");
			SrcPath = getIntent().getExtras().getString("selectedURL");
			
			findViewById(R.id.minimize).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The result is set before finish so the caller can pick up the position.
					revertBack();
					VideoStreamScreenNewLandscape1.this.finish();

				}
			});
			

			progressBar = (ProgressBar) findViewById(R.id.loadingBar);
			
			initStream(SrcPath,SelectedPostion);


		}
		@Override
		public void onConfigurationChanged(Configuration newConfig) {
			super.onConfigurationChanged(newConfig);

			/*
			 * back to portrait: leave fullscreen and return the playback state
			 */
			switch (getResources().getConfiguration().orientation) {
			case Configuration.ORIENTATION_PORTRAIT:
			{

				getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
				revertBack();
				super.onBackPressed();
			}

			break;
			default:
				break;
			}

		}




		

		/**
		 * Records the current position under "curpos" and pauses the player. "ISPLAYING" is stored
		 * only when the player is playing, so a caller reading it gets false otherwise. The result
		 * code 12345 is what the caller has to match.
		 */
		private void revertBack()
		{
			Bundle mBundle=new Bundle();
			// The position is read before pausing so the stored value is the point playback had
			// reached.
			int mPos=streamPlayer.getCurrentPosition();
			if (streamPlayer.isPlaying()) {
				streamPlayer.pause();
				mBundle.putBoolean("ISPLAYING", true);
			}
			mBundle.putInt("curpos", mPos);
			Intent intent=new Intent();
			intent.putExtras(mBundle);
			setResult(12345,intent);
		}

		/**
		 * Sets the source and attaches a MediaController bound to this activity. The loading bar
		 * is shown here and stays visible until the prepared listener in initStream hides it.
		 */
		private void addMediaPlayer(String SrcPath)
		{

			streamPlayer.setVideoURI(Uri.parse(SrcPath));
			streamPlayer.setMediaController(new MediaController(this));
			streamPlayer.requestFocus();	
			progressBar.setVisibility(View.VISIBLE);

		}
		//initializing movie variables
		private void initStream(String SrcPath,int SelectedPostion)
		{


			if (streamPlayer != null) {
				streamPlayer.pause();
			}
			addMediaPlayer(SrcPath); //pass in the URL of the video to be played
			// The URI was only just set, so the player is not prepared yet; VideoView keeps the
			// seek and start requests and applies them once preparation finishes.
			streamPlayer.seekTo(SelectedPostion);
			streamPlayer.start();
			streamPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					// The play button is shown at the end of playback; only initStream hides it
					// again.
					playButton.setVisibility(ImageView.VISIBLE);
				}
			});

			streamPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() 
			{
				@Override
				public void onPrepared(MediaPlayer mp) {
					progressBar.setVisibility(View.GONE);
						
				}
			});

			playButton.setVisibility(ImageView.INVISIBLE);

		}
		
		@Override
		public void onBackPressed() {
			// Stores the result first, then lets the normal back handling finish the activity.
			revertBack();
			super.onBackPressed(); }

	}
