/*
 * STAND-IN for firebase-messaging's FirebaseMessagingService (not served here; push delivery is a
 * host that is not rebuilt). A message arrives as an Intent whose extras are the message's fields
 * (the notification text under "body"), the way the push service hands it to the app's service;
 * it is passed on to onMessageReceived.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.getExtras() != null) {
            onMessageReceived(new RemoteMessage(intent.getExtras()));
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
