package video.paging;

import androidx.lifecycle.LiveData;

import androidx.lifecycle.ViewModel;
import androidx.paging.LivePagedListBuilder;
import androidx.paging.PagedList;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MainViewModel extends ViewModel {


    public LiveData<PagedList<Object>> pagedList;
    public Executor executor;

    public MainViewModel() {

        MainPagingSourceFactory mainPagingSourceFactory = new MainPagingSourceFactory();
        executor = Executors.newFixedThreadPool(5);

        // 6 * 3 matches FollowingViewModel, while the category and user view models pass 5 * 2 in that
        // place.
        PagedList.Config config = new PagedList.Config.Builder().setPageSize(6).setPrefetchDistance(6)
                .setEnablePlaceholders(true).setInitialLoadSizeHint(6 * 3).build();
        pagedList = new LivePagedListBuilder<>(mainPagingSourceFactory, config).setFetchExecutor(executor).build();

    }

    @Override
    protected void onCleared() {
        // The pool belongs to this view model alone, so its threads end with it.
        ((ExecutorService) executor).shutdown();
    }
}
