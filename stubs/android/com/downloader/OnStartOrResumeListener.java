// Stand-in for PRDownloader (com.mindorks.android:prdownloader 0.6.0, package com.downloader), not served here.
package com.downloader;

public interface OnStartOrResumeListener {
    void onStartOrResume();
}
