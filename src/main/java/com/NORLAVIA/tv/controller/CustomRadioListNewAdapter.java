/*
 * Shows a list of radio stations, one row per title, with the title on a button and a thumbnail
 * that Picasso loads from the matching URL. The constructor takes parallel lists that share row
 * positions, and the titles list alone sets the row count. Tapping the button or the thumbnail
 * stores that station's stream URL and name in AppSingleton. It then either starts Radio or, when
 * the given fragment already is a Radio, calls its listItemClicked.
 */
package com.NORLAVIA.tv.controller;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;

import com.NORLAVIA.tv.R;
import com.NORLAVIA.tv.Radio;
import com.NORLAVIA.tv.modal.GradientOverImageDrawable;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class CustomRadioListNewAdapter extends BaseAdapter{
	private LayoutInflater mLayoutInflater;
	private ArrayList<String> mArrTitles;
	private ArrayList<String> mArrDuration;
	private ArrayList<String> mArrTimesviewed;
	private ArrayList<String> mArrThumbURL;
	private ArrayList<String> mArrVideoURL;
	private ArrayList<String> mArrMyKey;
	private ArrayList<String> mArrMediaId;
	private ArrayList<String> mArrFlvname;
	private Activity mContext;

	private ArrayList<String> mArrMediaThumb;
	private ArrayList<String> mArrCatIds;
	private GradientOverImageDrawable gradientDrawable;


	private Fragment fragment;


	/**
	 * Keeps the caller's lists by reference, not copies, so a row shows and acts on whatever each
	 * list holds when it is drawn or tapped.
	 */
	public CustomRadioListNewAdapter(Activity _context, ArrayList<String> _mArrTitles, ArrayList<String> _mArrTimesviewed, ArrayList<String> _mArrDuration, ArrayList<String> _mArrThumb, ArrayList<String> _mArrVideoURL, ArrayList<String> _myKey, ArrayList<String> _videoFlvname, ArrayList<String> _mediaId,	ArrayList<String> _mediaThumb , ArrayList<String> _cateIds, Fragment fragment) {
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
		mArrCatIds =  _cateIds;
		this.fragment = fragment;
	}

	@Override
	public int getCount() {
		// The thumbnail and stream lists must be at least as long as the titles list, or getView
		// and the click handlers throw IndexOutOfBoundsException.
		return mArrTitles.size();
	}

	@Override
	public Object getItem(int position) {
		// Rows are addressed only by position, so getItem and getItemId carry no data.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Stored as the row's tag, so a recycled row skips the findViewById lookups.
	 */
	static class ViewHolder{
		Button mTxtVwTitle;		
		ImageView mRadioThumb;
	}

	public String getDeviceId(){
		// Gives an empty string when no DeviceId has been saved.
		SharedPreferences sharedPreferences = mContext.getSharedPreferences("ZantelApp_prefs",0);
		return sharedPreferences.getString("DeviceId", "");
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		// A null convertView means no row can be reused, so a new row is inflated and its holder
		// is attached; otherwise the holder comes back from the recycled row's tag.
		if (convertView == null) {
			holder = new ViewHolder();

			convertView = mLayoutInflater.inflate(R.layout.custom_list_radio_details, null);

			holder.mTxtVwTitle = (Button) convertView.findViewById(R.id.radioName);	

			holder.mRadioThumb = (ImageView) convertView.findViewById(R.id.radiothumb);

			convertView.setTag(holder);

		} else {

			holder = (ViewHolder) convertView.getTag();
		}

		// Title and image are set on every call, including reuse, so a recycled row never shows
		// the previous station.
		holder.mTxtVwTitle.setText(mArrTitles.get(position));
		Picasso.with(mContext).load(mArrThumbURL.get(position)).into(holder.mRadioThumb);

		// Listeners are replaced on every bind so the captured final position matches the row now
		// shown.
		holder.mRadioThumb.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AppSingleton.setVideoURL(mArrVideoURL.get(position));
				AppSingleton.setSelectedVideoName(mArrTitles.get(position));
				// AppSingleton is filled before this branch, so either the new Radio screen or
				// listItemClicked can read the chosen URL and name. FLAG_ACTIVITY_NEW_TASK lets
				// the start go through the stored context.
				if(!(fragment instanceof Radio)) {
					Intent in = new Intent(mContext,Radio.class);
					in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					mContext.startActivity(in);}
				else {

					((Radio)fragment).listItemClicked();
				}
			}

		});

		// Does the same thing as the thumbnail tap, so either part of the row selects the station.
		holder.mTxtVwTitle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AppSingleton.setVideoURL(mArrVideoURL.get(position));
				AppSingleton.setSelectedVideoName(mArrTitles.get(position));
				if(!(fragment instanceof Radio)) {
					Intent in = new Intent(mContext,Radio.class);
					in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					mContext.startActivity(in);}
				else {	
					((Radio)fragment).listItemClicked();
				}

			}
		});

		return convertView;
	}

}
