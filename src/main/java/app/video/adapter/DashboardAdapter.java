package app.video.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jalrafen.statusforwhatsapp.videostatus.R;
import com.facebook.drawee.view.SimpleDraweeView;

import app.model.VideoListResponse;
import app.shortvideo.config.ApiConfig;

import java.util.ArrayList;

/**
 * This is the adapter for the dashboard.
 * It is responsible for creating the views for the items in the dashboard.
 */
public class DashboardAdapter extends RecyclerView.Adapter{
    /**
     * Replaced as a whole by updateItems; each row's click listener reads from it by position.
     */
    public ArrayList<VideoListResponse.VideoItem> items = new ArrayList<>();
    public DashboardListener listener;

    public interface DashboardListener {
        void onItemClick(VideoListResponse.VideoItem item);
    }

    /**
     * This is the constructor for the DashboardAdapter.
     *
     * @param context   The context of the calling activity.
     * @param listener  The listener for the dashboard.
     */
    public DashboardAdapter(Context context, DashboardListener listener) {
        this.listener = listener;
    }

    /**
     * This method is used to updates the items in the Adapter.
     *
     * @param items The new list of videos to be shown.
     */
    public void updateItems(ArrayList<VideoListResponse.VideoItem> items) {
        // References are copied into the adapter's own list. A null argument leaves the list
        // empty, because clear runs before addAll fails.
        try {
            this.items.clear();
            this.items.addAll(items);
        } catch (Exception ignored) {
        }
        // Runs even when the copy failed, so the rows always match the current list.
        this.notifyDataSetChanged();
    }

    /**
     * This function returns the number of items in the list.
     *
     * @return  The number of items in the list.
     */
    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * This function binds the data to the view holder.
     *
     * @param holder    The view holder.
     * @param position  The position of the item in the list.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Safe only because every holder comes from onCreateViewHolder, which always builds a
        // DashboardViewHolder.
        DashboardViewHolder viewHolder = (DashboardViewHolder) holder;
        try {
            // The thumbnail path is relative to ApiConfig.baseUrl and is appended to it unchanged.
            Uri imageUri = Uri.parse(ApiConfig.imgUrlPath + items.get(position).url);
            viewHolder.thumbnail.setImageURI(imageUri);
            viewHolder.nameText.setText(items.get(position).name);
            // The whole row container handles the click, not just the thumbnail.
            viewHolder.container.setOnClickListener(new PositionClickListener(this, position));

        } catch (Exception ignored) {
        }
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_half_dashboard, parent, false);
        return new DashboardViewHolder(view);
    }

    /**
     * This is the view holder for the dashboard items.
     * It is responsible for displaying the thumbnail, name and container of the dashboard items.
     */
    public class DashboardViewHolder extends RecyclerView.ViewHolder {
        public SimpleDraweeView thumbnail;
        public TextView nameText;
        public LinearLayout container;

        /**
         * This is the constructor for the DashboardViewHolder.
         *
         * @param itemView  The view of the item.
         */
        public DashboardViewHolder(@NonNull View itemView) {
            super(itemView);
            // The layout must define these ids, or the matching field stays null and binding that
            // row fails silently.
            thumbnail = itemView.findViewById(R.id.imdVideo);
            container = itemView.findViewById(R.id.lyVideo);
            nameText = itemView.findViewById(R.id.txtVideoName);
        }


    }
}
