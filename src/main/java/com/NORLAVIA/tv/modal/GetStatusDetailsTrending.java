/*
 * Holds an array of trending media items and turns it into parallel string lists, one per field,
 * for callers that need a column of values. setMedia must run before any list getter, because each
 * getter reads trending.length and a null array throws NullPointerException. Each getter clears
 * its own list field, refills it in array order and returns that same field, so a second call
 * rewrites a list a caller already holds. Three getters build URLs on a fixed host from an item's
 * key, file name or id instead of copying a field, and all lists share the array's order.
 */
package com.NORLAVIA.tv.modal;

import java.util.ArrayList;

public class GetStatusDetailsTrending
{
	/**
	 * Source of every list below; stays null until setMedia is called.
	 */
	private GetMediaDetails[] trending;
	/**
	 * Each list field is owned by one getter and reused across calls rather than reallocated, so
	 * its contents reflect only the latest call.
	 */
	private ArrayList<String> mArrMediaIds= new ArrayList<String>();
	private ArrayList<String> mArrmediaTitles= new ArrayList<String>();
	private ArrayList<String> mArrcategoryids= new ArrayList<String>();
	private ArrayList<String> mArrmediatags= new ArrayList<String>();
	private ArrayList<String> mArrtimesviewed= new ArrayList<String>();
	private ArrayList<String> mArrmediaduration= new ArrayList<String>();
	private ArrayList<String> mArrartistnames= new ArrayList<String>();
	private ArrayList<String> mArrvideoFlvFileName= new ArrayList<String>();
	private ArrayList<String> mArrvideoSlug= new ArrayList<String>();
	private ArrayList<String> mArrmykey= new ArrayList<String>();
	private ArrayList<String> mArrThumbURL= new ArrayList<String>();
	private ArrayList<String> mArrVideoThumbURL= new ArrayList<String>();
	private ArrayList<String> mArrVideoURL= new ArrayList<String>();
	private ArrayList<String> mArrVideoCategory= new ArrayList<String>();
	private ArrayList<String> mArrVideoUpload= new ArrayList<String>();
	

	public GetMediaDetails[] getMedia() 
	{
		return trending;
	}
	public void setMedia(GetMediaDetails[] trending) 
	{
		this.trending = trending;
	}
	
	public ArrayList<String> getAllmedia_ids()
	{
		mArrMediaIds.clear();
		// size is the last index, so the loop covers 0..length-1: three items give size 2 and
		// indexes 0, 1 and 2, while an empty array gives size -1, skips the loop and returns an
		// empty list.
		final int size=trending.length-1;
		for (int m=0; m<=size;m++)
		{
			// A null element in the array throws here, part way through, leaving the list partly
			// filled.
			mArrMediaIds.add(trending[m].getMedia_id());	
		}
		return mArrMediaIds;
	}
	public ArrayList<String> getAllmedia_Titles()
	{
		mArrmediaTitles.clear();
		final int size=trending.length-1;
		for (int m=0; m<=size;m++)
		{
			mArrmediaTitles.add(trending[m].getMedia_title());	
		}
		return mArrmediaTitles;
	}
	public ArrayList<String> getAllmedia_Uploads()
	{
		mArrVideoUpload.clear();
		final int size=trending.length-1;
		for (int m=0; m<=size;m++)
		{
			mArrVideoUpload.add(trending[m].getMedia_upload());	
		}
		return mArrVideoUpload;
	}
	public ArrayList<String> getAllCategory_ids()
	{
		mArrcategoryids.clear();
		final int size=trending.length-1;
		for (int m=0; m<=size;m++)
		{
			mArrcategoryids.add(trending[m].getCategory_id());	
		}
		return mArrcategoryids;
	}
	public ArrayList<String> getAllmediaTags()
	{
		mArrmediatags.clear();
		final int size=trending.length-1;
		for (int m=0; m<=size;m++)
		{
			mArrmediatags.add(trending[m].getMedia_tag());	
		}
		return mArrmediatags;
	}
	
	public ArrayList<String> getAllTimesViewed()
	{
		mArrtimesviewed.clear();
		final int size=trending.length-1;
		for (int m=0; m<=size;m++)
		{
			mArrtimesviewed.add(trending[m].getTimes_viewed());	
		}
		return mArrtimesviewed;
	}
		
	public ArrayList<String> getAllmediaduration()
	{
		mArrmediaduration.clear();
		final int size=trending.length-1;
		for (int m=0; m<=size;m++)
		{
			mArrmediaduration.add(trending[m].getMedia_duration());	
		}
		return mArrmediaduration;
	}
	
	
	
	public ArrayList<String> getAllvideoFlvFileName()
	{
		mArrvideoFlvFileName.clear();
		final int size=trending.length-1;
		for (int m=0; m<=size;m++)
		{
			mArrvideoFlvFileName.add(trending[m].getVideoFlvFileName());	
		}
		return mArrvideoFlvFileName;
	}
	
	public ArrayList<String> getAllvideoslug()
	{
		mArrvideoSlug.clear();
		final int size=trending.length-1;
		for (int m=0; m<=size;m++)
		{
			mArrvideoSlug.add(trending[m].getVideoSlug());	
		}
		return mArrvideoSlug;
	}
	
	/**
	 * Fills mArrartistnames with getMykey() values; getAllArtistNames fills mArrmykey with the
	 * artist names.
	 */
	public ArrayList<String> getAllmykey()
	{
		mArrartistnames.clear();
		final int size=trending.length-1;
		for (int m=0; m<=size;m++)
		{
			mArrartistnames.add(trending[m].getMykey());
		}
		return mArrartistnames;
	}
	public ArrayList<String> getThubnailURL()
	{
		mArrThumbURL.clear();
		final int size=trending.length-1;
		for (int m=0; m<=size;m++)
		{
			// The key and file name become folder and file under the 160x120 folder, e.g. key "ab"
			// and file "v1" end the URL with "160x120/ab/v1.jpg"; a null value is added as the
			// text "null".
			mArrThumbURL.add("http://203.0.113.12/apiupload/mediapush/images/160x120/"+trending[m].getMykey()+"/"+trending[m].getVideoFlvFileName()+".jpg");
		}
		return mArrThumbURL;
	}
	public ArrayList<String> getVideoImageURL()
	{
		mArrVideoThumbURL.clear();
		final int size=trending.length-1;
		for (int m=0; m<=size;m++)
		{
			// Same pattern with the 277x166 folder; since both loops walk the array in order,
			// index i here and in getThubnailURL refer to the same item.
			mArrVideoThumbURL.add("http://203.0.113.12/apiupload/mediapush/images/277x166/"+trending[m].getMykey()+"/"+trending[m].getVideoFlvFileName()+".jpg");
		}
		return mArrVideoThumbURL;
	}
	
	public ArrayList<String> getAllArtistNames()
	{
		mArrmykey.clear();
		final int size=trending.length-1;
		for (int m=0; m<=size;m++)
		{
			mArrmykey.add(trending[m].getArtist_name());	
		}
		return mArrmykey;
	}

	public ArrayList<String> getAllVideoURLs()
	{
		mArrVideoURL.clear();
		final int size=trending.length-1;
		for (int m=0; m<=size;m++)
		{
			// The media id is appended as query parameter m without URL encoding, so it must
			// already be a plain token.
			mArrVideoURL.add("http://203.0.113.12/app/mediapush?m="+trending[m].getMedia_id());
		}
		return mArrVideoURL;
	}
	public ArrayList<String> getAllVideoCategories()
	{
		mArrVideoCategory.clear();
		final int size=trending.length-1;
		for (int m=0; m<=size;m++)
		{
			// Category names come straight from the item, without the prefix stripping that
			// TextContentDetails applies.
			mArrVideoCategory.add(trending[m].getCategory_name());
		}
		return mArrVideoCategory;
	}
}
