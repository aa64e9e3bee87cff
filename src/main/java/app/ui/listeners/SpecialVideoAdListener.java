/*
 * Puts an interstitial ad in front of opening a video from the special video list. When the ad
 * loads, it is shown and the progress dialog is hidden. Opening the ad records one ad shown on the
 * application. The video opens only from the close or load-failure callbacks, so the viewer
 * reaches it on either path.
 */
package app.ui.listeners;

import com.jalrafen.statusforwhatsapp.SpecialVideoListActivity;
import com.jalrafen.statusforwhatsapp.VideoStatusApplication;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.LoadAdError;

import app.model.VideoListResponse;

public class SpecialVideoAdListener extends AdListener {
    public final SpecialVideoListActivity activity;
    public final InterstitialAd interstitialAd;
    public final VideoListResponse.VideoItem videoData;

    public SpecialVideoAdListener(SpecialVideoListActivity activity,
                                  InterstitialAd interstitialAd,
                                  VideoListResponse.VideoItem videoData) {
        this.activity = activity;
        this.interstitialAd = interstitialAd;
        this.videoData = videoData;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        // The dialog is dismissed only while it is showing. Exceptions are ignored so that
        // openVideo still runs.
        try {
            if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
                activity.progressDialog.dismiss();
            }
        } catch (Exception e) {
        }
        activity.openVideo(videoData);
    }

    @Override
    public void onAdLoaded() {
        // show is called only on an ad that reports itself ready. The dialog is hidden after this
        // check either way.
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
        try {
            if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
                activity.progressDialog.dismiss();
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onAdOpened() {
        ((VideoStatusApplication) activity.getApplicationContext()).recordAdShown();
    }

    @Override
    public void onAdClicked() {
    }

    @Override
    public void onAdLeftApplication() {
    }

    @Override
    public void onAdClosed() {
        // Closing the ad hands the video captured at construction to the list screen.
        activity.openVideo(videoData);
    }
}
