/*
 * Download listener for the following video activity, built per tap with the action code and
 * adapter position. Its target file comes from the shared static ApiConfig.currentFile, and the
 * video id it reports comes from activity.lastSelected. Both outcomes end by closing the
 * activity's loading dialog. On success it refreshes the row with the same UPDATE_DOWNLOAD payload
 * that VideoFeedAdapter's partial bind uses to redraw the download icon.
 */
package app.shortvideo.ui;

import android.content.ContentValues;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.widget.Toast;

import com.jalrafen.shortvideo.FollowingVideoActivity;

import video.model.StatusResponse;
import app.network.ApiClient;
import app.shortvideo.config.ApiConfig;

import com.downloader.Error;
import com.downloader.OnDownloadListener;

import retrofit2.Response;
import retrofit2.Call;
import retrofit2.Callback;

import java.io.File;

/**
 * Runs once a video has been fetched to the tapped file. It reports the download, adds the
 * file to the media store, then shares it (action 1) or sends it to WhatsApp (action 2). Any other action
 * value only saves it.
 */
public class DownloadCompleteAction implements OnDownloadListener {
    public final FollowingVideoActivity activity;
    /**
     * Adapter position that gets the UPDATE_DOWNLOAD refresh once the download finishes.
     */
    public final int position;
    public final int action;
    // The file this download writes, taken when the tap starts it.
    public final File file = ApiConfig.currentFile;

    /**
     * Field initializers run before this body, so file holds whatever ApiConfig.currentFile is at
     * construction; VideoFeedAdapter reassigns that static on every bind, and later changes do not
     * reach this object.
     */
    public DownloadCompleteAction(FollowingVideoActivity activity, int action, int position) {
        this.activity = activity;
        this.action = action;
        this.position = position;
    }

    @Override
    public void onError(Error error) {
        // Failure closes the same loading dialog that onDownloadComplete closes, so the dialog
        // ends on either outcome.
        activity.loadingDialog.dismiss();
        Toast.makeText(activity, "Download Failed", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onDownloadComplete() {
        // Reports the download for activity.lastSelected; enqueue returns at once and the reply
        // and any failure are ignored, so nothing below waits on the network.
        ApiClient.getInstance().getVideoApi().recordDownloadV3(ApiConfig.authHeader(ApiConfig.funnyAuthorization), activity.lastSelected).enqueue(new Callback<StatusResponse>() {
            @Override
            public void onResponse(Call<StatusResponse> call, Response<StatusResponse> response) {

            }

            @Override
            public void onFailure(Call<StatusResponse> call, Throwable t) {

            }
        });
        // The media store copy runs on its own thread, so reading and copying the file stays off
        // the calling thread; the share below can start before the copy ends.
        new Thread(this::saveToMediaStore).start();
        if (action == 1) {
            // Sharing passes the downloaded file itself, not the media store entry, so it does not
            // depend on the copy thread finishing.
            ApiConfig.shareFile(activity, file);
            ApiClient.getInstance().getVideoApi().shareVideo(ApiConfig.authHeader(ApiConfig.funnyAuthorization), activity.lastSelected).enqueue(new Callback<StatusResponse>() {
                @Override
                public void onResponse(Call<StatusResponse> call, Response<StatusResponse> response) {

                }

                @Override
                public void onFailure(Call<StatusResponse> call, Throwable t) {

                }
            });
        } else if (action == 2) {
            // WhatsApp sends are counted through their own endpoint, separate from the generic
            // share count above.
            ApiConfig.shareToWhatsapp(activity, file);
            ApiClient.getInstance().getVideoApi().shareVideoOnWhatsapp(ApiConfig.authHeader(ApiConfig.funnyAuthorization), activity.lastSelected).enqueue(new Callback<StatusResponse>() {
                @Override
                public void onResponse(Call<StatusResponse> call, Response<StatusResponse> response) {
                    if (response.body() == null) return;
                    if (response.body().status.equalsIgnoreCase("OK")) {
                    }
                }

                @Override
                public void onFailure(Call<StatusResponse> call, Throwable t) {

                }
            });
        }
        // A failure while refreshing the row is swallowed so the dialog below still gets
        // dismissed.
        try {
            activity.adapter.notifyItemChanged(position, "UPDATE_DOWNLOAD");
        } catch (Exception ignored) {
        }

        activity.loadingDialog.dismiss();
    }

    /**
     * Builds a video entry named after the file, inserts it into the external video collection and
     * fills it from the file; the Images column names used here are the same strings as the
     * matching Video columns.
     */
    public void saveToMediaStore() {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, file.getName());
        values.put(MediaStore.Images.ImageColumns.MIME_TYPE, "video/mp4");
        // DATE_TAKEN is set only from Android Q on; lastModified() gives milliseconds, the unit
        // that column holds.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            values.put(MediaStore.Images.ImageColumns.DATE_TAKEN, file.lastModified());
        }
        Uri uri = activity.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        // The file's bytes go into the new entry, so the video itself is in the media store.
        ApiConfig.copyToMediaStore(activity.getContentResolver(), uri, file);
    }
}
