package app.preload;

import android.content.Context;

import com.danikula.videocache.HttpProxyCacheServer;

import java.io.File;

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
    public static void clearAllCache(Context context) {
        File[] files = getProxy(context).config.cacheRoot.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }
}
