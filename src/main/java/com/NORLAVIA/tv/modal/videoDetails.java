/*
 * Plain holder for one video row, a title, view count and category as strings plus an ImageView,
 * read and written through paired accessors with no checks.
 */
package com.NORLAVIA.tv.modal;

import android.widget.ImageView;

public class videoDetails 
{
	String mStrTitle, mStrViews,mStrCategory;
	/**
	 * Holds a reference to an Android view, so an instance keeps that view alive while the
	 * instance is reachable.
	 */
	ImageView mImgvwVideo;
	


	public String getmStrTitle() {
		return mStrTitle;
	}

	public void setmStrTitle(String mStrTitle) {
		this.mStrTitle = mStrTitle;
	}

	public String getmStrViews() {
		return mStrViews;
	}

	public void setmStrViews(String mStrViews) {
		this.mStrViews = mStrViews;
	}

	public String getmStrCategory() {
		return mStrCategory;
	}

	public void setmStrCategory(String mStrCategory) {
		this.mStrCategory = mStrCategory;
	}

	public ImageView getmImgvwVideo() {
		return mImgvwVideo;
	}

	public void setmImgvwVideo(ImageView mImgvwVideo) {
		this.mImgvwVideo = mImgvwVideo;
	}
	
	
}
