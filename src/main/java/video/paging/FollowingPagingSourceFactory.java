package video.paging;

import c.o.r;

public class FollowingPagingSourceFactory extends c.u.e_2.a<Integer, Object> {
    public r<c.u.g_2<Integer, Object>> sourceLiveData = new r<>();

    /**
     * Every call builds a fresh source with its ad state reset and also hands it to
     * sourceLiveData.h.
     */
    @Override
    public c.u.e_2<Integer, Object> a() {
        FollowingPagingSource source = new FollowingPagingSource();
        sourceLiveData.h(source);
        return source;
    }
}
