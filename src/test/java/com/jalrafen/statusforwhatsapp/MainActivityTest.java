/*
 * Drives the home screen under Robolectric against the stub server and checks its rows, its taps,
 * its back handling and how it recovers when row calls fail. Each test starts the server through
 * ScreenTestSupport, which rebuilds the Retrofit clients and clears any failure settings, and each
 * test closes the database afterwards. openHome writes the server URLs and a special tag into
 * shared preferences and then builds the activity. startHome also waits until rows are bound. Taps
 * go through open, which clicks a view and waits for the started Intent; assertScreen then checks
 * that Intent's target class.
 */
package com.jalrafen.statusforwhatsapp;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.jalrafen.statusforwhatsapp.ScreenTestSupport.failRequests;
import static com.jalrafen.statusforwhatsapp.ScreenTestSupport.failedRequests;
import static com.jalrafen.statusforwhatsapp.ScreenTestSupport.nextStarted;
import static com.jalrafen.statusforwhatsapp.ScreenTestSupport.waitUntil;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdStandIn;
import com.jalrafen.statusforwhatsapp.videostatus.R;

import app.data.VideoDao;
import app.data.VideoStatusRepository;
import app.data.Watch;
import app.data.WatchViewModelProvider;
import app.shortvideo.config.ApiConfig;
import stubserver.StubServer;
import video.model.VideoListResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The home screen against the stub server: its rows from the seed data, its taps, the way out. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Kept so tests can read the request log the server records and the video state it holds.
     */
    private StubServer server;
    /**
     * The activity under test, replaced by every openHome call.
     */
    private MainActivity home;

    @Before
    public void startServer() throws Exception {
        server = ScreenTestSupport.startServer();
        // The provider's view model is static and outlives a test in this JVM, so it is cleared
        // before each test.
        WatchViewModelProvider.viewModel = null;
    }

    @After
    public void closeDatabase() throws Exception {
        ScreenTestSupport.closeDatabase();
    }

    /**
     * A filled adapter alone is not enough: the popular list must also have laid out a child, so
     * row() and taps find bound views.
     */
    private void startHome(int specialTag) throws Exception {
        openHome(specialTag);
        waitUntil(() -> home.dataLayout.getVisibility() == View.VISIBLE
                && home.popularAdapter.getItemCount() > 0 && home.popularRecycler.getChildCount() > 0);
    }

    private void openHome(int specialTag) {
        // commit() writes synchronously, so the URLs and the tag are stored before setup() runs
        // the activity's lifecycle; tags 1 and 2 pick the two banner cases tested below, and 0 is
        // used where no banner is checked.
        RuntimeEnvironment.getApplication().getSharedPreferences(ApiConfig.PREFS, 0).edit()
                .putString("imgurl_path", StubServer.IMG_URL).putString("vurl_path", StubServer.VIDEO_URL)
                .putString("funny_vurl_path", StubServer.VIDEO_URL).putInt("special_tag", specialTag).commit();
        // the teaser's zoom-in/zoom-out pulse never ends: frames run only as the test advances the clock
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
        // setup() takes the activity through create, start, resume and visible before returning.
        home = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Waits for the failed requests to reach the count, then runs the main looper a while without its clock: no retry comes at once. */
    private static void assertFailedWithoutARetryAtOnce(int count) throws Exception {
        waitUntil(() -> failedRequests() >= count);
        ScreenTestSupport.idleWithoutTheClock();
        // A retry posted with no delay would have run during the idle and raised the count above
        // the expected one.
        assertEquals(count, failedRequests());
    }

    private static void idleForTheRetryPause() {
        // Moves the looper clock exactly one retry pause forward, so a retry posted with that
        // delay runs now.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(ApiConfig.RETRY_DELAY_MS));
    }

    private Intent open(View view) throws Exception {
        view.performClick();
        // The wait matters when something sits between the click and the start, such as an ad.
        return nextStarted(home);
    }

    private static View row(RecyclerView list, int position, int id) throws Exception {
        return ScreenTestSupport.row(list, position).findViewById(id);
    }

    private static void assertScreen(String className, Intent intent) {
        // Compares by fully qualified name, which also covers targets in com.jalrafen.shortvideo.
        assertEquals(className, intent.getComponent().getClassName());
    }

    @Test
    public void homeShowsCategoriesTrendingNewAndPopularRowsFromTheServer() throws Exception {
        startHome(0);

        // Once data is shown, the loading overlay must be gone, not merely covered.
        assertEquals(View.GONE, home.loadingLayout.getVisibility());
        assertEquals(6, home.categoryRecycler.getAdapter().getItemCount());
        assertEquals("Love", ((TextView) row(home.categoryRecycler, 0, R.id.txtCategory)).getText().toString());
        assertEquals("Birthday Wishes For Mom", ((TextView) row(home.trendingRecycler, 0, R.id.txtVideoName)).getText().toString());
        assertEquals(20, home.newVideoRecycler.getAdapter().getItemCount());
        assertEquals("Coffee And You", ((TextView) row(home.newVideoRecycler, 0, R.id.txtVideoName)).getText().toString());
        // Only a lower bound, because popular videos come from getRandomVideos and their number is
        // not fixed.
        assertTrue(home.popularAdapter.getItemCount() >= 6);
    }

    @Test
    public void popularRowAsksForVideosBesidesTheWatchedOnes() throws Exception {
        // The watches are inserted on their own thread because Room rejects queries on the main
        // thread by default; join() makes sure both rows exist before the home screen asks for
        // popular videos.
        VideoDao dao = new VideoStatusRepository(RuntimeEnvironment.getApplication()).dao;
        Thread insert = new Thread(() -> {
            dao.insert(new Watch(7));
            dao.insert(new Watch(9));
        });
        insert.start();
        insert.join();

        startHome(0);

        // The request log is the failure message, so a mismatch shows every path that was actually
        // requested.
        assertTrue(server.requests().toString(), server.requests().stream().anyMatch(
                r -> r.startsWith("/api/v3/getRandomVideos") && r.contains("vids=7,9")));
        // Besides the request, the answer is checked: no popular item may carry a watched id.
        for (Object item : home.popularAdapter.getCurrentList()) {
            int vid = ((VideoListResponse.Video) item).videoId;
            assertTrue(vid != 7 && vid != 9);
        }
    }

    @Test
    public void rowTapsOpenThePlayerTheCategoryAndTheViralFeed() throws Exception {
        startHome(0);

        Intent player = open(row(home.trendingRecycler, 0, R.id.lyVideo));
        assertScreen("com.jalrafen.statusforwhatsapp.HalfVideoPlayActivity", player);
        // 36 is the id of the first trending seed video, "Birthday Wishes For Mom".
        assertEquals(36, player.getIntExtra("video_id", 0));
        assertEquals("Birthday Wishes For Mom", player.getStringExtra("video_name"));
        assertEquals("English", player.getStringExtra("video_subcategory"));
        // The id is read from the activity's own list at index 1, so the tap must pass the id of
        // the row that was tapped.
        assertEquals(home.newVideos.get(1).videoId.intValue(),
                open(row(home.newVideoRecycler, 1, R.id.lyVideo)).getIntExtra("video_id", 0));

        Intent category = open(row(home.categoryRecycler, 1, R.id.lyCategory));
        assertScreen("com.jalrafen.statusforwhatsapp.VideoCategoryActivity", category);
        // The category id is passed as a String extra, not an int.
        assertEquals("2", category.getStringExtra("videoCategory"));
        assertEquals("Sad", category.getStringExtra("categoryName"));

        Intent viral = open(row(home.popularRecycler, 0, R.id.imgThumb));
        assertScreen("com.jalrafen.shortvideo.ViralVideoActivity", viral);
        // The popular feed opens at the tapped row's index, here 0.
        assertEquals(0, viral.getIntExtra("current_position", -1));
    }

    @Test
    public void buttonsOpenTheirScreens() throws Exception {
        startHome(0);

        Intent newVideos = open(home.newVideoButton);
        assertScreen("com.jalrafen.statusforwhatsapp.VideoListActivity", newVideos);
        assertEquals("New Video", newVideos.getStringExtra("videoType"));
        Intent trending = open(home.trendingButton);
        assertScreen("com.jalrafen.statusforwhatsapp.VideoListActivity", trending);
        assertEquals("Trending", trending.getStringExtra("videoType"));
        assertScreen("com.jalrafen.statusforwhatsapp.CategoryList", open(home.categoryButton));
        assertScreen("com.jalrafen.statusforwhatsapp.VideoSaved", open(home.historyButton));
        assertScreen("com.jalrafen.statusforwhatsapp.SeachVideoActivity", open(home.searchButton));
        assertScreen("com.jalrafen.statusforwhatsapp.SettingsActivity", open(home.settingCard));
        assertScreen("com.jalrafen.shortvideo.ViralVideoActivity", open(home.comingSoonImage));
    }

    @Test
    public void aDueInterstitialShowsBeforeTheScreenAndTheNextTapGoesStraightThrough() throws Exception {
        startHome(0);
        VideoStatusApplication app = (VideoStatusApplication) home.getApplication();
        // Set only after the rows have loaded, so it affects the taps and not the startup.
        AdStandIn.fill(true);

        // open() waits for the start, so the first Intent may come later than the click.
        assertEquals("New Video", open(home.newVideoButton).getStringExtra("videoType"));
        assertFalse(app.shouldShowAd());
        assertFalse(home.adDialog.isShowing());

        // After the first tap shouldShowAd is false, so the second tap's Intent is read at once
        // with no waiting.
        home.trendingButton.performClick();
        assertEquals("Trending", shadowOf(home).getNextStartedActivity().getStringExtra("videoType"));
    }

    @Test
    public void specialTagWithSubTagsShowsItsBannerAndOpensTheSubTagScreen() throws Exception {
        startHome(1);
        waitUntil(() -> "Festival Special".contentEquals(home.specialTagText.getText()));
        assertEquals(View.VISIBLE, home.specialTagLayout.getVisibility());

        Intent subTags = open(home.specialThumb);
        assertScreen("com.jalrafen.statusforwhatsapp.SubTabCategoryActivity", subTags);
        assertEquals("Festival Special", subTags.getStringExtra("videoType"));
        // The special tag reaches the sub-tag screen as the String "1".
        assertEquals("1", subTags.getStringExtra("specialTag"));
    }

    @Test
    public void specialTagWithoutSubTagsOpensTheSpecialVideoList() throws Exception {
        startHome(2);
        waitUntil(() -> "New Year 2027".contentEquals(home.specialTagText.getText()));

        Intent list = open(home.specialThumb);
        assertScreen("com.jalrafen.statusforwhatsapp.SpecialVideoListActivity", list);
        // Tag 2 has no sub tags, so the thumb goes straight to the special list with "2".
        assertEquals("2", list.getStringExtra("specialTag"));
    }

    @Test
    public void backOnceToastsAndTwiceWithinTwoSecondsExits() throws Exception {
        startHome(0);

        home.onBackPressed();
        assertEquals("Please click BACK again to exit", ShadowToast.getTextOfLatestToast());
        // After a full 2000 ms the first press no longer counts, so the next press only toasts
        // again; the press right after it falls inside the window and finishes.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(2000));
        home.onBackPressed();
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void rowsAnsweredWithAnHttpErrorAreAskedForAgainAfterAPauseAndTheBannerIsLeftOut() throws Exception {
        // the rows load one after another: categories, trending, new videos; the banner is asked for once
        failRequests(500, "getCategory", "getSpecialTag");
        // Both failures are counted, and neither is retried at once.
        openHome(1);
        assertFailedWithoutARetryAtOnce(2);

        // failRequests also resets the count, so each later check counts only the failures since
        // this call.
        failRequests(500, "getTrending");
        idleForTheRetryPause();
        // After the pause the categories succeed (six rows) and trending fails, which holds the
        // chain at trending.
        assertFailedWithoutARetryAtOnce(1);
        assertEquals(6, home.categoryRecycler.getAdapter().getItemCount());

        failRequests(500, "getNewVideos");
        idleForTheRetryPause();
        assertFailedWithoutARetryAtOnce(1);
        assertEquals("Birthday Wishes For Mom", home.trendingVideos.get(0).name);
        // With new videos still failing, the data layout stays hidden, even though the earlier
        // rows have loaded.
        assertEquals(View.GONE, home.dataLayout.getVisibility());

        failRequests(0);
        idleForTheRetryPause();
        waitUntil(() -> home.dataLayout.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, home.loadingLayout.getVisibility());
        assertEquals(20, home.newVideoRecycler.getAdapter().getItemCount());
        // The banner failed once and was never asked for again, so its text is still empty.
        assertEquals("", home.specialTagText.getText().toString());
    }

    @Test
    public void homeOpensWhenItsRowCallsFail() throws Exception {
        // Status 0 drops the connection for all three row calls.
        failRequests(0, "getCategory", "getTrending", "getNewVideos");
        openHome(0);
        waitUntil(() -> home.dataLayout.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, home.loadingLayout.getVisibility());
        // Three failures means each row call was made once; home still shows its data layout.
        assertEquals(3, failedRequests());
    }
}
