/*
 * Runs a splash screen that, on each resume, waits a second, stores an identifier for the device,
 * asks the web service for that identifier's subscription state and routes to either the home
 * screen or the verification screen. The background task shares prefs, prefseditor and
 * getsubscriptiondetails with the activity; EditSharedPrefs must run before any save method,
 * because all of them write through prefseditor. On a response the subscription JSON and three
 * base URLs are saved and the splash finishes; otherwise an error dialog is shown and the splash
 * stays open.
 */
package com.NORLAVIA.tv;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jpardogo.android.googleprogressbar.library.FoldingCirclesDrawable;
import com.NORLAVIA.tv.controller.PrefManager;
import com.NORLAVIA.tv.controller.Utils;
import com.NORLAVIA.tv.controller.WebServiceClient;
import com.NORLAVIA.tv.modal.GetSubscriptionDetaills;
import com.google.gson.Gson;

import java.lang.reflect.Field;
import java.util.UUID;

public class SplashScreenActivity extends Activity {

    ProgressBar mProgress;
    TextView mProgressText;
    private PrefManager pref;
    /**
     * Name of the preference file that holds the generated fallback identifier, separate from the
     * file opened in EditSharedPrefs.
     */
    public final String USER_DEFAULTS="_SimuDevice_PREFS_";
    private SharedPreferences prefs;
    private SharedPreferences.Editor prefseditor;
    private GetSubscriptionDetaills getsubscriptiondetails;

    @SuppressLint("NewApi")
    @SuppressWarnings("deprecation")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before setContentView, so this comes first in
        // onCreate.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_screen_layout);
        initializeLayout();
        pref = new PrefManager(this);
        PrefManager prefs = new PrefManager(this);
    }
    @Override
    public void onResume() {
        super.onResume();
        // Started in onResume, so a new request runs each time the activity resumes, including the
        // first start after onCreate.
        new getSubsriptionDetails().execute();

    }


    private void initializeLayout() {
        customProgressBar();


    }

    public void customProgressBar() {
        mProgress = (ProgressBar) findViewById(R.id.google_progress);
        mProgressText = (TextView) findViewById(R.id.progressText);
        mProgress.setIndeterminateDrawable(new FoldingCirclesDrawable.Builder(this).build());
        mProgress.bringToFront();
        mProgressText.setVisibility(View.VISIBLE);

    }

    /**
     * Falls back in steps: the telephony id; if that is null, Build.SERIAL (read by reflection
     * when SDK is above 8, with "unknown" or any failure becoming empty) or ANDROID_ID on older
     * versions; if the result is empty or equals one fixed value, a stored or newly generated
     * UUID.
     */
    public String getDeviceID() {
        String m_strDeviceID = ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();

        if (m_strDeviceID == null) {
            if (Build.VERSION.SDK_INT > 8) {
                try {
                    Field serial = Build.class.getField("SERIAL");
                    m_strDeviceID = (String) serial.get(Build.class);
                    if ("unknown".equals(m_strDeviceID)) {
                        m_strDeviceID = "";
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    m_strDeviceID = "";
                }
            } else {
                m_strDeviceID = android.provider.Settings.Secure.getString(this.getContentResolver(),
                        android.provider.Settings.Secure.ANDROID_ID);
            }

            if ("".equals(m_strDeviceID) || "9774d56d682e549c".equals(m_strDeviceID)) {
                SharedPreferences prefs = getSharedPreferences(USER_DEFAULTS, MODE_PRIVATE);
                // When nothing is stored, getString returns the "0000" default passed here, which
                // marks that no identifier has been generated yet.
                String id = prefs.getString("device-id", "0000");
                if (id == "0000") { // check if there's no saved id
                    // The new UUID is committed, so later calls read it back instead of generating
                    // another.
                    UUID uuid = UUID.randomUUID();
                    m_strDeviceID = uuid.toString();

                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putString("device-id", m_strDeviceID);
                    editor.commit();
                } else {
                    m_strDeviceID = id;
                }
            }
        }
        return m_strDeviceID;
    }

    /**
     * Must run before saveDeviceId and the other save methods; doInBackground calls it first.
     */
    private void EditSharedPrefs() {
        prefs = getSharedPreferences("TigoApp_prefs", Context.MODE_PRIVATE);
        prefseditor = prefs.edit();
    }
    private void saveDeviceId(String deviceId){
        prefseditor.putString("DeviceId", deviceId);
        prefseditor.commit();
    }

    /**
     * Serializes the whole response object with Gson and stores it under "subscriptiondetails".
     */
    private void setSubscriptionDetails() {
        Gson gson = new Gson();
        String json = gson.toJson(getsubscriptiondetails);
        prefseditor.putString("subscriptiondetails",json);
        prefseditor.commit();
    }

    private void saveBaseThumbsUrl(String thumburl){
        prefseditor.putString("BaseThumbsUrl", thumburl);
        prefseditor.commit();
    }

    private void saveBaseBigThumbsUrl(String baseBigthumburl){
        prefseditor.putString("BaseBigThumbsUrl", baseBigthumburl);
        prefseditor.commit();
    }

    private void saveBaseVideoThumbsUrl(String baseVideothumburl){
        prefseditor.putString("BaseVideoThumbsUrl", baseVideothumburl);
        prefseditor.commit();
    }
    class getSubsriptionDetails extends AsyncTask<Void, Void, Void> {
        boolean isNetworkAvailable =true;
        boolean isAsyncRunSucess =true;
        WebServiceClient webServiceClient;
        ProgressDialog mProgressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgress.setVisibility(View.VISIBLE);
            mProgressText.setVisibility(View.VISIBLE);
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            if(isAsyncRunSucess) {
                if(isNetworkAvailable) {
                    if(getsubscriptiondetails!=null) {
                        // A status of "true" or "false", in any letter case, leads home and saves
                        // the number; any other status, such as "pending", leads to verification.
                        if (getsubscriptiondetails.getStatus().equalsIgnoreCase("true") || getsubscriptiondetails.getStatus().equalsIgnoreCase("false")){
                            startActivity(new Intent(SplashScreenActivity.this, HomeTabActivity.class));
                            pref.setMobileNumber(getsubscriptiondetails.getNumber());
                        }else {
                            startActivity(new Intent(SplashScreenActivity.this, verification.class));

                        }
                        // These saves run for both routes.
                        setSubscriptionDetails();
                        saveBaseThumbsUrl(getsubscriptiondetails.getThumbnailUrl());
                        saveBaseBigThumbsUrl(getsubscriptiondetails.getBigThumbnail());
                        saveBaseVideoThumbsUrl(getsubscriptiondetails.getVideoUrl());
                        mProgress.setVisibility(View.INVISIBLE);
                        mProgressText.setVisibility(View.INVISIBLE);
                        // Finishing removes the splash, so back from the next screen does not
                        // return here.
                        finish();

                    }
                    else{
                        // The isFinishing check avoids showing a dialog on an activity that is
                        // closing.
                        if(SplashScreenActivity.this!=null && !SplashScreenActivity.this.isFinishing()){
                            Utils.show_NotAvailanbleDialogue("Please check your internet connection!", SplashScreenActivity.this);
                        }
                    }
                }else{
                    if(SplashScreenActivity.this!=null && !SplashScreenActivity.this.isFinishing()){
                        Utils.show_NotAvailanbleDialogue("Please check your internet connectivity!", SplashScreenActivity.this);
                    }
                }
            }else {
                Utils.show_NotAvailanbleDialogue("There is an error in getting the data! Please try again.",SplashScreenActivity.this);
            }
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            try{
                // Keeps the splash visible for at least 1000 ms before the request; the sleep runs
                // on the background thread, so the UI is not blocked.
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            try {
                EditSharedPrefs();
                // getDeviceID is called again for the request below. With the UUID fallback, the
                // first call stores the identifier and the second reads it back, so both calls
                // yield the same value.
                saveDeviceId(getDeviceID());
                webServiceClient = new WebServiceClient(SplashScreenActivity.this);

                if (webServiceClient._connectionOK) {
                    getsubscriptiondetails = (GetSubscriptionDetaills) webServiceClient.checkSubsriptionforUser(GetSubscriptionDetaills.class, getDeviceID());
                    Log.v("message", "" + String.valueOf(getsubscriptiondetails));
                } else {
                    isNetworkAvailable = false;
                }
            } catch (Exception e) {
                // Any exception, including one from reading the device identifier or from the
                // preferences, marks the run as failed.
                isAsyncRunSucess=false;
            }
            return null;
        }
    }
}
