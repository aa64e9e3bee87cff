/*
 * Full-screen vertical feed of videos from followed users, one page at a time, built like
 * CategoryVideoActivity but with the default view model factory and adapter type 1. setupViews
 * builds the single looping VideoView, fills ApiConfig.followingIds and then requests native ads.
 * initView connects the RecyclerView, the paged FollowingViewModel and the page-change listener.
 * startVideo moves the player into the visible page and records a view. Two dialog flows sit
 * alongside: a non-cancellable ad loading dialog with its own dismiss method, and a download
 * progress dialog shown while PRDownloader fetches the video file.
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
import app.shortvideo.ui.AdLoadedListener;
import app.shortvideo.ui.BaseVideoActivity;
import app.shortvideo.ui.DownloadCompleteAction;
import app.shortvideo.ui.DownloadProgressListener;
import app.shortvideo.ui.FollowingActionListener;
import app.shortvideo.ui.FollowingAdListener;
import app.shortvideo.ui.FollowingObserver;
import app.shortvideo.ui.FollowingPlayerListener;
import app.shortvideo.ui.FollowingReportCallback;
import app.shortvideo.ui.FollowingVideoCallback;
import app.shortvideo.ui.FollowingVideoPauseListener;
import app.shortvideo.ui.ListItemLayoutView;
import app.shortvideo.ui.VideoListAdapter;
import video.model.VideoListResponse;
import video.paging.FollowingViewModel;
import xyz.doikki.videoplayer.player.VideoView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class FollowingVideoActivity extends BaseVideoActivity<VideoView> {

    public FollowingViewModel viewModel;

    public RecyclerView recyclerView;
    public VideoListAdapter adapter;
    public ViewPagerLayoutManager layoutManager;
    public ProgressBar progressBar;
    public ListItemLayoutView videoController;

    public Integer lastSelected;
    /**
     * Page index last handed to startVideo, for video and non-video pages alike. onBackPressed
     * sends it back to the caller.
     */
    public int selectedPosition;
    /**
     * Taken from the "current_position" extra (default 0) and used as the first scroll target in
     * initView.
     */
    public int initialPosition;

    /**
     * Id of the video now playing, set only when startVideo lands on a video page.
     */
    public  int currentVideoId;


    public AdLoader adLoader;

    /**
     * Static, so every instance of this activity shares the same list and it survives the
     * activity.
     */
    public static List<UnifiedNativeAd> unifiedNativeAds=new ArrayList<>();

    /**
     * Count of native ads requested by the one loadAds call.
     */
    public int adCount=2;

    public static void loadNativeAds(FollowingVideoActivity activity) {
        // Each call builds a new loader for the native feed ad unit, replacing adLoader. Loaded
        // ads go to AdLoadedListener and load events to FollowingAdListener.
        activity.adLoader = new AdLoader.Builder(activity, activity.getString(R.string.admob_native_feed))
                .forUnifiedNativeAd(new AdLoadedListener(activity))
                .withAdListener(new FollowingAdListener(activity))
                .withNativeAdOptions(new NativeAdOptions.Builder()
                        .build())
                .build();

        // Extras keyed to the MoPub adapter class, so only that mediation network receives them.
        Bundle extras = new MoPubAdapter.BundleBuilder()
                .setPrivacyIconSize(15)
                .build();


        activity.adLoader.loadAds(new AdRequest.Builder().addNetworkExtrasBundle(MoPubAdapter.class,
                extras).build(), activity.adCount);

    }

    public static void startVideo(FollowingVideoActivity activity, int position) {
        // Takes the first attached child as the page on screen. Only a child tagged with a
        // VideoViewHolder gets the player, and otherwise playback stops and the position is still
        // recorded.
        View view = activity.recyclerView.getChildAt(0);
        if(view.getTag() instanceof VideoListAdapter.VideoViewHolder) {
            VideoListAdapter.VideoViewHolder item = (VideoListAdapter.VideoViewHolder) view.getTag();
            // The single player is released and reset before being handed to a new page and URL.
            activity.player.release();
            ApiConfig.resetPlayer(activity.player);

            // The URL is resolved by PreloadManager from the item's file name, so playback uses
            // the preloading layer.
            String proxyUrl = PreloadManager.getInstance(activity).getPath(item.fileName);
            activity.player.setUrl(proxyUrl);
            activity.videoController.addControlComponent(item.tikTokView, true);
            // Inserted at index 0 so the page's own views stay drawn above the video.
            item.container.addView(activity.player, 0);
            activity.player.start();
            activity.selectedPosition = position;

            activity.currentVideoId = item.videoId;

            // Asynchronous view record for the playing video. The response is handled by
            // FollowingReportCallback while playback continues.
            ApiClient.getInstance().getVideoApi().recordViewV3(ApiConfig.authHeader(ApiConfig.funnyAuthorization), item.videoId)
                    .enqueue(new FollowingReportCallback(activity));

        } else {
            activity.player.release();
            ApiConfig.resetPlayer(activity.player);
            activity.selectedPosition = position;
        }
    }

    public static void initView(FollowingVideoActivity activity) {
        activity.recyclerView = activity.findViewById(R.id.rv);
        // Adapter type 1 distinguishes this feed from the category feed, which passes 2. Item
        // actions go to FollowingActionListener.
        activity.adapter = new VideoListAdapter(activity,activity,1,new FollowingActionListener(activity));

        // No factory is given, so FollowingViewModel is created by ViewModelProvider's default
        // factory.
        activity.viewModel = new ViewModelProvider(activity).get(FollowingViewModel.class);
        activity.viewModel.pagedList.observe(activity, new FollowingObserver(activity));

        activity.layoutManager = new ViewPagerLayoutManager(activity, RecyclerView.VERTICAL);
        activity.recyclerView.setLayoutManager(activity.layoutManager);
        // Runs after layout. Scrolling before the adapter is set makes the first layout start at
        // initialPosition instead of page 0.
        activity.recyclerView.post(() -> {
            activity.recyclerView.scrollToPosition(activity.initialPosition);
            activity.recyclerView.setAdapter(activity.adapter);
        });
        // Page changes from the layout manager drive FollowingPlayerListener.
        activity.layoutManager.onViewPagerListener = new FollowingPlayerListener(activity);
    }

    /**
     * Download progress dialog, replaced on every downloadVideo call. percentageText points into
     * the current one.
     */
    public Dialog loadingDialog;
    public TextView percentageText;
    public Dialog reportDialog;
    public RadioButton radioButton;

    @Override
    public int getLayoutId() {
        return R.layout.activity_following;
    }

    @Override
    public int getTitleResId() {
        return R.string.app_name;
    }

    @Override
    public void setupViews() {
        configureTransparentStatusBar();
        // One looping, center-cropped VideoView is reused for every page.
        player = new VideoView(this);
        player.setLooping(true);
        player.setScreenScaleType(VideoView.SCREEN_SCALE_CENTER_CROP);
        videoController = new ListItemLayoutView(this);
        player.setVideoController(videoController);
        progressBar = findViewById(R.id.mainProgress);

        // Joins followed user ids with commas, with no trailing comma: users 4 and 9 give "4,9".
        // No followings gives "0". Native ads are requested only after this result arrives.
        WatchViewModelProvider.getViewModel(this).loadFollowings(new FollowingsCallback() {
            @Override
            public void onResult(List<Following> followings) {
                if(followings.size()==0){
                    ApiConfig.followingIds="0";
                }else{

                    ApiConfig.followingIds="";
                    for(int i=0;i<followings.size();i++){
                        if(i==followings.size()-1){
                            ApiConfig.followingIds=ApiConfig.followingIds+followings.get(i).userId;
                        }else{
                            ApiConfig.followingIds=ApiConfig.followingIds+followings.get(i).userId+",";
                        }

                    }
                }

                loadNativeAds(FollowingVideoActivity.this);

            }
        });

        // Screen start time in whole epoch seconds, stored in shared ApiConfig state.
        ApiConfig.startTime = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis());
        initialPosition = getIntent().getIntExtra("current_position",0);
    }

    /**
     * Ad loading dialog created by showLoadingDialog and closed by dismissDialog.
     */
    public Dialog adDialog;

    /**
     * finish() removes this feed from the back stack, so returning from the category feed does not
     * come back here.
     */
    public void openCategory(int categoryId) {
        Intent intent = new Intent(this, CategoryVideoActivity.class);
        intent.putExtra("catid", categoryId);
        startActivity(intent);
        finish();
    }

    /**
     * Safe to call when no dialog was shown or it is already closed, because of the null and
     * isShowing checks. Any exception from dismiss is caught and ignored.
     */
    public void dismissDialog() {
        try {
            if (adDialog != null && adDialog.isShowing()) {
                adDialog.dismiss();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Each call creates a new dialog and overwrites adDialog, so dismissDialog only closes the
     * most recent one.
     */
    public void showLoadingDialog(Activity activity) {

        adDialog = new Dialog(activity);
        // The feature is requested before the content is set.
        adDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Not cancellable, so it stays on screen until dismissDialog is called.
        adDialog.setCancelable(false);
        adDialog.setContentView(R.layout.dialog_ad);
        LottieAnimationView animationView = adDialog.findViewById(R.id.lottieAnimation);
        animationView.setRepeatCount(LottieDrawable.INFINITE);
        animationView.playAnimation();
        Window window = adDialog.getWindow();
        // Wrap-content size and a transparent background show only the dialog layout itself.
        window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        adDialog.show();

    }

    /**
     * Shows a non-cancellable progress dialog, then starts the download. For fileName "clip",
     * funnyVurlPath + "clip.mp4" is saved as "clip.mp4" in funnyVideosDir.
     */
    public void downloadVideo(Activity activity, String fileName, int position, int actionType) {

        loadingDialog = new Dialog(activity);
        loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        loadingDialog.setCancelable(false);
        loadingDialog.setContentView(R.layout.dialog_funnydownload);
        LottieAnimationView animationView = loadingDialog.findViewById(R.id.lottieAnimation);
        animationView.setRepeatCount(LottieDrawable.INFINITE);
        animationView.playAnimation();
        percentageText=loadingDialog.findViewById(R.id.txtPercentage);
        Window window = loadingDialog.getWindow();
        window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        loadingDialog.show();

            // PRDownloader is re-initialized on every call, with its database enabled so download
            // state is persisted.
            PRDownloaderConfig.Builder builder = PRDownloaderConfig.newBuilder();
            builder.setDatabaseEnabled(true);
            PRDownloaderConfig config = builder.build();

            PRDownloader.initialize(getApplicationContext(),config);

            String downloadUrl = ApiConfig.funnyVurlPath +fileName+".mp4";//video and file to download
            String downloadTo = ApiConfig.funnyVideosDir.getAbsolutePath();//download directory
            String filename = fileName+".mp4";

            DownloadRequestBuilder request = new DownloadRequestBuilder(downloadUrl, downloadTo, filename);
            DownloadRequest downloader = request.build();

            // Start/resume, pause, progress and completion events each go to a listener holding
            // this activity. The completion listener also gets actionType and position.
            downloader.setOnStartOrResumeListener(new FollowingVideoCallback(this));

            downloader.setOnPauseListener(new FollowingVideoPauseListener(this));
            downloader.setOnProgressListener(new DownloadProgressListener(this));
            downloader.start(new DownloadCompleteAction(this, actionType, position));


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
        // Returns the last page under "position" with RESULT_OK, so the caller can restore the
        // same item.
        Intent returnIntent = new Intent();
        returnIntent.putExtra("position",selectedPosition);
        setResult(Activity.RESULT_OK,returnIntent);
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
     * No result is set before finish(), so the caller receives RESULT_CANCELED instead of a
     * position.
     */
    public void openUserProfile(VideoListResponse.Video video) {
        Intent intent = new Intent(this,UserByVideoActivity.class);
        intent.putExtra("userid",video.userId);
        intent.putExtra("username",video.username);
        startActivity(intent);
        finish();
    }
}
