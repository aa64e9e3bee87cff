/*
 * Exercises ViralVideoActivity, the paging feed opened from the home's popular list, against the
 * stub server under Robolectric. Each test first loads a real MainViewModel list and sets it as
 * MainActivity.viewModel. The activity is then built at a chosen position and the test waits with
 * ScreenTestSupport.waitUntil until the player has a URL. After that, the test taps the page's
 * icons, found through the view holder tagged on the visible page. Results are checked through the
 * stub server's counters, Room rows read off the main thread, started intents, toasts and
 * MediaStore. Static state shared across tests is reset around each test: ad lists, preload and
 * proxy singletons, the watch view model, the database and FileProvider's root cache.
 */
package com.jalrafen.shortvideo;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RadioGroup;

import androidx.core.content.FileProvider;
import androidx.paging.PagedList;

import com.google.android.gms.ads.AdStandIn;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.jalrafen.database.videoStatusDatabase;
import com.jalrafen.statusforwhatsapp.MainActivity;
import com.jalrafen.statusforwhatsapp.VideoStatusApplication;
import com.jalrafen.statusforwhatsapp.videostatus.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.net.URLDecoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicReference;

import app.data.VideoDao;
import app.data.WatchViewModelProvider;
import app.preload.PreloadManager;
import app.preload.ProxyVideoCacheManager;
import app.shortvideo.config.ApiConfig;
import app.shortvideo.ui.VideoListAdapter;
import com.jalrafen.statusforwhatsapp.ScreenTestSupport;
import stubserver.StubServer;
import video.model.VideoListResponse;
import video.paging.MainViewModel;
import xyz.doikki.videoplayer.player.BaseVideoView;

/** The viral feed over the home's popular list, against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class ViralVideoActivityTest {

    /**
     * The Robolectric application, used for intents, paths and the content resolver.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private StubServer server;
    /**
     * Set by open() or by the test itself. Every helper below reads it, so none of them work
     * before an activity is built.
     */
    private ViralVideoActivity activity;

    @Before
    public void setUp() throws Exception {
        server = ScreenTestSupport.startServer();
        ApiConfig.funnyVurlPath = StubServer.VIDEO_URL;
        // mkdirs makes the download folder exist before any download or delete touches it.
        ApiConfig.funnyVideosDir = new File(app.getExternalFilesDir("external"), "Funny Videos");
        ApiConfig.funnyVideosDir.mkdirs();
        // Ads in MainActivity's static list would become pages of the feed, so the list starts
        // empty and only adPageShowsNoBanner fills it.
        MainActivity.unifiedNativeAds.clear();
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        ScreenTestSupport.clearDatabase();
    }

    @After
    public void tearDown() throws Exception {
        AdStandIn.fill(false);
        MainActivity.unifiedNativeAds.clear();
        PreloadManager.instance = null;
        ProxyVideoCacheManager.sharedProxy = null;
        WatchViewModelProvider.viewModel = null;
        if (videoStatusDatabase.instance != null) {
            ScreenTestSupport.clearDatabase();
            videoStatusDatabase.instance.close();
            videoStatusDatabase.instance = null;
        }
        // FileProvider keeps the roots it read, with this test's folders: later tests read their own
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    /** The home's popular list, loaded as the home screen shows it. */
    private void loadHomeList() throws Exception {
        MainViewModel model = new MainViewModel();
        List<PagedList<Object>> lists = new ArrayList<>();
        // observeForever needs no lifecycle owner. Each emitted PagedList is collected, and the
        // latest one is the list that counts.
        model.pagedList.observeForever(lists::add);
        // More than six items are needed because the tests use positions up to 5 and swipe from 2
        // to 3.
        ScreenTestSupport.waitUntil(() -> !lists.isEmpty() && lists.get(lists.size() - 1).size() > 6);
        // The loaded model is set on MainActivity before the feed is built. Building the feed
        // first would open it without this list.
        MainActivity.viewModel = model;
    }

    /** Opens the feed as a tap on the home's popular row does. */
    private void open(int position) throws Exception {
        loadHomeList();
        Intent intent = new Intent(app, ViralVideoActivity.class).putExtra("current_position", position);
        activity = Robolectric.buildActivity(ViralVideoActivity.class, intent).setup().get();
        // Ready means the feed has recorded the requested position and handed the player a URL.
        ScreenTestSupport.waitUntil(() -> activity.lastPosition == position && playerUrl() != null);
    }

    private String playerUrl() {
        try {
            Field url = BaseVideoView.class.getDeclaredField("mUrl");
            url.setAccessible(true);
            String value = (String) url.get(activity.player);
            // The player's URL is URL-decoded before comparison. A null URL stays null, which
            // open() waits past.
            return value == null ? null : URLDecoder.decode(value, "UTF-8");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** The player has the page's video: its URL, or the preload cache's file for it. */
    private boolean plays(int position) {
        // The video's url field holds a name, which becomes a full URL through the server's video
        // path plus .mp4.
        String url = StubServer.VIDEO_URL + video(position).url + ".mp4";
        File cached = PreloadManager.getInstance(app).proxy.getCacheFile(url);
        // Either source counts as playing the page: the direct URL or the file URI of the preload
        // cache's copy.
        return url.equals(playerUrl()) || Uri.fromFile(cached).toString().equals(playerUrl());
    }

    private VideoListResponse.Video video(int position) {
        return (VideoListResponse.Video) activity.adapter.getCurrentList().get(position);
    }

    private VideoListAdapter.VideoViewHolder page() {
        // Each page's root view carries its VideoListAdapter.VideoViewHolder as its tag. Child 0
        // is the page on screen.
        return (VideoListAdapter.VideoViewHolder) activity.recyclerView.getChildAt(0).getTag();
    }

    /** A finger drags the page up and lets go. */
    static void swipeUp(View view) {
        long t = SystemClock.uptimeMillis();
        // The finger goes down at y 400. Four moves of 70 px each, 10 ms apart, take it to 330,
        // 260, 190 and 120. It lifts at y 100 at 50 ms. That is a 300 px upward fling, enough for
        // the pager to advance one page.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 400, 0));
        for (int k = 1; k <= 4; k++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + k * 10, MotionEvent.ACTION_MOVE, 100, 400 - k * 70, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 100, 100, 0));
    }

    private VideoDao dao() {
        // The DAO is reached through the shared watch view model, the same one the activity writes
        // through.
        return WatchViewModelProvider.getViewModel(activity).repository.dao;
    }

    /** Rows a query finds, read off the main thread as Room requires. */
    private static int rows(Callable<List<?>> query) {
        try {
            // Each query runs on a new single-thread executor, and get() blocks until Room returns
            // the list. Only the list's size is returned.
            return Executors.newSingleThreadExecutor().submit(query).get().size();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private Intent nextStarted() throws InterruptedException {
        // The one-element array lets the lambda store the intent it polls for. A plain local would
        // have to be effectively final.
        Intent[] next = new Intent[1];
        ScreenTestSupport.waitUntil(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Taps the view and runs the main looper until the server errors it causes have been answered. */
    private static void tapAgainstServerErrors(View view, int errors) throws InterruptedException {
        int before = ScreenTestSupport.failedRequests();
        view.performClick();
        // Waits until this tap's errors have been counted, then idles the main looper without
        // moving the clock so the error callbacks run.
        ScreenTestSupport.waitUntil(() -> ScreenTestSupport.failedRequests() >= before + errors);
        ScreenTestSupport.idleWithoutTheClock();
    }

    @Test
    public void opensAtTappedVideoAndSwipingPlaysTheNext() throws Exception {
        open(2);
        // The feed starts at the tapped position 2 and plays that page's video.
        assertTrue(plays(2));

        swipeUp(activity.recyclerView);
        // The swipe must move the feed to the next page and start its video.
        ScreenTestSupport.waitUntil(() -> activity.lastPosition == 3);
        assertTrue(plays(3));
    }

    @Test
    public void countsTheViewOnTheServerAndStoresTheWatchOnce() throws Exception {
        open(2);
        int vid = video(2).videoId;
        String view = "/api/v3/view {vid=" + vid + "}";
        ScreenTestSupport.waitUntil(() -> server.requests().contains(view));
        // The watch is stored once in the local table, keyed by the video id.
        ScreenTestSupport.waitUntil(() -> rows(() -> dao().getWatchById(vid)) == 1);

        int views = server.video(vid).views;
        // Playing the same position again sends one more view to the server.
        ViralVideoActivity.playAt(activity, 2);
        ScreenTestSupport.waitUntil(() -> server.video(vid).views == views + 1);
        // Half a second of looper time lets any delayed database write run before the row count is
        // checked again.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
        // Still one row: playing the video again counts a second view on the server but stores no
        // second watch.
        assertEquals(1, rows(() -> dao().getWatchById(vid)));
    }

    @Test
    public void adPageShowsNoBanner() throws Exception {
        // Only the ad methods shown are overridden, and getIcon returns null, so the ad has no
        // image.
        MainActivity.unifiedNativeAds.add(new UnifiedNativeAd() {
            public String getHeadline() { return "Test ad"; }
            public String getBody() { return "Body"; }
            public String getCallToAction() { return "Open"; }
            public NativeAd.Image getIcon() { return null; }
        });
        loadHomeList();
        Intent intent = new Intent(app, ViralVideoActivity.class).putExtra("current_position", 5);
        activity = Robolectric.buildActivity(ViralVideoActivity.class, intent).setup().get();
        // The feed is opened at position 5 and the test waits for that position before reading the
        // banner container.
        ScreenTestSupport.waitUntil(() -> activity.lastPosition == 5);
        // adContainer is static on ViralVideoActivity and must stay INVISIBLE on this page.
        assertEquals(View.INVISIBLE, ViralVideoActivity.adContainer.getVisibility());
    }

    @Test
    public void likeReachesServerAndDatabaseAndShowsOnRebind() throws Exception {
        open(2);
        int vid = video(2).videoId;
        int likes = server.video(vid).likes;
        page().likeIcon.performClick();
        ScreenTestSupport.waitUntil(() -> server.video(vid).likes == likes + 1);
        // The like must land in both places: the server count, and a row in the local like table
        // for this vid.
        ScreenTestSupport.waitUntil(() -> rows(() -> dao().checkFunnyLike(vid)) == 1);
        // The icon is cleared by hand and the item rebound. Only the binding's own like lookup can
        // select it again.
        page().likeIcon.setSelected(false);
        activity.adapter.notifyItemChanged(2);
        ScreenTestSupport.waitUntil(() -> page().likeIcon.isSelected());
    }

    @Test
    public void reportWithReasonReachesServerAndToasts() throws Exception {
        open(2);
        int vid = video(2).videoId;
        page().reportIcon.performClick();
        ((RadioGroup) activity.choiceDialog.findViewById(R.id.radioList)).check(R.id.radioSpam);
        activity.choiceDialog.findViewById(R.id.btnReport).performClick();
        ScreenTestSupport.waitUntil(() -> server.reports().size() == 1);
        assertEquals(vid, server.reports().get(0).vid);
        assertEquals("Spam", server.reports().get(0).type);
        ScreenTestSupport.waitUntil(() -> "Video Reported".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void downloadThenShareOrWhatsappSendsTheDownloadedFile() throws Exception {
        open(2);
        VideoListResponse.Video video = video(2);
        File file = new File(ApiConfig.funnyVideosDir, video.url + ".mp4");
        int shares = server.video(video.videoId).share;

        page().shareIcon.performClick();
        Intent chooser = nextStarted();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The streamed URI's path ends with the downloaded file's name, so the share carries the
        // local copy.
        assertTrue(((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getPath().endsWith(video.url + ".mp4"));
        assertTrue(file.length() > 0);
        // The share count goes up by one on the server after the chooser has been started.
        ScreenTestSupport.waitUntil(() -> server.video(video.videoId).share == shares + 1);
        // The background thread registers the file with MediaStore by its name.
        ScreenTestSupport.waitUntil(() -> {
            try (Cursor c = app.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null,
                    MediaStore.Video.Media.DISPLAY_NAME + " = ?", new String[]{file.getName()}, null)) {
                // Exactly one MediaStore row with the file's display name.
                return c.getCount() == 1;
            }
        });

        // The file is deleted before the WhatsApp tap. The check that it exists again below proves
        // that tap downloads it anew.
        file.delete();
        page().whatsappIcon.performClick();
        Intent whatsapp = nextStarted();
        // The intent is sent straight to that package instead of through a chooser.
        assertEquals("com.whatsapp", whatsapp.getPackage());
        assertTrue(((Uri) whatsapp.getParcelableExtra(Intent.EXTRA_STREAM)).getPath().endsWith(video.url + ".mp4"));
        assertTrue(file.exists());
    }

    @Test
    public void categoryAndUsernameOpenTheirFeeds() throws Exception {
        open(2);
        VideoListResponse.Video video = video(2);
        page().categoryButton.performClick();
        Intent category = nextStarted();
        assertEquals(CategoryVideoActivity.class.getName(), category.getComponent().getClassName());
        // The category id is an Integer in the model. It is unboxed to compare with the int extra
        // catid.
        assertEquals((int) video.categoryId, category.getIntExtra("catid", 0));

        page().usernameButton.performClick();
        Intent profile = nextStarted();
        assertEquals(UserByVideoActivity.class.getName(), profile.getComponent().getClassName());
        // userid is read as a Serializable extra, so it must carry the same Integer as the video's
        // userId.
        assertEquals(video.userId, profile.getSerializableExtra("userid"));
        assertEquals(video.username, profile.getStringExtra("username"));
    }

    @Test
    public void backShowsTheDueInterstitialThenLeaves() throws Exception {
        open(2);
        // Ad filling is turned on after the feed opened, so only the back press meets a loaded
        // interstitial.
        AdStandIn.fill(true);
        activity.onBackPressed();
        ScreenTestSupport.waitUntil(() -> activity.isFinishing());
        // Once the interstitial has been shown on the way out, the application no longer reports
        // an ad as due.
        assertFalse(((VideoStatusApplication) activity.getApplication()).shouldShowAd());
    }

    @Test
    public void preloadFillsTheCacheAndGetPathGivesTheCachedFile() throws Exception {
        String url = StubServer.VIDEO_URL + "v01_rain_love_song.mp4";
        PreloadManager preloadManager = PreloadManager.getInstance(app);
        // Preloads the stub video directly, without any activity, at position 0.
        preloadManager.preload(url, 0);
        ScreenTestSupport.waitUntil(() -> preloadManager.isCached(url));
        // getPath gives the file URI of the cached copy once the URL is cached.
        assertEquals(Uri.fromFile(preloadManager.proxy.getCacheFile(url)).toString(), preloadManager.getPath(url));
    }

    @Test
    public void serverErrorsOnLikeReportAndShareChangeNothing() throws Exception {
        // Unlike the shared feeds test, the whatsapp endpoint is not failed here, because only the
        // share icon is tapped.
        ScreenTestSupport.failRequests(500, "/api/v3/view", "/api/v3/like", "/api/v3/unlike", "/api/v3/report",
                "/api/v3/share", "/api/v3/downloads");
        open(2);
        int vid = video(2).videoId;
        // Opening the page sends a view count, and that is the first failed request.
        ScreenTestSupport.waitUntil(() -> ScreenTestSupport.failedRequests() >= 1);   // the view count
        // Not liked, and the page's own like check has answered before this one
        AtomicReference<Boolean> liked = new AtomicReference<>();
        WatchViewModelProvider.getViewModel(activity).checkFunnyLike(vid, liked::set);
        ScreenTestSupport.waitUntil(() -> liked.get() != null);
        assertFalse(liked.get());

        // Each like tap fails once on the server. The icon still toggles: selected after the first
        // tap, cleared after the second.
        tapAgainstServerErrors(page().likeIcon, 1);
        assertTrue(page().likeIcon.isSelected());
        tapAgainstServerErrors(page().likeIcon, 1);
        assertFalse(page().likeIcon.isSelected());
        page().reportIcon.performClick();
        tapAgainstServerErrors(activity.choiceDialog.findViewById(R.id.btnReport), 1);
        // A share makes two requests, the download count and the share count, and both fail.
        tapAgainstServerErrors(page().shareIcon, 2);   // the download's count and the share's count
        Intent chooser = nextStarted();

        // No like row is stored even though the icon was selected in between.
        assertEquals(0, rows(() -> dao().checkFunnyLike(vid)));
        assertFalse(ShadowToast.showedToast("Video Reported"));
        // The share chooser still carries an ACTION_SEND intent despite the errors.
        assertEquals(Intent.ACTION_SEND, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        assertFalse(activity.downloadDialog.isShowing());
    }

    @Test
    public void aFailedDownloadClosesTheDialogAndSaysSo() throws Exception {
        open(2);
        // Changes the download path after open(), so the page still loads and plays but the
        // download fails.
        ApiConfig.funnyVurlPath = StubServer.VIDEO_URL.replace("/media/", "/missing/");

        page().shareIcon.performClick();
        // The dialog is captured right after the tap, because it has to be showing before the
        // failure closes it.
        Dialog download = activity.downloadDialog;
        assertTrue(download.isShowing());

        ScreenTestSupport.waitUntil(() -> !download.isShowing());
        assertEquals("Download Failed", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // A failed download leaves no partial file in the download folder.
        assertFalse(new File(ApiConfig.funnyVideosDir, video(2).url + ".mp4").exists());
    }
}
