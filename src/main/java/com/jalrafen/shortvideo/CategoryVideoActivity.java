/*
 * Full-screen vertical feed of one category's videos, shown one page at a time. setupViews builds
 * the single looping VideoView with its controller and reads the category and start position from
 * the intent. It also loads the user's followings into ApiConfig.followingIds and then requests
 * native ads. initView wires the RecyclerView, the paged view model and the page-change listener.
 * startVideo moves the player into the page on screen and records a view. downloadVideo shows a
 * progress dialog while PRDownloader fetches the file, with events going to listener classes built
 * around this activity.
 */
package com.jalrafen.shortvideo;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.jalrafen.statusforwhatsapp.videostatus.R;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.mopub.mobileads.dfp.adapters.MoPubAdapter;

import app.data.Following;
import app.data.FollowingsCallback;
import app.data.WatchViewModelProvider;
import app.shortvideo.config.ApiConfig;
import app.network.ApiClient;
import app.preload.PreloadManager;
import app.preload.ProxyVideoCacheManager;
import com.downloader.PRDownloader;
import com.downloader.PRDownloaderConfig;
import com.downloader.request.DownloadRequest;
import com.downloader.request.DownloadRequestBuilder;
import app.shortvideo.ui.BaseVideoActivity;
import app.shortvideo.ui.CategoryActivityHolder;
import app.shortvideo.ui.CategoryAdListener;
import app.shortvideo.ui.CategoryLifecycleListener;
import app.shortvideo.ui.CategoryPlayerListener;
import app.shortvideo.ui.CategoryVideoActionListener;
import app.shortvideo.ui.CategoryVideoCallback;
import app.shortvideo.ui.CategoryVideoDownloadTask;
import app.shortvideo.ui.CategoryVideoObserver;
import app.shortvideo.ui.CategoryDownloadProgressListener;
import app.shortvideo.ui.NativeAdLoadListener;
import app.shortvideo.ui.CategoryViewModelFactory;
import app.shortvideo.ui.ListItemLayoutView;
import app.shortvideo.ui.VideoListAdapter;
import video.model.VideoListResponse;
import video.paging.VideoViewModel;
import xyz.doikki.videoplayer.player.VideoView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class CategoryVideoActivity extends BaseVideoActivity<VideoView>
{

    public VideoViewModel viewModel;

    public RecyclerView recyclerView;
    public VideoListAdapter adapter;
    public ViewPagerLayoutManager layoutManager;
    public ProgressBar progressBar;
    public ListItemLayoutView videoController;

    public Integer lastSelected;
    /**
     * Page index last passed to startVideo, whether or not that page held a video. onBackPressed
     * returns it to the caller.
     */
    public int selectedPosition;
    /**
     * Read from the "current_position" extra (default 0) in setupViews, and scrolled to before the
     * adapter is attached in initView.
     */
    public int initialPosition;

    public int currentVideoId;
    /**
     * Category from the "catid" extra, 0 when the extra is absent.
     */
    public int catId = 0;

    public AdLoader adLoader;

    /**
     * Static, so the list is shared by every instance of this activity and outlives any one of
     * them.
     */
    public static List<UnifiedNativeAd> unifiedNativeAds = new ArrayList<>();

    public Dialog adDialog;
    /**
     * Number of native ads asked for in the single loadAds call.
     */
    public int adCount = 2;
    public RadioButton radioButton;

    public Dialog reportDialog;

    public Dialog downloadDialog;
    public TextView percentageText;

    /**
     * Requests adCount native feed ads. NativeAdLoadListener receives loaded ads, and
     * CategoryAdListener receives load events.
     */
    public static void loadNativeAds(CategoryVideoActivity activity) {
        // Each call replaces adLoader with a fresh loader for the native feed ad unit whose id
        // comes from string resources.
        activity.adLoader = new AdLoader.Builder(activity, activity.getString(R.string.admob_native_feed))
                .forUnifiedNativeAd(new NativeAdLoadListener(activity))
                .withAdListener(new CategoryAdListener(activity))
                .withNativeAdOptions(new NativeAdOptions.Builder()
                        .build())
                .build();

        // The extras are attached under the MoPub adapter class, so they apply to that mediation
        // network only.
        Bundle extras = new MoPubAdapter.BundleBuilder()
                .setPrivacyIconSize(15)
                .build();


        activity.adLoader.loadAds(new AdRequest.Builder().addNetworkExtrasBundle(MoPubAdapter.class,
                extras).build(), activity.adCount);

    }

    public static void startVideo(CategoryVideoActivity activity, int position) {
        // Relies on the first attached child being the page now on screen. A page whose tag is a
        // VideoViewHolder gets the player, and any other page only stops playback.
        View view = activity.recyclerView.getChildAt(0);
        if (view.getTag() instanceof VideoListAdapter.VideoViewHolder) {
            VideoListAdapter.VideoViewHolder item = (VideoListAdapter.VideoViewHolder) view.getTag();
            // The one VideoView moves between pages, so it is released and reset before it takes a
            // new URL.
            activity.player.release();
            ApiConfig.resetPlayer(activity.player);

            // The play URL comes from PreloadManager for the item's file name, so playback goes
            // through the preloading layer rather than a raw address.
            String proxyUrl = PreloadManager.getInstance(activity).getPath(item.fileName);
            activity.player.setUrl(proxyUrl);
            activity.videoController.addControlComponent(item.tikTokView, true);
            // Index 0 places the player below the page's other children, keeping the page's own
            // views on top.
            item.container.addView(activity.player, 0);
            activity.player.start();
            activity.selectedPosition = position;

            activity.currentVideoId = item.videoId;

            // The view is recorded asynchronously. The response goes to CategoryVideoCallback, and
            // playback does not wait for it.
            ApiClient.getInstance().getVideoApi().recordViewV3(ApiConfig.authHeader(ApiConfig.funnyAuthorization), item.videoId)
                    .enqueue(new CategoryVideoCallback(activity));

        } else {
            activity.player.release();
            ApiConfig.resetPlayer(activity.player);
            activity.selectedPosition = position;
        }
    }

    public void downloadVideo(Activity activity, String fileName, int position, int actionType) {

        // The dialog cannot be cancelled, so the user cannot close it while the file downloads.
        // percentageText is re-bound to each new dialog.
        downloadDialog = new Dialog(activity);
        // The feature must be requested before setContentView.
        downloadDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        downloadDialog.setCancelable(false);
        downloadDialog.setContentView(R.layout.dialog_funnydownload);
        LottieAnimationView animationView = downloadDialog.findViewById(R.id.lottieAnimation);
        animationView.setRepeatCount(LottieDrawable.INFINITE);
        animationView.playAnimation();
        percentageText=downloadDialog.findViewById(R.id.txtPercentage);
        Window window = downloadDialog.getWindow();
        // Wrap-content size and a transparent window background leave only the layout's own
        // content visible.
        window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        downloadDialog.show();

        PRDownloaderConfig.Builder builder = PRDownloaderConfig.newBuilder();
        builder.setDatabaseEnabled(true);
        PRDownloaderConfig config = builder.build();

        // PRDownloader is initialized again on every download, with its database enabled so
        // download state is persisted.
        PRDownloader.initialize(getApplicationContext(), config);

        // For fileName "clip", the request fetches funnyVurlPath + "clip.mp4" and saves it as
        // "clip.mp4" in funnyVideosDir.
        String downloadUrl = ApiConfig.funnyVurlPath + fileName + ".mp4";//video and file to download
        String downloadTo = ApiConfig.funnyVideosDir.getAbsolutePath();//download directory
        String filename = fileName + ".mp4";

        DownloadRequestBuilder request = new DownloadRequestBuilder(downloadUrl, downloadTo, filename);
        DownloadRequest downloader = request.build();

         // Start/resume, pause and progress events go to listener objects built around this
         // activity. The completion listener also receives actionType and position.
         downloader.setOnStartOrResumeListener(new CategoryActivityHolder(this));

        downloader.setOnPauseListener(new CategoryLifecycleListener(this));
        downloader.setOnProgressListener(new CategoryDownloadProgressListener(this));
        downloader.start(new CategoryVideoDownloadTask(this, actionType, position));

    }

    public static void initView(CategoryVideoActivity activity) {
        activity.recyclerView = activity.findViewById(R.id.rv);
        // The adapter gets this activity twice plus type 2, where FollowingVideoActivity passes 1.
        // Item actions go to CategoryVideoActionListener.
        activity.adapter = new VideoListAdapter(activity,activity,2,new CategoryVideoActionListener(activity));

       // Unlike the following feed, the view model is built by CategoryViewModelFactory, which
       // receives this activity.
       ViewModelProvider.Factory factory = new CategoryViewModelFactory(activity);
        activity.viewModel = new ViewModelProvider(activity, factory).get(VideoViewModel.class);
        activity.viewModel.pagedList.observe(activity, new CategoryVideoObserver(activity));

        activity.layoutManager = new ViewPagerLayoutManager(activity, RecyclerView.VERTICAL);
        activity.recyclerView.setLayoutManager(activity.layoutManager);
        // Posting waits until the view is laid out. The scroll target is set before the adapter is
        // attached, so the first layout starts at initialPosition rather than page 0.
        activity.recyclerView.post(() -> {
            activity.recyclerView.scrollToPosition(activity.initialPosition);
            activity.recyclerView.setAdapter(activity.adapter);
        });


        // Page changes reported by the layout manager go to CategoryPlayerListener.
        activity.layoutManager.onViewPagerListener = new CategoryPlayerListener(activity);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_tiktok;
    }

    @Override
    public int getTitleResId() {
        return R.string.app_name;
    }

    @Override
    public void setupViews() {
        configureTransparentStatusBar();
        // One looping, center-cropped VideoView serves the whole feed, and startVideo moves it
        // into whichever page is shown.
        player = new VideoView(this);
        player.setLooping(true);
        player.setScreenScaleType(VideoView.SCREEN_SCALE_CENTER_CROP);
        videoController = new ListItemLayoutView(this);
        player.setVideoController(videoController);
        progressBar = findViewById(R.id.mainProgress);
        catId = getIntent().getIntExtra("catid", 0);
        // Followed user ids are joined into ApiConfig.followingIds: users 7, 12 and 30 give
        // "7,12,30", and an empty list gives "0". Native ads are requested only once this callback
        // runs.
        WatchViewModelProvider.getViewModel(this).loadFollowings(new FollowingsCallback() {
            @Override
            public void onResult(List<Following> followings) {
                if (followings.size() == 0) {
                    ApiConfig.followingIds = "0";
                } else {

                    ApiConfig.followingIds = "";
                    for (int i = 0; i < followings.size(); i++) {
                        if (i == followings.size() - 1) {
                            ApiConfig.followingIds = ApiConfig.followingIds + followings.get(i).userId;
                        } else {
                            ApiConfig.followingIds = ApiConfig.followingIds + followings.get(i).userId + ",";
                        }

                    }
                }

                loadNativeAds(CategoryVideoActivity.this);

            }
        });

        // Whole seconds since the epoch, stored globally in ApiConfig when the screen is set up.
        ApiConfig.startTime = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis());
        initialPosition = getIntent().getIntExtra("current_position", 0);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        // The caller receives the last page under "position" with RESULT_OK, so it can return to
        // the same item.
        Intent returnIntent = new Intent();
        returnIntent.putExtra("position", selectedPosition);
        setResult(Activity.RESULT_OK, returnIntent);
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        //清除缓存
        PreloadManager.getInstance(this).clear();
        ProxyVideoCacheManager.clearAllCache(this);
    }

    /**
     * finish() closes this feed without setting a result, so the activity that started it receives
     * RESULT_CANCELED rather than a position.
     */
    public void openUserProfile(VideoListResponse.Video video) {
        Intent intent = new Intent(this, UserByVideoActivity.class);
        intent.putExtra("userid", video.userId);
        intent.putExtra("username", video.username);
        startActivity(intent);
        finish();
    }
}
