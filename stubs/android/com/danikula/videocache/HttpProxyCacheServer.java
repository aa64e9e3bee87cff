// Stand-in for AndroidVideoCache (com.danikula:videocache 2.7.x, as shipped with DKVideoPlayer), not served here.
// No local proxy socket: getProxyUrl gives the cache file's file:// URI when the video is cached,
// else it starts caching the whole video in the background with OkHttp (into
// cacheRoot/<md5>.<ext>.download, renamed to cacheRoot/<md5>.<ext> when complete) and gives the
// original URL, which plays as it is. The oldest files go when the folder grows beyond
// maxCacheSize.
package com.danikula.videocache;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.danikula.videocache.file.FileNameGenerator;
import com.danikula.videocache.file.Md5FileNameGenerator;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class HttpProxyCacheServer {
    private static final String TAG = "HttpProxyCacheServer";
    private static final String TEMP_POSTFIX = ".download";

    public final Config config;
    private final OkHttpClient client = new OkHttpClient();
    private final ExecutorService executor = Executors.newFixedThreadPool(3, runnable -> {
        Thread thread = new Thread(runnable, "VideoCache");
        thread.setDaemon(true);
        return thread;
    });
    private final Set<String> caching = Collections.synchronizedSet(new HashSet<>());

    private HttpProxyCacheServer(Config config) {
        this.config = config;
    }

    public String getProxyUrl(String url) {
        File cacheFile = getCacheFile(url);
        if (cacheFile.exists()) {
            cacheFile.setLastModified(System.currentTimeMillis());
            return Uri.fromFile(cacheFile).toString();
        }
        startCaching(url);
        return url;
    }

    public File getCacheFile(String url) {
        return new File(config.cacheRoot, config.fileNameGenerator.generate(url));
    }

    public File getTempCacheFile(String url) {
        return new File(config.cacheRoot, config.fileNameGenerator.generate(url) + TEMP_POSTFIX);
    }

    private void startCaching(String url) {
        if (HttpUrl.parse(url) == null || !caching.add(url)) {
            return;
        }
        executor.execute(() -> {
            try {
                cache(url);
            } finally {
                caching.remove(url);
            }
        });
    }

    private void cache(String url) {
        File cacheFile = getCacheFile(url);
        File tempFile = getTempCacheFile(url);
        try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code() + " for " + url);
            }
            config.cacheRoot.mkdirs();
            try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(tempFile)) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            }
            if (!tempFile.renameTo(cacheFile)) {
                throw new IOException("Cannot rename " + tempFile + " to " + cacheFile);
            }
            trim(cacheFile);
        } catch (IOException | RuntimeException e) {
            tempFile.delete();
            Log.w(TAG, "Caching failed: " + url, e);
        }
    }

    /** Deletes the least recently used complete files beyond maxCacheSize, never the one just cached. */
    private void trim(File keep) {
        File[] files = config.cacheRoot.listFiles(file -> file.isFile() && !file.getName().endsWith(TEMP_POSTFIX));
        if (files == null) {
            return;
        }
        Arrays.sort(files, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
        long total = 0;
        for (File file : files) {
            total += file.length();
            if (total > config.maxCacheSize && !file.equals(keep)) {
                file.delete();
            }
        }
    }

    /**
     * This Builder has no setters, so the cache folder, the md5 name generator and the 512 MB
     * limit are fixed. The library's Builder lets each of these be set.
     */
    public static final class Builder {
        private static final long DEFAULT_MAX_SIZE = 512 * 1024 * 1024;

        private final File cacheRoot;
        private final FileNameGenerator fileNameGenerator = new Md5FileNameGenerator();

        public Builder(Context context) {
            cacheRoot = StorageUtils.getIndividualCacheDirectory(context);
        }

        public HttpProxyCacheServer build() {
            return new HttpProxyCacheServer(new Config(cacheRoot, fileNameGenerator, DEFAULT_MAX_SIZE));
        }
    }
}
