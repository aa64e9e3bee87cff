// Stand-in for PRDownloader (com.mindorks.android:prdownloader 0.6.0, package com.downloader), not served here.
// start() downloads url with OkHttp on a background thread into dirPath/fileName (first into
// fileName + ".temp", renamed when complete; the folder is created), and calls the listeners on
// the main thread: onStartOrResume, onProgress, then onDownloadComplete or onError.
package com.downloader.request;

import android.os.Handler;
import android.os.Looper;

import com.downloader.Error;
import com.downloader.OnDownloadListener;
import com.downloader.OnPauseListener;
import com.downloader.OnProgressListener;
import com.downloader.OnStartOrResumeListener;
import com.downloader.Progress;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class DownloadRequest {
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final long PROGRESS_GAP_MS = 100;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final String url;
    private final String dirPath;
    private final String fileName;
    private final int downloadId;
    private OnStartOrResumeListener onStartOrResumeListener;
    private OnPauseListener onPauseListener;
    private OnProgressListener onProgressListener;
    private OnDownloadListener onDownloadListener;

    DownloadRequest(DownloadRequestBuilder builder) {
        url = builder.url;
        dirPath = builder.dirPath;
        fileName = builder.fileName;
        downloadId = (url + File.separator + dirPath + File.separator + fileName).hashCode();
    }

    public DownloadRequest setOnStartOrResumeListener(OnStartOrResumeListener onStartOrResumeListener) {
        this.onStartOrResumeListener = onStartOrResumeListener;
        return this;
    }

    public DownloadRequest setOnPauseListener(OnPauseListener onPauseListener) {
        this.onPauseListener = onPauseListener;
        return this;
    }

    public DownloadRequest setOnProgressListener(OnProgressListener onProgressListener) {
        this.onProgressListener = onProgressListener;
        return this;
    }

    public int start(OnDownloadListener onDownloadListener) {
        this.onDownloadListener = onDownloadListener;
        Thread thread = new Thread(this::run, "PRDownloader-" + downloadId);
        thread.setDaemon(true);
        thread.start();
        return downloadId;
    }

    private void run() {
        mainHandler.post(() -> {
            if (onStartOrResumeListener != null) {
                onStartOrResumeListener.onStartOrResume();
            }
        });
        File dir = new File(dirPath);
        File file = new File(dir, fileName);
        File tempFile = new File(dir, fileName + ".temp");
        try (Response response = CLIENT.newCall(new Request.Builder().url(url).build()).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code() + " for " + url);
            }
            dir.mkdirs();
            ResponseBody body = response.body();
            long total = body.contentLength();
            long current = 0;
            long lastProgress = 0;
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(tempFile)) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    current += read;
                    long now = System.currentTimeMillis();
                    if (now - lastProgress >= PROGRESS_GAP_MS) {
                        lastProgress = now;
                        postProgress(current, total);
                    }
                }
            }
            if (file.exists()) {
                file.delete();
            }
            if (!tempFile.renameTo(file)) {
                throw new IOException("Cannot rename " + tempFile + " to " + file);
            }
            postProgress(current, total < 0 ? current : total);
            mainHandler.post(() -> {
                if (onDownloadListener != null) {
                    onDownloadListener.onDownloadComplete();
                }
            });
        } catch (IOException | RuntimeException e) {
            tempFile.delete();
            mainHandler.post(() -> {
                if (onDownloadListener != null) {
                    onDownloadListener.onError(new Error());
                }
            });
        }
    }

    private void postProgress(long current, long total) {
        final Progress progress = new Progress(current, total);
        mainHandler.post(() -> {
            if (onProgressListener != null) {
                onProgressListener.onProgress(progress);
            }
        });
    }
}
