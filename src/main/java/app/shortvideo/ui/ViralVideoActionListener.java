/*
 * Handles the actions on each item of the viral video list, mostly by delegating to
 * ViralVideoActivity. File taps check the path, store it in ApiConfig.currentFile, and then use
 * the existing file or pass it to startDownload. Username and category taps can each sit behind an
 * interstitial ad. In that case ViralVideoEntryAdListener or ViralVideoIntAdListener opens the
 * profile or the category when the ad ends. Reports use a bottom sheet whose controls call back
 * into the activity, and likes go to the server before the local store changes.
 */
package app.shortvideo.ui;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.RadioGroup;

import com.jalrafen.shortvideo.ViralVideoActivity;
import com.jalrafen.statusforwhatsapp.SettingsActivity;
import com.jalrafen.statusforwhatsapp.VideoStatusApplication;
import com.jalrafen.statusforwhatsapp.videostatus.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.button.MaterialButton;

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
 * Handles taps on items in the viral video list. Every file action builds "<title>.mp4" inside
 * ApiConfig.funnyVideosDir and refuses any path that resolves outside it.
 */
public class ViralVideoActionListener implements VideoListAdapter.VideoActionListener {

    public final ViralVideoActivity activity;

    public ViralVideoActionListener(ViralVideoActivity activity) { this.activity = activity; }

    /**
     * Canonical paths with a trailing separator are compared. A title like "../x" resolves above
     * the folder and is refused, and "/v2/a.mp4" does not count as inside "/v". An IOException
     * also counts as outside.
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
        // pendingId is set even when the path is then refused.
        activity.pendingId=videoId;
        File videoFile = new File(ApiConfig.funnyVideosDir.getAbsolutePath()+File.separator+title+".mp4");
        if(!isInStorageDir(videoFile)){
            return;
        }
        ApiConfig.currentFile = videoFile;
        // Only a missing file is downloaded. startDownload gets 0 here, 1 from share and 2 from
        // WhatsApp.
        if(!ApiConfig.currentFile.exists()){
            activity.startDownload(activity, title, position, 0);
        }
    }

    @Override
    public void onSettingsClicked() {
        Intent intent = new Intent(activity, SettingsActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public void onUsernameClicked(VideoListResponse.Video video) {
        // If an ad is due, the activity shows its loading dialog and the ad request follows one
        // second later; otherwise the profile opens at once.
        if(((VideoStatusApplication)activity.getApplicationContext()).shouldShowAd())
        {
            activity.showAdDialog(activity);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Each tap creates its own InterstitialAd. The attached listener keeps the
                    // tapped video, so the profile opened after the ad is the one that was tapped.
                    InterstitialAd interstitialAd = new InterstitialAd(activity);
                    interstitialAd.setAdUnitId(activity.getResources().getString(R.string.admob_full));
                    AdRequest adRequest = new AdRequest.Builder()
                            .build();
                    interstitialAd.loadAd(adRequest);
                    interstitialAd.setAdListener(new ViralVideoEntryAdListener(activity, interstitialAd, video));
                }
            }, 1000);
        }
        else
        {
            activity.openUserProfile(video);
        }
    }

    @Override
    public void onReportClicked(final int videoId) {
        View view = activity.getLayoutInflater().inflate(R.layout.funny_report_bottom, null);
        (activity.choiceDialog = new BottomSheetDialog(activity)).setContentView(view);
        MaterialButton btnCancel = view.findViewById(R.id.btnCancel);
        MaterialButton btnReport = view.findViewById(R.id.btnReport);
        RadioGroup radioGroup = view.findViewById(R.id.radioList);
        activity.selectedOption = view.findViewById(R.id.radioCopyright);
        radioGroup.check(R.id.radioCopyright);
        // Radio changes, cancel and report all route to activity methods; the report lambda
        // captures videoId so that the tapped video is the one reported.
        radioGroup.setOnCheckedChangeListener((group, checkedId) -> activity.onRadioChecked(group, checkedId));
        btnCancel.setOnClickListener(v -> activity.onCancelClick(v));
        btnReport.setOnClickListener(v -> activity.onSubmitClick(videoId, v));
        activity.choiceDialog.show();
    }

    @Override
    public void onShareClicked(int videoId, String title, final int position) {
        // An existing file is shared right away; a missing one goes to startDownload with 1.
        activity.pendingId=videoId;
        File videoFile = new File(ApiConfig.funnyVideosDir.getAbsolutePath()+ File.separator+title+".mp4");
        if(!isInStorageDir(videoFile)){
            return;
        }
        ApiConfig.currentFile = videoFile;
        if(ApiConfig.currentFile.exists()){
            ApiConfig.shareFile(activity,ApiConfig.currentFile);
        }
        else {
            activity.startDownload(activity,title,position,1);
        }
    }

    @Override
    public void onWhatsappClicked(int videoId, String title, final int position) {
        // Same as share, but an existing file goes to WhatsApp and a missing one is downloaded
        // with 2.
        activity.pendingId=videoId;
        File videoFile = new File(ApiConfig.funnyVideosDir.getAbsolutePath()+ File.separator+title+".mp4");
        if(!isInStorageDir(videoFile)){
            return;
        }
        ApiConfig.currentFile = videoFile;
        if(ApiConfig.currentFile.exists()){
            ApiConfig.shareToWhatsapp(activity,ApiConfig.currentFile);
        }
        else {
            activity.startDownload(activity,title,position,2);
        }
    }

    @Override
    public void onCategoryClicked(final int categoryId) {

        // Uses the same ad gate as username taps, ending in openCategory(categoryId) either
        // through ViralVideoIntAdListener or directly.
        if(((VideoStatusApplication)activity.getApplicationContext()).shouldShowAd())
        {
            activity.showAdDialog(activity);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    InterstitialAd interstitialAd = new InterstitialAd(activity);
                    interstitialAd.setAdUnitId(activity.getResources().getString(R.string.admob_full));
                    AdRequest adRequest = new AdRequest.Builder()
                            .build();
                    interstitialAd.loadAd(adRequest);
                    interstitialAd.setAdListener(new ViralVideoIntAdListener(activity, interstitialAd, categoryId));
                }
            }, 1000);
        }
        else
        {
            activity.openCategory(categoryId);
        }
    }

    @Override
    public void onLikeChanged(boolean isChecked, final int videoId) {
        // isChecked chooses like or unlike, and the request is sent asynchronously. The local like
        // store changes only when the reply body has status "OK" in any case; null bodies and
        // failures leave it as it was.
        if(isChecked){
            ApiClient.getInstance().getVideoApi()
                    .likeVideoV3(ApiConfig.authHeader(ApiConfig.funnyAuthorization),videoId)
                    .enqueue(new Callback<StatusResponse>() {
                        @Override
                        public void onResponse(Call<StatusResponse> call, Response<StatusResponse> response) {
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
