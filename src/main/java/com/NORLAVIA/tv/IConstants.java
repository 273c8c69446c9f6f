/*
 * Holds the app's shared constants: server endpoints, preference and extra keys, request codes and
 * network-type codes. Interface fields are implicitly public static final, so any class can read
 * them as IConstants.NAME.
 */
package com.NORLAVIA.tv;

/**
 * Interface for Constants
 *
 */
public   interface  IConstants {


    int PAYMENT_STATUS = 234567;
    /**
     * REGISTRATION_URL uses its own host and is not built from BASE_URL, so changing BASE_URL
     * leaves it as it is.
     */
    public static final String REGISTRATION_URL = "http://media-host.example/gcm-tv/register.php";
    public static final String LOGO_IMAGE_TO_SHARE = "rawImages/ic_launcher.png";
    public static final String PINTREST_CLIENT_ID ="YOUR_PINTEREST_CLIENT_ID";
    /**
     * BASE_IP repeats the host part of BASE_URL, but neither is built from the other, so both must
     * be edited together.
     */
    public static final String BASE_IP = "http://203.0.113.10";
    /**
     * Network-type codes are distinct: TWO_G 0, THREE_G 1, FOUR_G 2, WIFI 3 and ANY 4; the
     * declaration order here is not the numeric order.
     */
    public static final int ANY = 4;
    public static final int WIFI = 3;
    public static final int TWO_G = 0;
    public static final int THREE_G = 1;
    public static final int FOUR_G = 2;

    /**
     * Each endpoint below is BASE_URL plus a path and an access_key query parameter. As
     * compile-time constants they are inlined into the classes that use them, so those classes
     * must be recompiled after a change.
     */
    public static final String BASE_URL = "http://203.0.113.10/rest/livetv/";
    public static final String AUTHENTICATION_URL = BASE_URL + "authenticate?access_key=YOUR_ACCESS_KEY";
    public static final String  USER_DETAILS="userDetails";
    public static final String SUBSCRIPTION_URL = BASE_URL + "package/get?access_key=YOUR_ACCESS_KEY";
    public static final String RENEWAL_URL = BASE_URL + "renewal?access_key=YOUR_ACCESS_KEY";
    public static final String SUBSCRIPTION_PURCHASE_UPDATE_URL = BASE_URL + "payment/update?access_key=YOUR_ACCESS_KEY";

    public static final String CONNECTION_SETTINGS_PROPERTIES="csp";
    public static final String AUTH_TOKEN = "authenticationToken";
    public static final String CHANNEL_NAME = "channelName";

    public static final int REQ_PHOTO_PLUS = 111234;
    public static final String LOGIN_URL = BASE_URL + "login?access_key=YOUR_ACCESS_KEY";
    public static final String FAVORITES_ADD_URL= BASE_URL + "favourite/add?access_key=YOUR_ACCESS_KEY";
    public static final String FAVORITES_DELETE_URL= BASE_URL + "favourite/delete?access_key=YOUR_ACCESS_KEY";

    public static final String PREFS_NAME ="ibPrefsFile";
    
	public static final String SNAPSHOT_BITMAP = "snapshot";
	public static final String IS_PLAYING = "ISPLAYING";
	public static final String SELECTED_URL = "selectedURL";
	public static final String SELECTED_CHANNELS = "channellist";
	    
	public static final String PUSH_MESSAGE = "pushmsg";
	public static final String STREAM_CURRENT_POSITION ="curpos";
	public static final int FROM_SCREENSHOTS_REQUEST_CODE = 123456;
	public static final String SNAPSHOT_FOLDER ="snapshots";
	public static final String SNAPSHOT_FILE_NAME ="snapshot";
	public static final int LANSCAPE_REQUEST_CODE = 12345;	
    /**
     * SNAPSHOT_IMAGE_TO_SHARE equals SNAPSHOT_IMAGE_TO_SHARE_PREFIX +
     * SNAPSHOT_IMAGE_TO_SHARE_POSTFIX with nothing between them.
     */
    public static final String SNAPSHOT_IMAGE_TO_SHARE = "rawImages/snapshot.png";
    public static final String SNAPSHOT_IMAGE_TO_SHARE_PREFIX = "rawImages/snapshot";
    public static final String SNAPSHOT_IMAGE_TO_SHARE_POSTFIX = ".png";
	public static final String CURRENT_PACKAGE_JSON = "currentpackagejson";

	public static final String ORDINAL = "ordinal";
}
