/*
 * A Retrofit callback for viral-feed replies that ignores failures and, after checking for a body,
 * takes no action whatever the status says.
 */
package app.shortvideo.ui;

import com.jalrafen.shortvideo.ViralVideoActivity;

import video.model.StatusResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Handles the reply to a viral-feed report. Failures and replies both arrive here, and neither
 * changes the screen.
 */
public class ViralVideoViewCountCallback implements Callback<StatusResponse> {

    public final ViralVideoActivity activity;

    public ViralVideoViewCountCallback(ViralVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Call<StatusResponse> call, Throwable t) {
    }

    @Override
    public void onResponse(Call<StatusResponse> call, Response<StatusResponse> response) {
        // Retrofit gives a null body for an error status, so such a reply returns here before
        // status is read.
        if (response.body() == null) return;
        if (response.body().status.equalsIgnoreCase("OK")) {
        }
    }
}
