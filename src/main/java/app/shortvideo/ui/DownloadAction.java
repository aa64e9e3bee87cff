/*
 * Handles the end of a video download started from UserVideoActivity. On success it reports the
 * download to the server for the activity's lastSelected video and copies the file into the
 * device's video media store on a background thread. It shares the file if actionType asks for it,
 * refreshes only the download icon of the tapped item through the "UPDATE_DOWNLOAD" payload, and
 * then closes the progress dialog. On failure it closes the dialog and shows a toast, with no
 * server call.
 */
package app.shortvideo.ui;

import android.content.ContentValues;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.widget.Toast;

import com.jalrafen.shortvideo.UserVideoActivity;

import com.downloader.Error;
import com.downloader.OnDownloadListener;
import app.shortvideo.config.ApiConfig;
import video.model.StatusResponse;
import app.network.ApiClient;

import retrofit2.Response;
import retrofit2.Call;
import retrofit2.Callback;

import java.io.File;

/**
 * Runs after a download ends. actionType 2 shares to WhatsApp, 1 shares generally, and any other
 * value only records and saves the download.
 */
public class DownloadAction implements OnDownloadListener {

    public final UserVideoActivity activity;
    public final int actionType;
    public final int position;
    // The file this download writes, taken when the tap starts it.
    public final File file = ApiConfig.currentFile;

    /**
     * ApiConfig.currentFile is read by the field initializer at construction, so it must point at
     * the target file before this listener is created; a later change to it does not affect this
     * instance.
     */
    public DownloadAction(UserVideoActivity activity, int actionType, int position) {
        this.activity = activity;
        this.actionType = actionType;
        this.position = position;
    }

    @Override
    public void onDownloadComplete() {
        // The server counters use activity.lastSelected, not position, and the replies and
        // failures of these calls are ignored.
        ApiClient.getInstance()
            .getVideoApi()
            .recordDownloadV3(ApiConfig.authHeader(ApiConfig.funnyAuthorization), activity.lastSelected)
            .enqueue(new Callback<StatusResponse>() {
                @Override
                public void onFailure(Call<StatusResponse> call, Throwable th) { }

                @Override
                public void onResponse(Call<StatusResponse> call, Response<StatusResponse> response) { }
        });

        // The gallery copy runs on its own thread and is not awaited, so the sharing and list
        // refresh below go ahead while it may still be copying.
        new Thread(this::saveToGallery).start();

        if (actionType == 2) {
            ApiConfig.shareToWhatsapp(activity, file);

            ApiClient.getInstance()
            .getVideoApi()
            .shareVideoOnWhatsapp(ApiConfig.authHeader(ApiConfig.funnyAuthorization), activity.lastSelected)
            .enqueue(new Callback<StatusResponse>() {
                @Override
                public void onFailure(Call<StatusResponse> call, Throwable th) { }

                @Override
                public void onResponse(Call<StatusResponse> call, Response<StatusResponse> response) { }
            });

        } else if (actionType == 1) {
            ApiConfig.shareFile(activity, file);

            ApiClient.getInstance()
                .getVideoApi()
                .shareVideo(ApiConfig.authHeader(ApiConfig.funnyAuthorization), activity.lastSelected)
                .enqueue(new Callback<StatusResponse>() {
                    @Override
                    public void onFailure(Call<StatusResponse> call, Throwable th) { }

                    @Override
                    public void onResponse(Call<StatusResponse> call, Response<StatusResponse> response) {
                        // A reply without a body ends here.
                        if (response.body() == null) return;
                        StatusResponse statusResponse = response.body();
                        statusResponse.status.equalsIgnoreCase("OK");
                    }
                });
        }

        try {
            // With this payload, VideoListAdapter takes its partial bind, which only re-checks
            // whether the downloaded file exists and swaps the download icon.
            activity.adapter.notifyItemChanged(position, "UPDATE_DOWNLOAD");
        } catch (Exception e) {
            // A failed refresh of the item is ignored
        }

        // The dialog closes only after the share intent and the refresh have been issued.
        activity.progressDialog.dismiss();
    }

    @Override
    public void onError(Error error) {
        activity.progressDialog.dismiss();
        Toast.makeText(activity, "Download Failed", Toast.LENGTH_SHORT).show();
    }

    public void saveToGallery() {
        ContentValues v = new ContentValues();
        v.put(MediaStore.Video.Media.DISPLAY_NAME, file.getName());
        v.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");

        // DATE_TAKEN is added only on Android Q and later. Older versions get name and type alone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            v.put(MediaStore.Video.Media.DATE_TAKEN, file.lastModified());
        }

        // The insert returns the Uri of a new row described by v, and the copy below fills that
        // row, so it has to come after the insert.
        Uri uri = activity.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, v);
        // The file's bytes go into the new entry, so the video itself is in the media store.
        ApiConfig.copyToMediaStore(activity.getContentResolver(), uri, file);
    }
}
