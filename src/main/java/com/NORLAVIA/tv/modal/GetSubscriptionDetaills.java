/*
 * Holds a subscription response: plan entries, category entries and single values such as status,
 * number, plan id and media URLs. The plan getters project one field from every entry of planData
 * into a reused list, or combine cost and name into a display label. getGroupList turns the
 * categories into a map from category name to its subcategory entries, in category order. planData
 * or category must be set before the getters that read them, since a null array throws on .length.
 */
package com.NORLAVIA.tv.modal;

import android.util.Log;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class GetSubscriptionDetaills 
{
	/**
	 * Read by getAllIdDetails, getAllNameDetails, getAllCostDetails and getNameCost; null until
	 * setPlanData runs.
	 */
	private GetPlanDetails[] planData;
	private String status,number;
	private String videoUrl,thumbnailUrl,planId,bigThumbnail;
	public CategoryDetails[] category;
	private ArrayList<String> categoryIDs= new ArrayList<String>();
	private ArrayList<String> categoryName= new ArrayList<String>();
	public ArrayList<String> groupList;
	public ArrayList<String> childList;
	private ArrayList<String> mArrListidList= new ArrayList<String>();
	private ArrayList<String> mArrListnameList= new ArrayList<String>();
	private ArrayList<String> mArrListCostList= new ArrayList<String>();
	private ArrayList<String> mArrListnameCost= new ArrayList<String>();
	/**
	 * Replaced by a new map on every getGroupList call, so a map returned earlier is not changed
	 * by later calls.
	 */
	Map<String, List<child>> Collection;
	
	
	
	public String getBigThumbnail() {
		return bigThumbnail;
	}
	public void setBigThumbnail(String bigThumbnail) {
		this.bigThumbnail = bigThumbnail;
	}
	
	
	public ArrayList<String> getAllIdDetails()
	{
		mArrListidList.clear();
		final int size=planData.length-1;
		for (int m=0; m<=size;m++)
		{
			mArrListidList.add(planData[m].getPlanId());
		}
		return mArrListidList;
	}
	
	
	public ArrayList<String> getAllNameDetails()
	{
		mArrListnameList.clear();
		final int size=planData.length-1;
		for (int m=0; m<=size;m++)
		{
			mArrListnameList.add(planData[m].getName());
		}
		return mArrListnameList;
	}
	
	
	public ArrayList<String> getAllCostDetails()
	{
		mArrListCostList.clear();
		final int size=planData.length-1;
		for (int m=0; m<=size;m++)
		{
			mArrListCostList.add(planData[m].getPlanCost());
		}
		return mArrListCostList;
	}
	
	public ArrayList<String> getNameCost()
	{
		mArrListnameCost.clear();
		final int size=planData.length-1;
		for (int m=0; m<=size;m++)
		{
			// Cost comes before name, e.g. cost "500" and name "Daily" give "Tzs. 500 for Daily".
			mArrListnameCost.add("Tzs. "+planData[m].getPlanCost()+" for "+planData[m].getName());
		}
		return mArrListnameCost;
	}
	public GetPlanDetails[] getPlanData() //get the value of the object planData (getter method returns the value of the planData)
	{
		return planData;
	}
	public void setPlanData(GetPlanDetails[] planData) //sets the value of the object planData
	{
		this.planData = planData;
	}

	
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
		// LinkedHashMap keeps categories in array order; a repeated category name replaces the
		// earlier list but keeps the position of its first insertion.
		Collection = new LinkedHashMap<String, List<child>>();
		for (int m=0; m<=size;m++)// one entry per category
		{
			List<child> child = new ArrayList<child>();
			// One child object per category; the inner loop adds this same object once per
			// subcategory, so three subcategories give a list of three references to one object
			// whose Titles and Ids each hold three entries.
			com.NORLAVIA.tv.modal.child subitem=new com.NORLAVIA.tv.modal.child();
			ArrayList<String> Titles = new ArrayList<String>();
			ArrayList<String> Ids = new ArrayList<String>();
			// A category with an empty subcategory array still gets a key with an empty list; a
			// null array throws on .length.
			for (int j=0; j<=category[m].getSubCategories().length-1;j++)
			{
				// Logs each subcategory name at verbose level under the tag "message".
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
