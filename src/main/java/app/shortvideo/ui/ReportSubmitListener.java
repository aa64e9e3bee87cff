/*
 * Sends a report for one video when the report dialog's submit button is tapped. The dialog closes
 * first, then the id and the checked option's text go to the report API. A toast confirms only
 * when the server answers OK.
 */
package app.shortvideo.ui;

import android.view.View;
import android.widget.Toast;

import com.jalrafen.shortvideo.FollowingVideoActivity;

import app.shortvideo.config.ApiConfig;
import app.network.ApiClient;
import video.model.StatusResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ReportSubmitListener implements View.OnClickListener {
    public final FollowingVideoActivity activity;

    public final int videoId;

   public ReportSubmitListener(FollowingVideoActivity activity, int videoId) {
       this.activity = activity;
       this.videoId =videoId;
   }

    @Override
    public void onClick(View view) {
        activity.reportDialog.dismiss();
        // The reason is read from activity.radioButton at tap time, so it reflects the last
        // RadioCheckListener change; the final argument is sent as an empty string.
        ApiClient.getInstance().getVideoApi().reportVideoV3(ApiConfig.authHeader(ApiConfig.funnyAuthorization), String.valueOf(videoId), activity.radioButton.getText().toString(), "").enqueue(new Callback<StatusResponse>() {
            @Override
            public void onResponse(Call<StatusResponse> call, Response<StatusResponse> response) {
                if (response.body() == null) return;
                // Here the status must match OK exactly, unlike the case-blind check used for
                // likes.
                if (response.body().status.equals("OK")) {
                    Toast.makeText(activity, "Video Reported", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<StatusResponse> call, Throwable th) {
            }
        });
    }
    }
