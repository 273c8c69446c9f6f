/*
 * Shows a live TV screen as a fragment that fetches two live feeds in the background, fills two
 * horizontal lists with them and previews the first item of the main feed. Until a fetch succeeds,
 * the lists are disabled behind a progress overlay, and each resume retries a finished fetch and
 * starts a rotating banner flipper. Playback goes through startBufferingVideo, which prepares the
 * stored URL and, for a chargeable item when the saved subscription status is not "true", stops
 * after 20 seconds and opens a billing dialog. A successful billing request writes the returned
 * subscription details back to shared preferences, where later checks read them. Full screen is
 * handed to a landscape activity, and returning from it buffers the current URL again.
 */
package com.NORLAVIA.tv;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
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
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;
import android.widget.ViewFlipper;

import com.NORLAVIA.tv.controller.AppSingleton;
import com.NORLAVIA.tv.controller.CustomNewLiveVideoListAdapter;
import com.jpardogo.android.googleprogressbar.library.FoldingCirclesDrawable;
import com.NORLAVIA.tv.controller.MyMediaController;
import com.NORLAVIA.tv.controller.PrefManager;
import com.NORLAVIA.tv.controller.Utils;
import com.NORLAVIA.tv.controller.WebServiceClient;
import com.NORLAVIA.tv.modal.GetLiveMediaDetails;
import com.NORLAVIA.tv.modal.GetSubscriptionDetaills;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import org.lucasr.twowayview.TwoWayView;

/**
 * Fragment for the live feed screen; mContext is the host activity, captured in onCreateView and
 * used for preferences, dialogs, toasts and intents.
 */
public class LiveFeedActivity extends Fragment {
   private TwoWayView mListVwVideos;
   private TwoWayView mListintVideos;
   /**
    * Static, so every instance shares one handler; onCreateView replaces it, and it carries the
    * preview cutoff timer that updateData clears.
    */
   private static Handler handler;
   private ListView mListVwLiveFeeds;
   ProgressDialog mProgressDialog;
   private TextView mTitle;
   Activity mContext;
   RelativeLayout mProgressLayout;
   ProgressBar mProgress;
   TextView mProgressText;
   VideoView videoview;
   RelativeLayout videolayout;
   MediaController controller;
   LinearLayout videooptionslayout;
   LinearLayout videoinfolayout;
   TextView mTxtTitle;
   TextView mTxtCategory;
   ImageButton ImgBtnPlay;
   String mVideoName;
   String mVideoCate;
   /**
    * True from scheduling the preview cutoff until that cutoff runs.
    */
   boolean isTimer;
   /**
    * Compared case-insensitively with "true" to decide whether the preview limit applies.
    */
   String mIsChargeable;
   ProgressBar progressbar;
   ImageView VideoThumbImage;
   ViewFlipper flipper;
   FrameLayout mframeLine1;
   FrameLayout mframeLine2;
   ImageView btnFull;
   GetSubscriptionDetaills getsubscriptiondetails;
   ProgressDialog pDialog;
   ViewGroup rootView;

   private SharedPreferences prefs;
   private SharedPreferences.Editor prefseditor;

   /**
    * URL of the selected item, set by fillVideoScreen (first feed item) or listItemClicked; read
    * by startBufferingVideo and passed to the landscape activity.
    */
   String mVideoUrl;

   TextView txtSuggestions;
   TextView txtFavourite;
   static String fragmentTag = "live_frag";

   boolean gone = false;
   /**
    * Becomes true only after a fetch with network and no exception, even if neither feed had a
    * status to bind.
    */
   boolean isVideos = false;
   /**
    * The current fetch task; onResume checks its status before starting another.
    */
   AsyncTask<Void, Void, Void> loading;

   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
   {
      // Captured first because the drawable builder, the intent lookup and later preference reads
      // all need the host activity.
      mContext = getActivity();
      rootView = (ViewGroup) inflater.inflate(R.layout.activity_livetv_preview, container, false);
      super.onCreate(savedInstanceState);
      isVideos = false;
      mProgressLayout = (RelativeLayout) rootView.findViewById(R.id.google_prog_id);
      mProgress = (ProgressBar) rootView.findViewById(R.id.google_progress);
      mProgressText = (TextView) rootView.findViewById(R.id.progressText);
      // Replaces the progress bar's default indeterminate animation with the folding circles
      // drawable.
      mProgress.setIndeterminateDrawable(new FoldingCirclesDrawable.Builder(mContext).build());
      mListVwVideos = (TwoWayView) rootView.findViewById(R.id.lvItems);
      mListintVideos = (TwoWayView) rootView.findViewById(R.id.mlvItems);


      // Must come after both list lookups, since it disables those lists while the first fetch
      // runs.
      customProgressBar();
      Intent intent = mContext.getIntent();

      if (intent != null) {

         // When the host was started with contentFor "home" (any case), the top bar reltvTop is
         // hidden.
         String contentFor = intent.getStringExtra("contentFor");
         if (contentFor != null) {
            if (contentFor.equalsIgnoreCase("home")) {
               RelativeLayout relTV = (RelativeLayout) rootView.findViewById(R.id.reltvTop);
               relTV.setVisibility(View.GONE);
            }

         }
      }

      btnFull = (ImageView) rootView.findViewById(R.id.maximize);
      // The maximize button starts invisible; touches on the root show it for 3 seconds.
      btnFull.setVisibility(View.INVISIBLE);
      btnFull.bringToFront();
      mTitle = (TextView) rootView.findViewById(R.id.headerText);

      AppSingleton.getInstance();
      isTimer = false;
      // Created on the main thread, so posted runnables such as the preview cutoff run there.
      handler = new Handler();
      // onPostExecute is posted to the main thread, so it runs after this method returns and after
      // initVideoScreen has found the views that fillVideoScreen writes to.
      loading = new getVideoDetails().execute();
      initVideoScreen();

      return rootView;


   }

   @Override
   public void setMenuVisibility(boolean menuVisible) {
      // A false value stops playback and restores the play button; the null check covers calls
      // before initVideoScreen has run.
      super.setMenuVisibility(menuVisible);
      if (!menuVisible) {
         if (videoview != null) {
            ImgBtnPlay.setVisibility(View.VISIBLE);
            videoview.stopPlayback();
         }
      }
   }

   public void onResume() {
      super.onResume();
      AppSingleton.getInstance();
      Log.d("MYTEST", "RESUME Live List");
      // Until the first successful fetch the lists stay disabled behind the spinner, and a fetch
      // that ended without them is started again. After that, resuming re-enables them.
      if (!isVideos) {
         // Only a finished task is replaced; a fetch still running is left to finish on its own.
         if (loading.getStatus() == AsyncTask.Status.FINISHED)
            loading = new getVideoDetails().execute();
         customProgressBar();
      } else {
         mListVwVideos.setEnabled(true);
         mListVwVideos.setClickable(true);
         mListintVideos.setEnabled(true);
         mListintVideos.setClickable(true);
      }
      // Looked up again on each resume and set to flip every 5000 ms; flipping stops in onPrepared
      // once a video starts.
      flipper = (ViewFlipper) rootView.findViewById(R.id.viewFlipper);
      flipper.setFlipInterval(5000);
      flipper.startFlipping();
      // the four banner views are added once, on the first resume
      if (flipper.getChildCount() == 0)
         initFlipper();

   }




   /**
    * Reads the subscription JSON stored under "subscriptiondetails" in the same preferences file
    * that setSubscriptionDetails writes; callers call getStatus() on the result straight away.
    */
   public GetSubscriptionDetaills  getsSubsriptionPrefs()
   {
      SharedPreferences preferences = mContext.getSharedPreferences("TigoApp_prefs", Context.MODE_PRIVATE);
      Gson gson = new Gson();
      String json = preferences.getString("subscriptiondetails", "");
      GetSubscriptionDetaills obj = gson.fromJson(json, GetSubscriptionDetaills.class);
      return obj;
   }

   /**
    * In landscape, the current position and URL are handed to the landscape activity under
    * "curpos" and "selectedURL", and onActivityResult picks up its result; portrait changes do
    * nothing here.
    */
   @Override
   public void onConfigurationChanged(Configuration newConfig) {
      super.onConfigurationChanged(newConfig);
      int currentOrientation = getResources().getConfiguration().orientation;
      switch (currentOrientation) {

         case Configuration.ORIENTATION_LANDSCAPE:
            int videoPos = videoview.getCurrentPosition();
            videoview.pause();
            Bundle extras = new Bundle();
            extras.putInt("curpos", videoPos);
            extras.putString("selectedURL",mVideoUrl);
            Intent iMain = new Intent(mContext, VideoStreamScreenNewLandscape1.class);
            iMain.putExtras(extras);
            startActivityForResult(iMain, IConstants.LANSCAPE_REQUEST_CODE);


            break;
         case Configuration.ORIENTATION_PORTRAIT:
            break;

      }


   }

   /**
    * Brings the overlay to the front and disables both lists; updateData or the fetch's
    * onPostExecute undo this.
    */
   public void customProgressBar()
   {
      mProgressLayout.bringToFront();
      mProgress.bringToFront();
      mListVwVideos.setEnabled(false);
      mListVwVideos.setClickable(false);
      mListintVideos.setEnabled(false);
      mListintVideos.setClickable(false);
      mProgress.setVisibility(View.VISIBLE);
      mProgressText.setVisibility(View.VISIBLE);
      mProgressLayout.setVisibility(View.VISIBLE);
   }
   /**
    * Stops playback and shows the play button; the null check covers calls before initVideoScreen.
    */
   public void stopVideo(){
      if (videoview != null) {
         videoview.stopPlayback();
         ImgBtnPlay.setVisibility(View.VISIBLE);

      }


   }

   /**
    * Clears every pending callback on the shared handler, including the 20-second preview cutoff,
    * so no billing alert follows; it stops the video only if it is playing, then hides the overlay
    * and re-enables the lists.
    */
   public void updateData(){
      if (handler != null) {

         handler.removeCallbacksAndMessages(null);
      }
      if (videoview != null ) {
         if (videoview.isPlaying()) {
            ImgBtnPlay.setVisibility(View.VISIBLE);
            videoview.stopPlayback();
         }

      }


      // The overlay views and lists are all assigned together in onCreateView, so mProgress being
      // set means the rest are too.
      if (mProgress != null) {
         mProgress.setVisibility(View.INVISIBLE);
         mProgressText.setVisibility(View.INVISIBLE);
         mProgressLayout.setVisibility(View.INVISIBLE);
         mListVwVideos.setEnabled(true);
         mListVwVideos.setClickable(true);
         mListintVideos.setEnabled(true);
         mListintVideos.setClickable(true);

      }



   }


   /**
    * Fills the preview from the first item, then binds the main list; the URL list and the id list
    * are each passed twice, and the fragment itself goes to the adapter. Any exception, such as an
    * empty list in fillVideoScreen, ends in the feed problem dialog.
    */
   public void setAdapter(GetLiveMediaDetails mediadetails) {
      try {
         if (mediadetails == null) {
            Utils.show_NotAvailanbleDialogue("Unable to get Response from Server! Please try Again", mContext);
         }
         if (mediadetails.getStatus() != null) {
            fillVideoScreen(mediadetails);
            mListVwVideos.setAdapter(new CustomNewLiveVideoListAdapter(mContext, mediadetails.getStatus().getAllmedia_Titles(), mediadetails.getStatus().getAllTimesViewed(), mediadetails.getStatus().getAllCategoryNames(), mediadetails.getStatus().getAllmediaThumbs(), mediadetails.getStatus().getAllmediaURL(), mediadetails.getStatus().getAllmediaURL(), mediadetails.getStatus().getAllmedia_ids(), mediadetails.getStatus().getAllmedia_ids(), mediadetails.getStatus().getAllmediaBigThumbs(), mediadetails.getStatus().getAllCategory_ids(), mediadetails.getStatus().getmArrisChargeable(), this));
         } else {
            Utils.show_NotAvailanbleDialogue(
                  "There is some problem in getting the feed from server! Please try Again", mContext);
         }
      }
      catch (Exception e){
         Utils.show_NotAvailanbleDialogue(
               "There is some problem in getting the feed from server! Please try Again", mContext);
      }

   }

   /**
    * Same binding as setAdapter, but for the second list, and it leaves the preview area
    * untouched.
    */
   public void setAdapter1(GetLiveMediaDetails mediadetails) {
      try{
         if(mediadetails==null){
            Utils.show_NotAvailanbleDialogue("Unable to get Response from Server! Please try Again",mContext);
         }
         if (mediadetails.getStatus() != null) {
            mListintVideos.setAdapter(new CustomNewLiveVideoListAdapter(mContext, mediadetails.getStatus().getAllmedia_Titles(), mediadetails.getStatus().getAllTimesViewed(), mediadetails.getStatus().getAllCategoryNames(), mediadetails.getStatus().getAllmediaThumbs(), mediadetails.getStatus().getAllmediaURL(), mediadetails.getStatus().getAllmediaURL(), mediadetails.getStatus().getAllmedia_ids(), mediadetails.getStatus().getAllmedia_ids(), mediadetails.getStatus().getAllmediaBigThumbs(), mediadetails.getStatus().getAllCategory_ids(), mediadetails.getStatus().getmArrisChargeable(), this));
         } else {
            Utils.show_NotAvailanbleDialogue(
                  "There is some problem in getting the feed from server! Please try Again", mContext);
         }
      }catch (Exception e){
         Utils.show_NotAvailanbleDialogue(
               "There is some problem in getting the feed from server! Please try Again", mContext);
      }

   }

   /**
    * Device id saved in preferences, or an empty string if none is stored; it is sent with every
    * feed and billing request.
    */
   public String getDeviceId() {
      SharedPreferences prefs = mContext.getSharedPreferences(
            "TigoApp_prefs", Context.MODE_PRIVATE);
      return prefs.getString("DeviceId", "");
   }


   /**
    * Takes index 0 of each parallel list, so the lists must be in the same item order; an empty
    * list throws, and setAdapter catches that.
    */
   public void fillVideoScreen(GetLiveMediaDetails mediadetails) {
      mVideoUrl = mediadetails.getStatus().getAllmediaURL().get(0);
      String videoImage = mediadetails.getStatus().getAllmediaBigThumbs().get(0);
      mVideoName = mediadetails.getStatus().getAllmedia_Titles().get(0);
      mVideoCate = mediadetails.getStatus().getAllCategoryNames().get(0);
      mIsChargeable  = (String) mediadetails.getStatus().getmArrisChargeable().get(0);
      GetSubscriptionDetaills  getsubscrptionDetails = getsSubsriptionPrefs();
      // Example: saved status "false" and chargeable "TRUE" hides maximize and installs no touch
      // listener; a status of "true" or a non-chargeable item takes the else branch.
      if(!getsubscrptionDetails.getStatus().equalsIgnoreCase("true") && mIsChargeable.equalsIgnoreCase("true"))
      {
         rootView.findViewById(R.id.maximize).setVisibility(View.GONE);

      }else{

         // Returning true consumes every touch on the root view.
         rootView.setOnTouchListener(new View.OnTouchListener(){

            @Override
            public boolean onTouch(View v, MotionEvent me) {

               if (me.getAction() == MotionEvent.ACTION_DOWN) {

                  System.out.println("Touch Down X:" + me.getX()  + " Y:" + me.getY());
                  btnFull.setVisibility(View.VISIBLE);
                  btnFull.bringToFront();

                  // Each press posts its own hide, so with taps at 0 s and 2 s the button
                  // disappears at 3 s, only 1 s after the second tap.
                  new Handler().postDelayed(new Runnable() {

                     @Override
                     public void run() {
                        btnFull.setVisibility(View.GONE);


                     }

                  }, 3000);




               }

               if (me.getAction() == MotionEvent.ACTION_UP) {
                  System.out.println("Touch Up X:" + me.getX()  + " Y:" + me.getY());
               }

               return true;

            }});
      }
      // Picasso loads the large thumbnail asynchronously; FIT_XY stretches it to fill the view
      // regardless of aspect ratio.
      Picasso.with(mContext).load(videoImage).into(VideoThumbImage);
      VideoThumbImage.setScaleType(ImageView.ScaleType.FIT_XY);
      mTxtTitle.setText(mVideoName);
      mTxtCategory.setText(mVideoCate);
   }
   /**
    * Must run before fillVideoScreen or listItemClicked, which write to the views it looks up.
    */
   public void initVideoScreen() {
      mTxtTitle = (TextView) rootView.findViewById(R.id.title);
      mTxtCategory = (TextView) rootView.findViewById(R.id.category);
      VideoThumbImage = (ImageView) rootView.findViewById(R.id.VideoThumbnailImage);
      videolayout = (RelativeLayout) rootView.findViewById(R.id.videoLayout);
      videoinfolayout = (LinearLayout) rootView.findViewById(R.id.videoInfoLayout);
      videooptionslayout = (LinearLayout) rootView.findViewById(R.id.videooptionsLayout);
      // The custom controller is anchored to controllerAnchor, and onPrepared anchors it to that
      // frame again.
      controller = new MyMediaController(mContext, (FrameLayout) rootView.findViewById(R.id.controllerAnchor));
      videoview = (VideoView) rootView.findViewById(R.id.videoView1);
      videoview.setMediaController(controller);
      ImgBtnPlay = (ImageButton) rootView.findViewById(R.id.play_button);
      progressbar = (ProgressBar) rootView.findViewById(R.id.progress_video);
      setonClickListeners();
   }

   /**
    * Play shows the buffering spinner and prepares the current URL; maximize pauses and opens the
    * landscape activity at the current position.
    */
   private void setonClickListeners() {
      ImgBtnPlay.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View arg0) {
            ImgBtnPlay.setVisibility(View.INVISIBLE);
            progressbar.setVisibility(View.VISIBLE);
            startBufferingVideo();
         }
      });

      // Same view as btnFull, since both are looked up by R.id.maximize.
      rootView.findViewById(R.id.maximize).setOnClickListener(new View.OnClickListener() {

         @Override
         public void onClick(View arg0) {
            int videoPos = videoview.getCurrentPosition();
            videoview.pause();
            Bundle extras = new Bundle();
            extras.putInt("curpos", videoPos);
            extras.putString("selectedURL",mVideoUrl);
            Intent iMain = new Intent(mContext, VideoStreamScreenNewLandscape1.class);
            iMain.putExtras(extras);
            startActivityForResult(iMain, IConstants.LANSCAPE_REQUEST_CODE);


         }


      });

   }

   /**
    * Only sets the URI; playback starts in onPrepared. A new prepared listener replaces the old
    * one on every call, and it is installed even when setting the URI failed.
    */
   private void startBufferingVideo() {
      try {
         Log.v("message", "" + mVideoUrl);

         Uri video = Uri.parse(mVideoUrl);
         videoview.setVideoURI(video);

      } catch (Exception e) {
         Log.e("Error", e.getMessage());
         e.printStackTrace();
      }

      videoview.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
         @Override
         public void onPrepared(MediaPlayer mp) {
            progressbar.setVisibility(View.INVISIBLE);
            // Banner rotation stops while a video plays; the next onResume starts it again.
            flipper.stopFlipping();
            videoview.start();
            // Hides the thumbnail so the playing video shows through.
            rootView.findViewById(R.id.VideoThumbnailImage).setVisibility(View.INVISIBLE);
            FrameLayout controllerAnchor = (FrameLayout) rootView.findViewById(R.id.controllerAnchor);
            controller.setAnchorView(controllerAnchor);
            mTxtTitle.setText(mVideoName);
            mTxtCategory.setText(mVideoCate);
            GetSubscriptionDetaills  getsubscrptionDetails = getsSubsriptionPrefs();
            // Non-subscribers only get a 20 second preview of chargeable content
            if(!getsubscrptionDetails.getStatus().equalsIgnoreCase("true") && mIsChargeable.equalsIgnoreCase("true"))
            {
               // Clearing first leaves only one cutoff pending: if two prepares happen 15 s apart,
               // playback stops 20 s after the second, not 5 s after it.
               handler.removeCallbacksAndMessages(null);
               isTimer = true;
               handler.postDelayed(new Runnable()
               {

                  public void run()
                  {
                     // At the cutoff, playback stops, the play button returns and the billing
                     // dialog opens.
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
    * Reads the selection from AppSingleton, which must already hold the chosen item. It copies the
    * chargeable flag too, so the next prepare applies the preview limit for the new item, then
    * stops the current video before buffering the new URL.
    */
   public void listItemClicked()
   {

      mVideoName = AppSingleton.getSelectedVideoName();
      mVideoCate = AppSingleton.getSelectedVideocategy();
      mVideoUrl   = AppSingleton.getVideoURL();
      mIsChargeable = AppSingleton.getSelectedisChargable();
      ImgBtnPlay.setVisibility(View.INVISIBLE);
      progressbar.setVisibility(View.VISIBLE);
      videoview.stopPlayback();
      mTxtTitle.setText(mVideoName);
      mTxtCategory.setText(mVideoCate);
      startBufferingVideo();
   }
   /**
    * Adds four inflated banner views, each with its own Picasso image; the order of addView is the
    * order the flipper shows them.
    */
   public void initFlipper()
   {

      View convertview = LayoutInflater.from(mContext).inflate(R.layout.inflateview, null);
      ImageView image = (ImageView) convertview.findViewById(R.id.VideoThumbnailImage);
      image.setScaleType(ImageView.ScaleType.FIT_XY);
      Picasso.with(mContext)
            .load("http://ads.example/banners/ad_1.png")
            .into(image);

      flipper.addView(convertview);
      convertview = LayoutInflater.from(mContext).inflate(R.layout.inflateview, null);
      ImageView image1 = (ImageView) convertview.findViewById(R.id.VideoThumbnailImage);
      image1.setScaleType(ImageView.ScaleType.FIT_XY);
      Picasso.with(mContext)
            .load("http://ads.example/banners/ad_2.png")
            .into(image1);
      flipper.addView(convertview);

      convertview = LayoutInflater.from(mContext).inflate(R.layout.inflateview, null);
      ImageView image2 = (ImageView) convertview.findViewById(R.id.VideoThumbnailImage);
      image2.setScaleType(ImageView.ScaleType.FIT_XY);
      Picasso.with(mContext)
            .load("http://ads.example/banners/ad_1_1.png")
            .into(image2);
      flipper.addView(convertview);

      convertview = LayoutInflater.from(mContext).inflate(R.layout.inflateview, null);
      ImageView image3 = (ImageView) convertview.findViewById(R.id.VideoThumbnailImage);
      image3.setScaleType(ImageView.ScaleType.FIT_XY);
      Picasso.with(mContext)
            .load("http://ads.example/banners/ad_2_2.png")
            .into(image3);
      flipper.addView(convertview);
   }



   /**
    * On return from the landscape activity, data must carry extras; the play button is hidden and
    * the current URL is buffered again through startBufferingVideo.
    */
   @Override
   public void onActivityResult(int requestCode, int resultCode, Intent data) {
      if (requestCode == IConstants.LANSCAPE_REQUEST_CODE) {
         data.getExtras().getInt("curpos");
         data.getExtras().getBoolean("ISPLAYING", false);
         ImgBtnPlay.setVisibility(View.INVISIBLE);
         startBufferingVideo();
      }
   }

   /**
    * Fragment has no onTouchEvent to override, so this runs only when called directly; it repeats
    * the root listener's 3-second button display and then passes the event to the host activity.
    */
   public boolean onTouchEvent(MotionEvent me) {

      if (me.getAction() == MotionEvent.ACTION_DOWN) {

         System.out.println("Touch Down X:" + me.getX()  + " Y:" + me.getY());
         btnFull.setVisibility(View.VISIBLE);
         btnFull.bringToFront();

         new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
               btnFull.setVisibility(View.GONE);


            }

         }, 3000);




      }

      if (me.getAction() == MotionEvent.ACTION_UP) {
         System.out.println("Touch Up X:" + me.getX()  + " Y:" + me.getY());
      }
      return mContext.onTouchEvent(me);
   }

   /**
    * The dialog cannot be dismissed with back; OK starts a billing request and No only closes it.
    * Any exception from show() is swallowed.
    */
   public void billingAlert()
   {
      Context mContext1=mContext;
      AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mContext1);


      // set dialog message
      alertDialogBuilder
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
               }
            });

      // create alert dialog
      AlertDialog alertDialog = alertDialogBuilder.create();

      // show it
      try {
         alertDialog.show();
      }
      catch (Exception e1) {

      }



   }

   /**
    * Opens the shared preferences file and keeps an editor in a field; it must run before
    * setSubscriptionDetails, which uses that editor.
    */
   private void EditSharedPrefs()
   {
      prefs = mContext.getSharedPreferences(
            "TigoApp_prefs", Context.MODE_PRIVATE);
      prefseditor = prefs.edit();

   }

   /**
    * Stores the Gson form of the billing result under the key getsSubsriptionPrefs reads, so later
    * preview checks see the new status; commit writes synchronously.
    */
   private void setSubscriptionDetails(){
      Gson gson = new Gson();
      String json = gson.toJson(getsubscriptiondetails);
      prefseditor.putString("subscriptiondetails", json);
      prefseditor.commit();
   }

   /**
    * Sends a charging request with the device id and saved mobile number, shows the overlay as
    * "Processing" while it runs, and saves the result when the server's status is "true".
    */
   class Billingplan extends AsyncTask<Void,Void,Void>
   {
      WebServiceClient webserviceClient;
      boolean isNetworkAvailable=true;
      boolean isAsyncRunSuccess=true;
      String number;
      /**
       * Built when the task object is constructed on the main thread, before execute.
       */
      PrefManager prefManager = new PrefManager(mContext);
      @Override
      protected void onPreExecute()
      {
         super.onPreExecute();
         mProgress.setVisibility(View.VISIBLE);
         mProgressLayout.setVisibility(View.VISIBLE);
         mProgress.bringToFront();
         mProgressText.setText("Processing");
         mProgressText.setVisibility(View.VISIBLE);
         mProgressText.bringToFront();
         mProgressLayout.bringToFront();

      }

      @Override
      protected Void doInBackground(Void... params) {
         EditSharedPrefs();
         webserviceClient=new WebServiceClient(mContext);
         try {
            // A failure reading the number falls back to an empty string, and the request is still
            // sent.
            number = prefManager.getMobileNumber();
         }
         catch(Exception e){
            number = "";
         }
         // When the client reports no connection, no request is made and onPostExecute shows the
         // connectivity dialog.
         if(webserviceClient._connectionOK)
         {
            try
            {

               // The result goes into the fragment field that setSubscriptionDetails serializes.
               getsubscriptiondetails=(GetSubscriptionDetaills) webserviceClient.InitCharging(GetSubscriptionDetaills.class,getDeviceId(),number);

            } catch (Exception e)
            {
               Log.v("SimuTv",""+e);

               isAsyncRunSuccess=false;
            }
         }else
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
            if(isAsyncRunSuccess)
            {
               // Only a status of "true" (any case) is saved; anything else leaves the stored
               // subscription as it was and shows a toast. The toast duration value 1 is
               // Toast.LENGTH_LONG.
               if(getsubscriptiondetails.getStatus().equalsIgnoreCase("true"))
               {
                  setSubscriptionDetails();
               }
               else{
                  Toast.makeText(mContext,"Fail to processs your billing request.",1).show();
               }

            }else
            {
               Toast.makeText(mContext,"There is some problem ! Please try Again",1).show();
            }
         }else
         {
            Utils.show_NotAvailanbleDialogue("Please Check your Internet Connectivity!",mContext);
         }

         // The overlay is hidden in every outcome, but the lists' enabled state is not changed
         // here.
         mProgress.setVisibility(View.INVISIBLE);
         mProgressText.setVisibility(View.INVISIBLE);
         mProgressLayout.setVisibility(View.INVISIBLE);

      }

   }

   /**
    * Fetches the main and the second live feed one after the other, binds each feed that has a
    * status, and then re-enables the lists.
    */
   class getVideoDetails extends AsyncTask<Void,Void,Void>
   {
      WebServiceClient webServiceClient;
      boolean isNetworkAvailable=true;
      boolean isAsyncRunSuccess=true;

      GetLiveMediaDetails getliveVideoDetails;
      GetLiveMediaDetails getliveVideoDetails1;

      @Override
      protected void onPreExecute()
      {
         super.onPreExecute();
         mProgress.setVisibility(View.VISIBLE);
         mProgressText.setVisibility(View.VISIBLE);
         mProgressLayout.setVisibility(View.VISIBLE);

      }

      @Override
      protected Void doInBackground(Void... params) {
         webServiceClient=new WebServiceClient(mContext);
         if(webServiceClient._connectionOK)
         {
            try
            {
               // Both requests share one try, so if the first throws, the second is never sent and
               // neither list is filled.
               getliveVideoDetails=(GetLiveMediaDetails) webServiceClient.GetLiveFeeds(GetLiveMediaDetails.class,getDeviceId());
               getliveVideoDetails1=(GetLiveMediaDetails) webServiceClient.GetIntLiveFeeds(GetLiveMediaDetails.class,getDeviceId());
            } catch (Exception e)
            {
               Log.v("SimuTv",""+e);

               isAsyncRunSuccess=false;
            }
         }else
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
            if(isAsyncRunSuccess)
            {
               // Each feed is bound separately, so a feed without a status just leaves its list
               // empty.
               if( getliveVideoDetails!=null && getliveVideoDetails.getStatus()!=null){
                  setAdapter(getliveVideoDetails);
               }
               if( getliveVideoDetails1!=null && getliveVideoDetails1.getStatus()!=null){
                  setAdapter1(getliveVideoDetails1);
               }
               // Set after a run without exceptions, even if neither feed was bound; onResume then
               // stops retrying.
               isVideos = true;
            }
            else
            {
               Toast.makeText(mContext,
                     "There is some problem in getting the feed from server! Please try Again", Toast.LENGTH_LONG).show();
            }
         } else
         {
            Utils.show_NotAvailanbleDialogue("Please Check your Internet Connectivity!",mContext);
         }

         // The overlay is removed and the lists enabled in every outcome; while isVideos is false,
         // the next onResume shows the overlay again and retries.
         mProgress.setVisibility(View.INVISIBLE);
         mProgressText.setVisibility(View.INVISIBLE);
         mProgressLayout.setVisibility(View.INVISIBLE);
         mListVwVideos.setEnabled(true);
         mListVwVideos.setClickable(true);
         mListintVideos.setEnabled(true);
         mListintVideos.setClickable(true);
      }

   }

}
