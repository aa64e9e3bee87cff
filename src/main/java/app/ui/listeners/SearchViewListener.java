package app.ui.listeners;

import androidx.appcompat.widget.SearchView;

import com.jalrafen.statusforwhatsapp.SeachVideoActivity;

/**
 * Both callbacks return true to mark the event handled, so the SearchView takes no default action.
 */
public class SearchViewListener implements SearchView.OnQueryTextListener {
    public final SeachVideoActivity activity;

    public SearchViewListener(SeachVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        return true;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        return true;
    }
}
