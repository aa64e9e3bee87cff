package app.shortvideo.ui;

import com.jalrafen.shortvideo.FollowingVideoActivity;

import video.model.StatusResponse;

import m.c0;
import m.d_2;
import m.f_2;

public class FollowingReportCallback implements f_2<StatusResponse> {

  public final FollowingVideoActivity activity;

  public FollowingReportCallback(FollowingVideoActivity activity) {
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
