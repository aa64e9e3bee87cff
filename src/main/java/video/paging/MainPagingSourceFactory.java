package video.paging;

import c.o.r;

public class MainPagingSourceFactory extends c.u.e_2.a<Integer, Object> {

    public r<c.u.g_2<Integer, Object>> sourceLiveData = new r<>();

    /**
     * Each call returns a new MainPagingSource with its ad offset reset, also handed to
     * sourceLiveData.h.
     */
    @Override
    public c.u.e_2<Integer, Object> a() {
        MainPagingSource source = new MainPagingSource();
        sourceLiveData.h(source);
        return source;
    }
}
