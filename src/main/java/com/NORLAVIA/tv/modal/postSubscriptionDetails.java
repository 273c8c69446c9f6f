/*
 * Holds the reply to a subscription request: status, number, plan id, media URLs and an array of
 * categories. Two getters copy category ids or names into reused lists that are cleared on each
 * call. getGroupList builds a map from each category name to its subcategory entries, in category
 * order. category must be set, through setCategory or the public field, before these three getters
 * run.
 */
package com.NORLAVIA.tv.modal;

import android.util.Log;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class postSubscriptionDetails 
{
	private String status,number;
	private String videoUrl,thumbnailUrl,planId;
	/**
	 * Public and also set through setCategory; every category getter reads it, and a null value
	 * throws on .length.
	 */
	public CategoryDetails[] category;
	private ArrayList<String> categoryIDs= new ArrayList<String>();
	private ArrayList<String> categoryName= new ArrayList<String>();
	public ArrayList<String> groupList;
	public ArrayList<String> childList;
	/**
	 * Rebuilt on each getGroupList call, so earlier returned maps stay as they were.
	 */
	Map<String, List<child>> Collection;
	
	
	
	public String getStatus()
	{
		return status;
	}
	public void setStatus(String status)
	{
		this.status = status;
	}
	public String getNumber()
	{
		return number;
	}
	public void setNumber(String number)
	{
		this.number = number;
	}
	
	public String getVideoUrl()
	{
		return videoUrl;
	}
	public void setVideoUrl(String videoUrl)
	{
		this.videoUrl = videoUrl;
	}
	
	
	public String getThumbnailUrl()
	{
		return thumbnailUrl;
	}
	public void setThumbnailUrl(String thumbnailUrl)
	{
		this.thumbnailUrl = thumbnailUrl;
	}
	
	public String getPlanId()
	{
		return planId;
	}
	public void setPlanId(String planId)
	{
		this.planId = planId;
	}
	
	public CategoryDetails[] getCategory() //get the value of the object category (getter method returns the value of the category)
	{
		return category;
	}
	
	public void setCategory(CategoryDetails[] category) //sets the value of the object category
	{
		this.category = category;
	}
	public ArrayList<String> getCategoryIDs()
	{
		categoryIDs.clear();
		final int size=category.length-1;
		for (int m=0; m<=size;m++)
		{
			categoryIDs.add(category[m].getId());
		}
		return categoryIDs;
	}
	public ArrayList<String> getCategoryNames()
	{
		categoryName.clear();
		final int size=category.length-1;
		for (int m=0; m<=size;m++)
		{
			categoryName.add(category[m].getCategoryName());
		}
		return categoryName;
	}
	public Map<String, List<child>> getGroupList() 
	{
		final int size=category.length-1;
		// Insertion order follows the category array; a duplicate category name replaces the
		// earlier list but keeps its first position.
		Collection = new LinkedHashMap<String, List<child>>();
		for (int m=0; m<=size;m++)// one entry per category
		{
			List<child> child = new ArrayList<child>();
			// One child object per category, added to the list once for each subcategory, so every
			// entry is the same object holding all titles and ids.
			com.NORLAVIA.tv.modal.child subitem=new com.NORLAVIA.tv.modal.child();
			ArrayList<String> Titles = new ArrayList<String>();
			ArrayList<String> Ids = new ArrayList<String>();
			// A category with no subcategories maps to an empty list; a null subcategory array
			// throws.
			for (int j=0; j<=category[m].getSubCategories().length-1;j++)
			{
				Log.v("message",""+category[m].subCategories[j].getCategoryName());
				Titles.add(category[m].subCategories[j].getCategoryName());
				Ids.add(category[m].subCategories[j].getId());
				subitem.setId(Ids);
				subitem.setTitle(Titles);
				child.add(subitem);
			}
			Collection.put(category[m].getCategoryName(), child);
		}
		return Collection;
	}
	
}
