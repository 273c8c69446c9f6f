/*
 * Shows subscription plans loaded from JSON saved in SharedPreferences, lets the user check one,
 * and shows a payment message with that plan's cost before dialling a USSD code. onCreate sets up
 * the toolbar, then the views, listeners and list adapter. The cost list and the checked row share
 * one index, so row 0, 1 and 2 map to cost entries 0, 1 and 2. An inner AsyncTask can post a
 * purchase to the web service, store an accepted reply in AppSingleton and then open the home
 * screen.
 */
package com.NORLAVIA.tv;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.NORLAVIA.tv.controller.AppSingleton;
import com.NORLAVIA.tv.controller.CustomListAdapterSubscriptionListings;
import com.NORLAVIA.tv.controller.Utils;
import com.NORLAVIA.tv.controller.WebServiceClient;
import com.NORLAVIA.tv.modal.GetSubscriptionDetaills;
import com.NORLAVIA.tv.modal.postSubscriptionDetails;
import com.google.android.c2dm.C2DMessaging;
import com.google.gson.Gson;

public class SubscriptionPageActivity extends AppCompatActivity {
    ListView mListsubscriptionOptionsList;
    TextView registerText;
    Button mBtnSubmit;
    private Toolbar toolbar;
    private Dialog alertDialog;
    CustomListAdapterSubscriptionListings adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.subscription_layout);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Subscription");
        toolbar.setTitleTextColor(getResources().getColor(R.color.app_color));
        setSupportActionBar(toolbar);
        if (toolbar != null){
            toolbar.setNavigationIcon(R.drawable.back_icon);
            toolbar.setNavigationOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
        // These view lookups must run before setonclickListeners and setAdapters, because both use
        // the view fields and would throw NullPointerException if the fields were still null.
        initialiseLayout();
        setonclickListeners();
        // setAdapters calls methods on the parsed details without a null check, so subscription
        // details must already be saved in preferences when this screen opens.
        setAdapters(getsharedPrefs());
    }

    private void initialiseLayout() {
        mListsubscriptionOptionsList = (ListView) findViewById(R.id.subscriptionOptionsList);
        // Single-choice mode lets getCheckedItemPosition report the selected row, and it returns
        // -1 while no row is checked.
        mListsubscriptionOptionsList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        mListsubscriptionOptionsList.setSelector(R.drawable.list_item);
        registerText= (TextView) findViewById(R.id.registerText);
        mBtnSubmit = (Button) findViewById(R.id.Btnsubmit);
        mListsubscriptionOptionsList.setItemsCanFocus(false);
        // Fills Utils.mSharedPreferences, which the next line reads. Push registration runs only
        // when no registration ID is stored, because a missing key falls back to the empty
        // default.
        Utils.getSharedPrefs(this);
        if(Utils.mSharedPreferences.getString("TigoGCM_RegID","").equalsIgnoreCase("")){
            C2DMessaging.register(getBaseContext(), getString(R.string.c2dm_sender));
        }
    }
    // Shows the payment instructions and dials the payment USSD code once confirmed
    public void ShowPaymentAlert(String msg){
       AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder
                .setMessage(msg)
                .setCancelable(false)

                .setPositiveButton("OK",new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,int id) {

                            dialog.cancel();
                            // The '#' is percent-encoded because a raw '#' in a tel: URI would
                            // begin a fragment and cut off the dialled code.
                            String ussd = "*150*00" + Uri.encode("#");
                            // ACTION_CALL places the call directly instead of opening the dialler,
                            // so it needs the CALL_PHONE permission.
                            startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + ussd)));

                    }
                });
        AlertDialog  alertDialog = alertDialogBuilder.create();

// show it
        try {
            alertDialog.show();
        }catch (Exception e){

        }

    }
    private void  setAdapters(GetSubscriptionDetaills getSubscriptionDetails){
        // Rows are built in the order of the saved lists, which keeps each row position equal to
        // the cost index that the submit handler reads.
        adapter = new CustomListAdapterSubscriptionListings(this, getSubscriptionDetails.getAllIdDetails(),  getSubscriptionDetails.getNameCost());
        mListsubscriptionOptionsList.setAdapter(adapter);
        registerText.setVisibility(View.VISIBLE);
        mBtnSubmit.setVisibility(View.VISIBLE);
    }
    private void setonclickListeners() {
        mBtnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no plan checked, a toast asks for a selection and no payment dialog opens.
                if ((mListsubscriptionOptionsList.getCheckedItemPosition()) == -1) {
                    Toast.makeText(getBaseContext(), "Please select subscription plan to continue", Toast.LENGTH_LONG).show();
                } else{
                    GetSubscriptionDetaills getSubscriptionDetails =getsharedPrefs();
                    int pos = mListsubscriptionOptionsList.getCheckedItemPosition();
                    String msg;
                    // Checked position picks the cost and period. Position 0 uses cost 0 and one
                    // day, position 1 uses cost 1 and seven days, and any other position, such as
                    // 2, uses cost 2 and thirty days.
                    if(pos==0){
                        msg = "Please pay Tzs "+getSubscriptionDetails.getAllCostDetails().get(0)+" using MPESA using Business Number 219977 \tand Reference Number 9101 for accessing your NORLAVIA.tv app for 1 day";
                    }else if(1==pos){
                        msg = "Please pay Tzs  "+getSubscriptionDetails.getAllCostDetails().get(1)+" using MPESA using Business Number 219977 \tand Reference Number 9102 for accessing your NORLAVIA.tv app for 7 days";
                    }else
                    {
                        msg = "Please pay Tzs  "+getSubscriptionDetails.getAllCostDetails().get(2)+" using MPESA using Business Number 219977 \tand Reference Number 9103 for accessing your NORLAVIA.tv app for 30 days";
                    }
                    ShowPaymentAlert(msg);
                }
            }
        });
        // Does nothing on click. The checked row is tracked by the list's single-choice mode.
        mListsubscriptionOptionsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
    }

    /**
     * Mode 0 is MODE_PRIVATE. When nothing is stored, the empty default makes Gson return null
     * instead of a parsed object.
     */
    public GetSubscriptionDetaills getsharedPrefs(){
        SharedPreferences prefs = getSharedPreferences(
                "TigoApp_prefs", 0);
        Gson gson = new Gson();
        String json =prefs.getString("subscriptiondetails", "");
        GetSubscriptionDetaills details = gson.fromJson(json, GetSubscriptionDetaills.class);
        return  details;
    }
    class PostBuyDetails extends AsyncTask<Void, Void, Void> {
        /**
         * Starts as true and becomes false only when the client reports no connection, so an
         * exception inside doInBackground still counts as network available.
         */
        boolean isNetworkAvailable = true;
        postSubscriptionDetails postsubscription;
        WebServiceClient webServiceClient;
        ProgressDialog mProgressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressDialog = ProgressDialog.show(SubscriptionPageActivity.this, "", "Subscribing..", true);
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                webServiceClient = new WebServiceClient(SubscriptionPageActivity.this);
                if (webServiceClient._connectionOK) {
                    // Sends the device's ANDROID_ID and the checked row position, as a string, as
                    // the plan. It reads the list view from the background thread.
                    postsubscription = (postSubscriptionDetails) webServiceClient.BuyPlan(postSubscriptionDetails.class, Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID),"11111","test@gmail.com", mListsubscriptionOptionsList.getCheckedItemPosition()+"");
                } else {
                    isNetworkAvailable = false;
                }
            } catch (Exception e) {
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            if (isNetworkAvailable) {
                if (postsubscription != null) {
                    // A status of "false", in any letter case, means the purchase was rejected.
                    // Any other status is saved as the current subscription.
                    if (!postsubscription.getStatus().equalsIgnoreCase("false")) {
                       AppSingleton.setSubsription_details(postsubscription);
                    }
                }
            }
            mProgressDialog.dismiss();
            // The home screen opens whatever the outcome, including network failure or a rejected
            // purchase.
            startActivity(new Intent(SubscriptionPageActivity.this, HomeTabActivity.class));
        }
    }
}
