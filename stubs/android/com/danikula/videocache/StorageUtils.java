// Stand-in for AndroidVideoCache (com.danikula:videocache 2.7.x, as shipped with DKVideoPlayer), not served here.
package com.danikula.videocache;

import android.content.Context;

import java.io.File;

public final class StorageUtils {
    private static final String INDIVIDUAL_DIR_NAME = "video-cache";

    private StorageUtils() {}

    /** The default cache folder: video-cache in the app's external cache dir, else its cache dir. */
    public static File getIndividualCacheDirectory(Context context) {
        File cacheDir = context.getExternalCacheDir();
        if (cacheDir == null) {
            cacheDir = context.getCacheDir();
        }
        return new File(cacheDir, INDIVIDUAL_DIR_NAME);
    }

    /** Deletes the files in root (not root itself); true when all went. */
    public static boolean deleteFiles(File root) {
        File[] files = root.listFiles();
        boolean deleted = true;
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory()) {
                    deleted &= deleteFiles(file);
                }
                deleted &= file.delete();
            }
        }
        return deleted;
    }
}
