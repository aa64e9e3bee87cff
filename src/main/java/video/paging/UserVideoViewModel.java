/*
 * Builds a LiveData of paged videos for one user. A factory for that user feeds
 * LivePagedListBuilder, and the builder's fetches run on a five-thread pool owned by this view
 * model. The pool is shut down in onCleared.
 */
package video.paging;

import androidx.lifecycle.LiveData;

import androidx.lifecycle.ViewModel;
import androidx.paging.LivePagedListBuilder;
import androidx.paging.PagedList;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import video.model.VideoPageResponse;

public class UserVideoViewModel extends ViewModel {

    /**
     * Items are VideoItem rather than Object, since this feed carries no ads.
     */
    public LiveData<PagedList<VideoPageResponse.VideoItem>> pagedList;
    public Executor executor;

    public UserVideoViewModel(int userId) {

        UserVideoPagingSourceFactory userVideoPagingSourceFactory = new UserVideoPagingSourceFactory(userId);
        // Fetch work of the paged list runs on these five threads.
        executor = Executors.newFixedThreadPool(5);

        // These are the same 6, 6, true, 5 * 2 values as VideoViewModel; only the factory and item
        // type differ.
        PagedList.Config config = new PagedList.Config.Builder().setPageSize(6).setPrefetchDistance(6).setEnablePlaceholders(true).setInitialLoadSizeHint(5 * 2).build();
        // A page size of 6 matches the source's rule that a page under 6 items is the last. The
        // initial hint of 10 has no effect on which page comes first, since loadInitial always
        // fetches page 1.
        pagedList = new LivePagedListBuilder<>(userVideoPagingSourceFactory, config).setFetchExecutor(executor).build();

    }

    @Override
    protected void onCleared() {
        // The pool belongs to this view model alone, so its threads end with it.
        ((ExecutorService) executor).shutdown();
    }
}
