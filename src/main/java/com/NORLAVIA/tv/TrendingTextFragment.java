/*
 * Shows a list of trending text news items fetched from a web service, with a rotating banner of
 * four remote images, and a flow for dedicating the selected video to another phone number.
 * onCreateView wires the views and starts getVideoDetails. That task's result goes to setAdapter,
 * which hands it to CustomNewsAdapter and also keeps it in mVideoDetails for the share popup. The
 * popup's only entry opens showDedicateAlert, which stores the typed and stored numbers in bparty
 * and aparty before AddDedication posts them. Both background tasks show and hide the same inline
 * progress bar and label that customProgressBar sets up.
 */
package com.NORLAVIA.tv;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.NORLAVIA.tv.controller.AppSingleton;
import com.NORLAVIA.tv.controller.CustomNewsAdapter;
import com.jpardogo.android.googleprogressbar.library.FoldingCirclesDrawable;
import com.NORLAVIA.tv.controller.PrefManager;
import com.NORLAVIA.tv.controller.Utils;
import com.NORLAVIA.tv.controller.WebServiceClient;
import com.NORLAVIA.tv.modal.GetFavouritesStatusResults;
import com.NORLAVIA.tv.modal.GetTextContentArrayDetails;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class TrendingTextFragment extends Fragment {
	ProgressBar mProgress;
	TextView mProgressText;
	ViewFlipper flipper;
	/**
	 * Last feed passed to setAdapter; the share popup reads titles from it by row position, so it
	 * is null until the first load succeeds.
	 */
	private GetTextContentArrayDetails mVideoDetails;
	private ListView mListVwVideos;
	ViewGroup rootView;
	ProgressDialog mProgressDialog;
	/**
	 * bparty is the number typed in the dedication dialog and aparty the user's stored mobile
	 * number; both are set when OK is pressed and read by AddDedication on its background thread.
	 */
	String bparty, aparty;
	Activity mContext;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The activity is kept for the life of the view; all dialogs, toasts, preferences and web
		// calls below use it.
		mContext = getActivity();
		rootView = (ViewGroup) inflater.inflate(
				R.layout.activity_news_layout, container, false);
		super.onCreate(savedInstanceState);
		mListVwVideos = (ListView) rootView.findViewById(R.id.listVideos);
		// Must run before the task starts: execute calls onPreExecute at once on this thread, and
		// that touches mProgress and mProgressText, which customProgressBar assigns from rootView.
		customProgressBar();
		new getVideoDetails().execute();

		flipper = (ViewFlipper) rootView.findViewById(R.id.viewFlipper);
		// Each banner stays 5000 ms, so with the four views initFlipper adds, a full cycle takes
		// 20 seconds.
		flipper.setFlipInterval(5000);
		flipper.startFlipping();
		initFlipper();

		return rootView;

	}

	/**
	 * Starts a fresh task because an AsyncTask instance can run only once.
	 */
	public void updateView() {

		new getVideoDetails().execute();
	}

	/**
	 * Loads the trending feed off the main thread and then shows one of three outcomes: the list,
	 * a feed error, or a connectivity error.
	 */
	class getVideoDetails extends AsyncTask<Void, Void, Void> {
		GetTextContentArrayDetails getVideoDetails;
		WebServiceClient webServiceClient;
		/**
		 * Stays true unless the client reports no connection; it is kept apart from a null result
		 * so the two failures get different messages.
		 */
		boolean isNetworkAvailable = true;

		@Override
		protected void onPreExecute() {
			mProgress.setVisibility(View.VISIBLE);
			mProgressText.setVisibility(View.VISIBLE);
		}

		@Override
		protected Void doInBackground(Void... params) {
			webServiceClient = new WebServiceClient(mContext);
			if (webServiceClient._connectionOK) {
				getVideoDetails = (GetTextContentArrayDetails) webServiceClient
						.getMediaDetailsCache(GetTextContentArrayDetails.class,
								"http://203.0.113.12/rest/push/data/list?access_key=YOUR_ACCESS_KEY&start=0&count=100&category_id=Trending", "","");
			} else {
				isNetworkAvailable = false;
			}

			return null;

		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if (isNetworkAvailable) {
				if (getVideoDetails != null) {
					setAdapter(getVideoDetails, mListVwVideos);
				} else {
					Utils.show_NotAvailanbleDialogue(
									"There is some problem in getting the feed! Please try later",
									mContext);
				}
			} else {
				Utils.show_NotAvailanbleDialogue(
								"Please Check your Internet Connectivity!",
								mContext);

			}
			// Runs in every branch, so the bar never stays visible after a load finishes.
			mProgress.setVisibility(View.INVISIBLE);
			mProgressText.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Needs rootView already inflated; swaps the bar's drawable for the folding-circles animation
	 * and raises it above its siblings so it draws over loaded rows.
	 */
	public void customProgressBar() {
		mProgress = (ProgressBar) rootView.findViewById(R.id.google_progress);
		mProgressText = (TextView) rootView.findViewById(R.id.progressText);
		mProgress.setIndeterminateDrawable(new FoldingCirclesDrawable.Builder(
				mContext).build());
		mProgress.bringToFront();
		mProgressText.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onPause() {
		super.onPause();
		// mProgress is null if the fragment pauses before onCreateView has run; mProgressText is
		// assigned alongside it, so one check covers both.
		if (mProgress != null) {
			mProgress.setVisibility(View.INVISIBLE);
			mProgressText.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * The feed's status holds parallel lists (titles, upload times, ids, descriptions, category
	 * names, authors, view counts) that the adapter reads by the same index; the fragment itself
	 * is passed so the adapter can reach it.
	 */
	public void setAdapter(GetTextContentArrayDetails getMediaListDetials,
			ListView listVideos) {
		mVideoDetails = getMediaListDetials;
		mListVwVideos
				.setAdapter(new CustomNewsAdapter(mContext, getMediaListDetials
						.getStatus().getAllmedia_Titles(),getMediaListDetials
						.getStatus().getmArrUploadTime(),getMediaListDetials
						.getStatus().getAllmedia_ids(),getMediaListDetials
						.getStatus().getAllmedia_descs(),
						getMediaListDetials.getStatus().getAllCategoryNames(),
						getMediaListDetials.getStatus().getmArrAuthor(),getMediaListDetials
						.getStatus().getAllTimesViewed(),this));
	}

	/**
	 * Builds a focusable popup 150 pixels wide whose single row is "Share"; tapping that row opens
	 * the dedication dialog.
	 */
	public PopupWindow popupWindowShare() {
		List<String> popList = new ArrayList<String>();
		popList.add("Share");
		String popUpContents[] = new String[popList.size()];
		popList.toArray(popUpContents);
		PopupWindow popupWindow = new PopupWindow(mContext);
		ListView listView = new ListView(mContext);
		listView.setAdapter(popUpAdapter(popUpContents));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				String title = mVideoDetails.getStatus().getAllmedia_Titles()
						.get(position);
				showDedicateAlert();

			}

		});
		popupWindow.setFocusable(true);
		popupWindow.setWidth(150);
		popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
		popupWindow.setContentView(listView);
		return popupWindow;
	}

	/**
	 * Each row is a new white 14sp TextView with 10-pixel padding and its position as tag; the
	 * stock row layout given to the constructor is not inflated.
	 */
	private ArrayAdapter<String> popUpAdapter(String popArray[]) {
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(mContext,
				android.R.layout.simple_list_item_1, popArray) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				String text = getItem(position);
				TextView listItem = new TextView(mContext);
				listItem.setText(text);
				listItem.setTag(Integer.valueOf(position));
				listItem.setTextSize(14f);
				listItem.setPadding(10, 10, 10, 10);
				listItem.setTextColor(Color.WHITE);
				return listItem;
			}
		};
		return adapter;
	}

	/**
	 * Posts one dedication: device id, sender number aparty, recipient number bparty, and the
	 * media id, category and name held in AppSingleton.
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
		protected Void doInBackground(Void... arg0) {
			webServiceClient = new WebServiceClient(mContext);
			if (webServiceClient._connectionOK) {
				postresults = (GetFavouritesStatusResults) webServiceClient.dedicateVideo(
						GetFavouritesStatusResults.class, getDeviceId(), aparty,
						bparty, AppSingleton.getSelectedMediaId(),
						AppSingleton.getSelectedVideocategy().replace(" ",
								"%20"), AppSingleton.getSelectedVideoName()
								.replace(" ", "%20"));
				Log.v("message", postresults + "");
			} else {
				isNetworkAvailable = false;
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// A null postresults or a null status throws inside this block and ends in the same
			// "Video not dedicated" toast as a status that is not true.
			try {
				if (isNetworkAvailable) {
					// The status is compared without regard to case, so "TRUE" and "True" both
					// count as success and the server's message is shown.
					if (postresults.getStatus().equalsIgnoreCase("true")) {
						Toast.makeText(mContext, "" + postresults.getMsg(),
								Toast.LENGTH_LONG).show();
					} else {
						Toast.makeText(mContext,
								"Video not dedicated",
								Toast.LENGTH_LONG).show();
					}
				} else {
					Utils.show_NotAvailanbleDialogue(
									"Please Check your Internet Connectivity!",
									mContext);

				}
			} catch (Exception e) {
				Toast.makeText(mContext, "Video not dedicated",
						Toast.LENGTH_LONG).show();
			}
			// Hides the bar that showProgressDialogue made visible, whatever the outcome.
			mProgress.setVisibility(View.INVISIBLE);
			mProgressText.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Reads the recipient number from a non-cancelable dialog, so only OK or Cancel closes it; OK
	 * starts the dedication with whatever text was typed, including an empty string.
	 */
	public void showDedicateAlert() {
		LayoutInflater li = LayoutInflater.from(mContext);
		View promptsView = li.inflate(R.layout.prompt_bparty, null);
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
				mContext);
		alertDialogBuilder.setView(promptsView);
		final EditText userInput = (EditText) promptsView
				.findViewById(R.id.editTextDialogUserInput);
		alertDialogBuilder
				.setCancelable(false)
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						bparty = userInput.getText().toString();
						aparty = new PrefManager(mContext).getMobileNumber();
						new AddDedication().execute();

					}
				})
				.setNegativeButton("Cancel",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
							}
						});
		AlertDialog alertDialog = alertDialogBuilder.create();
		// Any exception from show is swallowed, so the dialog simply does not appear.
		try {
			alertDialog.show();
		} catch (Exception ex) {

		}

	}

	/**
	 * Uses the inline progress bar and label rather than a dialog.
	 */
	private void showProgressDialogue(String title, String message) {
		mProgress.setVisibility(View.VISIBLE);
		mProgressText.setVisibility(View.VISIBLE);
	}

	/**
	 * Returns the DeviceId saved in the app's private preferences, or an empty string if none was
	 * stored.
	 */
	public String getDeviceId() {
		SharedPreferences prefs = mContext.getSharedPreferences(
				"TigoApp_prefs", Context.MODE_PRIVATE);
		return prefs.getString("DeviceId", "");
	}

	/**
	 * Adds four banner views the same way: inflate the shared item layout, stretch its thumbnail
	 * with FIT_XY, and let Picasso load a remote image into it asynchronously; the views flip in
	 * the order added.
	 */
	public void initFlipper() {
		View convertview = LayoutInflater.from(mContext).inflate(
				R.layout.inflateview, null);
		ImageView image = (ImageView) convertview
				.findViewById(R.id.VideoThumbnailImage);
		image.setScaleType(ImageView.ScaleType.FIT_XY);
		Picasso.with(mContext).load("http://ads.example/banners/ad_1.png")
				.into(image);
		flipper.addView(convertview);
		convertview = LayoutInflater.from(mContext).inflate(R.layout.inflateview,
				null);
		image = (ImageView) convertview.findViewById(R.id.VideoThumbnailImage);
		image.setScaleType(ImageView.ScaleType.FIT_XY);
		Picasso.with(mContext)
				.load("http://ads.example/banners/ad_2.png").into(image);
		flipper.addView(convertview);

		convertview = LayoutInflater.from(mContext).inflate(R.layout.inflateview,
				null);
		image = (ImageView) convertview.findViewById(R.id.VideoThumbnailImage);
		image.setScaleType(ImageView.ScaleType.FIT_XY);
		Picasso.with(mContext)
				.load("http://ads.example/banners/ad_1_1.png").into(image);
		flipper.addView(convertview);

		convertview = LayoutInflater.from(mContext).inflate(R.layout.inflateview,
				null);
		image = (ImageView) convertview.findViewById(R.id.VideoThumbnailImage);
		image.setScaleType(ImageView.ScaleType.FIT_XY);
		Picasso.with(mContext)
				.load("http://ads.example/banners/ad_2_2.png").into(image);
		flipper.addView(convertview);

	}

}
