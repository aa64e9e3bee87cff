/*
 * Binds a paged list of video items to thumbnail cells, each a SimpleDraweeView loaded from a URL
 * built with a shared path prefix. A tap on a thumbnail is handled by an ItemClickListener built
 * from this adapter and the row's position. The diff callback never matches an old item to a new
 * one, so list updates behave as removals and insertions.
 */
package app.shortvideo.ui;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.paging.PagedListAdapter;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.jalrafen.statusforwhatsapp.videostatus.R;
import com.facebook.drawee.view.SimpleDraweeView;

import app.shortvideo.config.ApiConfig;
import video.model.VideoPageResponse;
import app.video.status.binding.ItemUserbyvideoBinding;

/**
 * Paged grid of video thumbnails. Each row's image is ApiConfig.imgUrlPath plus the item's url,
 * and it gets a click listener for its position.
 */
public class ThumbnailAdapter extends PagedListAdapter<VideoPageResponse.VideoItem, ThumbnailAdapter.ThumbnailViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public static DiffUtil.ItemCallback<VideoPageResponse.VideoItem> DIFF_CALLBACK = new DiffUtil.ItemCallback<VideoPageResponse.VideoItem>() {
        @Override
        public boolean areContentsTheSame(VideoPageResponse.VideoItem oldItem, VideoPageResponse.VideoItem newItem) {
            // Equality rests on VideoItem.equals; without an override, this is reference identity.
            return oldItem.equals(newItem);
        }

        @Override
        public boolean areItemsTheSame(VideoPageResponse.VideoItem oldItem, VideoPageResponse.VideoItem newItem) {
            // Because this returns false for every pair, DiffUtil treats each new list as all
            // items removed and reinserted, and areContentsTheSame is never consulted.
            return false;
        }
    };

    public OnItemClickListener itemClickListener;

    public ThumbnailAdapter(Context context, OnItemClickListener itemClickListener) {
        super(DIFF_CALLBACK);
        this.itemClickListener = itemClickListener;
    }

    public class ThumbnailViewHolder extends RecyclerView.ViewHolder {
        public ItemUserbyvideoBinding binding;

        public ThumbnailViewHolder(ItemUserbyvideoBinding binding) {
            super(binding.rootView);
            this.binding = binding;
        }
    }

    @Override
    public ThumbnailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_userbyvideo,
                parent, false);

        // The view is looked up and checked by hand. A layout without imgThumb therefore fails at
        // once with its resource name instead of a later null dereference.
        int id = R.id.imgThumb;
        SimpleDraweeView imgThumb = itemView.findViewById(id);
        if (imgThumb == null) {
            String resourceName = itemView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }

        // The cast assumes the root of item_userbyvideo is a ConstraintLayout; any other root type
        // throws ClassCastException here.
        ItemUserbyvideoBinding binding = new ItemUserbyvideoBinding(
                (ConstraintLayout) itemView, imgThumb
        );

        return new ThumbnailViewHolder(binding);
    }

    // Each position gets its own view type
    @Override
    public int getItemViewType(int position) {
        // Using the position as the view type gives each position its own recycled-view pool. A
        // holder is reused only for the same position, so the row at 5 never takes a holder made
        // for row 3.
        return position;
    }

    @Override
    public void onBindViewHolder(ThumbnailViewHolder holder, final int position) {
        // Any exception leaves the holder as it was. This includes getItem returning null for a
        // placeholder that is not yet loaded, which may leave a blank or stale image.
        try{
            final  VideoPageResponse.VideoItem item = getItem(position);
            // The URL is the plain concatenation of ApiConfig.imgUrlPath and item.url, so the
            // prefix must carry any separator between them.
            Uri uri = Uri.parse(ApiConfig.imgUrlPath + item.url);
            holder.binding.imgThumb.setImageURI(uri);
            holder.binding.imgThumb.setOnClickListener(new ItemClickListener(this, position));
        } catch (Exception unused) {
        }
    }
}
