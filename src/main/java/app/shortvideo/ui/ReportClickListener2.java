package app.shortvideo.ui;

import android.view.View;
import android.widget.Toast;

import com.jalrafen.shortvideo.UserVideoActivity;

import app.shortvideo.config.ApiConfig;
import video.model.StatusResponse;
import app.network.ApiClient;

import m.c0;
import m.d_2;
import m.f_2;

public class ReportClickListener2 implements View.OnClickListener {

    public final UserVideoActivity activity;
    public final int position;

    public ReportClickListener2(UserVideoActivity activity, int position) {
		this.activity = activity;
        this.position = position;
    }

    /**
     * The dialog is dismissed before the request is made. position is sent as a string, and the
     * reason is read from the input at click time.
     */
    @Override
    public void onClick(View whichButton) {
        activity.reportDialog.dismiss();
        ApiClient.getInstance()
        .getVideoApi()
        .reportVideo(ApiConfig.encode(ApiConfig.userId), String.valueOf(position), activity.reportReasonInput.getText().toString(), "")
        .T(new f_2<StatusResponse>() {
            @Override
            public void a(d_2<StatusResponse> call, Throwable th) {

            }

            @Override
            public void b(d_2<StatusResponse> call, c0<StatusResponse> response) {
                // The toast appears only when the status is exactly "OK". The comparison is
                // case-sensitive, unlike the other report callbacks.
                if (response.b.status.equals("OK")) {
                    Toast.makeText(activity, "Video Reported", Toast.LENGTH_SHORT).show();
                }
            }

        });
    }
}
