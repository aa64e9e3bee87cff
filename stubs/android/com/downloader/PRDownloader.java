// Stand-in for PRDownloader (com.mindorks.android:prdownloader 0.6.0, package com.downloader), not served here.
// Downloads run for real with OkHttp on a background thread; listeners are called on the main thread.
package com.downloader;

import android.content.Context;

import com.downloader.request.DownloadRequestBuilder;

public class PRDownloader {
    private PRDownloader() {}

    /**
     * Ignores the context and the config, where the library's initialize sets up its downloader
     * with them.
     */
    public static void initialize(Context context, PRDownloaderConfig config) {
    }

    public static DownloadRequestBuilder download(String url, String dirPath, String fileName) {
        return new DownloadRequestBuilder(url, dirPath, fileName);
    }
}
