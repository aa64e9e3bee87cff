// Stand-in for AndroidVideoCache (com.danikula:videocache 2.7.x, as shipped with DKVideoPlayer), not served here.
// No local proxy socket: getProxyUrl gives the cache file's file:// URI when the video is cached,
// else it starts caching the whole video in the background with OkHttp (into
// cacheRoot/<md5>.<ext>.download, renamed to cacheRoot/<md5>.<ext> when complete) and gives the
// original URL, which plays as it is. Once complete, isCached(url) is true. The oldest files go
// when the folder grows beyond maxCacheSize.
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
    private volatile boolean shutdown;

    public HttpProxyCacheServer(Context context) {
        this(new Builder(context).buildConfig());
    }

    private HttpProxyCacheServer(Config config) {
        this.config = config;
    }

    public String getProxyUrl(String url) {
        return getProxyUrl(url, true);
    }

    public String getProxyUrl(String url, boolean allowCachedFileUri) {
        File cacheFile = getCacheFile(url);
        if (cacheFile.exists()) {
            if (allowCachedFileUri) {
                cacheFile.setLastModified(System.currentTimeMillis());
                return Uri.fromFile(cacheFile).toString();
            }
            return url;
        }
        startCaching(url);
        return url;
    }

    public boolean isCached(String url) {
        return getCacheFile(url).exists();
    }

    public File getCacheFile(String url) {
        return new File(config.cacheRoot, config.fileNameGenerator.generate(url));
    }

    public File getTempCacheFile(String url) {
        return new File(config.cacheRoot, config.fileNameGenerator.generate(url) + TEMP_POSTFIX);
    }

    /** Stops the caching in progress; later getProxyUrl calls start no caching. */
    public void shutdown() {
        shutdown = true;
        executor.shutdownNow();
        client.dispatcher().cancelAll();
    }

    private void startCaching(String url) {
        if (shutdown || HttpUrl.parse(url) == null || !caching.add(url)) {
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
                    if (shutdown) {
                        throw new IOException("Cache server shut down");
                    }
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

    public static final class Builder {
        private static final long DEFAULT_MAX_SIZE = 512 * 1024 * 1024;

        private File cacheRoot;
        private final FileNameGenerator fileNameGenerator = new Md5FileNameGenerator();
        private long maxCacheSize = DEFAULT_MAX_SIZE;

        public Builder(Context context) {
            cacheRoot = StorageUtils.getIndividualCacheDirectory(context);
        }

        public Builder cacheDirectory(File file) {
            cacheRoot = file;
            return this;
        }

        public Builder maxCacheSize(long maxSize) {
            maxCacheSize = maxSize;
            return this;
        }

        public HttpProxyCacheServer build() {
            return new HttpProxyCacheServer(buildConfig());
        }

        private Config buildConfig() {
            return new Config(cacheRoot, fileNameGenerator, maxCacheSize);
        }
    }
}
