package video.paging;

import androidx.lifecycle.LiveData;

import androidx.lifecycle.ViewModel;
import androidx.paging.LivePagedListBuilder;
import androidx.paging.PagedList;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FollowingViewModel extends ViewModel {

    public LiveData<PagedList<Object>> pagedList;
    public Executor executor;

    public FollowingViewModel() {
        FollowingPagingSourceFactory followingPagingSourceFactory = new FollowingPagingSourceFactory();
        // Each instance creates its own five-thread pool, used as the fetch executor.
        executor = Executors.newFixedThreadPool(5);

        // These are the same values as MainViewModel.
        PagedList.Config config = new PagedList.Config.Builder().setPageSize(6).setPrefetchDistance(6).setEnablePlaceholders(true).setInitialLoadSizeHint(6 * 3).build();
        pagedList = new LivePagedListBuilder<>(followingPagingSourceFactory, config).setFetchExecutor(executor).build();

    }

    @Override
    protected void onCleared() {
        // The pool belongs to this view model alone, so its threads end with it.
        ((ExecutorService) executor).shutdown();
    }
}
