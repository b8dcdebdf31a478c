package com.quanorex.livetvmobile.appframework.services;

import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.a;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "FCM Service";

    /**
     * Only writes the sender and notification body to the debug log; nothing else happens here.
     */
    @Override
    public void onMessageReceived(a message) {
        //Displaying data in log
        Log.d(TAG, "From: " + message.a());
        Log.d(TAG, "Notification Message Body: " + message.b().a() + "From: " + message.a());
    }

}
