/*
 * Click handler that closes the report dialog held by the given UserVideoActivity; that dialog
 * must already exist when the click arrives.
 */
package app.shortvideo.ui;

import android.view.View;

import com.jalrafen.shortvideo.UserVideoActivity;

public class DismissClickListener implements View.OnClickListener {

    public final UserVideoActivity activity;

    public DismissClickListener(UserVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.reportDialog.dismiss();
    }

}
