/*
 * Shows the user's subscription details and contact links, fetched by userSettingsAsync into
 * userDetails each time the view is created. initialiseLayout binds the text views and sets click
 * handlers that read userDetails only when tapped. After the fetch, onPostExecute fills the text
 * views and reveals the settings panel. While shown, the fragment hides every options menu item.
 */
package com.NORLAVIA.tv;

import android.support.v4.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.NORLAVIA.tv.controller.Utils;
import com.NORLAVIA.tv.controller.WebServiceClient;
import com.NORLAVIA.tv.modal.GetUserSettings;

import java.util.List;

public class UserSettingsFragment extends Fragment {

	private View currentView;
	private TextView TxtVwLastSubsDetail, TxtVwCurrentPlan,
			TxtVwNextRenewalDate, txtVwcontctEmail;
	private ImageButton btnFacebook, btnTwitter;
	/**
	 * Null until userSettingsAsync finishes; the click handlers read it at tap time, not when they
	 * are set.
	 */
	GetUserSettings userDetails;

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		currentView = inflater.inflate(R.layout.fragment_user_settings,
				container, false);

		// Required for onCreateOptionsMenu to be called on this fragment, which is where the items
		// get hidden.
		setHasOptionsMenu(true);

		initialiseLayout(currentView);
		new userSettingsAsync().execute();

		return currentView;
	}

	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		// Items are only made invisible, so they stay in the menu but are not shown.
		for (int i = 0; i < menu.size(); i++) {

			MenuItem mi = menu.getItem(i);
			mi.setVisible(false);
		}
	}

	private void initialiseLayout(View currentView) {
		TxtVwLastSubsDetail = (TextView) currentView
				.findViewById(R.id.TxtVwLSDDetails);
		TxtVwCurrentPlan = (TextView) currentView
				.findViewById(R.id.TxtVwCurrentPlanDetails);
		TxtVwNextRenewalDate = (TextView) currentView
				.findViewById(R.id.TxtVwRenewalDateDetails);

		btnFacebook = (ImageButton) currentView.findViewById(R.id.btnFb);
		btnFacebook.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri
						.parse(userDetails.getFacebook()));
				startActivity(browserIntent);

			}
		});

		btnTwitter = (ImageButton) currentView.findViewById(R.id.btnTwitter);
		btnTwitter.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri
						.parse(userDetails.getTwitter()));
				startActivity(browserIntent);

			}
		});

		txtVwcontctEmail = (TextView) currentView.findViewById(R.id.TxtVwemail);

		txtVwcontctEmail.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				sendEmail(getActivity(), userDetails.getEmail(),
						userDetails.getEmail(), "", "");
			}
		});

	}

	/**
	 * Builds a plain-text send intent with the recipient as both a CC string and the single entry
	 * of the EXTRA_EMAIL array, and the body as EXTRA_TEXT.
	 */
	public static void sendEmail(Context context, String recipientList,
			String title, String subject, String body) {
		Intent emailIntent = new Intent(Intent.ACTION_SEND);
		emailIntent.setType("text/plain");
		emailIntent.putExtra(Intent.EXTRA_TEXT, body);
		emailIntent.putExtra(Intent.EXTRA_CC, recipientList);
		emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL,
				new String[] { recipientList });
		// Prefer the Gmail app when it is installed
		PackageManager pm = context.getPackageManager();
		List<ResolveInfo> matches = pm.queryIntentActivities(emailIntent, 0);
		ResolveInfo best = null;
		// The last matching handler wins: if two apps match, the one later in the query result is
		// chosen; if none match, the intent stays implicit and the system resolves it.
		for (final ResolveInfo info : matches)
			if (info.activityInfo.packageName.endsWith(".gm")
					|| info.activityInfo.name.toLowerCase().contains("gmail"))
				best = info;
		if (best != null)
			emailIntent.setClassName(best.activityInfo.packageName,
					best.activityInfo.name);
		context.startActivity(emailIntent);
	}

	public void onFragmentResume() {

	}

	class userSettingsAsync extends AsyncTask<Void, Void, Void> {
		ProgressDialog mProgressDialog;
		WebServiceClient webServiceClient;
		/**
		 * isNetworkAvailable marks a missing connection and isAsyncRunSuccess any exception during
		 * the call; onPostExecute checks the exception flag first.
		 */
		boolean isNetworkAvailable = true;
		boolean isAsyncRunSuccess = true;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Indeterminate dialog shown before the request and dismissed in every branch of
			// onPostExecute.
			mProgressDialog = ProgressDialog.show(getActivity(), "",
					"Loading...", true);

		}

		@Override
		protected Void doInBackground(Void... arg0) {

			try {
				webServiceClient = new WebServiceClient(getActivity());
				if (webServiceClient._connectionOK) {
					userDetails = (GetUserSettings) webServiceClient
							.GetSettings(GetUserSettings.class, "11111",
									"897987666666");
				} else {
					isNetworkAvailable = false;
				}
			} catch (Exception e) {
				isAsyncRunSuccess = false;
			}
			return null;

		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if (isAsyncRunSuccess) {
				if (isNetworkAvailable) {
					TxtVwLastSubsDetail
							.setText(userDetails.getExpiryDate());
					TxtVwCurrentPlan.setText(userDetails.getPlanType());
					TxtVwNextRenewalDate.setText(userDetails
							.getExpiryDate());
					txtVwcontctEmail.setText(userDetails.getEmail());
					// The panel is made visible only after its fields are filled.
					currentView.findViewById(R.id.user_settings).setVisibility(View.VISIBLE);
				} else {
					Utils.show_NotAvailanbleDialogue(
									"Please Check your Internet Connectivity!",
									getActivity());
				}
				mProgressDialog.dismiss();
			} else {
				mProgressDialog.dismiss();
				Utils.show_NotAvailanbleDialogue(
						"There is an error in getting the details! Please try again.",
						getActivity());
			}
		}
	}

}
