/*
 * Checks the history screen VideoSaved against rows written into the database through the
 * repository's inserters. The first test covers four things: Downloaded is shown first; later
 * inserts arrive live without duplicates; the toggle switches lists and keeps Watched on screen
 * through a Downloaded change; and rows, category chips and the settings card open the right
 * screens. The second test shows that a row whose video the server cannot give back opens nothing,
 * whether the request fails or returns an empty list.
 */
package com.jalrafen.statusforwhatsapp;

import static com.jalrafen.statusforwhatsapp.ScreenTestSupport.nextStarted;
import static com.jalrafen.statusforwhatsapp.ScreenTestSupport.row;
import static com.jalrafen.statusforwhatsapp.ScreenTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalrafen.database.videoStatusDatabase;
import com.jalrafen.statusforwhatsapp.videostatus.R;

import app.data.Video;
import app.data.VideoDao;
import app.data.VideoDownloaded;
import app.data.VideoStatusRepository;
import app.data.VideoViewModel;
import app.model.SavedVideo;
import app.network.RetrofitFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** History: downloaded and watched rows from the database, toggling, opening a row, settings. */
@RunWith(RobolectricTestRunner.class)
public class VideoSavedTest {

    @Before
    public void setUp() throws Exception {
        ScreenTestSupport.startServer();
    }

    /**
     * Static fields outlive a test, so the shared Retrofit and the database instance are dropped
     * here, with the database closed first. Otherwise the next test would reuse this test's ones.
     */
    @After
    public void closeDatabase() {
        RetrofitFactory.retrofit = null;
        if (videoStatusDatabase.instance != null) {
            videoStatusDatabase.instance.close();
            videoStatusDatabase.instance = null;
        }
    }

    /**
     * Gives the names in list order, so adapter contents can be compared in one assertion.
     */
    static List<String> titles(List<SavedVideo> rows) {
        List<String> titles = new ArrayList<>();
        for (SavedVideo row : rows) {
            titles.add(row.name);
        }
        return titles;
    }

    @Test
    public void historyListsRowsOnceTogglesOpensARowItsCategoryAndSettings() throws Exception {
        // This is the same DAO the screen reads, reached through a fresh VideoViewModel. The
        // inserts go through execute, so the checks below wait for them rather than read at once.
        VideoDao dao = new VideoViewModel(RuntimeEnvironment.getApplication()).repository.dao;
        new VideoStatusRepository.VideoDownloadedInserter(dao).execute(new VideoDownloaded(22, "Morning Love Quote", "v22_morning_love_quote", "Love", 1, "English", 12));
        new VideoStatusRepository.VideoInserter(dao).execute(new Video(38, "Diwali Lights Status", "v38_diwali_lights_stat", "Festival", 5, "Hindi", 51));

        VideoSaved activity = Robolectric.buildActivity(VideoSaved.class).setup().get();
        // Downloaded is shown at start with its one row, while the watched row is already loaded;
        // the toggle button names the list it would switch to.
        waitUntil(() -> activity.adapter.getItemCount() == 1 && activity.watchedVideos.size() == 1);
        assertEquals("Downloaded Status", activity.titleText.getText().toString());
        assertEquals("Watched Status", activity.toggleButton.getText().toString());
        assertEquals(1, activity.adContainer.getChildCount());

        // a new download: each row once
        new VideoStatusRepository.VideoDownloadedInserter(dao).execute(new VideoDownloaded(1, "Rain Love Song", "v01_rain_love_song", "Love", 1, "Hindi", 11));
        waitUntil(() -> activity.downloadedVideos.size() == 2);
        // Vid 22 stays ahead of vid 1, so the rows are not sorted by vid.
        assertEquals(List.of("Morning Love Quote", "Rain Love Song"), titles(activity.adapter.items));

        activity.toggleButton.performClick();
        assertEquals("Watched Status", activity.titleText.getText().toString());
        assertEquals(List.of("Diwali Lights Status"), titles(activity.adapter.items));

        // a change while Watched is shown keeps Watched on screen
        new VideoStatusRepository.VideoDownloadedInserter(dao).execute(new VideoDownloaded(3, "Sunset Promise", "v03_sunset_promise", "Love", 1, "Hindi", 11));
        waitUntil(() -> activity.downloadedVideos.size() == 3);
        assertEquals("Watched Status", activity.titleText.getText().toString());
        assertEquals(List.of("Diwali Lights Status"), titles(activity.adapter.items));

        // The swap to Watched needs a layout pass before row 0 has a view holder to tap.
        waitUntil(() -> activity.recyclerView.findViewHolderForAdapterPosition(0) != null);
        row(activity.recyclerView, 0).findViewById(R.id.imdVideo).performClick();
        Intent player = nextStarted(activity);
        assertEquals(HalfVideoPlayActivity.class.getName(), player.getComponent().getClassName());
        // The extras come from the stored row: its vid, its name and the url field saved with it.
        assertEquals(38, player.getIntExtra("video_id", 0));
        assertEquals("Diwali Lights Status", player.getStringExtra("video_name"));
        assertEquals("v38_diwali_lights_stat", player.getStringExtra("video_url"));

        TextView category = row(activity.recyclerView, 0).findViewById(R.id.txtCategory);
        assertEquals("Festival", category.getText().toString());
        category.performClick();
        Intent categoryIntent = nextStarted(activity);
        assertEquals(VideoCategoryActivity.class.getName(), categoryIntent.getComponent().getClassName());
        // The category id 5 travels as the string 5, with the category name beside it.
        assertEquals("5", categoryIntent.getStringExtra("videoCategory"));
        assertEquals("Festival", categoryIntent.getStringExtra("categoryName"));

        activity.settingsCard.performClick();
        Intent settings = nextStarted(activity);
        assertEquals(SettingsActivity.class.getName(), settings.getComponent().getClassName());
        SettingsActivity screen = Robolectric.buildActivity(SettingsActivity.class, settings).setup().get();
        // The settings screen is built for real from the intent and puts a single view into its
        // content frame.
        assertEquals(1, ((ViewGroup) screen.findViewById(android.R.id.content)).getChildCount());
    }

    @Test
    public void aRowTheServerNoLongerHasOpensNothing() throws Exception {
        // Vid 999 is stored locally, but the stub server holds nothing for it.
        VideoDao dao = new VideoViewModel(RuntimeEnvironment.getApplication()).repository.dao;
        new VideoStatusRepository.VideoDownloadedInserter(dao).execute(new VideoDownloaded(999, "Gone Video", "v999_gone_video", "Love", 1, "Hindi", 11));
        VideoSaved activity = Robolectric.buildActivity(VideoSaved.class).setup().get();
        waitUntil(() -> activity.adapter.getItemCount() == 1);
        View thumb = row(activity.recyclerView, 0).findViewById(R.id.imdVideo);

        // getVideoById answered 500, then with the empty list the server has for vid 999
        ScreenTestSupport.failRequests(500, "getVideoById");
        thumb.performClick();
        waitUntil(() -> ScreenTestSupport.failedRequests() == 1);
        // Status 0 with no paths turns the failures off again, so the second tap reaches the
        // server.
        ScreenTestSupport.failRequests(0);
        thumb.performClick();
        // The overlay going away marks the answer as handled, and neither tap may have started an
        // activity.
        waitUntil(() -> activity.loadingLayout.getVisibility() == View.GONE);
        assertNull(shadowOf(activity).peekNextStartedActivity());
    }
}
