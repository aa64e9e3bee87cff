/*
 * Shows a paged list of status videos of one type, taken from the launching intent, with native
 * ads mixed into the list and a sort sheet for the "New Video" type. On create, loadNativeAds
 * shows the loading overlay and asks for two native ads. Once the ad loader stops loading, whether
 * the ads came or not, loadVideos requests the first page. Each page is appended to the shared
 * items list, native ads are spliced in at a fixed spacing, and the adapter receives the whole
 * list. Likes go to the server first and are mirrored into the view model only when it answers OK.
 * A tapped video opens the player, after an interstitial when the application says one is due.
 */
package com.jalrafen.statusforwhatsapp;

import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DefaultItemAnimator;

import com.airbnb.lottie.LottieAnimationView;
import com.jalrafen.statusforwhatsapp.videostatus.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.button.MaterialButton;
import com.mopub.mobileads.dfp.adapters.MoPubAdapter;

import app.video.adapter.ListVideoAdapter;
import app.data.VideoLike;
import app.data.VideoViewModel;
import app.ui.listeners.VideoListAdListener;
import app.ui.listeners.VideoListRadioListener;
import app.model.StatusResponse;
import app.model.VideoListResponse;
import app.network.RetrofitFactory;
import app.network.VideoApi;
import app.shortvideo.config.ApiConfig;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VideoListActivity extends AppCompatActivity {

    public LinearLayout mainLayout;
    public RecyclerView recyclerView;
    public ArrayList<VideoListResponse.VideoItem> videos;
    public VideoApi api;
    public MaterialButton sortButton;
    /**
     * Becomes false once a page comes back with fewer than 20 videos; loadVideos then returns at
     * once, so no further page is requested.
     */
    public boolean hasMore = true;
    /**
     * Number of the last page requested, counted from 1. loadVideos increments it before each
     * request and pageFailed takes it back. It stays 0 until the first request, which is what
     * makes loadNativeAds show the loading overlay.
     */
    public int page = 0;
    public FrameLayout loadingLayout;
    public LottieAnimationView loadingAnimation;
    public Dialog progressDialog;
    public TextView titleText;
    public VideoViewModel viewModel;
    /**
     * Compared case-insensitively with "New Video", "Trending" and "Popular" to choose the request
     * and whether the sort button shows.
     */
    public String videoType = "";
    public BottomSheetDialog sortDialog;
    public RadioButton newRadio;
    /**
     * Selected sort for "New Video": 1 asks for new, 0 for old and 2 for random videos. The sort
     * sheet checks radioNew, radioOld or radioPopular from the same values.
     */
    public int sortOrder = 1;
    /**
     * The list handed to the adapter, holding videos and UnifiedNativeAd objects together in
     * display order. It only grows: each page is appended and ads are inserted into it.
     */
    public ArrayList<Object> items = new ArrayList<>();
    /**
     * Number of videos between two ads.
     */
    public int adInterval = 4;
    /**
     * Index in items where the next ad goes. It is kept across pages, so the spacing carries on
     * over page boundaries instead of restarting with each page.
     */
    public int nextAdPosition = adInterval;
    /**
     * Which loaded ad to insert next; it wraps to 0 so the ads repeat in turn.
     */
    public int adIndex = 0;
    /**
     * Ads delivered by adLoader; loadAds asks for at most two.
     */
    public List<UnifiedNativeAd> nativeAds = new ArrayList<>();
    public AdLoader adLoader;
    public ListVideoAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_videolist);
        viewModel = new ViewModelProvider(this).get(VideoViewModel.class);
        videoType = getIntent().getStringExtra("videoType");
        api = RetrofitFactory.createRetrofit(this).create(VideoApi.class);

        recyclerView = findViewById(R.id.recycleCategory);
        mainLayout = findViewById(R.id.lyMain);
        videos = new ArrayList<>();
        sortButton = findViewById(R.id.imgVideoSort);

        titleText = findViewById(R.id.txtTitle);
        titleText.setText(videoType + " Status");

        // Only the "New Video" list can be sorted, so the sort button is shown only for it.
        if (videoType.equalsIgnoreCase("New Video")) {
            sortButton.setVisibility(View.VISIBLE);
        } else {
            sortButton.setVisibility(View.GONE);
        }

        loadingLayout = findViewById(R.id.lyLoading);
        loadingAnimation = findViewById(R.id.lottieAnimation);
        // Shows the overlay and requests the ads. Videos are fetched only from the ad loader's
        // callbacks, so the first page waits for the ads.
        loadNativeAds();

        adapter = new ListVideoAdapter(this, viewModel, new ListVideoAdapter.VideoListListener() {
            @Override
            public void onLikeChanged(boolean add, int videoId) {

                // The local like table changes only after the server answers with status OK. A
                // failed call, a missing body or any other status leaves it unchanged.
                if (add) {
                    api.likeVideo(ApiConfig.authHeader(ApiConfig.authorization), videoId).enqueue(new Callback<StatusResponse>() {
                        @Override
                        public void onResponse(Call<StatusResponse> call, Response<StatusResponse> response) {

                            if (response.body() == null) return;
                            if (response.body().status.equalsIgnoreCase("OK")) {
                                viewModel.insertLike(new VideoLike(videoId));
                            }
                        }

                        @Override
                        public void onFailure(Call<StatusResponse> call, Throwable t) {

                        }
                    });

                } else {

                    api.unlikeVideo(ApiConfig.authHeader(ApiConfig.authorization), videoId).enqueue(new Callback<StatusResponse>() {
                        @Override
                        public void onResponse(Call<StatusResponse> call, Response<StatusResponse> response) {

                            if (response.body() == null) return;
                            if (response.body().status.equalsIgnoreCase("OK")) {
                                viewModel.deleteLike(videoId);
                            }
                        }

                        @Override
                        public void onFailure(Call<StatusResponse> call, Throwable t) {

                        }
                    });
                }
            }

            @Override
            public void onCategorySelected(String categoryId, String categoryName) {
                // Opens the category screen with the id and name the adapter passed.
                Intent intent = new Intent(VideoListActivity.this, VideoCategoryActivity.class);
                intent.putExtra("videoCategory", categoryId);
                intent.putExtra("categoryName", categoryName);
                startActivity(intent);
            }

            @Override
            public void onViewClicked(VideoListResponse.VideoItem item) {
                // An interstitial first when one is due; VideoListAdListener opens the video.
                if (((VideoStatusApplication) getApplicationContext()).shouldShowAd()) {
                    // A non-cancelable dialog with a looping animation covers the screen while the
                    // interstitial loads; the back key can't dismiss it.
                    progressDialog = new Dialog(VideoListActivity.this);
                    progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    progressDialog.setCancelable(false);
                    progressDialog.setContentView(R.layout.dialog_ad);
                    LottieAnimationView animationView = progressDialog.findViewById(R.id.lottieAnimation);
                    animationView.loop(true);
                    animationView.playAnimation();
                    Window window = progressDialog.getWindow();
                    // Wrap-content size and a transparent background leave only the dialog_ad
                    // content visible over the list.
                    window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    progressDialog.show();
                    InterstitialAd interstitialAd = new InterstitialAd(VideoListActivity.this);
                    interstitialAd.setAdUnitId(getString(R.string.admob_full));
                    interstitialAd.loadAd(new AdRequest.Builder().build());
                    interstitialAd.setAdListener(new VideoListAdListener(VideoListActivity.this, interstitialAd, item));
                } else {
                    // No ad is due, so the player opens straight away.
                    openVideo(item);
                }
            }
        });

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Keeps up to 20 off-screen item views bound, so scrolling back a short way does not
        // rebind them.
        recyclerView.setItemViewCacheSize(20);
        recyclerView.setDrawingCacheEnabled(true);
        recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

        // The adapter is attached half a second after onCreate. Items given to it before then are
        // shown once it is attached.
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                recyclerView.setAdapter(adapter);
            }
        }, 500);

        sortButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new sheet is inflated on each tap, so newRadio and sortDialog always refer to
                // the latest one.
                View view = getLayoutInflater().inflate(R.layout.dialog_videosort, null);
                sortDialog = new BottomSheetDialog(VideoListActivity.this);
                sortDialog.setContentView(view);

                RadioGroup radioGroup = view.findViewById(R.id.radioList);
                newRadio = view.findViewById(R.id.radioNew);


                // Pre-checks the option matching sortOrder. The check comes before the listener is
                // set, so it does not fire VideoListRadioListener.
                if (sortOrder == 1) {
                    radioGroup.check(R.id.radioNew);
                } else if (sortOrder == 0) {
                    radioGroup.check(R.id.radioOld);
                } else if (sortOrder == 2) {
                    radioGroup.check(R.id.radioPopular);
                }


                radioGroup.setOnCheckedChangeListener(new VideoListRadioListener(VideoListActivity.this));

                sortDialog.show();
            }
        });
    }

    /**
     * Requests the next page for videoType and appends it to items. Trending and Popular send the
     * date ApiConfig.dayRange days back along with the page and tag; New Video picks its request
     * from sortOrder. The response handlers all do the same work, and the New Video ones also
     * scroll to the top after the first page.
     */
    public void loadVideos() {

        if (!hasMore)
            return;

        // Incremented before the request, so the first call asks for page 1.
        page++;

        if (videoType.equalsIgnoreCase("Trending")) {

            api.fetchTrendingVideos(ApiConfig.authHeader(ApiConfig.authorization), String.valueOf(page), formatDateDaysAgo(ApiConfig.dayRange), ApiConfig.specialTag)
                    .enqueue(new Callback<VideoListResponse>() {
                        @Override
                        public void onResponse(Call<VideoListResponse> call, Response<VideoListResponse> response) {

                            // A missing body counts as a failed page. A body with error set adds
                            // nothing and keeps the incremented page.
                            if (response.body() == null) { pageFailed(); return; }
                            if (!response.body().error) {
                                items.addAll(response.body().response);

                                // A page with fewer than 20 videos is taken as the last one: 13
                                // videos sets hasMore false, and later calls return at once.
                                if (response.body().response.size() < 20) {
                                    hasMore = false;
                                }

                                // Insert a native ad after every adInterval entries, cycling through the loaded ads
                                if (nativeAds.size() != 0) {
                                    // With 20 videos in items and nextAdPosition 4, ads go in at
                                    // 4, 9, 14 and 19. Each step adds adInterval + 1 because the
                                    // inserted ad shifts the videos after it. The loop stops at
                                    // 24, the new size, leaving four videos before and after each
                                    // ad. With two ads, adIndex goes 0, 1, 0, 1. When no ad
                                    // loaded, nothing is inserted.
                                    while (nextAdPosition < items.size()) {
                                        items.add(nextAdPosition, nativeAds.get(adIndex));
                                        nextAdPosition = nextAdPosition + adInterval + 1;
                                        adIndex++;
                                        if (adIndex == nativeAds.size()) {
                                            adIndex = 0;
                                        }
                                    }
                                }

                                // The first page waits a second before the overlay is hidden and
                                // the list filled, by which time the delayed setAdapter has run.
                                // Later pages go to the adapter at once.
                                if (page == 1) {
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            loadingAnimation.cancelAnimation();
                                            loadingLayout.setVisibility(View.GONE);
                                            // The whole accumulated list is passed each time, not
                                            // only the new page.
                                            adapter.setItems(items);
                                        }
                                    }, 1000);
                                } else {
                                    adapter.setItems(items);
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<VideoListResponse> call, Throwable t) {
                            pageFailed();
                        }
                    });

        } else if (videoType.equalsIgnoreCase("Popular")) {

            // Same handling as the Trending branch, with the popular request.
            api.fetchPopularVideos(ApiConfig.authHeader(ApiConfig.authorization), String.valueOf(page), formatDateDaysAgo(ApiConfig.dayRange), ApiConfig.specialTag)
                    .enqueue(new Callback<VideoListResponse>() {
                        @Override
                        public void onResponse(Call<VideoListResponse> call, Response<VideoListResponse> response) {

                            if (response.body() == null) { pageFailed(); return; }
                            if (!response.body().error) {
                                items.addAll(response.body().response);

                                if (response.body().response.size() < 20) {
                                    hasMore = false;
                                }

                                // Insert a native ad after every adInterval entries, cycling through the loaded ads
                                if (nativeAds.size() != 0) {
                                    while (nextAdPosition < items.size()) {
                                        items.add(nextAdPosition, nativeAds.get(adIndex));
                                        nextAdPosition = nextAdPosition + adInterval + 1;
                                        adIndex++;
                                        if (adIndex == nativeAds.size()) {
                                            adIndex = 0;
                                        }
                                    }
                                }

                                if (page == 1) {
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            loadingAnimation.cancelAnimation();
                                            loadingLayout.setVisibility(View.GONE);

                                            adapter.setItems(items);
                                        }
                                    }, 1000);
                                } else {
                                    adapter.setItems(items);
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<VideoListResponse> call, Throwable t) {
                            pageFailed();
                        }
                    });

        } else if (videoType.equalsIgnoreCase("New Video")) {

            // sortOrder chooses the request: 1 new, 0 old, 2 random.
            if (sortOrder == 1) {

                api.fetchNewVideos(ApiConfig.authHeader(ApiConfig.authorization), String.valueOf(page), ApiConfig.specialTag)
                        .enqueue(new Callback<VideoListResponse>() {
                            @Override
                            public void onResponse(Call<VideoListResponse> call, Response<VideoListResponse> response) {

                                if (response.body() == null) { pageFailed(); return; }
                                if (!response.body().error) {
                                    items.addAll(response.body().response);

                                    if (response.body().response.size() < 20) {
                                        hasMore = false;
                                    }

                                    // Insert a native ad after every adInterval entries, cycling through the loaded ads
                                    if (nativeAds.size() != 0) {
                                        while (nextAdPosition < items.size()) {
                                            items.add(nextAdPosition, nativeAds.get(adIndex));
                                            nextAdPosition = nextAdPosition + adInterval + 1;
                                            adIndex++;
                                            if (adIndex == nativeAds.size()) {
                                                adIndex = 0;
                                            }
                                        }
                                    }

                                    if (page == 1) {
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                loadingAnimation.cancelAnimation();
                                                loadingLayout.setVisibility(View.GONE);
                                                adapter.setItems(items);
                                                // Scrolls to the top once the first page is shown.
                                                recyclerView.scrollToPosition(0);
                                            }
                                        }, 1000);
                                    } else {
                                        adapter.setItems(items);
                                    }
                                }
                            }

                            @Override
                            public void onFailure(Call<VideoListResponse> call, Throwable t) {
                                pageFailed();
                            }
                        });

            } else if (sortOrder == 0) {

                api.fetchOldVideos(ApiConfig.authHeader(ApiConfig.authorization), String.valueOf(page), ApiConfig.specialTag)
                        .enqueue(new Callback<VideoListResponse>() {
                            @Override
                            public void onResponse(Call<VideoListResponse> call, Response<VideoListResponse> response) {

                                if (response.body() == null) { pageFailed(); return; }
                                if (!response.body().error) {
                                    items.addAll(response.body().response);

                                    if (response.body().response.size() < 20) {
                                        hasMore = false;
                                    }

                                    // Insert a native ad after every adInterval entries, cycling through the loaded ads
                                    if (nativeAds.size() != 0) {
                                        while (nextAdPosition < items.size()) {
                                            items.add(nextAdPosition, nativeAds.get(adIndex));
                                            nextAdPosition = nextAdPosition + adInterval + 1;
                                            adIndex++;
                                            if (adIndex == nativeAds.size()) {
                                                adIndex = 0;
                                            }
                                        }
                                    }

                                    if (page == 1) {
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                loadingAnimation.cancelAnimation();
                                                loadingLayout.setVisibility(View.GONE);
                                                adapter.setItems(items);
                                                recyclerView.scrollToPosition(0);
                                            }
                                        }, 1000);
                                    } else {
                                        adapter.setItems(items);
                                    }
                                }
                            }

                            @Override
                            public void onFailure(Call<VideoListResponse> call, Throwable t) {
                                pageFailed();
                            }
                        });

            } else if (sortOrder == 2) {

                api.fetchRandomVideos(ApiConfig.authHeader(ApiConfig.authorization), String.valueOf(page), ApiConfig.specialTag)
                        .enqueue(new Callback<VideoListResponse>() {
                            @Override
                            public void onResponse(Call<VideoListResponse> call, Response<VideoListResponse> response) {

                                if (response.body() == null) { pageFailed(); return; }
                                if (!response.body().error) {
                                    items.addAll(response.body().response);

                                    if (response.body().response.size() < 20) {
                                        hasMore = false;
                                    }

                                    // Insert a native ad after every adInterval entries, cycling through the loaded ads
                                    if (nativeAds.size() != 0) {
                                        while (nextAdPosition < items.size()) {
                                            items.add(nextAdPosition, nativeAds.get(adIndex));
                                            nextAdPosition = nextAdPosition + adInterval + 1;
                                            adIndex++;
                                            if (adIndex == nativeAds.size()) {
                                                adIndex = 0;
                                            }
                                        }
                                    }

                                    if (page == 1) {
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                loadingAnimation.cancelAnimation();
                                                loadingLayout.setVisibility(View.GONE);
                                                adapter.setItems(items);
                                                recyclerView.scrollToPosition(0);
                                            }
                                        }, 1000);
                                    } else {
                                        adapter.setItems(items);
                                    }
                                }
                            }

                            @Override
                            public void onFailure(Call<VideoListResponse> call, Throwable t) {
                                pageFailed();
                            }
                        });

            }
        }
    }

    /**
     * A page that did not come (a failed call, or an answer without a body) is asked for again by
     * the next load, and the loading overlay gives way to what is already listed.
     */
    public void pageFailed() {
        // Only page is rolled back; hasMore, items and the ad position keep their values.
        page--;
        // The overlay is still showing when the first page fails; for later pages it is already
        // hidden.
        loadingAnimation.cancelAnimation();
        loadingLayout.setVisibility(View.GONE);
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Returns the local calendar date daysAgo days before now, as yyyy-MM-dd. Calendar.add rolls
     * across month and year ends, so 3 days back from the 2nd of a month falls in the previous
     * month. Locale.ENGLISH keeps the digits ASCII whatever the device language, and 0 gives
     * today.
     */
    public final String formatDateDaysAgo(int daysAgo) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, -daysAgo);

        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        return formatter.format(calendar.getTime());
    }

    /**
     * Opens the player with ten video_* extras taken from the item. Any change to a key must be
     * matched where these extras are read.
     */
    public void openVideo(VideoListResponse.VideoItem video) {
        Intent intent = new Intent(VideoListActivity.this, HalfVideoPlayActivity.class);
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
     * Shows the loading overlay on the first call, then asks for two native ads with MoPub network
     * extras. Both callbacks call loadVideos only when adLoader reports it is no longer loading.
     * So the first page is requested after the last ad arrives or fails, not once per ad.
     */
    public final void loadNativeAds() {

        // page is 0 only before the first request, so this runs on the first load.
        if (page < 1) {
            videos.clear();

            loadingLayout.setVisibility(View.VISIBLE);
            // Loops the animation until a page handler or pageFailed cancels it.
            loadingAnimation.setRepeatCount(ValueAnimator.INFINITE);
            loadingAnimation.playAnimation();
        }

        AdLoader.Builder builder = new AdLoader.Builder(this, getString(R.string.admob_native_feed));
        // The callbacks read the adLoader field, which is assigned from build() before loadAds
        // starts the request.
        adLoader = builder.forUnifiedNativeAd(
                unifiedNativeAd -> {

                    nativeAds.add(unifiedNativeAd);

                    if (!adLoader.isLoading()) {
                        loadVideos();
                    }
                }).withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {

                if (!adLoader.isLoading()) {
                    loadVideos();
                }
            }
        }).build();

        // Sets a privacy icon size of 15 for ads served through the MoPub adapter.
        Bundle extras = new MoPubAdapter.BundleBuilder()
                .setPrivacyIconSize(15)
                .build();

        adLoader.loadAds(new AdRequest.Builder()
                .addNetworkExtrasBundle(MoPubAdapter.class, extras)
                .build(), 2);

    }
}
