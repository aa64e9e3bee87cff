/*
 * Lists the user's downloaded or watched videos, read live from two local Room tables, with a
 * button that flips between the two lists and a banner ad at the bottom. Each table observer
 * rebuilds its own SavedVideo list and redraws whichever list is currently shown. switchList is
 * the one place that fills the adapter and attaches it. Tapping a saved video fetches it from the
 * server by id behind the loading overlay, and tapping a category opens the category screen.
 */
package com.jalrafen.statusforwhatsapp;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.room.RoomSQLiteQuery;

import com.airbnb.lottie.LottieAnimationView;
import com.jalrafen.statusforwhatsapp.videostatus.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

import app.video.adapter.SavedVideoAdapter;
import app.data.Video;
import app.data.VideoDaoImpl;
import app.data.VideoDownloaded;
import app.data.VideoDownloadedQuery;
import app.data.VideoViewModel;
import app.data.VideoWatchedQuery;
import app.model.SavedVideo;
import app.network.RetrofitFactory;
import app.network.VideoApi;
import app.shortvideo.config.ApiConfig;
import app.ui.listeners.VideoSavedLoadCallback;

import java.util.ArrayList;
import java.util.List;

public class VideoSaved extends AppCompatActivity {

    public RecyclerView recyclerView;
    public MaterialButton toggleButton;
    public SavedVideoAdapter adapter;
    public VideoViewModel viewModel;
    /**
     * True while the watched list is shown; only switchList sets it.
     */
    public boolean showingWatched = false;
    public TextView titleText;
    public FrameLayout adContainer;
    public AdView bannerAd;
    public FrameLayout loadingLayout;
    public LottieAnimationView loadingAnimation;
    public MaterialCardView settingsCard;
    /**
     * Rebuilt in full by the table observers; switchList moves one of these lists into the
     * adapter.
     */
    public List<SavedVideo> downloadedVideos = new ArrayList<>();
    public List<SavedVideo> watchedVideos = new ArrayList<>();
    public VideoApi api;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_downloaded);

        api = RetrofitFactory.createRetrofit(this).create(VideoApi.class);
        viewModel = new ViewModelProvider(this).get(VideoViewModel.class);
        recyclerView = findViewById(R.id.recycleSaved);
        titleText = findViewById(R.id.txtTitle);
        toggleButton = findViewById(R.id.chipSaved);
        loadingLayout = findViewById(R.id.lyLoading);
        settingsCard = findViewById(R.id.imgSetting);
        loadingAnimation = findViewById(R.id.lottieAnimation);

        toggleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passing the current flag flips the list. true shows downloaded and false shows
                // watched, and switchList sets the flag to match.
                switchList(showingWatched);
            }
        });

        settingsCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(VideoSaved.this, SettingsActivity.class));
            }
        });

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        adapter = new SavedVideoAdapter(this, viewModel, new VideoSavedListener() {
            @Override
            public void openVideo(int videoId) {
                // The overlay covers the screen while the video is fetched by id;
                // VideoSavedLoadCallback receives the response.
                loadingLayout.setVisibility(View.VISIBLE);
                loadingAnimation.playAnimation();
                api.fetchVideoById(ApiConfig.authHeader(ApiConfig.authorization), String.valueOf(videoId))
                        .enqueue(new VideoSavedLoadCallback(VideoSaved.this));
            }

            @Override
            public void openCategory(String categoryId, String categoryName) {
                Intent intent = new Intent(VideoSaved.this, VideoCategoryActivity.class);
                intent.putExtra("videoCategory", categoryId);
                intent.putExtra("categoryName", categoryName);
                startActivity(intent);
            }
        });

        // Observe the downloaded videos table
        VideoDaoImpl videoDao = (VideoDaoImpl) viewModel.repository.dao;
        // Reads every row of video_downloaded. Each result replaces downloadedVideos and the list on
        // screen is refreshed; the first time that is the downloaded list.
        RoomSQLiteQuery downloadedQuery = RoomSQLiteQuery.acquire("SELECT * from video_downloaded", 0);
        // Room's invalidation tracker re-runs the query each time video_downloaded changes. The
        // observer bound to this activity receives results only while the activity is started.
        videoDao.database.getInvalidationTracker().createLiveData(new String[]{"video_downloaded"}, false, new VideoDownloadedQuery(videoDao, downloadedQuery)).observe(this, new Observer<List<VideoDownloaded>>() {
            @Override
            public void onChanged(List<VideoDownloaded> videos) {
                downloadedVideos.clear();
                for (int i = 0; i < videos.size(); i++) {
                    downloadedVideos.add(new SavedVideo(videos.get(i).vid,
                            videos.get(i).name,
                            videos.get(i).url,
                            videos.get(i).categoryId,
                            videos.get(i).category,
                            videos.get(i).subcategoryId,
                            videos.get(i).subcategory));
                }

                // Passes the inverse of the flag, so the list now shown is redrawn rather than
                // flipped. With showingWatched false this calls switchList(true), which shows
                // downloaded and keeps the flag false.
                switchList(!showingWatched);
            }
        });

        // Observe the watched videos table
        RoomSQLiteQuery watchedQuery = RoomSQLiteQuery.acquire("SELECT * from video_watched", 0);
        // Replaces watchedVideos and refreshes the list on screen.
        videoDao.database.getInvalidationTracker().createLiveData(new String[]{"video_watched"}, false, new VideoWatchedQuery(videoDao, watchedQuery)).observe(this, new Observer<List<Video>>() {
            @Override
            public void onChanged(List<Video> videos) {
                watchedVideos.clear();
                for (int i = 0; i < videos.size(); i++) {
                    // Uses the same SavedVideo constructor as the downloaded rows, by position.
                    watchedVideos.add(new SavedVideo(videos.get(i).vid,
                            videos.get(i).name,
                            videos.get(i).url,
                            videos.get(i).categoryId,
                            videos.get(i).category,
                            videos.get(i).subcategoryId,
                            videos.get(i).subcategory));
                }
                // Same inverse call: a watched-table change redraws whichever list is on screen,
                // so new watched rows appear at once only while the watched list is shown.
                switchList(!showingWatched);
            }
        });

        adContainer = findViewById(R.id.adContainerView);
        bannerAd = new AdView(this);
        bannerAd.setAdUnitId(getString(R.string.admob_banner));
        adContainer.addView(bannerAd);

        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("YOUR_TEST_DEVICE_ID")
                .build();

        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Screen width in dp for the adaptive banner; 1080 px at density 3.0 gives 360.
        int adWidth = (int) (widthPixels / density);

        // Anchored adaptive banner size for the current orientation at the full screen width.
        AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
        bannerAd.setAdSize(adSize);

        bannerAd.loadAd(adRequest);

    }

    /**
     * Callbacks that SavedVideoAdapter calls for a tapped video or category, declared again here
     * for the anonymous listener in onCreate.
     */
    public interface VideoSavedListener extends SavedVideoAdapter.SavedVideoListener {
        void openVideo(int videoId);

        void openCategory(String categoryId, String categoryName);
    }

    /**
     * Moves one list's entries into adapter.items and attaches the adapter. The argument names the
     * list being left, not the one to show. The RecyclerView gets its adapter only here, so it
     * stays empty until the first observer result.
     */
    public void switchList(boolean watched) {
        if (watched) {
            showingWatched = false;
            titleText.setText("Downloaded Status");
            toggleButton.setText("Watched Status");
            try {
                adapter.items.clear();
                adapter.items.addAll(downloadedVideos);
            } catch (Exception e) {
            }
            adapter.notifyDataSetChanged();
        } else {
            showingWatched = true;
            titleText.setText("Watched Status");
            toggleButton.setText("Downloaded Status");
            try {
                adapter.items.clear();
                adapter.items.addAll(watchedVideos);
            } catch (Exception e) {
            }
            adapter.notifyDataSetChanged();
        }

        recyclerView.setAdapter(adapter);
    }
}
