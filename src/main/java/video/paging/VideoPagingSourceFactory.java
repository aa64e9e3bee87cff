package video.paging;

import c.o.r;

public class VideoPagingSourceFactory extends c.u.e_2.a<Integer, Object> {

    public r<c.u.g_2<Integer, Object>> sourceLiveData = new r<>();
    public int categoryId;

    public VideoPagingSourceFactory(int categoryId) {
        this.categoryId = categoryId;
    }

    /**
     * Each call makes a new VideoPagingSource, so ad placement restarts at 5. The source is also
     * passed to sourceLiveData.h.
     */
    @Override
    public c.u.e_2<Integer, Object> a() {
        VideoPagingSource source = new VideoPagingSource(categoryId);
        sourceLiveData.h(source);
        return source;
    }
}
