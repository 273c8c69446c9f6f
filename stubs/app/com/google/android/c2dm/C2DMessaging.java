package com.google.android.c2dm;

import android.content.Context;
import android.content.Intent;

import java.util.UUID;

/**
 * Stand-in for Google's C2DM client library. The real client asks the C2DM service of Google
 * Play to register the app and the service later answers with a REGISTRATION broadcast; neither
 * the library nor the service exists here, so this class answers as the service would: it sends
 * the app the REGISTRATION broadcast itself, with a registration id it makes up.
 */
public class C2DMessaging {

    public static final String REQUEST_REGISTRATION_INTENT = "com.google.android.c2dm.intent.REGISTRATION";
    public static final String EXTRA_REGISTRATION_ID = "registration_id";

    public static void register(Context context, String senderId) {
        String registrationId = senderId + "-" + UUID.randomUUID().toString();
        Intent registrationIntent = new Intent(REQUEST_REGISTRATION_INTENT);
        registrationIntent.setPackage(context.getPackageName());
        registrationIntent.addCategory(context.getPackageName());
        registrationIntent.putExtra(EXTRA_REGISTRATION_ID, registrationId);
        context.sendBroadcast(registrationIntent);
    }
}
