/*
 * Stand-in for Firebase's FirebaseInstanceIdService (removed from firebase-iid; no served version
 * has it). A Service that Firebase starts with the com.google.firebase.INSTANCE_ID_EVENT action
 * when the push token is refreshed: it calls onTokenRefresh() for each such start.
 */
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseInstanceIdService extends Service {

    public static final String ACTION_INSTANCE_ID_EVENT = "com.google.firebase.INSTANCE_ID_EVENT";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && ACTION_INSTANCE_ID_EVENT.equals(intent.getAction()))
            onTokenRefresh();
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Called when the push token has changed.
     */
    public void onTokenRefresh() {
    }
}
