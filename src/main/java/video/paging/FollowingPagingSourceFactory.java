package video.paging;

import androidx.lifecycle.MutableLiveData;
import androidx.paging.DataSource;
import androidx.paging.PageKeyedDataSource;

public class FollowingPagingSourceFactory extends DataSource.Factory<Integer, Object> {
    public MutableLiveData<PageKeyedDataSource<Integer, Object>> sourceLiveData = new MutableLiveData<>();

    /**
     * Every call builds a fresh source with its ad state reset and also hands it to
     * sourceLiveData.postValue.
     */
    @Override
    public DataSource<Integer, Object> create() {
        FollowingPagingSource source = new FollowingPagingSource();
        sourceLiveData.postValue(source);
        return source;
    }
}
