/*
 * Registers a phone number in two steps. The send button checks the number, saves it through
 * PrefManager, marks the app as waiting for an SMS and runs sendUserNumber off the main thread. If
 * the reply status is OK, the hidden code entry layout appears. The verify button passes the typed
 * code to HttpService as the "otp" extra. Failed steps show a dialog through Utils.
 */
package com.NORLAVIA.tv;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.NORLAVIA.tv.controller.HttpService;
import com.NORLAVIA.tv.controller.PrefManager;
import com.NORLAVIA.tv.controller.Utils;
import com.NORLAVIA.tv.controller.WebServiceClient;
import com.NORLAVIA.tv.modal.SubscriptionCheckResults;

/**
 * Phone check for a device the web service does not know: the number is sent to the server,
 * which answers with an SMS code; the code is then checked by HttpService.
 */
public class verification extends AppCompatActivity {

    EditText mEditTextMobile, mEditTextOtp;
    Button mBtnSendNumber, mBtnVerifyOtp;
    LinearLayout mLayoutOtp;
    private PrefManager pref;
    /**
     * Set by the send click and read by the background task, which uses this field rather than the
     * text box.
     */
    private String mobileNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verification);
        pref = new PrefManager(this);
        initializeLayout();
        setonclickListeners();
    }

    private void initializeLayout() {
        mEditTextMobile = (EditText) findViewById(R.id.editTextMobile);
        mBtnSendNumber = (Button) findViewById(R.id.btnSendNumber);
        mLayoutOtp = (LinearLayout) findViewById(R.id.layoutOtp);
        mEditTextOtp = (EditText) findViewById(R.id.editTextOtp);
        mBtnVerifyOtp = (Button) findViewById(R.id.btnVerifyOtp);
    }

    private void setonclickListeners() {
        mBtnSendNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mobileNumber = mEditTextMobile.getText().toString().trim();
                // Checked after trimming, so input of only spaces counts as empty and nothing is
                // stored or sent.
                if (mobileNumber.length() == 0) {
                    Toast.makeText(verification.this, "Please enter number", Toast.LENGTH_SHORT).show();
                } else {
                    pref.setMobileNumber(mobileNumber);
                    // The flag is set before the request starts, so it stays on even when the
                    // request later fails.
                    pref.setIsWaitingForSms(true);
                    // A new task is made on every click, because an AsyncTask can execute only
                    // once.
                    new sendUserNumber().execute();
                }
            }
        });
        mBtnVerifyOtp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(verification.this, HttpService.class);
                // The code is sent trimmed but with no length check, so an empty string can reach
                // the service.
                intent.putExtra("otp", mEditTextOtp.getText().toString().trim());
                startService(intent);
            }
        });
    }

    /**
     * Reads "DeviceId" from the same preferences file that Utils opens; returns "" when no value
     * was ever stored.
     */
    public String getDeviceId_2() {
        SharedPreferences sharedPreferences = getSharedPreferences("TigoApp_prefs", 0);
        return sharedPreferences.getString("DeviceId", "");
    }

    class sendUserNumber extends AsyncTask<Void, Void, Void> {
        /**
         * Both flags start true and are cleared only in doInBackground. onPostExecute reads them
         * on the main thread after the background work has finished.
         */
        boolean isNetworkAvailable = true;
        boolean isAsyncRunSucess = true;
        WebServiceClient webServiceClient;
        SubscriptionCheckResults subscriptionCheckResults;

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            // Checks run in order: an exception first, then a missing connection, then the reply
            // status. For example, a working connection with status "FAIL" shows the
            // could-not-register dialog.
            if (isAsyncRunSucess) {
                if (isNetworkAvailable) {
                    // A null reply counts as a rejection, and the status is compared ignoring
                    // case, so "ok" is accepted too.
                    if (subscriptionCheckResults != null && "OK".equalsIgnoreCase(subscriptionCheckResults.getStatus())) {
                        mLayoutOtp.setVisibility(View.VISIBLE);
                    } else {
                        Utils.show_NotAvailanbleDialogue("Your number could not be registered! Please try again.", verification.this);
                    }
                } else {
                    Utils.show_NotAvailanbleDialogue("Please check your internet connectivity!", verification.this);
                }
            } else {
                Utils.show_NotAvailanbleDialogue("There is an error in getting the data! Please try again.", verification.this);
            }
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            try {
                // The client is built on the background thread, and its _connectionOK flag is
                // checked straight after.
                webServiceClient = new WebServiceClient(verification.this);

                if (webServiceClient._connectionOK) {
                    subscriptionCheckResults = (SubscriptionCheckResults) webServiceClient.SendUserNumber(SubscriptionCheckResults.class, getDeviceId_2(), mobileNumber);
                    Log.v("message", "" + String.valueOf(subscriptionCheckResults));
                } else {
                    isNetworkAvailable = false;
                }
            } catch (Exception e) {
                // Any exception, including one raised while reading the reply, leads to the
                // generic error dialog.
                isAsyncRunSucess = false;
            }
            return null;
        }
    }
}
