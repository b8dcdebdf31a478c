/*
 * Starts the app's two Firebase services under Robolectric with the intents their manifest entries
 * must accept, then checks through ShadowLog what each one logged.
 */
package com.quanorex.livetvmobile.appframework.services;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Service;
import android.content.Intent;

import com.google.firebase.iid.FirebaseInstanceId;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ServicesTest {

    static void start(Class<? extends Service> service, Intent intent) {
        intent.setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Limiting the query to this package makes it prove that the manifest declares a service
        // for the intent's action, before the service is built directly.
        assertFalse(RuntimeEnvironment.getApplication().getPackageManager().queryIntentServices(intent, 0).isEmpty());
        // startCommand(0, 1) calls onStartCommand with flags 0 and start id 1, which delivers the
        // message or token refresh.
        Robolectric.buildService(service, intent).create().startCommand(0, 1);
    }

    static boolean logged(String tag, String message) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.equals(message)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void aPushMessageIsLogged() {
        start(MyFirebaseMessagingService.class, new Intent("com.google.firebase.MESSAGING_EVENT")
                .putExtra("from", "sender-7").putExtra("body", "Kick-off at nine"));
        assertTrue(logged("FCM Service", "From: sender-7"));
        // Body and sender are expected as one log line with nothing between them.
        assertTrue(logged("FCM Service", "Notification Message Body: Kick-off at nineFrom: sender-7"));
        // A data-only message has no notification part.
        start(MyFirebaseMessagingService.class, new Intent("com.google.firebase.MESSAGING_EVENT").putExtra("from", "sender-8"));
        assertTrue(logged("FCM Service", "From: sender-8"));
    }

    @Test
    public void aTokenRefreshLogsTheToken() {
        start(FirebaseIDService.class, new Intent("com.google.firebase.INSTANCE_ID_EVENT"));
        // The expected token is read from the FirebaseInstanceId singleton, so the service must
        // log that same token.
        assertTrue(logged("FirebaseIDService", "Refreshed token: " + FirebaseInstanceId.getInstance().getToken()));
    }
}
