/*
 * Finishes a video download on the viral feed. On success it records the download against
 * activity.pendingId and copies the file into the device's video collection on a new thread. It
 * then optionally opens a share target and records that share, refreshes the row, and closes the
 * progress dialog. On failure it closes the dialog and shows a toast. Each step reads
 * ApiConfig.currentFile when it runs, so that shared field must keep naming this download's file
 * until the background copy has read it.
 */
package app.shortvideo.ui;

import android.content.ContentValues;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.widget.Toast;

import com.jalrafen.shortvideo.ViralVideoActivity;
import com.downloader.Error;
import com.downloader.OnDownloadListener;

import app.shortvideo.config.ApiConfig;
import video.model.StatusResponse;
import app.network.ApiClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;


/**
 * position is the adapter row refreshed after success, and actionType chooses the share target.
 */
public class ViralVideoDownloadTask implements OnDownloadListener {

    public final ViralVideoActivity activity;
    public final int actionType;
    public final int position;

    public ViralVideoDownloadTask(ViralVideoActivity activity, int actionType, int position) {
        this.activity = activity;
        this.actionType = actionType;
        this.position = position;
    }

    @Override
    public void onDownloadComplete() {
        // The count uses activity.pendingId, not position. Its reply is ignored either way, so a
        // failed count changes nothing visible.
        ApiClient.getInstance()
                .getVideoApi()
                .recordDownloadV3(ApiConfig.authHeader(ApiConfig.funnyAuthorization), activity.pendingId)
                .enqueue(new Callback<StatusResponse>() {
                    @Override
                    public void onFailure(Call<StatusResponse> call, Throwable t) {}

                    @Override
                    public void onResponse(Call<StatusResponse> call, Response<StatusResponse> response) {}
                });

        // The media store copy runs off the main thread and is not awaited, so sharing below can
        // begin before it ends. Sharing uses the downloaded file, not the new media entry.
        new Thread(this::saveToMediaStore).start();

        // actionType 2 shares to WhatsApp and 1 opens the general share sheet. Any other value
        // only counts and saves.
        if (actionType == 2) {
            // The local share starts first, and the server share count is sent whether or not the
            // user completes it.
            ApiConfig.shareToWhatsapp(activity, ApiConfig.currentFile);
            ApiClient.getInstance()
                    .getVideoApi()
                    .shareVideoOnWhatsapp(ApiConfig.authHeader(ApiConfig.funnyAuthorization), activity.pendingId)
                    .enqueue(new Callback<StatusResponse>() {
                        @Override
                        public void onFailure(Call<StatusResponse> call, Throwable t) {}

                        @Override
                        public void onResponse(Call<StatusResponse> call, Response<StatusResponse> response) {}
                    });
        } else if (actionType == 1) {
            // The share sheet gets the same shared current file, and its count is again tied to
            // pendingId.
            ApiConfig.shareFile(activity, ApiConfig.currentFile);
            ApiClient.getInstance()
                    .getVideoApi()
                    .shareVideo(ApiConfig.authHeader(ApiConfig.funnyAuthorization), activity.pendingId)
                    .enqueue(new Callback<StatusResponse>() {
                        @Override
                        public void onFailure(Call<StatusResponse> call, Throwable t) {}

                        @Override
                        public void onResponse(Call<StatusResponse> call, Response<StatusResponse> response) {
                            if (response.body() == null) return;
                            if (response.body().status.equalsIgnoreCase("OK")) {
                            }
                        }
                    });
        }

        // The UPDATE_DOWNLOAD payload reaches the adapter's bind call for a partial rebind. Any
        // exception, such as a stale position, is swallowed so the dialog below still closes.
        try {
            activity.adapter.notifyItemChanged(position, "UPDATE_DOWNLOAD");
        } catch (Exception ignored) {}
        activity.downloadDialog.dismiss();
    }

    /**
     * Registers ApiConfig.currentFile with MediaStore by its name and copies its bytes there.
     */
    public void saveToMediaStore() {
        ContentValues values = new ContentValues();
        // The display name is the local file's name, and the MIME type is fixed at video/mp4.
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, ApiConfig.currentFile.getName());
        values.put(MediaStore.MediaColumns.MIME_TYPE, "video/mp4");

        // DATE_TAKEN is set only on API 29 and above, using the file's last-modified time in
        // milliseconds.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            values.put(MediaStore.MediaColumns.DATE_TAKEN, ApiConfig.currentFile.lastModified());
        }

        // insert returns the new entry's Uri, or null if the provider refuses it; that Uri is
        // passed straight to the copy.
        Uri uri = activity.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        // The file's bytes go into the new entry, so the video itself is in the media store.
        ApiConfig.copyToMediaStore(activity.getContentResolver(), uri, ApiConfig.currentFile);
    }

    @Override
    public void onError(Error error) {
        // A failure sends no counts and creates no media entry; only the dialog and a short
        // message change.
        activity.downloadDialog.dismiss();
        Toast.makeText(activity, "Download Failed", Toast.LENGTH_SHORT).show();
    }
}
