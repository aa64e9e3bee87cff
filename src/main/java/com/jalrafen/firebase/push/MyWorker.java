/*
 * Background job that scheduleJob in MyFirebaseMessagingService enqueues for each data message.
 * doWork runs off the main thread, logs one line and returns success, so WorkManager does not
 * retry it.
 */
package com.jalrafen.firebase.push;

import android.content.Context;
import android.util.Log;

import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

public class MyWorker extends Worker {

    public MyWorker(
            Context appContext,
            WorkerParameters params) {
        super(appContext, params);
    }

    @Override
    public ListenableWorker.Result doWork() {
        // Indicate whether the work finished successfully with the ListenableWorker.Result
        Log.d("MyWorker", "Performing long running task in scheduled job");
        return ListenableWorker.Result.success();
    }
}
