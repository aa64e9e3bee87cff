/*
 * Applies a sort choice on the language screen and restarts the video list from its first page.
 */
package app.ui.listeners;

import android.widget.RadioGroup;

import com.jalrafen.statusforwhatsapp.VideoLanguageActivity;
import com.jalrafen.statusforwhatsapp.videostatus.R;

/**
 * Listener for language sort radio buttons (New, Popular, Old).
 */
public class LanguageRadioListener implements RadioGroup.OnCheckedChangeListener {

    private final VideoLanguageActivity activity;

    public LanguageRadioListener(VideoLanguageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        activity.newRadio = group.findViewById(checkedId);
        // New sets sortMode 1, Popular 2 and Old 0. An unmatched id keeps the old mode, but the
        // list still reloads.
        switch (checkedId) {
            case R.id.radioNew:
                activity.sortMode = 1;
                break;
            case R.id.radioPopular:
                activity.sortMode = 2;
                break;
            case R.id.radioOld:
                activity.sortMode = 0;
                break;
        }
        // Items, page, hasMore and ad counters reset before loadVideos. Otherwise new results
        // would append to the old order at the old ad slots.
        activity.items.clear();
        activity.page = 0;
        activity.hasMore = true;
        activity.nextAdPosition = activity.adSpacing;
        activity.adIndex = 0;
        activity.bottomSheet.dismiss();
        activity.loadVideos();
    }
}
