/*
 * Fetches the user's favourite videos from the server off the UI thread and shows them in a list.
 * onCreateView inflates the layout, finds the ListView and starts getVideoDetails. That task shows
 * a progress dialog and calls WebServiceClient.GetFavourites with the device id from shared
 * preferences. It then hands the result to setAdapter, which either fills the list with
 * CustomListAdapterVideoListing or shows a message dialog. Flags set on the background thread
 * carry the outcome to onPostExecute.
 */
package com.NORLAVIA.tv;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.NORLAVIA.tv.controller.CustomListAdapterVideoListing;
import com.NORLAVIA.tv.controller.Utils;
import com.NORLAVIA.tv.controller.WebServiceClient;
import com.NORLAVIA.tv.modal.GetMediaListDetials;

public class FavaouritesFragment extends Fragment {
	private ListView mListVwFavourites;
	private View currentView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		currentView = inflater.inflate(R.layout.activity_video_listing,
				container, false);
		initialiseLayout(currentView);
		// A new request is made each time the view is created, including after recreation.
		new getVideoDetails().execute();
		return currentView;
	}

	/**
	 * Must run before the task finishes, because setAdapter uses the list view found here.
	 */
	private void initialiseLayout(View currentView2) {
		mListVwFavourites = (ListView) currentView.findViewById(R.id.listVideos);

	}

	public void onFragmentResume() {

	}

	/**
	 * Fields written in doInBackground are read in onPostExecute; AsyncTask makes those writes
	 * visible on the UI thread. Both flags start true, so only a failure changes them.
	 */
	class getVideoDetails extends AsyncTask<Void, Void, Void> {
		WebServiceClient webServiceClient;
		GetMediaListDetials getVideoDetails;
		boolean isNetworkAvailable = true;
		boolean isAsyncRunSuccess = true;
		ProgressDialog mProgressDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The final true makes the dialog indeterminate; onPostExecute dismisses it.
			mProgressDialog = ProgressDialog.show(getActivity(), "", "Loading...",
					true);
		}

		@Override
		protected Void doInBackground(Void... arg0) {
			webServiceClient = new WebServiceClient(getActivity());
			// When the client reports no connection, no request is made and onPostExecute shows
			// the connectivity message instead.
			if (webServiceClient._connectionOK) {
				try {
					// The device id selects whose favourites are returned. If this throws,
					// getVideoDetails stays null, and setAdapter reports that as no response from
					// the server.
					getVideoDetails = (GetMediaListDetials) webServiceClient
							.GetFavourites(GetMediaListDetials.class, getDeviceId());
				} catch (Exception e) {
					Log.v("SimuTv", "" + e);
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
			// the screen was closed or rotated meanwhile: its dialogs went with it
			if (!isAdded())
				return;
			// A null result still goes to setAdapter, which has its own null branch.
			if (isNetworkAvailable) {
				setAdapter(getVideoDetails);
			} else {
				Utils.show_NotAvailanbleDialogue(
						"Please Check your Internet Connectivity!",
						getActivity());
			}
			// Dismissed last, after the list or the message dialog has been set up.
			mProgressDialog.dismiss();

		}

	}

	/**
	 * Returns an empty string when no DeviceId has been stored.
	 */
	public String getDeviceId() {
		SharedPreferences sharedpreferences = getActivity()
				.getSharedPreferences("TigoApp_prefs", Context.MODE_PRIVATE);
		return sharedpreferences.getString("DeviceId", "");
	}

	/**
	 * Maps the outcome to one of three results. A null response gives the no-response message, a
	 * status with no media gives the no-favourites message, and otherwise an adapter is built from
	 * the lists taken from the status. Any exception raised while building it is shown as the
	 * no-response message.
	 */
	public void setAdapter(GetMediaListDetials getMediaListDetials) {

		try {
			if (getMediaListDetials == null) {
				Utils.show_NotAvailanbleDialogue(
						"Unable to get Response from Server! Please try Again",
						getActivity());
				return;
			}
			if (getMediaListDetials.getStatus().getMedia() == null) {
				Utils.show_NotAvailanbleDialogue(
						"Sorry!!! You do not have Favourites Video",
						getActivity());

			} else if (getMediaListDetials.getStatus() != null) {

				// The fragment itself is passed as the adapter's last argument.
				mListVwFavourites
						.setAdapter(new CustomListAdapterVideoListing(
								getActivity(), getMediaListDetials.getStatus()
										.getAllmedia_Titles(),
								getMediaListDetials.getStatus()
										.getAllTimesViewed(),getMediaListDetials.getStatus().getAllVideoCategories(), 
										getMediaListDetials.getStatus().getThubnailURL(),
								getMediaListDetials.getStatus()
										.getAllVideoURLs(), getMediaListDetials
										.getStatus().getAllmykey(),
								getMediaListDetials.getStatus()
										.getAllvideoFlvFileName(),
								getMediaListDetials.getStatus()
										.getAllmedia_ids(), getMediaListDetials
										.getStatus().getVideoImageURL(),getMediaListDetials.getStatus().getAllCategory_ids(),
								getMediaListDetials.getStatus().getAllmediaduration(),
								getMediaListDetials.getStatus().getAllmedia_Uploads(),this));
			} else {
				Utils.show_NotAvailanbleDialogue(
						"Unable to get Response from Server! Please try Again",
						getActivity());
			}
		} catch (Exception e) {
			Utils.show_NotAvailanbleDialogue(
					"Unable to get Response from Server! Please try Again",
					getActivity());
		}

	}

}
