/*
 * Exercises the search screen, the sub-tag screen and the special video list against the stub
 * server. setUp starts the server through ScreenTestSupport, which resets the Retrofit clients and
 * the failure settings. tearDown clears the static RetrofitFactory.retrofit and closes the
 * database. names turns an adapter's items into display names, writing "ad" for any other item, so
 * a list can be compared with a plain list of strings. Tests switch failures on and off with
 * failRequests around specific calls and wait on the screen's own fields.
 */
package com.jalrafen.statusforwhatsapp;

import static com.jalrafen.statusforwhatsapp.ScreenTestSupport.nextStarted;
import static com.jalrafen.statusforwhatsapp.ScreenTestSupport.row;
import static com.jalrafen.statusforwhatsapp.ScreenTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.ads.AdStandIn;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.jalrafen.statusforwhatsapp.videostatus.R;

import app.data.VideoViewModel;
import app.model.SearchResponse;
import app.model.VideoListResponse;
import app.network.RetrofitFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import stubserver.StubServer;

/** Search, the sub-tag screen and the special video list against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class SearchAndSpecialTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = ScreenTestSupport.startServer();
    }

    @After
    public void tearDown() throws InterruptedException {
        // Drops the wrapped Retrofit instance that startServer stored in the static field.
        RetrofitFactory.retrofit = null;
        ScreenTestSupport.closeDatabase();
    }

    static List<String> names(List<?> items) {
        List<String> names = new ArrayList<>();
        for (Object item : items) {
            // A search hit and a video both yield their name; any other item, such as a native ad,
            // becomes "ad".
            names.add(item instanceof SearchResponse.SearchItem ? ((SearchResponse.SearchItem) item).name
                    : item instanceof VideoListResponse.VideoItem ? ((VideoListResponse.VideoItem) item).name : "ad");
        }
        return names;
    }

    @Test
    public void searchByPartOfANameListsHitsAndOpensOneInThePlayer() throws Exception {
        SeachVideoActivity activity = Robolectric.buildActivity(SeachVideoActivity.class).setup().get();
        // Ten default suggestions load when the screen opens, before any query.
        waitUntil(() -> activity.adapter.getItemCount() == 10);

        // submit is false, so the hits come from the screen reacting to the text change alone.
        activity.searchView.setQuery("LOVE", false);
        waitUntil(() -> activity.adapter.getItemCount() == 7);
        // Upper-case "LOVE" finds names spelled "Love", so the match must ignore case.
        assertEquals(List.of("Morning Love Quote", "Rain Love Song", "Long Drive Love", "Ishq Wala Love",
                "Love Letter Reading", "Starry Night Love", "Love In Paris"), names(activity.adapter.items));

        row(activity.recyclerView, 0).findViewById(R.id.txtVideoName).performClick();
        Intent intent = nextStarted(activity);
        assertEquals(HalfVideoPlayActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(22, intent.getIntExtra("video_id", 0));
        assertEquals("Morning Love Quote", intent.getStringExtra("video_name"));
        // The category id reaches the player as an int extra, here 1 for the first hit.
        assertEquals(1, intent.getIntExtra("video_catid", 0));
        assertEquals(View.GONE, activity.loadingLayout.getVisibility());
    }

    @Test
    public void searchWithoutHitsShowsTheDefaultSuggestions() throws Exception {
        SeachVideoActivity activity = Robolectric.buildActivity(SeachVideoActivity.class).setup().get();
        waitUntil(() -> activity.adapter.getItemCount() == 10);
        activity.searchView.setQuery("Love", false);
        waitUntil(() -> activity.adapter.getItemCount() == 7);

        activity.searchView.setQuery("no such video", false);
        // With no hits, the list falls back to the same ten suggestions held in emptyState.
        waitUntil(() -> activity.adapter.getItemCount() == 10);
        assertEquals(names(activity.emptyState), names(activity.adapter.items));
        // The request log shows the raw query, spaces included.
        assertTrue(server.requests().toString().contains("name=no such video"));
    }

    @Test
    public void searchAnswersWithoutBodyAndAVideoTheServerLacksOpenNothing() throws Exception {
        // the default suggestions and the search both answered 500
        ScreenTestSupport.failRequests(500, "/api/v4/search");
        SeachVideoActivity activity = Robolectric.buildActivity(SeachVideoActivity.class).setup().get();
        // The first failure is the suggestions call the screen makes on creation.
        waitUntil(() -> ScreenTestSupport.failedRequests() == 1);
        activity.searchView.setQuery("LOVE", false);
        waitUntil(() -> ScreenTestSupport.failedRequests() == 2);
        // With no parts, failures stop before the next search.
        ScreenTestSupport.failRequests(0);
        activity.searchView.setQuery("Love", false);
        waitUntil(() -> activity.adapter.getItemCount() == 7);

        // Resetting the count here means the wait below counts only the failed getVideoById from
        // the tap.
        ScreenTestSupport.failRequests(500, "getVideoById");
        View hit = row(activity.recyclerView, 0).findViewById(R.id.txtVideoName);
        hit.performClick();
        waitUntil(() -> ScreenTestSupport.failedRequests() == 1);

        // a hit for a video the server no longer has: getVideoById answers an empty list
        ScreenTestSupport.failRequests(0);
        // The hit's id is changed in place, so the same bound view now asks for a video the server
        // does not have.
        activity.adapter.items.get(0).id = 999;
        hit.performClick();
        waitUntil(() -> activity.loadingLayout.getVisibility() == View.GONE);
        assertTrue(server.requests().toString().contains("vid=999"));
        // The overlay is gone and nothing was started, so an empty answer opens no player.
        assertNull(shadowOf(activity).peekNextStartedActivity());
    }

    @Test
    public void subTagLoadingEndsWhenTheCallFails() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SubTabCategoryActivity.class)
                .putExtra("videoType", "Festival Special").putExtra("specialTag", "1");
        // answered 500 (no body), then a dropped connection
        for (int status : new int[] {500, 0}) {
            ScreenTestSupport.failRequests(status, "getSpecialSubTag");
            // A fresh activity each round, since failRequests has reset the count to zero.
            SubTabCategoryActivity activity = Robolectric.buildActivity(SubTabCategoryActivity.class, intent).setup().get();
            waitUntil(() -> activity.loadingLayout.getVisibility() == View.GONE);
            // The shimmer must stop as well as the overlay.
            assertFalse(activity.shimmerLayout.isShimmerStarted());
            assertEquals(1, ScreenTestSupport.failedRequests());
        }
    }

    @Test
    public void subTagsAreListedAndATapOpensThatSubTagsVideos() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SubTabCategoryActivity.class)
                .putExtra("videoType", "Festival Special").putExtra("specialTag", "1");
        SubTabCategoryActivity activity = Robolectric.buildActivity(SubTabCategoryActivity.class, intent).setup().get();
        // The adapter is checked for null first because it is created only once the answer
        // arrives.
        waitUntil(() -> activity.adapter != null && activity.adapter.getItemCount() == 3);
        assertEquals(View.GONE, activity.loadingLayout.getVisibility());
        assertEquals("Festival Special", activity.titleText.getText().toString());
        View holi = row(activity.recyclerView, 1);
        assertEquals("Holi", ((TextView) holi.findViewById(R.id.txtSpecialTag)).getText().toString());

        holi.findViewById(R.id.imdSpecialThumb).performClick();
        Intent tab = nextStarted(activity);
        assertEquals(SpecialVideoListActivity.class.getName(), tab.getComponent().getClassName());
        // The sub tag's id reaches the list as the String "72", and its name becomes the title.
        assertEquals("72", tab.getStringExtra("subTag"));
        assertEquals("Holi", tab.getStringExtra("videoType"));

        // The list is built from the captured Intent, so it gets exactly the extras the tap
        // passed.
        SpecialVideoListActivity list = Robolectric.buildActivity(SpecialVideoListActivity.class, tab).setup().get();
        waitUntil(() -> list.adapter.getItemCount() == 2);
        assertEquals(List.of("Valentine Surprise", "Holi Colours Dance"), names(list.adapter.items));
        assertEquals("Holi", list.titleText.getText().toString());
    }

    @Test
    public void specialListShowsItsVideosWithAdsEndsOnAShortPageLikesAndOpens() throws Exception {
        // Set before the list loads, so the adapter receives an ad row.
        AdStandIn.fill(true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SpecialVideoListActivity.class)
                .putExtra("videoType", "New Year 2027").putExtra("specialTag", "2");
        // a first page answered without a body drops the overlay and is to be asked for again
        ScreenTestSupport.failRequests(500, "getSpecialTagVideos");
        SpecialVideoListActivity failed = Robolectric.buildActivity(SpecialVideoListActivity.class, intent).setup().get();
        waitUntil(() -> failed.loadingLayout.getVisibility() == View.GONE);
        // page stays 0, so the first page is the one asked for next.
        assertEquals(0, failed.page);
        ScreenTestSupport.failRequests(0);

        SpecialVideoListActivity activity = Robolectric.buildActivity(SpecialVideoListActivity.class, intent).setup().get();
        waitUntil(() -> activity.adapter.getItemCount() == 7);
        assertEquals(List.of("Gym Motivation Beat", "New Year Countdown", "Morning Motivation", "Success Mindset",
                "ad", "Surprise Birthday Party", "Never Give Up"), names(activity.adapter.items));
        // Six videos with one native ad inserted at index 4 make seven rows.
        assertTrue(activity.adapter.items.get(4) instanceof UnifiedNativeAd);
        assertEquals(View.GONE, activity.loadingLayout.getVisibility());

        // the last row is bound, yet a page shorter than 20 was the last one
        activity.recyclerView.scrollToPosition(6);
        waitUntil(() -> activity.recyclerView.findViewHolderForAdapterPosition(6) != null);
        // A single getSpecialTagVideos request means binding the last row asked for no second
        // page.
        assertEquals(1, server.requests().stream().filter(r -> r.contains("getSpecialTagVideos")).count());

        activity.recyclerView.scrollToPosition(0);
        waitUntil(() -> activity.recyclerView.findViewHolderForAdapterPosition(0) != null);
        View first = row(activity.recyclerView, 0);
        first.findViewById(R.id.lyLike).performClick();
        // The count shows 470 at once, before the server has answered.
        assertEquals("470", ((TextView) first.findViewById(R.id.txtLike)).getText().toString());
        // The server's stored likes reached 470, so the like was sent as well as shown.
        waitUntil(() -> server.video(45).likes == 470);
        VideoViewModel viewModel = activity.viewModel;
        AtomicReference<Boolean> liked = new AtomicReference<>();
        waitUntil(() -> {
            // checkLike is called once a round, and its answer is read on the following round's
            // check.
            viewModel.checkLike(45, liked::set);
            return Boolean.TRUE.equals(liked.get());
        });

        first.findViewById(R.id.imdVideo).performClick();
        Intent player = nextStarted(activity);
        assertEquals(HalfVideoPlayActivity.class.getName(), player.getComponent().getClassName());
        assertEquals(45, player.getIntExtra("video_id", 0));

        first.findViewById(R.id.txtCategory).performClick();
        Intent category = nextStarted(activity);
        assertEquals(VideoCategoryActivity.class.getName(), category.getComponent().getClassName());
        // The category id is passed as the String "6", with its name beside it.
        assertEquals("6", category.getStringExtra("videoCategory"));
        assertEquals("Motivation", category.getStringExtra("categoryName"));
    }
}
