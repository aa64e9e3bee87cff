/*
 * Shows search results as rows of video names, and showState swaps in a new result list and
 * redraws. Tapping a name goes through SearchVideoClickListener. It reads the item at the
 * bind-time position and opens the video by id through the listener, cast to SearchListener.
 */
package app.video.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.model.SearchResponse;

import com.jalrafen.statusforwhatsapp.videostatus.R;

import java.util.ArrayList;

public class SearchVideoAdapter extends RecyclerView.Adapter {

    public SearchVideoListener listener;
    public ArrayList<SearchResponse.SearchItem> items = new ArrayList<SearchResponse.SearchItem>();

    public SearchVideoAdapter(Context context, SearchVideoAdapter.SearchVideoListener listener) {
        this.listener = listener;
    }

    /**
     * Clearing comes before copying, so a null argument makes addAll throw after the clear; the
     * exception is dropped and the list stays empty. The redraw sits outside the try, so it runs
     * in either case.
     */
    public void showState(ArrayList<SearchResponse.SearchItem> newItems) {
        try {
            items.clear();
            items.addAll(newItems);
        } catch (Exception e) {}
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final SearchVideoViewHolder viewHolder = (SearchVideoViewHolder) holder;

        viewHolder.titleView.setText(items.get(position).name);
        // The listener goes on the title view, so taps elsewhere in the row are not handled here.
        viewHolder.titleView.setOnClickListener(new SearchVideoClickListener(this, position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_searchvideo, parent, false);

        return new SearchVideoViewHolder(view);
    }






    public class SearchVideoViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public FrameLayout container;

        public SearchVideoViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.txtVideoName);
            container = itemView.findViewById(R.id.lySearch);
        }
    }

    public interface SearchVideoListener {}
}
