/*
 * A Runnable that preloads a video by streaming its start through the local cache proxy and
 * throwing the bytes away, so the proxy writes them to its cache. run performs the read unless
 * cancel was called first, then resets both flags so the same task object can be used again;
 * cancel can also stop a read that is already in progress.
 */
package app.preload;

import com.danikula.videocache.HttpProxyCacheServer;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * Preloads one video: reads its first bytes through the cache proxy, so the proxy's cache file
 * fills while the page is not yet shown.
 */
public class DownloadTask implements Runnable {
    /**
     * Bytes read ahead; PreloadManager.isCached accepts a partial file of this size.
     */
    public static final int PRELOAD_BYTES = 512 * 1024;

    public String url;
    public int preloadLength;
    public HttpProxyCacheServer proxy;
    public boolean submitted;
    public boolean cancelled;

    @Override
    public void run() {
        if (!cancelled) {
            start();
        }
        // Both flags are cleared whether the read ran, stopped early or failed, because start
        // catches its own exceptions.
        submitted = false;
        cancelled = false;
    }

    public void start() {
        try {
            // Reading through proxy.getProxyUrl, rather than from the plain url, is what makes the
            // bytes land in the proxy's cache.
            URLConnection connection = new URL(proxy.getProxyUrl(url)).openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            InputStream in = connection.getInputStream();
            byte[] buffer = new byte[8 * 1024];
            int read = 0;
            int length;
            while ((length = in.read(buffer)) != -1) {
                read += length;
                // The total is checked after each chunk, so reading stops at the first total of at
                // least PRELOAD_BYTES. With full 8 KB reads, that takes 64 reads for 524288 bytes.
                if (cancelled || read >= PRELOAD_BYTES) {
                    break;
                }
            }
            in.close();
        } catch (Exception e) {
            // a video that can't be read is simply not preloaded
        }
    }

    /**
     * Stops a submitted task at its next read.
     */
    public void cancel() {
        if (submitted) {
            cancelled = true;
        }
    }
}
