/*
 * Supplies UserVideoPagingSource instances for the paged list. Each new source gets the stored
 * userId, and sourceLiveData always holds the most recent one.
 */
package video.paging;

import video.model.VideoPageResponse;

import androidx.lifecycle.MutableLiveData;
import androidx.paging.DataSource;
import androidx.paging.PageKeyedDataSource;

public class UserVideoPagingSourceFactory extends DataSource.Factory<Integer, VideoPageResponse.VideoItem> {

    public MutableLiveData<PageKeyedDataSource<Integer, VideoPageResponse.VideoItem>> sourceLiveData = new MutableLiveData<>();
    public int userId;

    public UserVideoPagingSourceFactory(int userId) {
        this.userId = userId;
    }

    /**
     * The item type is VideoItem, not Object, because this feed inserts no ads. Each call returns
     * a new UserVideoPagingSource and passes it to sourceLiveData.postValue.
     */
    @Override
    public DataSource<Integer, VideoPageResponse.VideoItem> create() {
        UserVideoPagingSource dataSource = new UserVideoPagingSource(userId);
        // postValue is used rather than setValue because the paging library may call create off
        // the main thread.
        sourceLiveData.postValue(dataSource);
        return dataSource;
    }
}
