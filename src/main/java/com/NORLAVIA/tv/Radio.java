/*
 * Loads a radio feed from a web service in a background task, lists it, and plays the chosen
 * stream through one reused MediaPlayer. listItemClicked takes the selected name and URL from
 * AppSingleton and passes the URL to startPlayer. Once the stream is prepared, a stored
 * subscription status other than "true" starts a 20-second handler timer that stops playback and
 * opens a billing dialog. The dialog's OK runs the Billingplan task, and a "true" charge result is
 * saved to shared preferences, which the next prepared stream reads. A progress overlay is shown
 * and hidden around each load, charge and prepare, while a ViewFlipper cycles four banner images.
 */
package com.NORLAVIA.tv;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;
import android.widget.VideoView;
import android.widget.ViewFlipper;

import com.NORLAVIA.tv.controller.AppSingleton;
import com.NORLAVIA.tv.controller.CustomRadioListNewAdapter;
import com.jpardogo.android.googleprogressbar.library.FoldingCirclesDrawable;
import com.NORLAVIA.tv.controller.PrefManager;
import com.NORLAVIA.tv.controller.Utils;
import com.NORLAVIA.tv.controller.WebServiceClient;
import com.NORLAVIA.tv.modal.GetLiveMediaDetails;
import com.NORLAVIA.tv.modal.GetSubscriptionDetaills;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import java.io.IOException;

public class Radio extends Fragment {
    private Toolbar toolbar;
    ViewGroup v;
    private ListView mListVwLiveFeeds;
    RelativeLayout mProgressLayout, playerInfo;
    TextView mTxtCategory, mTxtTitle, mTxtNowPlaying, mProgressText;
    String mVideoUrl, mVideoName, mVideoCate;
    ProgressBar mProgress;
    ToggleButton playPauseButton;
    VideoView videoview;
    ViewFlipper flipper;
    Activity mContext;
    ProgressDialog pDialog;
    MediaPlayer mPlayer;
    /**
     * Static, so it is shared by every instance of this fragment, and each onCreateView replaces
     * it. It carries the preview timer that startPlayer posts and that onDestroy and updateData
     * clear.
     */
    private static Handler handler;
    MediaController controller;
    ImageButton ImgBtnPlay;
    GetSubscriptionDetaills getsubscriptiondetails;
    ProgressDialog mProgressDialog;
    private SharedPreferences prefs;
    private SharedPreferences.Editor prefseditor;
    boolean isTimer;
    boolean isVideos;
    /**
     * Kept so onResume can check whether the feed load has finished before it starts another one.
     */
    AsyncTask<Void, Void, Void> loading;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Captured before anything else because the tasks, dialogs, adapter and preference reads
        // all use this activity as their context.
        mContext = getActivity();

        v = (ViewGroup) inflater.inflate(R.layout.radio_new, container, false);

        super.onCreate(savedInstanceState);

        isTimer = false;

        // Created on the UI thread, so the runnables posted to it, including the preview timer,
        // run on the UI thread and can touch views.
        handler = new Handler();

        isVideos = false;

        mProgressLayout = (RelativeLayout) v.findViewById(R.id.google_prog_id);
        mProgress = (ProgressBar) v.findViewById(R.id.google_progress);
        mProgressText = (TextView) v.findViewById(R.id.progressText);

        mProgress.setIndeterminateDrawable(new FoldingCirclesDrawable.Builder(mContext).build());

        mListVwLiveFeeds = (ListView) v.findViewById(R.id.radioItems);

        this.customProgressBar();

        AppSingleton.getInstance();
        // The views the task's onPreExecute shows are looked up above, so this call must stay
        // after them. The network call runs off the UI thread, and the result comes back in
        // onPostExecute.
        loading = new getRadioDetails().execute();

        // Binds the player views that listItemClicked and startPlayer use, so a row must not be
        // able to start playback before this has run.
        initVideoScreen();

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();

        AppSingleton.getInstance();
        Log.d("MYTEST", "RESUME Live List");

        // isVideos becomes true once the feed has loaded. Before that, the spinner is shown again
        // on every resume, and a load that ended without the feed is started again.
        if (!isVideos) {
            // An AsyncTask instance can run only once, so a new one is made. A load that is still
            // running is left alone, so two loads never overlap.
            if (loading.getStatus() == AsyncTask.Status.FINISHED)
                loading = new getRadioDetails().execute();
            customProgressBar();
        }

        // The flipper is looked up again on each resume. Each child shows for 5000 ms.
        flipper = (ViewFlipper) v.findViewById(R.id.viewFlipper);
        flipper.setFlipInterval(5000);
        flipper.startFlipping();
        // Banners are added only while the flipper is empty, so repeated resumes do not stack
        // extra copies of the four images.
        if (flipper.getChildCount() == 0)
            initFlipper();
    }

    /**
     * Deserializes the JSON that setSubscriptionDetails writes, using the same preferences file
     * and key. onPrepared calls it on every playback, so a charge saved in between takes effect on
     * the next stream.
     */
    public GetSubscriptionDetaills getsSubsriptionPrefs() {
        SharedPreferences prefs = mContext.getSharedPreferences("TigoApp_prefs", 0);
        Gson gson = new Gson();
        String json = prefs.getString("subscriptiondetails", "");
        GetSubscriptionDetaills obj = gson.fromJson(json,
                GetSubscriptionDetaills.class);
        return obj;
    }

    /**
     * When the host reports the fragment as no longer visible (menuVisible false), the stream is
     * stopped so audio does not keep playing behind another page.
     */
    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        if (!menuVisible) {
            if (mPlayer != null) {
                mPlayer.stop();
            }
        }
    }

    /**
     * Must run before setSubscriptionDetails, which writes through prefseditor. Billingplan calls
     * it at the start of doInBackground.
     */
    private void EditSharedPrefs() {
        prefs = mContext.getSharedPreferences("TigoApp_prefs", 0);
        prefseditor = prefs.edit();
    }

    /**
     * Called only from Billingplan.onPostExecute after a "true" status. commit writes
     * synchronously, so the next getsSubsriptionPrefs sees the new value.
     */
    private void setSubscriptionDetails() {
        // store subscription details
        Gson gson = new Gson();
        String json = gson.toJson(getsubscriptiondetails);
        prefseditor.putString("subscriptiondetails", json);
        prefseditor.commit();
    }

    /**
     * bringToFront puts the overlay above the list and the player info, so the spinner is not
     * hidden behind them.
     */
    public void customProgressBar() {
        mProgressLayout.bringToFront();
        mProgress.bringToFront();
        mProgress.setVisibility(View.VISIBLE);
        mProgressLayout.setVisibility(View.VISIBLE);
        mProgressText.setVisibility(View.VISIBLE);
    }


    @Override
    public void onPause() {
        super.onPause();

        // All three overlay views are hidden on pause. onResume shows them again if the feed has
        // not loaded yet.
        if (mProgress != null) {
            mProgress.setVisibility(View.INVISIBLE);
            mProgressText.setVisibility(View.INVISIBLE);
            mProgressLayout.setVisibility(View.INVISIBLE);
        }
    }

    /** The player is released with the fragment; a preview timer still pending goes with it. */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handler != null)
            handler.removeCallbacksAndMessages(null);
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
    }

    /**
     * The device id goes out with both web service calls. An empty string is used when none was
     * saved.
     */
    public String getDeviceId() {

        return mContext.getSharedPreferences("TigoApp_prefs", 0).getString("DeviceId", "");
    }

    /**
     * Builds the list adapter from the parallel lists on the status object and passes this
     * fragment to it as well. Any exception while building it is caught and shown as an error
     * dialog, not thrown to the caller.
     */
    public void setAdapter(GetLiveMediaDetails mediadetails) {
        try {
            if (mediadetails == null) {
                Utils.show_NotAvailanbleDialogue("Unable to get Response from Server! Please try Again", mContext);
            }

            // A response without a status object gets the error dialog in the else branch instead
            // of a list.
            if (mediadetails.getStatus() != null) {

                mListVwLiveFeeds.setAdapter(new CustomRadioListNewAdapter(mContext, mediadetails.getStatus().getAllmedia_Titles(), mediadetails.getStatus().getAllTimesViewed(), mediadetails.getStatus().getAllCategoryNames(), mediadetails.getStatus().getAllmediaThumbs(), mediadetails.getStatus().getAllmediaURL(), mediadetails.getStatus().getAllmediaURL(), mediadetails.getStatus().getAllmedia_ids(), mediadetails.getStatus().getAllmedia_ids(), mediadetails.getStatus().getAllmediaBigThumbs(), mediadetails.getStatus().getAllCategory_ids(), this));
            } else {
                Utils.show_NotAvailanbleDialogue("There is some problem in getting the feed from server! Please try Again!!", mContext);
            }
        } catch (Exception ex) {
            Utils.show_NotAvailanbleDialogue("There is some problem in getting the feed from server! Please try Again!!!!", mContext);
        }
    }

    /**
     * Shows the overlay and the player info panel with "Preparing to Play" before buffering
     * starts. The overlay stays up until onPrepared or a failure branch in startPlayer hides the
     * spinner.
     */
    public void listItemClicked() {

        customProgressBar();

        playerInfo.setVisibility(View.VISIBLE);
        mVideoName = AppSingleton.getSelectedVideoName();
        mVideoUrl = AppSingleton.getVideoURL();

        mTxtNowPlaying.setText("Preparing to Play");
        mTxtTitle.setText(mVideoName);

        startPlayer(mVideoUrl);
    }

    /**
     * One player is reused. An existing one is stopped and reset, and a new one is created only
     * when none exists yet or onDestroy has released it.
     */
    public void startPlayer(String uri) {
        mVideoUrl = uri;
        if (mPlayer != null) {
            mPlayer.stop();
            // back to the idle state so a new data source can be set
            mPlayer.reset();
        } else {
            mPlayer = new MediaPlayer();
        }
        // The stream type has to be set before preparation to take effect, which is why it comes
        // before setDataSource and prepareAsync.
        mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        // Setting the source can fail. The error is reported in the UI and the player is not
        // prepared.
        try {
            mPlayer.setDataSource(mVideoUrl);
        } catch (IllegalArgumentException | SecurityException | IllegalStateException e1) {
            Toast.makeText(mContext, "Currently there is issue with this channel. Please try again later.", Toast.LENGTH_LONG).show();
            mTxtNowPlaying.setText("Fail to play");
            mProgress.setVisibility(View.INVISIBLE);
            mProgressText.setVisibility(View.INVISIBLE);
            return;
        } catch (IOException e1) {
            e1.printStackTrace();
            mTxtNowPlaying.setText("Fail to play");
            mProgress.setVisibility(View.INVISIBLE);
            mProgressText.setVisibility(View.INVISIBLE);
            return;
        }
        try {
            // The listener is attached before prepareAsync, so it is in place when preparation
            // finishes. The callback arrives on the UI thread because the player was created
            // there.
            mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mPlayer.start();

                    mProgress.setVisibility(View.INVISIBLE);
                    mProgressText.setVisibility(View.INVISIBLE);

                    mTxtNowPlaying.setText("Now Playing");

                    // The subscription is read fresh on each prepare. A status of "true", in any
                    // letter case, skips the preview timer and lets playback continue.
                    GetSubscriptionDetaills details = getsSubsriptionPrefs();

                    if (!details.getStatus().equalsIgnoreCase("true")) {
                        // remove callback for the timer if it's already there.
                        handler.removeCallbacksAndMessages(null);
                        isTimer = true;
                        // 20000 ms gives a 20-second preview. The runnable stops playback, hides
                        // the info panel, clears isTimer and opens the billing dialog.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mPlayer.stop();
                                playerInfo.setVisibility(View.GONE);
                                isTimer = false;
                                billingAlert();
                            }
                        }, 20000);

                    }
                }
            });
        } catch (IllegalStateException e1) {
            Toast.makeText(mContext, "Currently there is issue with this channel. Please try again later.", Toast.LENGTH_LONG).show();
            mTxtNowPlaying.setText("Fail to play");
            mProgress.setVisibility(View.INVISIBLE);
            mProgressText.setVisibility(View.INVISIBLE);
        }
        // prepareAsync returns at once while the stream buffers in the background. Playback begins
        // only when onPrepared calls start.
        mPlayer.prepareAsync();
    }

    /**
     * Must run after inflation, since it reads views from v, and before any row can be clicked.
     */
    public void initVideoScreen() {
        playerInfo = (RelativeLayout) v.findViewById(R.id.playerInfoLayout);
        mTxtTitle = (TextView) v.findViewById(R.id.title);
        mTxtNowPlaying = (TextView) v.findViewById(R.id.nowPlaying);
        playPauseButton = (ToggleButton) v.findViewById(R.id.playPauseButton);
        setonClickListeners();

    }

    private void setonClickListeners() {

        // setting onclick listener for the play/pause button
        playPauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // toggling the pause/play button
                if (playPauseButton.isChecked()) {
                    // pause the playback
                    mPlayer.pause();

                } else {
                    // resume the playback
                    mPlayer.start();

                }
            }
        });
    }

    /**
     * Parses mVideoUrl into a Uri and hands it to videoview. Any exception is logged and
     * swallowed.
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

    }

    /**
     * Inflates the same layout four times and stretches each ImageView to fill it with FIT_XY.
     * Picasso loads each banner image asynchronously, so a view can appear before its image
     * arrives. onResume calls this only while the flipper is empty.
     */
    public void initFlipper() {

        View convertview = LayoutInflater.from(mContext).inflate(R.layout.inflateview, null);
        ImageView image = (ImageView) convertview.findViewById(R.id.VideoThumbnailImage);
        image.setScaleType(ImageView.ScaleType.FIT_XY);
        Picasso.with(mContext).load("http://adserver.example/banners/ad_1.png").into(image);
        flipper.addView(convertview);

        convertview = LayoutInflater.from(mContext).inflate(R.layout.inflateview, null);
        ImageView image1 = (ImageView) convertview.findViewById(R.id.VideoThumbnailImage);
        image1.setScaleType(ImageView.ScaleType.FIT_XY);
        Picasso.with(mContext).load("http://adserver.example/banners/ad_2.png").into(image1);
        flipper.addView(convertview);

        convertview = LayoutInflater.from(mContext).inflate(R.layout.inflateview, null);
        ImageView image2 = (ImageView) convertview.findViewById(R.id.VideoThumbnailImage);
        image2.setScaleType(ImageView.ScaleType.FIT_XY);
        Picasso.with(mContext).load("http://adserver.example/banners/ad_1_1.png").into(image2);
        flipper.addView(convertview);

        convertview = LayoutInflater.from(mContext).inflate(R.layout.inflateview, null);
        ImageView image3 = (ImageView) convertview.findViewById(R.id.VideoThumbnailImage);
        image3.setScaleType(ImageView.ScaleType.FIT_XY);
        Picasso.with(mContext).load("http://adserver.example/banners/ad_2_2.png").into(image3);
        flipper.addView(convertview);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                 Intent data) {
        if (requestCode == IConstants.LANSCAPE_REQUEST_CODE) {
            int position = data.getExtras().getInt("curpos");

            boolean isPlaying = data.getExtras().getBoolean("ISPLAYING", false);
        }
    }

    /**
     * The dialog cannot be cancelled, so back or an outside tap cannot dismiss it, and the user
     * must press OK or No. OK starts the charge task, and No closes the dialog with nothing else
     * happening.
     */
    public void billingAlert() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mContext);

        alertDialogBuilder.setMessage("To continue to enjoy please Click OK!").setCancelable(
                false).setPositiveButton("OK",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        new Billingplan().execute();

                    }
                }).setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });

        AlertDialog alertDialog = alertDialogBuilder.create();
        // Any exception thrown while showing the dialog is ignored, so a failed show leaves
        // playback stopped and no prompt on screen.
        try {
            alertDialog.show();
        } catch (Exception ex) {
        }
    }

    /**
     * Public entry point that cancels a pending preview timer, stops the stream if it is playing
     * and hides the spinner. It does not hide the overlay layout.
     */
    public void updateData() {
        if (handler != null)
            handler.removeCallbacksAndMessages(null);

        if (mPlayer != null && mPlayer.isPlaying())
            mPlayer.stop();

        if (mProgress != null) {
            mProgress.setVisibility(View.INVISIBLE);
            mProgressText.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * onPreExecute shows the overlay, doInBackground makes the request off the UI thread, and
     * onPostExecute updates the list on the UI thread. The two flags start true, and each failure
     * path sets one of them false, which gives three outcomes: no network, request failure, or
     * success.
     */
    class getRadioDetails extends AsyncTask<Void, Void, Void> {

        GetLiveMediaDetails getliveVideoDetails;
        WebServiceClient webServiceClient;
        boolean isNetworkAvailable = true;
        boolean isAsyncRunSuccess = true;

        @Override
        protected void onPreExecute() {

            super.onPreExecute();

            mProgress.setVisibility(View.VISIBLE);
            mProgressText.setVisibility(View.VISIBLE);
            mProgressLayout.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Void... params) {

            webServiceClient = new WebServiceClient(mContext);

            // When the client reports no connection, no request is made and only
            // isNetworkAvailable is cleared.
            if (webServiceClient._connectionOK) {

                try {
                    getliveVideoDetails = (GetLiveMediaDetails) webServiceClient.GetRadioFeeds(GetLiveMediaDetails.class, getDeviceId());
                } catch (Exception ex) {
                    Log.v("SimuTv", "" + ex);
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

                    // On success isVideos is set even when the status is null. That stops onResume
                    // from reloading, while the list simply stays unset.
                    if (getliveVideoDetails.getStatus() != null) {
                        setAdapter(getliveVideoDetails);
                    }
                    isVideos = true;
                } else {
                    Toast.makeText(mContext, "There is some problem in getting the feed from server! Please try Again", Toast.LENGTH_LONG).show();
                }
            } else {
                Utils.show_NotAvailanbleDialogue("Please Check your Internet Connectivity!", mContext);
            }
            //cancel the progress bar
            mProgress.setVisibility(View.INVISIBLE);
            mProgressText.setVisibility(View.INVISIBLE);
            mProgressLayout.setVisibility(View.INVISIBLE);
        }
    }

    // billing request task
    class Billingplan extends AsyncTask<Void, Void, Void> {

        String number;
        WebServiceClient webserviceClient;

        boolean isNetworkAvailable = true;
        boolean isAsyncRunSuccess = true;
        /**
         * Constructed as a field initializer, so it is created on the UI thread when the OK button
         * builds this task, not in the background.
         */
        PrefManager prefManager = new PrefManager(mContext);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            mProgress.setVisibility(View.VISIBLE);
            mProgressText.setVisibility(View.VISIBLE);
            mProgressLayout.setVisibility(View.VISIBLE);

            // The overlay text changes to "Processing". Nothing in this task restores the earlier
            // text.
            mProgressText.setText("Processing");

            mProgress.bringToFront();
            mProgressText.bringToFront();
            mProgressLayout.bringToFront();
        }

        @Override
        protected Void doInBackground(Void... params) {

            // The editor is opened here, but nothing is committed until onPostExecute calls
            // setSubscriptionDetails on the UI thread.
            EditSharedPrefs();

            webserviceClient = new WebServiceClient(mContext);

            try {
                // If reading the number throws, an empty number is sent and the request still goes
                // ahead.
                number = prefManager.getMobileNumber();
            } catch (Exception ex) {
                number = "";
            }

            if (webserviceClient._connectionOK) {
                try {
                    getsubscriptiondetails = (GetSubscriptionDetaills) webserviceClient.InitCharging(GetSubscriptionDetaills.class, getDeviceId(), number);
                } catch (Exception ex) {
                    Log.v("SimuTv", "" + ex);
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

                    // Only a "true" status is saved. The next onPrepared then reads it and skips
                    // the 20-second timer, and any other status leaves the stored value unchanged.
                    if (getsubscriptiondetails.getStatus().equalsIgnoreCase("true")) {
                        setSubscriptionDetails();
                    } else {
                        Toast.makeText(mContext, "Fail to processs your billing request.", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(mContext, "There is some problem ! Please try Again", Toast.LENGTH_LONG).show();
                }
            } else {
                Utils.show_NotAvailanbleDialogue("Please Check your Internet Connectivity!", mContext);
            }
            //cancel the progress bar
            mProgress.setVisibility(View.INVISIBLE);
            mProgressText.setVisibility(View.INVISIBLE);
            mProgressLayout.setVisibility(View.INVISIBLE);
        }
    }

}
