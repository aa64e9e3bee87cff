package app.ui.listeners;

import android.widget.RadioGroup;

import com.jalrafen.statusforwhatsapp.HalfVideoPlayActivity;

/**
 * Listener for report reason radio button selection.
 * Updates the selected reason in the Activity.
 */
public class ReportRadioListener implements RadioGroup.OnCheckedChangeListener {

    private final HalfVideoPlayActivity activity;

    public ReportRadioListener(HalfVideoPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // ReportSendListener sends this button's text as the report reason, so the label itself is
        // what the API receives.
        activity.selectedReason = group.findViewById(checkedId);
    }
}
