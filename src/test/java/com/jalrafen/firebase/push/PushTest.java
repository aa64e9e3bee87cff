/*
 * Sends two messages straight into MyFirebaseMessagingService.onMessageReceived and checks the
 * results through WorkManager. Jobs are counted by the tag that equals MyWorker's class name.
 * WorkManager must be initialized before the service is built and before jobs() runs, because
 * jobs() reads the process-wide instance. The data message has to leave exactly one job, and it
 * must reach SUCCEEDED. The notification message that follows must leave that count at one.
 */
package com.jalrafen.firebase.push;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;

import androidx.work.Configuration;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** A data message queues MyWorker, which runs to success; a notification-only message queues nothing. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    @Test
    public void dataMessageRunsTheJobAndNotificationOnlyQueuesNothing() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // what WorkManager's init provider does at process start
        WorkManager.initialize(app, new Configuration.Builder().setExecutor(Runnable::run).build());
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();

        Bundle data = new Bundle();
        data.putString("from", "123456");
        data.putString("video", "42");
        service.onMessageReceived(new RemoteMessage(data));
        // get(0) assumes the data message has already queued its job by the time onMessageReceived
        // returns; an empty list would throw here.
        List<WorkInfo> jobs = jobs();
        // Waits at most 200 rounds of idling the main looper and sleeping 10 ms, about two
        // seconds, for the job to finish.
        for (int i = 0; i < 200 && jobs.get(0).getState() != WorkInfo.State.SUCCEEDED; i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(10);
            jobs = jobs();
        }
        assertEquals(WorkInfo.State.SUCCEEDED, jobs.get(0).getState());

        Bundle notification = new Bundle();
        notification.putString("from", "123456");
        notification.putString("gcm.n.e", "1");
        notification.putString("gcm.n.body", "New videos");
        // The gcm.n. keys make this RemoteMessage carry a notification and no data, so the service
        // should queue nothing for it.
        service.onMessageReceived(new RemoteMessage(notification));
        // Still one job under the tag: the job from the data message, and nothing new from the
        // notification.
        assertEquals(1, jobs().size());
    }

    static List<WorkInfo> jobs() throws Exception {
        return WorkManager.getInstance().getWorkInfosByTag(MyWorker.class.getName()).get();
    }
}
