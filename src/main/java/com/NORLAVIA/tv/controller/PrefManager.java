/*
 * Keeps user and app state in one SharedPreferences file through typed getters and setters, each
 * pairing a key constant with a default for reads. Most strings default to null and most booleans
 * to false, but TV visibility defaults to true. putDatainSharedPrefs and getDatafromSharedPrefs
 * store any object as Gson JSON under a key the caller chooses and read it back into a given
 * class.
 */
package com.NORLAVIA.tv.controller;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import java.util.HashMap;

/**
 * Wrapper over the "NORLAVIA.tv" preferences file; every setter commits synchronously, so a change
 * can be read back at once.
 */
public class PrefManager {

	/**
	 * Is_TV_VISIBLE and CURRENT_ACTIVE are the keys behind the TV visibility and current-active
	 * accessors; all four names are public for use by callers.
	 */
	public static final String Is_TV_VISIBLE = "TV_VISIBLE";
	public static final String MESSAGE_LIST = "Message_List";
	public static final String CONV_LIST = "Conv_List";
	public static final String CURRENT_ACTIVE = "CURRENT_ACTIVE";
	// Shared preferences file name
	private static final String PREF_NAME = "NORLAVIA.tv";

	// All Shared Preferences Keys
	private static final String KEY_IS_LOGGED_IN = "isLoggedIn";
	private static final String KEY_IS_WAITING_FOR_SMS = "IsWaitingForSms";
	/**
	 * KEY_MOBILE holds the login number from createLogin and is a different key from
	 * KEY_MOBILE_NUMBER, which setMobileNumber and getMobileNumber use. clearLoginInfo empties
	 * only KEY_MOBILE.
	 */
	private static final String KEY_MOBILE = "mobile";

	private final static String KEY_MOBILE_NUMBER = "mobile_number";
	private static final String KEY_NAME = "name";
	private static final String KEY_TOPIC = "topic";
	private static final String KEY_GENDER = "gender";
	private final static String KEY_OWNGENDER = "ownGender";
	private final static String KEY_IS_REGISTERED_IN = "isGcmRegistered";
	private static final String KEY_Language = "language";
	private static final String KEY_CHATURI = "chatUri";

	private static final String KEY_USER_PREF = "recvPref";

	private static final String KEY_HANDSETID = "handsetId";



	// Shared Preferences
	SharedPreferences pref;

	// Editor for Shared preferences
	SharedPreferences.Editor editor;

	// Context
	Context _context;

	// Shared pref mode
	int PRIVATE_MODE = 0;

	// Constructor
	public PrefManager(Context context) {
		this._context = context;
		// Mode 0 is Context.MODE_PRIVATE. The one editor made here is shared by all the setters,
		// so any value put on it is saved by the next commit on it.
		pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
		editor = pref.edit();
	}

	public void setIsWaitingForSms(boolean status) {
		editor.putBoolean(KEY_IS_WAITING_FOR_SMS, status);
		editor.commit();
	}

	public boolean isWaitingForSms() {
		return pref.getBoolean(KEY_IS_WAITING_FOR_SMS, false);
	}

	public void setIs_TV_VISIBLE(boolean status) {
		editor.putBoolean(Is_TV_VISIBLE, status);
		editor.commit();
	}

	public boolean isTV_VISIBLE() {
		// Defaults to true, so TV counts as visible until it is explicitly set to false.
		return pref.getBoolean(Is_TV_VISIBLE, true);
	}

	public void setLanguage(String value) {
		editor.putString(KEY_Language, value);
		editor.commit();
	}

	public String getLanguage() {
		// Null until a language has been stored.
		return pref.getString(KEY_Language, null);
	}

	public void setMobileNumber(String mobile_number) {
		editor.putString(KEY_MOBILE_NUMBER, mobile_number);
		// commit changes
		editor.commit();
	}

	public String  getKeyHandsetid(){
		// Null until setKeyHandsetid has stored a value.
		return pref.getString(KEY_HANDSETID, null);
	}
	public void  setKeyHandsetid(String handsetId){
		editor.putString(KEY_HANDSETID, handsetId);
		editor.commit();
	}
	public String getMobileNumber() {
		return pref.getString(KEY_MOBILE_NUMBER, null);
	}

	public void setName(String name) {

		editor.putString(KEY_NAME, name);
		editor.commit();
	}

	public void setChatUri(String chaturi) {
		editor.putString(KEY_CHATURI, chaturi);
		editor.commit();
	}

	public String getChatUri() {
		return pref.getString(KEY_CHATURI, null);
	}

	public String getName() {
		return pref.getString(KEY_NAME, null);
	}

	public String getCurrentActive() {
		return pref.getString(CURRENT_ACTIVE, null);
	}

	public void setCurrentActive(String name) {
		editor.putString(CURRENT_ACTIVE, name);
		editor.commit();
	}

	/**
	 * Create login session
	 * */
	public void createLogin(String mobile) {
		// Storing mobile number
		editor.putString(KEY_MOBILE, mobile);
		editor.commit();
	}

	public void setLoggedIn() {
		// Storing login value as TRUE
		editor.putBoolean(KEY_IS_LOGGED_IN, true);
		editor.commit();
	}

	public void clearLoginInfo() {

		// Name and login mobile are set to empty strings, not removed, so getName returns "" after
		// logout but null before any login. The mobile_number, language and registration keys are
		// left as they are.
		editor.putString(KEY_NAME, "");
		editor.putBoolean(KEY_IS_WAITING_FOR_SMS, false);
		editor.putString(KEY_MOBILE, "");
		editor.putBoolean(KEY_IS_LOGGED_IN, false);

		editor.commit();
	}

	public void setSearchCriteria(int gender, int topic) {
		editor.putInt(KEY_GENDER, gender);
		editor.putInt(KEY_TOPIC, topic);
		editor.commit();
	}

	/**
	 * Get stored search criteria
	 * */
	public HashMap<String, Integer> getSearchCriteria() {
		// A missing gender or topic reads as 0, so an unset criterion looks the same as one stored
		// as 0.
		HashMap<String, Integer> profile = new HashMap<String, Integer>();

		profile.put(KEY_GENDER, pref.getInt(KEY_GENDER, 0));
		profile.put(KEY_TOPIC, pref.getInt(KEY_TOPIC, 0));

		return profile;
	}

	/**
	 * Quick check for login
	 * **/
	public boolean isLoggedIn() {
		return pref.getBoolean(KEY_IS_LOGGED_IN, false);
	}

	// Get registration state
	public boolean isRegistered() {
		return pref.getBoolean(KEY_IS_REGISTERED_IN, false);
	}

	// Set registration state
	public void setRegistered() {
		editor.putBoolean(KEY_IS_REGISTERED_IN, true);
		editor.commit();
	}

	// Clear registration state
	public void unsetRegistered() {
		editor.putBoolean(KEY_IS_REGISTERED_IN, false);
		editor.commit();
	}

	// set gender
	public void setGender(String gender) {
		editor.putString(KEY_OWNGENDER, gender);
		editor.commit();
	}

	public String getGender() {
		return pref.getString(KEY_OWNGENDER, null);
	}

	public boolean getKeyUserPref() {
		return pref.getBoolean(KEY_USER_PREF, false);
	}

	public void setKeyUserPref(boolean _pref) {
		editor.putBoolean(KEY_USER_PREF, _pref);
		editor.commit();
	}

	/**
	 * Clear session details
	 * */
	public void clearSession() {
		// Clearing all data from Shared Preferences
		editor.clear();
		// clear() removes every key in the file, including mobile_number and language, and TV
		// visibility goes back to its default of true.
		editor.commit();

	}

	/**
	 * Get stored session data
	 * */
	public HashMap<String, String> getUserDetails() {
		HashMap<String, String> profile = new HashMap<String, String>();

		profile.put(KEY_NAME, pref.getString(KEY_NAME, null));
		profile.put(KEY_MOBILE, pref.getString(KEY_MOBILE, null));

		return profile;
	}

	/**
	 * function to put data in sharedprefs
	 *
	 */
	public void putDatainSharedPrefs(String Key, Object Value) {
		// Uses its own editor, so values still pending on the shared editor are not saved by this
		// commit.
		SharedPreferences.Editor prefsPrivateEditor = pref.edit();
		Gson gson = new Gson();
		// Gson writes a null Value as the JSON text "null".
		String json = gson.toJson(Value);
		prefsPrivateEditor.putString(Key, json);
		prefsPrivateEditor.commit();
	}

	/**
	 * function to get data from sharedprefs
	 *
	 */
	public Object getDatafromSharedPrefs(Class<?> _class, String Key) {
		Gson gson = new Gson();
		// A missing key reads as empty text, which Gson turns into null; callers must cast the
		// result to the class they passed.
		String json = pref.getString(Key, "");
		return gson.fromJson(json, _class);
	}
}
