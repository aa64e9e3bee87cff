package video.paging;

import androidx.lifecycle.LiveData;

import c.o.a0;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import video.model.VideoPageResponse;

public class CategoryViewModel extends a0 {

    /**
     * Items are VideoItem rather than Object, since this feed carries no ads.
     */
    public LiveData<c.u.j_2<VideoPageResponse.VideoItem>> pagedList;
    public Executor executor;

    public CategoryViewModel(int categoryId) {

        CategoryPagingSourceFactory tvShowDataSourceFactory = new CategoryPagingSourceFactory(categoryId);
        executor = Executors.newFixedThreadPool(5);

        // These are the same 6, 6, true, 5 * 2 values as VideoViewModel; only the factory and item
        // type differ.
        c.u.j_2.d_2 config = new c.u.j_2.d_2(6, 6, true, 5 * 2, null);
        pagedList = new c.u.f_2(executor, null, tvShowDataSourceFactory, config, c.c.a.a.a.d, executor).b;

    }


}
