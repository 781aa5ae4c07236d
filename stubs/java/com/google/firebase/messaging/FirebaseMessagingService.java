// Stand-in for Firebase Cloud Messaging (com.google.firebase.messaging), which no registry here
// serves: no push service delivers messages; the start, a test or a run hands one to the
// service. See README.md.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onNewToken(String token) {
    }

    public void onMessageReceived(RemoteMessage message) {
    }
}
