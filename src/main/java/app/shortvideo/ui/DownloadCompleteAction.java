package app.shortvideo.ui;

import android.content.ContentValues;
import android.os.Build;
import android.provider.MediaStore;

import com.jalrafen.shortvideo.FollowingVideoActivity;

import video.model.StatusResponse;
import app.network.ApiClient;
import app.shortvideo.util.ApiConfig;

import e.e.a;
import e.e.b_2;

import m.c0;
import m.d_2;
import m.f_2;

/**
 * Runs once a video has been fetched to ApiConfig.currentFile. It reports the download, adds the
 * file to the media store, then shares it (action 1) or opens it (action 2). Any other action
 * value only saves it.
 */
public class DownloadCompleteAction implements b_2 {
    public final FollowingVideoActivity activity;
    public final int position;
    public final int action;

    public DownloadCompleteAction(FollowingVideoActivity activity, int action, int position) {
        this.activity = activity;
        this.action = action;
        this.position = position;
    }

    @Override
    public void b(a error) {

    }

    @Override
    public void a() {
        // The count report is sent without waiting, and both callbacks are empty, so the result
        // never changes the screen.
        ApiClient.getInstance().getVideoApi().addDownload(ApiConfig.withToken(ApiConfig.token), activity.lastSelected).T(new f_2<StatusResponse>() {
            @Override
            public void b(d_2<StatusResponse> call, c0<StatusResponse> response) {

            }

            @Override
            public void a(d_2<StatusResponse> call, Throwable t) {

            }
        });
        // The content-resolver insert runs on a new thread, keeping it off the caller's thread.
        new Thread(this::saveToMediaStore).start();
        if (action == 1) {
            ApiConfig.shareFile(activity, ApiConfig.currentFile);
            ApiClient.getInstance().getVideoApi().addShare(ApiConfig.withToken(ApiConfig.token), activity.lastSelected).T(new f_2<StatusResponse>() {
                @Override
                public void b(d_2<StatusResponse> call, c0<StatusResponse> response) {

                }

                @Override
                public void a(d_2<StatusResponse> call, Throwable t) {

                }
            });
        } else if (action == 2) {
            ApiConfig.openFile(activity, ApiConfig.currentFile);
            ApiClient.getInstance().getVideoApi().addOpen(ApiConfig.withToken(ApiConfig.token), activity.lastSelected).T(new f_2<StatusResponse>() {
                @Override
                public void b(d_2<StatusResponse> call, c0<StatusResponse> response) {
                    if (response.b.status.equalsIgnoreCase("OK")) {
                    }
                }

                @Override
                public void a(d_2<StatusResponse> call, Throwable t) {

                }
            });
        }
        try {
            // Any exception from the refresh is ignored, so the loading dialog below is still
            // dismissed.
            activity.adapter.notifyItemChanged(position, "UPDATE_DOWNLOAD");
        } catch (Exception ignored) {
        }

        activity.loadingDialog.dismiss();
    }

    public void saveToMediaStore() {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.ImageColumns.DATA, ApiConfig.currentFile.getPath());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            values.put(MediaStore.Images.ImageColumns.DATE_TAKEN, ApiConfig.currentFile.lastModified());
        }
        activity.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
    }
}
