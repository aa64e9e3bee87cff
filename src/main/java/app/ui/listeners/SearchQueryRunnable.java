/*
 * Runs one search for a fixed query, scheduled by SearchViewListener after typing pauses. It
 * empties the activity's result list and sends the query with the auth header and
 * ApiConfig.specialTag. On a reply, it appends the returned items and has the adapter show either
 * the empty state or the results.
 */
package app.ui.listeners;

import app.model.SearchResponse;

import app.shortvideo.config.ApiConfig;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SearchQueryRunnable implements Runnable {
    public final SearchViewListener owner;
    public final String query;

    public SearchQueryRunnable(SearchViewListener owner, String query) {
        this.owner = owner;
        this.query = query;
    }

    @Override
    public void run() {
        // Clear result
        owner.activity.results.clear();
        // Load search
        owner.activity.api.searchVideos(
                ApiConfig.authHeader(ApiConfig.authorization),
                query,
                ApiConfig.specialTag
        ).enqueue(new Callback<SearchResponse>() {
            @Override
            public void onResponse(Call<SearchResponse> call, Response<SearchResponse> response) {
                // A null body leaves the list already cleared and the view unchanged. Failed calls
                // are likewise ignored.
                if (response.body() == null) return;
                ArrayList<SearchResponse.SearchItem> items = response.body().response;
                owner.activity.results.addAll(items);
                // For example, three hits add three items and display them, while zero hits show
                // emptyState instead.
                if (items.size() == 0) {
                    owner.activity.adapter.showState(
                            owner.activity.emptyState
                    );
                } else {
                    owner.activity.adapter.showState(
                            owner.activity.results
                    );
                }
            }

            @Override
            public void onFailure(Call<SearchResponse> call, Throwable t) {

            }
        });
    }
}
