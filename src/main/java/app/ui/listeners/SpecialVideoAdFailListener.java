package app.ui.listeners;

import com.jalrafen.statusforwhatsapp.SpecialVideoListActivity;
import com.google.android.gms.ads.AdListener;

public class SpecialVideoAdFailListener extends AdListener {
    public final SpecialVideoListActivity activity;

    public SpecialVideoAdFailListener(SpecialVideoListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdFailedToLoad(int i) {
        // Native ads are requested again only when the loader has no request in progress.
        if (!activity.adLoader.isLoading()) {
            activity.loadNativeAds();
        }
    }
}
