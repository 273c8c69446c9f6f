/*
 * Builds HTTP GET URLs for remote account, subscription, favourite, feed and media actions, and
 * parses each JSON reply with Gson into an object of the class the caller passes in. The
 * constructor checks the network once and stores the answer in _connectionOK. Every public request
 * method returns null without contacting a server when that flag is false. Otherwise the method
 * builds its URL and hands it to getJSON, which opens the stream through getJSONData and parses
 * it, blocking the calling thread until the reply is read. A read or parse failure also comes back
 * as null, so callers cannot tell a missing network from a failed request.
 */
package com.NORLAVIA.tv.controller;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.google.gson.Gson;

import java.io.BufferedInputStream;
import java.io.UnsupportedEncodingException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class WebServiceClient {

    public static final String OTP_DELIMITER = ":";
    public static final String SMS_ORIGIN = "HABARItv";
    private String mWebServiceString = "http://203.0.113.139/GalaxieWebService/Default.aspx?OP_Name=";
    /**
     * Set only by the constructor and never refreshed by this class. A network that appears or
     * drops later is not reflected unless a caller assigns the field, since it is public.
     */
    public boolean _connectionOK = true;
    private Context mContext;

    /**
     * The network check runs here and nowhere else, so creating a new client is how a fresh
     * reading is taken.
     */
    public WebServiceClient(Context _context) {
        mContext = _context;
        _connectionOK = isNetworkAvailable(mContext);
    }

    /**
     * Returns the input stream of a URL for use in a stream builder,
     * or null if the URL could not be read.
     *
     * @param url the URL address of the JSON string
     */
    private static InputStream getJSONData(String url) {
        Log.v("message", "" + url);
        InputStream stream = null;
        try {
            URL uri = new URL(url);
            HttpURLConnection conn = (HttpURLConnection) uri.openConnection();
            stream = new BufferedInputStream(conn
                    .getInputStream());
        } catch (Exception e) {
            // Any failure leaves stream as null and that null is returned. This includes a
            // malformed URL, or an HTTP error status that makes getInputStream throw.
            e.printStackTrace();
            Log.v("cant read url", "fh");
        }
        return stream;
    }

    /**
     * String.valueOf turns a null argument into the text "null", so a missing value is sent as
     * that word rather than throwing. URLEncoder applies form encoding: for example "a b&c"
     * becomes "a+b%26c", so values cannot break the query apart. UTF-8 is always supported, so the
     * fallback that returns the raw text is not expected to run.
     */
    private static String encode(String value) {
        String text = String.valueOf(value);
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return text;
        }
    }

    /**
     * Calls GSON to construct a JavaBean from JSON data
     */
    private Object getJSON(String url, Class<?> c) {
        // If getJSONData returned null, constructing the InputStreamReader throws, and the catch
        // turns that into a null result. Every network, read and parse failure therefore ends here
        // as null. Try-with-resources closes the reader, and with it the stream, once parsing
        // ends.
        Object o;

        //gets the InputStream from getJSONData()...
        try (Reader r = new InputStreamReader(getJSONData(url))) {
            Gson g = new Gson();

            o = g.fromJson(r, c);
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }

        return o;
    }


    /**
     * Pattern shared by the fixed-endpoint calls below: check the stored network flag, append each
     * argument URL-encoded, then hand the URL to getJSON. The shape of the reply is set only by
     * the class passed in.
     */
    public Object SendUserNumber(Class<?> c, String msisdn, String number) {
        if (_connectionOK) {
            String url = "https://203.0.113.77/partner/pushmobile/app_tigo/index_new.php?action=usernumber&msisdn=" + encode(msisdn) + "&number=" + encode(number);
            return getJSON(url, c);
        } else {
            return null;
        }
    }

    /**
     * Sends msisdn, otp and mobile as three separately encoded query parameters.
     */
    public Object verifyOtp(Class<?> c, String msisdn, String otp, String mobile) {
        if (_connectionOK) {
            String url = "https://203.0.113.77/partner/pushmobile/app_tigo/index_new.php?action=verifyotp&msisdn=" + encode(msisdn) + "&otp=" + encode(otp) + "&mobile=" + encode(mobile);
            return getJSON(url, c);
        } else {
            return null;
        }
    }

    public Object GetRadioFeeds(Class<?> c, String handset) {
        if (_connectionOK) {
            String url = "https://203.0.113.77/partner/pushmobile/app_tigo/index_new.php?action=radio&msisdn=" + encode(handset);
            Log.v("message", "" + url);
            return getJSON(url, c);
        } else {
            return null;
        }
    }

    public Object checkSubsriptionforUser(Class<?> c, String handsetId) {
        if (_connectionOK) {
            String url = "https://203.0.113.77/partner/pushmobile/app_tigo/index_new.php?action=subcheck1&msisdn=" + encode(handsetId);
            return getJSON(url, c);
        } else {
            return null;
        }
    }

    /**
     * The eight values go out as separate encoded parameters; action is sent under the status key
     * and mediaTitle under media_title.
     */
    public Object AddFavourites(Class<?> c, String handsetID, String action, String mediaId, String times_viewed,
                                String mykey, String videoFlvFileName, String category_name, String mediaTitle) {
        if (_connectionOK) {
            String url = "https://media-events.example/partner/pushmobile/app_tigo/events.php?type=favourite&msisdn=" + encode(handsetID) + "&status=" + encode(action) + "&media_id=" + encode(mediaId) + "&times_viewed=" + encode(times_viewed) + "&mykey=" + encode(mykey) + "&videoFlvFileName=" + encode(videoFlvFileName) + "&category_name=" + encode(category_name) + "&media_title=" + encode(mediaTitle);
            return getJSON(url, c);
        } else {
            return null;
        }
    }

    /**
     * amobile and Bmobile are sent as aparty and bparty, and MediaTitle is sent under the fileName
     * key.
     */
    public Object dedicateVideo(Class<?> c, String handsetID, String amobile, String Bmobile, String videoId, String categoryName, String MediaTitle) {
        if (_connectionOK) {
            String url = "https://media-events.example/partner/pushmobile/app_tigo/events.php?type=dedicate&msisdn=" + encode(handsetID) + "&aparty=" + encode(amobile) + "&bparty=" + encode(Bmobile) + "&videoId=" + encode(videoId) + "&category=" + encode(categoryName) + "&fileName=" + encode(MediaTitle);
            return getJSON(url, c);
        } else {
            return null;
        }
    }

    public Object GetSettings(Class<?> c, String handsetId, String Msisdn) {
        if (_connectionOK) {
            String url = "https://203.0.113.77/partner/pushmobile/app_tigo/index_new.php?action=settings&handsetId=" + encode(handsetId) + "&msisdn=" + encode(Msisdn);
            return getJSON(url, c);
        } else {
            return null;
        }
    }

    /**
     * Uses a different host from the other calls; the media id, sent as m, is the only value the
     * caller supplies.
     */
    public Object SetViews(Class<?> c, String mediaId) {
        if (_connectionOK) {
            String url = "http://203.0.113.12/rest/tigopush/data/cview?access_key=YOUR_ACCESS_KEY&m=" + encode(mediaId);
            return getJSON(url, c);
        } else {
            return null;
        }
    }

    public Object GetFavourites(Class<?> c, String handsetId) {
        if (_connectionOK) {
            String url = "https://203.0.113.77/partner/pushmobile/app_tigo/index_new.php?action=getfavourite&msisdn=" + encode(handsetId);
            return getJSON(url, c);
        } else {
            return null;
        }
    }

    /**
     * Unlike the fixed-endpoint calls, the caller supplies the base URL, and no value is
     * URL-encoded. With an empty CMD the URL is _url followed by access_key. Otherwise, with CMD
     * "page" and Cmd_value "2", it is _url + access_key + "&page=2". CMD must be non-null, because
     * equalsIgnoreCase is called on it.
     */
    public Object getMediaDetails(Class<?> c, String _url, String access_key, String CMD, String Cmd_value) {
        if (_connectionOK) {
            String url = "";
            if (CMD.equalsIgnoreCase("")) {
                url = _url + access_key;
            } else {
                url = _url + access_key + "&" + CMD + "=" + Cmd_value;
            }
            Log.v("message", "" + url);
            return getJSON(url, c);
        } else {
            return null;
        }
    }

    /**
     * Same as getMediaDetails without the access key. An empty CMD sends _url as is; otherwise "&"
     * + CMD + "=" + Cmd_value is appended, unencoded.
     */
    public Object getMediaDetailsCache(Class<?> c, String _url, String CMD, String Cmd_value) {
        if (_connectionOK) {
            String url = "";
            if (CMD.equalsIgnoreCase("")) {
                url = _url;
            } else {
                url = _url + "&" + CMD + "=" + Cmd_value;
            }
            Log.v("message", "" + url);
            return getJSON(url, c);
        } else {
            return null;
        }
    }


    public Object BuyPlan(Class<?> c, String handsetID, String msisdn, String EffectiveDate, String PlanName) {
        if (_connectionOK) {
            String url = "https://203.0.113.77/partner/pushmobile/app_tigo/index_new.php?action=subscribe1&msisdn=" + encode(handsetID) + "&msisdn=" + encode(msisdn) + "&email=" + encode(EffectiveDate) + "&planId=" + encode(PlanName);
            Log.v("message", "" + url);
            return getJSON(url, c);
        } else {
            return null;
        }
    }


    public Object GetLiveFeeds(Class<?> c, String handsetId) {
        if (_connectionOK) {
            String url = "https://203.0.113.77/partner/pushmobile/app_tigo/index_new.php?action=live&msisdn=" + encode(handsetId);
            Log.v("message", "" + url);
            return getJSON(url, c);
        } else {
            return null;
        }
    }


    public Object GetIntLiveFeeds(Class<?> c, String handsetID) {
        if (_connectionOK) {
            String url = "https://203.0.113.77/partner/pushmobile/app_tigo/index_new.php?action=internationalLive&msisdn=" + encode(handsetID);
            Log.v("message", "" + url);
            return getJSON(url, c);
        } else {
            return null;
        }
    }


    /**
     * ChargeName is sent under the number key next to the encoded handset id.
     */
    public Object InitCharging(Class<?> c, String handsetID, String ChargeName) {
        if (_connectionOK) {
            String url = "https://203.0.113.77/partner/pushmobile/app_tigo/index_new.php?action=chargeuser&msisdn=" + encode(handsetID) + "&number=" + encode(ChargeName);
            return getJSON(url, c);
        } else {
            return null;
        }
    }


    /**
     * True only when an active network exists and reports itself available. With no active network
     * getActiveNetworkInfo yields null and the result is false. This reflects the device's link,
     * not whether any server answers.
     */
    private boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivity.getActiveNetworkInfo();
        boolean value = false;
        if (info != null) {
            if (info.isAvailable()) {
                value = true;
                Log.v("info", "info");
            }
        }

        return value;
    }
}
