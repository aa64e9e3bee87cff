package video.paging;

import androidx.lifecycle.LiveData;

import c.o.a0;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class VideoViewModel extends a0 {

    public LiveData<c.u.j_2<Object>> pagedList;
    public Executor executor;

    public VideoViewModel(int categoryId) {

        VideoPagingSourceFactory videoPagingSourceFactory = new VideoPagingSourceFactory(categoryId);
        // Each view model creates its own five-thread pool, and f_2 receives it twice.
        executor = Executors.newFixedThreadPool(5);

        // This differs from Main and Following only in the fourth value, 5 * 2 instead of 6 * 3.
        c.u.j_2.d_2 config = new c.u.j_2.d_2(6, 6, true, 5 * 2, null);
        pagedList = new c.u.f_2(executor, null, videoPagingSourceFactory, config, c.c.a.a.a.d, executor).b;

    }

}
