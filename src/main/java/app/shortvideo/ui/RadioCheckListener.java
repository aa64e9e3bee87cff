/*
 * Keeps the activity's radioButton pointing at the report dialog's checked option, whose text
 * ReportSubmitListener later sends as the report reason.
 */
package app.shortvideo.ui;

import android.widget.RadioGroup;

import com.jalrafen.shortvideo.FollowingVideoActivity;

public class RadioCheckListener implements RadioGroup.OnCheckedChangeListener {
    public final FollowingVideoActivity activity;

   public RadioCheckListener(FollowingVideoActivity activity) {
       this.activity = activity;
   }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        activity.radioButton = radioGroup.findViewById(checkedId);
    }
}
