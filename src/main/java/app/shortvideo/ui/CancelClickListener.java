/*
 * Closes the activity's report dialog on tap; reportDialog must already have been built, as
 * onReportClicked does before wiring this listener.
 */
package app.shortvideo.ui;

import android.view.View;

import com.jalrafen.shortvideo.FollowingVideoActivity;

public class CancelClickListener implements View.OnClickListener {
    public final FollowingVideoActivity activity;

    public CancelClickListener(FollowingVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.reportDialog.dismiss();
    }
}
