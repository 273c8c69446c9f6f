/*
 * Shows search results for the query held by AppSingleton. onCreate builds the list, a popup, the
 * toolbar and a rotating image banner, then starts a background task that fetches the filtered
 * media list. The task's background step only records flags and the response; its UI-thread step
 * then picks an error dialog or passes the result to setAdapter, which either fills the ListView
 * or shows a toast and closes the screen. mVideoDetails is shared between setAdapter and the
 * popup's click handler, which reads titles from it.
 */
package com.NORLAVIA.tv;

import android.app.ActionBar;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.NORLAVIA.tv.controller.AppSingleton;
import com.NORLAVIA.tv.controller.CustomSearchAdapterVideoListing;
import com.jpardogo.android.googleprogressbar.library.FoldingCirclesDrawable;
import com.NORLAVIA.tv.controller.Utils;
import com.NORLAVIA.tv.controller.WebServiceClient;
import com.NORLAVIA.tv.modal.GetMediaListDetials;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class SearchResultsActivity extends AppCompatActivity {
    private ListView mListVwVideos;
    private ActionBar actionBar;
    /**
     * Starts as a fresh instance and is replaced by the fetched result in setAdapter, so the popup
     * handler always has an object to read from.
     */
    private GetMediaListDetials mVideoDetails;
    public PopupWindow popupWindow;
    private View currentView;
    private RadioButton radioButton;
    ProgressDialog mProgressDialog;
    ProgressBar mProgress;
    ViewFlipper flipper;
    ListView mListVwFilterVideos;
    TextView mProgressText;
    String mStrQuery;
    private Toolbar toolbar;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The return value is unused; the call is made only for its effect.
        AppSingleton.getInstance();
        setContentView(R.layout.activity_video_listing);
        mVideoDetails = new GetMediaListDetials();
        mListVwVideos = (ListView) findViewById(R.id.listVideos);
        popupWindow = popupWindowShare();
        initToolbar();
        flipper = (ViewFlipper) this.findViewById(R.id.viewFlipper);
        // Flipping starts before initFlipper adds the pages, but the first flip comes only after
        // the 5000 ms interval, by which time onCreate has added all four pages; each page then
        // stays five seconds.
        flipper.setFlipInterval(5000);
        flipper.startFlipping();
        initFlipper();
        // Must run before the task is executed on the next line, because onPreExecute and
        // onPostExecute use mProgress and mProgressText.
        customProgressBar();
        new getFilterFVideoDetails().execute();
    }
    private void initToolbar(){
        toolbar =(Toolbar)findViewById(R.id.toolbar);
        toolbar.setVisibility(View.VISIBLE);
        // The same query is read again in doInBackground, so the title and the request match
        // unless the stored query changes in between; a query of news gives the title "Results For
        // news".
        mStrQuery = AppSingleton.getSearchquery();
        String title = "Results For "+ mStrQuery;
         TextView tv =(TextView)findViewById(R.id.toolbar_title);
        tv.setText(title);
        setSupportActionBar(toolbar);
        if (toolbar != null) {
            toolbar.setNavigationIcon(R.drawable.back_icon);
            // The navigation icon closes the screen directly with finish rather than going through
            // onOptionsItemSelected.
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                   finish();
                }
            });
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
    /**
     * Inflates four copies of the same layout, stretches each image with FIT_XY to fill its view,
     * and appends them to the flipper in this order, which is the order it cycles through.
     */
    public void initFlipper() {
        View convertview = LayoutInflater.from(this).inflate(R.layout.inflateview, null);
        ImageView image = (ImageView) convertview.findViewById(R.id.VideoThumbnailImage);
        image.setScaleType(ImageView.ScaleType.FIT_XY);
        // Picasso fetches the image off the main thread and sets it later, so the page is added
        // while the image is still loading.
        Picasso.with(this).load("http://ads.example/tigoads/ad_1.png").into(image);

        flipper.addView(convertview);
        convertview = LayoutInflater.from(this).inflate(R.layout.inflateview, null);
        image = (ImageView) convertview.findViewById(R.id.VideoThumbnailImage);
        image.setScaleType(ImageView.ScaleType.FIT_XY);
        Picasso.with(this).load("http://ads.example/tigoads/ad_2.png").into(image);

        flipper.addView(convertview);
        convertview = LayoutInflater.from(this).inflate(R.layout.inflateview, null);
        image = (ImageView) convertview.findViewById(R.id.VideoThumbnailImage);
        image.setScaleType(ImageView.ScaleType.FIT_XY);
        Picasso.with(this).load("http://ads.example/tigoads/ad_1_1.png").into(image);

        flipper.addView(convertview);
        convertview = LayoutInflater.from(this).inflate(R.layout.inflateview, null);
        image = (ImageView) convertview.findViewById(R.id.VideoThumbnailImage);
        image.setScaleType(ImageView.ScaleType.FIT_XY);
        Picasso.with(this).load("http://ads.example/tigoads/ad_2_2.png").into(image);

        flipper.addView(convertview);

    }
    /**
     * The result is stored before the status check, so the popup handler sees the newest data. If
     * the argument itself is null, getStatus throws, and the try in onPostExecute turns that into
     * the error dialog.
     */
    public void setAdapter(GetMediaListDetials getMediaListDetials) {
        mVideoDetails = getMediaListDetials;
        if (getMediaListDetials.getStatus()!=null) {
            // Twelve lists from the same status object are passed in the order of the adapter's
            // constructor parameters.
            mListVwVideos.setAdapter(new CustomSearchAdapterVideoListing(SearchResultsActivity.this,
                    getMediaListDetials.getStatus().getAllmedia_Titles(),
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
                    getMediaListDetials.getStatus().getAllmedia_Uploads()));
        }
        else {
            // A null status is treated as no results: the toast is shown and the screen closes,
            // returning to the previous one.
            Toast.makeText(SearchResultsActivity.this,"No Videos!",Toast.LENGTH_LONG).show();
            finish(); 
        }
    }

    /**
     * Replaces the bar's indeterminate drawable with folding circles and raises it above the list;
     * the task later toggles its visibility.
     */
    public void customProgressBar() {
        mProgress = (ProgressBar) findViewById(R.id.google_progress);
        mProgressText = (TextView) findViewById(R.id.progressText);
        mProgress.setIndeterminateDrawable(new FoldingCirclesDrawable.Builder(this).build());
        mProgress.bringToFront();
        mProgressText.setVisibility(View.VISIBLE);

    }

    /**
     * Builds, but does not show, a popup holding a one-row list with the single entry "Dedicate".
     */
    public PopupWindow popupWindowShare() {

        List<String> popList = new ArrayList<String>();
        popList.add("Dedicate");

        // The list is copied into an array because popUpAdapter takes an array.
        String[] popUpContents = new String[popList.size()];
        popList.toArray(popUpContents);
        PopupWindow popupWindow = new PopupWindow(this);

        // the drop down list is a list view
        ListView listView = new ListView(this);

        // set our adapter and pass our pop up window contents
        listView.setAdapter(popUpAdapter(popUpContents));

        // set the item click listener
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // the row whose arrow opened the popup
                position = (Integer) parent.getTag();
                // The clicked position is discarded; the index comes from the Integer tag on the
                // ListView, so a tag of 2 toasts the third title in mVideoDetails.
                String title = mVideoDetails.getStatus().getAllmedia_Titles().get(position);
                Toast.makeText(SearchResultsActivity.this,title, Toast.LENGTH_SHORT).show();
            }
        });


        // Focusable so the popup receives key input such as back.
        popupWindow.setFocusable(true);
        // Fixed width of 150 pixels; the height wraps the single row.
        popupWindow.setWidth(150);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setContentView(listView);
        return popupWindow;
    }

    private ArrayAdapter<String> popUpAdapter(String[] popArray) {

        // our adapter
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(SearchResultsActivity.this, android.R.layout.simple_list_item_1, popArray) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // convertView is ignored and a new TextView is built for each row: white 14 sp
                // text with 10 pixel padding, tagged with its own position.
                String text = getItem(position);
                TextView listItem = new TextView(SearchResultsActivity.this);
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

    /**
     * Fields written in doInBackground are read in onPostExecute; AsyncTask makes those writes
     * visible on the UI thread. Both flags start true and can only turn false.
     */
    class getFilterFVideoDetails extends AsyncTask<Void, Void, Void> {
        boolean isNetworkAvailable = true;
        boolean isAsyncRunSucess = true;
        WebServiceClient webServiceClient;
        ProgressDialog mProgressDialog;
        GetMediaListDetials getVideoDetails;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgress.setVisibility(View.VISIBLE);
            mProgressText.setVisibility(View.VISIBLE);

        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Three outcomes: an exception in the background step gives a generic error, no
            // connection gives a connectivity message, otherwise the result goes to setAdapter. In
            // every case the progress views are hidden afterwards.
            if (isAsyncRunSucess) {
                if (isNetworkAvailable) {
                    try {
                        setAdapter(getVideoDetails);
                    } catch (Exception e) {
                        Utils.show_NotAvailanbleDialogue("There is an error in getting the search details! Please try again.", SearchResultsActivity.this);
                    }
                } else {
                    Utils.show_NotAvailanbleDialogue("Please Check your Internet Connectivity!", SearchResultsActivity.this);

                }
            } else {
                Utils.show_NotAvailanbleDialogue("There is an error in getting the search details! Please try again.", SearchResultsActivity.this);

            }

            mProgress.setVisibility(View.INVISIBLE);
            mProgressText.setVisibility(View.INVISIBLE);
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            try {
                webServiceClient = new WebServiceClient(SearchResultsActivity.this);

                // The client's _connectionOK flag decides whether the request is attempted at all.
                if (webServiceClient._connectionOK) {

                 getVideoDetails = (GetMediaListDetials) webServiceClient.getMediaDetails(GetMediaListDetials.class, "http://203.0.113.12/rest/tigopush/media/list?access_key=", "1210", "filter", AppSingleton.getSearchquery());
                   

                } else {
                    isNetworkAvailable = false;
                }
            } catch (Exception e) {

                // Any exception, including one from building the client, marks the run as failed.
                isAsyncRunSucess = false;
            }
            return null;
        }
    }
}
