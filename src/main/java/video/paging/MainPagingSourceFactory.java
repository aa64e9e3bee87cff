package video.paging;

import androidx.lifecycle.MutableLiveData;
import androidx.paging.DataSource;
import androidx.paging.PageKeyedDataSource;

public class MainPagingSourceFactory extends DataSource.Factory<Integer, Object> {

    public MutableLiveData<PageKeyedDataSource<Integer, Object>> sourceLiveData = new MutableLiveData<>();

    /**
     * Each call returns a new MainPagingSource with its ad offset reset, also handed to
     * sourceLiveData.postValue.
     */
    @Override
    public DataSource<Integer, Object> create() {
        MainPagingSource source = new MainPagingSource();
        sourceLiveData.postValue(source);
        return source;
    }
}
