/*
 * Drives the categories grid, the category screen and the language screen against StubServer,
 * through real clicks and scrolling. Each test starts a fresh server in setUp and closes the
 * shared database in tearDown. Assertions wait with waitUntil on adapter counts, overlay
 * visibility or server state, because responses arrive on other threads. failRequests makes chosen
 * paths answer 500 or fail outright, and failedRequests counts those failures. Together they cover
 * paging, sorting, likes, and the behaviour when a page or a like fails.
 */
package com.jalrafen.statusforwhatsapp;

import static android.os.Looper.getMainLooper;
import static com.jalrafen.statusforwhatsapp.ScreenTestSupport.failRequests;
import static com.jalrafen.statusforwhatsapp.ScreenTestSupport.failedRequests;
import static com.jalrafen.statusforwhatsapp.ScreenTestSupport.nextStarted;
import static com.jalrafen.statusforwhatsapp.ScreenTestSupport.row;
import static com.jalrafen.statusforwhatsapp.ScreenTestSupport.shownVids;
import static com.jalrafen.statusforwhatsapp.ScreenTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdStandIn;
import com.jalrafen.statusforwhatsapp.videostatus.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicBoolean;

import stubserver.StubServer;

/** The categories grid, the videos of one category and of one language, against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class CategoryScreensTest {

    /**
     * A new server per test, so request logs and like counts start from the seed.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // startServer is expected to point the app's network calls at this server before any
        // screen opens.
        server = ScreenTestSupport.startServer();
    }

    @After
    public void tearDown() throws Exception {
        // The view models of all tests share one database, so it is closed after each test to keep
        // the next test from reusing it.
        ScreenTestSupport.closeDatabase();
    }

    /**
     * Opens the Love category and returns only once its first page has reached the adapter.
     */
    private VideoCategoryActivity loveCategory() throws InterruptedException {
        VideoCategoryActivity activity = openLoveCategory();
        waitUntil(() -> activity.adapter.getItemCount() > 0);
        return activity;
    }

    private static VideoCategoryActivity openLoveCategory() {
        // Category id "1" with name "Love" is what the grid sends; the title is built from the
        // name.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoCategoryActivity.class)
                .putExtra("videoCategory", "1").putExtra("categoryName", "Love");
        return Robolectric.buildActivity(VideoCategoryActivity.class, intent).setup().get();
    }

    private static VideoLanguageActivity openEnglish() {
        // Language id "12" is English in the seed data.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoLanguageActivity.class)
                .putExtra("videoLanguage", "12").putExtra("languageName", "English");
        return Robolectric.buildActivity(VideoLanguageActivity.class, intent).setup().get();
    }

    /** Waits until the requests have failed and the main looper has run their callbacks. */
    private static void afterFailedRequests(int count) throws InterruptedException {
        waitUntil(() -> failedRequests() == count);
        ScreenTestSupport.idleWithoutTheClock();
    }

    /** Whether the video's like is stored on the device (the view models of all tests share one database). */
    private static boolean likeStored(app.data.VideoViewModel viewModel, int vid) throws InterruptedException {
        // checkLike reports through a callback. The queued tasks run first, then the main looper,
        // so the flag is set before it is read.
        AtomicBoolean stored = new AtomicBoolean();
        viewModel.checkLike(vid, stored::set);
        ScreenTestSupport.runQueuedTasks();
        shadowOf(getMainLooper()).idle();
        return stored.get();
    }

    @Test
    public void gridListsCategoriesAndATapOpensTheCategoryVideos() throws Exception {
        CategoryList activity = Robolectric.buildActivity(CategoryList.class).setup().get();
        // The adapter is attached only when the category list has arrived, so this waits for the
        // response.
        waitUntil(() -> activity.recyclerView.getAdapter() != null);
        // The seed holds 6 categories, and the overlay is hidden once they are shown.
        assertEquals(6, activity.adapter.getItemCount());
        assertEquals(View.GONE, activity.loadingLayout.getVisibility());

        // Row 2 is the third category, which must open the category screen with id "3" and name
        // "Funny".
        row(activity.recyclerView, 2).findViewById(R.id.lyCategory).performClick();
        Intent started = nextStarted(activity);
        assertEquals(VideoCategoryActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("3", started.getStringExtra("videoCategory"));
        assertEquals("Funny", started.getStringExtra("categoryName"));

        activity.searchButton.performClick();
        // The search button opens the search screen, whose class keeps its spelling
        // SeachVideoActivity.
        assertEquals(SeachVideoActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
    }

    @Test
    public void gridOfflineToastsNoInternetConnection() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // With no active network, the grid toasts instead of calling the server.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Robolectric.buildActivity(CategoryList.class).setup();
        waitUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("No Internet Connection", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void categoryShowsPageOneWithAdRowsThenPageTwoAtTheLastRow() throws Exception {
        // With fill on, ad rows are inserted among the videos.
        AdStandIn.fill(true);
        VideoCategoryActivity activity = loveCategory();
        assertEquals("Love Status", activity.titleText.getText().toString());
        assertEquals(View.GONE, activity.loadingLayout.getVisibility());
        // 20 videos, newest first, with an ad row after every 4
        assertEquals(24, activity.adapter.getItemCount());
        assertEquals(Arrays.asList(9, 1, 2, 3), shownVids(activity.recyclerView).subList(0, 4));
        // Position 4 is the first ad row, right after the first four videos.
        assertTrue(activity.adapter.items.get(4) instanceof com.google.android.gms.ads.formats.UnifiedNativeAd);
        // Binding the ad row lets the ad view's binding code run; the returned view is not
        // checked.
        row(activity.recyclerView, 4);

        // Reaching the last row, position 23, asks for page 2. Page 2 adds 2 videos, so 20 + 2 =
        // 22 videos are shown.
        row(activity.recyclerView, 23);
        waitUntil(() -> shownVids(activity.recyclerView).size() == 22);
        // The server logs each call as its path followed by its parameters.
        assertTrue(server.requests().contains("/api/v4/getNewVideoByCategory {page=2, catid=1, tag=0}"));
    }

    @Test
    public void sortAfterTheLastPageShowsTheFirstPageOfTheNewOrder() throws Exception {
        VideoCategoryActivity activity = loveCategory();
        // Without ads the last row of page one is 19. Scrolling to it loads page 2, giving 20 + 2
        // = 22 items.
        row(activity.recyclerView, 19);
        waitUntil(() -> activity.adapter.getItemCount() == 22);

        // Choosing "old" in the sort sheet must start again at page 1 in the new order, even
        // though page 2 was already loaded.
        activity.sortButton.performClick();
        activity.bottomSheet.findViewById(R.id.radioOld).performClick();
        // oldest first: vid 15 is 59 days old, vid 16 51
        waitUntil(() -> shownVids(activity.recyclerView).get(0) == 15);
        assertEquals(Arrays.asList(15, 16), shownVids(activity.recyclerView).subList(0, 2));
        assertTrue(server.requests().contains("/api/v4/getOldVideoByCategory {page=1, catid=1, tag=0}"));
    }

    @Test
    public void likeCountsOnTheServerAndShowsAsLikedOnRebind() throws Exception {
        VideoCategoryActivity activity = loveCategory();
        View first = row(activity.recyclerView, 0);
        first.findViewById(R.id.lyLike).performClick();
        // Video 9 is seeded with 557 likes, so 558 shows the like reached the server.
        waitUntil(() -> server.video(9).likes == 558);

        AtomicBoolean stored = new AtomicBoolean();
        // The like is stored on the device asynchronously, so checkLike is polled until it reports
        // true.
        waitUntil(() -> {
            activity.viewModel.checkLike(9, stored::set);
            return stored.get();
        });
        // Rebinding row 0 must read the stored like and mark the like image as selected.
        activity.adapter.notifyItemChanged(0);
        waitUntil(() -> activity.recyclerView.findViewHolderForAdapterPosition(0) != null
                && activity.recyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.imgLike).isSelected());
    }

    @Test
    public void rowTapOpensThePlayerWithTheVideo() throws Exception {
        VideoCategoryActivity activity = loveCategory();
        row(activity.recyclerView, 0).findViewById(R.id.imdVideo).performClick();
        Intent started = nextStarted(activity);
        assertEquals("com.jalrafen.statusforwhatsapp.HalfVideoPlayActivity", started.getComponent().getClassName());
        // The extras are copied from video 9's seed record, including its 557 likes and its url
        // without extension.
        assertEquals(9, started.getIntExtra("video_id", 0));
        assertEquals("Coffee And You", started.getStringExtra("video_name"));
        assertEquals("v09_coffee_and_you", started.getStringExtra("video_url"));
        assertEquals(1, started.getIntExtra("video_catid", 0));
        assertEquals("Hindi", started.getStringExtra("video_subcategory"));
        assertEquals(557, started.getIntExtra("video_likes", 0));
    }

    @Test
    public void subCategoryChipOpensTheLanguageScreen() throws Exception {
        VideoCategoryActivity activity = loveCategory();
        // The sub-category chip of video 9 opens that video's language, id "11" Hindi.
        row(activity.recyclerView, 0).findViewById(R.id.txtCategory).performClick();
        Intent started = nextStarted(activity);
        assertEquals(VideoLanguageActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("11", started.getStringExtra("videoLanguage"));
        assertEquals("Hindi", started.getStringExtra("languageName"));
    }

    @Test
    public void languageScreenListsItsVideosAndATapOpensThePlayer() throws Exception {
        VideoLanguageActivity activity = openEnglish();
        waitUntil(() -> activity.adapter.getItemCount() > 0);
        assertEquals("English Status", activity.titleText.getText().toString());
        assertEquals(View.GONE, activity.loadingLayout.getVisibility());
        // the 11 English love videos, newest first
        assertEquals(Arrays.asList(2, 4, 6, 12, 8, 10, 14, 22, 18, 20, 16), shownVids(activity.recyclerView));

        row(activity.recyclerView, 1).findViewById(R.id.imdVideo).performClick();
        Intent started = nextStarted(activity);
        assertEquals("com.jalrafen.statusforwhatsapp.HalfVideoPlayActivity", started.getComponent().getClassName());
        assertEquals(4, started.getIntExtra("video_id", 0));
    }

    @Test
    public void gridDropsItsOverlayWhenTheCallAnswersAnErrorOrFails() throws Exception {
        // Code 500 makes the category call answer with an error.
        failRequests(500, "getCategory");
        CategoryList answeredError = Robolectric.buildActivity(CategoryList.class).setup().get();
        waitUntil(() -> answeredError.loadingLayout.getVisibility() == View.GONE);
        // The overlay is dropped and exactly one failure is counted.
        assertEquals(1, failedRequests());

        // Code 0 makes the call fail without an answer. Each failRequests resets the failure
        // count, so 1 here counts only this second call.
        failRequests(0, "getCategory");
        CategoryList dropped = Robolectric.buildActivity(CategoryList.class).setup().get();
        waitUntil(() -> dropped.loadingLayout.getVisibility() == View.GONE);
        assertEquals(1, failedRequests());
    }

    @Test
    public void categoryPageThatFailsIsAskedForAgainAndALikeAnsweredWithAnErrorChangesNothing() throws Exception {
        failRequests(500, "VideoByCategory");
        VideoCategoryActivity activity = openLoveCategory();
        // A failed first page leaves page at 0, so the next load asks for page 1 again.
        waitUntil(() -> activity.loadingLayout.getVisibility() == View.GONE);
        assertEquals(0, activity.page);

        failRequests(0, "VideoByCategory");
        // The sort triggers a new page-1 request, which is dropped. The page stays 0 and only that
        // one request counts as failed.
        activity.sortButton.performClick();
        activity.bottomSheet.findViewById(R.id.radioOld).performClick();
        waitUntil(() -> activity.page == 0);
        assertEquals(1, failedRequests());

        // With no paths given, later requests are answered normally, as the rows that load next
        // show.
        failRequests(0);
        activity.sortButton.performClick();
        activity.bottomSheet.findViewById(R.id.radioNew).performClick();
        waitUntil(() -> activity.adapter.getItemCount() > 0);
        // The stored like state is read before the failing taps, since a like from another test
        // may already be in the shared database.
        boolean liked = likeStored(activity.viewModel, 9);
        failRequests(500, "/api/v4/like", "/api/v4/unlike");
        View likeButton = row(activity.recyclerView, 0).findViewById(R.id.lyLike);
        // Two taps send a like and an unlike (or the reverse), and both are answered with 500.
        likeButton.performClick();
        likeButton.performClick();
        // Both failures and their callbacks must have run before the like state is compared with
        // the state before the taps.
        afterFailedRequests(2);
        assertEquals(liked, likeStored(activity.viewModel, 9));
    }

    @Test
    public void languagePageThatFailsIsAskedForAgainAndALikeAnsweredWithAnErrorChangesNothing() throws Exception {
        // Same sequence as the category test, on the language screen, with English video 2 as the
        // liked row.
        failRequests(500, "VideoByLanguage");
        VideoLanguageActivity activity = openEnglish();
        waitUntil(() -> activity.loadingLayout.getVisibility() == View.GONE);
        assertEquals(0, activity.page);

        failRequests(0, "VideoByLanguage");
        activity.sortButton.performClick();
        activity.bottomSheet.findViewById(R.id.radioOld).performClick();
        waitUntil(() -> activity.page == 0);
        assertEquals(1, failedRequests());

        failRequests(0);
        activity.sortButton.performClick();
        activity.bottomSheet.findViewById(R.id.radioNew).performClick();
        waitUntil(() -> activity.adapter.getItemCount() > 0);
        boolean liked = likeStored(activity.viewModel, 2);
        failRequests(500, "/api/v4/like", "/api/v4/unlike");
        View likeButton = row(activity.recyclerView, 0).findViewById(R.id.lyLike);
        likeButton.performClick();
        likeButton.performClick();
        afterFailedRequests(2);
        assertEquals(liked, likeStored(activity.viewModel, 2));
    }
}
