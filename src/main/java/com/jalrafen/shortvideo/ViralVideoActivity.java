/*
 * Shows a vertical, page-by-page feed of videos with a single player that moves from item to item.
 * The adapter's list comes from the paged list observed on MainActivity.viewModel, and the layout
 * manager reports page changes to a ViralVideoPlayerListener. playAt releases the shared player,
 * attaches it to the visible item, and streams the video through the path PreloadManager returns.
 * It then records the view both remotely and locally. The activity also runs the report dialog,
 * file downloads with a progress dialog, and an optional interstitial ad on back press, and it
 * clears the preload and cache state when destroyed.
 */
package com.jalrafen.shortvideo;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.jalrafen.statusforwhatsapp.MainActivity;
import com.jalrafen.statusforwhatsapp.VideoStatusApplication;
import com.jalrafen.statusforwhatsapp.videostatus.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import app.shortvideo.config.ApiConfig;
import app.data.VideoViewModel;
import app.data.WatchViewModelProvider;
import app.data.Watch;
import app.network.ApiClient;
import app.preload.PreloadManager;
import app.preload.ProxyVideoCacheManager;
import app.shortvideo.ui.BaseVideoActivity;
import app.shortvideo.ui.ListItemLayoutView;
import app.shortvideo.ui.ScalingRenderViewFactory;
import app.shortvideo.ui.ViralVideoActionListener;
import app.shortvideo.ui.ViralVideoCallback;
import app.shortvideo.ui.ViralVideoDownloadTask;
import app.shortvideo.ui.ViralVideoFinishAdListener;
import app.shortvideo.ui.ViralVideoPauseListener;
import app.shortvideo.ui.ViralVideoPlayerListener;
import app.shortvideo.ui.ViralVideoProgressListener;
import app.shortvideo.ui.ViralVideoReportCallback;
import app.shortvideo.ui.ViralVideoViewCountCallback;
import app.shortvideo.ui.VideoListAdapter;
import video.model.VideoListResponse;
import com.downloader.PRDownloader;
import com.downloader.PRDownloaderConfig;
import com.downloader.request.DownloadRequest;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import xyz.doikki.videoplayer.player.VideoView;

public class ViralVideoActivity extends BaseVideoActivity<VideoView> {
    /**
     * Position most recently passed to playAt. It is updated in both branches, including when no
     * item holder is found.
     */
    public int lastPosition;
    public ViewPagerLayoutManager viewPagerManager;
    public VideoListAdapter adapter;
    public RecyclerView recyclerView;
    public ListItemLayoutView videoController;
    public ProgressBar progressBar;
    /**
     * Created by showAdDialog and closed by dismissAdDialog. Because the dialog cannot be
     * cancelled, the user cannot close it.
     */
    public Dialog adDialog;
    /**
     * Set by onRadioChecked, and onSubmitClick reads its text. An option must therefore be checked
     * before submit is pressed.
     */
    public RadioButton selectedOption;
    /**
     * Static so that the static playAt can show or hide it. It holds the view from whichever
     * activity instance ran setupViews last.
     */
    public static FrameLayout adContainer;
    public BottomSheetDialog choiceDialog;
    public Dialog downloadDialog;
    public TextView percentageText;
    /**
     * Id from the view holder of the item playAt last started.
     */
    public int currentVideoId;
    public VideoStatusApplication app;

    @Override
    public int getLayoutId() {
        return R.layout.activity_tiktok;
    }

    /**
     * First item to show, taken from the "current_position" extra. It defaults to 0 when the extra
     * is absent.
     */
    public int startPosition = 0;


    @Override
    public int getTitleResId() {
        return R.string.app_name;
    }

    @Override
    public void setupViews() {
        configureTransparentStatusBar();
        player = new VideoView(this);
        player.setLooping(true);
        player.setRenderViewFactory(new ScalingRenderViewFactory());
        videoController = new ListItemLayoutView(this);
        player.setVideoController(videoController);
        progressBar = findViewById(R.id.mainProgress);
        startPosition = getIntent().getIntExtra("current_position", 0);
        recyclerView = findViewById(R.id.rv);
        adapter = new VideoListAdapter(this,this,0,new ViralVideoActionListener(this));
        // Each new paged list replaces the adapter's list. playAt reads items by position from
        // getCurrentList, so positions refer to the latest list submitted.
        MainActivity.viewModel.pagedList.observe(this, videoList -> {
            adapter.submitList(videoList);
        });
        viewPagerManager = new ViewPagerLayoutManager(this, RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(viewPagerManager);
        // Runs on the UI thread after the current frame's work, once the RecyclerView is attached.
        // scrollToPosition is called with startPosition before the adapter is set.
        recyclerView.post(() -> {
            recyclerView.scrollToPosition(startPosition);
            recyclerView.setAdapter(adapter);
        });

        // Page changes from the layout manager go to this listener, which receives the activity.
        viewPagerManager.onViewPagerListener = new ViralVideoPlayerListener(this);
        adContainer = findViewById(R.id.adContainerView);
        app = (VideoStatusApplication) getApplication();
        // The banner is loaded once here, into the static container.
        app.loadBannerAd(adContainer);
    }
    public static void playAt(ViralVideoActivity activity, int position) {
        // Takes the first child the RecyclerView has laid out. With the paging layout manager,
        // this is the item being shown.
        View itemView = activity.recyclerView.getChildAt(0);
        // Only a view tagged with a VideoViewHolder gets the player. Otherwise the player is
        // stopped and the banner is hidden.
        if (itemView.getTag() instanceof VideoListAdapter.VideoViewHolder) {
            VideoListAdapter.VideoViewHolder viewHolder = (VideoListAdapter.VideoViewHolder) itemView.getTag();
            // The one player is released and reset before it is reused for the new item.
            activity.player.release();
            ApiConfig.resetPlayer(activity.player);
            // Item of the current paged list at this position
            VideoListResponse.Video video = (VideoListResponse.Video) activity.adapter.getCurrentList().get(position);
            // Playback and startDownload build the same remote name. For url "abc" this gives
            // funnyVurlPath + "abc.mp4".
            String videoUrl = ApiConfig.funnyVurlPath + video.url + ".mp4";
            String proxyUrl = PreloadManager.getInstance(activity).getPath(videoUrl);
            activity.player.setUrl(proxyUrl);
            activity.videoController.addControlComponent(viewHolder.tikTokView, true);
            // Index 0 puts the player below the item's other children, so the item's overlay views
            // draw on top of the video.
            viewHolder.container.addView(activity.player, 0);
            activity.player.start();
            activity.lastPosition = position;
            // The id comes from the view holder, not from the list item fetched above.
            int videoId = viewHolder.videoId;
            activity.currentVideoId = videoId;
            // Asynchronous view-count request. Its result goes to ViralVideoViewCountCallback.
            ApiClient.getInstance().getVideoApi().recordViewV3(ApiConfig.authHeader(ApiConfig.funnyAuthorization), videoId).enqueue(new ViralVideoViewCountCallback(activity));
            VideoViewModel videoViewModel = WatchViewModelProvider.getViewModel(activity);
            // Also stores the watch locally through the view model.
            videoViewModel.record(new Watch(videoId));
            adContainer.setVisibility(View.VISIBLE);
        } else {
            adContainer.setVisibility(View.INVISIBLE);

            activity.player.release();
            ApiConfig.resetPlayer(activity.player);
            activity.lastPosition = position;
        }
    }

    /**
     * Opens CategoryVideoActivity with the id in the "catid" extra.
     */
    public void openCategory(int categoryId) {
        Intent intent = new Intent(this, CategoryVideoActivity.class);
        intent.putExtra("catid", categoryId);
        this.startActivity(intent);
    }


    /**
     * Any exception from dismissing the dialog is swallowed, so calling this when no dialog is
     * shown has no effect.
     */
    public void dismissAdDialog() {
        try {
            if (adDialog != null && adDialog.isShowing()) {
                adDialog.dismiss();
            }
        } catch (Exception e) {

        }
    }

    public void onRadioChecked(RadioGroup radioGroup, int checkedId) {
        selectedOption = radioGroup.findViewById(checkedId);
    }

    public void onCancelClick(View v) {
        choiceDialog.dismiss();
    }

    /**
     * Reports the video using the checked option's label as the reason, with an empty string as
     * the last argument. The result goes to ViralVideoReportCallback.
     */
    public void onSubmitClick(int videoId, View v) {
        this.choiceDialog.dismiss();
        ApiClient.getInstance().getVideoApi().reportVideoV3(ApiConfig.authHeader(ApiConfig.funnyAuthorization),
                String.valueOf(videoId), selectedOption.getText().toString(), "").enqueue(new ViralVideoReportCallback(this));
    }


    /**
     * Builds a non-cancellable, untitled dialog with a looping animation on a transparent window.
     * It stays open until dismissAdDialog is called.
     */
    public void showAdDialog(Activity activity) {
        adDialog = new Dialog(activity);
        adDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        adDialog.setCancelable(false);
        adDialog.setContentView(R.layout.dialog_ad);
        LottieAnimationView loadingAnimation = adDialog.findViewById(R.id.lottieAnimation);
        loadingAnimation.loop(true);
        loadingAnimation.playAnimation();
        Window window = adDialog.getWindow();
        window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        adDialog.show();

    }

    /**
     * Shows a non-cancellable progress dialog, then downloads the video into funnyVideosDir.
     * percentageText is kept so that progress can be written into the dialog.
     */
    public void startDownload(Activity activity, String url, int position, int actionType) {
        this.downloadDialog = new Dialog(activity);
        this.downloadDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.downloadDialog.setCancelable(false);
        this.downloadDialog.setContentView(R.layout.dialog_funnydownload);
        LottieAnimationView loadingAnimation = this.downloadDialog.findViewById(R.id.lottieAnimation);
        // The animation repeats indefinitely while the download runs.
        loadingAnimation.setRepeatCount(LottieDrawable.INFINITE);
        loadingAnimation.playAnimation();
        this.percentageText = this.downloadDialog.findViewById(R.id.txtPercentage);
        Window window = this.downloadDialog.getWindow();
        window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.downloadDialog.show();
        // PRDownloader is initialised on every call, with its database enabled.
        PRDownloaderConfig config = PRDownloaderConfig.newBuilder()
                .setDatabaseEnabled(true)
                .build();
        PRDownloader.initialize(this.getApplicationContext(), config);
        // The file is saved in funnyVideosDir as url + ".mp4", the same name the player streams.
        DownloadRequest task = PRDownloader.download(ApiConfig.funnyVurlPath + url + ".mp4",
                ApiConfig.funnyVideosDir.getAbsolutePath(), url + ".mp4").build();

        // actionType and position go only to the callback passed to start. The three listeners on the
        // task receive just the activity.
        ViralVideoDownloadTask callback = new ViralVideoDownloadTask(this, actionType, position);
        task.setOnStartOrResumeListener(new ViralVideoCallback(this));
        task.setOnPauseListener(new ViralVideoPauseListener(this));
        task.setOnProgressListener(new ViralVideoProgressListener(this));

        task.start(callback);
    }


    /**
     * Opens UserByVideoActivity, passing the video's user id and username as extras.
     */
    public void openUserProfile(VideoListResponse.Video currentVideo) {
        Intent intent = new Intent(this, UserByVideoActivity.class);
        intent.putExtra("userid", currentVideo.userId);
        intent.putExtra("username", currentVideo.username);
        startActivity(intent);
    }


    @Override
    public void onBackPressed() {
        // When the application says an ad is due, the waiting dialog appears and an interstitial
        // loads. Leaving the screen is then handed to ViralVideoFinishAdListener. Otherwise the
        // activity finishes at once.
        if (((VideoStatusApplication) getApplicationContext()).shouldShowAd()) {
            showAdDialog(this);
            InterstitialAd interstitialAd = new InterstitialAd(this);
            interstitialAd.setAdUnitId(getResources().getString(R.string.admob_full));
            AdRequest adRequest = new AdRequest.Builder().build();
            interstitialAd.loadAd(adRequest);
            interstitialAd.setAdListener(new ViralVideoFinishAdListener(this, interstitialAd));

        } else {
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the preloader and the proxy's whole video cache when the activity is destroyed.
        PreloadManager.getInstance(this).clear();
        ProxyVideoCacheManager.clearAllCache(this);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

    }


    public Integer pendingId;

}
