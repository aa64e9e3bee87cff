/*
 * Drives the player screen against StubServer. It covers opening, liking and unliking,
 * downloading, a failed download, sharing a downloaded file, reporting and opening a related
 * video. setUp points ApiConfig's video URL and download folder at the server and the app's files
 * dir, and records every source the player is given. open() builds the same intent extras the list
 * screens send for video 2. Results are checked by waitUntil on server counts, on rows of the Room
 * database read through raw SQL, and on views, toasts and started intents. tearDown resets static
 * state so that the next test starts clean.
 */
package com.jalrafen.statusforwhatsapp;

import static com.jalrafen.statusforwhatsapp.ScreenTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.jalrafen.database.videoStatusDatabase;
import com.jalrafen.statusforwhatsapp.videostatus.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Map;

import app.data.VideoLike;
import app.data.VideoViewModel;
import app.network.RetrofitFactory;
import app.shortvideo.config.ApiConfig;
import stubserver.StubServer;

/** The player screen against the stub server: open, like, download, share, report, related video. */
@RunWith(RobolectricTestRunner.class)
public class HalfVideoPlayActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private StubServer server;
    /**
     * The last data source handed to a MediaPlayer, set by the media info provider in setUp.
     */
    private DataSource played;

    @Before
    public void setUp() throws Exception {
        server = ScreenTestSupport.startServer();
        // Playback and download URLs are built from vurlPath, so both go to the server's media
        // path.
        ApiConfig.vurlPath = StubServer.VIDEO_URL;
        // Downloads are written under this app-specific external folder, which the share test also
        // fills by hand.
        ApiConfig.funnyVideosDir = new File(app.getExternalFilesDir("external"), "Funny Videos");
        // Robolectric's MediaPlayer plays any source as a 2 s clip; the source is kept to be checked.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played = source;
            return new ShadowMediaPlayer.MediaInfo(2000, 0);
        });
    }

    @After
    public void tearDown() throws Exception {
        // Clearing the static Retrofit instance keeps the next test from reusing one built for
        // this test's server.
        RetrofitFactory.retrofit = null;
        // vurlPath is restored because the failed-download test points it at a missing path.
        ApiConfig.vurlPath = StubServer.VIDEO_URL;
        // FileProvider keeps the roots it read, with this test's folders: later tests read their own
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        // Closes the shared database so the next test opens its own.
        ScreenTestSupport.closeDatabase();
    }

    /** Opens the player as the list screens do, for video 2 "Forever Yours" (Love / English). */
    private HalfVideoPlayActivity open() {
        StubServer.Video video = server.video(2);
        // Extras carry the server's seed values, so the counts on screen come from these and not
        // from a fetch.
        Intent intent = new Intent(app, HalfVideoPlayActivity.class)
                .putExtra("video_id", video.vid).putExtra("video_name", video.name).putExtra("video_url", video.url)
                .putExtra("video_catid", video.catid).putExtra("video_category", "Love")
                .putExtra("video_subid", video.subid).putExtra("video_subcategory", "English")
                .putExtra("video_views", video.views).putExtra("video_likes", video.likes)
                .putExtra("video_downloads", video.downloads);
        return Robolectric.buildActivity(HalfVideoPlayActivity.class, intent).setup().get();
    }

    /** Rows of table that hold video 2 as the seed has it. */
    private static int rowsOfVideoTwo(String table) {
        // Matches on every stored column, so a row with a wrong name, url or category does not
        // count.
        return count("SELECT * FROM " + table + " WHERE vid = ? AND name = ? AND url = ? AND category = ?"
                + " AND catid = ? AND subcategory = ? AND subid = ?",
                2, "Forever Yours", "v02_forever_yours", "Love", 1, "English", 12);
    }

    private static int count(String sql, Object... args) {
        // The query goes through Room's open helper, and try-with-resources closes the cursor.
        try (Cursor cursor = videoStatusDatabase.instance.getOpenHelper().getReadableDatabase().query(sql, args)) {
            return cursor.getCount();
        }
    }

    private static String text(HalfVideoPlayActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void opensWithExtrasShowsCountsAndStoresWatched() throws Exception {
        HalfVideoPlayActivity activity = open();

        assertEquals("Forever Yours", text(activity, R.id.txtVideoName));
        assertEquals("Love", text(activity, R.id.txtCategory));
        // Views, likes and downloads are shown as plain numbers taken from the extras.
        assertEquals("32681", text(activity, R.id.txtViews));
        assertEquals("3258", text(activity, R.id.txtLikes));
        assertEquals("737", text(activity, R.id.txtDownloads));
        waitUntil(() -> activity.player.isPlaying());
        // The source is vurlPath, then the url "v02_forever_yours", then ".mp4".
        assertEquals(DataSource.toDataSource(StubServer.VIDEO_URL + "v02_forever_yours.mp4"), played);
        // Opening the player stores one watched row for video 2.
        waitUntil(() -> rowsOfVideoTwo("video_watched") == 1);
    }

    @Test
    public void likeReachesServerAndDatabase() throws Exception {
        HalfVideoPlayActivity activity = open();
        int likes = server.video(2).likes;

        activity.likeButton.performClick();

        // Both the server count (likes + 1) and one video_like row must appear, since the tap
        // updates both.
        waitUntil(() -> server.video(2).likes == likes + 1 && count("SELECT * FROM video_like WHERE vid = ?", 2) == 1);
        assertEquals(String.valueOf(likes + 1), text(activity, R.id.txtLikes));
    }

    @Test
    public void likedVideoShowsUnlikeAndTapUnlikes() throws Exception {
        // A like stored before opening makes the button start as unlike.
        new VideoViewModel(app).insertLike(new VideoLike(2));
        waitUntil(() -> count("SELECT * FROM video_like WHERE vid = ?", 2) == 1);
        HalfVideoPlayActivity activity = open();
        int likes = server.video(2).likes;

        // The drawable is set after the like check returns, so the test waits for it.
        waitUntil(() -> shadowOf(activity.likeButton.getDrawable()).getCreatedFromResId() == R.drawable.unlike);
        activity.likeButton.performClick();

        // Tapping again lowers the server count by one and deletes the row.
        waitUntil(() -> server.video(2).likes == likes - 1 && count("SELECT * FROM video_like WHERE vid = ?", 2) == 0);
        assertEquals(R.drawable.like, shadowOf(activity.likeButton.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void downloadShowsProgressStoresFileAndRow() throws Exception {
        HalfVideoPlayActivity activity = open();
        int views = server.video(2).views, downloads = server.video(2).downloads;

        activity.downloadIcon.performClick();

        waitUntil(() -> rowsOfVideoTwo("video_downloaded") == 1);
        // The file takes the url plus ".mp4" as its name, inside funnyVideosDir.
        assertTrue(new File(ApiConfig.funnyVideosDir, "v02_forever_yours.mp4").length() > 0);
        // The background thread registers the file with MediaStore by its name.
        waitUntil(() -> {
            try (Cursor c = app.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null,
                    MediaStore.Video.Media.DISPLAY_NAME + " = ?", new String[]{"v02_forever_yours.mp4"}, null)) {
                return c.getCount() == 1;
            }
        });
        // The progress text reads 100 % once the download completes.
        assertEquals("100 %", activity.progressText.getText().toString());
        assertEquals("Download Completed", activity.statusText.getText().toString());
        // The completion records a view (as its comment says); the start counts the download.
        waitUntil(() -> server.video(2).views == views + 1 && server.video(2).downloads == downloads + 1);
        // On completion the download icon gives way to the downloaded icon.
        assertEquals(View.VISIBLE, activity.downloadedIcon.getVisibility());

        // A second open of the same video finds the file.
        assertEquals(View.VISIBLE, open().downloadedIcon.getVisibility());
    }

    @Test
    public void failedDownloadClosesItsDialogAndSaysSo() throws Exception {
        HalfVideoPlayActivity activity = open();
        // The player already opened with the good URL, so only the download reaches the missing
        // path.
        ApiConfig.vurlPath = StubServer.VIDEO_URL.replace("/media/", "/missing/");
        // The download-count call also answers 500, which accounts for the single counted failure.
        ScreenTestSupport.failRequests(500, "/api/v4/download");

        activity.downloadIcon.performClick();

        waitUntil(() -> "Download Failed".equals(ShadowToast.getTextOfLatestToast()));
        // On failure the progress dialog is closed, no row is written and the download icon stays.
        assertFalse(activity.progressDialog.isShowing());
        assertEquals(1, ScreenTestSupport.failedRequests());
        assertEquals(0, rowsOfVideoTwo("video_downloaded"));
        assertEquals(View.VISIBLE, activity.downloadIcon.getVisibility());
    }

    @Test
    public void whatsAppShareSendsTheDownloadedFile() throws Exception {
        File file = new File(ApiConfig.funnyVideosDir, "v02_forever_yours.mp4");
        file.getParentFile().mkdirs();
        // Writing three bytes at the download path lets the share find a file without downloading.
        Files.write(file.toPath(), new byte[]{1, 2, 3});
        HalfVideoPlayActivity activity = open();

        activity.whatsappButton.performClick();

        // The app's link goes as text to the same app, after the file.
        Intent text = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.whatsapp", text.getPackage());
        assertTrue(text.getStringExtra(Intent.EXTRA_TEXT).contains(app.getPackageName()));
        // The file share is an ACTION_SEND to the same package.
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("com.whatsapp", share.getPackage());
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // The file goes out as a content URI from the app's FileProvider, named after the file.
        assertEquals(app.getPackageName() + ".fileprovider", stream.getAuthority());
        assertTrue(stream.getPath().endsWith("v02_forever_yours.mp4"));
    }

    @Test
    public void reportReachesServerAndToasts() throws Exception {
        HalfVideoPlayActivity activity = open();

        activity.reportButton.performClick();
        BottomSheetDialog dialog = (BottomSheetDialog) ShadowDialog.getLatestDialog();
        // Choosing Spam and pressing Send posts a report for video 2 with type "Spam".
        dialog.findViewById(R.id.radioSpam).performClick();
        dialog.findViewById(R.id.btnSend).performClick();

        waitUntil(() -> server.reports().size() == 1);
        assertEquals(2, server.reports().get(0).vid);
        assertEquals("Spam", server.reports().get(0).type);
        waitUntil(() -> "Video Reported".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void relatedVideoTapOpensThePlayer() throws Exception {
        HalfVideoPlayActivity activity = open();
        // Related videos are loaded after the screen opens, so the test waits for the first child.
        RecyclerView related = activity.findViewById(R.id.recycleRelated);

        waitUntil(() -> related.getChildCount() > 0);
        related.getChildAt(0).performClick();

        // The first tap is behind an interstitial; the stand-in has no ad, so the video opens at once.
        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(HalfVideoPlayActivity.class.getName(), next.getComponent().getClassName());
        int vid = next.getIntExtra("video_id", 0);
        // The started intent's name must match the server record of its vid. The related video
        // shares category 1 and is not video 2 itself.
        assertEquals(server.video(vid).name, next.getStringExtra("video_name"));
        assertEquals(1, next.getIntExtra("video_catid", 0));
        assertTrue(vid != 2);
    }
}
