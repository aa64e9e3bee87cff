/*
 * Checks that each of the four short-video paging sources retries a failed page load after the
 * retry pause and then delivers it. For every source, loadInitial and then loadAfter run while the
 * v3 get requests are dropped. The test checks for one failure and no early retry, clears the
 * failures, moves the main looper's clock by ApiConfig.RETRY_DELAY_MS, and waits for a non-empty
 * page.
 */
package video.paging;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import androidx.paging.PageKeyedDataSource;

import com.jalrafen.statusforwhatsapp.ScreenTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import app.shortvideo.config.ApiConfig;

/** The short-video paging sources' load methods, called as the paged lists call them, against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class PagingSourcesTest {

    @Before
    public void setUp() throws Exception {
        ScreenTestSupport.startServer();
        // These shared static values are set before any source loads: a start time in seconds, no
        // joined ids, and users 101 to 103 as followed, whose videos the following source's page 1
        // needs.
        ApiConfig.startTime = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis());
        ApiConfig.joinedIds = "0";
        ApiConfig.followingIds = "101,102,103";
    }

    /**
     * ApiConfig and the failure switch are static, so the next test gets back no failures and no
     * followed users.
     */
    @After
    public void tearDown() {
        ScreenTestSupport.failRequests(0);
        ApiConfig.followingIds = "0";
    }

    @Test
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void aPageWhoseRequestFailsIsAskedForAgainAfterThePauseAndArrives() throws Exception {
        // Page 1 of each list has videos (all videos, category 1, three users' videos, user 103's videos),
        // so loadAfter asks for page 1 as well.
        List<PageKeyedDataSource> sources = List.of(new MainPagingSource(), new VideoPagingSource(1),
                new FollowingPagingSource(), new UserVideoPagingSource(103));
        // Every callback writes here. It is cleared before each load, so a non-null value means
        // that load delivered.
        AtomicReference<List<?>> page = new AtomicReference<>();
        for (PageKeyedDataSource source : sources) {
            // LoadInitialCallback has two onResult forms and a source may call either, so both
            // record the page; loadInitial asks for 10 items, and loadAfter asks for key 1 with 6
            // items.
            List<Runnable> loads = List.of(
                    () -> source.loadInitial(new PageKeyedDataSource.LoadInitialParams<>(10, true),
                            new PageKeyedDataSource.LoadInitialCallback() {
                                @Override
                                public void onResult(List data, int position, int totalCount, Object previousPageKey, Object nextPageKey) {
                                    page.set(data);
                                }

                                @Override
                                public void onResult(List data, Object previousPageKey, Object nextPageKey) {
                                    page.set(data);
                                }
                            }),
                    () -> source.loadAfter(new PageKeyedDataSource.LoadParams<>(1, 6),
                            new PageKeyedDataSource.LoadCallback() {
                                @Override
                                public void onResult(List data, Object adjacentPageKey) {
                                    page.set(data);
                                }
                            }));
            for (int k = 0; k < loads.size(); k++) {
                String what = source.getClass().getSimpleName() + (k == 0 ? ".loadInitial" : ".loadAfter");
                page.set(null);
                // Status 0 drops the connection for the /api/v3/get requests.
                ScreenTestSupport.failRequests(0, "/api/v3/get");
                loads.get(k).run();
                // The failure is answered, and without the clock moving nothing is asked again.
                ScreenTestSupport.idleWithoutTheClock();
                assertEquals(what, 1, ScreenTestSupport.failedRequests());

                ScreenTestSupport.failRequests(0);
                // Moving the clock by exactly the retry pause lets the delayed retry fire, and
                // this time it is answered normally.
                shadowOf(getMainLooper()).idleFor(Duration.ofMillis(ApiConfig.RETRY_DELAY_MS));
                ScreenTestSupport.waitUntil(() -> page.get() != null);
                assertFalse(what, page.get().isEmpty());
            }
        }
    }
}
