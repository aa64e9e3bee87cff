/*
 * Applies a new sort choice in the video list. It maps the checked radio button to a sort order
 * and resets the list, paging and native ad placement to their start. It then closes the sort
 * dialog and reloads, beginning with native ads.
 */
package app.ui.listeners;

import android.widget.RadioGroup;

import com.jalrafen.statusforwhatsapp.VideoListActivity;
import com.jalrafen.statusforwhatsapp.videostatus.R;

public class VideoListRadioListener implements RadioGroup.OnCheckedChangeListener {
    public final VideoListActivity activity;

    public VideoListRadioListener(VideoListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int selected) {
        activity.newRadio = group.findViewById(
                selected
        );
        // Check which radio button has been clicked
        switch (selected) {
            case R.id.radioOld:
                activity.sortOrder = 0;
                break;
            case R.id.radioNew:
                activity.sortOrder = 1;
                break;
            case R.id.radioPopular:
                activity.sortOrder = 2;
            default:
        }
        activity.items.clear();
        activity.page = 0;
        activity.hasMore = true;
        activity.nextAdPosition = activity.adInterval;
        activity.adIndex = 0;
        activity.nativeAds.clear();
        activity.sortDialog.dismiss();
        // Load
        activity.loadNativeAds();
    }
}
