/*
 * Runs a video search screen. onCreate builds the api client, then wires a vertical list to
 * SearchVideoAdapter, then hands the search box to SearchViewListener, then asks for the default
 * suggestions; they land in emptyState and are shown once they arrive. A tap on a hit shows the
 * shimmer overlay and fetches the full video by its id. SearchVideoCallback receives the activity
 * to handle that answer. The listeners share state through the public fields: api, adapter, the
 * two lists and the loading views.
 */
package com.jalrafen.statusforwhatsapp;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.jalrafen.statusforwhatsapp.videostatus.R;

import app.model.SearchResponse;
import app.network.RetrofitFactory;
import app.network.VideoApi;
import app.shortvideo.config.ApiConfig;
import app.ui.listeners.SearchVideoCallback;
import app.ui.listeners.SearchViewListener;
import app.video.adapter.SearchVideoAdapter;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Search screen: the default suggestions first, then the hits of the typed name. A hit opens the
 * player.
 */
public class SeachVideoActivity extends AppCompatActivity {

    public VideoApi api;
    public SearchView searchView;
    public RecyclerView recyclerView;
    public SearchVideoAdapter adapter;
    public ArrayList<SearchResponse.SearchItem> results = new ArrayList<>();
    /**
     * The default suggestions; shown first and whenever a search finds nothing.
     */
    public ArrayList<SearchResponse.SearchItem> emptyState = new ArrayList<>();
    public FrameLayout loadingLayout;
    public ShimmerFrameLayout shimmerLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        // One Retrofit service is built per create, and every request in this activity goes
        // through it.
        api = RetrofitFactory.createRetrofit(this).create(VideoApi.class);

        searchView = findViewById(R.id.searchView);
        recyclerView = findViewById(R.id.recycleSearch);
        loadingLayout = findViewById(R.id.lyLoading);
        shimmerLayout = findViewById(R.id.shimmerLayout);

        // The overlay is made visible before the request is queued, so it is up for as long as the
        // answer is pending; the callback is handed the activity, whose loading views are public.
        adapter = new SearchVideoAdapter(this, new SearchListener() {
            @Override
            public void openVideo(int videoId) {
                loadingLayout.setVisibility(View.VISIBLE);
                shimmerLayout.startShimmer();
                // The API takes the id as text, so 42 is sent as "42".
                api.fetchVideoById(ApiConfig.authHeader(ApiConfig.authorization), String.valueOf(videoId))
                        .enqueue(new SearchVideoCallback(SeachVideoActivity.this));
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);

        // The listener gets the whole activity, so query handling can use the same api, adapter
        // and lists.
        searchView.setOnQueryTextListener(new SearchViewListener(this));

        // The suggestions are requested once per create, keyed by ApiConfig.specialTag; no other
        // code in this file fills emptyState.
        api.searchDefault(ApiConfig.authHeader(ApiConfig.authorization), ApiConfig.specialTag)
                .enqueue(new Callback<SearchResponse>() {
                    @Override
                    public void onResponse(Call<SearchResponse> call, Response<SearchResponse> response) {
                        // A response without a body, such as an HTTP error, leaves the suggestions
                        // empty and the list unchanged.
                        if (response.body() == null) return;
                        if (!response.body().error) {
                            // addAll appends, and this callback runs once per create, so
                            // emptyState holds one copy of the suggestions.
                            emptyState.addAll(response.body().response);
                            adapter.showState(emptyState);
                        }
                    }

                    @Override
                    public void onFailure(Call<SearchResponse> call, Throwable t) {
                    }
                });
    }

    /**
     * Narrows the adapter's listener to the one action this screen handles: opening a hit by its
     * numeric id.
     */
    public interface SearchListener extends SearchVideoAdapter.SearchVideoListener {
        void openVideo(int videoId);
    }
}
