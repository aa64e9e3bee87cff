package app.shortvideo.ui;

import com.jalrafen.shortvideo.CategoryVideoActivity;

import e.e.d_2;
import e.e.h_2;

public class DownloadProgressListener2 implements d_2 {

    public final CategoryVideoActivity activity;

    public DownloadProgressListener2(CategoryVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(h_2 progress) {
        try {

            // Float division, then truncation: b 25 and c 200 give "12 %". A c of 0 yields NaN or
            // Infinity, not an exception.
            activity.percentageText.setText(((int) ((((float) progress.b) / progress.c) * 100.0f)) + " %");
        } catch (Exception unused) {
        }
    }
}
