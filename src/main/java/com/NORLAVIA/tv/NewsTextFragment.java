/*
 * Shows a list of text news items fetched from a remote list endpoint, with a rotating strip of
 * four banner images above it. onCreateView inflates the layout, prepares the spinner, starts a
 * getVideoDetails task and starts the flipper. A successful fetch reaches setAdapter, which keeps
 * the result in mVideoDetails and binds it to a CustomNewsAdapter that also receives this
 * fragment. popupWindowShare builds a one-item popup whose item opens a number prompt, and
 * confirming it runs AddDedication with aparty, bparty and the media selected in AppSingleton.
 * Both background tasks share mProgress and mProgressText, showing them before work and hiding
 * them afterwards.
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
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RadioButton;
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

public class NewsTextFragment extends Fragment{

	/**
	 * Root view inflated in onCreateView; customProgressBar and the flipper lookup search it, so
	 * it must be assigned before either runs.
	 */
	ViewGroup v;
	ProgressDialog mProgressDialog;
	private TextView mTitle;
	private View currentView;
	private ListView mListVwVideos;
	private RadioButton radioButton;
	private ImageView mImgVwBack;
	private ActionBar actionBar;
	private GetTextContentArrayDetails getVideoDetails1, getVideoDetails2;
	private GetTextContentArrayDetails mVideoDetails;
	ViewFlipper flipper;
	ProgressBar mProgress;
	TextView mProgressText;
	/**
	 * Filled by the OK handler of the dedication prompt just before AddDedication starts, then
	 * read by that task's doInBackground on a worker thread.
	 */
	String aparty,bparty;
	public PopupWindow popupWindow;

	/**
	 * The hosting activity, captured in onCreateView; every dialog, toast, adapter, web client and
	 * image load here uses it, so none of them work before onCreateView.
	 */
	Activity mContext;

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		
		mContext = getActivity();

		v = (ViewGroup)inflater.inflate(R.layout.activity_news_layout, container, false);

		super.onCreate(savedInstanceState);

		mListVwVideos = (ListView) v.findViewById(R.id.listVideos);
		
		// Must run before the task is executed, because AsyncTask.execute calls onPreExecute at
		// once on this thread and it makes mProgress and mProgressText visible.
		customProgressBar();
		new getVideoDetails().execute();

		flipper = (ViewFlipper) v.findViewById(R.id.viewFlipper);
		// 5000 ms per child, so each of the four banners added by initFlipper stays on screen five
		// seconds and a full cycle lasts twenty.
		flipper.setFlipInterval(5000);
		flipper.startFlipping();
		initFlipper();


		return v;
	}

	/**
	 * Reloads the news list from the server
	 */
	public void updateView()
	{
		// A new task each time, since an AsyncTask instance can only be executed once; if two
		// reloads overlap, the list shows the data of whichever finishes last.
		new getVideoDetails().execute();
	}

	public void customProgressBar()
	{
		mProgress = (ProgressBar) v.findViewById(R.id.google_progress);
		mProgressText = (TextView) v.findViewById(R.id.progressText);
		// Swaps the default indeterminate animation for the folding-circles drawable, and
		// bringToFront keeps the spinner drawn above the list.
		mProgress.setIndeterminateDrawable(new FoldingCirclesDrawable.Builder(mContext).build());
		mProgress.bringToFront();
		mProgressText.setVisibility(View.INVISIBLE);
	}

	public void onPause() {
		super.onPause();
		// mProgress is null if the view was never created; hiding here stops the indicator
		// lingering, and a task still running hides both views again when it finishes.
		if(mProgress!=null)
		{
			mProgress.setVisibility(View.INVISIBLE);
			mProgressText.setVisibility(View.INVISIBLE);
		}
	}



	/**
	 * Initialise the Adapter and set it to the List 
	 * 
	 * @param getMediaListDetials - parsed data for populating the adapter
	 * @param listVideos - list view reference (the adapter is set on mListVwVideos)
	 */
	public void setAdapter(GetTextContentArrayDetails getMediaListDetials, ListView listVideos) {

		// Kept so the popup's click handler can read titles; it stays null until the first fetch
		// succeeds. Each call builds a new adapter, replacing whatever the list showed before.
		mVideoDetails =  getMediaListDetials;
		mListVwVideos.setAdapter(new CustomNewsAdapter(mContext, getMediaListDetials.getStatus().getAllmedia_Titles(), getMediaListDetials.getStatus().getmArrUploadTime(), getMediaListDetials.getStatus().getAllmedia_ids(), getMediaListDetials.getStatus().getAllmedia_descs(),getMediaListDetials.getStatus().getAllCategoryNames(),getMediaListDetials.getStatus().getmArrAuthor(),
				getMediaListDetials.getStatus().getAllTimesViewed(), NewsTextFragment.this));

	}

	/**
	 * Initialize the Balloon Pop up whose item opens the dedication prompt
	 * @return PopupWindow 
	 */
	public PopupWindow popupWindowShare() {

		List<String> popList = new ArrayList<String>();
		// One entry, so the popup list below always has exactly one row at position 0.
		popList.add("Share");
	
		String[] popUpContents = new String[popList.size()];
		popUpContents = popList.toArray(popUpContents);

		// A new window on every call; the public popupWindow field is not assigned here, so
		// callers must use the returned value.
		PopupWindow popupWindow = new PopupWindow(mContext);

		ListView listView = new ListView(mContext);
		listView.setAdapter(popUpAdapter(popUpContents));

		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// The popup has one row, so position is 0 and this reads the first title;
				// mVideoDetails must already be set by setAdapter when the row is tapped.
				String tvshow_title = mVideoDetails.getStatus().getAllmedia_Titles().get(position);

				showDedicateAlert();

			}
		});

		// some other visual settings for popup window
		popupWindow.setFocusable(true);
		// PopupWindow.setWidth takes pixels, so the popup is 150 px wide on every screen density,
		// while the height wraps the single row.
		popupWindow.setWidth(150);
		popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);

		// set the list view as pop up window content
		popupWindow.setContentView(listView);

		return popupWindow;
	}

	private ArrayAdapter<String> popUpAdapter(final String[] popArray) {
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(mContext, android.R.layout.simple_list_item_1, popArray) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// Builds a new TextView for every row with 14 sp white text and 10 px padding; the
				// row's position is stored as its tag.
				String text = getItem(position);
				TextView listItem = new TextView(mContext);
				listItem.setText(text);
				listItem.setTag(position);
				listItem.setTextSize(14);
				listItem.setPadding(10, 10, 10, 10);
				listItem.setTextColor(Color.WHITE);

				return listItem;
			}
		};

		return adapter;
	}

	public void showDedicateAlert()
	{
		LayoutInflater li = LayoutInflater.from(mContext);
		View promptsView = li.inflate(R.layout.prompt_bparty, null);

		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mContext);
		alertDialogBuilder.setView(promptsView);

		// Declared final so the OK listener below can read the typed text when the button is
		// pressed.
		final EditText userInput = (EditText) promptsView.findViewById(R.id.editTextDialogUserInput);

		// set dialog buttons
		alertDialogBuilder
		.setCancelable(false)
		.setPositiveButton("OK",
				new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,int id) {

				// Whatever is typed, including nothing, becomes bparty; aparty comes from
				// PrefManager, and both are set before the task starts because AddDedication reads
				// them from these fields.
				bparty = userInput.getText().toString();
				// aparty is the verified number.
				aparty = new PrefManager(mContext).getMobileNumber();
				new AddDedication().execute();

			}
		})
		.setNegativeButton("Cancel",
				new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,int id) {
				dialog.cancel();

			}
		});

		AlertDialog alertDialog = alertDialogBuilder.create();
		try {
		alertDialog.show();
		} catch (Exception e) {	}
	}

	/**
	 * Fetches the news list off the main thread; doInBackground stores its outcome in fields that
	 * onPostExecute reads on the main thread.
	 */
	class getVideoDetails extends AsyncTask<Void, Void, Void>
	{

		GetTextContentArrayDetails getVideoDetails;
		WebServiceClient webServiceClient;
		/**
		 * Starts true and is cleared only when the client reports no connection, so a null result
		 * with this still true means the request itself returned nothing.
		 */
		boolean isNetworkAvailable=true;

		@Override
		protected void onPreExecute() {

			mProgress.setVisibility(View.VISIBLE);
			mProgressText.setVisibility(View.VISIBLE);
		}

		@Override
		protected Void doInBackground(Void... params) {

			webServiceClient = new WebServiceClient(mContext);
			if(webServiceClient._connectionOK){
				// The query asks for items from start 0 with count 100 in category News, so at
				// most the first 100 items are requested.
				getVideoDetails =  (GetTextContentArrayDetails) webServiceClient.getMediaDetailsCache(GetTextContentArrayDetails.class,"http://203.0.113.12/rest/tigopush/data/list?access_key=YOUR_ACCESS_KEY&start=0&count=100&category_id=News","","");
			}
			else{
				isNetworkAvailable = false;
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			// Three outcomes: no connection shows the connectivity dialog, a null result shows the
			// feed-problem dialog, and anything else fills the list.
			if(isNetworkAvailable){
				if(getVideoDetails!=null)
				{
					setAdapter(getVideoDetails, mListVwVideos);
				}
				else{
					Utils.show_NotAvailanbleDialogue("There is some problem in getting the feed! Please try later", mContext);	
				}
			}else{
				Utils.show_NotAvailanbleDialogue("Please Check your Internet Connectivity!", mContext);	
			}

			// Runs after every branch, so the spinner is hidden whether the fetch succeeded or
			// not.
			mProgress.setVisibility(View.INVISIBLE);
			mProgressText.setVisibility(View.INVISIBLE);
		}

	}

	/**
	 * Shows the same spinner and label used by the list fetch; the displayed text comes from the
	 * layout, not from these arguments.
	 */
	private void showProgressDialogue(String title,String message)
	{
		mProgress.setVisibility(View.VISIBLE);
		mProgressText.setVisibility(View.VISIBLE);
	}

	public String getDeviceId()
	{
		// Reads DeviceId from the private TigoApp_prefs file, falling back to an empty string when
		// the key was never stored.
		SharedPreferences prefs = mContext.getSharedPreferences("TigoApp_prefs", Context.MODE_PRIVATE);
		return prefs.getString("DeviceId", "");
	}

	/**
	 * Sends one dedication request with the device id, aparty, bparty and the selected media's id,
	 * category and name, then reports the result in a toast.
	 */
	class AddDedication extends AsyncTask<Void, Void, Void>{


		WebServiceClient webServiceClient;
		GetFavouritesStatusResults postresults;
		boolean isNetworkAvailable=true;


		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			showProgressDialogue("","Processing..");
		}

		@Override
		protected Void doInBackground(Void... params) {

			webServiceClient = new WebServiceClient(mContext);
			if(webServiceClient._connectionOK){

				// Only spaces are replaced with %20 in the category and name, for example "Top
				// Stories" becomes "Top%20Stories"; other characters pass through unchanged.
				postresults = (GetFavouritesStatusResults) webServiceClient.dedicateVideo(GetFavouritesStatusResults.class,getDeviceId(),aparty,bparty,AppSingleton.getSelectedMediaId(),AppSingleton.getSelectedVideocategy().replace(" ","%20"),AppSingleton.getSelectedVideoName().replace(" ","%20"));
				Log.v("message", ""+postresults);
			}
			else{
				isNetworkAvailable = false;
			}

			return null;
		}
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			try{
				if(isNetworkAvailable){
					// Compared case-insensitively, so "TRUE" also counts as success and any other
					// status shows the failure toast. The catch gives the same toast for any
					// exception here, including a null postresults.
					if(postresults.getStatus().equalsIgnoreCase("true"))
					{
						Toast.makeText(mContext, ""+postresults.getMsg(), Toast.LENGTH_LONG).show();
					}
					else{
						Toast.makeText(mContext,"Video not dedicated", Toast.LENGTH_LONG).show();			
					}
				}else{
					Utils.show_NotAvailanbleDialogue("Please Check your Internet Connectivity!", mContext);	
				}}catch(Exception e){
					Toast.makeText(mContext,"Video not dedicated", Toast.LENGTH_LONG).show();	
				}
			// Outside the try, so the spinner is hidden whatever happened above.
			mProgress.setVisibility(View.INVISIBLE);
			mProgressText.setVisibility(View.INVISIBLE);
		}

	}

	/**
	 * Adds four banners in the order ad_1, ad_2, ad_1_1, ad_2_2, each a fresh inflateview with its
	 * image stretched by FIT_XY to fill the view.
	 */
	public void initFlipper() {

		View convertview = LayoutInflater.from(mContext).inflate(R.layout.inflateview, null);

		ImageView image = (ImageView) convertview.findViewById(R.id.VideoThumbnailImage);
		image.setScaleType(ScaleType.FIT_XY);

		// Picasso loads asynchronously, so the view is added to the flipper at once and shows the
		// image only when the download completes.
		Picasso.with(mContext)
		.load("http://ads.example/tigoads/ad_1.png")
		.into(image);
		flipper.addView(convertview);

		// The same local is reused for each new banner; every view is added to the flipper before
		// the variable is reassigned.
		convertview = LayoutInflater.from(mContext).inflate(R.layout.inflateview, null);

		ImageView image1 = (ImageView) convertview.findViewById(R.id.VideoThumbnailImage);
		image1.setScaleType(ScaleType.FIT_XY);

		Picasso.with(mContext)
		.load("http://ads.example/tigoads/ad_2.png")
		.into(image1);
		flipper.addView(convertview);

		convertview = LayoutInflater.from(mContext).inflate(R.layout.inflateview, null);

		ImageView image2 = (ImageView) convertview.findViewById(R.id.VideoThumbnailImage);
		image2.setScaleType(ScaleType.FIT_XY);

		Picasso.with(mContext)
		.load("http://ads.example/tigoads/ad_1_1.png")
		.into(image2);
		flipper.addView(convertview);

		convertview = LayoutInflater.from(mContext).inflate(R.layout.inflateview, null);

		ImageView image3 = (ImageView) convertview.findViewById(R.id.VideoThumbnailImage);
		image3.setScaleType(ScaleType.FIT_XY);

		Picasso.with(mContext)
		.load("http://ads.example/tigoads/ad_2_2.png")
		.into(image3);
		flipper.addView(convertview);

	}
}
