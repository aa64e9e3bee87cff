/*
 * Full player screen for one video. onCreate reads the video_* extras into fields, plays vurlPath
 * + url + ".mp4" in a looping VideoView, records the video in the local history table, and wires
 * the like, download, share and report controls. Many listeners live in other classes and receive
 * this activity, working through its public fields such as file, targetPackage, progressDialog,
 * statusText and progressText. Related videos are shown in a horizontal DashboardAdapter. Tapping
 * one opens another instance of this activity, after an interstitial when the application says an
 * ad is due.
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
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.downloader.PRDownloader;
import com.downloader.PRDownloaderConfig;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.jalrafen.statusforwhatsapp.videostatus.R;

import app.data.Video;
import app.data.VideoLike;
import app.data.VideoStatusRepository;
import app.data.VideoViewModel;
import app.model.StatusResponse;
import app.model.VideoListResponse;
import app.network.RetrofitFactory;
import app.network.VideoApi;
import app.shortvideo.config.ApiConfig;
import app.ui.listeners.DownloadListener;
import app.ui.listeners.DownloadProgressListener;
import app.ui.listeners.FacebookShareClickListener;
import app.ui.listeners.HalfVideoAdListener;
import app.ui.listeners.HalfVideoNoOpListener;
import app.ui.listeners.HalfVideoPauseListener;
import app.ui.listeners.HalfVideoResponseCallback;
import app.ui.listeners.InstagramShareClickListener;
import app.ui.listeners.LikeStateListener;
import app.ui.listeners.MessengerShareClickListener;
import app.ui.listeners.ReportClickListener;
import app.ui.listeners.ShareClickListener;
import app.ui.listeners.WhatsAppShareClickListener;
import app.video.adapter.DashboardAdapter;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.io.File;
import java.util.ArrayList;

import xyz.doikki.videoplayer.player.VideoView;

/**
 * Plays one video from the video_* extras, with like, download, share and report, and lists the
 * related videos below it.
 */
public class HalfVideoPlayActivity extends AppCompatActivity {

    /**
     * Built from RetrofitFactory in onCreate; every server call in this class uses it.
     */
    public VideoApi apiService;
    public VideoViewModel viewModel;
    /**
     * The counts come from the extras and are only displayed; likes also changes locally after a
     * successful like or unlike.
     */
    public int videoId, categoryId, subcategoryId, views, likes, downloads;
    public String name, url, category, subcategory;
    /** The downloaded file, checked by the download and share listeners. */
    public File file;
    public VideoView player;
    /**
     * statusText and progressText are re-pointed each time showProgressDialog builds a new dialog.
     */
    public TextView nameText, categoryText, viewsText, likesText, downloadsText, statusText, progressText;
    public ImageView likeButton;
    public View downloadIcon, downloadedIcon, whatsappButton, facebookButton, messengerButton, instagramButton, shareButton, reportButton;
    public Dialog progressDialog;
    public BottomSheetDialog reportDialog;
    public RadioButton selectedReason;
    /**
     * shareText uses this as the intent's package; while it is null, the intent is not limited to
     * one app.
     */
    public String targetPackage;
    public RecyclerView relatedRecycler;
    public DashboardAdapter relatedAdapter;
    /**
     * Grows with each successful response, because loadRelatedVideos appends rather than replaces.
     */
    public ArrayList<VideoListResponse.VideoItem> relatedVideos = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_halfvideoplay);
        apiService = RetrofitFactory.createRetrofit(this).create(VideoApi.class);
        viewModel = new ViewModelProvider(this).get(VideoViewModel.class);

        // Each numeric extra falls back to 0, and each string to null, when absent.
        videoId = getIntent().getIntExtra("video_id", 0);
        name = getIntent().getStringExtra("video_name");
        url = getIntent().getStringExtra("video_url");
        categoryId = getIntent().getIntExtra("video_catid", 0);
        category = getIntent().getStringExtra("video_category");
        subcategoryId = getIntent().getIntExtra("video_subid", 0);
        subcategory = getIntent().getStringExtra("video_subcategory");
        views = getIntent().getIntExtra("video_views", 0);
        likes = getIntent().getIntExtra("video_likes", 0);
        downloads = getIntent().getIntExtra("video_downloads", 0);

        player = findViewById(R.id.player);
        nameText = findViewById(R.id.txtVideoName);
        categoryText = findViewById(R.id.txtCategory);
        viewsText = findViewById(R.id.txtViews);
        likesText = findViewById(R.id.txtLikes);
        downloadsText = findViewById(R.id.txtDownloads);
        likeButton = findViewById(R.id.imgLike);
        downloadIcon = findViewById(R.id.btnDownload);
        downloadedIcon = findViewById(R.id.btnDownloaded);
        whatsappButton = findViewById(R.id.btnWhatsapp);
        facebookButton = findViewById(R.id.btnFacebook);
        messengerButton = findViewById(R.id.btnMessenger);
        instagramButton = findViewById(R.id.btnInstagram);
        shareButton = findViewById(R.id.btnShare);
        reportButton = findViewById(R.id.btnReport);
        relatedRecycler = findViewById(R.id.recycleRelated);

        nameText.setText(name);
        categoryText.setText(category);
        viewsText.setText(String.valueOf(views));
        likesText.setText(String.valueOf(likes));
        downloadsText.setText(String.valueOf(downloads));

        player.setUrl(ApiConfig.vurlPath + url + ".mp4");
        // Looping restarts the video at its end, until onPause pauses it or onDestroy releases it.
        player.setLooping(true);
        player.start();

        // The video goes into the watched history each time it is opened.
        new VideoStatusRepository.VideoInserter(viewModel.repository.dao)
                .execute(new Video(videoId, name, url, category, categoryId, subcategory, subcategoryId));

        // A file left by an earlier download shows the downloaded state at once.
        file = new File(ApiConfig.funnyVideosDir, url + ".mp4");
        // The check uses funnyVideosDir and the url + ".mp4" name, the same folder and name that
        // downloadVideo writes.
        if (file.exists()) {
            downloadedIcon.setVisibility(View.VISIBLE);
            downloadIcon.setVisibility(View.GONE);
        } else {
            downloadedIcon.setVisibility(View.GONE);
            downloadIcon.setVisibility(View.VISIBLE);
        }

        // Passes the stored like state to LikeStateListener; the click handler below reads it
        // again before toggling.
        viewModel.checkLike(videoId, new LikeStateListener(this));
        // Each tap rereads the local like state instead of keeping a flag, so toggleLike always
        // acts on what is stored.
        likeButton.setOnClickListener(v -> viewModel.checkLike(videoId, liked -> toggleLike(liked)));
        downloadIcon.setOnClickListener(v -> downloadVideo());
        whatsappButton.setOnClickListener(new WhatsAppShareClickListener(this));
        facebookButton.setOnClickListener(new FacebookShareClickListener(this));
        messengerButton.setOnClickListener(new MessengerShareClickListener(this));
        instagramButton.setOnClickListener(new InstagramShareClickListener(this));
        shareButton.setOnClickListener(new ShareClickListener(this));
        reportButton.setOnClickListener(new ReportClickListener(this));

        relatedAdapter = new DashboardAdapter(this, new DashboardAdapter.DashboardListener() {
            @Override
            public void onItemClick(VideoListResponse.VideoItem item) {
                // The application decides on each tap whether an ad is due. showAdThenOpenVideo
                // only starts loading the ad, and HalfVideoAdListener receives the ad and the item
                // to continue with.
                if (((VideoStatusApplication) getApplicationContext()).shouldShowAd()) {
                    showProgressDialog("Loading...");
                    showAdThenOpenVideo(item);
                } else {
                    openVideo(item);
                }
            }
        });
        // Related videos scroll sideways in a single row.
        relatedRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        relatedRecycler.setItemAnimator(new DefaultItemAnimator());
        relatedRecycler.setAdapter(relatedAdapter);
        loadRelatedVideos();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing here and resuming in onResume keeps the video from playing while the screen is
        // hidden.
        player.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        player.resume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Frees the player; onPause only pauses it.
        player.release();
    }

    public void loadRelatedVideos() {
        // The current video's name and id go into the request.
        apiService.fetchRelatedVideos(ApiConfig.authHeader(ApiConfig.authorization), name, videoId, ApiConfig.specialTag)
                .enqueue(new Callback<VideoListResponse>() {
                    @Override
                    public void onResponse(@NonNull Call<VideoListResponse> call, @NonNull Response<VideoListResponse> response) {
                        // An empty body or an error flag leaves the list unchanged, and onFailure
                        // does nothing, so the row stays as it was.
                        if (response.body() != null && !response.body().error) {
                            // The whole accumulated list is handed to the adapter after each
                            // append.
                            relatedVideos.addAll(response.body().response);
                            relatedAdapter.updateItems(relatedVideos);
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<VideoListResponse> call, @NonNull Throwable t) {
                    }
                });
    }

    /**
     * Sends like or unlike for the current state and stores it once the server answers OK.
     */
    public void toggleLike(boolean liked) {
        // liked is the state read before the tap: a liked video gets an unlike request, and an
        // unliked one gets a like.
        Call<StatusResponse> call = liked
                ? apiService.unlikeVideo(ApiConfig.authHeader(ApiConfig.authorization), videoId)
                : apiService.likeVideo(ApiConfig.authHeader(ApiConfig.authorization), videoId);
        call.enqueue(new Callback<StatusResponse>() {
            @Override
            public void onResponse(@NonNull Call<StatusResponse> call, @NonNull Response<StatusResponse> response) {
                // Only a body whose status equals OK, ignoring case, changes local state; any
                // other answer or a failure leaves the table, the count and the icon as they were.
                if (response.body() != null && response.body().status.equalsIgnoreCase("OK")) {
                    if (liked) {
                        viewModel.deleteLike(videoId);
                        // The count is floored at zero: with likes at 0 an unlike keeps 0, and
                        // with likes at 5 it becomes 4.
                        likes = likes > 0 ? likes - 1 : likes;
                    } else {
                        viewModel.insertLike(new VideoLike(videoId));
                        likes = likes + 1;
                    }
                    likesText.setText(String.valueOf(likes));
                    // Passes the new state, !liked, to the same listener type that onCreate uses
                    // for the initial state.
                    new LikeStateListener(HalfVideoPlayActivity.this).onResult(!liked);
                }
            }

            @Override
            public void onFailure(@NonNull Call<StatusResponse> call, @NonNull Throwable t) {
            }
        });
    }

    /**
     * Builds a fresh dialog on each call and points statusText and progressText at its views, so
     * later updates reach the newest dialog.
     */
    public void showProgressDialog(String status) {
        progressDialog = new Dialog(this);
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Because it is not cancelable, back presses and outside taps leave it open; it stays
        // until code dismisses it.
        progressDialog.setCancelable(false);
        progressDialog.setContentView(R.layout.dialog_download);
        statusText = progressDialog.findViewById(R.id.txtStatus);
        progressText = progressDialog.findViewById(R.id.txtPercentage);
        statusText.setText(status);
        progressDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        progressDialog.show();
    }

    /**
     * Downloads url + ".mp4" from the video path into the app's folder; DownloadListener finishes
     * the job.
     */
    public void downloadVideo() {
        showProgressDialog("Downloading...");
        // PRDownloader is initialised on every download, before the download is requested.
        PRDownloader.initialize(getApplicationContext(), PRDownloaderConfig.newBuilder().setDatabaseEnabled(true).build());
        // The download is recorded on the server as the transfer starts, whether or not the
        // transfer later succeeds.
        apiService.recordDownload(ApiConfig.authHeader(ApiConfig.authorization), videoId)
                .enqueue(new HalfVideoResponseCallback(this));
        // This is the same folder and name that onCreate checks, so a finished download is
        // recognised the next time this video opens.
        PRDownloader.download(ApiConfig.vurlPath + url + ".mp4", ApiConfig.funnyVideosDir.getAbsolutePath(), url + ".mp4")
                .build()
                .setOnStartOrResumeListener(new HalfVideoNoOpListener(this))
                .setOnPauseListener(new HalfVideoPauseListener(this))
                .setOnProgressListener(new DownloadProgressListener(this))
                .start(new DownloadListener(this));
    }

    public void showAdThenOpenVideo(VideoListResponse.VideoItem item) {
        // A new interstitial is built for each tap; the listener holds both the ad and the item to
        // open.
        InterstitialAd interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId(getResources().getString(R.string.admob_full));
        interstitial.loadAd(new AdRequest.Builder().build());
        interstitial.setAdListener(new HalfVideoAdListener(this, interstitial, item));
    }

    public void openVideo(VideoListResponse.VideoItem video) {
        // Fills every video_* extra that onCreate reads, so the new instance starts the same way
        // as one opened from a list.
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
     * Sends the app's link as text to the chosen app and logs the share event.
     */
    public void shareText(String event) {
        // A missing target app or any other start failure is swallowed, and the event below is
        // still logged.
        try {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT,
                    "Download the indian short videos app and share it on your whatsapp group.\nClick: https://play.google.com/store/apps/details?id=" + getPackageName());
            // With targetPackage set, only that app can receive the text.
            intent.setPackage(targetPackage);
            startActivity(intent);
        } catch (Exception ignored) {
        }
        logEvent(event);
    }

    /**
     * Logs a named analytics event with no parameters; any exception is ignored.
     */
    public void logEvent(String event) {
        try {
            FirebaseAnalytics.getInstance(this).logEvent(event, new Bundle());
        } catch (Exception e) {
            //do nothing
        }
    }
}
