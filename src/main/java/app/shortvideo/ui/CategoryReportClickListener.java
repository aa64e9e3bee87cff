/*
 * Click handler that files a report for one video. It closes the activity's report dialog, then
 * posts the video id and the text of activity.radioButton as the reason, and shows a toast only
 * when the reply's status is exactly "OK".
 */
package app.shortvideo.ui;

import android.view.View;
import android.widget.Toast;

import com.jalrafen.shortvideo.CategoryVideoActivity;

import app.shortvideo.config.ApiConfig;
import video.model.StatusResponse;
import app.network.ApiClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CategoryReportClickListener implements View.OnClickListener {

    public final CategoryVideoActivity activity;
    public final int videoId;

    public CategoryReportClickListener(CategoryVideoActivity activity, int videoId) {
        this.activity = activity;
        this.videoId = videoId;
    }

    @Override
    public void onClick(View v) {
        activity.reportDialog.dismiss();

        // The reason comes from radioButton at click time, so it must already be set; the last
        // argument is always sent as an empty string.
        ApiClient.getInstance()
                .getVideoApi()
                .reportVideoV3(
                        ApiConfig.authHeader(ApiConfig.funnyAuthorization),
                        String.valueOf(videoId),
                        activity.radioButton.getText().toString(),
                        ""
                )
                .enqueue(new Callback<StatusResponse>() {
                    // A network failure is silent: the dialog is already closed and no message
                    // appears.
                    @Override
                    public void onFailure(Call<StatusResponse> call, Throwable t) {

                    }

                    @Override
                    public void onResponse(Call<StatusResponse> call, Response<StatusResponse> response) {
                        if (response.body() == null) return;
                        // This match is case-sensitive, so a reply of "ok" gives no toast.
                        if (response.body().status.equals("OK")) {
                            Toast.makeText(activity, "Video Reported", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }
}
