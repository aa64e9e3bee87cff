/*
 * Handles the actions on each item of the category video list. Download, share and WhatsApp taps
 * build "<title>.mp4" inside ApiConfig.funnyVideosDir and skip any path that resolves outside it.
 * The file is stored in the static ApiConfig.currentFile and is either used as it is or handed to
 * the activity for download. Username taps may first run a loading dialog and an interstitial ad,
 * handled by CategoryInterstitialAdListener, before the profile opens. Like toggles call the
 * server and mirror the change in the local like store only on an "OK" reply.
 */
package app.shortvideo.ui;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Handler;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RadioGroup;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.jalrafen.shortvideo.CategoryVideoActivity;
import com.jalrafen.statusforwhatsapp.VideoStatusApplication;
import com.jalrafen.statusforwhatsapp.videostatus.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.material.button.MaterialButton;

import app.common.ui.util.CommonUtils;
import app.data.VideoFunnyLike;
import app.data.WatchViewModelProvider;
import app.network.ApiClient;
import app.shortvideo.config.ApiConfig;
import video.model.StatusResponse;
import video.model.VideoListResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.io.File;
import java.io.IOException;

/**
 * Handles taps on items in the category video list. File actions are confined to
 * ApiConfig.funnyVideosDir, as in the viral listener.
 */
public class CategoryVideoActionListener implements VideoListAdapter.VideoActionListener {

    public final CategoryVideoActivity activity;

    public CategoryVideoActionListener(CategoryVideoActivity activity) { this.activity = activity; }

    /**
     * Both paths are compared in canonical form, so ".." segments are resolved first. The
     * separator is appended so that a sibling folder sharing the prefix fails: with base "/v", the
     * path "/v2/a.mp4" does not start with "/v/". If canonicalisation throws, the file counts as
     * outside and the calling action does nothing.
     */
    private static boolean isInStorageDir(File file) {
        try {
            String base = ApiConfig.funnyVideosDir.getCanonicalPath();
            if (!base.endsWith(File.separator)) {
                base = base + File.separator;
            }
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    @Override
    public void onDownloadClicked(int videoId, final int position, String title) {
        // lastSelected is set before the path check, so it changes even when the action is then
        // refused.
        activity.lastSelected = videoId;
        File videoFile = new File(ApiConfig.funnyVideosDir.getAbsolutePath()+ File.separator+title+".mp4");
        if(!isInStorageDir(videoFile)){
            return;
        }
        // currentFile is static, so each accepted tap overwrites the file stored by the previous
        // one.
        ApiConfig.currentFile = videoFile;
        // An existing file needs nothing; only a missing one is downloaded. The last argument to
        // downloadVideo is 0 here, 1 from share and 2 from WhatsApp.
        if(!ApiConfig.currentFile.exists()){
            activity.downloadVideo(activity, title, position, 0);
        }
    }

    @Override
    public void onSettingsClicked() {

    }

    @Override
    public void onUsernameClicked(VideoListResponse.Video video) {
        // When the application says an ad is due, a non-cancelable dialog with a looping animation
        // covers the screen while the ad loads; otherwise the profile opens at once.
        if(((VideoStatusApplication) activity.getApplicationContext()).shouldShowAd())
        {
            (activity.adDialog = new Dialog(activity)).requestWindowFeature(Window.FEATURE_NO_TITLE);
            // The dialog is kept in activity.adDialog so that CategoryInterstitialAdListener can
            // dismiss it once the ad loads or fails.
            activity.adDialog.setCancelable(false);
            activity.adDialog.setContentView(R.layout.dialog_ad);
            LottieAnimationView animationView = activity.adDialog.findViewById(R.id.lottieAnimation);
            animationView.setRepeatCount(LottieDrawable.INFINITE);
            animationView.playAnimation();
            CommonUtils.setupWindow(activity.adDialog.getWindow(), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Color.TRANSPARENT);
            activity.adDialog.show();
            // The ad request starts one second later on the looper of the thread handling the tap.
            // The listener keeps the tapped video, so the profile that opens afterwards is the
            // right one.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    InterstitialAd interstitialAd = new InterstitialAd(activity);
                    interstitialAd.setAdUnitId(activity.getResources().getString(R.string.admob_full));
                    AdRequest adRequest = new AdRequest.Builder()
                            .build();
                    interstitialAd.loadAd(adRequest);
                    interstitialAd.setAdListener(new CategoryInterstitialAdListener(activity, interstitialAd, video));
                }
            }, 1000);
        }
        else
        {
            activity.openUserProfile(video);
        }
    }

    /**
     * The title feature has to be requested before setContentView.
     */
    @Override
    public void onReportClicked(final int videoId) {
        (activity.reportDialog = new Dialog(activity)).requestWindowFeature(Window.FEATURE_NO_TITLE);
        activity.reportDialog.setContentView(R.layout.funny_report);
        MaterialButton btnCancel = activity.reportDialog.findViewById(R.id.btnCancel);
        MaterialButton btnReport = activity.reportDialog.findViewById(R.id.btnReport);
        RadioGroup radioGroup = activity.reportDialog.findViewById(R.id.radioList);
        activity.radioButton = activity.reportDialog.findViewById(R.id.radioCopyright);
        radioGroup.check(R.id.radioCopyright);
        // Later changes go through CategoryRadioChangeListener; the cancel and report buttons get
        // their own listeners, and the report listener carries videoId.
        radioGroup.setOnCheckedChangeListener(new CategoryRadioChangeListener(activity));
        btnCancel.setOnClickListener(new CategoryDismissListener(activity));
        btnReport.setOnClickListener(new CategoryReportClickListener(activity, videoId));
        CommonUtils.setupWindow(activity.reportDialog.getWindow(), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Color.TRANSPARENT);
        activity.reportDialog.show();
    }

    @Override
    public void onShareClicked(int videoId, String title, final int position) {
        // Same path check and shared currentFile as download. An existing file is shared at once,
        // and a missing one is downloaded with 1 as the last argument.
        activity.lastSelected = videoId;
        File videoFile = new File(ApiConfig.funnyVideosDir.getAbsolutePath()+ File.separator+title+".mp4");
        if(!isInStorageDir(videoFile)){
            return;
        }
        ApiConfig.currentFile = videoFile;
        if(ApiConfig.currentFile.exists()){
            ApiConfig.shareFile(activity,ApiConfig.currentFile);
        }
        else {
            activity.downloadVideo(activity,title,position,1);
        }

    }

    @Override
    public void onWhatsappClicked(int videoId, String title, final int position) {
        // Like share, but an existing file goes to WhatsApp and a missing one is downloaded with
        // 2.
        activity.lastSelected = videoId;
        File videoFile = new File(ApiConfig.funnyVideosDir.getAbsolutePath()+ File.separator+title+".mp4");
        if(!isInStorageDir(videoFile)){
            return;
        }
        ApiConfig.currentFile = videoFile;
        if(ApiConfig.currentFile.exists()){
            ApiConfig.shareToWhatsapp(activity,ApiConfig.currentFile);
        }
        else {
            activity.downloadVideo(activity,title,position,2);
        }

    }

    @Override
    public void onCategoryClicked(int categoryId) {

    }

    @Override
    public void onLikeChanged(boolean isChecked, final int videoId) {
        // Checked sends a like and unchecked an unlike, both with the funny authorization header;
        // Retrofit runs the call asynchronously and calls back later.
        if(isChecked){
            ApiClient.getInstance().getVideoApi()
                    .likeVideoV3(ApiConfig.authHeader(ApiConfig.funnyAuthorization),videoId)
                    .enqueue(new Callback<StatusResponse>() {
                        @Override
                        public void onResponse(Call<StatusResponse> call, Response<StatusResponse> response) {
                            // A missing body, as with an error status, leaves the local store
                            // untouched. Only an "OK" status, in any letter case, records the like
                            // for this videoId.
                            if (response.body() == null) return;
                            String status=response.body().status;
                            if(status.equalsIgnoreCase("OK")){
                                WatchViewModelProvider.getViewModel(activity).insertFunnyLike(new VideoFunnyLike(videoId));
                            }
                        }

                        @Override
                        public void onFailure(Call<StatusResponse> call, Throwable t) {

                        }
                    });
        }
        else {
            ApiClient.getInstance().getVideoApi()
                    .unlikeVideoV3(ApiConfig.authHeader(ApiConfig.funnyAuthorization),videoId)
                    .enqueue(new Callback<StatusResponse>() {
                        @Override
                        public void onResponse(Call<StatusResponse> call, Response<StatusResponse> response) {

                            // The same rule as for likes applies: only an "OK" reply removes the
                            // stored like.
                            if (response.body() == null) return;
                            String status=response.body().status;
                            if(status.equalsIgnoreCase("OK")){
                                WatchViewModelProvider.getViewModel(activity).deleteFunnyLike(videoId);
                            }
                        }

                        @Override
                        public void onFailure(Call<StatusResponse> call, Throwable t) {

                        }
                    });
        }
    }
}
