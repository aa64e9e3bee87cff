/*
 * Retrofit callback for a status request made for the category activity; a response without a body
 * returns before its status is read, which keeps the status check from reading null.
 */
package app.shortvideo.ui;

import com.jalrafen.shortvideo.CategoryVideoActivity;

import video.model.StatusResponse;

import retrofit2.Response;
import retrofit2.Call;
import retrofit2.Callback;

public class CategoryVideoCallback implements Callback<StatusResponse> {
    public final CategoryVideoActivity activity;

    public CategoryVideoCallback(CategoryVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<StatusResponse> call, Response<StatusResponse> response) {
        if (response.body() == null) return;
        // The status match ignores case, so "ok" and "OK" both pass.
        if (response.body().status.equalsIgnoreCase("OK")) {

        }
    }

    @Override
    public void onFailure(Call<StatusResponse> call, Throwable t) {

    }
}
