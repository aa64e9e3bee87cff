/*
 * Builds a paged video list with native ads mixed in. onCreate reads the extras, then builds an
 * adapter whose listener sends like taps to likeVideo, video taps through an optional interstitial
 * to openVideo, and category taps to VideoCategoryActivity. It then starts loadNativeAds, and the
 * first loadMore runs once the ad loader stops. Each successful page appends videos to the one
 * items list, inserts ads at their slots and hands the whole list back to the adapter. page,
 * hasMore, nextAdPosition and adIndex carry over between pages, so each page continues the spacing
 * of the previous one.
 */
package com.jalrafen.statusforwhatsapp;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.jalrafen.statusforwhatsapp.videostatus.R;

import app.data.VideoLike;
import app.data.VideoViewModel;
import app.model.StatusResponse;
import app.model.VideoListResponse;
import app.network.RetrofitFactory;
import app.network.VideoApi;
import app.shortvideo.config.ApiConfig;
import app.ui.listeners.SpecialVideoAdFailListener;
import app.ui.listeners.SpecialVideoAdListener;
import app.video.adapter.VideoListAdapter;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Paged videos of the special tag passed as "specialTag" (its id), or of the sub-tag passed as
 * "subTag", with native ads mixed in when they filled.
 */
public class SpecialVideoListActivity extends AppCompatActivity {

    public VideoApi api;
    public VideoViewModel viewModel;
    public RecyclerView recyclerView;
    public VideoListAdapter adapter;
    public TextView titleText;
    public FrameLayout loadingLayout;
    public LottieAnimationView loadingAnimation;
    public Dialog progressDialog;
    public String videoType;
    public String specialTag;
    public String subTag;
    /**
     * Cleared when a page comes back short; from then on loadMore returns at once.
     */
    public boolean hasMore = true;
    /**
     * Number of the last page requested, 0 before any. It is raised before each request and
     * lowered again by pageFailed.
     */
    public int page = 0;
    /**
     * Holds VideoItem and UnifiedNativeAd objects side by side, hence Object; it grows across
     * pages and is given whole to the adapter.
     */
    public ArrayList<Object> items = new ArrayList<>();
    /**
     * Number of videos between two ads.
     */
    public int adInterval = 4;
    /**
     * Index in items where the next ad goes. The first ad becomes the fifth row (index 4), and
     * each insert moves this by adInterval + 1 = 5 because the ad takes a slot itself, so ads land
     * at 4, 9, 14, 19 and so on.
     */
    public int nextAdPosition = adInterval;
    /**
     * Which loaded ad goes in next; it wraps to 0, so with two ads they alternate 0, 1, 0, 1.
     */
    public int adIndex = 0;
    /**
     * Filled by the loader callback; while it is empty, pages are listed with no ads.
     */
    public List<UnifiedNativeAd> nativeAds = new ArrayList<>();
    public AdLoader adLoader;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_specialvideolist);
        videoType = getIntent().getStringExtra("videoType");
        specialTag = getIntent().getStringExtra("specialTag");
        // A non-null subTag makes loadMore use the sub-tag endpoint; otherwise specialTag must
        // hold a decimal integer.
        subTag = getIntent().getStringExtra("subTag");
        api = RetrofitFactory.createRetrofit(this).create(VideoApi.class);
        // The same view model backs the adapter's like state and the like table that likeVideo
        // updates.
        viewModel = new ViewModelProvider(this).get(VideoViewModel.class);

        recyclerView = findViewById(R.id.recycleCategory);
        titleText = findViewById(R.id.txtTitle);
        loadingLayout = findViewById(R.id.lyLoading);
        loadingAnimation = findViewById(R.id.lottieAnimation);
        titleText.setText(videoType);

        adapter = new VideoListAdapter(this, viewModel, new VideoItemListener() {
            @Override
            public void onLikeChanged(boolean liked, int videoId) {
                likeVideo(liked, videoId);
            }

            @Override
            public void openVideo(VideoListResponse.VideoItem video) {
                // When the application says an interstitial is due, this shows the progress dialog
                // and loads a fresh ad. Its SpecialVideoAdListener gets this activity, the ad and
                // the tapped video. Otherwise the video opens straight away.
                if (((VideoStatusApplication) getApplicationContext()).shouldShowAd()) {
                    showProgressDialog();
                    InterstitialAd interstitialAd = new InterstitialAd(SpecialVideoListActivity.this);
                    interstitialAd.setAdUnitId(getString(R.string.admob_full));
                    interstitialAd.setAdListener(new SpecialVideoAdListener(SpecialVideoListActivity.this, interstitialAd, video));
                    interstitialAd.loadAd(new AdRequest.Builder().build());
                } else {
                    SpecialVideoListActivity.this.openVideo(video);
                }
            }

            @Override
            public void openCategory(String categoryId, String category) {
                Intent intent = new Intent(SpecialVideoListActivity.this, VideoCategoryActivity.class);
                intent.putExtra("videoCategory", categoryId);
                intent.putExtra("categoryName", category);
                startActivity(intent);
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);

        // Ads are requested before any page, because the first page waits for the ad loader to
        // stop.
        loadNativeAds();
    }

    /**
     * Requests up to 2 native ads; the first page is requested once the loader has stopped, with
     * or without ads.
     */
    public void loadNativeAds() {
        // page is still 0 here, so the full-screen animation covers the screen only until the
        // first page is in.
        if (page < 1) {
            loadingLayout.setVisibility(View.VISIBLE);
            loadingAnimation.setRepeatCount(LottieDrawable.INFINITE);
            loadingAnimation.playAnimation();
        }
        adLoader = new AdLoader.Builder(this, getString(R.string.admob_native_feed))
                .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                        // The listener fires once per ad, and isLoading turns false only with the
                        // last ad of the batch, so the first page is requested once, not once per
                        // ad.
                        nativeAds.add(unifiedNativeAd);
                        if (!adLoader.isLoading()) {
                            loadMore();
                        }
                    }
                })
                .withAdListener(new SpecialVideoAdFailListener(this))
                .build();
        // The 2 is the largest number of ads this one request may return.
        adLoader.loadAds(new AdRequest.Builder().build(), 2);
    }

    /**
     * Requests the next page (20 a page; a shorter one is the last) and appends it to items, with
     * an ad after every adInterval videos.
     */
    public void loadMore() {
        if (!hasMore)
            return;
        // The page number is raised before the request so it names the page being fetched;
        // pageFailed lowers it back.
        page++;
        Call<VideoListResponse> call;
        // When both extras are present, the sub-tag wins.
        if (subTag != null) {
            call = api.fetchSpecialSubTagVideos(ApiConfig.authHeader(ApiConfig.authorization), String.valueOf(page), subTag);
        } else {
            call = api.fetchSpecialTagVideos(ApiConfig.authHeader(ApiConfig.authorization), String.valueOf(page), Integer.parseInt(specialTag));
        }
        call.enqueue(new Callback<VideoListResponse>() {
            @Override
            public void onResponse(Call<VideoListResponse> call, Response<VideoListResponse> response) {
                if (response.body() == null) { pageFailed(); return; }
                if (!response.body().error) {
                    items.addAll(response.body().response);
                    // Pages hold 20 videos, so 13 means the last page. A page of exactly 20 keeps
                    // hasMore true, and the next one may come back empty.
                    if (response.body().response.size() < 20) {
                        hasMore = false;
                    }
                    if (nativeAds.size() != 0) {
                        // Example: the first page has 20 videos and two ads were loaded. Ads go in
                        // at 4, 9, 14 and 19 as the size grows from 20 to 24. The loop stops when
                        // nextAdPosition reaches 24, and that value waits for the next page.
                        while (nextAdPosition < items.size()) {
                            items.add(nextAdPosition, nativeAds.get(adIndex));
                            nextAdPosition = nextAdPosition + adInterval + 1;
                            adIndex++;
                            if (adIndex == nativeAds.size()) {
                                adIndex = 0;
                            }
                        }
                    }
                    loadingAnimation.cancelAnimation();
                    loadingLayout.setVisibility(View.GONE);
                    // The whole accumulated list is passed each time, not just the new page.
                    adapter.replaceItems(items);
                }
            }

            @Override
            public void onFailure(Call<VideoListResponse> call, Throwable t) {
                pageFailed();
            }
        });
    }

    /**
     * A page that did not come (a failed call, or an answer without a body) is asked for again by
     * the next load, and the loading overlay gives way to what is already listed.
     */
    public void pageFailed() {
        // Lowering the number makes the next loadMore ask for the same page again.
        page--;
        loadingAnimation.cancelAnimation();
        loadingLayout.setVisibility(View.GONE);
    }

    /**
     * Sends the like or unlike; the local like table follows only when the server answers "OK".
     */
    public void likeVideo(boolean liked, int videoId) {
        // liked picks the endpoint: true sends a like, false an unlike.
        Call<StatusResponse> call = liked
                ? api.likeVideo(ApiConfig.authHeader(ApiConfig.authorization), videoId)
                : api.unlikeVideo(ApiConfig.authHeader(ApiConfig.authorization), videoId);
        call.enqueue(new Callback<StatusResponse>() {
            @Override
            public void onResponse(Call<StatusResponse> call, Response<StatusResponse> response) {
                if (response.body() == null) return;
                // The status is compared without regard to case, so "ok" also counts. Any other
                // status, a missing body or a failure leaves the local table as it was.
                if (response.body().status.equalsIgnoreCase("OK")) {
                    if (liked) {
                        viewModel.insertLike(new VideoLike(videoId));
                    } else {
                        viewModel.deleteLike(videoId);
                    }
                }
            }

            @Override
            public void onFailure(Call<StatusResponse> call, Throwable t) {
            }
        });
    }

    /**
     * The dialog can't be cancelled by the user and has a transparent, wrap-sized window around
     * the animation. It is kept in progressDialog, the only reference to it here.
     */
    public void showProgressDialog() {
        progressDialog = new Dialog(this);
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.setCancelable(false);
        progressDialog.setContentView(R.layout.dialog_ad);
        LottieAnimationView dialogAnimation = progressDialog.findViewById(R.id.lottieAnimation);
        dialogAnimation.playAnimation();
        Window window = progressDialog.getWindow();
        window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        progressDialog.show();
    }

    /**
     * Sends the item as separate "video_*" extras rather than as one object.
     */
    public void openVideo(VideoListResponse.VideoItem video) {
        Intent intent = new Intent(this, HalfVideoPlayActivity.class);
        intent.putExtra("video_id", video.videoId);
        intent.putExtra("video_name", video.name);
        intent.putExtra("video_url", video.url);
        intent.putExtra("video_catid", video.catId);
        intent.putExtra("video_category", video.category);
        intent.putExtra("video_subid", video.subId);
        intent.putExtra("video_subcategory", video.subCategory);
        intent.putExtra("video_views", video.views);
        intent.putExtra("video_likes", video.likes);
        intent.putExtra("video_downloads", video.downloads);
        startActivity(intent);
    }

    /**
     * Joins the adapter's listener with the three actions this screen handles: like changes, video
     * taps and category taps.
     */
    public interface VideoItemListener extends VideoListAdapter.VideoListListener {
        void onLikeChanged(boolean liked, int videoId);

        void openVideo(VideoListResponse.VideoItem video);

        void openCategory(String categoryId, String category);
    }
}
