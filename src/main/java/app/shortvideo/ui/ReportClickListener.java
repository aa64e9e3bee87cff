/*
 * Opens the report dialog for one video item when its report icon is tapped. It reaches the
 * UserVideoActivity through the adapter's listener and stores the new dialog and the default
 * reason on that activity. The reason group, cancel button and report button are then wired to
 * listeners that share that activity state, and the report button also gets the item's video id.
 */
package app.shortvideo.ui;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RadioGroup;

import com.jalrafen.shortvideo.UserVideoActivity;
import com.jalrafen.statusforwhatsapp.videostatus.R;
import com.google.android.material.button.MaterialButton;

import video.model.VideoPageResponse;

public class ReportClickListener implements View.OnClickListener {
    public final VideoFeedAdapter adapter;
    public final VideoPageResponse.VideoItem item;

    public ReportClickListener(VideoFeedAdapter adapter, VideoPageResponse.VideoItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        int videoId = item.videoId;
        // The cast requires the adapter's listener to be a UserVideoActionHandler; any other
        // VideoActionListener throws ClassCastException here.
        UserVideoActivity activity = ((UserVideoActionHandler) adapter.listener).activity;
        activity.reportDialog = new Dialog(activity);
        // The feature must be requested before setContentView.
        activity.reportDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        activity.reportDialog.setContentView(R.layout.funny_report);
        MaterialButton cancelButton = activity.reportDialog.findViewById(R.id.btnCancel);
        MaterialButton reportButton = activity.reportDialog.findViewById(R.id.btnReport);
        RadioGroup reasonGroup = activity.reportDialog.findViewById(R.id.radioList);
        activity.selectedReason = activity.reportDialog.findViewById(R.id.radioCopyright);
        reasonGroup.check(R.id.radioCopyright);
        reasonGroup.setOnCheckedChangeListener(new UserVideoCheckListener(activity));
        cancelButton.setOnClickListener(new DismissClickListener(activity));
        reportButton.setOnClickListener(new UserVideoReportSubmitListener(activity, videoId));
        Window window = activity.reportDialog.getWindow();
        window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        activity.reportDialog.show();
    }
}
