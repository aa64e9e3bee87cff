package com.jalrafen.statusforwhatsapp;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdStandIn;
import com.jalrafen.database.videoStatusDatabase;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.model.VideoListResponse;
import app.network.ApiClient;
import app.network.RetrofitFactory;
import app.shortvideo.config.ApiConfig;
import stubserver.StubServer;

/** What the screen tests share: the stub server, waiting, rows. */
public final class ScreenTestSupport {

    private ScreenTestSupport() {
    }

    /** Stub server back to its seed, both Retrofit clients answering on the main thread, no ads, image URLs set. */
    public static StubServer startServer() throws Exception {
        StubServer server = StubServer.start();
        server.reset();
        // Retrofit answers on the main thread by itself only on a Dalvik VM, and this JVM is not one.
        RetrofitFactory.retrofit = null;
        RetrofitFactory.retrofit = RetrofitFactory.createRetrofit(RuntimeEnvironment.getApplication())
                .newBuilder().callbackExecutor(new Handler(Looper.getMainLooper())::post).build();
        ApiClient.instance = null;
        ApiClient.getInstance();
        ApiClient.retrofit = ApiClient.retrofit.newBuilder().callbackExecutor(new Handler(Looper.getMainLooper())::post).build();
        ApiConfig.imgUrlPath = StubServer.IMG_URL;
        AdStandIn.fill(false);
        return server;
    }

    /** Closes the database once the tasks already queued (like checks of bound rows) have run. */
    static void closeDatabase() throws InterruptedException {
        AdStandIn.fill(false);
        runQueuedTasks();
        if (videoStatusDatabase.instance != null) {
            videoStatusDatabase.instance.close();
            videoStatusDatabase.instance = null;
        }
    }

    /** Waits until the AsyncTasks queued so far (the Room reads and writes) have run and posted their results. */
    static void runQueuedTasks() throws InterruptedException {
        CountDownLatch queued = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(queued::countDown);
        queued.await(10, TimeUnit.SECONDS);
    }

    /**
     * Runs the main looper (its clock too, for the postDelayed pages) and the queued AsyncTasks until the
     * condition holds; it is read once a round, so a condition that queues a like check has one in flight at a time.
     */
    public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        boolean met = condition.getAsBoolean();
        for (int i = 0; i < 400 && !met; i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
            runQueuedTasks();
            Thread.sleep(5);
            met = condition.getAsBoolean();
        }
        assertTrue(met);
    }

    /** The video ids the list's adapter holds, in order (ad rows left out). */
    static List<Integer> shownVids(RecyclerView list) {
        List<Integer> vids = new ArrayList<>();
        RecyclerView.Adapter<?> adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getItemCount(); i++) {
            Object item = adapter instanceof app.video.adapter.VideoFeedAdapter
                    ? ((app.video.adapter.VideoFeedAdapter) adapter).items.get(i)
                    : adapter instanceof app.video.adapter.LanguageVideoAdapter
                    ? ((app.video.adapter.LanguageVideoAdapter) adapter).items.get(i)
                    : ((app.video.adapter.VideoListAdapter2) adapter).items.get(i);
            if (item instanceof VideoListResponse.VideoItem) {
                vids.add(((VideoListResponse.VideoItem) item).videoId);
            }
        }
        return vids;
    }

    /** Scrolls the row into view and gives back its view once bound and its like check has answered. */
    static View row(RecyclerView list, int position) throws InterruptedException {
        list.scrollToPosition(position);
        waitUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        runQueuedTasks();
        shadowOf(getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The activity the screen started last, once it has been started. */
    static Intent nextStarted(Activity activity) throws InterruptedException {
        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }
}
