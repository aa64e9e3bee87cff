/*
 * Turns taps in the following feed into actions on FollowingVideoActivity. File actions record
 * lastSelected and point the shared ApiConfig.currentFile at the clip. They then either use the
 * existing file or start a download with a mode code. Report builds a dialog whose radio, cancel
 * and submit listeners share the activity's reportDialog and radioButton fields. Category and
 * username taps may first pass through a delayed interstitial. Like changes call the API and
 * update the local like store only on an OK reply.
 */
package app.shortvideo.ui;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RadioGroup;

import com.jalrafen.shortvideo.FollowingVideoActivity;
import com.jalrafen.statusforwhatsapp.VideoStatusApplication;
import com.jalrafen.statusforwhatsapp.videostatus.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.material.button.MaterialButton;

import app.shortvideo.config.ApiConfig;
import app.data.VideoFunnyLike;
import app.data.WatchViewModelProvider;
import app.network.ApiClient;
import video.model.StatusResponse;
import video.model.VideoListResponse;

import java.io.File;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Handles actions in the following feed. Share, WhatsApp and download all map the clip to
 * ApiConfig.funnyVideosDir/<fileName>.mp4 and download only when that file is absent.
 */
public class FollowingActionListener implements VideoListAdapter.VideoActionListener {
    public final FollowingVideoActivity activity;

    public FollowingActionListener(FollowingVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onWhatsappClicked(int videoId, String fileName, int position) {
        this.activity.lastSelected = videoId;
        // For example, fileName "abc" gives <funnyVideosDir>/abc.mp4, and that is the name checked
        // before any download.
        ApiConfig.currentFile = new File(ApiConfig.funnyVideosDir.getAbsolutePath() + File.separator + fileName + ".mp4");
        if (ApiConfig.currentFile.exists()) {
            ApiConfig.shareToWhatsapp(this.activity, ApiConfig.currentFile);
        } else {
            // Code 2 marks this download as the WhatsApp request, against 1 for share and 0 for a
            // plain download.
            this.activity.downloadVideo(this.activity, fileName, position, 2);
        }
    }

    @Override
    public void onShareClicked(int videoId, String fileName, int position) {
        this.activity.lastSelected = videoId;
        ApiConfig.currentFile = new File(ApiConfig.funnyVideosDir.getAbsolutePath() + File.separator + fileName + ".mp4");
        if (ApiConfig.currentFile.exists()) {
            ApiConfig.shareFile(this.activity, ApiConfig.currentFile);
        } else {
            this.activity.downloadVideo(this.activity, fileName, position, 1);
        }
    }

    @Override
    public void onDownloadClicked(int videoId, int position, String fileName) {
        this.activity.lastSelected = videoId;
        ApiConfig.currentFile = new File(ApiConfig.funnyVideosDir.getAbsolutePath() + File.separator + fileName + ".mp4");
        // When the file already exists, the tap changes only lastSelected and currentFile.
        if (!ApiConfig.currentFile.exists()) {
            this.activity.downloadVideo(this.activity, fileName, position, 0);
        }
    }

    /**
     * Settings taps are ignored in this feed.
     */
    @Override
    public void onSettingsClicked() {
    }

    /**
     * Builds the report dialog in activity.reportDialog, replacing any earlier one; the argument is
     * passed on as the reported id.
     */
    @Override
    public void onReportClicked(int videoId) {


        this.activity.reportDialog = new Dialog(this.activity);

            // The feature must be requested before setContentView or the
            // call throws.
            this.activity.reportDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        this.activity.reportDialog.setContentView(R.layout.funny_report);

        final MaterialButton btnCancel = this.activity.reportDialog.findViewById(R.id.btnCancel);
        final MaterialButton btnReport = this.activity.reportDialog.findViewById(R.id.btnReport);

        RadioGroup radioGroup = this.activity.reportDialog.findViewById(R.id.radioList);
        this.activity.radioButton =  this.activity.reportDialog.findViewById(R.id.radioCopyright);
        // The default is checked before the change listener is attached, so RadioCheckListener
        // does not fire for it; that is why radioButton is set by hand just above.
        radioGroup.check(R.id.radioCopyright);
        radioGroup.setOnCheckedChangeListener(new RadioCheckListener(this.activity));
        btnCancel.setOnClickListener(new CancelClickListener(this.activity));
        // videoId is captured in the submit listener, so each dialog reports the clip it was
        // opened for.
        btnReport.setOnClickListener(new ReportSubmitListener(this.activity, videoId));

        this.activity.reportDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // With a transparent window background, only the layout's own drawing shows around the
        // content.
        this.activity.reportDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.activity.reportDialog.show();
    }


    @Override
    public void onCategoryClicked(int categoryId) {
        // When the application says an ad is due, navigation is handed to an interstitial;
        // otherwise the category opens at once.
        if (((VideoStatusApplication) this.activity.getApplicationContext()).shouldShowAd()) {
            this.activity.showLoadingDialog(this.activity);

                // After a one-second delay, a fresh interstitial is built and loaded, and
                // FollowingInterstitialListener receives its events together with the category id.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        final InterstitialAd interstitialAd = new InterstitialAd(activity);
                        interstitialAd.setAdUnitId(activity.getResources().getString(R.string.admob_full));
                        interstitialAd.loadAd(new AdRequest.Builder().build());
                        interstitialAd.setAdListener(new FollowingInterstitialListener(activity, interstitialAd, categoryId));
                    }
                }, 1000);
            // Returning skips the direct openCategory call; what happens next is left to the ad
            // listener.
            return;
        }
        this.activity.openCategory(categoryId);
    }


    @Override
    public void onUsernameClicked(VideoListResponse.Video video) {
        // Same ad gate as for categories, but VideoInterstitialListener receives the whole Video
        // instead of an id.
        if (((VideoStatusApplication) this.activity.getApplicationContext()).shouldShowAd()) {
            this.activity.showLoadingDialog(this.activity);

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        final InterstitialAd interstitialAd = new InterstitialAd(activity);
                        interstitialAd.setAdUnitId(activity.getResources().getString(R.string.admob_full));
                        interstitialAd.loadAd(new AdRequest.Builder().build());
                        interstitialAd.setAdListener(new VideoInterstitialListener(activity, interstitialAd, video));
                    }
                }, 1000);

            return;
        }
        this.activity.openUserProfile(video);
    }

    @Override
    public void onLikeChanged(boolean liked, int videoId) {
        // true sends a like request and false an unlike request; the local like table changes only
        // after the server's status equals OK, ignoring case.
        if (liked) {
            ApiClient.getInstance().getVideoApi().likeVideoV3(ApiConfig.authHeader(ApiConfig.funnyAuthorization), videoId).enqueue(new Callback<StatusResponse>() {
                @Override
                public void onResponse(Call<StatusResponse> call, Response<StatusResponse> response) {
                    // A missing body, as with an error response, leaves the local store untouched.
                    if (response.body() == null) return;
                    if (response.body().status.equalsIgnoreCase("OK")) {
                        WatchViewModelProvider.getViewModel(FollowingActionListener.this.activity).insertFunnyLike(new VideoFunnyLike(videoId));
                    }
                }

                // A network failure changes nothing locally.
                @Override
                public void onFailure(Call<StatusResponse> call, Throwable th) {
                }
            });
            return;
        }
        ApiClient.getInstance().getVideoApi().unlikeVideoV3(ApiConfig.authHeader(ApiConfig.funnyAuthorization), videoId).enqueue(new Callback<StatusResponse>() {
            @Override
            public void onResponse(Call<StatusResponse> call, Response<StatusResponse> response) {
                // Same rule as for likes: the local row is deleted only on a body whose status is
                // OK.
                if (response.body() == null) return;
                if (response.body().status.equalsIgnoreCase("OK")) {
                    WatchViewModelProvider.getViewModel(FollowingActionListener.this.activity).deleteFunnyLike(videoId);
                }
            }

            @Override
            public void onFailure(Call<StatusResponse> call, Throwable th) {
            }
        });
    }
}
