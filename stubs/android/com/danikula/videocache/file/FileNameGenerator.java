// Stand-in for AndroidVideoCache (com.danikula:videocache 2.7.x, as shipped with DKVideoPlayer), not served here.
package com.danikula.videocache.file;

public interface FileNameGenerator {
    String generate(String url);
}
