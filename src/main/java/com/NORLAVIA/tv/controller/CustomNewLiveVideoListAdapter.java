/*
 * Feeds a list view with one row per title, each row showing the title text and a thumbnail, built
 * from parallel string lists that the caller passes in and that share one row index. Tapping a row
 * copies that position's values from every list into AppSingleton, then either starts a new screen
 * or calls listItemClicked on the screen already showing. Rows whose mArrDuration entry equals
 * "Live Tv", ignoring case, are routed to LiveFeedActivity, and every other row goes to
 * VideoPreviewFragment. The lists are held by reference, so each must stay at least as long as
 * mArrTitles while the adapter is in use.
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

public class CustomNewLiveVideoListAdapter extends BaseAdapter {
    private LayoutInflater mLayoutInflater;
    /**
     * Parallel lists: index i of each list describes the same row, and mArrTitles alone decides
     * how many rows there are.
     */
    private ArrayList<String> mArrTitles;
    /**
     * Compared with "Live Tv" to choose both the URL form and the screen to open; on tap its value
     * is also stored as the selected category.
     */
    private ArrayList<String> mArrDuration;
    private ArrayList<String> mArrThumbURL;
    private ArrayList<String> mArrTimesviewed;
    private ArrayList<String> mArrVideoURL;
    private ArrayList<String> mArrMyKey;
    private ArrayList<String> mArrFlvname;
    private ArrayList<String> mArrMediaId;
    /**
     * Serves as the Context for inflating, preferences, Picasso and starting activities, and is
     * tested with instanceof to tell which screen hosts the list.
     */
    private Activity mContext;
    private ArrayList<String> mArrMediaThumb;
    private ArrayList<String> mArrCatIds;
    private ArrayList<String> mArrIsChargeable;
    private GradientOverImageDrawable gradientDrawable;
    private FragmentManager fm;
    /**
     * Hosting fragment; when it is a LiveFeedActivity, live taps call its listItemClicked instead
     * of starting a new activity.
     */
    private Fragment fragment;


    /**
     * Keeps references to the caller's lists rather than copies, so later edits the caller makes
     * to them are seen by this adapter.
     */
    public CustomNewLiveVideoListAdapter(Activity _context, ArrayList<String> _mArrTitles, ArrayList<String> _mArrTimesviewed, ArrayList<String> _mArrDuration, ArrayList<String> _mArrThumb, ArrayList<String> _mArrVideoURL, ArrayList<String> _myKey, ArrayList<String> _videoFlvname, ArrayList<String> _mediaId, ArrayList<String> _mediaThumb, ArrayList<String> _cateIds, ArrayList<String> _isChargeable, Fragment fragment ) {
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
        mArrIsChargeable=_isChargeable;
        this.fragment=fragment;

    }

    /**
     * Caches a row's child views in the row's tag so that recycled rows skip the findViewById
     * lookups.
     */
    static class ViewHolder {
        TextView mTxtVwTitle;
        NetworkImageView mImgVwUrl;

    }

    @Override
    public int getCount() {
        // Any other list shorter than mArrTitles throws IndexOutOfBoundsException once a row past
        // its end is shown or tapped.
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
     * Reads the saved device id from the app's private preferences (mode 0 is MODE_PRIVATE),
     * returning an empty string when none is stored.
     */
    public String getDeviceId(){
        SharedPreferences prefs = mContext.getSharedPreferences("TigoApp_prefs", 0);
        return prefs.getString("DeviceId", "");
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // A null convertView means no recycled row is available, so a new row is inflated and its
        // holder attached; otherwise the holder saved in the tag is reused.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mLayoutInflater.inflate(R.layout.custom_new_live_layout, null);
            holder.mTxtVwTitle = (TextView) convertView
                    .findViewById(R.id.captionTitleView);


            // Initializing ImageViews
            holder.mImgVwUrl = (NetworkImageView) convertView
                    .findViewById(R.id.imageView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Initializing Text Views
        holder.mTxtVwTitle.setText(mArrTitles.get(position));


        holder.mImgVwUrl.setTag(Integer.valueOf(position));
        Picasso.with(mContext).load(mArrThumbURL.get(position)).into(holder.mImgVwUrl);
        holder.mImgVwUrl.setImageUrl(mArrThumbURL.get(position), TorvoVanTest.getInstance().getImageLoader());
        // A new listener is set on every bind and replaces the one from the row's previous
        // position, so a tap always acts on the position captured here.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                    // Sets the shared navigationFromFavourites flag from the type of the hosting
                    // activity, clearing it for any other host.
                    if (mContext instanceof FavouritesFeedsFragmentActivity) {
                        AppSingleton.navigationFromFavourites = true;

                    } else {
                        AppSingleton.navigationFromFavourites = false;
                    }
                    String deviceId = CustomNewLiveVideoListAdapter.this.getDeviceId().toString();

                    // Non-live items get the device id appended as the u parameter: with id "abc",
                    // a URL ending "?v=7" becomes "?v=7&u=abc". Live items keep their URL
                    // unchanged.
                    if (mArrDuration.get(position).compareToIgnoreCase("Live Tv") != 0) {

                        AppSingleton.setVideoURL(mArrVideoURL.get(position) + "&u=" + deviceId);
                    } else {
                        AppSingleton.setVideoURL(mArrVideoURL.get(position));

                    }
                    // Every selection field is written before navigating, because the screen that
                    // is started or refreshed receives nothing through the Intent.
                    AppSingleton.setSelectedVideocategy(mArrDuration.get(position));
                    AppSingleton.setSelectedVideoName(mArrTitles.get(position));
                    AppSingleton.setSelectedVideoViews(mArrTimesviewed.get(position));

                    AppSingleton.setSelectedKey(mArrMyKey.get(position));

                        AppSingleton.setSelectedisChargable(mArrIsChargeable.get(position));


                    AppSingleton.setSelectedFlvname(mArrFlvname.get(position));
                    AppSingleton.setSelectedMediaId(mArrMediaId.get(position));
                    AppSingleton.setSelectedMediaThumbURL(mArrMediaThumb.get(position));
                    AppSingleton.setIdslectedCatagory(mArrCatIds.get(position));

                  // Live items start LiveFeedActivity unless the hosting fragment already is one,
                  // in which case its listItemClicked is called instead.
                  if(mArrDuration.get(position).compareToIgnoreCase("Live Tv")==0){
                      if(!(fragment instanceof LiveFeedActivity)) {

                          Intent in = new Intent(mContext, LiveFeedActivity.class);
                          in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                          mContext.startActivity(in);


                      }else {

                          ((LiveFeedActivity) fragment).listItemClicked();
                      }


                  }else
                  {

                          // Non-live items test the hosting activity, not the fragment: if it
                          // already is a VideoPreviewFragment, its listItemClicked is called
                          // rather than starting another copy.
                          if (!(mContext instanceof VideoPreviewFragment)) {
                              Intent in = new Intent(mContext, VideoPreviewFragment.class);
                              in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                              mContext.startActivity(in);
                          } else {
                              ((VideoPreviewFragment) CustomNewLiveVideoListAdapter.this.mContext).listItemClicked();

                          }

                  }

            }

        });

        return convertView;
    }

}
