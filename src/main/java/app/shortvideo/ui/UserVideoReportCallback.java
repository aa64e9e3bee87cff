/*
 * Handles the reply to a report request made from UserVideoActivity. Network failures and replies
 * without a body return without effect. Otherwise the status field is checked against "OK"
 * ignoring case, so the body's status must not be null.
 */
package app.shortvideo.ui;

import com.jalrafen.shortvideo.UserVideoActivity;

import video.model.StatusResponse;

import retrofit2.Response;
import retrofit2.Call;
import retrofit2.Callback;

public class UserVideoReportCallback implements Callback<StatusResponse> {

    public final UserVideoActivity activity;

    public UserVideoReportCallback(UserVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Call<StatusResponse> call, Throwable th) {

    }

    @Override
    public void onResponse(Call<StatusResponse> call, Response<StatusResponse> response) {
        if (response.body() == null) return;
        StatusResponse reportResponse = response.body();
        if (reportResponse.status.equalsIgnoreCase("OK")) {

        }
    }
}
