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

import app.model.TagResponse;
import app.shortvideo.config.ApiConfig;

import java.util.ArrayList;

/**
 * This is the adapter for the special tags.
 */
public class SpecialTagAdapter extends RecyclerView.Adapter{
    /**
     * Filled directly by the owner; there is no update method here, so the owner must also notify
     * the adapter after changing it.
     */
    public ArrayList<TagResponse.TagItem> items = new ArrayList<>();
    public SpecialTagListener listener;

    public interface SpecialTagListener {
    }

    /**
     * This is the constructor for the SpecialTagAdapter.
     *
     * @param context   The context of the calling activity.
     * @param listener  The listener for the special tags.
     */
    public SpecialTagAdapter(Context context, SpecialTagListener listener) {
        this.listener = listener;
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
        // SpecialTagHolder.
        SpecialTagHolder viewHolder = (SpecialTagHolder) holder;
        try {
            // The tag image is a path relative to ApiConfig.baseUrl and is appended to it as is.
            Uri imageUri = Uri.parse(ApiConfig.imgUrlPath + items.get(position).image);
            viewHolder.thumbnail.setImageURI(imageUri);
            viewHolder.title.setText(items.get(position).name);
            // The click handler receives the position at bind time, so it only refers to the right
            // tag while the list is unchanged.
            viewHolder.thumbnail.setOnClickListener(new SubTabCategoryClickListener(this, position));

        } catch (Exception ignored) {
        }
    }


    /**
     * This function creates the view holder for the item.
     *
     * @param parent    The parent view group.
     * @param viewType  The type of the view.
     *
     * @return  The view holder for the item.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches item views itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_half_specialtag, parent, false);
        return new SpecialTagHolder(view);
    }

    /**
     * This class is the view holder for the items in the list.
     */
    public class SpecialTagHolder extends RecyclerView.ViewHolder {
        public SimpleDraweeView thumbnail;
        public TextView title;
        public LinearLayout categoryContainer;

        /**
         * This is the constructor for the SpecialTagHolder.
         *
         * @param itemView  The view for the item.
         */
        public SpecialTagHolder(@NonNull View itemView) {
            super(itemView);
            // The layout must contain these ids; a missing one leaves its field null, and later
            // binding of that row fails silently.
            title = itemView.findViewById(R.id.txtSpecialTag);
            categoryContainer = itemView.findViewById(R.id.lyTagCategory);
            thumbnail = itemView.findViewById(R.id.imdSpecialThumb);
        }
    }
}
