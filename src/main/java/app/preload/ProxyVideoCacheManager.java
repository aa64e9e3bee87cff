/*
 * Holds one lazily built HttpProxyCacheServer shared by every caller and can wipe its cache
 * folder. The proxy is built on the application context, so it keeps no activity alive.
 */
package app.preload;

import android.content.Context;

import com.danikula.videocache.HttpProxyCacheServer;
import com.danikula.videocache.StorageUtils;

/**
 * The one video cache proxy of the app, and clearing its cache.
 */
public class ProxyVideoCacheManager {
    public static HttpProxyCacheServer sharedProxy;

    public static HttpProxyCacheServer getProxy(Context context) {
        if (sharedProxy == null) {
            sharedProxy = new HttpProxyCacheServer.Builder(context.getApplicationContext()).build();
        }
        return sharedProxy;
    }

    /**
     * Deletes the cached videos.
     */
    public static boolean clearAllCache(Context context) {
        // Builds the proxy first if none exists yet, then returns whatever the delete of the cache
        // root reports.
        return StorageUtils.deleteFiles(getProxy(context).config.cacheRoot);
    }
}
