package app.ui.listeners;

import android.content.Intent;
import android.view.View;

import com.jalrafen.statusforwhatsapp.MainActivity;
import com.jalrafen.statusforwhatsapp.SpecialVideoListActivity;
import com.jalrafen.statusforwhatsapp.SubTabCategoryActivity;

/**
 * Opens the special tag screen. A has_sub of "true", in any case, opens the sub-tab
 * category list. Any other value opens the special video list.
 */
public class MainSubTabClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public MainSubTabClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        /*
         *  Category holder click listener
         */
        if (activity.hasSub.equalsIgnoreCase("true")) {
            Intent intent = new Intent(activity,
                    SubTabCategoryActivity.class);
            intent.putExtra("videoType",
                    activity.specialTagText.getText().toString());
            // Both screens receive the tag title as videoType and the tag id as specialTag.
            intent.putExtra("specialTag", activity.specialTagId);
            activity.startActivity(intent);
        } else {
            Intent intent = new Intent(activity,
                    SpecialVideoListActivity.class);
            intent.putExtra("videoType",
                    activity.specialTagText.getText().toString());
            intent.putExtra("specialTag", activity.specialTagId);
            activity.startActivity(intent);
        }
    }
}
