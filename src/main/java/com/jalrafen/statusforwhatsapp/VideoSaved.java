package com.jalrafen.statusforwhatsapp;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import c.b.k.h_2;
import c.o.b0;
import c.o.s;
import c.w.d.n;
import c.x.j_2;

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
import app.model.QueryParams;
import app.network.RetrofitFactory;
import app.network.VideoApi;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows either downloaded or watched videos from the local database, toggled by toggleButton, with
 * an adaptive banner below.
 */
public class VideoSaved extends h_2 {

    public RecyclerView recyclerView;
    public MaterialButton toggleButton;
    public SavedVideoAdapter adapter;
    public VideoViewModel viewModel;
    /**
     * When true, the next toggle click shows downloaded videos. switchList(true) sets it false and
     * switchList(false) sets it true.
     */
    public boolean showingWatched = true;
    public TextView titleText;
    public FrameLayout adContainer;
    public AdView bannerAd;
    public FrameLayout loadingLayout;
    public LottieAnimationView loadingAnimation;
    public MaterialCardView settingsCard;
    public List<QueryParams> downloadedVideos = new ArrayList<>();
    public List<QueryParams> watchedVideos = new ArrayList<>();
    public VideoApi api;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_downloaded);

        api = RetrofitFactory.createRetrofit(this).b(VideoApi.class);
        viewModel = new b0(this).a(VideoViewModel.class);
        recyclerView = findViewById(R.id.recycleSaved);
        titleText = findViewById(R.id.txtTitle);
        toggleButton = findViewById(R.id.chipSaved);
        loadingLayout = findViewById(R.id.lyLoading);
        settingsCard = findViewById(R.id.imgSetting);
        loadingAnimation = findViewById(R.id.lottieAnimation);

        toggleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the flag unchanged: true switches to the downloaded list.
                switchList(showingWatched);
            }
        });

        settingsCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(VideoSaved.this, SettingsActivity.class));
            }
        });

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new n());

        adapter = new SavedVideoAdapter(this, viewModel, new SavedVideoAdapter.SavedVideoListener() {
        });

        // Observe the downloaded videos table
        VideoDaoImpl videoDao = (VideoDaoImpl) viewModel.repository.dao;
        // Reads every row of video_downloaded. Each result is appended to downloadedVideos and the
        // downloaded list is then shown, so that list is the first one on screen.
        j_2 downloadedQuery = j_2.d("SELECT * from video_downloaded", 0);
        videoDao.database.e_4.b(new String[]{"video_downloaded"}, false, new VideoDownloadedQuery(videoDao, downloadedQuery)).e(this, new s<List<VideoDownloaded>>() {
            @Override
            public void a(List<VideoDownloaded> videos) {
                for (int i = 0; i < videos.size(); i++) {
                    downloadedVideos.add(new QueryParams(videos.get(i).vid,
                            videos.get(i).name,
                            videos.get(i).url,
                            videos.get(i).categoryId,
                            videos.get(i).category,
                            videos.get(i).subcategoryId,
                            videos.get(i).subcategory));
                }

                switchList(true);
            }
        });

        // Observe the watched videos table
        VideoDaoImpl videoDao2 = (VideoDaoImpl) viewModel.repository.dao;
        j_2 watchedQuery = j_2.d("SELECT * from video_watched", 0);
        // Only fills watchedVideos; the list appears the next time switchList(false) runs.
        videoDao2.database.e_4.b(new String[]{"video_watched"}, false, new VideoWatchedQuery(videoDao2, watchedQuery)).e(this, new s<List<Video>>() {
            @Override
            public void a(List<Video> videos) {
                for (int i = 0; i < videos.size(); i++) {
                    // Uses the same QueryParams constructor as the downloaded rows, by position.
                    // title fills the name slot and link the url slot, and duration, description,
                    // views and channel fill the category slots.
                    watchedVideos.add(new QueryParams(videos.get(i).vid,
                            videos.get(i).title,
                            videos.get(i).link,
                            videos.get(i).duration,
                            videos.get(i).description,
                            videos.get(i).views,
                            videos.get(i).channel));
                }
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

        // Width in dp for the adaptive banner, e.g. 1080 px at density 2.75 gives 392 dp.
        int adWidth = (int) (widthPixels / density);

        AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
        // The size has to be set before loadAd.
        bannerAd.setAdSize(adSize);

        bannerAd.loadAd(adRequest);

    }

    public void switchList(boolean watched) {
        if (watched) {
            showingWatched = false;
            titleText.setText("Downloaded Status");
            toggleButton.setText("Watched Status");
            // Any exception while refilling adapter.items is dropped, and notifyDataSetChanged
            // still runs.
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

        // Attaches the adapter on every switch; the first switch is what puts it on the
        // RecyclerView.
        recyclerView.setAdapter(adapter);
    }
}
