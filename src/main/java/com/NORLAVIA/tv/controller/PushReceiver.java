/*
 * Handles two broadcast actions and ignores all others. A registration broadcast stores the id in
 * the shared preferences through Utils. A message broadcast becomes a notification that opens
 * SplashScreenActivity with the text as an extra. The receiver keeps no state between broadcasts.
 */
package com.NORLAVIA.tv.controller;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;

import com.NORLAVIA.tv.IConstants;
import com.NORLAVIA.tv.R;
import com.NORLAVIA.tv.SplashScreenActivity;

/**
 * Receives the C2DM broadcasts: REGISTRATION saves the registration id under TigoGCM_RegID,
 * RECEIVE shows the message as a notification that opens the app.
 */
public class PushReceiver extends BroadcastReceiver {

    /**
     * These are compared with the intent's action; the data travels in the "registration_id" and
     * "message" extras.
     */
    public static final String REGISTRATION = "com.google.android.c2dm.intent.REGISTRATION";
    public static final String RECEIVE = "com.google.android.c2dm.intent.RECEIVE";
    private static final String CHANNEL_ID = "push_messages";
    /**
     * The fixed id means each new message replaces the previous notification instead of adding
     * another one.
     */
    private static final int NOTIFICATION_ID = 1;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (REGISTRATION.equals(intent.getAction())) {
            handleRegistration(context, intent.getStringExtra("registration_id"));
        } else if (RECEIVE.equals(intent.getAction())) {
            showNotification(context, intent.getStringExtra("message"));
        }
    }

    private void handleRegistration(Context context, String registrationId) {
        // A broadcast without the extra leaves any stored id unchanged.
        if (registrationId == null) {
            return;
        }
        // This call must come first, because it sets the static Utils.mSharedPreferences that the
        // next line uses.
        Utils.getSharedPrefs(context);
        SharedPreferences.Editor editor = Utils.mSharedPreferences.edit();
        editor.putString("TigoGCM_RegID", registrationId);
        // commit writes synchronously, so the id is saved before onReceive returns.
        editor.commit();
    }

    private void showNotification(Context context, String message) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        Intent openApp = new Intent(context, SplashScreenActivity.class);
        openApp.putExtra(IConstants.PUSH_MESSAGE, message);
        // NEW_TASK is required to start an activity from a receiver's context. CLEAR_TOP brings an
        // existing splash screen to the front and closes the screens above it.
        openApp.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // With request code 0 and FLAG_UPDATE_CURRENT, one PendingIntent is reused and its extra
        // is replaced by the latest message.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, openApp,
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

        Notification.Builder builder;
        // From API 26 a notification needs a channel; creating a channel that already exists
        // changes nothing.
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, "Push messages",
                    NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(channel);
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        // setAutoCancel removes the notification once it is tapped.
        builder.setSmallIcon(android.R.drawable.ic_dialog_info)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(message)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);
        notificationManager.notify(NOTIFICATION_ID, builder.build());
    }
}
