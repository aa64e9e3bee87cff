package video.paging;

import video.model.VideoPageResponse;

import androidx.lifecycle.MutableLiveData;
import androidx.paging.DataSource;
import androidx.paging.PageKeyedDataSource;

public class CategoryPagingSourceFactory extends DataSource.Factory<Integer, VideoPageResponse.VideoItem> {

    public MutableLiveData<PageKeyedDataSource<Integer, VideoPageResponse.VideoItem>> sourceLiveData = new MutableLiveData<>();
    public int categoryId;

    public CategoryPagingSourceFactory(int categoryId) {
        this.categoryId = categoryId;
    }

    /**
     * The item type is VideoItem, not Object, because this feed inserts no ads. Each call returns
     * a new CategoryPagingSource and passes it to sourceLiveData.h.
     */
    @Override
    public DataSource<Integer, VideoPageResponse.VideoItem> create() {
        CategoryPagingSource dataSource = new CategoryPagingSource(categoryId);
        sourceLiveData.postValue(dataSource);
        return dataSource;
    }
}
