package app.ui.listeners;

import android.content.ContentValues;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

import com.jalrafen.statusforwhatsapp.HalfVideoPlayActivity;
import com.jalrafen.statusforwhatsapp.videostatus.R;

import app.data.VideoDownloaded;
import app.data.VideoStatusRepository;
import app.model.StatusResponse;
import app.shortvideo.config.ApiConfig;
import com.downloader.Error;
import com.downloader.OnDownloadListener;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;


/**
 * Listener for video download completion and errors.
 * Handles UI updates after download, API record view, and database persistence.
 */
public class DownloadListener implements OnDownloadListener {

    private final HalfVideoPlayActivity activity;

    public DownloadListener(HalfVideoPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDownloadComplete() {
        // The view is recorded without waiting for a reply. The result is ignored, so a failed
        // call changes nothing else in this method.
        activity.apiService.recordView(
                ApiConfig.authHeader(ApiConfig.authorization), activity.videoId
        ).enqueue(new Callback<StatusResponse>() {
            @Override
            public void onResponse(Call<StatusResponse> call, Response<StatusResponse> response) {
                if (response.body() != null && response.body().status.equalsIgnoreCase("OK")) {
                    // View recorded
                }
            }

            @Override
            public void onFailure(Call<StatusResponse> call, Throwable t) {
                // No action on failure
            }
        });

        // The icons follow whether the file is actually on disk, not just that this callback
        // fired.
        if (activity.file.exists()) {
            activity.downloadedIcon.setVisibility(View.VISIBLE);
            activity.downloadIcon.setVisibility(View.GONE);
        } else {
            activity.downloadedIcon.setVisibility(View.GONE);
            activity.downloadIcon.setVisibility(View.VISIBLE);
        }

        // Register the downloaded file with the media store in the background
        new Thread(new Runnable() {
            @Override
            public void run() {
                ContentValues contentValues = new ContentValues();
                contentValues.put(MediaStore.Video.Media.DISPLAY_NAME, activity.file.getName());
                contentValues.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
                // DATE_TAKEN is set only on Q and later; older releases register name and type alone.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    contentValues.put(MediaStore.Video.Media.DATE_TAKEN, activity.file.lastModified());
                }
                Uri uri = activity.getContentResolver().insert(
                        MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                        contentValues
                );
                // The file's bytes go into the new entry, so the video itself is in the media store.
                ApiConfig.copyToMediaStore(activity.getContentResolver(), uri, activity.file);
            }
        }).start();

        // The status text and progress dialog update right away, without waiting for the media
        // store insert on the background thread.
        activity.statusText.setText("Download Completed");
        activity.progressDialog.dismiss();

        // The saved record copies the activity's current video fields at completion time. They
        // must still describe the downloaded file when this runs.
        VideoDownloaded videoDownloaded = new VideoDownloaded(
                activity.videoId,
                activity.name,
                activity.url,
                activity.category,
                activity.categoryId,
                activity.subcategory,
                activity.subcategoryId
        );
        new VideoStatusRepository.VideoDownloadedInserter(activity.viewModel.repository.dao)
                .execute(new VideoDownloaded[]{videoDownloaded});
        activity.logEvent(activity.getResources().getString(R.string.firebase_video_download));
    }

    /**
     * An error closes the progress dialog and says so; the icons stay as they were.
     */
    @Override
    public void onError(Error error) {
        activity.progressDialog.dismiss();
        Toast.makeText(activity, "Download Failed", Toast.LENGTH_SHORT).show();
    }
}
