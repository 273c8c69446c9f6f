/*
 * Adapter that renders video rows from parallel lists indexed by position. Each row shows a title,
 * view count, category, thumbnail, duration and upload age, and the remaining lists hold keys and
 * ids used only on a tap. getView binds the text, loads the thumbnail with Picasso, and formats
 * duration through getDurationString and twoDigitString and age through getElapsedTime. A tap
 * copies the row's fields into AppSingleton, builds the playback URL with the stored device id,
 * then opens VideoPreviewFragment or tells the open one to refresh. The arrow icon shows a popup
 * owned by the host screen.
 */
package com.NORLAVIA.tv.controller;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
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

import com.NORLAVIA.tv.FavouritesFeedsFragmentActivity;
import com.NORLAVIA.tv.R;
import com.NORLAVIA.tv.VideoListVerticalActivity;
import com.NORLAVIA.tv.VideoPreviewFragment;
import com.squareup.picasso.Picasso;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class CustomListAdapterVideoListing extends BaseAdapter {
	/**
	 * mArrTitles sets getCount, so every other list must be at least as long; a shorter list
	 * throws IndexOutOfBoundsException when that row is bound or tapped.
	 */
	private ArrayList<String> mArrTitles, mArrDuration, mArrTimesviewed,
			mArrThumbURL, mArrVideoURL, mArrMyKey, mArrMediaId, mArrFlvname,
			mArrMediaThumb, mArrCatIds, mArrCateNames,mArrVidUploads;
	private LayoutInflater mLayoutInflater;
	private Context mContext;
	private Activity activity;
	private FragmentManager fm;
	private Fragment fragment;

	public CustomListAdapterVideoListing(Activity _context,
			ArrayList<String> _mArrTitles, ArrayList<String> _mArrTimesviewed,
			ArrayList<String> _mArrCateName, ArrayList<String> _mArrThumb,
			ArrayList<String> _mArrVideoURL, ArrayList<String> _myKey,
			ArrayList<String> _videoFlvname, ArrayList<String> _mediaId,
			ArrayList<String> _mediaThumb, ArrayList<String> _cateIds,
			ArrayList<String> _mArrDuration,ArrayList<String> _vidUploads,
			Fragment fragment) {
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
		mArrCateNames = _mArrCateName;
		mArrVidUploads = _vidUploads;
		this.fragment = fragment;

	}

	@Override
	public int getCount() {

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

	static class ViewHolder {
		TextView mTxtVwTitle, mTxtVwViews, mTxtVwCategory, mDuration,mVidAge;
		ImageView mImgVwUrl, mArrow;

	}

	/**
	 * Reads "DeviceId" from the app's private preferences. If it was never saved, this returns an
	 * empty string and a non-live URL then ends in "&u=".
	 */
	public String getDeviceId() {
		SharedPreferences pref = mContext.getSharedPreferences("TigoApp_prefs", Context.MODE_PRIVATE);
		return pref.getString("DeviceId", "");
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder _holder;
		if (convertView == null) {
			_holder = new ViewHolder();

			convertView = mLayoutInflater.inflate(R.layout.custom_list_video_details, null);

			_holder.mTxtVwTitle = (TextView) convertView
					.findViewById(R.id.TxtVwTitleDetails);
			
			_holder.mVidAge = (TextView) convertView
					.findViewById(R.id.TxtVidAge);
			
			
			_holder.mTxtVwViews = (TextView) convertView
					.findViewById(R.id.TxtVwViewsDetails);

			_holder.mTxtVwCategory = (TextView) convertView
					.findViewById(R.id.TxtVwCategoriesDetails);
			
			_holder.mDuration = (TextView) convertView
					.findViewById(R.id.captionDuration);

			_holder.mImgVwUrl = (ImageView) convertView
					.findViewById(R.id.ImgVwVideo);

			_holder.mArrow = (ImageView) convertView.findViewById(R.id.arrow);

			convertView.setTag(_holder);

			
			// The arrow listener is attached once per inflated row. It reads the row from the
			// arrow's tag, which is refreshed on every bind, so recycled rows still report the
			// right position.
			_holder.mArrow.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// The fragment is checked before the context; if it matches neither type, the
					// tap does nothing.
					if ((fragment instanceof VideoListVerticalActivity)) {
						// the popup's list carries the row whose arrow was tapped
						((VideoListVerticalActivity)fragment).popupWindow.getContentView().setTag(v.getTag());
						((VideoListVerticalActivity)fragment).popupWindow.showAsDropDown(v, -5, 0);
					}

					else if ((mContext instanceof VideoPreviewFragment))
						((VideoPreviewFragment)mContext).popupWindow.showAsDropDown(v, -5, 0);

				}
			});

		} 
		else {
			_holder = (ViewHolder) convertView.getTag();
		}
		// Refreshing the tag here, for both new and recycled rows, keeps the arrow's position
		// current.
		_holder.mArrow.setTag(position);

		// set the title of the video
		_holder.mTxtVwTitle.setText(mArrTitles.get(position));
		
		// The duration entry doubles as a type marker. "Live Tv", matched case-insensitively,
		// marks live items; any other value must parse as an integer number of seconds, or parseInt
		// below throws.
		if (mArrDuration.get(position).compareToIgnoreCase("Live Tv") == 0) {
			// Live rows hide the age and view count and put the duration entry, the live marker
			// text, into the category slot.
			TextView vidAge = (TextView) convertView.findViewById(R.id.TxtVidAge);
			vidAge.setVisibility(View.INVISIBLE);
			_holder.mDuration.setText("");
			
			_holder.mTxtVwViews.setVisibility(View.INVISIBLE);
			
			_holder.mTxtVwCategory.setText(mArrDuration.get(position));
		} 
		else
		{
			// Visibility is reset on this branch because a recycled row may come from a live row
			// that hid these views.
			_holder.mTxtVwViews.setText((mArrTimesviewed.get(position)) + " views");
			_holder.mTxtVwViews.setVisibility(View.VISIBLE);
			
			_holder.mTxtVwCategory.setVisibility(View.VISIBLE);
			
			//set the vid age
			
			_holder.mVidAge.setText(getElapsedTime(mArrVidUploads.get(position)) + ",");
			_holder.mVidAge.setVisibility(View.VISIBLE);
			
			
			_holder.mTxtVwCategory.setText(mArrCateNames.get(position));

			// For example, "125" parses to 125 seconds and shows as "02:05".
			_holder.mDuration.setText(getDurationString(Integer.parseInt(mArrDuration.get(position))));
		}
		_holder.mImgVwUrl.setTag(position);

		// Picasso cancels any earlier load into the same reused ImageView, so a recycled row does
		// not show a stale thumbnail.
		Picasso.with(mContext).load(mArrThumbURL.get(position))
				.into(_holder.mImgVwUrl);

		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Records whether this list was opened from the favourites screen, for screens
				// that read it later.
				if (mContext instanceof FavouritesFeedsFragmentActivity)
					AppSingleton.navigationFromFavourites = true;
				else
					AppSingleton.navigationFromFavourites = false;

				String deviceId = getDeviceId();
				// For example, a non-live URL "…?id=5" is stored as "…?id=5&u=" followed by the
				// device id.
				if (mArrDuration.get(position).compareToIgnoreCase("Live Tv") == 0) {
					AppSingleton.setVideoURL(mArrVideoURL.get(position));
				} 
				else {
					AppSingleton.setVideoURL(mArrVideoURL.get(position)
							+ "&u=" + deviceId);
				}

				// store the selected category
				AppSingleton.setSelectedVideocategy(mArrCateNames
						.get(position));
				// store the selected title
				AppSingleton.setSelectedVideoName(mArrTitles.get(position));

				// store the selected view count
				AppSingleton.setSelectedVideoViews(mArrTimesviewed
						.get(position));

				// store the selected key
				AppSingleton.setSelectedKey((mArrMyKey.get(position)));

				// store the selected flv name
				AppSingleton.setSelectedFlvname((mArrFlvname.get(position)));

				// store the selected media id
				AppSingleton.setSelectedMediaId((mArrMediaId.get(position)));

				// store the selected media thumb
				AppSingleton.setSelectedMediaThumbURL(mArrMediaThumb
						.get(position));

				// store the selected category id
				AppSingleton.setIdslectedCatagory(mArrCatIds.get(position));


				// When the host is already the preview screen, it is updated in place through
				// listItemClicked instead of being started again.
				if (!(mContext instanceof VideoPreviewFragment)) {
					// open the video preview screen
					Intent in = new Intent(mContext, VideoPreviewFragment.class);
					in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					mContext.startActivity(in);
				} else 
				{
					((VideoPreviewFragment) mContext).listItemClicked();
				}
			}
		});

		return convertView;
	}

	/**
	 * An hour or more shows its hours in front, so 3725 seconds shows as "1:02:05".
	 */
	private String getDurationString(int seconds) {

		int hours = seconds / 3600;
		int minutes = (seconds % 3600) / 60;
		// The seconds argument is reused for the remainder; hours are not zero-padded, but minutes
		// and seconds are.
		seconds = seconds % 60;

		return (hours > 0 ? hours + ":" : "") + twoDigitString(minutes) + ":" + twoDigitString(seconds);
	}

	/**
	 * Pads single digits with a leading zero, so 7 becomes "07", while 10 and above return
	 * unchanged.
	 */
	private String twoDigitString(int number) {

		if (number == 0) {
			return "00";
		}

		if (number / 10 == 0) {
			return "0" + number;
		}

		return String.valueOf(number);
	}

	@SuppressLint("SimpleDateFormat")
	private String getElapsedTime(String upStr) {

		String str = "";
		Date uDate;
		Date curDate = new Date();

		DateFormat currSdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		SimpleDateFormat sdfUpload = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		
		
      // The current time is formatted and reparsed with the same pattern, which drops milliseconds
      // so both dates are compared at one-second precision. upStr must match "yyyy-MM-dd
      // HH:mm:ss". A parse failure, or a null, is caught and gives an empty string.
      try{
       String currStr = currSdf.format(curDate);
    	Date mCurDate = sdfUpload.parse(currStr);
	    
		   uDate = sdfUpload.parse(upStr);
	    
		   long diff = mCurDate.getTime() - uDate.getTime();

		   long second = (diff / 1000) % 60;
		   long minute = (diff / (1000 * 60)) % 60;
		   long hour = (diff / (1000 * 60 * 60)) % 24;
		   long day = (diff / (1000 * 60 * 60 * 24));

      	// Only the largest unit is shown. A 26-hour gap gives day 1, "1 days ago". A 90-minute gap
      	// gives day 0 and hour 1, "1 hours ago". A 45-minute gap reports 45 in the minutes string.
      	if (0 == day) {
      		if (0 == hour) {
      			str = minute + " mintues ago";
      		} 
      		else {
      			str = hour + " hours ago";
      		}
      	} 
      	else {
      		str = day + " days ago";
      }
      } 
      catch (Exception e) 
      {
	       e.printStackTrace();
	       str = "";
      }

	return str;
	}
}
