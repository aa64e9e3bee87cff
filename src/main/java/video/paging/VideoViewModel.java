package video.paging;

import androidx.lifecycle.LiveData;

import androidx.lifecycle.ViewModel;
import androidx.paging.LivePagedListBuilder;
import androidx.paging.PagedList;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class VideoViewModel extends ViewModel {

    public LiveData<PagedList<Object>> pagedList;
    public Executor executor;

    public VideoViewModel(int categoryId) {

        VideoPagingSourceFactory videoPagingSourceFactory = new VideoPagingSourceFactory(categoryId);
        // Each view model creates its own five-thread pool, used as the fetch executor.
        executor = Executors.newFixedThreadPool(5);

        // This differs from Main and Following only in the fourth value, 5 * 2 instead of 6 * 3.
        PagedList.Config config = new PagedList.Config.Builder().setPageSize(6).setPrefetchDistance(6).setEnablePlaceholders(true).setInitialLoadSizeHint(5 * 2).build();
        pagedList = new LivePagedListBuilder<>(videoPagingSourceFactory, config).setFetchExecutor(executor).build();

    }

    @Override
    protected void onCleared() {
        // The pool belongs to this view model alone, so its threads end with it.
        ((ExecutorService) executor).shutdown();
    }
}
