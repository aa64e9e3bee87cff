/*
 * Turns one interstitial ad's lifecycle into opening a chosen sub-tab. A loaded ad is shown and
 * the activity's loadingDialog is closed, with openTab deferred until the ad closes. A load
 * failure closes the dialog and calls openTab at once. Opening the ad is counted in the
 * application object.
 */
package app.ui.listeners;

import com.jalrafen.statusforwhatsapp.SubTabCategoryActivity;
import com.jalrafen.statusforwhatsapp.VideoStatusApplication;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.LoadAdError;

/**
 * AdListener for SubTabCategoryActivity.
 * Dismisses the loading dialog and opens the selected sub-tab.
 */
public class SubTabAdListener extends AdListener {

    private final SubTabCategoryActivity activity;
    private final InterstitialAd interstitialAd;
    /**
     * tabKey and tabLabel are kept as given and passed together to openTab on failure or close.
     */
    private final String tabKey;
    private final String tabLabel;

    public SubTabAdListener(SubTabCategoryActivity activity, InterstitialAd interstitialAd,
                            String tabKey, String tabLabel) {
        this.activity = activity;
        this.interstitialAd = interstitialAd;
        this.tabKey = tabKey;
        this.tabLabel = tabLabel;
    }

    @Override
    public void onAdLoaded() {
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
        // Dismiss errors are swallowed so the ad callback never throws, and the dialog just stays
        // as it was.
        try {
            if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
                activity.loadingDialog.dismiss();
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        try {
            if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
                activity.loadingDialog.dismiss();
            }
        } catch (Exception ignored) {
        }
        // Called after the dialog step even if dismissing threw, so a failed ad never strands the
        // user on this screen.
        activity.openTab(tabKey, tabLabel);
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
        // With a shown ad, this is where the tab opens, once the user has closed the ad.
        activity.openTab(tabKey, tabLabel);
    }
}
