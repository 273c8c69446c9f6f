/*
 * Feeds a list view with news rows built from parallel string lists indexed by row position:
 * title, time since upload, view count, author, and an image fetched from a fixed server path
 * keyed by media id. getElapsedTime turns each upload timestamp into text such as "3 hours ago",
 * both for the row and for the tapped selection. Tapping a row stores the item's description,
 * title, elapsed time, author and media id in AppSingleton and then starts TextDetailActivity. The
 * Intent carries no extras.
 */
package com.NORLAVIA.tv.controller;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.NORLAVIA.tv.R;
import com.NORLAVIA.tv.TextDetailActivity;
import com.NORLAVIA.tv.modal.GradientOverImageDrawable;
import com.squareup.picasso.Picasso;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class CustomNewsAdapter extends BaseAdapter {
    private LayoutInflater mLayoutInflater;
    /**
     * Parallel lists: index i of each list belongs to the same row, and mArrTitles alone decides
     * the row count.
     */
    private ArrayList<String> mArrTitles;
    private ArrayList<String> mArrDuration;
    private ArrayList<String> mArrThumbURL;
    private ArrayList<String> mArrrUploadTime;
    private ArrayList<String> mArrVideoURL;
    private ArrayList<String> mArrMediaId;
    /**
     * Used as the Context for inflating, preferences, Picasso and starting the detail activity.
     */
    private Activity mContext;
    private ArrayList<String> mArrMediaDesc;
    private ArrayList<String> mArrCatName;
    private ArrayList<String> mArrAuthorName;
    private ArrayList<String> mArrTimesviewed;
    private GradientOverImageDrawable gradientDrawable;
    private FragmentManager fm;
    private Fragment fragment;

    /**
     * Keeps references to the caller's lists rather than copies, so later edits the caller makes
     * to them are seen by this adapter.
     */
    public CustomNewsAdapter(Activity _context, ArrayList<String> _mArrTitles, ArrayList<String> _mArrUploadTime, ArrayList<String> _mediaId, ArrayList<String> _mediaDesc, ArrayList<String> _cateNames,
                             ArrayList<String> _author, ArrayList<String> _views, Fragment fragment) {
        mLayoutInflater = LayoutInflater.from(_context);
        mArrTitles = _mArrTitles;
        mArrrUploadTime = _mArrUploadTime;
        mArrMediaId = _mediaId;
        mArrMediaDesc = _mediaDesc;
        mContext = _context;
        mArrCatName = _cateNames;
        mArrAuthorName = _author;
        mArrTimesviewed = _views;
        this.fragment=fragment;


    }

    /**
     * Caches the row's child views in the row's tag so recycled rows skip the lookups.
     */
    static class ViewHolder {
        TextView mTxtVwTitle;
        TextView mUploadTime;
        ImageView mImgVwUrl;
        TextView mAuthor;
        TextView mViews;

    }

    @Override
    public int getCount() {
        // Any list shorter than mArrTitles throws IndexOutOfBoundsException when a row past its
        // end is bound or tapped.
        return mArrTitles.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }
    /**
     * Returns the saved device id from the app's private preferences (mode 0), or an empty string
     * when none is stored.
     */
    public String getDeviceId(){
        SharedPreferences prefs = mContext.getSharedPreferences("TigoApp_prefs", 0);
        return prefs.getString("DeviceId", "");
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // A new row is inflated and tagged only when no recycled view is offered; otherwise the
        // holder saved in the tag is reused.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mLayoutInflater.inflate(R.layout.list, null);
            holder.mTxtVwTitle = (TextView) convertView
                    .findViewById(R.id.news);
            holder.mUploadTime = (TextView) convertView
                    .findViewById(R.id.time);
            holder.mViews = (TextView) convertView
                    .findViewById(R.id.newsname);

            holder.mAuthor = (TextView) convertView
                    .findViewById(R.id.author);

            // Initializing ImageViews
            holder.mImgVwUrl = (ImageView) convertView
                    .findViewById(R.id.imageView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Initializing Text Views
        holder.mTxtVwTitle.setText(mArrTitles.get(position));
        // The elapsed time is computed at bind time, so the shown text only changes when the row
        // is bound again.
        holder.mUploadTime.setText(getElapsedTime(mArrrUploadTime.get(position)));
        // Adds a fixed suffix, so a value of "1200" shows as "1200 views".
        holder.mViews.setText(mArrTimesviewed.get(position)+" views");
        holder.mAuthor.setText(mArrAuthorName.get(position));

        holder.mImgVwUrl.setTag(Integer.valueOf(position));
        // The image address is a fixed server path plus the media id and ".jpg", so id "77" loads
        // the file named "77.jpg".
        Picasso.with(mContext).load("http://203.0.113.12/apiupload/tigopush/images/textcontent/" + mArrMediaId.get(position) + ".jpg").into(holder.mImgVwUrl);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                CustomNewsAdapter.this.getDeviceId();



                // Reuses the selection setters: the description goes into the thumbnail URL slot,
                // the elapsed-time text into the views slot and the author into the flv-name slot.
                AppSingleton.setSelectedMediaThumbURL(mArrMediaDesc.get(position));
                AppSingleton.setSelectedVideoName(mArrTitles.get(position));

                AppSingleton.setSelectedVideoViews(getElapsedTime(mArrrUploadTime.get(position)));
                AppSingleton.setSelectedFlvname(mArrAuthorName.get(position));

                AppSingleton.setSelectedMediaId(mArrMediaId.get(position));



                        // Starts a new TextDetailActivity on every tap, with no extras in the
                        // Intent.
                        Intent in = new Intent(mContext, TextDetailActivity.class);
                        in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                        mContext.startActivity(in);


                }

        });

        return convertView;
    }

    /**
     * Formats the current time with the same "yyyy-MM-dd HH:mm:ss" pattern and parses it back, so
     * both times are read in the default time zone and the difference drops milliseconds. Whole
     * 24-hour days take priority; with no days, hours are shown, and with no hours either,
     * minutes.
     */
    private String getElapsedTime(String uploadDate)
    {
        Date currentDate = new Date();
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat mySimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String result ="";
        // Create two dates for which you need to find the difference
        try {
            String currDate = dateFormat.format(currentDate);
            Date d1 = mySimpleDateFormat.parse(uploadDate);
            Date d2 = mySimpleDateFormat.parse(currDate);

            // Calculate time difference in milliseconds
            long difference = d2.getTime() - d1.getTime();
            // Calculate time difference in seconds
            long differenceSeconds = difference / 1000 % 60;

            // Calculate time difference in minutes
            long differenceMinutes = difference / (60 * 1000) % 60;

            // Calculate time difference in hours
            long differenceHours = difference / (60 * 60 * 1000) % 24;

            // Calculate time difference in days
            long differenceDays = difference / (24 * 60 * 60 * 1000);

            // Worked example: 5,400,000 ms gives 0 days, 1 hour and 30 minutes, so "1 hours ago";
            // 200,000,000 ms gives 2 days, so "2 days ago"; 300,000 ms gives 0 hours and 5
            // minutes, so "5 mintues ago".
            if(0==differenceDays)

            result = (0==differenceHours)?differenceMinutes + " mintues ago":differenceHours + " hours ago";
            else
                result = differenceDays + " days ago";



        } catch (Exception exception) {
            // An upload time that does not match the pattern ends up here: the trace is printed
            // and the empty result is returned, so the row shows no time.
            exception.printStackTrace();
        }
        return result;
    }

}
