/*
 * Turns the lifecycle of one interstitial ad into opening a chosen video on the category screen.
 * When the ad loads it is shown and the activity's adDialog is closed. The video then opens only
 * after the ad closes, or at once if loading fails. Opening the ad is counted in the application
 * object.
 */
package app.ui.listeners;

import com.jalrafen.statusforwhatsapp.VideoCategoryActivity;
import com.jalrafen.statusforwhatsapp.VideoStatusApplication;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.LoadAdError;

import app.model.VideoListResponse;

/**
 * AdListener for VideoCategoryActivity.
 * Dismisses the loading dialog and opens the selected video.
 */
public class CategoryAdListener extends AdListener {

    private final VideoCategoryActivity activity;
    private final InterstitialAd interstitialAd;
    /**
     * The item passed unchanged to openVideo once the ad flow ends, whether by failure or by
     * close.
     */
    private final VideoListResponse.VideoItem videoData;

    public CategoryAdListener(VideoCategoryActivity activity, InterstitialAd interstitialAd,
                              VideoListResponse.VideoItem videoData) {
        this.activity = activity;
        this.interstitialAd = interstitialAd;
        this.videoData = videoData;
    }

    @Override
    public void onAdLoaded() {
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
        // Errors from dismissing are swallowed so the ad callback never throws; the dialog is then
        // simply left open.
        try {
            if (activity.adDialog != null && activity.adDialog.isShowing()) {
                activity.adDialog.dismiss();
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        try {
            if (activity.adDialog != null && activity.adDialog.isShowing()) {
                activity.adDialog.dismiss();
            }
        } catch (Exception ignored) {
        }
        // Runs after the dialog step even if dismissing failed, so a failed ad never keeps the
        // user from the video.
        activity.openVideo(videoData);
    }

    @Override
    public void onAdOpened() {
        ((VideoStatusApplication) activity.getApplicationContext()).recordAdShown();
    }

    @Override
    public void onAdClicked() {
        // No action needed on click
    }

    @Override
    public void onAdLeftApplication() {
        // No action needed when leaving app
    }

    @Override
    public void onAdClosed() {
        // When the ad did load, the video opens only here, after the user closes it, so ad and
        // video never overlap.
        activity.openVideo(videoData);
    }
}
