/*
 * Keeps a map from URL to background download tasks that prefill a local HTTP proxy cache, and
 * decides whether a URL's cached data can be used. preload skips URLs already cached and queues a
 * task on a single-thread executor, so downloads run one at a time in the order they were
 * submitted. getPath cancels any task for the URL, then returns the proxy URL when cached data is
 * present and the original URL otherwise. clear cancels and drops every task.
 */
package app.preload;

import android.content.Context;

import com.danikula.videocache.HttpProxyCacheServer;

import xyz.doikki.videoplayer.util.L;

import java.io.File;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PreloadManager {
    public static PreloadManager instance;
    public ExecutorService executor = Executors.newSingleThreadExecutor();
    public HttpProxyCacheServer proxy;
    public LinkedHashMap<String, DownloadTask> tasks = new LinkedHashMap<>();
    public boolean enabled = true;

    public PreloadManager(Context context) {
        proxy = ProxyVideoCacheManager.getProxy(context);
    }

    /**
     * Double-checked locking creates the single instance from the application context.
     */
    public static PreloadManager getInstance(Context context) {
        if (instance == null) {
            synchronized (PreloadManager.class) {
                if (instance == null) {
                    instance = new PreloadManager(context.getApplicationContext());
                }
            }
        }

        return instance;
    }

    public void preload(String url, int preloadLength) {
        if (isCached(url)) {
            return;
        }

        DownloadTask task = new DownloadTask();
        task.url = url;
        task.preloadLength = preloadLength;
        task.proxy = proxy;

        L.i("addPreloadTask: " + preloadLength);

        // A second preload of the same URL replaces its map entry with the new task.
        tasks.put(url, task);
        // While enabled is false, the task is stored in the map but not submitted.
        if (enabled && !task.submitted) {
            task.submitted = true;
            executor.submit(task);
        }
    }

    public String getPath(String url) {
        DownloadTask task = tasks.get(url);
        if (task != null) {
            task.cancel();
        }
        // Example: a 500-byte cache file is deleted and the raw url is returned, while a 2048-byte
        // file yields the proxy URL.
        if (isCached(url)) {
            return proxy.getProxyUrl(url);
        }
        return url;
    }

    public boolean isCached(String url) {
        File file = proxy.getCacheFile(url);
        if (file.exists()) {
            if (file.length() < 1024) {
                //文件损坏，删除
                file.delete();
                return false;
            }
            return true;
        }
        // a partly downloaded file counts as cached once it holds enough data
        File tempFile = new File(proxy.config.cacheRoot, proxy.config.fileNameGenerator.generate(url) + ".download");
        if (tempFile.exists()) {
            return tempFile.length() >= DownloadTask.PRELOAD_BYTES;
        }
        return false;
    }

    public void clear() {
        Iterator<Map.Entry<String, DownloadTask>> iterator = tasks.entrySet().iterator();
        while (iterator.hasNext()) {
            DownloadTask task = iterator.next().getValue();
            task.cancel();
            // Removing through the iterator empties the map without a
            // ConcurrentModificationException.
            iterator.remove();
        }
    }
}
