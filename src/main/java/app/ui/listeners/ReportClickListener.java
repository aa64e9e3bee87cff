/*
 * Builds and shows the report bottom sheet for the current video. It also wires the reason group
 * and the Send button to listeners that share state through the activity's reportDialog and
 * selectedReason.
 */
package app.ui.listeners;

import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;

import com.jalrafen.statusforwhatsapp.HalfVideoPlayActivity;
import com.jalrafen.statusforwhatsapp.videostatus.R;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.button.MaterialButton;

/**
 * Listener for the report button click.
 * Opens the report video dialog.
 */
public class ReportClickListener implements View.OnClickListener {

    private final HalfVideoPlayActivity activity;

    public ReportClickListener(HalfVideoPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        View dialogView = activity.getLayoutInflater().inflate(R.layout.dialog_report, null);
        // A fresh dialog is built on each click and kept on the activity so ReportSendListener can
        // dismiss it.
        activity.reportDialog = new BottomSheetDialog(activity);
        activity.reportDialog.setContentView(dialogView);
        Button btnSend = (MaterialButton) dialogView.findViewById(R.id.btnSend);
        RadioGroup radioList = dialogView.findViewById(R.id.radioList);
        // Set directly because check() below runs before the radio listener is attached and would
        // not update selectedReason. This keeps Send valid even if the user never changes the
        // choice.
        activity.selectedReason = dialogView.findViewById(R.id.radioCopyright);
        radioList.check(R.id.radioCopyright);
        radioList.setOnCheckedChangeListener(new ReportRadioListener(activity));
        btnSend.setOnClickListener(new ReportSendListener(activity));
        activity.reportDialog.show();
    }
}
