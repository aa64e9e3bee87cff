/*
 * Sends a report for the current video when Send is tapped. It closes the dialog first, then posts
 * the reason asynchronously and confirms with a toast only on an OK status.
 */
package app.ui.listeners;

import android.view.View;
import android.widget.Toast;

import com.jalrafen.statusforwhatsapp.HalfVideoPlayActivity;

import app.model.StatusResponse;
import app.shortvideo.config.ApiConfig;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Listener for the send report button click.
 * Sends the video report to the API.
 */
public class ReportSendListener implements View.OnClickListener {

    private final HalfVideoPlayActivity activity;

    public ReportSendListener(HalfVideoPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The dialog closes before the request, so it is gone whatever the result.
        activity.reportDialog.dismiss();
        // The video id goes as text, and the reason is the label of the chosen radio button. The
        // last argument is an empty string.
        activity.apiService.reportVideo(
                ApiConfig.authHeader(ApiConfig.authorization),
                String.valueOf(activity.videoId),
                activity.selectedReason.getText().toString(),
                ""
        ).enqueue(new Callback<StatusResponse>() {
            @Override
            public void onResponse(Call<StatusResponse> call, Response<StatusResponse> response) {
                // Only a body whose status equals "OK" exactly, case included, shows a toast.
                // Other statuses and network failures stay silent.
                if (response.body() != null && response.body().status.equals("OK")) {
                    Toast.makeText(activity, "Video Reported", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<StatusResponse> call, Throwable t) {
                // No action on failure
            }
        });
    }
}
