/*
 * Receives the server's reply to a video report and shows a short "Video Reported" toast when the
 * body's status is exactly "OK", letter case included.
 */
package app.shortvideo.ui;

import android.widget.Toast;

import com.jalrafen.shortvideo.ViralVideoActivity;

import video.model.StatusResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ViralVideoReportCallback implements Callback<StatusResponse> {

    public final ViralVideoActivity activity;

    public ViralVideoReportCallback(ViralVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<StatusResponse> call, Response<StatusResponse> response) {
        // A null body, as from an error response, and any network failure both end silently with
        // no message.
        if (response.body() == null) return;
        String status = response.body().status;
        if(status.equals("OK")){
            Toast.makeText(activity, "Video Reported", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onFailure(Call<StatusResponse> call, Throwable t) {

    }
}
