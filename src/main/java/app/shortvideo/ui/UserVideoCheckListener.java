/*
 * Keeps the activity's selectedReason pointing at whichever radio button in the group was just
 * checked, found by the id the group reports.
 */
package app.shortvideo.ui;

import android.widget.RadioGroup;

import com.jalrafen.shortvideo.UserVideoActivity;

public class UserVideoCheckListener implements RadioGroup.OnCheckedChangeListener {

    public final UserVideoActivity activity;

    public UserVideoCheckListener(UserVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        activity.selectedReason = group.findViewById(checkedId);
    }
}
