package app.shortvideo.ui;

import com.jalrafen.shortvideo.UserVideoActivity;
import com.jalrafen.statusforwhatsapp.VideoStatusApplication;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.LoadAdError;

/**
 * Shows the interstitial once it loads, then opens the category at categoryId when the ad closes or
 * fails to load, so the category waits on the ad.
 */
public class InterstitialCloseListener extends AdListener {

    public final int categoryId;
    public final UserVideoActivity activity;
    public final InterstitialAd interstitialAd;

    public InterstitialCloseListener(UserVideoActivity activity, InterstitialAd interstitialAd, int categoryId) {
        this.activity = activity;
        this.interstitialAd = interstitialAd;
        this.categoryId = categoryId;
    }

    @Override
    public void onAdClosed() {
        this.activity.openCategoryActivity(categoryId);

    }



    @Override
    public void onAdLeftApplication() {
    }

    @Override
    public void onAdOpened() {
        ((VideoStatusApplication) activity.getApplicationContext()).recordAdShown();
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        // The dialog may already be gone with its window, so any exception from dismissing is
        // ignored and the category still opens below.
        try {
            if (activity.adDialog != null && activity.adDialog.isShowing()) {
                activity.adDialog.dismiss();
            }
        } catch (Exception ignored) {
        }

        activity.openCategoryActivity(categoryId);

    }

    @Override
    public void onAdLoaded() {
        // show() only when the ad reports itself loaded; the category then opens from onAdClosed.
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            this.interstitialAd.show();
        }
        try {
            if (activity.adDialog != null && activity.adDialog.isShowing()) {
                activity.adDialog.dismiss();
            }
        } catch (Exception ignored) {
        }

    }

    @Override
    public void onAdClicked() {

    }
}
