/*
 * Puts an interstitial ad in front of opening a video in VideoListActivity. When the ad loads, it
 * is shown and the progress dialog is hidden. Opening the ad counts one ad shown on the
 * application. The video opens only when the ad closes or fails to load.
 */
package app.ui.listeners;

import com.jalrafen.statusforwhatsapp.VideoListActivity;
import com.jalrafen.statusforwhatsapp.VideoStatusApplication;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;

import app.model.VideoListResponse;

public class VideoListAdListener extends AdListener {
    public final VideoListActivity activity;
    public final InterstitialAd interstitialAd;
    public final VideoListResponse.VideoItem videoData;

    public VideoListAdListener(VideoListActivity activity,
                               InterstitialAd interstitialAd,
                               VideoListResponse.VideoItem videoData) {
        this.activity = activity;
        this.interstitialAd = interstitialAd;
        this.videoData = videoData;
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        try {
            // The dismissal runs only if the dialog is showing. A thrown exception is ignored so
            // that openVideo still runs.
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
        activity.openVideo(videoData);
    }
}
