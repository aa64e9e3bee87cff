package app.ui.listeners;

import com.jalrafen.statusforwhatsapp.SpecialVideoListActivity;
import com.google.android.gms.ads.AdListener;

public class SpecialVideoAdFailListener extends AdListener {
    public final SpecialVideoListActivity activity;

    public SpecialVideoAdFailListener(SpecialVideoListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        // The videos are requested once the loader has no request in progress, with the ads that
        // filled.
        if (!activity.adLoader.isLoading()) {
            activity.loadMore();
        }
    }
}
