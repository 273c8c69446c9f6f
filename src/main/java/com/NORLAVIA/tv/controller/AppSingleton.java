/*
 * Process-wide static storage shared between screens. It holds the currently selected video's
 * details, the selected category, the search query, a device id, two kinds of subscription details
 * and a MediaPlayer. Adapters write these values when a row is tapped, and other screens read them
 * back. Every field is static, so a value stays until overwritten and is visible to all callers.
 * Each getter returns null until its setter has run. getInstance creates an object on first call,
 * but the class has no instance fields, so every accessor works on the statics directly.
 */
package com.NORLAVIA.tv.controller;

import android.media.MediaPlayer;

import com.NORLAVIA.tv.modal.GetSubscriptionDetaills;
import com.NORLAVIA.tv.modal.postSubscriptionDetails;

public class AppSingleton 
{

	private static AppSingleton instance = null;
	/**
	 * This field holds a postSubscriptionDetails and is distinct from subscriptionDetails, which
	 * holds a GetSubscriptionDetaills; each has its own getter and setter pair.
	 */
	private static postSubscriptionDetails subsription_details;


	/**
	 * The video list adapter sets this on every row tap: true when its context is the favourites
	 * activity, false otherwise.
	 */
	public static boolean navigationFromFavourites ;

	public static MediaPlayer getMediaPLayer() {
		return myPlayer;
	}

	/**
	 * Only the reference is kept; starting, stopping and releasing the player stay with the
	 * callers.
	 */
	public static void setMediaPlayer(MediaPlayer myPlayer) {
		AppSingleton.myPlayer = myPlayer;
	}

	/**
	 * This value is independent of the "DeviceId" preference that the video list adapter reads for
	 * playback URLs.
	 */
	private static String deviceId;
	private static MediaPlayer myPlayer;
	public static String getSelectedMediaThumbURL() {
		return selectedMediaThumbURL;
	}

	public static void setSelectedMediaThumbURL(String selectedMediaThumbURL) {
		AppSingleton.selectedMediaThumbURL = selectedMediaThumbURL;
	}

	public static String getSelectedisChargable() {
		return selectedisChargable;
	}

	public static void setSelectedisChargable(String selectedisChargable) {
		AppSingleton.selectedisChargable = selectedisChargable;
	}

	private static String selectedVideocategy;

	public static String getSelectedVideocategy() {
		return selectedVideocategy;
	}

	public static void setSelectedVideocategy(String selectedVideocategy) {
		AppSingleton.selectedVideocategy = selectedVideocategy;
	}

	public static String getSelectedVideoName() {
		return selectedVideoName;
	}

	public static void setSelectedVideoName(String selectedVideoName) {
		AppSingleton.selectedVideoName = selectedVideoName;
	}

	public static String getSelectedVideoViews() {
		return selectedVideoViews;
	}

	public static void setSelectedVideoViews(String selectedVideoViews) {
		AppSingleton.selectedVideoViews = selectedVideoViews;
	}

	private static String selectedVideoName;
	private static String selectedVideoViews;
	private static String selectedMediaThumbURL;
	private static String selectedisChargable;

	public static String getSelectedMediaId() {
		return selectedMediaId;
	}

	public static void setSelectedMediaId(String selectedMediaId) {
		AppSingleton.selectedMediaId = selectedMediaId;
	}

	private static String selectedMediaId;

	public static String getSelectedKey() {
		return selectedKey;
	}

	public static void setSelectedKey(String selectedKey) {
		AppSingleton.selectedKey = selectedKey;
	}

	private static String selectedKey;

	public static String getSelectedFlvname() {
		return selectedFlvname;
	}

	public static void setSelectedFlvname(String selectedFlvname) {
		AppSingleton.selectedFlvname = selectedFlvname;
	}

	private static String selectedFlvname;
	private static GetSubscriptionDetaills subscriptionDetails;

	private static String searchquery;

	public static String getSearchquery() {
		return searchquery;
	}

	public static void setSearchquery(String searchquery) {
		AppSingleton.searchquery = searchquery;
	}
	//Categories
	private static String slectedCatagory;

	public static String getSlectedCatagory() {
		return slectedCatagory;
	}

	public static void setSlectedCatagory(String slectedCatagory) {
		AppSingleton.slectedCatagory = slectedCatagory;
	}



	private static String IdslectedCatagory;

	public static String getIdslectedCatagory() {
		return IdslectedCatagory;
	}

	/**
	 * The category adapter sets this together with the category name. The video list adapter sets
	 * only the id, so after a video tap the stored name may still belong to an earlier category
	 * tap.
	 */
	public static void setIdslectedCatagory(String categoryId) {
		AppSingleton.IdslectedCatagory = categoryId;
	}


	/**
	 * The instance is created lazily on the first call and reused afterwards.
	 */
	public static AppSingleton getInstance() 
	{
		if(instance == null)
		{ 
			instance=new AppSingleton();
		}

		return instance; 
	}
	public static GetSubscriptionDetaills getSubscriptionDetails()
	{
		return subscriptionDetails;
	}
	public static String getDeviceUniqueId()
	{
		return deviceId;
	}
	
	public static void setDeviceUniqueId(String deviceId)
	{
		AppSingleton.deviceId=deviceId;
	}

	public static void setSubscriptionDetails(GetSubscriptionDetaills subscriptionDetails)
	{
		AppSingleton.subscriptionDetails=subscriptionDetails;
	}


	public static postSubscriptionDetails getSubsription_details() {
		return subsription_details;
	}

	public static void setSubsription_details(
			postSubscriptionDetails subsription_details) 
	{
		AppSingleton.subsription_details = subsription_details;
	}


	private static String _mediaPath;
	/**
	 * The video list adapter stores the tapped row's URL here. Live items are stored unchanged;
	 * for all others "&u=" and the device id are appended.
	 */
	public static void setVideoURL(String mediaPath)
	{
		_mediaPath=mediaPath;
	}
	public static String getVideoURL()
	{
		return _mediaPath;
	}
}
