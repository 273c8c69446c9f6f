/*
 * Shows the selected video's details, plays it, and lists related videos from the same category in
 * an AppCompatActivity. onCreate fills the labels from AppSingleton and starts getVideoDetails,
 * which fetches the media list on a background thread and passes it to setAdapter. A play tap
 * buffers the URL from AppSingleton. Once the video is prepared, the subscription JSON saved in
 * shared preferences is read, and if its status is not "true" a handler callback stops playback
 * after a delay and offers billing through Billingplan. Billingplan writes a successful result
 * back to those preferences. The four AsyncTask subclasses share one progress overlay, which each
 * hides in its post step.
 */
package com.NORLAVIA.tv;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.MediaController;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;
import android.widget.ViewFlipper;

import com.NORLAVIA.tv.controller.AppSingleton;
import com.NORLAVIA.tv.controller.CustomMediaController;
import com.NORLAVIA.tv.controller.CustomSearchAdapterVideoListing;
import com.jpardogo.android.googleprogressbar.library.FoldingCirclesDrawable;
import com.NORLAVIA.tv.controller.PrefManager;
import com.NORLAVIA.tv.controller.Utils;
import com.NORLAVIA.tv.controller.WebServiceClient;
import com.NORLAVIA.tv.modal.GetFavouritesStatusResults;
import com.NORLAVIA.tv.modal.GetMediaListDetials;
import com.NORLAVIA.tv.modal.GetSubscriptionDetaills;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements SearchView.OnQueryTextListener so the toolbar search field can hand submitted queries
 * to this activity.
 */
public class VideoPreviewFragment extends AppCompatActivity implements
		SearchView.OnQueryTextListener{
	View currentView;
	VideoView videoview;
	TextView mTxtTitle, mTxtviews, txtSuggestions, mTxtCategory, txtFavourite,
			mProgressText;
	/**
	 * Both are set in the dedicate dialog's OK handler before AddDedication runs: bparty holds the
	 * typed number and aparty the mobile number from PrefManager. The background task reads them,
	 * so they must be set before execute.
	 */
	String bparty, aparty;
	ImageButton ImgBtnPlay;
	ListView mListSuggestedVideos;
	ProgressBar progressbar;
	ImageView VideoThumbImage;
	/**
	 * Set by setAdapter only when the response has a non-null status. The share popup's item click
	 * reads it.
	 */
	private GetMediaListDetials mVideoDetails;
	RelativeLayout videolayout;
	LinearLayout videoinfolayout, videooptionslayout;
	ProgressDialog pDialog;
	/**
	 * True while the preview-stop callback is pending; that callback resets it to false.
	 */
	boolean isTimer;
	/**
	 * Static and created in onCreate. It carries the preview-stop callback, and onPause and
	 * onBackPressed clear it.
	 */
	private static Handler handler;
	/**
	 * Written by Billingplan on its background thread, then read in its post step and serialized
	 * by setSubscriptionDetails.
	 */
	GetSubscriptionDetaills getsubscriptiondetails;
	public final String USER_DEFAULTS = "_SimuDevice_PREFS_";
	private SharedPreferences prefs;
	/**
	 * Must come from EditSharedPrefs before setSubscriptionDetails uses it; Billingplan gets it at
	 * the start of its background work.
	 */
	private SharedPreferences.Editor prefseditor;
	MediaController controller;
	public ViewFlipper flipper;
	public PopupWindow popupWindow;
	ActionBar actionbar;
	FrameLayout mframeLine1, mframeLine2;
	ImageView btnFull;
	private SearchView mSearchView;
	ProgressBar mProgress;
	RelativeLayout mProgressLayout;
	private Toolbar toolbar;
	ProgressDialog mProgressDialog;
	/**
	 * The menu's first item, kept so onQueryTextSubmit can collapse it.
	 */
	MenuItem item;
	private final Object attachingActivityLock = new Object();
	private boolean syncVariable = false;
	boolean gone = false;

	// ============================================================================================
	// //
	// INIT
	// ============================================================================================
	// //
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video_preview_new);
		AppSingleton.getInstance();
		// Must run before setonClickListeners, because the listeners attach to ImgBtnPlay and
		// txtFavourite, which this lookup assigns.
		initialiseLayout();
		// Must come before getVideoDetails is executed, because execute runs onPreExecute at once
		// on this thread and that shows mProgress, mProgressText and mProgressLayout.
		customProgressBar();
		(new getVideoDetails()).execute();
		setonClickListeners();
		isTimer = false;
		// The prepared callback posts the preview timer here. That callback only fires after a
		// play tap, so the handler already exists by then.
		handler = new Handler();
		// The share popup is built once here and kept in popupWindow.
		popupWindow = popupWindowShare();
		btnFull = (ImageView) findViewById(R.id.maximize);
		// Hidden until a touch reaches onTouchEvent, which shows it for three seconds.
		btnFull.setVisibility(View.INVISIBLE);
		btnFull.bringToFront();
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		// Toolbar's back navigation listener
		if (toolbar != null) {
			// The navigation icon only finishes the activity; it does not go through
			// onBackPressed.
			toolbar.setNavigationIcon(R.drawable.back_icon);
			toolbar.setNavigationOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					finish();
				}
			});
		}

	}

	/**
	 * Looks up the overlay views, gives the bar the folding-circles drawable as its indeterminate
	 * animation, and brings the bar and layout to the front so they draw over the video area.
	 */
	public void customProgressBar() {

		mProgressLayout = (RelativeLayout) findViewById(R.id.google_prog_id);
		mProgress = (ProgressBar) findViewById(R.id.google_progress);
		mProgressText = (TextView) findViewById(R.id.progressText);
		Drawable mfoldCircle = new FoldingCirclesDrawable.Builder(this).build();
		mProgress.setIndeterminateDrawable(mfoldCircle);
		mProgress.bringToFront();
		mProgressText.setVisibility(View.VISIBLE);
		mProgressLayout.bringToFront();
	}

	/**
	 * The play button is shown again because onPause may have stopped playback. The flipper turns
	 * every 5000 ms. initFlipper runs only while the flipper is empty, so resuming does not add
	 * the four ad pages a second time.
	 */
	public void onResume() {

		super.onResume();
		AppSingleton.getInstance();
		ImgBtnPlay.setVisibility(View.VISIBLE);
		flipper = (ViewFlipper) findViewById(R.id.viewFlipper);
		flipper.setFlipInterval(5000);
		flipper.startFlipping();
		if (flipper.getChildCount() == 0)
			initFlipper();
	}

	public void onDestroy() {
		super.onDestroy();

	}

	/**
	 * Removing every pending callback also cancels the preview-stop timer, so a paused preview
	 * cannot raise billingAlert later. Playback is stopped only if it is running.
	 */
	public void onPause() {
		super.onPause();
		if (handler != null)
			handler.removeCallbacksAndMessages(null);
		if (videoview != null) {
			if (videoview.isPlaying()) {
				videoview.stopPlayback();

			}
		}

	}

	/**
	 * Reads the JSON string that setSubscriptionDetails saves under "subscriptiondetails" and
	 * returns whatever Gson builds from it. The prepared callbacks read its status.
	 */
	public GetSubscriptionDetaills getsSubsriptionPrefs() {

		SharedPreferences prefs = getSharedPreferences("TigoApp_prefs",
				MODE_PRIVATE);
		String json;
		Gson gson = new Gson();

		json = prefs.getString("subscriptiondetails", "");
		GetSubscriptionDetaills obj = gson.fromJson(json,
				GetSubscriptionDetaills.class);

		return obj;

	}

	/**
	 * Fills the labels from AppSingleton. A "Live Tv" category, matched case-insensitively, blanks
	 * the view count; otherwise a count of 120 shows as "120 views".
	 */
	private void initialiseLayout() {

		mTxtviews = (TextView) findViewById(R.id.views);
		mTxtTitle = (TextView) findViewById(R.id.title);
		mTxtCategory = (TextView) findViewById(R.id.category);
		txtFavourite = (TextView) findViewById(R.id.txtFavourite);

		if (AppSingleton.getSelectedVideocategy().compareToIgnoreCase(
				"Live Tv") == 0) {
			mTxtviews.setText("");
		} else
			mTxtviews
					.setText(AppSingleton.getSelectedVideoViews() + " views");
		mTxtTitle.setText(AppSingleton.getSelectedVideoName());
		mTxtCategory.setText(AppSingleton.getSelectedVideocategy());

		videoview = (VideoView) findViewById(R.id.videoView1);
		VideoThumbImage = (ImageView) findViewById(R.id.VideoThumbnailImage);
		Log.v("message", "url is " + AppSingleton.getSelectedMediaThumbURL());
		// Picasso loads the thumbnail in the background. It stays visible until the prepared
		// callback hides it.
		Picasso.with(this).load(AppSingleton.getSelectedMediaThumbURL())
				.into(VideoThumbImage);
		VideoThumbImage.setScaleType(ImageView.ScaleType.FIT_XY);
		videolayout = (RelativeLayout) findViewById(R.id.videoLayout);
		videoinfolayout = (LinearLayout) findViewById(R.id.videoInfoLayout);

		// The controller is anchored to controllerAnchor here and anchored again each time a video
		// is prepared.
		controller = new CustomMediaController(this,
				(FrameLayout) findViewById(R.id.controllerAnchor));

		videoview.setMediaController(controller);

		ImgBtnPlay = (ImageButton) findViewById(R.id.play_button);
		progressbar = (ProgressBar) findViewById(R.id.progress_video);

		mListSuggestedVideos = (ListView) findViewById(R.id.listSuggestedvideos);

	}

	/**
	 * The dialog cannot be dismissed by back or an outside tap; only OK (which starts Billingplan)
	 * or No closes it. Any exception from show is caught and ignored, and then no dialog appears.
	 */
	public void billingAlert() {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

		// set dialog message
		alertDialogBuilder
				.setMessage("To continue to enjoy please Click OK!")
				.setCancelable(false)
				.setPositiveButton("OK",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								new Billingplan().execute();

							}
						})
				.setNegativeButton("No", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});

		// create alert dialog
		AlertDialog alertDialog = alertDialogBuilder.create();

		// show it
		try {
			alertDialog.show();
		} catch (Exception e) {
		}
	}

	/**
	 * Opens the same preferences file that getsSubsriptionPrefs and getDeviceId_2 read, and keeps
	 * an editor for setSubscriptionDetails.
	 */
	private void EditSharedPrefs() {
		prefs = getSharedPreferences("TigoApp_prefs", MODE_PRIVATE);
		prefseditor = prefs.edit();
	}

	/**
	 * commit writes synchronously. Because the next prepared callback reads this value, a stored
	 * "true" status stops the preview timer from being armed.
	 */
	private void setSubscriptionDetails() {
		Gson gson = new Gson();
		String json = "";
		json = gson.toJson(getsubscriptiondetails);
		prefseditor.putString("subscriptiondetails", json);
		prefseditor.commit();
	}

	/**
	 * Counterpart of hideVideoContainers; it shows the same three views.
	 */
	public void showVideoContainer() {
		videoinfolayout.setVisibility(View.VISIBLE);
		mListSuggestedVideos.setVisibility(View.VISIBLE);
		mTxtCategory.setVisibility(View.VISIBLE);
	}

	public void hideVideoContainers() {
		videoinfolayout.setVisibility(View.GONE);
		mListSuggestedVideos.setVisibility(View.GONE);
		mTxtCategory.setVisibility(View.GONE);
	}

	/**
	 * A play tap swaps the button for the spinner, and the prepared callback hides the spinner
	 * again.
	 */
	private void setonClickListeners() {

		ImgBtnPlay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ImgBtnPlay.setVisibility(View.INVISIBLE);
				progressbar.setVisibility(View.VISIBLE);
				startBufferingVideo();

			}
		});
		findViewById(R.id.TxtVwdedicate).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						showDedicateAlert();
					}
				});

		txtFavourite.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				new AddFavourites().execute();
			}
		});

		findViewById(R.id.maximize).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						// The position is taken before pausing. It travels to the landscape screen
						// as "curpos", together with the URL as "selectedURL", and then this
						// activity finishes.
						int curpos = videoview.getCurrentPosition();
						videoview.pause();
						Bundle bundle = new Bundle();
						bundle.putInt("curpos", curpos);
						bundle.putString("selectedURL", AppSingleton.getVideoURL());

						Intent intent = new Intent(VideoPreviewFragment.this,
								VideoStreamScreenNewLandscape.class);
						intent.putExtras(bundle);
						startActivityForResult(intent, IConstants.LANSCAPE_REQUEST_CODE);
						finish();
					}
				});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Uses the overload without a position, so playback restarts from the start of the video.
		if (requestCode == IConstants.LANSCAPE_REQUEST_CODE) startBufferingVideo();
	}
	

	/**
	 * Chooses between two request shapes. For "Live Tv" it sends empty parameter name and value;
	 * otherwise it sends "id" set to the selected category id. A failed connection check sets
	 * isNetworkAvailable to false, so the post step shows the connectivity dialog instead of
	 * calling setAdapter.
	 */
	class getVideoDetails extends AsyncTask<Void, Void, Void> {
		WebServiceClient webServiceClient;

		GetMediaListDetials getVideoDetails;
		boolean isNetworkAvailable = true;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showProgressDialogue("", "Loading..");

		}

		@Override
		protected Void doInBackground(Void... params) {
			webServiceClient = new WebServiceClient(VideoPreviewFragment.this);
			// The connection check happens on the background thread, when the WebServiceClient is
			// constructed.
			if (webServiceClient._connectionOK) {
				if (AppSingleton.getSelectedVideocategy()
						.compareToIgnoreCase("Live Tv") == 0) {

					getVideoDetails = (GetMediaListDetials) webServiceClient
							.getMediaDetailsCache(GetMediaListDetials.class,
									"http://media.example/partner/app/category.php?action=category",
									"", "");

				} else {
					String cate = "";

					cate = AppSingleton.getIdslectedCatagory();

					getVideoDetails = (GetMediaListDetials) webServiceClient
							.getMediaDetailsCache(GetMediaListDetials.class,
									"http://media.example/partner/app/category.php?action=category",
									"id", cate);

				}
			}

			else {
				isNetworkAvailable = false;
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if (isNetworkAvailable) {

				setAdapter(getVideoDetails);

			} else {
				Utils.show_NotAvailanbleDialogue(
						"Please Check your Internet Connectivity!",
						VideoPreviewFragment.this);
			}
			// The overlay is hidden on every path, whether or not the list loaded.
			mProgress.setVisibility(View.INVISIBLE);
			mProgressText.setVisibility(View.INVISIBLE);
			mProgressLayout.setVisibility(View.INVISIBLE);
		}

	}

	/**
	 * A null response shows "Unable to get Response", and a response without a status shows the
	 * error dialog. Otherwise the response is stored and the adapter gets the twelve lists of its
	 * status. Any exception while building the adapter ends in the same error dialog.
	 */
	public void setAdapter(GetMediaListDetials getMediaListDetials) {
		try {

			if (getMediaListDetials == null) {
				Utils.show_NotAvailanbleDialogue("Unable to get Response",
						VideoPreviewFragment.this);
				return;
			}
			if (getMediaListDetials.getStatus() != null) {
				mVideoDetails = getMediaListDetials;
				CustomSearchAdapterVideoListing customsearchadapter = new CustomSearchAdapterVideoListing(
						VideoPreviewFragment.this, getMediaListDetials
								.getStatus().getAllmedia_Titles(),
						getMediaListDetials.getStatus().getAllTimesViewed(),
						getMediaListDetials.getStatus()
								.getAllVideoCategories(), getMediaListDetials
								.getStatus().getThubnailURL(),
						getMediaListDetials.getStatus().getAllVideoURLs(),
						getMediaListDetials.getStatus().getAllmykey(),
						getMediaListDetials.getStatus().getAllvideoFlvFileName(),
						getMediaListDetials.getStatus().getAllmedia_ids(),
						getMediaListDetials.getStatus().getVideoImageURL(),
						getMediaListDetials.getStatus().getAllCategory_ids(),
						getMediaListDetials.getStatus().getAllmediaduration(),
						getMediaListDetials.getStatus().getAllmedia_Uploads());
				mListSuggestedVideos.setAdapter(customsearchadapter);
				videoinfolayout.setVisibility(View.VISIBLE);
				videolayout.setVisibility(View.VISIBLE);
				
			} else {
				Utils.show_NotAvailanbleDialogue(
						"An error occured while getting data for your request! Please try again!",
						VideoPreviewFragment.this);
			}
		} catch (Exception e) {
			Utils.show_NotAvailanbleDialogue(
					"An error occured while getting data for your request! Please try again!",
					VideoPreviewFragment.this);
		}

	}

	/**
	 * Parse or URI errors are only logged. The prepared callback arrives later on the main thread,
	 * so registering it after setVideoURI still catches it.
	 */
	private void startBufferingVideo() {
		try {

			Log.v("message", "" + AppSingleton.getVideoURL());
			Uri video = Uri.parse(AppSingleton.getVideoURL());

			videoview.setVideoURI(video);
		} catch (Exception e) {
			Log.e("Error", e.getMessage());
			e.printStackTrace();
		}

		videoview
				.setOnPreparedListener(new android.media.MediaPlayer.OnPreparedListener() {

					@Override
					public void onPrepared(MediaPlayer mp) {
						progressbar.setVisibility(View.INVISIBLE);
						videoview.start();
						findViewById(R.id.VideoThumbnailImage).setVisibility(
								View.INVISIBLE);

						FrameLayout controllerAnchor = (FrameLayout) findViewById(R.id.controllerAnchor);
						controller.setAnchorView(controllerAnchor);

						// The labels are refreshed here because listItemClicked may have changed
						// the selection in AppSingleton since onCreate.
						if (AppSingleton.getSelectedVideocategy()
								.compareToIgnoreCase("Live Tv") == 0) {
							mTxtviews.setText("");
						} else
							mTxtviews.setText(AppSingleton
									.getSelectedVideoViews() + " views");
						mTxtTitle.setText(AppSingleton.getSelectedVideoName());
						mTxtCategory.setText(AppSingleton
								.getSelectedVideocategy());

						GetSubscriptionDetaills getsuscription = getsSubsriptionPrefs();

						// Without an active subscription playback stops after a preview and billing is offered
						if (!getsuscription.getStatus().equalsIgnoreCase("true")) {
							// Clearing first keeps only one stop timer pending when the video is
							// prepared again.
							handler.removeCallbacksAndMessages(null);

							isTimer = true;

							// With a 20000 ms delay the preview runs about 20 seconds before
							// playback stops, the play button returns and the billing dialog
							// appears.
							handler.postDelayed(new Runnable() {
								public void run() {
									videoview.stopPlayback();
									ImgBtnPlay.setVisibility(View.VISIBLE);
									isTimer = false;
									billingAlert();
								}
							}, 20000);
						}

					}
				});
	}

	/**
	 * Same flow as the version without arguments, but it seeks to curpos before the video is
	 * prepared, and the stop timer is posted with a 25 ms delay.
	 */
	private void startBufferingVideo(int curpos) {
		try {

			Log.v("message", "" + AppSingleton.getVideoURL());
			Uri video = Uri.parse(AppSingleton.getVideoURL());

			videoview.setVideoURI(video);
			videoview.seekTo(curpos);
		} catch (Exception e) {
			Log.e("Error", e.getMessage());
			e.printStackTrace();
		}

		videoview
				.setOnPreparedListener(new android.media.MediaPlayer.OnPreparedListener() {

					@Override
					public void onPrepared(MediaPlayer mp) {
						progressbar.setVisibility(View.INVISIBLE);
						videoview.start();
						findViewById(R.id.VideoThumbnailImage).setVisibility(
								View.INVISIBLE);

						FrameLayout controllerAnchor = (FrameLayout) findViewById(R.id.controllerAnchor);
						controller.setAnchorView(controllerAnchor);

						if (AppSingleton.getSelectedVideocategy()
								.compareToIgnoreCase("Live Tv") == 0) {
							mTxtviews.setText("");
						} else
							mTxtviews.setText(AppSingleton
									.getSelectedVideoViews() + " views");
						mTxtTitle.setText(AppSingleton.getSelectedVideoName());
						mTxtCategory.setText(AppSingleton
								.getSelectedVideocategy());

						GetSubscriptionDetaills getsuscription = getsSubsriptionPrefs();

						if (!getsuscription.getStatus().equalsIgnoreCase("true")) {
							handler.removeCallbacksAndMessages(null);

							isTimer = true;

							handler.postDelayed(new Runnable() {
								public void run() {
									videoview.stopPlayback();
									ImgBtnPlay.setVisibility(View.VISIBLE);
									isTimer = false;
									billingAlert();
								}
							}, 25);
						}

					}
				});
	}

	/**
	 * Stops whatever is playing and buffers the URL that AppSingleton holds at this moment, so the
	 * selection stored there decides what plays.
	 */
	public void listItemClicked() {
		ImgBtnPlay.setVisibility(View.INVISIBLE);
		progressbar.setVisibility(View.VISIBLE);
		videoview.stopPlayback();
		startBufferingVideo();
	}

	/**
	 * The dialog cannot be dismissed without a button. If the field is empty, OK only shows a
	 * toast and no request is sent.
	 */
	public void showDedicateAlert() {

		LayoutInflater li = LayoutInflater.from(this);
		View promptsView = li.inflate(R.layout.prompt_bparty, null);

		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

		alertDialogBuilder.setView(promptsView);

		final EditText userInput = (EditText) promptsView
				.findViewById(R.id.editTextDialogUserInput);

		// set dialog message
		alertDialogBuilder
				.setCancelable(false)
				.setPositiveButton("OK",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								// get user input and set it to result
								// edit text
								bparty = userInput.getText().toString();
								aparty = new PrefManager(VideoPreviewFragment.this).getMobileNumber();
								if (userInput.getText().length() != 0) {
									new AddDedication().execute();
								} else {
									Toast.makeText(getApplicationContext(),
											"Please enter number",
											Toast.LENGTH_LONG).show();
								}

							}
						})
				.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});

		// create alert dialog
		AlertDialog alertDialog = alertDialogBuilder.create();

		// show it
		try {
			alertDialog.show();
		} catch (Exception e) {
		}
	}

	/**
	 * Sends the device id, both numbers, the media id, and the category and name with each space
	 * replaced by "%20", so "Live Tv" becomes "Live%20Tv".
	 */
	class AddDedication extends AsyncTask<Void, Void, Void> {
		WebServiceClient webServiceClient;

		GetFavouritesStatusResults postresults;
		boolean isNetworkAvailable = true;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showProgressDialogue("", "Processing..");

		}

		@Override
		protected Void doInBackground(Void... params) {

			webServiceClient = new WebServiceClient(VideoPreviewFragment.this);
			if (webServiceClient._connectionOK) {

				postresults = (GetFavouritesStatusResults) webServiceClient
						.dedicateVideo(GetFavouritesStatusResults.class,
								getDeviceId_2(), aparty, bparty,
								AppSingleton.getSelectedMediaId(),
								AppSingleton.getSelectedVideocategy().replace(
										" ", "%20"), AppSingleton
										.getSelectedVideoName().replace(" ",
												"%20"));
				Log.v("message", "" + postresults);

			} else {
				isNetworkAvailable = false;
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			try {
				if (isNetworkAvailable) {
					// A "true" status shows the server's message. Any other status shows "Video
					// not dedicated", and so does any exception in this block, including a missing
					// result.
					if (postresults.getStatus().equalsIgnoreCase("true")) {
						Toast.makeText(VideoPreviewFragment.this,
								"" + postresults.getMsg(), Toast.LENGTH_LONG)
								.show();
					} else {
						Toast.makeText(VideoPreviewFragment.this,
								"Video not dedicated", Toast.LENGTH_LONG)
								.show();
					}

				} else {
					Utils.show_NotAvailanbleDialogue(
							"Please Check your Internet Connectivity!",
							VideoPreviewFragment.this);
				}
			} catch (Exception e) {
				Toast.makeText(VideoPreviewFragment.this,
						"Video not dedicated", Toast.LENGTH_LONG).show();

			}
			mProgress.setVisibility(View.INVISIBLE);
			mProgressText.setVisibility(View.INVISIBLE);
			mProgressLayout.setVisibility(View.INVISIBLE);
		}

	}

	/**
	 * Returns the stored "DeviceId", or an empty string when none is stored.
	 */
	public String getDeviceId_2() {
		SharedPreferences prefs = getSharedPreferences("TigoApp_prefs",
				MODE_PRIVATE);
		String restoredText = prefs.getString("DeviceId", "");
		return restoredText;
	}

	/**
	 * title and message do not reach the views; the overlay shows whatever text mProgressText
	 * already holds.
	 */
	private void showProgressDialogue(String title, String message) {

		mProgress.setVisibility(View.VISIBLE);
		mProgressText.setVisibility(View.VISIBLE);
		mProgressLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * While the charge request runs, the video, the suggestion list, the play button and the
	 * maximize button are disabled or hidden; the post step restores them.
	 */
	class Billingplan extends AsyncTask<Void, Void, Void> {
		WebServiceClient webserviceClient;
		boolean isNetworkAvailable = true, isAsyncRunSuccess = true;
		String number;
		/**
		 * Built when the task is created on the main thread, which happens when the billing
		 * dialog's OK is tapped.
		 */
		PrefManager prefManager = new PrefManager(VideoPreviewFragment.this);

		protected void onPreExecute() {
			super.onPreExecute();

			mProgress.setVisibility(View.VISIBLE);
			mProgressLayout.setVisibility(View.VISIBLE);
			mProgressText.setVisibility(View.VISIBLE);
			// This text stays after the task ends, so later overlays from showProgressDialogue
			// also show "Processing".
			mProgressText.setText("Processing");
			mProgress.bringToFront();
			mProgressText.bringToFront();
			mProgressLayout.bringToFront();
			videoview.setEnabled(false);
			ImgBtnPlay.setVisibility(View.INVISIBLE);
			mListSuggestedVideos.setClickable(false);
			mListSuggestedVideos.setEnabled(false);
			findViewById(R.id.maximize).setVisibility(View.INVISIBLE);

		}

		@Override
		protected Void doInBackground(Void... params) {
			// Gets the editor that setSubscriptionDetails uses in onPostExecute.
			EditSharedPrefs();

			webserviceClient = new WebServiceClient(VideoPreviewFragment.this);

			try {
				// If reading the number throws, an empty number is sent instead.
				number = prefManager.getMobileNumber();
			} catch (Exception e) {
				number = "";
			}

			if (webserviceClient._connectionOK) {

				try {
					getsubscriptiondetails = (GetSubscriptionDetaills) webserviceClient
							.InitCharging(GetSubscriptionDetaills.class,
									getDeviceId_2(), number);

				} catch (Exception e) {
					Log.v("SimuTv", "" + e);
					// A thrown charge request marks the run as failed, and the post step then
					// shows the retry toast.
					isAsyncRunSuccess = false;
				}
			} else {
				isNetworkAvailable = false;
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if (isNetworkAvailable) {
				if (isAsyncRunSuccess) {
					// Only a "true" status is persisted; every other status just shows the failure
					// toast and leaves the stored subscription unchanged.
					if (getsubscriptiondetails.getStatus().equalsIgnoreCase(
							"true")) {
						setSubscriptionDetails();
					} else {
						Toast.makeText(VideoPreviewFragment.this,
								"Fail to processs your billing request.",
								Toast.LENGTH_LONG).show();
					}
				} else {
					Toast.makeText(VideoPreviewFragment.this,
							"There is some problem ! Please try Again",
							Toast.LENGTH_LONG).show();
				}
			} else {
				Utils.show_NotAvailanbleDialogue(
						"Please Check your Internet Connectivity!",
						VideoPreviewFragment.this);
			}
			mProgress.setVisibility(View.INVISIBLE);
			mProgressText.setVisibility(View.INVISIBLE);
			mProgressLayout.setVisibility(View.INVISIBLE);
			ImgBtnPlay.setVisibility(View.VISIBLE);
			videoview.setEnabled(true);
			mListSuggestedVideos.setEnabled(true);
			mListSuggestedVideos.setClickable(true);
			findViewById(R.id.maximize).setVisibility(View.VISIBLE);
		}

	}

	
	/**
	 * Builds a popup with a list holding the single entry "Share". Width is 150 pixels and height
	 * wraps the list.
	 */
	public PopupWindow popupWindowShare() {

		final List<String> popList = new ArrayList<String>();
		popList.add("Share");

		String[] popUpContents = new String[popList.size()];
		popList.toArray(popUpContents);
		// initialize a pop up window type
		PopupWindow popupWindow = new PopupWindow(this);

		// the drop down list is a list view
		ListView listViewShare = new ListView(this);

		// set our adapter and pass our pop up window contents
		listViewShare.setAdapter(popUpAdapter(popUpContents));
		// set the item click listener
		listViewShare.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Needs mVideoDetails, which setAdapter sets only after a response with a status
				// has arrived.
				String selectedItem = mVideoDetails.getStatus()
						.getAllmedia_Titles().get(position);
				showDedicateAlert();

			}
		});

		// some other visual settings
		popupWindow.setFocusable(true);
		popupWindow.setWidth(150);
		popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

		// set the list view as pop up window content
		popupWindow.setContentView(listViewShare);

		return popupWindow;
	}

	// the pop up window adapter
	private ArrayAdapter<String> popUpAdapter(final String popArray[]) {
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1, popArray) {

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// setting the tag and text for every item in the list
				String item = getItem(position);

				// visual settings for the list item
				TextView listItem = new TextView(VideoPreviewFragment.this);

				listItem.setText(item);
				listItem.setTag(position);
				listItem.setTextSize(14);
				listItem.setPadding(10, 10, 10, 10);
				listItem.setTextColor(Color.WHITE);

				return listItem;
			}
		};

		return adapter;
	}

	/**
	 * Inflates the same layout four times, loads a fixed ad image into each with Picasso, and adds
	 * them in order. onResume's flipping then cycles through them every five seconds.
	 */
	public void initFlipper() {

		View convertview = LayoutInflater.from(VideoPreviewFragment.this)
				.inflate(R.layout.inflateview, null);
		ImageView image = (ImageView) convertview
				.findViewById(R.id.VideoThumbnailImage);
		image.setScaleType(ImageView.ScaleType.FIT_XY);
		Picasso.with(this).load("http://media.example/ads/ad_1.png").into(image);
		flipper.addView(convertview);
		convertview = LayoutInflater.from(VideoPreviewFragment.this).inflate(
				R.layout.inflateview, null);
		ImageView image1 = (ImageView) convertview
				.findViewById(R.id.VideoThumbnailImage);
		image1.setScaleType(ImageView.ScaleType.FIT_XY);
		Picasso.with(this).load("http://media.example/ads/ad_2.png").into(image1);
		flipper.addView(convertview);
		convertview = LayoutInflater.from(VideoPreviewFragment.this).inflate(
				R.layout.inflateview, null);
		ImageView image2 = (ImageView) convertview
				.findViewById(R.id.VideoThumbnailImage);
		image2.setScaleType(ImageView.ScaleType.FIT_XY);
		Picasso.with(this).load("http://media.example/ads/ad_1_1.png").into(image2);
		flipper.addView(convertview);
		convertview = LayoutInflater.from(VideoPreviewFragment.this).inflate(
				R.layout.inflateview, null);
		ImageView image3 = (ImageView) convertview
				.findViewById(R.id.VideoThumbnailImage);
		image3.setScaleType(ImageView.ScaleType.FIT_XY);
		Picasso.with(this).load("http://media.example/ads/ad_2_2.png").into(image3);
		flipper.addView(convertview);

	}

	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		super.onCreateOptionsMenu(menu);
		// Inflate the Views XML file
		getMenuInflater().inflate(R.menu.main, menu);

		// Locate the MenuItem that holds the value of the SearchView
		MenuItem searchItem = menu.findItem(R.id.action_search);

		// Get the Views associated with the SearchView
		// in the Menu and store as a SearchView
		mSearchView = (SearchView) searchItem.getActionView();

		mSearchView.setQueryHint("Search For Videos");
		// Integer.MAX_VALUE removes the width cap, so the expanded field can span the toolbar.
		mSearchView.setMaxWidth(Integer.MAX_VALUE);
		EditText searchEditText = (EditText) mSearchView
				.findViewById(R.id.search_src_text);
		searchEditText.setTextColor(getResources().getColor(R.color.black));
		searchEditText.setHintTextColor(getResources()
				.getColor(R.color.app_color));
		searchEditText.setTextSize(16);
		// Call the method for the SearchView
		setupSearchView(searchItem);

		item = menu.getItem(0);

		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Returns false, so setupSearchView takes the collapsible branch; subclasses can override it.
	 */
	protected boolean isAlwaysExpanded() {
		return false;
	}

	/**
	 * When the field is not always expanded, the item shows only if there is room and collapses
	 * into its icon. This activity then receives the query events.
	 */
	private void setupSearchView(MenuItem searchItem) {

		if (isAlwaysExpanded()) {
			mSearchView.setIconifiedByDefault(false);
		} else {
			searchItem.setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_IF_ROOM
					| MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
		}

		mSearchView.setOnQueryTextListener(this);
	}

	/**
	 * Returning false leaves text changes to the SearchView's default handling.
	 */
	public boolean onQueryTextChange(String newText) {
		return false;
	}

	/**
	 * The query goes into AppSingleton so that SearchResultsActivity can read it. Returning false
	 * lets the SearchView also apply its default submit handling.
	 */
	@Override
	public boolean onQueryTextSubmit(String query) {
		if(item != null) item.collapseActionView();
		 AppSingleton.setSearchquery(query);
		 Intent intent = new Intent(this, SearchResultsActivity.class);
		startActivity(intent);
		return false;
	}

	

	

	@Override 
	public boolean onOptionsItemSelected(MenuItem item) {
	    boolean result;
	    switch (item.getItemId()) {

	        // The toolbar's home button goes through onBackPressed, so it also clears the handler
	        // and stops playback.
	        case android.R.id.home:
	            onBackPressed();
	            result = true;
	            break;
	        default:
	            result = super.onOptionsItemSelected(item);
	    }
	    return result;
	}

	/**
	 * Clears the preview timer and stops playback, as onPause does, before finishing.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();

		if (handler != null)
			handler.removeCallbacksAndMessages(null);
		if (videoview != null) {
			if (videoview.isPlaying()) {
				videoview.stopPlayback();
			}
		}

		finish();

	}

	/**
	 * Called only for touches that no child view consumed. A touch down shows the maximize button
	 * and hides it 3000 ms later, using a new Handler rather than the shared one, so onPause does
	 * not cancel that hide.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {

		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			System.out.println("Touch Down X:" + event.getX() + " Y:"
					+ event.getY());
			btnFull.setVisibility(View.VISIBLE);
			btnFull.bringToFront();

			new Handler().postDelayed(new Runnable() {
				public void run() {
					btnFull.setVisibility(View.GONE);
				}
			}, 3000);
		}

		if (event.getAction() == MotionEvent.ACTION_UP) {
			System.out.println("Touch Up X:" + event.getX() + " Y:"
					+ event.getY());
		}

		return super.onTouchEvent(event);
	}

	/**
	 * Sends the device id, a "true" flag, and the selected media's id, views and key, plus the
	 * file name, category and title with spaces replaced by "%20". A "true" reply shows a success
	 * toast; any other status or exception shows the failure toast.
	 */
	class AddFavourites extends AsyncTask<Void, Void, Void> {
		WebServiceClient webServiceClient;

		GetFavouritesStatusResults postresults;
		boolean isNetworkAvailable = true, isAsyncRunSuccess = true;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showProgressDialogue("", "Processing..");

		}

		@Override
		protected Void doInBackground(Void... params) {

			webServiceClient = new WebServiceClient(VideoPreviewFragment.this);
			if (webServiceClient._connectionOK) {

				postresults = (GetFavouritesStatusResults) webServiceClient
						.AddFavourites(
								GetFavouritesStatusResults.class,
								getDeviceId_2(),
								"true",
								AppSingleton.getSelectedMediaId(),
								AppSingleton.getSelectedVideoViews(),
								AppSingleton.getSelectedKey(),
								AppSingleton.getSelectedFlvname().replace(" ",
										"%20"),
								AppSingleton.getSelectedVideocategy().replace(
										" ", "%20"),
								AppSingleton.getSelectedVideoName().replace(
										" ", "%20"));

			} else {
				isNetworkAvailable = false;
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			super.onPostExecute(result);
			try {
				if (isNetworkAvailable) {
					if (postresults.getStatus().equalsIgnoreCase("true")) {
						Toast.makeText(VideoPreviewFragment.this,
								"Video has been added to favourites",
								Toast.LENGTH_LONG).show();
					} else {
						Toast.makeText(VideoPreviewFragment.this,
								"Video not added to favourites",
								Toast.LENGTH_LONG).show();
					}

				} else {
					Utils.show_NotAvailanbleDialogue(
							"Please Check your Internet Connectivity!",
							VideoPreviewFragment.this);
				}
			} catch (Exception e) {
				Toast.makeText(VideoPreviewFragment.this,
						"Video not added to favourites", Toast.LENGTH_LONG)
						.show();

			}
			// The overlay is hidden whatever the outcome.
			mProgress.setVisibility(View.INVISIBLE);
			mProgressLayout.setVisibility(View.INVISIBLE);
			mProgressText.setVisibility(View.INVISIBLE);
		}

	}

	

	
}
