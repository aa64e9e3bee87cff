/*
 * Drives the category feed, following feed, profile grid and user feed against a local StubServer
 * under Robolectric. Each test builds real activities and then waits on the main looper with
 * idleUntil until the server's counters, the Room database or started intents show the effect.
 * Network, Room and download callbacks land on the main looper, which is why waiting means idling
 * it. Statics are shared between tests: ApiConfig paths, ad lists, the watch view model, preload
 * and proxy singletons, FileProvider's root cache and the database instance. setUp and tearDown
 * reset all of them, so every test begins from the stub server's seeded data.
 */
package com.jalrafen.shortvideo;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.RadioGroup;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdStandIn;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.jalrafen.database.videoStatusDatabase;
import com.jalrafen.statusforwhatsapp.videostatus.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import app.data.Following;
import app.data.VideoStatusRepository;
import app.data.WatchViewModelProvider;
import app.preload.PreloadManager;
import app.preload.ProxyVideoCacheManager;
import app.shortvideo.config.ApiConfig;
import app.shortvideo.ui.BaseVideoActivity;
import app.shortvideo.ui.VideoFeedAdapter;
import app.shortvideo.ui.VideoListAdapter;
import com.jalrafen.statusforwhatsapp.ScreenTestSupport;
import stubserver.StubServer;
import video.model.VideoListResponse;
import video.model.VideoPageResponse;
import xyz.doikki.videoplayer.player.BaseVideoView;

/** Category feed, following feed, a user's profile grid and that user's feed, against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class ShortFeedsTest {

    /**
     * A fresh stub server for each test, whose per-video counters and request log the assertions
     * read.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // The server has to be running before ApiConfig is pointed at its URLs, because the
        // activities read those static paths when they load.
        server = ScreenTestSupport.startServer();
        ApiConfig.funnyVurlPath = StubServer.VIDEO_URL;
        ApiConfig.imgUrlPath = StubServer.IMG_URL;
        // Downloads land under the app's external files dir. The share test expects this exact
        // folder in the FileProvider URI, and the failed-download test checks for files here.
        ApiConfig.funnyVideosDir = new File(RuntimeEnvironment.getApplication().getExternalFilesDir("external"), "Funny Videos");
        // The ad lists are static on the activities, so ads left over from an earlier test would
        // otherwise shift item positions.
        CategoryVideoActivity.unifiedNativeAds.clear();
        FollowingVideoActivity.unifiedNativeAds.clear();
        // Clearing the cached view model makes WatchViewModelProvider build a new one for this
        // test's database.
        WatchViewModelProvider.viewModel = null;
        // Every data source reports a 2000 ms duration with no preparation delay, so the video
        // player can prepare any URL.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        ScreenTestSupport.clearDatabase();
    }

    @After
    public void tearDown() throws Exception {
        // Switches ad filling back off, so only tests that call AdStandIn.fill(true) get ads.
        AdStandIn.fill(false);
        // Dropping the preload and proxy singletons stops the next test from reusing a cache tied
        // to this test's files and server.
        PreloadManager.instance = null;
        ProxyVideoCacheManager.sharedProxy = null;
        // FileProvider keeps the roots it read, with this test's folders
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        // The database is emptied and closed only when a test opened it. Nulling the instance
        // makes the next getInstance open it again.
        if (videoStatusDatabase.instance != null) {
            ScreenTestSupport.clearDatabase();
            videoStatusDatabase.instance.close();
            videoStatusDatabase.instance = null;
        }
    }

    /** Idles the main looper (Retrofit, Room and download callbacks land there) until cond holds. */
    static void idleUntil(BooleanSupplier cond) {
        // Gives up after 500 rounds of idle plus a 20 ms sleep, at least ten seconds, and fails
        // the test with "timed out".
        for (int i = 0; i < 500; i++) {
            shadowOf(getMainLooper()).idle();
            // The condition is checked after each idle, so callbacks posted by the previous round
            // have already run.
            if (cond.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("timed out");
    }

    /**
     * mUrl is private in BaseVideoView, so reflection reads the URL the player was last given.
     */
    static String playingUrl(BaseVideoView player) throws Exception {
        Field url = BaseVideoView.class.getDeclaredField("mUrl");
        url.setAccessible(true);
        return (String) url.get(player);
    }

    /** The player plays name's video, from the server or from the preload cache. */
    static void assertPlays(Activity activity, BaseVideoView player, String name) throws Exception {
        String raw = StubServer.VIDEO_URL + name + ".mp4";
        // The preload proxy may hand the player a file URI for its cached copy instead of the
        // server URL, so both forms are accepted.
        String cached = Uri.fromFile(ProxyVideoCacheManager.getProxy(activity).getCacheFile(raw)).toString();
        String url = playingUrl(player);
        assertTrue(url, raw.equals(url) || cached.equals(url));
    }

    /**
     * In a paging RecyclerView only the current page is laid out, so child 0 is the page on
     * screen.
     */
    static View page(RecyclerView recyclerView, int id) {
        return recyclerView.getChildAt(0).findViewById(id);
    }

    CategoryVideoActivity openCategory(int catid) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CategoryVideoActivity.class).putExtra("catid", catid);
        CategoryVideoActivity activity = Robolectric.buildActivity(CategoryVideoActivity.class, intent).setup().get();
        // Waits for three things: the adapter exists, the list has items, and a page has been laid
        // out. Clicks on page views need all three.
        idleUntil(() -> activity.adapter != null && activity.adapter.getItemCount() > 0 && activity.recyclerView.getChildCount() > 0);
        return activity;
    }

    boolean followed(int userId) {
        AtomicReference<Boolean> found = new AtomicReference<>();
        // Room does not allow queries on the main thread, so the loader runs off it and reports
        // through found::set. The main looper is then idled until the answer arrives.
        new VideoStatusRepository.FollowingByUserLoader(WatchViewModelProvider.viewModel.repository.dao, found::set).execute(userId);
        idleUntil(() -> found.get() != null);
        return found.get();
    }

    static boolean funnyLiked(BaseVideoActivity<?> activity, int vid) {
        AtomicReference<Boolean> liked = new AtomicReference<>();
        // checkFunnyLike answers through a callback. The AtomicReference stays null until it
        // fires, and that is what idleUntil waits for.
        WatchViewModelProvider.getViewModel(activity).checkFunnyLike(vid, liked::set);
        idleUntil(() -> liked.get() != null);
        return liked.get();
    }

    /** The following feed, with the user's videos in it: the user is in the following table when it opens. */
    static FollowingVideoActivity openFollowing(int userId) throws Exception {
        // The Following row is inserted on a worker thread and get() blocks until it commits. The
        // following feed then sees the user as soon as it queries.
        Executors.newSingleThreadExecutor().submit(() -> videoStatusDatabase.getInstance(RuntimeEnvironment.getApplication())
                .videoDao().insert(new Following(userId))).get();
        FollowingVideoActivity feed = Robolectric.buildActivity(FollowingVideoActivity.class).setup().get();
        idleUntil(() -> feed.adapter != null && feed.adapter.getItemCount() > 0 && feed.recyclerView.getChildCount() > 0);
        return feed;
    }

    /** A user's feed as a tap on the first thumbnail of their profile opens it. */
    static UserVideoActivity openUserFeed(int userId) {
        // userId goes in as an int extra, unlike the tests below that pass an Integer.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserByVideoActivity.class).putExtra("userid", userId);
        UserByVideoActivity profile = Robolectric.buildActivity(UserByVideoActivity.class, intent).setup().get();
        idleUntil(() -> profile.recyclerView.findViewHolderForAdapterPosition(0) != null);
        // Tapping the first thumbnail starts UserVideoActivity. Its intent is taken from the
        // profile's started-activity queue and built into a real activity.
        profile.recyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.imgThumb).performClick();
        UserVideoActivity feed = Robolectric.buildActivity(UserVideoActivity.class, shadowOf(profile).getNextStartedActivity()).setup().get();
        idleUntil(() -> feed.adapter.getItemCount() > 0 && feed.recyclerView.getChildCount() > 0);
        return feed;
    }

    /** Taps the view and idles until the server errors it causes have been answered on the main looper. */
    private static void tapAgainstServerErrors(View view, int errors) throws InterruptedException {
        // Reads the count of failed requests before the tap, so the wait ends once this tap's own
        // errors are in. Errors from earlier taps do not count.
        int before = ScreenTestSupport.failedRequests();
        view.performClick();
        idleUntil(() -> ScreenTestSupport.failedRequests() >= before + errors);
        // Runs what the error answers posted without moving the looper clock, so delayed work is
        // not triggered early.
        ScreenTestSupport.idleWithoutTheClock();
    }

    @Test
    public void categoryFeedShowsTheCategoryPlaysTheFirstVideoAndCountsAView() throws Exception {
        // Category 3 in the stub data holds videos 28 to 33.
        CategoryVideoActivity activity = openCategory(3);

        Set<Integer> vids = new HashSet<>();
        // The adapter list is typed as Object because it can hold ads as well as videos. With ads
        // off, every item is a VideoListResponse.Video.
        for (Object item : activity.adapter.getCurrentList()) {
            vids.add(((VideoListResponse.Video) item).videoId);
        }
        assertEquals(Set.of(28, 29, 30, 31, 32, 33), vids);
        // newest first: vid 30
        assertPlays(activity, activity.player, "v30_dance_gone_wrong");
        // The stub server's stored view count for video 30, plus the one view this screen sends.
        idleUntil(() -> server.video(30).views == 49433 + 1);
    }

    @Test
    public void aFilledNativeAdIsAPageAfterFiveVideos() {
        AdStandIn.fill(true);
        CategoryVideoActivity activity = openCategory(3);

        List<Object> items = activity.adapter.getCurrentList();
        // Six category videos plus one ad make seven items. Five videos come first, the ad sits at
        // index 5, and the sixth video moves to index 6.
        assertEquals(7, items.size());
        assertTrue(items.get(5) instanceof UnifiedNativeAd);
    }

    @Test
    public void likeIsCountedAndStored() {
        CategoryVideoActivity activity = openCategory(3);

        // The like icon on the visible page, which shows video 30.
        page(activity.recyclerView, R.id.imglike).performClick();

        // The like has to reach both places: the server count goes up by one from its seeded
        // value, and funnyLiked finds video 30 in the local table.
        idleUntil(() -> server.video(30).likes == 1221 + 1);
        idleUntil(() -> funnyLiked(activity, 30));
    }

    @Test
    public void reportSendsTheChosenReason() {
        CategoryVideoActivity activity = openCategory(3);

        page(activity.recyclerView, R.id.imgReport).performClick();
        // Picks Spam in the report dialog's radio group before pressing the report button.
        ShadowDialog.getLatestDialog().<RadioGroup>findViewById(R.id.radioList).check(R.id.radioSpam);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnReport).performClick();

        idleUntil(() -> "Video Reported".equals(ShadowToast.getTextOfLatestToast()));
        // The server logs the report as vid 30, type Spam, and an empty description, because no
        // text was entered.
        assertEquals("v3 report vid=30 type=Spam des=", server.reports().get(0).toString());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void shareDownloadsTheVideoThenSharesThatFile() {
        CategoryVideoActivity activity = openCategory(3);

        page(activity.recyclerView, R.id.imgShare).performClick();

        // The download runs before the chooser is started, so the test waits for the chooser
        // intent to appear.
        idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent sent = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        // The URI maps the external files folder through the FileProvider root, with the space in
        // "Funny Videos" escaped as %20.
        assertEquals(Uri.parse("content://com.jalrafen.statusforwhatsapp.videostatus.fileprovider/external/external/Funny%20Videos/v30_dance_gone_wrong.mp4"),
                sent.getParcelableExtra(Intent.EXTRA_STREAM));
        // The file must be on disk and non-empty, which shows the share sends a downloaded copy
        // rather than a link.
        assertTrue(new File(ApiConfig.funnyVideosDir, "v30_dance_gone_wrong.mp4").length() > 0);
        // The share flow raises two server counters, downloads and share, by one each from their
        // seeded values.
        idleUntil(() -> server.video(30).downloads == 517 + 1 && server.video(30).share == 177 + 1);
        assertFalse(activity.downloadDialog.isShowing());
    }

    @Test
    public void theUploadersNameOpensTheProfileAfterTheInterstitial() {
        CategoryVideoActivity activity = openCategory(3);

        page(activity.recyclerView, R.id.tv_username).performClick();
        // Moves the main looper clock forward one second so the interstitial's delayed work runs.
        // Only then is the profile started.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);

        Intent profile = shadowOf(activity).getNextStartedActivity();
        assertEquals(UserByVideoActivity.class.getName(), profile.getComponent().getClassName());
        // 101 is the uploader of video 30 in the stub data.
        assertEquals(101, profile.getIntExtra("userid", 0));
        assertFalse(activity.adDialog.isShowing());
    }

    @Test
    public void followingFromTheProfileAddsTheUsersVideosToTheFollowingFeed() throws Exception {
        // Integer.valueOf picks the Serializable overload of putExtra instead of the int one.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserByVideoActivity.class)
                .putExtra("userid", Integer.valueOf(103)).putExtra("username", "kabir");
        UserByVideoActivity profile = Robolectric.buildActivity(UserByVideoActivity.class, intent).setup().get();
        // kabir's videos: 2, 7, 12, 17, 22, 27, 32, 37, 42
        idleUntil(() -> profile.adapter.getItemCount() == 9 && profile.recyclerView.getChildCount() > 0);
        // The button only reads Follow once the profile's own check of the following table has
        // answered.
        idleUntil(() -> "Follow".contentEquals(profile.btnFollow.getText()));

        profile.btnFollow.performClick();
        // The label switches to Unfollow at once on click, before the database write finishes.
        // That write is awaited on the next line.
        assertEquals("Unfollow", profile.btnFollow.getText().toString());
        idleUntil(() -> followed(103));

        FollowingVideoActivity feed = Robolectric.buildActivity(FollowingVideoActivity.class).setup().get();
        // The following feed must list exactly kabir's nine videos, because user 103 is the only
        // followed user.
        idleUntil(() -> feed.adapter != null && feed.adapter.getItemCount() == 9 && feed.recyclerView.getChildCount() > 0);
        for (Object item : feed.adapter.getCurrentList()) {
            assertEquals(Integer.valueOf(103), ((VideoListResponse.Video) item).userId);
        }
        // The feed opens on its first item, so the player must have that item's url.
        assertPlays(feed, feed.player, ((VideoListResponse.Video) feed.adapter.getCurrentList().get(0)).url);

        // A second click unfollows, and the wait below confirms the row is gone from the database.
        profile.btnFollow.performClick();
        idleUntil(() -> !followed(103));
    }

    @Test
    public void aThumbnailOpensTheUsersFeedAtItsPositionWhichPlaysAndReturnsThePosition() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserByVideoActivity.class)
                .putExtra("userid", Integer.valueOf(103)).putExtra("username", "kabir");
        UserByVideoActivity profile = Robolectric.buildActivity(UserByVideoActivity.class, intent).setup().get();
        // Waits until position 2 has a view holder, which shows the grid has bound that cell.
        idleUntil(() -> profile.recyclerView.findViewHolderForAdapterPosition(2) != null);

        profile.recyclerView.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.imgThumb).performClick();

        Intent opened = shadowOf(profile).getNextStartedActivity();
        assertEquals(UserVideoActivity.class.getName(), opened.getComponent().getClassName());
        // The tapped position travels to the feed as current_position.
        assertEquals(2, opened.getIntExtra("current_position", -1));
        UserVideoActivity feed = Robolectric.buildActivity(UserVideoActivity.class, opened).setup().get();
        // The feed scrolls to position 2 and records it in currentPosition before it plays.
        idleUntil(() -> feed.currentPosition == 2);
        VideoPageResponse.VideoItem third = feed.adapter.getCurrentList().get(2);
        assertPlays(feed, feed.player, third.url);
        // The view count for the third video reaches the server as a logged /api/v3/view request
        // with that vid.
        idleUntil(() -> server.requests().contains("/api/v3/view {vid=" + third.videoId + "}"));

        // Back returns RESULT_OK with the position, so the profile grid can return to the same
        // video.
        feed.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(feed).getResultCode());
        assertEquals(2, shadowOf(feed).getResultIntent().getIntExtra("position", -1));
    }

    @Test
    public void closingAFeedOrAProfileShutsItsPagingPool() {
        Intent category = new Intent(RuntimeEnvironment.getApplication(), CategoryVideoActivity.class).putExtra("catid", 3);
        ActivityController<CategoryVideoActivity> categoryFeed = Robolectric.buildActivity(CategoryVideoActivity.class, category).setup();
        ActivityController<FollowingVideoActivity> followingFeed = Robolectric.buildActivity(FollowingVideoActivity.class).setup();
        Intent user = new Intent(RuntimeEnvironment.getApplication(), UserByVideoActivity.class).putExtra("userid", 103);
        ActivityController<UserByVideoActivity> profile = Robolectric.buildActivity(UserByVideoActivity.class, user).setup();
        // The profile's view model is static on UserByVideoActivity, so only the two feeds' view
        // models are waited for.
        idleUntil(() -> categoryFeed.get().viewModel != null && followingFeed.get().viewModel != null);
        // The pools are cast to ExecutorService so their shutdown state can be read after destroy.
        ExecutorService categoryPool = (ExecutorService) categoryFeed.get().viewModel.executor;
        ExecutorService followingPool = (ExecutorService) followingFeed.get().viewModel.executor;
        ExecutorService profilePool = (ExecutorService) UserByVideoActivity.viewModel.executor;

        // Each activity goes through pause, stop and destroy, so its destroy step is what must
        // shut the pool down.
        categoryFeed.pause().stop().destroy();
        followingFeed.pause().stop().destroy();
        profile.pause().stop().destroy();

        assertTrue("category feed", categoryPool.isShutdown());
        assertTrue("following feed", followingPool.isShutdown());
        assertTrue("profile", profilePool.isShutdown());
    }

    @Test
    public void serverErrorsOnLikeReportAndShareChangeNothingOnEachFeed() throws Exception {
        String[] actions = {"/api/v3/view", "/api/v3/like", "/api/v3/unlike", "/api/v3/report", "/api/v3/share",
                "/api/v3/whatsapp", "/api/v3/downloads"};
        // Every counting and action endpoint answers with HTTP 500. This is set again before each
        // feed is opened.
        ScreenTestSupport.failRequests(500, actions);
        // On the category feed the share icon is the one that downloads and shares video 30.
        checkActionsAgainstServerErrors(openCategory(3), 30, R.id.imgShare);
        ScreenTestSupport.failRequests(500, actions);
        // kabir's newest video; on this feed only WhatsApp reads the answer to its count
        checkActionsAgainstServerErrors(openFollowing(103), 2, R.id.imgwhatsapp);
        ScreenTestSupport.failRequests(500, actions);
        // meera's newest video
        checkActionsAgainstServerErrors(openUserFeed(102), 1, R.id.imgShare);
    }

    /** Like, unlike, a report and a share of the shown video vid, each answered by the server with an error. */
    private static void checkActionsAgainstServerErrors(BaseVideoActivity<?> feed, int vid, int shareIcon) throws Exception {
        // The feed's RecyclerView, looked up by id because the three activity types share the
        // BaseVideoActivity base.
        RecyclerView list = feed.findViewById(R.id.rv);
        idleUntil(() -> ScreenTestSupport.failedRequests() >= 1);   // the view count
        // Not liked, and the row's own like check has answered before this one
        assertFalse(funnyLiked(feed, vid));

        tapAgainstServerErrors(page(list, R.id.imglike), 1);
        // The icon flips to selected locally even though the server failed.
        assertTrue(page(list, R.id.imglike).isSelected());
        // The failed like writes nothing to the local like table.
        assertFalse(funnyLiked(feed, vid));
        tapAgainstServerErrors(page(list, R.id.imglike), 1);
        assertFalse(page(list, R.id.imglike).isSelected());
        assertFalse(funnyLiked(feed, vid));

        page(list, R.id.imgReport).performClick();
        tapAgainstServerErrors(ShadowDialog.getLatestDialog().findViewById(R.id.btnReport), 1);
        // The success toast must not appear when the report request fails.
        assertFalse(ShadowToast.showedToast("Video Reported"));

        tapAgainstServerErrors(page(list, shareIcon), 2);   // the download's count and the share's count
        Dialog download = ShadowDialog.getLatestDialog();
        // The share intent is still started after both counting requests fail.
        assertNotNull(shadowOf(feed).getNextStartedActivity());
        // Whatever the errors, the download dialog must be closed once the share starts.
        assertFalse(download.isShowing());
    }

    @Test
    public void aFailedDownloadClosesItsDialogAndSaysSoOnEachFeed() throws Exception {
        BaseVideoActivity<?>[] feeds = {openCategory(3), openFollowing(103), openUserFeed(102)};
        // Points video downloads at a path the test expects to fail. The feeds are already open,
        // so only downloads use the changed path.
        ApiConfig.funnyVurlPath = StubServer.VIDEO_URL.replace("/media/", "/missing/");
        for (BaseVideoActivity<?> feed : feeds) {
            // The toast history is reset, so each feed's check sees only its own toast.
            ShadowToast.reset();

            page(feed.findViewById(R.id.rv), R.id.imgShare).performClick();
            Dialog download = ShadowDialog.getLatestDialog();
            assertTrue(download.isShowing());

            idleUntil(() -> !download.isShowing());
            assertEquals("Download Failed", ShadowToast.getTextOfLatestToast());
            // No share intent is started after a failed download.
            assertNull(shadowOf(feed).getNextStartedActivity());
        }
    }

    @Test
    public void countsOfTenThousandAndMoreShowWholeThousands() {
        // 12345 shows as 12K. 10500 shows as 10K, not 11K, so the thousands are cut off rather
        // than rounded. VideoFeedAdapter and VideoListAdapter must agree on this.
        assertEquals("12K", VideoFeedAdapter.formatCount(12345));
        assertEquals("10K", VideoListAdapter.formatCount(10500));
    }
}
