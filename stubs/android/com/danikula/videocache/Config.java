// Stand-in for AndroidVideoCache (com.danikula:videocache 2.7.x, as shipped with DKVideoPlayer), not served here.
// What a HttpProxyCacheServer was built with.
package com.danikula.videocache;

import com.danikula.videocache.file.FileNameGenerator;

import java.io.File;

public class Config {
    public final File cacheRoot;
    public final FileNameGenerator fileNameGenerator;
    public final long maxCacheSize;

    Config(File cacheRoot, FileNameGenerator fileNameGenerator, long maxCacheSize) {
        this.cacheRoot = cacheRoot;
        this.fileNameGenerator = fileNameGenerator;
        this.maxCacheSize = maxCacheSize;
    }
}
