/*
 * Plays a video stream in a `VideoView`, starting at the offset and URL passed in the launching
 * intent's extras. When the user minimizes, presses back or rotates to portrait, `revertBack`
 * pauses playback and reopens `VideoPreviewFragment` with the current position. Once the stream is
 * prepared, subscription details stored as JSON in shared preferences are checked. If their status
 * is not "true", a 20-second timer stops playback and offers billing. Accepting runs
 * `Billingplan`, which requests charging with the stored device id and mobile number. On success
 * it saves the returned details, so later plays skip the timer, and lets the play button restart
 * the stream.
 */
package com.NORLAVIA.tv;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.Toast;
import android.widget.VideoView;

import com.NORLAVIA.tv.controller.PrefManager;
import com.NORLAVIA.tv.controller.Utils;
import com.NORLAVIA.tv.controller.WebServiceClient;
import com.NORLAVIA.tv.modal.GetSubscriptionDetaills;
import com.google.gson.Gson;

public class VideoStreamScreenNewLandscape extends Activity{

	private VideoView streamPlayer;
	private ProgressBar progressBar;
	/**
	 * Static, so every instance posts to and clears the same handler.
	 */
	private static Handler handler;
	String SrcPath = null;
	private ImageView playButton;
	/**
	 * Holds the start offset from the intent and is not updated during playback. For example, a
	 * stream launched at 30000 ms always restarts at 30000 ms from the play button.
	 */
	int position ;
	GetSubscriptionDetaills getsubscriptiondetails;
	/**
	 * True while the preview timer is pending, and false after it fires.
	 */
	boolean isTimer;
	/**
	 * `prefs` and `prefseditor` stay null until `EditSharedPrefs` runs inside `Billingplan`.
	 */
	private SharedPreferences prefs;
	private SharedPreferences.Editor prefseditor;



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.video_streaming_screen_landscape_layout);
		this.isTimer = false;
		handler = new Handler();

		this.streamPlayer = (VideoView) findViewById(R.id.video_player);
		this.playButton = (ImageView) findViewById(R.id.play_button);
		this.progressBar = (ProgressBar) findViewById(R.id.loadingBar);
		
		
		position= getIntent().getExtras().getInt("curpos");
		SrcPath = getIntent().getExtras().getString("selectedURL");
		
		findViewById(R.id.minimize).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				revertBack();
				VideoStreamScreenNewLandscape.this.finish();
				
			}
		});
		
		progressBar = (ProgressBar) findViewById(R.id.loadingBar);
		initStream(SrcPath,position);


	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		final int orientation = getResources().getConfiguration().orientation;
		switch (orientation)
		{
		case Configuration.ORIENTATION_LANDSCAPE:

			break;

		case Configuration.ORIENTATION_PORTRAIT:
			
			// Leaves full screen and hands the position back to the preview screen before closing.
			this.getWindow().clearFlags(
					WindowManager.LayoutParams.FLAG_FULLSCREEN);

			revertBack();

			// Calls the superclass directly, skipping this class's `onBackPressed`, so
			// `revertBack` does not run a second time.
			super.onBackPressed();
			break;

		}

	}

	private void revertBack()
	{
		Bundle bundle= new Bundle();
		// The position is read before pausing and is in milliseconds. `ISPLAYING` is added only
		// when the video was playing, so its absence means the video was paused.
		int position = streamPlayer.getCurrentPosition(); 
		if(streamPlayer.isPlaying())
		{
			streamPlayer.pause();
			bundle.putBoolean("ISPLAYING", true);
		}
		bundle.putInt("curpos", position);
		Intent intent= new Intent(this,VideoPreviewFragment.class);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	private void addMediaPlayer(String mediaURL) {
		this.streamPlayer.setVideoURI(Uri.parse(mediaURL));

		this.streamPlayer.setMediaController(new MediaController(this));
		this.streamPlayer.requestFocus();
		// The progress bar stays visible until `onPrepared` hides it.
		progressBar.setVisibility(View.VISIBLE);

	}
	private void initStream(String mediaURL,int position) {

		if(streamPlayer != null){
			streamPlayer.pause();
		}
		
		addMediaPlayer(mediaURL);
		// `VideoView` holds the seek and start requests until the new URI is prepared.
		this.streamPlayer.seekTo(position);
		this.streamPlayer.start();

		this.streamPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

			public void onCompletion(MediaPlayer arg0) {
				playButton.setVisibility(View.VISIBLE);
			}
		});
		this.streamPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

			@Override
			public void onPrepared(MediaPlayer mp) {
				progressBar.setVisibility(View.GONE);
				// Reads the subscription saved by an earlier successful `Billingplan` run.
				GetSubscriptionDetaills details = getsSubsriptionPrefs();
				if(!details.getStatus().equalsIgnoreCase("true"))
				{
					// Clears any earlier timer first, so replaying the stream never leaves two
					// timers pending.
					handler.removeCallbacksAndMessages(null);
					isTimer=true;
					// Without a subscription whose status is "true", playback stops 20000 ms (20
					// seconds) after the stream is prepared.
					handler.postDelayed(new Runnable() {
						public void run() {
							streamPlayer.stopPlayback();
							playButton.setVisibility(View.VISIBLE);
							isTimer=false;
							billingAlert();
						}
					}, 20000);

				}

			}

		});
		playButton.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onBackPressed() {

		this.revertBack();
		super.onBackPressed();
	}

	
	public void billingAlert() {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
		// The dialog is not cancelable, so it closes only through OK or No.
		alertDialogBuilder
		// set dialog message
		.setMessage("To continue to enjoy please Click OK!")
		.setCancelable(false)
		.setPositiveButton("OK",new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,int id) {
				new Billingplan().execute();
			}
		})
		.setNegativeButton("No",new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,int id) {
				dialog.cancel();
				playButton.setVisibility(View.VISIBLE);
				playButton.bringToFront();
				// After declining, the play button replays the preview from the original
				// `position`.
				playButton.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						initStream(SrcPath,position);
					}
				});
			}
		});
		AlertDialog alertDialog = alertDialogBuilder.create();
		// Any exception from `show` is caught, and in that case no alert appears.
		try {

			alertDialog.show();
		} catch (final Exception e) {
		}
	}

	// Shared Preferences

	public String getDeviceId_2() {
		// Returns the stored "DeviceId", or an empty string if none is saved.
		return getSharedPreferences(
				"TigoApp_prefs",
				android.content.Context.MODE_PRIVATE).getString(
						"DeviceId", "");
	}

	/**
	 * Requests charging for this device and number in the background. It shows `progressBar` until
	 * the outcome is known.
	 */
	class Billingplan extends AsyncTask<Void, Void, Void> {
		String number;

		boolean isNetworkAvailable = true;
		boolean isAsyncRunSuccess = true;
		WebServiceClient webserviceClient;
		PrefManager prefManager = new PrefManager(VideoStreamScreenNewLandscape.this);

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			VideoStreamScreenNewLandscape.this.progressBar
			.setVisibility(View.VISIBLE);
		}

		@Override
		protected Void doInBackground(Void... arg0) {

			// Runs before the request so that `prefseditor` exists when `onPostExecute` calls
			// `setSubscriptionDetails`.
			EditSharedPrefs();
			webserviceClient = new WebServiceClient(VideoStreamScreenNewLandscape.this);
			try {
				// If reading the number throws, an empty number is sent instead.
				this.number = prefManager.getMobileNumber();
			} catch (Exception e) {
               this.number="";
			}
			if (webserviceClient._connectionOK) {
				try {
					VideoStreamScreenNewLandscape.this.getsubscriptiondetails = (GetSubscriptionDetaills) webserviceClient.InitCharging(
							GetSubscriptionDetaills.class, VideoStreamScreenNewLandscape.this.getDeviceId_2(), this.number);

				} catch (Exception e) {
					Log.v("SimuTv", "" + e);
					// Marks the run as failed, so `onPostExecute` shows the retry toast instead of
					// reading the result.
					this.isAsyncRunSuccess = false;

				}

			} else {
				this.isNetworkAvailable = false;

			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			if (this.isNetworkAvailable) {

				if (isAsyncRunSuccess) {

					// Success
					if(getsubscriptiondetails.getStatus().equalsIgnoreCase("true"))
					{	
						// Only a status of "true" is saved. Any other status shows no message, and
						// only the progress bar is hidden.
						setSubscriptionDetails();
						Toast.makeText(VideoStreamScreenNewLandscape.this.getApplicationContext(), "You are succesfully subscribed", Toast.LENGTH_LONG).show();

						playButton.setVisibility(View.VISIBLE);

						playButton.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View view) {
								
								initStream(SrcPath,position);
							}
						});

					}
				}else{
						Toast.makeText(VideoStreamScreenNewLandscape.this, "There is some problem ! Please try Again", Toast.LENGTH_LONG).show();

					}
				} else {
					Utils.show_NotAvailanbleDialogue("Please Check your Internet Connectivity!", VideoStreamScreenNewLandscape.this);
				}
				// Runs after every outcome, including the no-network dialog.
				VideoStreamScreenNewLandscape.this.progressBar
				.setVisibility(View.INVISIBLE);
			}

	}

	/**
	 * Stores the whole response as JSON under "subscriptiondetails" for `getsSubsriptionPrefs` to
	 * read back.
	 */
	private void setSubscriptionDetails() {

		Gson gson = new Gson();
		String json = gson.toJson(this.getsubscriptiondetails);
		prefseditor.putString("subscriptiondetails", json);
		prefseditor.commit();

	}

	private void EditSharedPrefs() {
		this.prefs = getSharedPreferences("TigoApp_prefs",
				Context.MODE_PRIVATE);
		this.prefseditor = prefs.edit();
	}

	/**
	 * Reads the saved JSON, with an empty default, and converts it back with Gson.
	 */
	public GetSubscriptionDetaills getsSubsriptionPrefs() {

		SharedPreferences prefs = this.getSharedPreferences("TigoApp_prefs",
				Context.MODE_PRIVATE);
		Gson gson = new Gson();
		String json = prefs.getString("subscriptiondetails", "");
		GetSubscriptionDetaills obj = gson.fromJson(json, GetSubscriptionDetaills.class);
		return obj;
	}




}
