/*
 * Shows one selected media item whose title, view count, author name, description and id are read
 * from AppSingleton, and records a view of it on the server as soon as the screen is created.
 * Several background tasks share one progress overlay (three views) that each task shows before
 * its work and hides in onPostExecute. A billing flow runs from billingAlert to Billingplan to
 * setSubscriptionDetails and stores the charging response as JSON in shared preferences. A
 * dedication flow runs from the popup to showDedicateAlert, which fills aparty and bparty before
 * AddDedication reads them. A search submit stores the query in AppSingleton and opens
 * SearchResultsActivity.
 */
package com.NORLAVIA.tv;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.MediaController;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.NORLAVIA.tv.controller.AppSingleton;
import com.NORLAVIA.tv.controller.CustomSearchAdapterVideoListing;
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
 * Implements OnQueryTextListener so that setupSearchView can register the activity itself as the
 * search view's listener.
 */
public class TextDetailActivity extends AppCompatActivity implements SearchView.OnQueryTextListener {

    /**
     * Written on Billingplan's background thread, then read in its onPostExecute and serialized by
     * setSubscriptionDetails.
     */
    GetSubscriptionDetaills getsubscriptiondetails;
    MediaController controller;
    ProgressDialog mProgressDialog;
    /**
     * Assigned only by setAdapter, and only when the response has a non-null status; until then
     * the popup click listener sees null.
     */
    private GetMediaListDetials mVideoDetails;
    ListView mListSuggestedVideos;
    TextView mTxtTitle, mTxtCategory, mTxtDesc,mTxtviews;
    ProgressBar progressbar;
    private Toolbar toolbar;
    public ViewFlipper flipper;
    View currentView;
    public PopupWindow popupWindow;
    ActionBar actionbar;
    /**
     * Static, so it is shared by every instance of this activity; onPause and onBackPressed clear
     * its pending callbacks only when it is not null.
     */
    private static Handler handler;

    MenuItem item;
    /**
     * Filled by the dedicate dialog's OK handler just before AddDedication starts, then read on
     * that task's background thread.
     */
    String aparty, bparty;
    public final String USER_DEFAULTS = "_SimuDevice_PREFS_";
    /**
     * Both are assigned by EditSharedPrefs; setSubscriptionDetails needs prefseditor to be set,
     * which Billingplan guarantees by calling EditSharedPrefs first.
     */
    private SharedPreferences prefs;
    private SharedPreferences.Editor prefseditor;
    /**
     * The progress overlay: this layout, mProgress and mProgressText are always toggled together
     * by the tasks below.
     */
    RelativeLayout mProgressLayout;
    ProgressBar mProgress;
    TextView mProgressText;
    ImageView VideoThumbImage;
    private SearchView mSearchView;
    LinearLayout videoinfolayout;
    RelativeLayout videolayout;
    ProgressDialog pDialog;
    boolean isTimer;
    boolean gone = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before initialiseLayout, because every findViewById call
        // there needs these views to exist.
        setContentView(R.layout.news_in_details);

        AppSingleton.getInstance();
        initialiseLayout();
        // Starts the view-recording request for the selected media id; its result is never shown
        // to the user.
        new AddFavourites().execute();
        isTimer = false;

        ImageView mImgVwBack = (ImageView) findViewById(R.id.backButton);
        // The on-screen back image ends the activity directly and does not go through
        // onBackPressed.
        mImgVwBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                finish();
            }
        });


    }

    @Override
    public void onResume() {
        super.onResume();

        AppSingleton.getInstance();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (handler != null) {

            // Passing null removes every pending callback and message, so nothing queued runs
            // after the screen leaves the foreground.
            handler.removeCallbacksAndMessages(null);
        }

    }

    /**
     * Reads back the JSON written by setSubscriptionDetails. When nothing has been saved, the
     * empty default makes Gson's fromJson return null, so callers must handle a null result.
     */
    public GetSubscriptionDetaills getsSubsriptionPrefs() {
        SharedPreferences prefs = this.getSharedPreferences("TigoApp_prefs", Context.MODE_PRIVATE);
        Gson gson = new Gson();
        String json = prefs.getString("subscriptiondetails", "");
        GetSubscriptionDetaills obj = gson.fromJson(json, GetSubscriptionDetaills.class);
        return obj;
    }


    //Layout initialise
    private void initialiseLayout() {
        FrameLayout layout = (FrameLayout) findViewById(R.id.frame);
        mTxtTitle = (TextView) findViewById(R.id.title);
        mTxtCategory = (TextView) findViewById(R.id.uploadAuthor);
        // The category line is built as views, " by ", then the name; views "120" and name "clip"
        // give "120 by clip".
        mTxtTitle.setText(AppSingleton.getSelectedVideoName());
        mTxtCategory.setText(AppSingleton.getSelectedVideoViews() + " by " + AppSingleton.getSelectedFlvname());
        mTxtDesc = (TextView) findViewById(R.id.desc);
        mTxtDesc.setText(AppSingleton.getSelectedMediaThumbURL());
        VideoThumbImage = (ImageView) findViewById(R.id.image);
        Log.v("message","url is "+AppSingleton.getSelectedMediaThumbURL());

        // The image address is a fixed base path followed by the selected media id and ".jpg", so
        // media id 42 ends in "/42.jpg". Picasso loads it asynchronously into the view.
        Picasso.with(this).load("http://203.0.113.12/apiupload/push/images/textcontent/"+ AppSingleton.getSelectedMediaId() + ".jpg").into(VideoThumbImage);

        // FIT_XY stretches the image to the view's bounds without keeping its aspect ratio.
        VideoThumbImage.setScaleType(ImageView.ScaleType.FIT_XY);
        mProgressLayout = (RelativeLayout) findViewById(R.id.google_prog_id);
        mProgress = (ProgressBar) findViewById(R.id.google_progress);
        mProgressText = (TextView) findViewById(R.id.progressText);
        videolayout = (RelativeLayout) findViewById(R.id.videoLayout);
        videoinfolayout = (LinearLayout) findViewById(R.id.videoInfoLayout);
        // This list stays empty until setAdapter installs an adapter on it.
        mListSuggestedVideos = (ListView) findViewById(R.id.listSuggestedvideos);
    }


    //Billing alert
    public void billingAlert() {
        // The dialog cannot be dismissed by tapping outside it. Only OK starts the Billingplan
        // task, and No just closes the dialog.
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setMessage("To continue to enjoy please Click OK!").setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        new Billingplan().execute();
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

        AlertDialog alertDialog = alertDialogBuilder.create();

        try {
            alertDialog.show();
        } catch (Exception e) {
            // failures to show the dialog are ignored
        }
    }


    // Billing subscription task

    class Billingplan extends AsyncTask<Void, Void, Void> {
        /**
         * Runs the charging request. The two flags record whether the network check failed or the
         * call threw, and onPostExecute picks the message to show from them.
         */
        WebServiceClient webserviceClient;
        boolean isNetworkAvailable = true;
        boolean isAsyncRunSuccess = true;
        String number;
        /**
         * Created together with the task object on the UI thread, before doInBackground runs.
         */
        PrefManager prefManager = new PrefManager(TextDetailActivity.this);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgress.setVisibility(View.VISIBLE);
            mProgressLayout.setVisibility(View.VISIBLE);
            mProgressText.setVisibility(View.VISIBLE);
            mProgressText.setText("Processing");
            // bringToFront puts the overlay views above their siblings so they are not hidden by
            // the content.
            mProgress.bringToFront();
            mProgressText.bringToFront();
            mProgressLayout.bringToFront();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Opens the preference editor before any network work, so it exists when onPostExecute
            // calls setSubscriptionDetails.
            EditSharedPrefs();
            webserviceClient = new WebServiceClient(TextDetailActivity.this);
            try {
                number = prefManager.getMobileNumber();
            } catch (Exception e) {
                // If the mobile number cannot be read, it falls back to an empty string and the
                // charging call is still made.
                number = "";
            }
            // When _connectionOK is false the call is skipped and only isNetworkAvailable changes.
            if (webserviceClient._connectionOK) {
                try {
                    // Sends the stored device id (empty if none is stored) and the mobile number.
                    // Any exception clears isAsyncRunSuccess instead of being thrown to the
                    // caller.
                    getsubscriptiondetails = (GetSubscriptionDetaills) webserviceClient.InitCharging(GetSubscriptionDetaills.class,
                            getDeviceId_2(), number);
                } catch (Exception e) {
                    Log.v("SimuTv", "" + e);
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
            // No network shows the connectivity dialog, a thrown call shows a retry toast, a
            // status equal to "true" in any case stores the response, and any other status shows a
            // failure toast.
            if (isNetworkAvailable) {
                if (isAsyncRunSuccess) {
                    if (getsubscriptiondetails.getStatus().equalsIgnoreCase("true")) {
                        setSubscriptionDetails();
                    } else {
                        Toast.makeText(TextDetailActivity.this, "Fail to processs your billing request.", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(TextDetailActivity.this, "There is some problem ! Please try Again", Toast.LENGTH_LONG).show();

                }
            } else {
                Utils.show_NotAvailanbleDialogue("Please Check your Internet Connectivity!", TextDetailActivity.this);
            }
            // The overlay is hidden after every branch, including the failure ones.
            mProgress.setVisibility(View.INVISIBLE);
            mProgressText.setVisibility(View.INVISIBLE);
            mProgressLayout.setVisibility(View.INVISIBLE);
        }
    }


    private void EditSharedPrefs() {
        // Uses the same preference file as getsSubsriptionPrefs and getDeviceId_2, so a value
        // written here can be read back by them.
        prefs = this.getSharedPreferences(
                "TigoApp_prefs", Context.MODE_PRIVATE);
        prefseditor = prefs.edit();
    }

    private void setSubscriptionDetails() {
        Gson gson = new Gson();
        // The whole response object is stored as one JSON string; commit writes it synchronously
        // on the UI thread.
        String json = gson.toJson(getsubscriptiondetails);
        prefseditor.putString("subscriptiondetails", json);
        prefseditor.commit();
    }

    public void showVideoContainer() {
        videoinfolayout.setVisibility(View.VISIBLE);
        mListSuggestedVideos.setVisibility(View.VISIBLE);
        mTxtCategory.setVisibility(View.VISIBLE);
    }

    public void hideVideoContainers() {
        // GONE removes these views from the layout pass, unlike INVISIBLE, which keeps their
        // space.
        videoinfolayout.setVisibility(View.GONE);
        mListSuggestedVideos.setVisibility(View.GONE);
        mTxtCategory.setVisibility(View.GONE);
    }

    public void showDedicateAlert() {
        LayoutInflater li = LayoutInflater.from(this);
        // The prompt layout supplies the input field found below. The dialog cannot be dismissed
        // by tapping outside it.
        View promptsView = li.inflate(R.layout.prompt_bparty, null);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setView(promptsView);
        final EditText userInput = (EditText) promptsView.findViewById(R.id.editTextDialogUserInput);
        alertDialogBuilder.setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // bparty is always taken from the input and aparty from PrefManager before
                        // the length check, so both are overwritten even when no task starts.
                        bparty = userInput.getText().toString();
                        // The sender is the verified number; the recipient comes from user input.
                        aparty = new PrefManager(TextDetailActivity.this).getMobileNumber();
                        // Checks the raw text length: empty input shows a toast, while input such
                        // as "5551", or even a single space, starts AddDedication.
                        if (userInput.getText().length() != 0)
                            new AddDedication().execute();
                        else
                            Toast.makeText(getApplicationContext(), "Please enter number", Toast.LENGTH_LONG).show();

                    }
                }).setNegativeButton("Cancel",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        AlertDialog alertDialog = alertDialogBuilder.create();
        try {
            alertDialog.show();
        } catch (Exception e) {
            // failures to show the dialog are ignored
        }
    }

    public String getDeviceId_2() {
        SharedPreferences prefs = this.getSharedPreferences("TigoApp_prefs", Context.MODE_PRIVATE);
        // Returns the stored device id, or an empty string when none has been saved.
        String deviceid = prefs.getString("DeviceId", "");
        return deviceid;
    }

    private void showProgressDialogue(String title, String message) {
        // Only changes visibility; the title and message arguments do not affect the views, so
        // mProgressText keeps the last text it was given.
        mProgress.setVisibility(View.VISIBLE);
        mProgressText.setVisibility(View.VISIBLE);
        mProgressLayout.setVisibility(View.VISIBLE);
    }


    //GetVideo details Asynctask

    class getVideoDetails extends AsyncTask<Void, Void, Void> {
        /**
         * Fetches the media list for a category. The result stays in this task and is handed to
         * setAdapter on the UI thread.
         */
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
            webServiceClient = new WebServiceClient(TextDetailActivity.this);
            if (webServiceClient._connectionOK) {
                // compareToIgnoreCase returning 0 means a case-insensitive match, so "live tv"
                // also takes the branch that sends an empty key and value instead of "id" with the
                // selected category id.
                if (AppSingleton.getSelectedVideocategy().compareToIgnoreCase("Live Tv") == 0) {
                    getVideoDetails = (GetMediaListDetials) webServiceClient.getMediaDetailsCache(GetMediaListDetials.class, "http://media.example/partner/app/category.php?action=category", "", "");
                } else {
                    getVideoDetails = (GetMediaListDetials) webServiceClient.getMediaDetailsCache(GetMediaListDetials.class, "http://media.example/partner/app/category.php?action=category", "id", AppSingleton.getIdslectedCatagory());
                }
            } else {
                isNetworkAvailable = false;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            // Only the network flag is checked here; a null response is handled inside setAdapter.
            if (isNetworkAvailable) {
                setAdapter(getVideoDetails);

            } else {
                Utils.show_NotAvailanbleDialogue("Please Check your Internet Connectivity!", TextDetailActivity.this);
            }
            mProgress.setVisibility(View.INVISIBLE);
            mProgressText.setVisibility(View.INVISIBLE);
            mProgressLayout.setVisibility(View.INVISIBLE);
        }

    }

    // Records a view of the selected media

    class AddFavourites extends AsyncTask<Void, Void, Void> {
        /**
         * Sends the selected media id through SetViews. The flags and postresults are filled, but
         * onPostExecute shows nothing.
         */
        WebServiceClient webServiceClient;
        boolean isNetworkAvailable = true;
        boolean isAsyncRunSuccess = true;
        GetFavouritesStatusResults postresults;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            webServiceClient = new WebServiceClient(TextDetailActivity.this);
            if (webServiceClient._connectionOK) {
                postresults = (GetFavouritesStatusResults) webServiceClient.SetViews(GetFavouritesStatusResults.class, AppSingleton.getSelectedMediaId());
            } else {
                isNetworkAvailable = false;
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
        }
    }


    public void setAdapter(GetMediaListDetials getMediaListDetials) {
        try {
            // A null response shows a dialog and returns before any state changes.
            if (getMediaListDetials == null) {
                Utils.show_NotAvailanbleDialogue("Unable to get Response", this);
                return;
            }
            if (getMediaListDetials.getStatus() != null) {
				/*
				 * This method is used to set the Adapter which is used by list
				 * view for addin data to it
				 */
                mVideoDetails = getMediaListDetials;
                // The adapter receives the context and twelve lists read from the same status
                // object.
                mListSuggestedVideos.setAdapter(new CustomSearchAdapterVideoListing(this, getMediaListDetials.getStatus().getAllmedia_Titles(), getMediaListDetials.getStatus().getAllTimesViewed(), getMediaListDetials.getStatus().getAllVideoCategories(), getMediaListDetials.getStatus().getThubnailURL(), getMediaListDetials.getStatus().getAllVideoURLs(), getMediaListDetials.getStatus().getAllmykey(), getMediaListDetials.getStatus().getAllvideoFlvFileName(), getMediaListDetials.getStatus().getAllmedia_ids(), getMediaListDetials.getStatus().getVideoImageURL(), getMediaListDetials.getStatus().getAllCategory_ids(), getMediaListDetials.getStatus().getAllmediaduration(), getMediaListDetials.getStatus().getAllmedia_Uploads()));
                // The info and video layouts become visible only after the adapter has been
                // installed.
                videoinfolayout.setVisibility(View.VISIBLE);
                videolayout.setVisibility(View.VISIBLE);
            } else {
                Utils.show_NotAvailanbleDialogue("An error occured while getting data for your request! Please try again!", this);
            }

        } catch (Exception e) {

            Utils.show_NotAvailanbleDialogue("An error occured while getting data for your request! Please try again!", this);
        }
    }


    //Dedicate video Asynctask

    class AddDedication extends AsyncTask<Void, Void, Void> {
        /**
         * Sends a dedication from aparty to bparty for the selected media; postresults holds the
         * server's status and message.
         */
        WebServiceClient webServiceClient;
        boolean isNetworkAvailable = true;
        GetFavouritesStatusResults postresults;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgressDialogue("", "Processing..");
        }

        @Override
        protected Void doInBackground(Void... params) {

            webServiceClient = new WebServiceClient(TextDetailActivity.this);
            if (webServiceClient._connectionOK) {
                // Only spaces in the category and name are replaced with "%20", so "Live Tv"
                // becomes "Live%20Tv"; no other characters are encoded.
                postresults = (GetFavouritesStatusResults) webServiceClient.dedicateVideo(GetFavouritesStatusResults.class, getDeviceId_2(), aparty, bparty, AppSingleton.getSelectedMediaId(), AppSingleton.getSelectedVideocategy().replace(" ", "%20"), AppSingleton.getSelectedVideoName().replace(" ", "%20"));
                Log.v("message", "" + postresults);
            } else {
                isNetworkAvailable = false;
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            // A null postresults or null status throws here and falls through to the catch, which
            // shows "Video not dedicated".
            try {
                if (isNetworkAvailable) {
                    if (postresults.getStatus().equalsIgnoreCase("true")) {
                        // On success the toast shows the server's own message rather than fixed
                        // text.
                        Toast.makeText(TextDetailActivity.this, "" + postresults.getMsg(), Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(TextDetailActivity.this, "Video not dedicated", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Utils.show_NotAvailanbleDialogue("Please Check your Internet Connectivity!", TextDetailActivity.this);
                }

            } catch (Exception e) {
                Toast.makeText(TextDetailActivity.this, "Video not dedicated", Toast.LENGTH_LONG).show();
            }
            // The overlay is hidden whether the dedication succeeded, failed or threw.
            mProgress.setVisibility(View.INVISIBLE);
            mProgressText.setVisibility(View.INVISIBLE);
            mProgressLayout.setVisibility(View.INVISIBLE);
        }
    }


    /**
     * Builds a popup holding a one-entry list ("Share"); whatever the position, a click opens the
     * dedicate dialog. The caller must show the returned window.
     */
    public PopupWindow popupWindowShare() {
        final List<String> popList = new ArrayList<String>();
        popList.add("Share");

        // The list is copied into an array because popUpAdapter takes a String array.
        final String[] popUpContents = new String[popList.size()];
        popList.toArray(popUpContents);
        // initialize a pop up window type
        PopupWindow popupWindow = new PopupWindow(this);
        // the drop down list is a list view

        ListView listView = new ListView(this);

        // set our adapter and pass our pop up window contents
        listView.setAdapter(popUpAdapter(popUpContents));

        // set the item click listener
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // mVideoDetails is set only once setAdapter has run, and the index comes from the
                // popup list rather than the video list. The value is not used.
                String mPopText = mVideoDetails == null ? null : mVideoDetails.getStatus().getAllmedia_Titles().get(position);

                // The dialog reads its own input, so the clicked position has no effect on what is
                // dedicated.
                showDedicateAlert();


            }
        });

        // some other visual settings
        popupWindow.setFocusable(true);
        // setWidth takes pixels, so the popup is 150 pixels wide at any screen density.
        popupWindow.setWidth(150);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        // set the list view as pop up window content
        popupWindow.setContentView(listView);

        return popupWindow;
    }


    //popadapeter
    private ArrayAdapter<String> popUpAdapter(String[] popArray) {

        // getView builds a new TextView on every call and ignores convertView. Each row gets white
        // text at 14 scaled pixels, 10-pixel padding and its position as its tag.
        ArrayAdapter<String> mAdapter = new ArrayAdapter<String>(
                this, android.R.layout.simple_list_item_1, popArray) {

            @Override
            public View getView(int position, View convertView,
                                ViewGroup parent) {

                String text = getItem(position);
                TextView listItem = new TextView(TextDetailActivity.this);
                listItem.setText(text);
                listItem.setTag(position);
                listItem.setTextSize(14);
                listItem.setPadding(10, 10, 10, 10);
                listItem.setTextColor(Color.WHITE);

                return listItem;
            }
        };
        return mAdapter;
    }


    //initialising Flipper
    public void initFlipper() {
        // Adds four inflated image views, each loading a fixed ad image, and the order they are
        // added is the order they are shown. flipper must already be assigned before this is
        // called.
        View convertview = LayoutInflater.from(this).inflate(R.layout.inflateview, null);
        ImageView image = (ImageView) convertview.findViewById(R.id.VideoThumbnailImage);
        image.setScaleType(ImageView.ScaleType.FIT_XY);
        Picasso.with(this).load("http://media.example/ads/ad_1.png").into(image);
        flipper.addView(convertview);

        convertview = LayoutInflater.from(this).inflate(R.layout.inflateview, null);
        ImageView image1 = (ImageView) convertview.findViewById(R.id.VideoThumbnailImage);
        image1.setScaleType(ImageView.ScaleType.FIT_XY);
        Picasso.with(this).load("http://media.example/ads/ad_2.png").into(image1);
        flipper.addView(convertview);

        convertview = LayoutInflater.from(this).inflate(R.layout.inflateview, null);
        ImageView image2 = (ImageView) convertview.findViewById(R.id.VideoThumbnailImage);
        image2.setScaleType(ImageView.ScaleType.FIT_XY);
        Picasso.with(this).load("http://media.example/ads/ad_1_1.png").into(image2);
        flipper.addView(convertview);

        convertview = LayoutInflater.from(this).inflate(R.layout.inflateview, null);
        ImageView image3 = (ImageView) convertview.findViewById(R.id.VideoThumbnailImage);
        image3.setScaleType(ImageView.ScaleType.FIT_XY);
        Picasso.with(this).load("http://media.example/ads/ad_2_2.png").into(image3);
        flipper.addView(convertview);
    }

    //Search for videos
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.main, menu);
        MenuItem searchItem = menu.findItem(R.id.action_search);
        mSearchView = (SearchView) searchItem.getActionView();
        mSearchView.setQueryHint("Search For Videos");
        // Integer.MAX_VALUE removes the width cap, so the expanded search field can span the whole
        // toolbar.
        mSearchView.setMaxWidth(Integer.MAX_VALUE);

        // search_src_text is the support SearchView's internal text field; it is restyled here
        // because SearchView has no direct text colour setter.
        EditText searchEditText = (EditText) mSearchView.findViewById(R.id.search_src_text);
        searchEditText.setTextColor(getResources().getColor(R.color.black));
        searchEditText.setHintTextColor(getResources().getColor(R.color.app_color));
        searchEditText.setTextSize(16);
        setupSearchView(searchItem);
        // The first menu item is kept so onQueryTextSubmit can collapse it after a search.
        item = menu.getItem(0);

        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Returns false here, so setupSearchView takes the collapsible branch; a subclass can override
     * it to keep the field always open.
     */
    protected boolean isAlwaysExpanded() {
        return false;
    }

    private void setupSearchView(MenuItem searchItem) {

        if (isAlwaysExpanded()) {
            mSearchView.setIconifiedByDefault(false);
        } else {
            // With these flags the item sits in the bar when there is room, and it collapses to an
            // icon that expands into the field when tapped.
            searchItem.setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);

        }

        mSearchView.setOnQueryTextListener(this);
    }

    public boolean onQueryTextChange(String newText) {
        // Returning false leaves the SearchView's default handling of text changes in place.
        return false;
    }

    public boolean onQueryTextSubmit(String query) {

        // Collapses the search field before leaving, so it is closed when the user returns.
        if (item != null)
            item.collapseActionView();

        // The query is stored before startActivity, so it is already set when the results screen
        // starts.
        AppSingleton.setSearchquery(query);
        startActivity(new Intent(TextDetailActivity.this, SearchResultsActivity.class));
        return false;
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        boolean retValue;

        switch (item.getItemId()) {

            // The toolbar's home button is sent through onBackPressed, so it gets the same handler
            // cleanup.
            case android.R.id.home:
                onBackPressed();
                retValue = true;
                break;
            default:
                retValue = super.onOptionsItemSelected(item);
                break;

        }
        return retValue;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Clears the shared handler's queue the same way onPause does.
        if (handler != null) {

            handler.removeCallbacksAndMessages(null);

        }
        finish();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Logs touch coordinates to standard output. On a press it posts an empty runnable 3000 ms
        // later on a new local Handler, which hides the static field, so onPause does not cancel
        // it.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            System.out.println("Touch Down X:" + event.getX() + " Y:" + event.getY());
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {

                @Override
                public void run() {


                }

            }, 3000);
        }

        if (event.getAction() == MotionEvent.ACTION_UP) {
            System.out.println("Touch Up X:" + event.getX() + " Y:" + event.getY());
        }
        // Returns the base class result, so touch handling is otherwise unchanged.
        return super.onTouchEvent(event);
    }



}
