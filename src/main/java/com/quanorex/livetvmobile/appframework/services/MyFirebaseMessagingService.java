package com.quanorex.livetvmobile.appframework.services;

import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "FCM Service";

    /**
     * Only writes the sender and notification body to the debug log; nothing else happens here.
     */
    @Override
    public void onMessageReceived(RemoteMessage message) {
        //Displaying data in log
        Log.d(TAG, "From: " + message.getFrom());
        Log.d(TAG, "Notification Message Body: " + message.getNotification().getBody() + "From: " + message.getFrom());
    }

}
