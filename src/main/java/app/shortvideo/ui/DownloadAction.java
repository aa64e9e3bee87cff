package app.shortvideo.ui;

import android.content.ContentValues;
import android.os.Build;
import android.provider.MediaStore;

import com.jalrafen.shortvideo.UserVideoActivity;

import app.download.DownloadError;
import app.download.DownloadListener;
import app.shortvideo.config.ApiConfig;
import video.model.StatusResponse;
import app.network.ApiClient;

import m.c0;
import m.d_2;
import m.f_2;

/**
 * Runs after a download ends. actionType 1 shares to WhatsApp, 2 shares generally, and any other
 * value only records and saves the download.
 */
public class DownloadAction implements DownloadListener {

    public final UserVideoActivity activity;
    public final int actionType;
    public final int position;

    public DownloadAction(UserVideoActivity activity, int actionType, int position) {
        this.activity = activity;
        this.actionType = actionType;
        this.position = position;
    }

    @Override
    public void onDownloadComplete() {
        ApiClient.getInstance()
            .getVideoApi()
            .addDownload(ApiConfig.encode(ApiConfig.userId), activity.videoId)
            .T(new f_2<StatusResponse>() {
                @Override
                public void a(d_2<StatusResponse> call, Throwable th) { }

                @Override
                public void b(d_2<StatusResponse> call, c0<StatusResponse> response) { }
        });

        // The gallery insert runs on its own thread, so the share and the item refresh below do
        // not wait for it.
        new Thread(this::saveToGallery).start();

        if (actionType == 1) {
            // This reads ApiConfig.downloadedFile, so that field must point at the file that was
            // just downloaded.
            ApiConfig.shareToWhatsApp(activity, ApiConfig.downloadedFile);

            ApiClient.getInstance()
            .getVideoApi()
            .addWhatsappShare(ApiConfig.encode(ApiConfig.userId), activity.videoId)
            .T(new f_2<StatusResponse>() {
                @Override
                public void a(d_2<StatusResponse> call, Throwable th) { }

                @Override
                public void b(d_2<StatusResponse> call, c0<StatusResponse> response) { }
            });

        } else if (actionType == 2) {
            ApiConfig.shareVideo(activity, ApiConfig.downloadedFile);

            ApiClient.getInstance()
                .getVideoApi()
                .addShare(ApiConfig.encode(ApiConfig.userId), activity.videoId)
                .T(new f_2<StatusResponse>() {
                    @Override
                    public void a(d_2<StatusResponse> call, Throwable th) { }

                    @Override
                    public void b(d_2<StatusResponse> call, c0<StatusResponse> response) {
                        StatusResponse statusResponse = response.b;
                        statusResponse.status.equalsIgnoreCase("OK");
                    }
                });
        }

        try {
            // The payload string must match the one VideoListAdapter checks. A failed refresh is
            // caught so that the progress dialog is still dismissed.
            activity.adapter.notifyItemChanged(position, "UPDATE_DOWNLOAD");
        } catch (Exception e) {
            // A failed refresh of the item is ignored
        }

        activity.progressDialog.dismiss();
    }

    @Override
    public void onError(DownloadError error) { }

    public void saveToGallery() {
        ContentValues v = new ContentValues();
        v.put(MediaStore.Video.Media.DATA, ApiConfig.downloadedFile.getPath());

        // DATE_TAKEN is added only on Android Q and later. Older versions get the file path alone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            v.put(MediaStore.Video.Media.DATE_TAKEN, ApiConfig.downloadedFile.lastModified());
        }

        activity.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, v);
    }
}
