/*
 * Turns one interstitial ad's lifecycle into opening a chosen video on the language screen. A
 * loaded ad is shown and the activity's loadingDialog is closed, with the video held back until
 * the ad closes. A load failure closes the dialog and opens the video at once. Opening the ad is
 * counted in the application object.
 */
package app.ui.listeners;

import com.jalrafen.statusforwhatsapp.VideoLanguageActivity;
import com.jalrafen.statusforwhatsapp.VideoStatusApplication;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;

import app.model.VideoListResponse;

/**
 * AdListener for VideoLanguageActivity.
 * Dismisses the loading dialog and opens the selected video.
 */
public class LanguageAdListener extends AdListener {

    private final VideoLanguageActivity activity;
    private final InterstitialAd interstitialAd;
    /**
     * The item handed to openVideo when the ad fails or closes.
     */
    private final VideoListResponse.VideoItem videoData;

    public LanguageAdListener(VideoLanguageActivity activity, InterstitialAd interstitialAd,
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
        // Dismiss errors are ignored so this callback never throws.
        try {
            if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
                activity.loadingDialog.dismiss();
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        try {
            if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
                activity.loadingDialog.dismiss();
            }
        } catch (Exception ignored) {
        }
        // Reached even if dismissing threw, so a failed ad still leads to the video.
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
        // The video opens here, after the shown ad is closed, never under it.
        activity.openVideo(videoData);
    }
}
