/*
 * Drives VideoListActivity through its three list types against the stub server's data and its
 * request log, checking rows, paging, sorting, likes, taps and failures. Every test starts from
 * list(), which launches the screen for one videoType, waits until the first page is in the
 * adapter, and checks the title and the hidden loading overlay. The waits poll because pages,
 * likes and stored-like checks all answer asynchronously. The server field lets a test read back
 * the like counts and the requests the screen caused.
 */
package com.jalrafen.statusforwhatsapp;

import static com.jalrafen.statusforwhatsapp.ScreenTestSupport.nextStarted;
import static com.jalrafen.statusforwhatsapp.ScreenTestSupport.row;
import static com.jalrafen.statusforwhatsapp.ScreenTestSupport.shownVids;
import static com.jalrafen.statusforwhatsapp.ScreenTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.google.android.gms.ads.AdStandIn;
import com.google.gson.Gson;
import com.jalrafen.statusforwhatsapp.videostatus.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import app.model.VideoListResponse;
import stubserver.StubServer;

/** New Video, Trending and Popular lists (VideoListActivity by its videoType extra), against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class VideoListActivityTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = ScreenTestSupport.startServer();
    }

    @After
    public void tearDown() throws Exception {
        ScreenTestSupport.closeDatabase();
    }

    /**
     * The title is the videoType followed by Status, e.g. Trending Status for Trending, and the
     * loading overlay is gone once the first page shows.
     */
    private VideoListActivity list(String videoType) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoListActivity.class).putExtra("videoType", videoType);
        VideoListActivity activity = Robolectric.buildActivity(VideoListActivity.class, intent).setup().get();
        waitUntil(() -> activity.recyclerView.getAdapter() != null && activity.adapter.getItemCount() > 0);
        assertEquals(videoType + " Status", activity.titleText.getText().toString());
        assertEquals(View.GONE, activity.loadingLayout.getVisibility());
        return activity;
    }

    @Test
    public void newVideoListsNewestFirstAndPagesOn() throws Exception {
        VideoListActivity activity = list("New Video");
        assertEquals(View.VISIBLE, activity.sortButton.getVisibility());
        // A first page holds 20 videos, with the newest, vid 9, on top.
        assertEquals(20, shownVids(activity.recyclerView).size());
        assertEquals(9, (int) shownVids(activity.recyclerView).get(0));

        // Binding the last row of the first page, index 19, makes the list ask for the next page,
        // which brings the count to 40.
        row(activity.recyclerView, 19);
        waitUntil(() -> shownVids(activity.recyclerView).size() == 40);
    }

    @Test
    public void trendingListsTheMostLikedOfTheLastDays() throws Exception {
        VideoListActivity activity = list("Trending");
        assertEquals(View.GONE, activity.sortButton.getVisibility());
        // the videos of the last 10 days (ApiConfig.dayRange), most likes first
        assertEquals(Arrays.asList(36, 1, 4, 6, 5, 2, 3, 30, 9, 45, 13), shownVids(activity.recyclerView));
    }

    @Test
    public void popularListsTheMostViewedOfTheLastDays() throws Exception {
        VideoListActivity activity = list("Popular");
        // The same eleven videos as Trending, ordered by views instead of likes.
        assertEquals(Arrays.asList(36, 1, 3, 5, 6, 30, 4, 2, 45, 9, 13), shownVids(activity.recyclerView));
    }

    @Test
    public void sortAfterTheLastPageShowsTheFirstPageOfTheNewOrder() throws Exception {
        VideoListActivity activity = list("New Video");
        // Pages come as 20, 20 and 5: reaching row 39 loads the third page, and the count of 45
        // marks it as the last.
        row(activity.recyclerView, 19);
        waitUntil(() -> activity.adapter.getItemCount() == 40);
        row(activity.recyclerView, 39);
        waitUntil(() -> activity.adapter.getItemCount() == 45);

        activity.sortButton.performClick();
        activity.sortDialog.findViewById(R.id.radioOld).performClick();
        // After sorting by oldest, the list starts again at page 1 of the new order, so vid 15
        // comes first rather than rows past 45, and the server log shows the page=1 request.
        waitUntil(() -> shownVids(activity.recyclerView).get(0) == 15);
        assertEquals(View.GONE, activity.loadingLayout.getVisibility());
        assertTrue(server.requests().contains("/api/v4/getOldVideos {page=1, tag=0}"));
    }

    @Test
    public void likeThenUnlikeCountOnTheServerAndInTheStoredLikes() throws Exception {
        VideoListActivity activity = list("New Video");
        View like = row(activity.recyclerView, 0).findViewById(R.id.lyLike);
        like.performClick();
        // Vid 9 starts with 557 likes, so one tap must reach the server as 558.
        waitUntil(() -> server.video(9).likes == 558);
        AtomicBoolean stored = new AtomicBoolean();
        // checkLike answers later through its callback, so each poll asks again and the flag holds
        // the newest answer, which turns true once the like is stored.
        waitUntil(() -> {
            activity.viewModel.checkLike(9, stored::set);
            return stored.get();
        });

        // A second tap on the same row unlikes: the count falls back to 557 and the stored like is
        // removed.
        like.performClick();
        waitUntil(() -> server.video(9).likes == 557);
        waitUntil(() -> {
            activity.viewModel.checkLike(9, stored::set);
            return !stored.get();
        });
    }

    @Test
    public void rowTapOpensThePlayerBehindTheInterstitial() throws Exception {
        // With ads filling, item 4 of the adapter is a native ad. Row 0 is still vid 9, and its
        // tap opens the player with that row's id, name and subid.
        AdStandIn.fill(true);
        VideoListActivity activity = list("New Video");
        assertTrue(activity.adapter.items.get(4) instanceof com.google.android.gms.ads.formats.UnifiedNativeAd);
        row(activity.recyclerView, 0).findViewById(R.id.imdVideo).performClick();
        Intent started = nextStarted(activity);
        assertEquals("com.jalrafen.statusforwhatsapp.HalfVideoPlayActivity", started.getComponent().getClassName());
        assertEquals(9, started.getIntExtra("video_id", 0));
        assertEquals("Coffee And You", started.getStringExtra("video_name"));
        assertEquals(11, started.getIntExtra("video_subid", 0));
    }

    @Test
    public void categoryChipOpensTheCategoryScreen() throws Exception {
        VideoListActivity activity = list("Trending");
        row(activity.recyclerView, 0).findViewById(R.id.txtCategory).performClick();
        Intent started = nextStarted(activity);
        assertEquals(VideoCategoryActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("4", started.getStringExtra("videoCategory"));
        assertEquals("Birthday", started.getStringExtra("categoryName"));
    }

    @Test
    public void aPageThatFailsHidesTheOverlayAndALikeWithoutAnswerStoresNothing() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoListActivity.class).putExtra("videoType", "New Video");
        // answered 500 (no body), then a dropped connection: the page is to be asked for again
        for (int status : new int[] {500, 0}) {
            ScreenTestSupport.failRequests(status, "getNewVideos");
            VideoListActivity failed = Robolectric.buildActivity(VideoListActivity.class, intent).setup().get();
            waitUntil(() -> failed.loadingLayout.getVisibility() == View.GONE);
            assertEquals(1, ScreenTestSupport.failedRequests());
            assertEquals(0, failed.page);
        }

        ScreenTestSupport.failRequests(500, "/api/v4/like");
        VideoListActivity activity = list("New Video");
        row(activity.recyclerView, 0).findViewById(R.id.lyLike).performClick();
        waitUntil(() -> ScreenTestSupport.failedRequests() == 1);
        // Runs only the work already due, without moving the clock, before the stored like is
        // read.
        ScreenTestSupport.idleWithoutTheClock();
        AtomicReference<Boolean> stored = new AtomicReference<>();
        activity.viewModel.checkLike(9, stored::set);
        waitUntil(() -> stored.get() != null);
        // A like the server never confirmed is neither stored nor counted: the count stays 557.
        assertFalse(stored.get());
        assertEquals(557, server.video(9).likes);
    }

    /**
     * Gson's result must survive Java serialization whole. If any class reachable from it, such as
     * the video in response, were not Serializable, writeObject would throw
     * NotSerializableException.
     */
    @Test
    public void aParsedPageWithItsVideosCanBeSerialized() throws Exception {
        VideoListResponse parsed = new Gson().fromJson(
                "{\"error\":false,\"response\":[{\"vid\":9,\"name\":\"Coffee And You\"}]}", VideoListResponse.class);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(parsed);
        }
        VideoListResponse copy = (VideoListResponse) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        assertEquals("Coffee And You", copy.response.get(0).name);
    }
}
