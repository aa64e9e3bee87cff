/*
 * Debounces typing in the search box. Each text change cancels the pending search and schedules a
 * new SearchQueryRunnable 500 ms later. A submit is consumed with no action.
 */
package app.ui.listeners;

import android.os.Handler;

import androidx.appcompat.widget.SearchView;

import com.jalrafen.statusforwhatsapp.SeachVideoActivity;

public class SearchViewListener implements SearchView.OnQueryTextListener {
    public final SeachVideoActivity activity;
    public final Handler handler = new Handler();

    public SearchViewListener(SeachVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        return true;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // The search runs once typing pauses for 500 ms.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new SearchQueryRunnable(this, newText), 500);
        return true;
    }
}
