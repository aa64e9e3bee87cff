/*
 * Receives a status reply for the player screen. Neither a response nor a failure changes any
 * field, view or screen.
 */
package app.ui.listeners;

import com.jalrafen.statusforwhatsapp.HalfVideoPlayActivity;

import app.model.StatusResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HalfVideoResponseCallback implements Callback<StatusResponse> {
    public final HalfVideoPlayActivity activity;

    public HalfVideoResponseCallback(HalfVideoPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<StatusResponse> call, Response<StatusResponse> response) {

        // A null body, which Retrofit gives for a non-2xx status, ends the handling at once.
        if (response.body() == null) return;
        response.body().status.equalsIgnoreCase("OK");
    }

    @Override
    public void onFailure(Call<StatusResponse> call, Throwable t) {

    }
}
