package video.paging;

import androidx.lifecycle.LiveData;

import c.o.a0;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class MainViewModel extends a0 {


    public LiveData<c.u.j_2<Object>> pagedList;
    public Executor executor;

    public MainViewModel() {

        MainPagingSourceFactory mainPagingSourceFactory = new MainPagingSourceFactory();
        executor = Executors.newFixedThreadPool(5);

        // 6 * 3 matches FollowingViewModel, while the category view models pass 5 * 2 in that
        // place.
        c.u.j_2.d_2 config = new c.u.j_2.d_2(6, 6, true, 6 * 3, null);
        pagedList = new c.u.f_2(executor, null, mainPagingSourceFactory, config, c.c.a.a.a.d, executor).b;

    }
}
