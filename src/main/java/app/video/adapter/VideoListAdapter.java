/*
 * Shows a feed that mixes video items and native ads in one list, choosing each row's layout by
 * the entry's type. Video rows show a thumbnail, title, category and compact like and view counts,
 * and they ask likeStore whether the video is liked. Like toggles, video opens and category opens
 * go to the listener, cast to VideoItemListener. Binding the last row asks the activity to load
 * more, and replaceItems swaps the whole list. Ad rows hand their assets to the ad view whose
 * parts AdViewHolder registers.
 */
package app.video.adapter;

import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalrafen.statusforwhatsapp.SpecialVideoListActivity;
import com.jalrafen.statusforwhatsapp.SpecialVideoListActivity.VideoItemListener;
import com.jalrafen.statusforwhatsapp.videostatus.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.google.android.material.button.MaterialButton;

import app.shortvideo.config.ApiConfig;
import app.data.LikeCallback;
import app.data.VideoViewModel;
import app.model.VideoListResponse;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class VideoListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Indexed by the exponent divided by three: exponent 0 gives no suffix, 3 gives K, 6 gives M
     * and 9 gives B.
     */
    public static String[] suffixes = {
        "",
            "K",
            "M",
            "B",
            "T"
    };
    /**
     * Used to load the like animations and, when cast to SpecialVideoListActivity, to request more
     * items.
     */
    public Context context;
    public VideoListAdapter.VideoListListener listener;
    /**
     * Asked whether a video is liked each time a video row binds.
     */
    public VideoViewModel likeStore;
    /**
     * Holds UnifiedNativeAd entries for ad rows and VideoListResponse.VideoItem entries for video
     * rows. Any other type fails the video cast, and the catch leaves that row unfilled.
     */
    public ArrayList<Object> items = new ArrayList<Object>();
    /**
     * The two values only need to differ; getItemViewType returns them and onCreateViewHolder
     * compares against adViewType.
     */
    public int videoViewType = 0;
    public int adViewType = 2;

    public VideoListAdapter(Context context, VideoViewModel store, VideoListAdapter.VideoListListener listener) {
        this.context = context;
        this.likeStore = store;
        this.listener = listener;
    }

    /**
     * Counts below 10000 come back as plain digits. Larger ones are shortened to four characters
     * or fewer, suffix included.
     */
    public static String formatCount(int amount) {
        if (amount < 10000) {
            return String.valueOf(amount);
        }

        // Engineering notation: the exponent digit picks the suffix, then digits are trimmed to fit
        String formatted = new DecimalFormat("##0E0").format(amount);
        int lastIndex = formatted.length() - 1;
        // Only the last character is read as the exponent, which is one digit for any int. The
        // pattern keeps exponents at multiples of three, so amounts of 10000 and up give 3, 6 or 9
        // and a suffix index of 1 to 3.
        int characterValue = Character.getNumericValue(formatted.charAt(lastIndex));
        int suffixIndex = characterValue / 3;
        // Replaces the E and its digit with the suffix; for example, a mantissa followed by E6
        // becomes that mantissa followed by M.
        String finishValue = formatted.replaceAll("E[0-9]", suffixes[suffixIndex]);

        // Each pass drops the character just before the suffix. For example, 12.35K becomes 12.3K,
        // then 12.K, which the pattern catches, then 12K.
        while (finishValue.length() > 4 || finishValue.matches("[0-9]+\\.[A-Z]")) {
            finishValue = finishValue.substring(0, finishValue.length() - 2) + finishValue.substring(finishValue.length() - 1);
        }

        return finishValue;
    }

    /**
     * Clearing comes first, so a null list makes addAll throw; the exception is dropped and the
     * adapter is left empty. The redraw is outside the try, so it runs either way.
     */
    public void replaceItems(ArrayList<Object> newItems) {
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
    public int getItemViewType(int position) {

        // Only UnifiedNativeAd entries count as ads, and every other object is treated as a video
        // row.
        if (items.get(position) instanceof UnifiedNativeAd) {
            return adViewType;
        } else {
            return videoViewType;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (holder.getItemViewType() == adViewType) {

            UnifiedNativeAd nativeAd = (UnifiedNativeAd) items.get(position);
            UnifiedNativeAdView adView =  ((AdViewHolder) holder).adView;

            ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
            ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
            ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());

            NativeAd.Image icon = nativeAd.getIcon();
            // When an ad has no icon, the icon view is hidden so a recycled row does not show the
            // previous ad's picture.
            if (icon == null) {
                adView.getIconView().setVisibility(View.GONE);
            } else {
                ((ImageView) adView.getIconView()).setImageDrawable(icon.getDrawable());
                adView.getIconView().setVisibility(View.VISIBLE);
            }

            // Any ImageView the media view adds for this ad keeps its aspect ratio and is cropped
            // to fill.
            adView.getMediaView().setOnHierarchyChangeListener(
                    new AdMediaHierarchyListener(this)
            );
            adView.setNativeAd(nativeAd);

        } else {

            // Any exception in the rest of this branch is caught and dropped, leaving the row
            // partly bound.
            try {
                // Binding the final row asks the activity for more items. The context must be a
                // SpecialVideoListActivity; otherwise the cast fails and, through the catch, the
                // row is not bound at all.
                if(position == getItemCount() - 1) {
                    ((SpecialVideoListActivity) context).loadMore();
                }
                final VideoListAdapter.VideoViewHolder viewHolder = (VideoListAdapter.VideoViewHolder) holder;
                // The click handlers below capture this local, so they act on the item bound here
                // even if items changes later.
                VideoListResponse.VideoItem videoItem = (VideoListResponse.VideoItem) items.get(position);
                Uri imageUri = Uri.parse(ApiConfig.imgUrlPath + videoItem.url);
                viewHolder.thumbnail.setImageURI(imageUri);

                viewHolder.titleView.setText(videoItem.name);
                viewHolder.categoryButton.setText(videoItem.category);
                viewHolder.likeCount.setText(formatCount(videoItem.likes));
                viewHolder.viewCount.setText(formatCount(videoItem.views));

                // The selected state of likeIcon records "liked": true shows the unlike drawable
                // and false shows the like drawable. The click handler reads that state back.
                likeStore.checkLike(videoItem.videoId, new LikeCallback() {
                    @Override
                    public void onResult(boolean likeStatus) {
                        if (likeStatus) {
                            viewHolder.likeIcon.setImageResource(R.drawable.unlike);
                            viewHolder.likeIcon.setSelected(true);
                        } else {
                            viewHolder.likeIcon.setImageResource(R.drawable.like);
                            viewHolder.likeIcon.setSelected(false);
                        }
                    }
                });


                viewHolder.likeContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // A selected icon means the video is liked, so this branch removes the
                        // like.
                        if (viewHolder.likeIcon.isSelected()) {
                            viewHolder.likeIcon.setImageResource(R.drawable.like);
                            viewHolder.likeIcon.setSelected(false);

                            AnimatorSet animatorSet = (AnimatorSet) AnimatorInflater.loadAnimator(context, R.animator.like);
                            animatorSet.setTarget(viewHolder.likeIcon);
                            animatorSet.start();
                            // Never takes the count below zero: 0 stays 0 and 5 becomes 4. The
                            // item is changed in place, so a later rebind shows the new count.
                            int likes = videoItem.likes > 0 ? videoItem.likes - 1 : videoItem.likes;
                            videoItem.likes = likes;
                            viewHolder.likeCount.setText(formatCount(likes));
                            ((VideoItemListener) listener).onLikeChanged(false, videoItem.videoId);
                        } else {
                            viewHolder.likeIcon.setImageResource(R.drawable.unlike);
                            viewHolder.likeIcon.setSelected(true);
                            AnimatorSet animatorSet = (AnimatorSet) AnimatorInflater.loadAnimator(context, R.animator.unlike);
                            animatorSet.setTarget(viewHolder.likeIcon);
                            animatorSet.start();
                            // Adds one with no upper check; for example, 9999 becomes 10000, the
                            // first value formatCount shortens.
                            int likes = videoItem.likes + 1;
                            videoItem.likes = likes;
                            viewHolder.likeCount.setText(formatCount(likes));
                            ((VideoItemListener) listener).onLikeChanged(true, videoItem.videoId);
                        }

                    }
                });


                viewHolder.thumbnail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ((VideoItemListener) listener).openVideo(videoItem);
                    }
                });

                viewHolder.categoryButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The category id is sent as text, followed by the category name.
                        String categoryId = String.valueOf(videoItem.catId);
                        String category = videoItem.category;
                        ((VideoItemListener) listener).openCategory(categoryId, category);
                    }
                });
            } catch (Exception e) {

            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Ad rows use item_admobnative, and every other type gets the video layout.
        if (viewType == adViewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_admobnative, parent, false);
            return new AdViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_half_videoinfo, parent, false);
            return new VideoViewHolder(view);
        }
    }


    /**
     * Views of item_half_videoinfo, looked up once per holder and reused across binds.
     */
    public class VideoViewHolder extends RecyclerView.ViewHolder {
        public SimpleDraweeView thumbnail;
        public ImageView likeIcon, viewIcon;
        public TextView titleView, likeCount, viewCount;
        public LinearLayout likeContainer, viewContainer;
        public MaterialButton categoryButton;

        public VideoViewHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.imdVideo);
            likeIcon = itemView.findViewById(R.id.imgLike);
            viewIcon = itemView.findViewById(R.id.imgView);
            titleView = itemView.findViewById(R.id.txtTitle);
            likeCount = itemView.findViewById(R.id.txtLike);
            viewCount = itemView.findViewById(R.id.txtView);
            categoryButton = itemView.findViewById(R.id.txtCategory);
            likeContainer = itemView.findViewById(R.id.lyLike);
            viewContainer = itemView.findViewById(R.id.lyView);
        }
    }

    public class AdViewHolder extends RecyclerView.ViewHolder {
        public UnifiedNativeAdView adView;

        public AdViewHolder(View itemView) {
            super(itemView);
            // Asset views are registered once per holder so that binding can reach them through
            // the ad view's getters.
            adView = itemView.findViewById(R.id.ad_view);

            // Set the media view. Media content will be automatically populated in the media view once
            // adView.setNativeAd() is called.
            adView.setMediaView(adView.findViewById(R.id.ad_media));

            // Set other ad assets.
            adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
            adView.setBodyView(adView.findViewById(R.id.ad_body));
            adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
            adView.setIconView(adView.findViewById(R.id.ad_icon));
        }
    }

    /**
     * Empty marker type. The listener passed in must also implement VideoItemListener, because
     * every click handler casts to it.
     */
    public interface VideoListListener {}
}
