/*
 * Shared helpers for the Robolectric screen tests. startServer restores the stub server's seed and
 * rebuilds both Retrofit clients with the FAILING interceptor and a main-looper callback executor.
 * After that, failRequests chooses which paths fail, and a shared counter records each failure for
 * failedRequests. The waiting helpers move the main looper and the AsyncTask serial executor along
 * by hand and poll a condition. closeDatabase must end every test so the next one opens a new
 * database instance.
 */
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

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import app.model.VideoListResponse;
import app.network.ApiClient;
import app.network.RetrofitFactory;
import app.shortvideo.config.ApiConfig;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.ResponseBody;
import retrofit2.Retrofit;
import stubserver.StubServer;

/** What the screen tests share: the stub server, waiting, rows. */
public final class ScreenTestSupport {

    private ScreenTestSupport() {
    }

    /**
     * These fields are volatile because the tests set them while OkHttp's threads read them inside
     * the interceptor.
     */
    private static volatile String[] failPaths = {};
    private static volatile int failStatus;
    /**
     * Atomic, because requests on several OkHttp threads can increment it at once.
     */
    private static final AtomicInteger failed = new AtomicInteger();

    /** Answers the requests whose path contains one of the parts as the server or the network would fail them. */
    private static final Interceptor FAILING = chain -> {
        // encodedPath leaves out the query string, so parts match path segments such as
        // "getTrending" and never parameters.
        String path = chain.request().url().encodedPath();
        for (String part : failPaths) {
            if (path.contains(part)) {
                // Only the first matching part counts, so one request adds exactly one.
                failed.incrementAndGet();
                if (failStatus == 0) {
                    // Retrofit hands an IOException thrown here to the callback's onFailure, the
                    // same path a real network error takes.
                    throw new IOException("connection failed: " + path);
                }
                // The response is built without chain.proceed, so a failed request never reaches
                // the stub server and never shows in its request log.
                return new okhttp3.Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1)
                        .code(failStatus).message("Server Error").body(ResponseBody.create(null, "")).build();
            }
        }
        // Requests that match no part go on to the stub server unchanged.
        return chain.proceed(chain.request());
    };

    /**
     * From now on requests whose path contains one of the parts get this HTTP status with an empty body
     * (Retrofit then hands the app no body), or fail like a dropped connection when the status is 0.
     * No parts: every request goes through again. Counts the failed requests anew.
     */
    public static void failRequests(int httpStatus, String... pathParts) {
        failStatus = httpStatus;
        failPaths = pathParts;
        // failedRequests therefore counts from zero after each call.
        failed.set(0);
    }

    /** How many requests failRequests failed since it was last called. */
    public static int failedRequests() {
        return failed.get();
    }

    /** The Retrofit instance with its callbacks on the main thread and FAILING in front of its client. */
    private static Retrofit onMainThread(Retrofit retrofit) {
        // newBuilder keeps the existing client's settings and adds FAILING as an application
        // interceptor.
        OkHttpClient client = ((OkHttpClient) retrofit.callFactory()).newBuilder().addInterceptor(FAILING).build();
        // Callbacks are posted to the main looper, so they run only while a test idles that
        // looper.
        return retrofit.newBuilder().client(client).callbackExecutor(new Handler(Looper.getMainLooper())::post).build();
    }

    /** Stub server back to its seed, both Retrofit clients answering on the main thread and failing nothing, no ads, image URLs set. */
    public static StubServer startServer() throws Exception {
        StubServer server = StubServer.start();
        // reset restores the seed data, so likes and other server state from an earlier test are
        // gone.
        server.reset();
        // Retrofit answers on the main thread by itself only on a Dalvik VM, and this JVM is not one.
        RetrofitFactory.retrofit = null;
        RetrofitFactory.retrofit = onMainThread(RetrofitFactory.createRetrofit(RuntimeEnvironment.getApplication()));
        ApiClient.instance = null;
        ApiClient.getInstance();
        // The wrapping runs after getInstance, so it applies to the ApiClient.retrofit that
        // getInstance left in place.
        ApiClient.retrofit = onMainThread(ApiClient.retrofit);
        // With no parts, every request goes through and the count starts at zero.
        failRequests(0);
        ApiConfig.imgUrlPath = StubServer.IMG_URL;
        AdStandIn.fill(false);
        return server;
    }

    /** Empties the app's database, which outlives a test: likes, watches and followings of one test are not in the next. */
    public static void clearDatabase() throws Exception {
        // Room rejects clearAllTables on the main thread, so it runs on another thread; get()
        // blocks until it ends and rethrows any failure.
        Executors.newSingleThreadExecutor().submit(
                () -> videoStatusDatabase.getInstance(RuntimeEnvironment.getApplication()).clearAllTables()).get();
    }

    /** Closes the database once the tasks already queued (like checks of bound rows) have run. */
    static void closeDatabase() throws InterruptedException {
        AdStandIn.fill(false);
        // Queued reads and writes run before the close, so none of them reaches a closed database.
        runQueuedTasks();
        if (videoStatusDatabase.instance != null) {
            videoStatusDatabase.instance.close();
            // Setting the instance to null makes the next getInstance build a new database.
            videoStatusDatabase.instance = null;
        }
    }

    /** Waits until the AsyncTasks queued so far (the Room reads and writes) have run and posted their results. */
    static void runQueuedTasks() throws InterruptedException {
        CountDownLatch queued = new CountDownLatch(1);
        // SERIAL_EXECUTOR runs tasks one at a time in submission order, so this countdown runs
        // only after every task queued before it.
        AsyncTask.SERIAL_EXECUTOR.execute(queued::countDown);
        // The wait returns after 10 seconds even if the countdown has not happened.
        queued.await(10, TimeUnit.SECONDS);
    }

    /**
     * Runs the main looper (its clock too, for the postDelayed pages) and the queued AsyncTasks until the
     * condition holds; it is read once a round, so a condition that queues a like check has one in flight at a time.
     */
    public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        boolean met = condition.getAsBoolean();
        // The limit is 400 rounds of 50 ms of looper time, which is 20 s of clock, plus at least 2
        // s of real sleep; a condition already true skips the loop.
        for (int i = 0; i < 400 && !met; i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
            runQueuedTasks();
            Thread.sleep(5);
            met = condition.getAsBoolean();
        }
        assertTrue(met);
    }

    /** Runs the main looper a while without moving its clock: what is posted at once runs, what waits a pause does not. */
    public static void idleWithoutTheClock() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            shadowOf(getMainLooper()).idle();
            // The sleep gives network threads time to post their results, which the next idle then
            // runs.
            Thread.sleep(10);
        }
    }

    /** The video ids the list's adapter holds, in order (ad rows left out). */
    static List<Integer> shownVids(RecyclerView list) {
        List<Integer> vids = new ArrayList<>();
        RecyclerView.Adapter<?> adapter = list.getAdapter();
        // A null adapter gives an empty list.
        for (int i = 0; adapter != null && i < adapter.getItemCount(); i++) {
            Object item = adapter instanceof app.video.adapter.VideoFeedAdapter
                    ? ((app.video.adapter.VideoFeedAdapter) adapter).items.get(i)
                    : adapter instanceof app.video.adapter.LanguageVideoAdapter
                    ? ((app.video.adapter.LanguageVideoAdapter) adapter).items.get(i)
                    : ((app.video.adapter.ListVideoAdapter) adapter).items.get(i);
            // Ad rows are not VideoItems, so they are skipped.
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
        // The bound row may have queued work; this runs that work and then the results it posted
        // to the main looper.
        runQueuedTasks();
        shadowOf(getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The activity the screen started last, once it has been started. */
    static Intent nextStarted(Activity activity) throws InterruptedException {
        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        // peek leaves the Intent in place; get removes it, so the next call waits for the start
        // that follows.
        return shadowOf(activity).getNextStartedActivity();
    }
}
