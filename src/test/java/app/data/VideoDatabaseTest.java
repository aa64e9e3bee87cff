/*
 * Tests the Room database under Robolectric, through VideoViewModel and the repository's loader
 * and inserter tasks. Each task hands its result to a callback that sets an AtomicReference, and
 * await idles the main looper until that value lands. closeDatabase closes and clears the shared
 * videoStatusDatabase.instance after each test, so every test reopens the file. The migration test
 * writes a version-2 file by hand before the first view model opens it.
 */
package app.data;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;

import androidx.lifecycle.LiveData;
import androidx.room.RoomSQLiteQuery;

import com.jalrafen.database.videoStatusDatabase;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/** The Room database through the repository tasks and the view model, on a real SQLite file. */
@RunWith(RobolectricTestRunner.class)
public class VideoDatabaseTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void closeDatabase() {
        // Clearing the static instance forces the next test's view model to open the database
        // anew; without it, a closed instance would be reused.
        if (videoStatusDatabase.instance != null) {
            videoStatusDatabase.instance.close();
            videoStatusDatabase.instance = null;
        }
    }

    /** Idles the main looper until the background task's result has arrived. */
    private static <T> T await(AtomicReference<T> result) throws InterruptedException {
        // Up to 1000 passes of 5 ms, about five seconds. A timeout returns null, and the caller
        // fails when it unboxes or indexes that null.
        for (int i = 0; i < 1000 && result.get() == null; i++) {
            // Results posted to the main looper run only when Robolectric idles it, so the loop
            // idles before each check.
            shadowOf(getMainLooper()).idle();
            Thread.sleep(5);
        }
        return result.get();
    }

    /** Loads the watch list twice: the second load runs after any insert the first one let through. */
    static List<Integer> watchedVids(VideoDao dao) throws InterruptedException {
        AtomicReference<List<Watch>> list = new AtomicReference<>();
        for (int pass = 0; pass < 2; pass++) {
            // Resetting to null makes await wait for this pass's result, not the previous one.
            list.set(null);
            new VideoStatusRepository.WatchListLoader(dao, list::set).execute();
            await(list);
        }
        List<Integer> vids = new ArrayList<>();
        // Only the second pass's list is read.
        for (Watch watch : list.get()) {
            vids.add(watch.vid);
        }
        return vids;
    }

    static boolean check(VideoViewModel viewModel, int vid, boolean funny) throws InterruptedException {
        AtomicReference<Boolean> liked = new AtomicReference<>();
        // funny picks the funny-like table instead of the like table.
        if (funny) {
            viewModel.checkFunnyLike(vid, liked::set);
        } else {
            viewModel.checkLike(vid, liked::set);
        }
        return await(liked);
    }

    static boolean followed(VideoDao dao, int userId) throws InterruptedException {
        AtomicReference<Boolean> found = new AtomicReference<>();
        new VideoStatusRepository.FollowingByUserLoader(dao, found::set).execute(userId);
        return await(found);
    }

    @Test
    public void watchIsRecordedOncePerVideoAndTheListLoads() throws Exception {
        VideoViewModel viewModel = new VideoViewModel(app);
        viewModel.record(new Watch(5));
        viewModel.record(new Watch(9));
        assertEquals(List.of(5, 9), watchedVids(viewModel.repository.dao));

        // Recording video 5 a second time leaves the list as [5, 9]: still one row per video, in
        // first-recorded order.
        viewModel.record(new Watch(5));
        assertEquals(List.of(5, 9), watchedVids(viewModel.repository.dao));
    }

    @Test
    public void likeThenCheckThenUnlikeInEachTable() throws Exception {
        VideoViewModel viewModel = new VideoViewModel(app);
        viewModel.insertLike(new VideoLike(7));
        viewModel.insertFunnyLike(new VideoFunnyLike(8));
        assertTrue(check(viewModel, 7, false));
        assertTrue(check(viewModel, 8, true));
        // Video 7 was liked only in the like table, so the funny table reports false; the two
        // tables are separate.
        assertFalse(check(viewModel, 7, true));

        // the same like stored twice is still a like
        viewModel.insertLike(new VideoLike(7));
        viewModel.insertFunnyLike(new VideoFunnyLike(8));
        assertTrue(check(viewModel, 7, false));
        assertTrue(check(viewModel, 8, true));

        viewModel.deleteLike(7);
        viewModel.deleteFunnyLike(8);
        assertFalse(check(viewModel, 7, false));
        assertFalse(check(viewModel, 8, true));
    }

    @Test
    public void downloadedRowIsSeenByTheDownloadedQuery() throws Exception {
        // The cast reaches the DAO's database, so the test can build its own LiveData over
        // video_downloaded; an insert into that table then makes the query run again.
        VideoDaoImpl dao = (VideoDaoImpl) new VideoViewModel(app).repository.dao;
        LiveData<List<VideoDownloaded>> downloaded = dao.database.getInvalidationTracker().createLiveData(
                new String[]{"video_downloaded"}, false,
                new VideoDownloadedQuery(dao, RoomSQLiteQuery.acquire("SELECT * from video_downloaded", 0)));
        AtomicReference<List<VideoDownloaded>> rows = new AtomicReference<>();
        // The first emission is an empty list; mapping it to null keeps await waiting until the
        // inserted row shows up.
        downloaded.observeForever(list -> rows.set(list.isEmpty() ? null : list));

        new VideoStatusRepository.VideoDownloadedInserter(dao).execute(new VideoDownloaded(3, "Sunrise", "sunrise", "Nature", 4, "Morning", 6));

        VideoDownloaded row = await(rows).get(0);
        assertEquals(3, row.vid);
        assertEquals("Sunrise", row.name);
        assertEquals(4, row.categoryId);
        assertEquals(6, row.subcategoryId);
    }

    @Test
    public void followIsInsertedFoundAndDeleted() throws Exception {
        VideoDao dao = new VideoViewModel(app).repository.dao;
        AtomicReference<Long> id = new AtomicReference<>();
        new VideoStatusRepository.FollowingInserter(dao, id::set).execute(new Following(42));
        // A row id above 0 shows that the insert went through.
        assertTrue(await(id) > 0);
        assertTrue(followed(dao, 42));

        new VideoStatusRepository.FollowingDeleterByUser(dao).execute(42);
        assertFalse(followed(dao, 42));
    }

    @Test
    public void versionTwoDatabaseMigratesToThree() throws Exception {
        // Builds, at the database's own file name, the version-2 tables with one like for video
        // 11. The version is set to 2, so opening it through Room runs the move to version 3.
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath("video_status_database"), null);
        old.execSQL("CREATE TABLE `video_downloaded` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `vid` INTEGER NOT NULL, `name` TEXT NOT NULL, `url` TEXT NOT NULL, `category` TEXT NOT NULL, `catid` INTEGER NOT NULL, `subcategory` TEXT NOT NULL, `subid` INTEGER NOT NULL)");
        old.execSQL("CREATE TABLE `video_like` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `vid` INTEGER NOT NULL)");
        old.execSQL("CREATE TABLE `video_watched` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `vid` INTEGER NOT NULL, `name` TEXT NOT NULL, `url` TEXT NOT NULL, `category` TEXT NOT NULL, `catid` INTEGER NOT NULL, `subcategory` TEXT NOT NULL, `subid` INTEGER NOT NULL)");
        old.execSQL("CREATE TABLE `video_funny_like` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `vid` INTEGER NOT NULL)");
        old.execSQL("INSERT INTO video_like (vid) VALUES (?)", new Object[] {11});
        old.setVersion(2);
        old.close();

        VideoViewModel viewModel = new VideoViewModel(app);
        // The like stored before the move is still found after it.
        assertTrue(check(viewModel, 11, false));
        // The old watch table was empty, so the list holds only the new watch, 12.
        viewModel.record(new Watch(12));
        assertEquals(List.of(12), watchedVids(viewModel.repository.dao));
        // The file now carries version 3.
        assertEquals(3, videoStatusDatabase.instance.getOpenHelper().getReadableDatabase().getVersion());
    }
}
