/*
 * Loads one media listing in the background and shows it in three horizontal lists. Below the
 * lists a banner rotates four remote images. `onCreateView` finds the views and starts a
 * `getVideoDetails` task. While the task runs, `customProgressBar` shows the spinner and disables
 * the lists. `onPostExecute` binds the `getData`, `getData1` and `getData2` sections through
 * `setAdapter`, `setAdapter1` and `setAdapter2`, sets `isVideos`, and re-enables the lists.
 * `onResume` starts a new task when no rows were bound and the last one has finished, and it also
 * starts the banner.
 */
package com.NORLAVIA.tv;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.NORLAVIA.tv.controller.AppSingleton;
import com.NORLAVIA.tv.controller.CustomNewVideoListAdapter;
import com.jpardogo.android.googleprogressbar.library.FoldingCirclesDrawable;
import com.NORLAVIA.tv.controller.Utils;
import com.NORLAVIA.tv.controller.WebServiceClient;
import com.NORLAVIA.tv.modal.GetMediaListDetailsAdvanced;
import com.squareup.picasso.Picasso;

import org.lucasr.twowayview.TwoWayView;

public class VideoListingActivity extends Fragment{
	
	private TwoWayView mListVwVideos;
	private TwoWayView mListVwVideos1;
	private TwoWayView mListVwVideos2;
	ProgressDialog mProgressDialog;
	public Dialog webViewDialog;
	/**
	 * Becomes true only after a response with status "OK" is bound. No shown code clears it, so
	 * once it is set `onResume` never fetches again.
	 */
	boolean isVideos;
	ProgressBar mProgress;
	Activity mContext;
	TextView mProgressText;
	ViewGroup v;
	ViewFlipper flipper;
	/**
	 * Holds the most recent task so `onResume` can check its status before starting another one.
	 */
	AsyncTask<Void, Void, Void> loading;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
	   
		mContext = getActivity();
		this.v = (ViewGroup)inflater.inflate(R.layout.activity_video_listing_new, container, false);
		
		super.onCreate(savedInstanceState);
		
		
		isVideos = false;
		mProgress = (ProgressBar) v.findViewById(R.id.google_progress);
		mProgress.setIndeterminateDrawable(new FoldingCirclesDrawable.Builder(mContext).build());
		this.mListVwVideos = (TwoWayView) v.findViewById(R.id.mlvItems);
		mProgressText = (TextView) v.findViewById(R.id.progressText);
		this.mListVwVideos1 = (TwoWayView) v.findViewById(R.id.lvItems1);
		this.mListVwVideos2 = (TwoWayView) v.findViewById(R.id.lvItems2);
		
		// The first fetch starts here, before `onResume`. That way `onResume` always finds a
		// non-null `loading` to check.
		loading = new getVideoDetails().execute();
		
		return this.v;
	
	}
	
	
	@Override
	public void onResume() {
	   super.onResume();
	   AppSingleton.getInstance();
	   Log.d("MYTEST","RESUME Video List");
		if(!isVideos)
		{
			// a load that ended without the rows is started again
			if (loading.getStatus() == AsyncTask.Status.FINISHED)
				loading = new getVideoDetails().execute();
			// The spinner is shown even while the earlier task is still running. That task's
			// `onPostExecute` hides it again.
			customProgressBar();
			
		}
		else
		{
			// Lists may still be disabled from an earlier progress display, so they are enabled
			// again here.
			mListVwVideos.setEnabled(true);
			mListVwVideos1.setEnabled(true);
			mListVwVideos2.setEnabled(true);
			mListVwVideos.setClickable(true);
			mListVwVideos1.setClickable(true);
			mListVwVideos2.setClickable(true);
			
		}
		flipper = (ViewFlipper) v.findViewById(R.id.viewFlipper);
		// Each page stays for 5000 ms, so the four pages added by `initFlipper` take 20 seconds
		// per full cycle.
		flipper.setFlipInterval(5000);
		flipper.startFlipping();
		// Without this check, every resume would append another four pages to the banner.
		if (flipper.getChildCount() == 0)
			initFlipper();
		
		
		
	}
	@Override
	public void onPause() {
	   super.onPause();
	   
		// Hides the spinner and unlocks the lists on pause, even if a fetch is still running. That
		// task repeats the same steps when it finishes.
		if(mProgress!=null)
		{
			mProgress.setVisibility(View.INVISIBLE);
			mProgressText.setVisibility(View.INVISIBLE);
			mListVwVideos.setEnabled(true);
			mListVwVideos1.setEnabled(true);
			mListVwVideos2.setEnabled(true);
			mListVwVideos.setClickable(true);	
			mListVwVideos1.setClickable(true);
			mListVwVideos2.setClickable(true);
		}
		
		
	}
	
	
	
	class getVideoDetails extends AsyncTask<Void, Void, Void>{
		
		/**
		 * Starts as true and is cleared only when the client reports no connection. The other
		 * fields are then filled by `doInBackground` and read in `onPostExecute`.
		 */
		boolean isNetworkAvailable = true;
		WebServiceClient webServiceClient;
		GetMediaListDetailsAdvanced getVideoDetails;
		GetMediaListDetailsAdvanced getVideoDetails1;
		GetMediaListDetailsAdvanced getVideoDetails2;
		
		@Override
		protected void onPreExecute() {
		customProgressBar();
		}
		
		@Override
		protected Void doInBackground(Void... params) {
			webServiceClient=new WebServiceClient(mContext);
			// When there is no connection, no request is made and `getVideoDetails` stays null.
			// `onPostExecute` checks `isNetworkAvailable` before it reads that field.
			if(webServiceClient._connectionOK){
				
				getVideoDetails=(GetMediaListDetailsAdvanced) webServiceClient.getMediaDetailsCache(	GetMediaListDetailsAdvanced.class,
				"http://media-partner.example/partner/app/category.php?action=categoryHome&start=0&count=100","","");
				
				
			}else{
				isNetworkAvailable=false;
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// There are three outcomes: rows bound, a feed-problem dialog for a non-"OK" status,
			// or a connectivity dialog. In each case the steps below then hide the spinner.
			if (isNetworkAvailable) {
				if (getVideoDetails.getStatus().equalsIgnoreCase("OK")) {
				setAdapter(getVideoDetails,mListVwVideos);
				setAdapter1(getVideoDetails,mListVwVideos1);
				setAdapter2(getVideoDetails,mListVwVideos2);
				isVideos = true;
				} else {
					
					Utils.show_NotAvailanbleDialogue("There is some problem in getting the feed! Please try later",mContext);
				}
			} else {
				Utils.show_NotAvailanbleDialogue("Please Check your Internet Connectivity!",mContext);
			}
			mProgress.setVisibility(View.INVISIBLE);
			mProgressText.setVisibility(View.INVISIBLE);
			mListVwVideos.setEnabled(true);
			mListVwVideos1.setEnabled(true);
			mListVwVideos2.setEnabled(true);
			mListVwVideos.setClickable(true);	
			mListVwVideos1.setClickable(true);
			mListVwVideos2.setClickable(true);
	
		}
		
	}
	
	
	
	/**
	 * Passes the `getData` section's parallel collections, together with this fragment, to
	 * `CustomNewVideoListAdapter`. `setAdapter1` and `setAdapter2` are the same except that they
	 * read `getData1` and `getData2`.
	 */
	public void setAdapter(GetMediaListDetailsAdvanced getMediaListDetials,TwoWayView listVideos){
		
		listVideos.setAdapter(new CustomNewVideoListAdapter(getActivity(),getMediaListDetials.getData().getAllmedia_Titles(),
				getMediaListDetials.getData().getAllTimesViewed(),getMediaListDetials.getData().getAllVideoCategories(),
				getMediaListDetials.getData().getThubnailURL(),getMediaListDetials.getData().getAllVideoURLs(),
				getMediaListDetials.getData().getAllmykey(),getMediaListDetials.getData().getAllvideoFlvFileName(),getMediaListDetials.getData().getAllmedia_ids(),getMediaListDetials.getData().getVideoImageURL(),getMediaListDetials.getData().getAllCategory_ids(),this));
	
	}
        
        public void setAdapter1(GetMediaListDetailsAdvanced getMediaListDetials,TwoWayView listVideos){
		
		listVideos.setAdapter(new CustomNewVideoListAdapter(getActivity(),getMediaListDetials.getData1().getAllmedia_Titles(),
				getMediaListDetials.getData1().getAllTimesViewed(),getMediaListDetials.getData1().getAllVideoCategories(),
				getMediaListDetials.getData1().getThubnailURL(),getMediaListDetials.getData1().getAllVideoURLs(),
				getMediaListDetials.getData1().getAllmykey(),getMediaListDetials.getData1().getAllvideoFlvFileName(),getMediaListDetials.getData1().getAllmedia_ids(),getMediaListDetials.getData1().getVideoImageURL(),getMediaListDetials.getData1().getAllCategory_ids(),this));
	
	}
        
         public void setAdapter2(GetMediaListDetailsAdvanced getMediaListDetials,TwoWayView listVideos){
		
		listVideos.setAdapter(new CustomNewVideoListAdapter(getActivity(),getMediaListDetials.getData2().getAllmedia_Titles(),
				getMediaListDetials.getData2().getAllTimesViewed(),getMediaListDetials.getData2().getAllVideoCategories(),
				getMediaListDetials.getData2().getThubnailURL(),getMediaListDetials.getData2().getAllVideoURLs(),
				getMediaListDetials.getData2().getAllmykey(),getMediaListDetials.getData2().getAllvideoFlvFileName(),getMediaListDetials.getData2().getAllmedia_ids(),getMediaListDetials.getData2().getVideoImageURL(),getMediaListDetials.getData2().getAllCategory_ids(),this));
	
	}
	
	
	

	GestureDetector.SimpleOnGestureListener simpleOnGestureListener =new GestureDetector.SimpleOnGestureListener(){
		   
		// The minimum horizontal distance, in pixels, between the fling's start and end points for
		// it to change the page.
		float sensitvity = 50;

			@Override
		   public boolean onSingleTapConfirmed(MotionEvent e) { 
		    
		        return false;
		    }

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2,float velocityX, float velocityY) { 

				// For example, a fling from x=300 to x=200 gives 100 > 50, so the banner shows the
				// next page. A 30-pixel fling in either direction changes nothing.
				if((e1.getX() - e2.getX()) > sensitvity){

					SwipeRight();
				}else if((e2.getX() - e1.getX()) > sensitvity){
					
					SwipeLeft();
				}

		        // Returns true even when neither threshold is met, so every fling counts as
		        // handled.
		        return true;
		    }

		  };

	GestureDetector gestureDetector = new GestureDetector(simpleOnGestureListener);
	
	/**
	 * Moves forward to the next banner page, which slides in from the right.
	 */
	private void SwipeRight(){

		flipper.setInAnimation(AnimationUtils.loadAnimation(mContext, R.anim.slide_in_right));
		flipper.setOutAnimation(AnimationUtils.loadAnimation(mContext, R.anim.slide_out_left));
		flipper.showNext();

	}



	/**
	 * Moves back to the previous page using the platform's left/right slide animations.
	 */
	private void SwipeLeft(){

		flipper.setInAnimation(AnimationUtils.loadAnimation(mContext, android.R.anim.slide_in_left));
		flipper.setOutAnimation(AnimationUtils.loadAnimation(mContext, android.R.anim.slide_out_right));
		flipper.showPrevious();

	}

	/**
	 * Adds four pages to the banner, each inflated from `inflateview`. Each `ImageView` is
	 * stretched with `FIT_XY`, and Picasso fills it asynchronously. Pages are added in call order,
	 * and that order is the display order.
	 */
	public void initFlipper()
	{
		View convertview;
		ImageView moreShowsImage;
		
				convertview = LayoutInflater.from(mContext).inflate(R.layout.inflateview,null);
				moreShowsImage =(ImageView) convertview.findViewById(R.id.VideoThumbnailImage);	
				moreShowsImage.setScaleType(ImageView.ScaleType.FIT_XY);
                Picasso.with(mContext)
 				.load("http://media-partner.example/ads/ad_1.png").into(moreShowsImage);
				
				flipper.addView(convertview);
				
				convertview = LayoutInflater.from(mContext).inflate(R.layout.inflateview,null);
				moreShowsImage =(ImageView) convertview.findViewById(R.id.VideoThumbnailImage);	
				moreShowsImage.setScaleType(ImageView.ScaleType.FIT_XY);
                Picasso.with(mContext)
 				.load("http://media-partner.example/ads/ad_2.png").into(moreShowsImage);
				
				flipper.addView(convertview);
				
				convertview = LayoutInflater.from(mContext).inflate(R.layout.inflateview,null);
				moreShowsImage =(ImageView) convertview.findViewById(R.id.VideoThumbnailImage);	
				moreShowsImage.setScaleType(ImageView.ScaleType.FIT_XY);
                Picasso.with(mContext)
 				.load("http://media-partner.example/ads/ad_1_1.png").into(moreShowsImage);
				
				flipper.addView(convertview);
				
				convertview = LayoutInflater.from(mContext).inflate(R.layout.inflateview,null);
				moreShowsImage =(ImageView) convertview.findViewById(R.id.VideoThumbnailImage);	
				moreShowsImage.setScaleType(ImageView.ScaleType.FIT_XY);
                Picasso.with(mContext)
 				.load("http://media-partner.example/ads/ad_2_2.png").into(moreShowsImage);
				
				flipper.addView(convertview);
	
		
		
	}
	
	
	
	/**
	 * Puts the spinner in front of the lists and blocks taps on all three lists until the spinner
	 * is hidden again.
	 */
	public void customProgressBar()
	{
			mProgress.bringToFront();
			mListVwVideos.setEnabled(false);
			mListVwVideos1.setEnabled(false);
			mListVwVideos2.setEnabled(false);
			mListVwVideos.setClickable(false);	
			mListVwVideos1.setClickable(false);
			mListVwVideos2.setClickable(false);
			mProgress.setVisibility(View.VISIBLE);
			mProgressText.setVisibility(View.VISIBLE);
		

	}

	/**
	 * Builds a cancelable dialog with no title from `my_progressbar` and stores it in
	 * `webViewDialog`, without showing it. The window attributes are copied and then applied back
	 * unchanged.
	 */
	public void customProgressBarOld()
	{
		webViewDialog= new Dialog(mContext);
		webViewDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		webViewDialog.setContentView(R.layout.my_progressbar);
		webViewDialog.setCancelable(true);
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		Window window = webViewDialog.getWindow();
		lp.copyFrom(window.getAttributes());

		window.setAttributes(lp);
	}



	/**
	 * Passes the event to the fling detector and returns whatever the detector reports.
	 */
	public boolean onTouchEvent(MotionEvent event) {

		if (gestureDetector.onTouchEvent(event))  
			return true;  
		else
		return false;  

	}


	
	

}
