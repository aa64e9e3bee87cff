package app.shortvideo.ui;

import android.view.View;
import android.widget.Toast;

import com.jalrafen.shortvideo.FollowingVideoActivity;

import app.shortvideo.config.ApiConfig;
import app.network.ApiClient;
import video.model.StatusResponse;

import m.d_2;
import m.f_2;

/**
 * Sends a report for the given id, using the checked option's text as the reason.
 */
public class ReportSubmitListener implements View.OnClickListener {
    public final FollowingVideoActivity activity;

    public final int type;

   public ReportSubmitListener(FollowingVideoActivity activity, int type) {
       this.activity = activity;
       this.type =type;
   }

    @Override
    public void onClick(View view) {
        // The dialog closes before the request. A toast appears only on an exact, case-sensitive
        // "OK".
        activity.adDialog.dismiss();
        // radioButton must be non-null here; onReportClicked presets it to the default option.
        ApiClient.getInstance().getVideoApi().reportVideo(ApiConfig.encodeKey(ApiConfig.apiKey), String.valueOf(type), activity.radioButton.getText().toString(), "").T(new f_2<StatusResponse>() {
            @Override
            public void b(d_2<StatusResponse> call, m.c0<StatusResponse> response) {
                if (((StatusResponse) response.b).a.equals("OK")) {
                    Toast.makeText(activity, "Video Reported", 0).show();
                }
            }

            @Override
            public void a(d_2<StatusResponse> call, Throwable th) {
            }
        });
    }
    }
