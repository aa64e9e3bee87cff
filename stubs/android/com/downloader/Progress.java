// Stand-in for PRDownloader (com.mindorks.android:prdownloader 0.6.0, package com.downloader), not served here.
package com.downloader;

public class Progress {
    public long currentBytes;
    public long totalBytes;

    public Progress(long currentBytes, long totalBytes) {
        this.currentBytes = currentBytes;
        this.totalBytes = totalBytes;
    }
}
