/*
 * Submit button of the user-video report dialog. It closes the dialog, sends a v3 report for the
 * fixed videoId with the reason typed into the activity's selectedReason field, and shows a toast
 * once the server confirms.
 */
package app.shortvideo.ui;

import android.view.View;
import android.widget.Toast;

import com.jalrafen.shortvideo.UserVideoActivity;

import app.shortvideo.config.ApiConfig;
import video.model.StatusResponse;
import app.network.ApiClient;

import retrofit2.Response;
import retrofit2.Call;
import retrofit2.Callback;

public class UserVideoReportSubmitListener implements View.OnClickListener {

    public final UserVideoActivity activity;
    public final int videoId;

    public UserVideoReportSubmitListener(UserVideoActivity activity, int videoId) {
		this.activity = activity;
        this.videoId = videoId;
    }

    /**
     * The dialog is dismissed before the request is made. videoId is sent as a string, and the
     * reason is read from the input at click time.
     */
    @Override
    public void onClick(View whichButton) {
        activity.reportDialog.dismiss();
        ApiClient.getInstance()
        .getVideoApi()
        .reportVideoV3(ApiConfig.authHeader(ApiConfig.funnyAuthorization), String.valueOf(videoId), activity.selectedReason.getText().toString(), "")
        .enqueue(new Callback<StatusResponse>() {
            // Network errors are ignored; because the dialog is already closed, the user sees
            // nothing when a report fails.
            @Override
            public void onFailure(Call<StatusResponse> call, Throwable th) {

            }

            @Override
            public void onResponse(Call<StatusResponse> call, Response<StatusResponse> response) {
                // The toast appears only when the status is exactly "OK". The comparison is
                // case-sensitive, unlike the other report callbacks.
                if (response.body() == null) return;
                if (response.body().status.equals("OK")) {
                    Toast.makeText(activity, "Video Reported", Toast.LENGTH_SHORT).show();
                }
            }

        });
    }
}
