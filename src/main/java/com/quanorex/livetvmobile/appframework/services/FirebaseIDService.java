/*
 * When the instance ID token is refreshed, reads the current token, writes it to the debug log and
 * hands it to sendTokenToServer.
 */
package com.quanorex.livetvmobile.appframework.services;

import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class FirebaseIDService extends FirebaseInstanceIdService {
    private static final String TAG = FirebaseIDService.class.getSimpleName();

    /**
     * The Firebase framework invokes this callback; nothing in this class calls it directly.
     */
    @Override
    public void onTokenRefresh() {
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        Log.d(TAG, "Refreshed token: " + refreshedToken);

        sendTokenToServer(refreshedToken);
    }

    private void sendTokenToServer(String token) {
    }
}
