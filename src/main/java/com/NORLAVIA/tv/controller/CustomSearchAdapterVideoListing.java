/*
 * Shows search results from parallel lists that share row positions, one row per title. A normal
 * video row shows title, thumbnail, view count, upload age, category name and a formatted
 * duration. A row whose duration entry is the text "Live Tv" shows that label instead. Tapping a
 * row copies all of its fields into AppSingleton, adding the device id to the URL for non-live
 * items, then opens VideoPreviewFragment or calls listItemClicked when the context already is one.
 * Tapping the arrow opens the host screen's popup, and the arrow's tag carries the row position.
 */
package com.NORLAVIA.tv.controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.NORLAVIA.tv.FavouritesFeedsFragmentActivity;
import com.NORLAVIA.tv.R;
import com.NORLAVIA.tv.SearchResultsActivity;
import com.NORLAVIA.tv.VideoPreviewFragment;
import com.squareup.picasso.Picasso;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class CustomSearchAdapterVideoListing extends BaseAdapter{
	private LayoutInflater mLayoutInflater;
	private ArrayList<String> mArrTitles;
	private ArrayList<String> mArrDuration;
	private ArrayList<String> mArrTimesviewed;
	private ArrayList<String> mArrThumbURL;
	private ArrayList<String> mArrVideoURL;
	private ArrayList<String> mArrMyKey;
	private ArrayList<String> mArrMediaId;
	private ArrayList<String> mArrFlvname;
	private Context mContext;
	private Activity activity;
	private FragmentManager fm;
	private ArrayList<String> mArrMediaThumb;
	private ArrayList<String> mArrCatIds;
	private ArrayList<String> mArrCateNames;
	private ArrayList<String> mArrVidUploads;

	/**
	 * Parameter order differs from field order: category names come third and durations eleventh,
	 * so callers must follow this signature exactly.
	 */
	public CustomSearchAdapterVideoListing(Activity _context, ArrayList<String> _mArrTitles, ArrayList<String> _mArrTimesviewed, ArrayList<String> _mArrCateName, ArrayList<String> _mArrThumb, ArrayList<String> _mArrVideoURL, ArrayList<String> _myKey, ArrayList<String> _videoFlvname, ArrayList<String> _mediaId,	ArrayList<String> _mediaThumb , ArrayList<String> _cateIds, ArrayList<String> _mArrDuration, ArrayList<String> _vidUploads) {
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
		mArrCateNames = _mArrCateName;
		mArrVidUploads = _vidUploads;
	}

	@Override
	public int getCount() {
		// Every other list read in getView or on a tap must hold at least as many entries as the
		// titles list.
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

	static class ViewHolder{
		TextView mTxtVwTitle;		
		ImageView mImgVwUrl;	
		TextView  mTxtVwViews;
		TextView  mTxtVwCategory;
		TextView  mDuration;
		TextView mVidAge;
		ImageView mArrow;
	}

	public String getDeviceId(){
		// Gives an empty string when no DeviceId is saved, and that value is still appended to
		// non-live URLs.
		SharedPreferences sharedPreferences = mContext.getSharedPreferences("TigoApp_prefs",0);
		return sharedPreferences.getString("DeviceId", "");
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		if (convertView == null) {
			holder = new ViewHolder();

			convertView = mLayoutInflater.inflate(R.layout.custom_list_video_details, null);

			holder.mTxtVwTitle = (TextView) convertView.findViewById(R.id.TxtVwTitleDetails);
			holder.mVidAge = (TextView) convertView.findViewById(R.id.TxtVidAge);
			holder.mTxtVwViews = (TextView) convertView.findViewById(R.id.TxtVwViewsDetails);
			holder.mTxtVwCategory = (TextView) convertView.findViewById(R.id.TxtVwCategoriesDetails);
			holder.mDuration = (TextView) convertView.findViewById(R.id.captionDuration);			
			holder.mImgVwUrl = (ImageView) convertView.findViewById(R.id.ImgVwVideo);	
			holder.mArrow = (ImageView) convertView.findViewById(R.id.arrow);

			convertView.setTag(holder);

			// Attached only once, when the row is created; it finds its row through the view's
			// tag, which every bind resets.
			holder.mArrow.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// The -5 x offset, in pixels, moves the popup slightly left of the arrow.
					if(mContext instanceof SearchResultsActivity) {
						// the popup's list carries the row whose arrow was tapped
						((SearchResultsActivity)mContext).popupWindow.getContentView().setTag(v.getTag());
						((SearchResultsActivity)mContext).popupWindow.showAsDropDown(v, -5, 0);}
					else if(mContext instanceof VideoPreviewFragment) {
						((VideoPreviewFragment)mContext).popupWindow.showAsDropDown(v, -5, 0);	
					}
				}
			});



		} else {

			holder = (ViewHolder) convertView.getTag();
		}
		// Reset on every bind, reused rows included, so the arrow listener set up at creation
		// reports the row now shown.
		holder.mArrow.setTag(position);



		holder.mTxtVwTitle.setText(mArrTitles.get(position));
		// The "Live Tv" check ignores case. Live items hide age and view count, show the label in
		// the category field and leave the duration empty.
		if(mArrDuration.get(position).compareToIgnoreCase("Live Tv")==0){
			TextView vidAge = (TextView) convertView.findViewById(R.id.TxtVidAge);
			vidAge.setVisibility(View.INVISIBLE);
			holder.mTxtVwViews.setVisibility(View.INVISIBLE);
			holder.mTxtVwCategory.setText(mArrDuration.get(position));
			holder.mDuration.setText("");
		}else{
			// Fields hidden by the live branch are made visible again here, because one recycled
			// row can show live and recorded items in turn.
			holder.mTxtVwViews.setText(mArrTimesviewed.get(position)+" views");
			holder.mTxtVwViews.setVisibility(View.VISIBLE);
			holder.mTxtVwCategory.setVisibility(View.VISIBLE);
			// The upload time must be in yyyy-MM-dd HH:mm:ss form; otherwise getElapsedTime
			// returns "" and only the comma shows.
			holder.mVidAge.setText(getElapsedTime(mArrVidUploads.get(position))+",");
			holder.mVidAge.setVisibility(View.VISIBLE);
			holder.mTxtVwCategory.setText(mArrCateNames.get(position));
			// Non-live durations must be whole seconds written as decimal text, or parseInt throws
			// NumberFormatException while the row is drawn.
			holder.mDuration.setText(getDurationString(Integer.parseInt(mArrDuration.get(position))));
		}
		holder.mImgVwUrl.setTag(position);

		Picasso.with(mContext).load(mArrThumbURL.get(position)).into(holder.mImgVwUrl);


		// A new listener is set on every bind so it captures the current position.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The flag is set both ways on every tap, so an earlier tap from favourites does
				// not carry over.
				if(mContext instanceof  FavouritesFeedsFragmentActivity){
					AppSingleton.navigationFromFavourites = true;
				}else{
					AppSingleton.navigationFromFavourites = false;
				}

				String deviceId = getDeviceId();		
				// Live URLs are used as given. Other URLs get "&u=" and the device id added, so
				// "...?id=5" becomes "...?id=5&u=abc", which expects the URL to already have a
				// query string.
				if(mArrDuration.get(position).compareToIgnoreCase("Live Tv")==0){
					AppSingleton.setVideoURL(mArrVideoURL.get(position));
				}else{
					AppSingleton.setVideoURL(mArrVideoURL.get(position)+"&u="+deviceId);
				}
				// All selection fields are stored before navigation, so listItemClicked or the new
				// screen sees the whole row.
				AppSingleton.setSelectedVideocategy(mArrCateNames.get(position));
				AppSingleton.setSelectedVideoName(mArrTitles.get(position));
				AppSingleton.setSelectedVideoViews(mArrTimesviewed.get(position));
				AppSingleton.setSelectedKey(mArrMyKey.get(position));
				AppSingleton.setSelectedFlvname(mArrFlvname.get(position));
				AppSingleton.setSelectedMediaId(mArrMediaId.get(position));
				AppSingleton.setSelectedMediaThumbURL(mArrMediaThumb.get(position));
				AppSingleton.setIdslectedCatagory(mArrCatIds.get(position));


				if(!(mContext instanceof VideoPreviewFragment)) {
					Intent in = new Intent(mContext,VideoPreviewFragment.class);

					in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					mContext.startActivity(in);}
				else {

					((VideoPreviewFragment)mContext).listItemClicked();
				}

			}
		});

		return convertView;
	}
	/**
	 * Pads to two digits: 0 gives "00", 7 gives "07" and 42 stays "42".
	 */
	private String twoDigitString(int number) {

		if (number == 0) return "00";
		if(number / 10 == 0) return "0" + number;
		return String.valueOf(number);
	}

	/**
	 * An hour or more shows its hours in front, so 3725 seconds shows as "1:02:05".
	 */
	private String getDurationString(int duration) {

		// Under an hour no hour field appears, so 125 seconds gives 0, 2 and 5 and shows as
		// "02:05".
		int hours = duration / 3600;
		int minutes = (duration % 3600) / 60;
		int seconds = duration % 60;

		return (hours > 0 ? hours + ":" : "") + twoDigitString(minutes) + ":" + twoDigitString(seconds);
	}

	private String getElapsedTime(String datetime) {

		String ret = ""; 

		//Get date time now
		Date currentDateTimeObject = new Date();
		// Both formats use the default time zone. Formatting now and parsing it again with the
		// same pattern drops its milliseconds, so both times are compared in whole seconds.
		DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		DateFormat sdfLocal = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			String currentDateTimeString = sdf.format(currentDateTimeObject);
			Date uploadDateTimeObject = sdfLocal.parse(datetime);
			currentDateTimeObject = sdfLocal.parse(currentDateTimeString);


			// Hours and minutes are remainders, so the text uses days if there are any, else
			// hours, else minutes. For example 1 day 3 hours shows "1 days ago", 2 h 10 min shows
			// "2 hours ago" and 40 min shows minutes. An upload time later than now gives negative
			// numbers.
			long diff = currentDateTimeObject.getTime() - uploadDateTimeObject.getTime();
			long diffSeconds = diff / 1000 % 60;
			long diffMinutes = diff / (60 * 1000) % 60;
			long diffHours = diff / (60 * 60 * 1000) % 24;
			long diffDays = diff / (24 * 60 * 60 * 1000);

			if (0 == diffDays) {
				if (0 == diffHours) {
					ret = diffMinutes + " mintues ago";
				} else {
					ret = diffHours + " hours ago";
				}
			} else {
				ret = diffDays + " days ago";
			}




		} catch (Exception e) {
			// Any parse failure is only logged, and the empty default is returned.
			e.printStackTrace();
		}



		return ret;	
	}
}
