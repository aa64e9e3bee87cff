/*
 * Fills saved-video rows with a thumbnail, title and category button, and wires two taps. The
 * thumbnail goes through SavedVideoClickListener to open the video by vid, and the button goes
 * through SavedVideoInfoClickListener to open its category. Both listeners read items at click
 * time using the bind-time position and cast listener to VideoSavedListener. The context and store
 * given to the constructor are not kept.
 */
package app.video.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.shortvideo.config.ApiConfig;
import app.data.VideoViewModel;
import app.model.SavedVideo;

import com.jalrafen.statusforwhatsapp.videostatus.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.button.MaterialButton;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of saved videos stored as SavedVideo. url is the thumbnail path, name the title text
 * and category the category button text.
 */
public class SavedVideoAdapter extends RecyclerView.Adapter {

    /**
     * Must implement VideoSavedListener; the empty SavedVideoListener type alone does not satisfy
     * the click listeners' casts.
     */
    public SavedVideoAdapter.SavedVideoListener listener;
    /**
     * Filled directly by callers; nothing here calls notify after a change.
     */
    public List<SavedVideo> items = new ArrayList<>();

    public SavedVideoAdapter(Context context, VideoViewModel store, SavedVideoAdapter.SavedVideoListener listener) {
        this.listener = listener;
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final SavedVideoViewHolder viewHolder = (SavedVideoViewHolder) holder;

        // Any exception during binding is caught and dropped, so a failing row keeps whatever text
        // and listeners its recycled holder already had.
        try {

            Uri imageUri = Uri.parse(ApiConfig.imgUrlPath + items.get(position).url);
            viewHolder.thumbnail.setImageURI(imageUri);
            viewHolder.titleView.setText(items.get(position).name);
            viewHolder.categoryButton.setText(items.get(position).category);
            viewHolder.thumbnail.setOnClickListener(new SavedVideoClickListener(this, position));
            // Tapping the category button, not the row, is what opens the category.
            viewHolder.categoryButton.setOnClickListener(new SavedVideoInfoClickListener(this, position));
        } catch (Exception e) {}
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_saved_videoinfo, parent, false);

        return new SavedVideoViewHolder(view);
    }


    public class SavedVideoViewHolder extends RecyclerView.ViewHolder {
        public SimpleDraweeView thumbnail;
        public ImageView likeIcon, viewIcon;
        public TextView titleView;
        public MaterialButton categoryButton;

        public SavedVideoViewHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.imdVideo);
            likeIcon = itemView.findViewById(R.id.imgLike);
            viewIcon = itemView.findViewById(R.id.imgView);
            titleView = itemView.findViewById(R.id.txtTitle);
            categoryButton = itemView.findViewById(R.id.txtCategory);
        }
    }

    public interface SavedVideoListener {}
}
