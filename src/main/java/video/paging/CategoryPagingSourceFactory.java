package video.paging;

import video.model.VideoPageResponse;

import c.o.r;

public class CategoryPagingSourceFactory extends c.u.e_2.a<Integer, VideoPageResponse.VideoItem> {

    public r<c.u.g_2<Integer, VideoPageResponse.VideoItem>> sourceLiveData = new r<>();
    public int categoryId;

    public CategoryPagingSourceFactory(int categoryId) {
        this.categoryId = categoryId;
    }

    /**
     * The item type is VideoItem, not Object, because this feed inserts no ads. Each call returns
     * a new CategoryPagingSource and passes it to sourceLiveData.h.
     */
    @Override
    public c.u.e_2<Integer, VideoPageResponse.VideoItem> a() {
        CategoryPagingSource dataSource = new CategoryPagingSource(categoryId);
        sourceLiveData.h(dataSource);
        return dataSource;
    }
}
