/*
 * Handles Firebase Cloud Messaging callbacks. A data payload is logged and schedules one
 * background MyWorker job through WorkManager. A notification payload only has its body logged. A
 * refreshed registration token is logged, then sendRegistrationToServer is called without it.
 */
package com.jalrafen.firebase.push;

import android.util.Log;

import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d( "MyFirebaseMsgService", "From: " + remoteMessage.getFrom());
        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0)
        {
            Log.d("MyFirebaseMsgService",
                    "Message data payload: " + remoteMessage.getData());

            scheduleJob();

        }

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            Log.d("MyFirebaseMsgService",
                    "Message Notification Body: " + remoteMessage.getNotification().getBody());
        }

    }

    @Override
    public void onNewToken(String token) {
        Log.d("MyFirebaseMsgService", "Refreshed token: " + token);
        sendRegistrationToServer();
    }

    public final void sendRegistrationToServer() {
    }

    private void scheduleJob() {
        OneTimeWorkRequest work = new OneTimeWorkRequest.Builder(MyWorker.class).build();
        // WorkManager.getInstance() without a Context needs WorkManager to be initialized already,
        // otherwise it throws.
        WorkManager.getInstance().beginWith(work).enqueue();
    }

}
