package app.shortvideo.ui;

import android.content.ContentValues;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.widget.Toast;

import com.jalrafen.shortvideo.CategoryVideoActivity;
import com.downloader.Error;
import com.downloader.OnDownloadListener;

import app.shortvideo.config.ApiConfig;
import video.model.StatusResponse;
import app.network.ApiClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.io.File;

/**
 * Download listener for one video in the category feed. It counts the download, saves the file to
 * the media store, then shares it as actionType says (1 share sheet, 2 WhatsApp).
 */
public class CategoryVideoDownloadTask implements OnDownloadListener {

    public final CategoryVideoActivity activity;
    public final int actionType;
    public final int position;
    // The file this download writes, taken when the tap starts it.
    public final File file = ApiConfig.currentFile;

    public CategoryVideoDownloadTask(CategoryVideoActivity activity, int actionType, int position) {
        this.activity = activity;
        this.actionType = actionType;
        this.position = position;
    }

    @Override
    public void onDownloadComplete() {
        // Counts use funnyAuthorization and activity.lastSelected, not position. The replies are
        // ignored, so a failed count leaves the screen unchanged.
        ApiClient.getInstance()
                .getVideoApi()
                .recordDownloadV3(ApiConfig.authHeader(ApiConfig.funnyAuthorization), activity.lastSelected)
                .enqueue(new Callback<StatusResponse>() {
                    @Override
                    public void onFailure(Call<StatusResponse> call, Throwable t) {

                    }

                    @Override
                    public void onResponse(Call<StatusResponse> call, Response<StatusResponse> response) {

                    }
                });

        // The media-store insert is on a separate thread, so sharing and the row update below can
        // run before it completes.
        new Thread(this::saveToMediaStore).start();

        // actionType 2 shares to WhatsApp, 1 opens the general share sheet, and anything else only
        // saves.
        if (actionType == 2) {
            ApiConfig.shareToWhatsapp(activity, file);
            ApiClient.getInstance()
                    .getVideoApi()
                    .shareVideoOnWhatsapp(ApiConfig.authHeader(ApiConfig.funnyAuthorization), activity.lastSelected)
                    .enqueue(new Callback<StatusResponse>() {
                        @Override
                        public void onFailure(Call<StatusResponse> call, Throwable t) {

                        }

                        @Override
                        public void onResponse(Call<StatusResponse> call, Response<StatusResponse> response) {

                        }
                    });
        } else if (actionType == 1) {
            ApiConfig.shareFile(activity, file);
            ApiClient.getInstance()
                    .getVideoApi()
                    .shareVideo(ApiConfig.authHeader(ApiConfig.funnyAuthorization), activity.lastSelected)
                    .enqueue(new Callback<StatusResponse>() {
                        @Override
                        public void onFailure(Call<StatusResponse> call, Throwable t) {

                        }

                        @Override
                        public void onResponse(Call<StatusResponse> call, Response<StatusResponse> response) {
                            if (response.body() == null) return;
                            if (response.body().status.equalsIgnoreCase("OK")) {

                            }
                        }
                    });
        }

        // Errors from the partial rebind are swallowed, so the dialog below is always reached.
        try {
            activity.adapter.notifyItemChanged(position, "UPDATE_DOWNLOAD");
        } catch (Exception ignored) {}
        activity.downloadDialog.dismiss();
    }

    /**
     * Adds the downloaded file to the external video collection by its name and bytes.
     */
    public void saveToMediaStore() {
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, file.getName());
        values.put(MediaStore.MediaColumns.MIME_TYPE, "video/mp4");

        // DATE_TAKEN is only written on API 29 (Q) or higher.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            values.put(MediaStore.MediaColumns.DATE_TAKEN, file.lastModified());
        }

        Uri uri = activity.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        // The file's bytes go into the new entry, so the video itself is in the media store.
        ApiConfig.copyToMediaStore(activity.getContentResolver(), uri, file);
    }

    @Override
    public void onError(Error error) {
        activity.downloadDialog.dismiss();
        Toast.makeText(activity, "Download Failed", Toast.LENGTH_SHORT).show();
    }
}
