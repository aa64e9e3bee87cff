package video.paging;

import androidx.lifecycle.MutableLiveData;
import androidx.paging.DataSource;
import androidx.paging.PageKeyedDataSource;

public class VideoPagingSourceFactory extends DataSource.Factory<Integer, Object> {

    public MutableLiveData<PageKeyedDataSource<Integer, Object>> sourceLiveData = new MutableLiveData<>();
    public int categoryId;

    public VideoPagingSourceFactory(int categoryId) {
        this.categoryId = categoryId;
    }

    /**
     * Each call makes a new VideoPagingSource, so ad placement restarts at 5. The source is also
     * passed to sourceLiveData.postValue.
     */
    @Override
    public DataSource<Integer, Object> create() {
        VideoPagingSource source = new VideoPagingSource(categoryId);
        sourceLiveData.postValue(source);
        return source;
    }
}
