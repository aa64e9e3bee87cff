/*
 * Paged RecyclerView adapter for a feed that mixes native ads and videos. getItemViewType gives
 * UnifiedNativeAd items the ad type and every other item the video type, onCreateViewHolder
 * inflates the matching binding, and onBindViewHolder fills only video rows, with a thumbnail and
 * a tap that passes the position to ItemClickListener. Ad rows are inflated here but nothing is
 * bound into them.
 */
package app.shortvideo.ui;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import androidx.paging.PagedListAdapter;
import androidx.recyclerview.widget.DiffUtil;

import com.jalrafen.statusforwhatsapp.videostatus.databinding.ItemHomeBinding;
import com.jalrafen.statusforwhatsapp.videostatus.databinding.ItemHomevideoBinding;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import video.model.VideoListResponse;
import app.shortvideo.config.ApiConfig;

public class HomeFeedAdapter extends PagedListAdapter<Object, RecyclerView.ViewHolder> {
    /**
     * Any item that is not a UnifiedNativeAd gets viewTypeVideo, so these two numbers only need to
     * differ from each other.
     */
    public int viewTypeAd = 4;
    public int viewTypeVideo = 0;
    public ItemClickListener listener;

    public HomeFeedAdapter(Context context, ItemClickListener listener) {
        super(diffCallback);

        this.listener = listener;
    }

    public static DiffUtil.ItemCallback<Object> diffCallback =
            new DiffUtil.ItemCallback<Object>() {
                @Override
                public boolean areItemsTheSame(Object oldItem, Object newItem) {
                    return oldItem.equals(newItem);
                }

                @Override
                public boolean areContentsTheSame(Object oldItem, Object newItem) {

                    // Returning false makes DiffUtil treat every matched item as changed, so each
                    // one is rebound when a new list arrives.
                    return false;
                }
            };

    @Override
    public int getItemViewType(int position) {
        Object item = getItem(position);
        if (item instanceof UnifiedNativeAd) {
            return viewTypeAd;
        } else {
            return viewTypeVideo;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        try {
            // Only non-ad rows reach the casts below; an item that is neither an ad nor a Video
            // would throw ClassCastException, which the catch swallows, leaving the row unbound.
            if (viewHolder.getItemViewType() != viewTypeAd) {
                VideoViewHolder holder = (VideoViewHolder) viewHolder;
                VideoListResponse.Video current = (VideoListResponse.Video) getItem(position);
                // The thumbnail uri is the video base path followed by the item's url.
                Uri imageUri = Uri.parse(ApiConfig.funnyVurlPath + current.url);
                holder.binding.imgThumb.setImageURI(imageUri);
                holder.binding.imgThumb.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                       // The position captured at bind time is passed, not the holder's current
                       // adapter position.
                       listener.clickItem(position);
                    }
                });

            }
        } catch (Exception ignored) {

        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent,
                                                      int viewType) {

        if (viewType == viewTypeAd) {
            ItemHomeBinding binding = ItemHomeBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
            return new AdViewHolder(binding);
        }
        ItemHomevideoBinding binding = ItemHomevideoBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new VideoViewHolder(binding);
    }

    public interface ItemClickListener {
        void clickItem(int position);
    }

    public class AdViewHolder extends RecyclerView.ViewHolder {
        public AdViewHolder(ItemHomeBinding binding) {
            super(binding.getRoot());
        }
    }

    public class VideoViewHolder extends RecyclerView.ViewHolder {
        public ItemHomevideoBinding binding;

        public VideoViewHolder(ItemHomevideoBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
