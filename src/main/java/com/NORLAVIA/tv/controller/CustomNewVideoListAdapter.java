/*
 * Feeds a list view with rows built from parallel string lists that share one index, each row
 * showing a title, a category label and a thumbnail. The category label comes from mArrDuration:
 * it is hidden for "Live Tv" entries and cut to one word when it starts with a fixed prefix.
 * Tapping a row writes that position's values into AppSingleton, then either starts
 * VideoPreviewFragment or calls listItemClicked on the screen already showing. LiveFeedActivity is
 * never started from here; a live tap either opens VideoPreviewFragment or, when the hosting
 * fragment is a LiveFeedActivity, calls its listItemClicked.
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
import android.widget.TextView;

import com.NORLAVIA.tv.FavouritesFeedsFragmentActivity;
import com.NORLAVIA.tv.LiveFeedActivity;
import com.NORLAVIA.tv.TorvoVanTest;
import com.NORLAVIA.tv.R;
import com.NORLAVIA.tv.VideoPreviewFragment;
import com.NORLAVIA.tv.modal.GradientOverImageDrawable;
import com.android.volley.toolbox.NetworkImageView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class CustomNewVideoListAdapter extends BaseAdapter {
    private LayoutInflater mLayoutInflater;
    /**
     * Parallel lists: index i of each list describes the same row, and mArrTitles alone decides
     * the row count.
     */
    private ArrayList<String> mArrTitles;
    /**
     * Holds each row's category text; "Live Tv" in any case selects the live path, and the value
     * is stored as the selected category on tap.
     */
    private ArrayList<String> mArrDuration;
    private ArrayList<String> mArrThumbURL;
    private ArrayList<String> mArrTimesviewed;
    private ArrayList<String> mArrVideoURL;
    private ArrayList<String> mArrMyKey;
    private ArrayList<String> mArrFlvname;
    private ArrayList<String> mArrMediaId;
    /**
     * Used as the Context for inflating, preferences, Picasso and launching activities, and tested
     * with instanceof to find the hosting screen.
     */
    private Activity mContext;
    private ArrayList<String> mArrMediaThumb;
    private ArrayList<String> mArrCatIds;
    private GradientOverImageDrawable gradientDrawable;
    private FragmentManager fm;
    /**
     * Hosting fragment; for live taps, a LiveFeedActivity here gets listItemClicked instead of a
     * new activity being started.
     */
    private Fragment fragment;

    /**
     * Stores references to the caller's lists, not copies, so later changes the caller makes to
     * them are seen here.
     */
    public CustomNewVideoListAdapter(Activity _context, ArrayList<String> _mArrTitles, ArrayList<String> _mArrTimesviewed, ArrayList<String> _mArrDuration, ArrayList<String> _mArrThumb, ArrayList<String> _mArrVideoURL, ArrayList<String> _myKey, ArrayList<String> _videoFlvname, ArrayList<String> _mediaId, ArrayList<String> _mediaThumb, ArrayList<String> _cateIds, Fragment fragment ) {
        mLayoutInflater = LayoutInflater.from(_context);
        mArrTitles = _mArrTitles;
        mArrDuration = _mArrDuration;
        mArrTimesviewed = _mArrTimesviewed;
        mArrThumbURL = _mArrThumb;
        mArrVideoURL = _mArrVideoURL;
        mArrMyKey = _myKey;
        mArrMediaId = _mediaId;
        mArrFlvname = _videoFlvname;
        mContext = _context;
        mArrMediaThumb = _mediaThumb;
        mArrCatIds = _cateIds;
        this.fragment=fragment;


    }

    /**
     * Holds the row's child views in the row's tag so recycled rows need no new lookups.
     */
    static class ViewHolder {
        TextView mTxtVwTitle;
        TextView mTxtVwCategory;
        NetworkImageView mImgVwUrl;

    }

    @Override
    public int getCount() {
        // A list shorter than mArrTitles throws IndexOutOfBoundsException when a row past its end
        // is bound or tapped.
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
        // Inflates and tags a new row only when no recycled row is offered; otherwise the holder
        // kept in the tag is reused.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mLayoutInflater.inflate(R.layout.custom_new_video_layout, null);
            holder.mTxtVwTitle = (TextView) convertView
                    .findViewById(R.id.captionTitleView);

            holder.mTxtVwCategory = (TextView) convertView
                    .findViewById(R.id.captionTextView);
            // Initializing ImageViews
            holder.mImgVwUrl = (NetworkImageView) convertView
                    .findViewById(R.id.imageView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Initializing Text Views
        holder.mTxtVwTitle.setText(mArrTitles.get(position));
        // INVISIBLE keeps the space the label would take, so live rows keep the same layout as
        // other rows.
        if(mArrDuration.get(position).compareToIgnoreCase("Live Tv")==0)
        {
            holder.mTxtVwCategory.setVisibility(View.INVISIBLE);

        }
        else {
            // Visibility is set back explicitly because a recycled row may have been hidden for a
            // live item earlier.
            holder.mTxtVwCategory.setVisibility(View.VISIBLE);
            String currentString =mArrDuration.get(position);
            // Keeps only the second space-separated word: the prefix followed by " Sports Channel"
            // shows "Sports". A value with no space keeps its full text, and two spaces in a row
            // after the prefix give an empty label.
            if(currentString.startsWith("Tigo")){
                // Show only the word after the prefix
                String[] separated = currentString.split(" ");
                if (separated.length > 1) {
                    currentString=separated[1].trim();
                }
            }
            holder.mTxtVwCategory.setText(currentString);
        }

        holder.mImgVwUrl.setTag(Integer.valueOf(position));
        Picasso.with(mContext).load(mArrThumbURL.get(position)).into(holder.mImgVwUrl);
        holder.mImgVwUrl.setImageUrl(mArrThumbURL.get(position), TorvoVanTest.getInstance().getImageLoader());
        // A fresh listener is attached on every bind, so a recycled row never acts on the position
        // it showed before.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                    // Sets the shared navigationFromFavourites flag according to whether the
                    // hosting activity is the favourites screen.
                    if (mContext instanceof FavouritesFeedsFragmentActivity) {
                        AppSingleton.navigationFromFavourites = true;

                    } else {
                        AppSingleton.navigationFromFavourites = false;
                    }
                    String deviceId = CustomNewVideoListAdapter.this.getDeviceId().toString();

                    // Live URLs are used as given; others get "&u=" plus the device id, so with id
                    // "abc" a URL ending "?v=7" ends "?v=7&u=abc". An empty device id still
                    // appends "&u=".
                    if(mArrDuration.get(position).compareToIgnoreCase("Live Tv")==0)
                    {
                        AppSingleton.setVideoURL(mArrVideoURL.get(position));
                    }
                    else {
                        AppSingleton.setVideoURL(mArrVideoURL.get(position) + "&u=" + deviceId);

                    }
                    // All selection fields are stored before navigating, since the Intent carries
                    // no extras and the next screen gets nothing else from this tap.
                    AppSingleton.setSelectedVideocategy(mArrDuration.get(position));
                    AppSingleton.setSelectedVideoName(mArrTitles.get(position));
                    AppSingleton.setSelectedVideoViews(mArrTimesviewed.get(position));

                    AppSingleton.setSelectedKey(mArrMyKey.get(position));
                    AppSingleton.setSelectedFlvname(mArrFlvname.get(position));
                    AppSingleton.setSelectedMediaId(mArrMediaId.get(position));

                    AppSingleton.setSelectedMediaThumbURL(mArrMediaThumb.get(position));
                    AppSingleton.setIdslectedCatagory(mArrCatIds.get(position));


                    // Live taps open the preview screen, or refresh the live screen when the hosting
                    // fragment is already that screen.
                    if(mArrDuration.get(position).compareToIgnoreCase("Live Tv")==0){
                        if(!(fragment instanceof LiveFeedActivity)) {


                            Intent in = new Intent(mContext, VideoPreviewFragment.class);
                            in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                            mContext.startActivity(in);


                        }else {

                            ((LiveFeedActivity) fragment).listItemClicked();
                        }


                    }else
                    {


                            // Non-live taps test the hosting activity: if it already is a
                            // VideoPreviewFragment, its listItemClicked is called instead of
                            // starting another copy.
                            if (!(mContext instanceof VideoPreviewFragment)) {
                                Intent in = new Intent(mContext, VideoPreviewFragment.class);
                                in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                mContext.startActivity(in);
                            } else {

                                ((VideoPreviewFragment) CustomNewVideoListAdapter.this.mContext).listItemClicked();

                            }
                        }


            }

        });

        return convertView;
    }

}
