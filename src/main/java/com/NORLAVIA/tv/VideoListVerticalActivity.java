/*
 * Shows a scrollable list of videos with a rotating banner strip above it, and lets the user
 * dedicate a chosen video to a phone number. onCreateView inflates the layout, sets up the
 * progress views, builds the Share popup and starts getVideoDetails. That task's result reaches
 * setAdapter, which stores it in mVideoDetails for the popup to read. A Share click copies the
 * chosen row's fields into AppSingleton and opens the number prompt, whose OK button fills aparty
 * and bparty before starting AddDedication. Both tasks show and hide the same mProgress and
 * mProgressText views.
 */
package com.NORLAVIA.tv;

import android.app.ActionBar;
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
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.NORLAVIA.tv.controller.AppSingleton;
import com.NORLAVIA.tv.controller.CustomListAdapterVideoListing;
import com.jpardogo.android.googleprogressbar.library.FoldingCirclesDrawable;
import com.NORLAVIA.tv.controller.PrefManager;
import com.NORLAVIA.tv.controller.Utils;
import com.NORLAVIA.tv.controller.WebServiceClient;
import com.NORLAVIA.tv.modal.GetFavouritesStatusResults;
import com.NORLAVIA.tv.modal.GetMediaListDetials;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class VideoListVerticalActivity extends Fragment 
{
	/**
	 * Hosting activity, taken in onCreateView and used as the Context for every dialog, adapter,
	 * request and image load.
	 */
	Activity mContext;
	ViewGroup v;
	private ListView mListVwVideos;
	/**
	 * mVideoDetails holds the most recently loaded list; the Share popup indexes into it, so it
	 * stays null until the first successful fetch.
	 */
	private GetMediaListDetials mVideoDetails, getVideoDetails1,getVideoDetails2;
	public PopupWindow popupWindow;
	private View currentView;
	/**
	 * aparty is the stored mobile number and bparty the text typed in the prompt; both are set
	 * just before AddDedication runs, and its background step reads them.
	 */
	String aparty, bparty;
	ProgressDialog mProgressDialog;ViewFlipper flipper;
	ProgressBar mProgress;
	TextView mProgressText;
	private ImageView mImgVwBack;
	private TextView mTitle;
	private RadioButton radioButton;
	private ActionBar actionBar;
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		mContext = getActivity();
		 v = (ViewGroup) inflater.inflate(
	              R.layout.activity_video_listing, container, false);
	      super.onCreate(savedInstanceState);
	      mListVwVideos = (ListView) v.findViewById(R.id.listVideos);
	      // Must run before the fetch below, because getVideoDetails.onPreExecute makes mProgress
	      // visible and would fail on a null field.
	      customProgressBar();
	      // Built once per view creation and kept in a field so the same popup can be reused for
	      // every row.
	      popupWindow = popupWindowShare();
	      // A fresh task is needed each time because an AsyncTask instance can run only once;
	      // updateView follows the same rule to reload.
	      new getVideoDetails().execute();
	      flipper=(ViewFlipper) v.findViewById(R.id.viewFlipper);
	      // Each banner stays on screen for 5000 ms before the flipper moves to the next.
	      flipper.setFlipInterval(5000);
	      flipper.startFlipping();
	      initFlipper();
	      return v;
	}
	public void updateView ()
	{
		new getVideoDetails().execute();
	}
	public void customProgressBar() 
	 {
	        mProgress = (ProgressBar) v.findViewById(R.id.google_progress);
	        mProgressText = (TextView) v.findViewById(R.id.progressText);
	        // Replaces the bar's default spinner with the library's folding-circles animation.
	        mProgress.setIndeterminateDrawable(new FoldingCirclesDrawable.Builder(mContext).build());
	        mProgress.bringToFront();
	   
	        // The label stays hidden until a task's onPreExecute shows it.
	        mProgressText.setVisibility(View.INVISIBLE);

	    }


	@Override
	public void onPause() {
		super.onPause();
		// The null check covers a pause before onCreateView has set up the progress views; hiding
		// them keeps a stale spinner from showing when the screen returns.
		if (mProgress != null) {
			mProgress.setVisibility(View.INVISIBLE);
			mProgressText.setVisibility(View.INVISIBLE);
		}
	}
	/**
	 * Row i of each of the twelve parallel lists describes the same video, so all lists must be
	 * the same length. The fragment itself is handed to the adapter as the last argument.
	 */
	public void setAdapter(GetMediaListDetials getMediaListDetials, ListView listVideos) 
	{
		mVideoDetails = getMediaListDetials;
		mListVwVideos.setAdapter(new CustomListAdapterVideoListing(
				mContext, getMediaListDetials.getStatus().getAllmedia_Titles(),
				getMediaListDetials.getStatus().getAllTimesViewed(),
				getMediaListDetials.getStatus().getAllVideoCategories(),
				getMediaListDetials.getStatus().getThubnailURL(),
				getMediaListDetials.getStatus().getAllVideoURLs(),
				getMediaListDetials.getStatus().getAllmykey(),
				getMediaListDetials.getStatus().getAllvideoFlvFileName(),
				getMediaListDetials.getStatus().getAllmedia_ids(),
				getMediaListDetials.getStatus().getVideoImageURL(),
				getMediaListDetials.getStatus().getAllCategory_ids(),
				getMediaListDetials.getStatus().getAllmediaduration(),
				getMediaListDetials.getStatus().getAllmedia_Uploads(), this));
	}
	
	public PopupWindow popupWindowShare() {

		// initialize a pop up window type
		PopupWindow popupWindow = new PopupWindow(mContext);
		// The list holds the single entry "Share", so the popup has one row and position 0 is the
		// only item a user can click.
		List<String> popList = new ArrayList<String>();
		popList.add("Share");
		String popUpContents[] = new String[popList.size()];
		popList.toArray(popUpContents);
		// the drop down list is a list view
		ListView listView = new ListView(mContext);

		// set our adapter and pass our pop up window contents
		listView.setAdapter(popUpAdapter(popUpContents));

		// set the item click listener
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				
				// The row whose arrow opened the popup indexes every parallel list in mVideoDetails.
				// Those lists must be the same length, and mVideoDetails is only set once setAdapter
				// has run.
				position = (Integer) parent.getTag();
				String s = mVideoDetails.getStatus().getAllmedia_Titles()
						.get(position);
				AppSingleton.setSelectedVideocategy(mVideoDetails.getStatus()
						.getAllVideoCategories().get(position));
				AppSingleton.setSelectedVideoName(mVideoDetails.getStatus()
						.getAllmedia_Titles().get(position));
				// The view count saved for the share is the fixed string "100", not a value taken
				// from the row.
				AppSingleton.setSelectedVideoViews("100");
				AppSingleton.setSelectedFlvname(mVideoDetails.getStatus()
						.getAllvideoFlvFileName().get(position));
				AppSingleton.setSelectedMediaId(mVideoDetails.getStatus()
						.getAllmedia_ids().get(position));
				AppSingleton.setSelectedMediaThumbURL(mVideoDetails.getStatus()
						.getThubnailURL().get(position));
				AppSingleton.setIdslectedCatagory(mVideoDetails.getStatus().getAllCategory_ids().get(position));

				// The AppSingleton values set above are what AddDedication later sends, so they
				// must be in place before the prompt can lead to a request.
				showDedicateAlert();
			
			}
		});

		// some other visual settings for popup window
		popupWindow.setFocusable(true);
		// Width is in pixels, so the popup is 150 px wide on every screen density, while its
		// height follows the single row.
		popupWindow.setWidth(150);
		popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);

		// set the list view as pop up window content
		popupWindow.setContentView(listView);

		return popupWindow;
	}

	private ArrayAdapter<String> popUpAdapter(String[] popArray) {

		ArrayAdapter<String> adapter = new ArrayAdapter<String>(mContext,
				android.R.layout.simple_list_item_1, popArray) {

			public View getView(int position, View convertView, ViewGroup parent) {

				// setting the tag and text for every item in the list
				String item = getItem(position);

				// visual settings for the list item
				TextView listItem = new TextView(mContext);

				listItem.setText(item);
				// Each row view is tagged with its own index; the click handler above reads the
				// tag of the parent list instead.
				listItem.setTag(Integer.valueOf(position));

				listItem.setTextSize(14);
				listItem.setPadding(10, 10, 10, 10);
				listItem.setTextColor(Color.WHITE);
				return listItem;
			}
		};

		return adapter;
	}
	/**
	 * Fetches the media list off the UI thread and hands it to setAdapter on the UI thread;
	 * onPostExecute has three outcomes: no connection, no result, or a filled list.
	 */
	class getVideoDetails extends AsyncTask<Void, Void, Void> 
	{
		WebServiceClient webServiceClient;
		GetMediaListDetials getVideoDetails;
		boolean isNetworkAvailable=true;

		@Override
		protected void onPreExecute() 
		{
			mProgress.setVisibility(View.VISIBLE);
			mProgressText.setVisibility(View.VISIBLE);
		}

		@Override
		protected Void doInBackground(Void... params) 
		{
			webServiceClient = new WebServiceClient(mContext);
			// Connectivity is checked before any request; when it fails, only the flag changes and
			// the message is shown later on the UI thread.
			if(webServiceClient._connectionOK)
			{
				// With no selected category, the list is ordered by views and the request gets
				// empty key and value strings; otherwise the key "id" carries the selected
				// category id.
				if(AppSingleton.getIdslectedCatagory()==null)
					getVideoDetails = (GetMediaListDetials) webServiceClient.getMediaDetailsCache(GetMediaListDetials.class, "http://media.example/partner/app/category.php?action=category&start=0&count=100&sort=videoViewsApp","","");
				else
					getVideoDetails = (GetMediaListDetials) webServiceClient.getMediaDetailsCache(GetMediaListDetials.class, "http://media.example/partner/app/category.php?action=category&start=0&count=100","id",AppSingleton.getIdslectedCatagory());
			}
			else
			{
				isNetworkAvailable=false;
			}
			
			return null;
		}

		@Override
		protected void onPostExecute(Void result) 
		{
			super.onPostExecute(result);
			if(isNetworkAvailable)
			{
				// A null result with a working connection means the request or its parsing failed,
				// which is reported as a feed problem instead of a connectivity problem.
				if (getVideoDetails != null) 
				{
					setAdapter(getVideoDetails, mListVwVideos);
				} 
				else 
				{
					Utils.show_NotAvailanbleDialogue("There is some problem in getting the feed! Please try later",mContext);
				}
			}
			else
			{
				Utils.show_NotAvailanbleDialogue("Please Check your Internet Connectivity!",mContext);
			}
			// Runs in every branch, so the spinner is hidden whatever the outcome.
			mProgress.setVisibility(View.INVISIBLE);
			mProgressText.setVisibility(View.INVISIBLE);
		}
	}

	class AddDedication extends AsyncTask<Void, Void, Void> 
	{
		WebServiceClient webServiceClient;
		GetFavouritesStatusResults postresults;	
		boolean isNetworkAvailable=true;

		@Override
		protected void onPreExecute() 
		{
			super.onPreExecute();
			// Only the shared progress bar and its text are shown; the title and message strings
			// do not appear anywhere.
			showProgressDialogue("", "Processing..");
		}

		@Override
		protected Void doInBackground(Void... params) 
		{
			webServiceClient=new WebServiceClient(mContext);
			if(webServiceClient._connectionOK)
			{
				// Only the category and video name have spaces encoded, for example "Top Hits"
				// becomes "Top%20Hits"; both phone values are passed unchanged.
				postresults = (GetFavouritesStatusResults) webServiceClient.dedicateVideo(
						GetFavouritesStatusResults.class,getDeviceId(), aparty, bparty, AppSingleton.getSelectedMediaId(), AppSingleton.getSelectedVideocategy().replace(" ","%20"), AppSingleton.getSelectedVideoName().replace(" ","%20"));

				Log.v("message", "" + postresults);
			}
			else
			{
				isNetworkAvailable=false;
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// If the request produced no result, postresults or its status is null; the resulting
			// exception is caught and reported as "Video not dedicated".
			try
			{
				if(isNetworkAvailable)
				{
					// Compared ignoring case, so "TRUE" and "True" also count as success and show
					// the server's message.
					if(postresults.getStatus().equalsIgnoreCase("true"))
					{
						Toast.makeText(mContext, ""+postresults.getMsg(), Toast.LENGTH_LONG).show();
					}
					else
					{
						Toast.makeText(mContext, "Video not dedicated", Toast.LENGTH_LONG).show();
					}
				}
				else
				{
					Utils.show_NotAvailanbleDialogue("Please Check your Internet Connectivity!",mContext);
				}
			}
			catch(Exception e)
			{
				
				Toast.makeText(mContext, "Video not dedicated", Toast.LENGTH_LONG).show();
			}
			
			mProgress.setVisibility(View.INVISIBLE);
			mProgressText.setVisibility(View.INVISIBLE);
		}
	}
	/**
	 * The prompt cannot be dismissed by tapping outside it; only OK, which starts the request, or
	 * Cancel close it.
	 */
	public void showDedicateAlert() 
	{
		LayoutInflater li = LayoutInflater.from(mContext);
		View promptsView = li.inflate(R.layout.prompt_bparty, null);
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mContext);

		// set the prompt layout to alertdialog builder
		alertDialogBuilder.setView(promptsView);
		final EditText userInput = (EditText) promptsView.findViewById(R.id.editTextDialogUserInput);
		// set dialog message
		alertDialogBuilder
				.setCancelable(false)
				.setPositiveButton("OK",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int id) {
								// An empty field still starts the request, with an empty string as
								// bparty.
								bparty = userInput.getText().toString();
								aparty = new PrefManager(mContext).getMobileNumber();
								new AddDedication().execute();
							}
						})
				.setNegativeButton("Cancel",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int id) {
								dialog.cancel();
							}
						});
		// create alert dialog
		AlertDialog alertDialog = alertDialogBuilder.create();


		// show it
		try{
		alertDialog.show();
		}
		catch (Exception e) {
			// if the dialog cannot be shown it is silently skipped
		}
	}
	private void showProgressDialogue(String title, String message) 
	{
		mProgress.setVisibility(View.VISIBLE);
		mProgressText.setVisibility(View.VISIBLE);
	}
	/**
	 * Reads the stored device id from the app's private preferences and returns an empty string if
	 * none has been saved.
	 */
	public String getDeviceId() {
		SharedPreferences mSharedPreferences = mContext.getSharedPreferences(
				"TigoApp_prefs", Context.MODE_PRIVATE);
		return mSharedPreferences.getString("DeviceId", "");
	}
	/**
	 * Each banner needs its own freshly inflated view, because a view can be attached to only one
	 * parent. Picasso loads each image in the background, so a banner may appear blank until its
	 * image arrives. The order of the addView calls sets the rotation order, and FIT_XY stretches
	 * each image to fill its frame.
	 */
	public void initFlipper()
	{
		View bannerView =LayoutInflater.from(mContext).inflate(R.layout.inflateview, null);
		
		ImageView imageThumbnail = (ImageView) bannerView.findViewById(R.id.VideoThumbnailImage);
		imageThumbnail.setScaleType(ImageView.ScaleType.FIT_XY);
		Picasso.with(mContext).load("http://ads.example/banners/ad_1.png").into(imageThumbnail);
		
		flipper.addView(bannerView);

		bannerView =LayoutInflater.from(mContext).inflate(R.layout.inflateview, null);
		imageThumbnail = (ImageView) bannerView.findViewById(R.id.VideoThumbnailImage);
		imageThumbnail.setScaleType(ImageView.ScaleType.FIT_XY);
		Picasso.with(mContext).load("http://ads.example/banners/ad_2.png").into(imageThumbnail);
		
		flipper.addView(bannerView);
		
		bannerView =LayoutInflater.from(mContext).inflate(R.layout.inflateview, null);
		
		imageThumbnail = (ImageView) bannerView.findViewById(R.id.VideoThumbnailImage);
		imageThumbnail.setScaleType(ImageView.ScaleType.FIT_XY);
		Picasso.with(mContext).load("http://ads.example/banners/ad_1_1.png").into(imageThumbnail);
		
		flipper.addView(bannerView);
		
		bannerView =LayoutInflater.from(mContext).inflate(R.layout.inflateview, null);
		
		imageThumbnail = (ImageView) bannerView.findViewById(R.id.VideoThumbnailImage);
		imageThumbnail.setScaleType(ImageView.ScaleType.FIT_XY);
		Picasso.with(mContext).load("http://ads.example/banners/ad_2_2.png").into(imageThumbnail);
		
		flipper.addView(bannerView);
	}

}
