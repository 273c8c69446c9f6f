/*
 * Shows the subscription's categories in an expandable list, with a rotating banner of four images
 * beneath the header. onCreateView inflates the layout and finds the list. It builds the list
 * adapter from subscription details that Gson reads from JSON in shared preferences, then starts
 * the ViewFlipper and fills it with banners. When a category is picked, ListItemClicked stores its
 * id and title in AppSingleton and asks the hosting HomeTabActivity to change fragments, so this
 * fragment must be hosted by that activity.
 */
package com.NORLAVIA.tv;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.NORLAVIA.tv.controller.AppSingleton;
import com.NORLAVIA.tv.controller.ExpandableAdapter;
import com.NORLAVIA.tv.modal.GetSubscriptionDetaills;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

public class CategoryListActivity extends Fragment {

	public ExpandableListView mListVwCategories;
	public ViewFlipper flipper;
	private TextView mTitle;

	Activity mContext;
	ViewGroup v;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// mContext and v are assigned first because initialiseLayout, setAdapter and initFlipper
		// all read them.
		mContext = getActivity();
		v = (ViewGroup) inflater.inflate(R.layout.activity_category_new,
				container, false);
		super.onCreate(savedInstanceState);

		// Must run before setAdapter, which sets the adapter on the list view looked up here.
		initialiseLayout();
		setAdapter();
		mTitle = (TextView) v.findViewById(R.id.headerText);
		flipper = (ViewFlipper) v.findViewById(R.id.viewFlipper);
		// 5000 ms, so each banner stays on screen five seconds before the next one.
		flipper.setFlipInterval(5000);
		flipper.startFlipping();
		initFlipper();

		return v;
	}

	public void initialiseLayout() {
		mListVwCategories = (ExpandableListView) v
				.findViewById(R.id.listCategories);
		// Passing null removes the default expand/collapse indicator drawn beside each group.
		mListVwCategories.setGroupIndicator(null);
	}

	/**
	 * The adapter is given this fragment in setAdapter, which lets it call back here; the cast of
	 * mContext throws ClassCastException if the host is not a HomeTabActivity.
	 */
	public void ListItemClicked(String Id, String Title) {
		AppSingleton.setIdslectedCatagory(Id);
		AppSingleton.setSlectedCatagory(Title);
		HomeTabActivity homeTabActivity = (HomeTabActivity) mContext;
		homeTabActivity.changeFragment();

	}

	public void setAdapter() {
		// The category names and the group list come from the same deserialized object and are
		// handed to ExpandableAdapter together.
		GetSubscriptionDetaills getsubscriptiondetails = getsharedPrefs();
		mListVwCategories.setAdapter(new ExpandableAdapter(mContext,
				getsubscriptiondetails.getCategoryNames(),
				getsubscriptiondetails.getGroupList(), this));
	}

	/**
	 * Reads the JSON string stored under "subscriptiondetails" and maps it with Gson on every
	 * call; nothing is cached.
	 */
	public GetSubscriptionDetaills getsharedPrefs() {
		SharedPreferences prefs = mContext.getSharedPreferences(
				"TigoApp_prefs", Context.MODE_PRIVATE);
		Gson gson = new Gson();
		String json = prefs.getString("subscriptiondetails", "");
		GetSubscriptionDetaills obj = gson.fromJson(json,
				GetSubscriptionDetaills.class);
		return obj;
	}

	/**
	 * Inflates four banner views from the same layout; they differ only in the image URL. The
	 * order of addView calls sets the rotation order. Picasso loads each image asynchronously, so
	 * a view can be added to the flipper before its image arrives. FIT_XY stretches the image to
	 * fill the view and ignores its aspect ratio.
	 */
	public void initFlipper() {
		View convertview = LayoutInflater.from(mContext).inflate(
				R.layout.inflateview, null);
		ImageView image = (ImageView) convertview
				.findViewById(R.id.VideoThumbnailImage);
		image.setScaleType(ImageView.ScaleType.FIT_XY);
		Picasso.with(mContext)
				.load("http://ads.example/banners/ad_1.png")
				.into(image);
		flipper.addView(convertview);

		convertview = LayoutInflater.from(mContext).inflate(
				R.layout.inflateview, null);
		image = (ImageView) convertview.findViewById(R.id.VideoThumbnailImage);
		image.setScaleType(ImageView.ScaleType.FIT_XY);
		Picasso.with(mContext)
				.load("http://ads.example/banners/ad_2.png")
				.into(image);
		flipper.addView(convertview);

		convertview = LayoutInflater.from(mContext).inflate(
				R.layout.inflateview, null);
		image = (ImageView) convertview.findViewById(R.id.VideoThumbnailImage);
		image.setScaleType(ImageView.ScaleType.FIT_XY);
		Picasso.with(mContext)
				.load("http://ads.example/banners/ad_1_1.png")
				.into(image);
		flipper.addView(convertview);

		convertview = LayoutInflater.from(mContext).inflate(
				R.layout.inflateview, null);
		image = (ImageView) convertview.findViewById(R.id.VideoThumbnailImage);
		image.setScaleType(ImageView.ScaleType.FIT_XY);
		Picasso.with(mContext)
				.load("http://ads.example/banners/ad_2_2.png")
				.into(image);
		flipper.addView(convertview);

	}

}
