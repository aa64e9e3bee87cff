package app.shortvideo.ui;

import com.jalrafen.shortvideo.UserVideoActivity;
import com.jalrafen.statusforwhatsapp.VideoStatusApplication;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.LoadAdError;

/**
 * Shows the interstitial once it loads, then starts the video at position when the ad closes or
 * fails to load, so playback waits on the ad.
 */
public class InterstitialCloseListener extends AdListener {

    public final int position;
    public final UserVideoActivity activity;
    public final InterstitialAd interstitialAd;

    public InterstitialCloseListener(UserVideoActivity userVideoActivity, InterstitialAd interstitialAd, int i) {
        this.activity = userVideoActivity;
        this.interstitialAd = interstitialAd;
        this.position = i;
    }

    @Override
    public void onAdClosed() {
        this.activity.startVideo(position);

    }



    @Override
    public void onAdLeftApplication() {
    }

    @Override
    public void onAdOpened() {
        ((VideoStatusApplication) activity.getApplicationContext()).onInterstitialShown();
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        // The dialog may already be gone with its window, so any exception from dismissing is
        // ignored and playback still starts below.
        try {
            if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
                activity.loadingDialog.dismiss();
            }
        } catch (Exception ignored) {
        }

        activity.startVideo(position);

    }

    @Override
    public void onAdLoaded() {
        InterstitialAd interstitialAd = this.interstitialAd;
        // show() only when the ad reports itself loaded; the video then starts from onAdClosed.
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            this.interstitialAd.show();
        }
        try {
            if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
                activity.loadingDialog.dismiss();
            }
        } catch (Exception ignored) {
        }

    }

    @Override
    public void onAdClicked() {

    }
}
