/*
 * Vertical, one-page-at-a-time feed of a single user's videos. setupViews builds one looping
 * VideoView with a ListItemLayoutView controller and binds a VideoFeedAdapter to the paged list
 * owned by UserByVideoActivity's static view model, so that activity must have run first.
 * UserVideoPageListener receives the layout manager's page events. playVideoAt moves the one
 * shared player into the selected page's container. Downloads go through PRDownloader, with a
 * DownloadAction that receives the chosen action and position.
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
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.downloader.PRDownloader;
import com.downloader.PRDownloaderConfig;
import com.jalrafen.statusforwhatsapp.videostatus.R;

import app.network.ApiClient;
import app.preload.PreloadManager;
import app.shortvideo.config.ApiConfig;
import app.shortvideo.ui.BaseVideoActivity;
import app.shortvideo.ui.DownloadAction;
import app.shortvideo.ui.ListItemLayoutView;
import app.shortvideo.ui.UserVideoActionHandler;
import app.shortvideo.ui.UserVideoPageListener;
import app.shortvideo.ui.UserVideoReportCallback;
import app.shortvideo.ui.VideoFeedAdapter;
import video.model.VideoPageResponse;
import xyz.doikki.videoplayer.player.VideoView;

/**
 * One user's videos, one page at a time, opened from the profile at "current_position". Returns the
 * last started position as "position".
 */
public class UserVideoActivity extends BaseVideoActivity<VideoView> {

    public RecyclerView recyclerView;
    public VideoFeedAdapter adapter;
    public ViewPagerLayoutManager layoutManager;
    public ListItemLayoutView videoController;
    public View loadingView;

    public int currentPosition;
    public int pendingPosition;
    public Integer lastSelected;

    public Dialog adDialog;
    public Dialog reportDialog;
    public RadioButton selectedReason;
    public Dialog progressDialog;

    /**
     * Plays the page at position and counts one view for its video.
     */
    public static void playVideoAt(UserVideoActivity activity, int position) {
        // This is null when the page at position is not laid out yet; then nothing plays and
        // currentPosition keeps its old value.
        View view = activity.layoutManager.findViewByPosition(position);
        if (view != null && view.getTag() instanceof VideoFeedAdapter.TikTokViewHolder) {
            VideoFeedAdapter.TikTokViewHolder holder = (VideoFeedAdapter.TikTokViewHolder) view.getTag();
            VideoPageResponse.VideoItem item = activity.adapter.getCurrentList().get(position);
            // One VideoView serves every page, so it is released and reset before it takes the new
            // URL.
            activity.player.release();
            ApiConfig.resetPlayer(activity.player);

            // The same key VideoFeedAdapter preloads under.
            activity.player.setUrl(PreloadManager.getInstance(activity).getPath(ApiConfig.funnyVurlPath + item.url + ".mp4"));
            activity.videoController.addControlComponent(holder.tiktokView, true);
            // Index 0 places the video beneath the container's other children, so the page overlay
            // is drawn above it.
            holder.container.addView(activity.player, 0);
            activity.player.start();
            // This is the value onBackPressed hands back to the profile.
            activity.currentPosition = position;

            // A view is recorded every time a page starts, including when the same position is
            // played again.
            ApiClient.getInstance().getVideoApi().recordViewV3(ApiConfig.authHeader(ApiConfig.funnyAuthorization), item.videoId)
                    .enqueue(new UserVideoReportCallback(activity));
        }
    }

    /**
     * Downloads fileName + ".mp4" into the download directory behind a progress dialog; action 1
     * then shares it and 2 sends it to WhatsApp.
     */
    public void downloadVideo(Activity activity, String fileName, int position, int action) {
        progressDialog = new Dialog(activity);
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.setCancelable(false);
        progressDialog.setContentView(R.layout.dialog_funnydownload);
        LottieAnimationView animationView = progressDialog.findViewById(R.id.lottieAnimation);
        animationView.setRepeatCount(LottieDrawable.INFINITE);
        animationView.playAnimation();
        Window window = progressDialog.getWindow();
        window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        progressDialog.show();

        // PRDownloader is initialised on every call, before the download is requested.
        PRDownloader.initialize(getApplicationContext(), PRDownloaderConfig.newBuilder().setDatabaseEnabled(true).build());
        // The file keeps the server name plus .mp4, so downloading the same video again targets
        // the same path.
        PRDownloader.download(ApiConfig.funnyVurlPath + fileName + ".mp4", ApiConfig.funnyVideosDir.getAbsolutePath(), fileName + ".mp4")
                .build()
                .start(new DownloadAction(this, action, position));
    }

    public void openCategoryActivity(int categoryId) {
        Intent intent = new Intent(this, CategoryVideoActivity.class);
        intent.putExtra("catid", categoryId);
        startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_tiktok;
    }

    @Override
    public void setupViews() {
        configureTransparentStatusBar();
        // This is the only player instance; playVideoAt moves it between pages.
        player = new VideoView(this);
        player.setLooping(true);
        player.setScreenScaleType(VideoView.SCREEN_SCALE_CENTER_CROP);
        videoController = new ListItemLayoutView(this);
        player.setVideoController(videoController);
        loadingView = findViewById(R.id.mainProgress);
        // Read before the adapter is attached so the posted task below can scroll to it; a missing
        // extra gives the first page.
        pendingPosition = getIntent().getIntExtra("current_position", 0);

        recyclerView = findViewById(R.id.rv);
        adapter = new VideoFeedAdapter(this, this, 1, new UserVideoActionHandler(this));
        // The profile's list, already loaded up to the tapped thumbnail.
        UserByVideoActivity.viewModel.pagedList.observe(this, adapter::submitList);

        layoutManager = new ViewPagerLayoutManager(this, RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // Posted so it runs after the view is laid out. Scrolling before setting the adapter makes
        // the first layout start at the tapped thumbnail rather than at position 0.
        recyclerView.post(() -> {
            recyclerView.scrollToPosition(pendingPosition);
            recyclerView.setAdapter(adapter);
        });
        layoutManager.onViewPagerListener = new UserVideoPageListener(this);
    }

    @Override
    public void onBackPressed() {
        Intent returnIntent = new Intent();
        // This is 0 if no page has been played yet.
        returnIntent.putExtra("position", currentPosition);
        setResult(Activity.RESULT_OK, returnIntent);
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the shared PreloadManager when this feed closes.
        PreloadManager.getInstance(this).clear();
    }
}
