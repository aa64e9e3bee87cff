/*
 * Shows a paged, sortable list of videos for the one category named in the launching intent, with
 * native ads placed every few entries. onCreate sets up the API client, the like handling and the
 * sort sheet, then requests one native ad. The ad callback starts the first page once the loader
 * stops reporting that it is loading. loadVideos fetches the next page for the current sort mode,
 * appends it to the shared items list, fills ad slots and hands the whole list to the adapter.
 * pageFailed rolls the page counter back. The page, hasMore, nextAdPosition and adIndex fields
 * carry over from one call to the next.
 */
package com.jalrafen.statusforwhatsapp;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.jalrafen.statusforwhatsapp.videostatus.R;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.button.MaterialButton;

import app.video.adapter.VideoFeedAdapter;
import app.data.VideoLike;
import app.data.VideoViewModel;
import app.ui.listeners.CategoryFallbackAdListener;
import app.ui.listeners.CategoryRadioListener;
import app.model.StatusResponse;
import app.model.VideoListResponse;
import app.network.RetrofitFactory;
import app.network.VideoApi;
import app.shortvideo.config.ApiConfig;
import app.core.util.NoConnectivityException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

import java.util.ArrayList;
import java.util.List;

public class VideoCategoryActivity extends AppCompatActivity {

    public RecyclerView recyclerView;
    public VideoFeedAdapter adapter;
    public TextView titleText;
    public ArrayList<VideoListResponse.VideoItem> videos;
    public VideoApi apiService;
    public VideoViewModel viewModel;
    /**
     * Both are read in onCreate from the launching intent's "videoCategory" and "categoryName"
     * extras. videoCategory goes into every page request; categoryName is used only for the title.
     */
    public String videoCategory = "", categoryName = "";
    public LottieAnimationView loadingAnimation;
    public FrameLayout loadingLayout;
    public MaterialButton sortButton;
    public RadioButton newRadio;
    public Dialog adDialog;
    public BottomSheetDialog bottomSheet;
    /**
     * Turns false once a page returns fewer than 20 videos; after that, loadVideos returns at once
     * without making a request.
     */
    public boolean hasMore = true;
    /**
     * page counts the pages requested so far, starting at 0. It is raised before each request and
     * lowered again by pageFailed. sortMode picks the endpoint and the preselected radio button: 1
     * is newest, 0 is oldest, 2 is popular.
     */
    public int page = 0, sortMode = 1;
    /**
     * Holds what the adapter shows: video items and native ad objects mixed together, hence the
     * Object type. Each page is appended here, and this same list is passed to the adapter each
     * time.
     */
    public ArrayList<Object> items = new ArrayList<>();
    public AdLoader adLoader;
    /**
     * Number of videos between two ad slots.
     */
    public int adSpacing = 4;
    /**
     * Index in items where the next ad goes. It starts at adSpacing and moves by adSpacing + 1, so
     * ads land at 4, 9, 14 and so on. It is kept across pages, so the spacing runs on over page
     * boundaries.
     */
    public int nextAdPosition = adSpacing;
    /**
     * Which loaded ad fills the next slot. It wraps back to 0 at the end of nativeAds, so the ads
     * are reused in turn.
     */
    public int adIndex = 0;
    /**
     * Filled only by the native ad callback in onCreate. While it is empty, no ad slots are filled
     * and nextAdPosition stays where it is.
     */
    public List<UnifiedNativeAd> nativeAds = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_videocategory);
        // The API client and view model have to exist before the adapter below is built, because
        // its like callback captures both.
        Retrofit retrofit = RetrofitFactory.createRetrofit(this);
        apiService = retrofit.create(VideoApi.class);
        viewModel = new ViewModelProvider(this).get(VideoViewModel.class);
        videoCategory = getIntent().getStringExtra("videoCategory");
        categoryName = getIntent().getStringExtra("categoryName");
        recyclerView = findViewById(R.id.recycleCategory);
        videos = new ArrayList<>();
        titleText = findViewById(R.id.txtTitle);
        sortButton = findViewById(R.id.chipVideoSort);
        loadingLayout = findViewById(R.id.lyLoading);
        loadingAnimation = findViewById(R.id.lottieAnimation);
        titleText.setText(categoryName + " Status");
        // The adapter reports a like toggle together with the video id. The server is told first,
        // and only a response body whose status equals "OK", in any letter case, changes the local
        // like store. A failed call or a missing body leaves the stored likes as they were.
        adapter = new VideoFeedAdapter(this, viewModel, new VideoFeedAdapter.VideoActionListener() {
            @Override
            public void onAction(boolean isLiked, int videoId) {
                if (isLiked) {
                    apiService.likeVideo(ApiConfig.authHeader(ApiConfig.authorization), videoId).enqueue(new Callback<StatusResponse>() {
                        @Override
                        public void onResponse(@NonNull Call<StatusResponse> call, @NonNull Response<StatusResponse> response) {
                            if (response.body() == null) return;
                            StatusResponse statusResponse = response.body();
                            if (statusResponse.status.equalsIgnoreCase("OK")) {
                                viewModel.insertLike(new VideoLike(videoId));
                            }
                        }

                        @Override
                        public void onFailure(@NonNull Call<StatusResponse> call, @NonNull Throwable t) {

                        }
                    });
                } else {
                    // Unliking mirrors liking: the local record is deleted only after the server
                    // answers "OK".
                    apiService.unlikeVideo(ApiConfig.authHeader(ApiConfig.authorization), videoId).enqueue(new Callback<StatusResponse>() {
                        @Override
                        public void onResponse(@NonNull Call<StatusResponse> call, @NonNull Response<StatusResponse> response) {
                            if (response.body() == null) return;
                            StatusResponse statusResponse = response.body();
                            if (statusResponse.status.equalsIgnoreCase("OK")) {
                                viewModel.deleteLike(videoId);
                            }
                        }

                        @Override
                        public void onFailure(@NonNull Call<StatusResponse> call, @NonNull Throwable t) {

                        }
                    });
                }
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        sortButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new sheet is built on every tap, so the radio group always starts from the
                // current sortMode. Acting on a new choice is left to CategoryRadioListener, which
                // is given this activity.
                View dialogView = getLayoutInflater().inflate(R.layout.dialog_videosort_popular, null);
                bottomSheet = new BottomSheetDialog(VideoCategoryActivity.this);
                bottomSheet.setContentView(dialogView);
                RadioGroup radioGroup = dialogView.findViewById(R.id.radioList);
                newRadio = dialogView.findViewById(R.id.radioNew);
                // Preselects the button for the active mode; a sortMode outside 0 to 2 leaves no
                // button checked.
                if (sortMode == 1) {
                    radioGroup.check(R.id.radioNew);
                } else if (sortMode == 0) {
                    radioGroup.check(R.id.radioOld);
                } else if (sortMode == 2) {
                    radioGroup.check(R.id.radioPopular);
                }
                radioGroup.setOnCheckedChangeListener(new CategoryRadioListener(VideoCategoryActivity.this));
                bottomSheet.show();
            }
        });
        // On a fresh create page is still 0, so the overlay with an endlessly repeating animation
        // is shown until the first page arrives or fails.
        if (page < 1) {
            videos.clear();
            loadingLayout.setVisibility(View.VISIBLE);
            loadingAnimation.setRepeatCount(LottieDrawable.INFINITE);
            loadingAnimation.playAnimation();
        }
        // The first page is requested from the ad callback rather than directly here, so the list
        // waits on the native ad request.
        AdLoader.Builder builder = new AdLoader.Builder(this, getString(R.string.admob_native_feed));
        // Each delivered ad is kept for slotting, and loadVideos runs only when the loader no
        // longer reports that it is loading.
        adLoader = builder.forUnifiedNativeAd(ad -> {
            nativeAds.add(ad);
            if (!adLoader.isLoading()) {
                loadVideos();
            }
        }).withAdListener(new CategoryFallbackAdListener(this)).build();
        // Asks for a single native ad.
        adLoader.loadAds(new AdRequest.Builder().build(), 1);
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
     * Passes each field of the chosen video to HalfVideoPlayActivity as a separate extra under a
     * "video_" key.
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
     * Fetches the next page for the current sort mode. The three branches differ only in their
     * endpoint, and the newest branch also shows a toast when the failure is a
     * NoConnectivityException.
     */
    public void loadVideos() {
        if (!hasMore) {
            return;
        }
        // The counter is raised before the request, so the first call sends page 1.
        page++;
        if (sortMode == 1) {
            // The page number and category are sent as strings, along with the auth header and
            // ApiConfig.specialTag.
            apiService.fetchNewVideosByCategory(ApiConfig.authHeader(ApiConfig.authorization), String.valueOf(page), String.valueOf(videoCategory), ApiConfig.specialTag).enqueue(new Callback<VideoListResponse>() {
                @Override
                public void onResponse(Call<VideoListResponse> call, Response<VideoListResponse> response) {
                    if (response.body() == null) { pageFailed(); return; }
                    VideoListResponse videoListResponse = response.body();
                    if (!videoListResponse.error) {
                        items.addAll(response.body().response);
                        // A page shorter than 20 is treated as the last one. With 13 videos, for
                        // example, hasMore turns false and later calls return at once.
                        if (response.body().response.size() < 20) {
                            hasMore = false;
                        }
                        // Fills every ad slot now reached. With a first page of 20 videos, ads go
                        // in at 4, 9, 14 and 19, making 24 entries and leaving nextAdPosition at
                        // 24. A second page of 20 raises the size to 44, and ads then go in at 24,
                        // 29, 34, 39 and 44.
                        if (nativeAds.size() != 0) {
                            while (nextAdPosition < items.size()) {
                                items.add(nextAdPosition, nativeAds.get(adIndex));
                                nextAdPosition += adSpacing + 1;
                                adIndex++;
                                if (adIndex == nativeAds.size())
                                    adIndex = 0;
                            }
                        }
                        // The first page waits one second before the overlay is hidden and the
                        // list is shown. Later pages go to the adapter at once.
                        if (page == 1) {
                            // new Handler() binds to the current thread's looper. Retrofit
                            // delivers callbacks on the Android main thread, so the delayed
                            // runnable also runs there.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    loadingAnimation.cancelAnimation();
                                    loadingLayout.setVisibility(View.GONE);
                                    adapter.updateItems(items);
                                }
                            }, 1000);
                        } else {
                            adapter.updateItems(items);
                        }
                    }
                }

                @Override
                public void onFailure(Call<VideoListResponse> call, Throwable t) {
                    if (t instanceof NoConnectivityException) {
//                        No Internet Condition
                        Toast.makeText(VideoCategoryActivity.this, "No Internet Connection", Toast.LENGTH_LONG).show();
                    }
                    // Every failure, with or without the toast, rolls the page back and hides the
                    // overlay.
                    pageFailed();
                }
            });
        } else if (sortMode == 0) {
            // Oldest-first endpoint; the body handling matches the newest branch, except that a
            // failure shows no toast.
            apiService.fetchOldVideosByCategory(ApiConfig.authHeader(ApiConfig.authorization), String.valueOf(page), String.valueOf(videoCategory), ApiConfig.specialTag).enqueue(new Callback<VideoListResponse>() {
                @Override
                public void onResponse(Call<VideoListResponse> call, Response<VideoListResponse> response) {
                    if (response.body() == null) { pageFailed(); return; }
                    VideoListResponse videoListResponse = response.body();
                    if (!videoListResponse.error) {
                        items.addAll(response.body().response);
                        if (response.body().response.size() < 20) {
                            hasMore = false;
                        }
                        if (nativeAds.size() != 0) {
                            while (nextAdPosition < items.size()) {
                                items.add(nextAdPosition, nativeAds.get(adIndex));
                                nextAdPosition += adSpacing + 1;
                                adIndex++;
                                if (adIndex == nativeAds.size())
                                    adIndex = 0;
                            }
                        }
                        if (page == 1) {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    loadingAnimation.cancelAnimation();
                                    loadingLayout.setVisibility(View.GONE);
                                    adapter.updateItems(items);
                                }
                            }, 1000);
                        } else {
                            adapter.updateItems(items);
                        }
                    }
                }

                @Override
                public void onFailure(Call<VideoListResponse> call, Throwable t) {
                    pageFailed();
                }
            });
        } else if (sortMode == 2) {
            // Most-popular endpoint, handled the same way as the oldest branch.
            apiService.fetchPopularVideosByCategory(ApiConfig.authHeader(ApiConfig.authorization), String.valueOf(page), String.valueOf(videoCategory), ApiConfig.specialTag).enqueue(new Callback<VideoListResponse>() {
                @Override
                public void onResponse(Call<VideoListResponse> call, Response<VideoListResponse> response) {
                    if (response.body() == null) { pageFailed(); return; }
                    VideoListResponse videoListResponse = response.body();
                    if (!videoListResponse.error) {
                        items.addAll(response.body().response);
                        if (response.body().response.size() < 20) {
                            hasMore = false;
                        }
                        if (nativeAds.size() != 0) {
                            while (nextAdPosition < items.size()) {
                                items.add(nextAdPosition, nativeAds.get(adIndex));
                                nextAdPosition += adSpacing + 1;
                                adIndex++;
                                if (adIndex == nativeAds.size())
                                    adIndex = 0;
                            }
                        }
                        if (page == 1) {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    loadingAnimation.cancelAnimation();
                                    loadingLayout.setVisibility(View.GONE);
                                    adapter.updateItems(items);
                                }
                            }, 1000);
                        } else {
                            adapter.updateItems(items);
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

    /**
     * A page that did not come (a failed call, or an answer without a body) is asked for again by
     * the next load, and the loading overlay gives way to what is already listed.
     */
    public void pageFailed() {
        // Mirrors the page++ in loadVideos. hasMore is left alone, so a failure never ends paging.
        page--;
        loadingAnimation.cancelAnimation();
        loadingLayout.setVisibility(View.GONE);
    }
}
