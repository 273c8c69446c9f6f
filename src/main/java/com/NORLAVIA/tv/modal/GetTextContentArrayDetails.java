/*
 * Wraps a text-content response whose "OK" member holds a list of text items and a count. Gson
 * fills the fields by name, and the inner class then projects one field from every item of its
 * media array into a list, in array order. Each projection getter allocates a new list and stores
 * it in a public field, so a list returned earlier is left untouched by later calls. Any
 * projection called while media is null throws NullPointerException.
 */
package com.NORLAVIA.tv.modal;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class GetTextContentArrayDetails 
{

	/**
	 * Gson binds the JSON member "OK" to this field rather than a member named "status".
	 */
	@SerializedName("OK")
	public GetTextContentArray status;
	
	public GetTextContentArray getStatus() 
	{
		return status;
	}
	public void setStatus(GetTextContentArray textContent) 
	{
		this.status = textContent;
	}
	
	/**
	 * Non-static inner class, so each instance is tied to an outer GetTextContentArrayDetails
	 * instance.
	 */
	public class GetTextContentArray 
	{
		/**
		 * Read by every projection getter; an empty array yields empty lists because the loop
		 * bound becomes -1.
		 */
		private TextContentDetails[] media;
		public ArrayList<String> mArrMediaIds;
		public ArrayList<String> mArrtimesviewed;
		public ArrayList<String> mArrmediaTitles;
		public ArrayList<String> mArrmediaDesc;
		public ArrayList<String> mArrAuthor;
		public ArrayList<String> mArrUploadTime;
		public ArrayList<String> mArrmediaCategoryName;
		private String count;
		
		public String getCount() {
			return count;
		}
		public void setCount(String count) {
			this.count = count;
		}
		
		public ArrayList<String> getAllmedia_ids()
		{
			mArrMediaIds=new ArrayList<String>();
			final int size=media.length-1;
			for (int m=0; m<=size;m++)
			{
				mArrMediaIds.add(media[m].getMedia_id());	
			}
			return mArrMediaIds;
		}
		public ArrayList<String> getmArrUploadTime()
		{
			mArrUploadTime=new ArrayList<String>();
			final int size=media.length-1;
			for (int m=0; m<=size;m++)
			{
				mArrUploadTime.add(media[m].getMedia_upload());	
			}
			return mArrUploadTime;
		}
		
		public ArrayList<String> getmArrAuthor()
		{
			mArrAuthor=new ArrayList<String>();
			final int size=media.length-1;
			for (int m=0; m<=size;m++)
			{
				mArrAuthor.add(media[m].getArtist_name());	
			}
			return mArrAuthor;
		}
		
		public ArrayList<String> getAllmedia_descs()
		{
			mArrmediaDesc=new ArrayList<String>();
			final int size=media.length-1;
			for (int m=0; m<=size;m++)
			{
				mArrmediaDesc.add(media[m].getMedia_desc());	
			}
			return mArrmediaDesc;
		}
		
		public ArrayList<String> getAllmedia_Titles()
		{
			mArrmediaTitles=new ArrayList<String>();
			final int size=media.length-1;
			for (int m=0; m<=size;m++)
			{
				mArrmediaTitles.add(media[m].getMedia_title());	
			}
			return mArrmediaTitles;
		}
		
		public ArrayList<String> getAllTimesViewed()
		{
			mArrtimesviewed=new ArrayList<String>();
			final int size=media.length-1;
			for (int m=0; m<=size;m++)
			{
				mArrtimesviewed.add(media[m].getTimes_viewed());	
			}
			return mArrtimesviewed;
		}
		
		public ArrayList<String> getAllCategoryNames()
		{
			mArrmediaCategoryName=new ArrayList<String>();
			final int size=media.length-1;
			for (int m=0; m<=size;m++)
			{
				// getCategory_name strips a leading "Tigo" word and writes the result back, so
				// names here come out stripped, e.g. "Tigo Music Hits" becomes "Music Hits", and a
				// null name throws.
				mArrmediaCategoryName.add(media[m].getCategory_name());	
			}
			return mArrmediaCategoryName;
		}


	}

}
