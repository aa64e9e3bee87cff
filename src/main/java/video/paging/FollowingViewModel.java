package video.paging;

import androidx.lifecycle.LiveData;

import c.o.a0;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class FollowingViewModel extends a0 {

    public LiveData<c.u.j_2<Object>> pagedList;
    public Executor executor;

    public FollowingViewModel() {
        FollowingPagingSourceFactory followingPagingSourceFactory = new FollowingPagingSourceFactory();
        // Each instance creates its own five-thread pool, and f_2 receives it twice.
        executor = Executors.newFixedThreadPool(5);

        // These are the same values as MainViewModel.
        c.u.j_2.d_2 config = new c.u.j_2.d_2(6, 6, true, 6 * 3, null);
        pagedList = new c.u.f_2(executor, null, followingPagingSourceFactory, config, c.c.a.a.a.d, executor).b;

    }
}
