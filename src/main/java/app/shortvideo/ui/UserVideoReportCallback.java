package app.shortvideo.ui;

import com.jalrafen.shortvideo.UserVideoActivity;

import video.model.StatusResponse;

import m.c0;
import m.d_2;
import m.f_2;

public class UserVideoReportCallback implements f_2<StatusResponse> {

    public final UserVideoActivity activity;

    public UserVideoReportCallback(UserVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(d_2<StatusResponse> call, Throwable th) {

    }

    /**
     * The status is compared ignoring case, so both "ok" and "OK" match. Nothing else is done with
     * the response.
     */
    @Override
    public void b(d_2<StatusResponse> call, c0<StatusResponse> response) {
        StatusResponse reportResponse = response.b;
        if (reportResponse.status.equalsIgnoreCase("OK")) {

        }
    }
}
