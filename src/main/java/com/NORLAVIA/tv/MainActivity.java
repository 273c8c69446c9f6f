/*
 * Shows a media feed list and a rotating banner of four images, and lets the user send a
 * dedication of the selected media to another phone number. onCreateView inflates the layout, sets
 * up the busy indicator, starts getVideoDetails and fills the ViewFlipper. getVideoDetails fetches
 * the feed through WebServiceClient off the UI thread and passes it to setAdapter, which stores it
 * in mVideoDetails and builds the list adapter. In the share popup, an item click opens
 * showDedicateAlert, whose OK button sets aparty and bparty and runs AddDedication. Both tasks
 * show and hide the same mProgress and mProgressText views.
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

public class MainActivity extends Fragment {
    private View currentView;
    Activity mContext;
    private TextView mTitle;
    private ImageView mImgVwBack;
    private ListView mListVwVideos;
    ProgressBar mProgress;
    ViewFlipper flipper;
    ProgressDialog mProgressDialog;
    TextView mProgressText;
    private GetTextContentArrayDetails mVideoDetails;
    private ActionBar actionBar;
    /**
     * Sender number (aparty, from PrefManager) and recipient number (bparty, typed by the user).
     * Both are written on the UI thread just before AddDedication starts, and its background step
     * then reads them.
     */
    String aparty, bparty;
    private RadioButton radioButton;
    ViewGroup v;
    private GetTextContentArrayDetails getVideoDetails1, getVideoDetails2;
    public PopupWindow popupWindow;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // mContext is set first because customProgressBar, the tasks and initFlipper all use it.
        mContext = getActivity();
        v = (ViewGroup) inflater.inflate(R.layout.activity_news_layout, container, false);
        super.onCreate(savedInstanceState);

        mListVwVideos = (ListView) v.findViewById(R.id.listVideos);
        // This call must come after v is inflated and before the task starts, because execute runs
        // onPreExecute at once on this thread, and onPreExecute shows mProgress and mProgressText.
        customProgressBar();
        new getVideoDetails().execute();

        flipper = (ViewFlipper) v.findViewById(R.id.viewFlipper);
        // Each banner stays five seconds (5000 ms). Flipping starts here while the flipper is
        // still empty; initFlipper adds the four banner views straight after, in the same call.
        flipper.setFlipInterval(5000);
        flipper.startFlipping();
        initFlipper();
        return v;
    }

    /**
     * Each refresh creates a new task instance, because one AsyncTask object can be executed only
     * once.
     */
    public void updateView() {
        new getVideoDetails().execute();

    }

    public void customProgressBar() {
        mProgress = (ProgressBar) v.findViewById(R.id.google_progress);
        mProgressText = (TextView) v.findViewById(R.id.progressText);

        // Replaces the default indeterminate animation with the folding-circles drawable.
        // bringToFront keeps the spinner drawn above the list, and the text stays hidden until a
        // task shows it.
        mProgress.setIndeterminateDrawable(new FoldingCirclesDrawable.Builder(
                mContext).build());
        mProgress.bringToFront();
        mProgressText.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The null check covers an onPause that comes before onCreateView has assigned the views;
        // otherwise leaving the screen hides the indicator even if a task is still running.
        if (mProgress != null) {
            mProgress.setVisibility(View.INVISIBLE);
            mProgressText.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The result is kept in mVideoDetails so the share popup's click listener can read titles from
     * it later. The adapter receives the parallel per-item lists from getStatus() (titles, upload
     * times, ids, descriptions, categories, authors and view counts) plus this fragment.
     */
    public void setAdapter(GetTextContentArrayDetails getMediaListDetials, ListView listVideos) {
        mVideoDetails = getMediaListDetials;

        mListVwVideos.setAdapter(new CustomNewsAdapter(mContext, getMediaListDetials.getStatus().getAllmedia_Titles(), getMediaListDetials.getStatus().getmArrUploadTime(), getMediaListDetials.getStatus().getAllmedia_ids(), getMediaListDetials.getStatus().getAllmedia_descs(), getMediaListDetials.getStatus().getAllCategoryNames(), getMediaListDetials.getStatus().getmArrAuthor(), getMediaListDetials.getStatus().getAllTimesViewed(), this));

    }

    public PopupWindow popupWindowShare() {

        // The popup offers one option, "Share". It is built as a list and then copied into an
        // array because ArrayAdapter takes an array here.
        List<String> popList = new ArrayList<String>();
        popList.add("Share");

        String popUpContents[] = new String[popList.size()];
        popList.toArray(popUpContents);

        // initialize a pop up window type
        PopupWindow popupWindow = new PopupWindow(mContext);
        // the drop down list is a list view
        ListView listView = new ListView(mContext);
        // set our adapter and pass our pop up window contents
        listView.setAdapter(popUpAdapter(popUpContents));
        // set the item click listener
        listView.setOnItemClickListener(new ShareDropdownOnItemClickListener());
        // some other visual settings
        popupWindow.setFocusable(true);
        // PopupWindow.setWidth takes pixels, so the popup is 150 px wide on every screen density;
        // its height wraps the list.
        popupWindow.setWidth(150);
        popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        // set the list view as pop up window content
        popupWindow.setContentView(listView);
        return popupWindow;
    }

    private class ShareDropdownOnItemClickListener implements AdapterView.OnItemClickListener {
        public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
            // The popup row position is used to look up a title in the fetched feed. The dialog
            // that opens next takes the media details from AppSingleton, not from this row.
            final String selectedItem = mVideoDetails.getStatus().getAllmedia_Titles().get(position);
            showDedicateAlert();
        }
    }

    /**
     * our adapter instance
     */

    private ArrayAdapter<String> popUpAdapter(String[] popArray) {
        // getView ignores convertView and builds a new white TextView for every row, with 14 sp
        // text and 10 px padding. The row position is kept in its tag.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(mContext, android.R.layout.simple_list_item_1, popArray) {
            public View getView(int position, View convertView, ViewGroup parent) {
                // setting the ID and text for every items in the list
                String text = getItem(position);
                // visual settings for the list item
                TextView listItem = new TextView(mContext);

                listItem.setText(text);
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
     * The dialog cannot be cancelled with back or an outside touch, so only OK or Cancel closes
     * it.
     */
    public void showDedicateAlert() {
        LayoutInflater li = LayoutInflater.from(mContext);
        View promptsView = li.inflate(R.layout.prompt_bparty, null);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mContext);

        alertDialogBuilder.setView(promptsView);

        final EditText userInput = (EditText) promptsView
                .findViewById(R.id.editTextDialogUserInput);
        // set dialog message
        alertDialogBuilder
                .setCancelable(false)
                .setPositiveButton("OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                                // The typed recipient is used as entered, with no check. Both
                                // numbers are set before execute, so the task's background step
                                // reads values that are already filled in.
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

        // create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();
        // show it
        try {
            // Any exception from show() is swallowed, so the user just sees no dialog.
            alertDialog.show();
        } catch (Exception e) {
            // failures to show the dialog are ignored
        }
    }

    /**
     * Loads up to ten feed items (start=0, count=10) and turns the outcome into the list, a "feed
     * problem" dialog or an "offline" dialog.
     */
    class getVideoDetails extends AsyncTask<Void, Void, Void> {
        GetTextContentArrayDetails getVideoDetails;
        WebServiceClient webServiceClient;
        /**
         * Starts true and is cleared only when WebServiceClient reports no connection. This lets
         * onPostExecute tell "offline" apart from "connected but no result" (a null
         * getVideoDetails).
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
                // With no category selected, the request sends an empty parameter name and value.
                // Otherwise it sends "id" with the selected category id.
                if (AppSingleton.getIdslectedCatagory() == null) {
                    getVideoDetails = (GetTextContentArrayDetails) webServiceClient.getMediaDetailsCache(GetTextContentArrayDetails.class, "http://203.0.113.20/rest/tigopush/data/list?access_key=YOUR_FEED_ACCESS_KEY&start=0&count=10", "", "");

                } else {
                    getVideoDetails = (GetTextContentArrayDetails) webServiceClient.getMediaDetailsCache(GetTextContentArrayDetails.class, "http://203.0.113.20/rest/tigopush/data/list?access_key=YOUR_FEED_ACCESS_KEY&start=0&count=10", "id", AppSingleton.getIdslectedCatagory());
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
                if (getVideoDetails != null) {
                    setAdapter(getVideoDetails, mListVwVideos);

                } else {
                    Utils.show_NotAvailanbleDialogue("There is some problem in getting the feed! Please try later", mContext);
                }
            } else {
                Utils.show_NotAvailanbleDialogue("Please Check your Internet Connectivity!", mContext);
            }
            // The indicator is hidden on all three outcomes.
            mProgress.setVisibility(View.INVISIBLE);
            mProgressText.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * Sends the dedication for the media currently selected in AppSingleton, from aparty to
     * bparty, and reports the server's answer in a toast.
     */
    class AddDedication extends AsyncTask<Void, Void, Void> {
        GetFavouritesStatusResults postresults;
        WebServiceClient webServiceClient;
        boolean isNetworkAvailable = true;

        /**
         * Before starting background thread Show Progress Dialog
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // This shows the same spinner and text that the feed task uses.
            showProgressDialogue("", "Processing..");
        }

        @Override
        protected Void doInBackground(Void... params) {

            webServiceClient = new WebServiceClient(mContext);

            if (webServiceClient._connectionOK) {

                // Spaces in the category and video name are replaced with %20 by hand; other
                // characters are passed on unchanged. If no device id has been stored, getDeviceId
                // returns an empty string.
                postresults = (GetFavouritesStatusResults) webServiceClient.dedicateVideo(GetFavouritesStatusResults.class, getDeviceId(), aparty, bparty, AppSingleton.getSelectedMediaId(), AppSingleton.getSelectedVideocategy().replace(" ", "%20"), AppSingleton.getSelectedVideoName().replace(" ", "%20"));
                Log.v("message", "" + postresults);

            } else {
                isNetworkAvailable = false;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            // Any exception, including a null postresults or a null status, ends in the same
            // "Video not dedicated" toast.
            try {
                if (isNetworkAvailable) {
                    // Success means the status string equals "true", ignoring case; any other
                    // value counts as failure.
                    if (postresults.getStatus().equalsIgnoreCase("true")) {
                        Toast.makeText(mContext, "" + postresults.getMsg(), Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(mContext, "Video not dedicated", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Utils.show_NotAvailanbleDialogue("Please Check your Internet Connectivity!", mContext);
                }
            } catch (Exception e) {
                Toast.makeText(mContext, "Video not dedicated", Toast.LENGTH_LONG).show();
            }
            // These lines sit outside the try, so the indicator is hidden on every path.
            mProgress.setVisibility(View.INVISIBLE);
            mProgressText.setVisibility(View.INVISIBLE);
        }

    }

    private void showProgressDialogue(String title, String message) {
        mProgress.setVisibility(View.VISIBLE);
        mProgressText.setVisibility(View.VISIBLE);
    }

    /**
     * Reads the stored device id from private preferences and returns "" when none has been saved.
     */
    public String getDeviceId() {
        SharedPreferences mPrefer = mContext.getSharedPreferences("TigoApp_prefs", Context.MODE_PRIVATE);
        return mPrefer.getString("DeviceId", "");
    }

    /**
     * Adds four banner views in display order, each a freshly inflated layout. Picasso loads each
     * image in the background, and FIT_XY stretches it to fill the view whatever its aspect ratio.
     */
    public void initFlipper() {
        View convertview = LayoutInflater.from(mContext).inflate(R.layout.inflateview, null);
        ImageView image = (ImageView) convertview.findViewById(R.id.VideoThumbnailImage);
        image.setScaleType(ImageView.ScaleType.FIT_XY);
        Picasso.with(mContext).load("http://media-host.example/tigoads/ad_1.png").into(image);
        flipper.addView(convertview);

        convertview = LayoutInflater.from(mContext).inflate(R.layout.inflateview, null);
        image = (ImageView) convertview.findViewById(R.id.VideoThumbnailImage);
        image.setScaleType(ImageView.ScaleType.FIT_XY);
        Picasso.with(mContext).load("http://media-host.example/tigoads/ad_2.png").into(image);
        flipper.addView(convertview);

        convertview = LayoutInflater.from(mContext).inflate(R.layout.inflateview, null);
        image = (ImageView) convertview.findViewById(R.id.VideoThumbnailImage);
        image.setScaleType(ImageView.ScaleType.FIT_XY);
        Picasso.with(mContext).load("http://media-host.example/tigoads/ad_1_1.png").into(image);
        flipper.addView(convertview);

        convertview = LayoutInflater.from(mContext).inflate(R.layout.inflateview, null);
        image = (ImageView) convertview.findViewById(R.id.VideoThumbnailImage);
        image.setScaleType(ImageView.ScaleType.FIT_XY);
        Picasso.with(mContext).load("http://media-host.example/tigoads/ad_2_2.png").into(image);
        flipper.addView(convertview);
    }

}
