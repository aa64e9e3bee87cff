package app.ui.listeners;

import com.jalrafen.statusforwhatsapp.VideoCategoryActivity;
import com.google.android.gms.ads.AdListener;

/**
 * Fallback AdListener for VideoCategoryActivity.
 * Loads videos directly if the ad fails to load and the ad loader is not active.
 */
public class CategoryFallbackAdListener extends AdListener {

    private final VideoCategoryActivity activity;

    public CategoryFallbackAdListener(VideoCategoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        // Videos load only when the loader has no requests pending, so one failure doesn't trigger
        // a load while others are still running.
        if (!activity.adLoader.isLoading()) {
            activity.loadVideos();
        }
    }
}
