package com.quanorex.livetvmobile.appframework.services;

import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "FCM Service";

    /**
     * Only writes the sender and, when the message has a notification part, its body to the debug
     * log; nothing else happens here.
     */
    @Override
    public void onMessageReceived(RemoteMessage message) {
        //Displaying data in log
        Log.d(TAG, "From: " + message.getFrom());
        if (message.getNotification() != null) {
            Log.d(TAG, "Notification Message Body: " + message.getNotification().getBody() + "From: " + message.getFrom());
        }
    }

}
