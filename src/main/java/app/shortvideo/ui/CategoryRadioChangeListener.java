/*
 * Keeps activity.radioButton pointing at whichever radio button the user checks in the report
 * dialog, so later code can read the current choice from the activity.
 */
package app.shortvideo.ui;

import android.widget.RadioGroup;

import com.jalrafen.shortvideo.CategoryVideoActivity;

public class CategoryRadioChangeListener implements RadioGroup.OnCheckedChangeListener {

    public final CategoryVideoActivity activity;

    public CategoryRadioChangeListener(CategoryVideoActivity activity) { this.activity = activity; }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        activity.radioButton=radioGroup.findViewById(checkedId);
    }
}
