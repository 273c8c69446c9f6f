/*
 * Checks a one-time code in the background when started with an intent that carries an "otp"
 * extra. onHandleIntent saves the code in a field, and verifyOtp starts the getOTP AsyncTask and
 * blocks on get() while it runs. The task sends the device id, the code and the mobile number
 * saved in PrefManager to WebServiceClient.verifyOtp. onPostExecute then acts on the result. On
 * status OK it clears the waiting-for-SMS flag and opens HomeTabActivity; otherwise it shows a
 * toast for a wrong code, a failed request or no connection.
 */
package com.NORLAVIA.tv.controller;

import android.app.IntentService;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Button;
import android.widget.Toast;

import com.NORLAVIA.tv.HomeTabActivity;
import com.NORLAVIA.tv.modal.SubscriptionCheckResults;

/**
 *
 * App service for performing task in background
 */
public class HttpService extends IntentService {
	public static final String TAG = "MyServiceTag";
	private Button verifyotp;

	public HttpService() {
		super(HttpService.class.getSimpleName());
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		// A null intent does nothing.
		if (intent != null) {
			// Kept in a field because getOTP reads the code from the enclosing service rather than
			// from a parameter.
			otp = intent.getStringExtra("otp");
			verifyOtp(otp);

		}
	}

	private String otp;

	public String getDeviceId_2() {
		// Gives an empty string when no DeviceId is saved, and that value is still sent to the
		// server.
		SharedPreferences sharedPreferences = getSharedPreferences("TigoApp_prefs",0);
		return sharedPreferences.getString("DeviceId", "");
	}

	private void verifyOtp(String otp) {

		// The service waits for the server's answer, so it does not stop before the check is done.
		try {
			new getOTP().execute().get();
		} catch (Exception e) {
			Log.v("SimuTv", e + "");
		}
	}

	/*************************************************************************
	 * This AsyncTask verifies the OTP with the web server asynchronously,
	 * in the background.
	 */
	class getOTP extends	AsyncTask<Void, Void, Void> {
		WebServiceClient webserviceClient;
		SubscriptionCheckResults subscriptionCheckResults;

		/**
		 * Both flags start true and only doInBackground clears them. onPostExecute checks the
		 * network first, then success, then the server status.
		 */
		boolean isNetworkAvailable = true;
		boolean isAsyncRunSuccess = true;
		/**
		 * Set up when the task object is built, so the mobile number is read once, before
		 * doInBackground runs, and may be null if none was saved.
		 */
		PrefManager pref = new PrefManager(getApplicationContext());
		String mobile = pref.getMobileNumber();

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... arg0) {
			webserviceClient = new WebServiceClient(HttpService.this);
			// With no connection the request is skipped and onPostExecute says so.
			if (webserviceClient._connectionOK) {
				try {

					// The reply is cast to SubscriptionCheckResults; any exception in the call
					// marks the run as failed.
					subscriptionCheckResults = (SubscriptionCheckResults) webserviceClient.verifyOtp(SubscriptionCheckResults.class, getDeviceId_2(),otp,mobile);

				} catch (Exception e) {
					Log.v("SimuTv", e + "");
					isAsyncRunSuccess = false;
				}
			} else {
				isNetworkAvailable = false;
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if (isNetworkAvailable) {
				if (isAsyncRunSuccess) {
					// Compared ignoring case, so "ok" and "OK" both count as success.
					if (subscriptionCheckResults.getStatus().equalsIgnoreCase("OK")) {
						pref.setIsWaitingForSms(false);

						Intent intent = new Intent(HttpService.this, HomeTabActivity.class);
						// An activity started from a service context needs FLAG_ACTIVITY_NEW_TASK.
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(intent);
					} else {
						Toast.makeText(getApplicationContext(),
								"Wrong OTP!" ,
								Toast.LENGTH_LONG).show();
					}
				} else {
					Toast.makeText(
							getApplicationContext(),
							"There is some problem in getting the feed from server! Please try Again",
							Toast.LENGTH_LONG).show();
				}
			} else {
				Toast.makeText(getApplicationContext(), "Please Check your Internet Connectivity!", Toast.LENGTH_LONG).show();
			}
		}
	}
}
