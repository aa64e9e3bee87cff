/*
 * Ad callback for the main screen. If the ad fails to load, the home data is loaded anyway through
 * initData; other ad events keep AdListener's default behaviour.
 */
package app.ui.listeners;

import com.jalrafen.statusforwhatsapp.MainActivity;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

public class MainAdListener extends AdListener {
    public final MainActivity activity;

    public MainAdListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        activity.initData();
    }
}
