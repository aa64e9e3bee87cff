package app.video.adapter;

import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.jalrafen.statusforwhatsapp.VideoCategoryActivity;
import com.jalrafen.statusforwhatsapp.VideoLanguageActivity;
import com.jalrafen.statusforwhatsapp.VideoStatusApplication;
import com.jalrafen.statusforwhatsapp.videostatus.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.google.android.material.button.MaterialButton;

import app.data.LikeCallback;
import app.data.VideoViewModel;
import app.model.VideoListResponse;
import app.ui.listeners.CategoryAdListener;
import app.shortvideo.config.ApiConfig;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * This is the adapter for the video feed.
 * It will provide the number of items in the feed,
 * and will define the layout of each item in the feed.
 */
public class VideoFeedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public ArrayList<Object> items = new ArrayList<>();
    public VideoViewModel likeManager;
    public VideoActionListener actionListener;
    public Context context;
    /**
     * The two type values only need to differ. Any item that is not a UnifiedNativeAd is treated
     * as a video.
     */
    public int TYPE_VIDEO = 0;
    public int TYPE_AD = 2;
    /**
     * Index = exponent / 3, so E3 gives K, E6 gives M and E9 gives B. An int never exceeds E9.
     */
    public static String[] SUFFIXES = {"", "K", "M", "B", "T"};//suffixes for the formatted counts

    /**
     * This method formats a count (likes or views) of a video with a suffix.
     *
     * @param size  The count to format.
     * @return a string which represents the count
     */
    public static String formatCount(int size) {
        // Counts below 10000 are shown unformatted, for example 9999 stays "9999". Negative values
        // also come back as plain digits.
        if (size < 10000) {
            return String.valueOf(size);
        }
        // The pattern gives engineering notation, so the exponent is always a multiple of 3 and a
        // single digit for an int.
        String formatted = new DecimalFormat("##0E0").format(size);
        formatted = formatted.replaceAll("E[0-9]", SUFFIXES[Character.getNumericValue(formatted.charAt(formatted.length() - 1)) / 3]);
        // Drops the character just before the suffix until the text fits in 4 characters and no
        // bare trailing dot is left. For example, "123.456K" becomes "123.K" and then "123K", and
        // "12.5K" becomes "12.K" and then "12K".
        while (formatted.length() > 4 || formatted.matches("[0-9]+\\.[A-Z]")) {
            formatted = formatted.substring(0, formatted.length() - 2) + formatted.substring(formatted.length() - 1);
        }
        return formatted;
    }

    /**
     * This interface is implemented by the receiver of the video actions.
     */
    public interface VideoActionListener {
        void onAction(boolean isLiked, int videoId);
    }

    /**
     * This constructor is used to initialize the adapter.
     * It will set the context for the activity, the like manager and the action listener.
     *
     * @param context           The context of the activity which will use the adapter.
     * @param likeManager       Used to check whether a video is liked.
     * @param actionListener  The callback for the various video actions.
     */
    public VideoFeedAdapter(Context context, VideoViewModel likeManager, VideoActionListener actionListener) {
        this.context = context;
        this.likeManager = likeManager;
        this.actionListener = actionListener;
    }

    /**
     * This method updates the items in the adapter.
     *
     * @param items The list of items to be updated.
     */
    public void updateItems(ArrayList<Object> items) {
        // Copies the references into the adapter's own list. A null argument leaves the list
        // empty, because clear runs before addAll fails.
        try {
            this.items.clear();
            this.items.addAll(items);
        } catch (Exception ignored) {
        }
        // Runs even if the copy failed, so the view always matches whatever the list holds now.
        this.notifyDataSetChanged();
    }

    /**
     * This method returns the number of items in the adapter.
     *
     * @return the number of items in the adapter.
     */
    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * This method gets the type of item at a specific position in the adapter.
     *
     * @param position The position of the item.
     * @return the type of item at the specified position.
     */
    @Override
    public int getItemViewType(int position) {
        if (items.get(position) instanceof UnifiedNativeAd) {
            return TYPE_AD;
        } else {
            return TYPE_VIDEO;
        }
    }

    /**
     * This method binds the view holders to the items in the adapter.
     * It will detect which kind of item the viewholder is for, and default to video otherwise.
     * Binding the last video item will cause the activity to fetch more items.
     * Other elements of the video items will be loaded.
     *
     *
     * @param viewHolder The viewHolder which should be updated to represent the contents of the item at the given position in the data set.
     * @param position The position of the item within the adapter's data set.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        // Holders are chosen by view type, so the casts below match getItemViewType for the same
        // position.
        if (viewHolder.getItemViewType() == TYPE_AD) {
            UnifiedNativeAd nativeAd = (UnifiedNativeAd) items.get(position);
            UnifiedNativeAdView adView = ((AdViewHolder) viewHolder).adView;
            ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
            ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
            ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());

            NativeAd.Image icon = nativeAd.getIcon();
            // Holders are recycled, so visibility must be set in both branches, or a previous ad's
            // state would remain.
            if (icon == null) {
                adView.getIconView().setVisibility(View.GONE);
            } else {
                ((ImageView) adView.getIconView()).setImageDrawable(icon.getDrawable());
                adView.getIconView().setVisibility(View.VISIBLE);
            }
            adView.getMediaView().setOnHierarchyChangeListener(new AdImageScaleListener(this));
            // Called after the asset views are filled, so the ad is registered with its final
            // content.
            adView.setNativeAd(nativeAd);

        } else {
            try {
                // Reaching the last item is the signal to load the next page. The context must be
                // a VideoCategoryActivity.
                if (position == (getItemCount() - 1)) {//on the last item, fetch more videos
                    ((VideoCategoryActivity) context).loadVideos();
                }
                VideoViewHolder holder = (VideoViewHolder) viewHolder;//transforms the viewHolder to the correct type
                VideoListResponse.VideoItem item = (VideoListResponse.VideoItem) items.get(position);//gets the item at the position
                Uri imageUri = Uri.parse(ApiConfig.imgUrlPath + item.url);//parses the url of the video thumbnail
                holder.thumbnail.setImageURI(imageUri);
                holder.titleText.setText(item.name);
                holder.categoryButton.setText(item.subCategory);
                holder.likeCountText.setText(formatCount(item.likes));
                holder.viewCountText.setText(formatCount(item.views));
                // The like state comes back asynchronously. The icon's selected flag then becomes
                // the state the click handler toggles on.
                // The tag drops an answer that comes after the holder was bound to another video.
                holder.likeIcon.setTag(item.videoId);
                likeManager.checkLike(item.videoId, new LikeCallback() {
                    @Override
                    public void onResult(boolean isLiked) {
                        if (!item.videoId.equals(holder.likeIcon.getTag())) return;
                        if (isLiked) {
                            holder.likeIcon.setImageResource(R.drawable.unlike);
                            holder.likeIcon.setSelected(true);
                        } else {
                            holder.likeIcon.setImageResource(R.drawable.like);
                            holder.likeIcon.setSelected(false);
                        }
                    }
                });
                holder.likeLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The selected flag, not the stored count, decides whether this click is
                        // an unlike or a like.
                        if (holder.likeIcon.isSelected()) {
                            holder.likeIcon.setImageResource(R.drawable.like);
                            holder.likeIcon.setSelected(false);
                            AnimatorSet animatorSet = (AnimatorSet) AnimatorInflater.loadAnimator(context, R.animator.like);
                            animatorSet.setTarget(holder.likeIcon);
                            animatorSet.start();
                            int likes = item.likes;
                            // Unliking never drives the count below zero.
                            if (likes > 0) {
                                likes--;
                            }
                            // The item is updated in place, so rebinding the row shows the new
                            // count without refetching.
                            item.likes = likes;
                            holder.likeCountText.setText(formatCount(likes));
                            actionListener.onAction(false, item.videoId);
                        } else {
                            holder.likeIcon.setImageResource(R.drawable.unlike);
                            holder.likeIcon.setSelected(true);
                            AnimatorSet animatorSet = (AnimatorSet) AnimatorInflater.loadAnimator(context, R.animator.unlike);
                            animatorSet.setTarget(holder.likeIcon);
                            animatorSet.start();
                            // A like adds exactly one to the count.
                            int likes = item.likes + 1;
                            item.likes = likes;
                            holder.likeCountText.setText(formatCount(likes));
                            actionListener.onAction(true, item.videoId);
                        }
                    }
                });
                holder.thumbnail.setOnClickListener(new View.OnClickListener() {//when the user clicks the thumbnail, show an interstitial ad first if ads are enabled, else open the video
                    @Override
                    public void onClick(View v) {
                        VideoCategoryActivity activity = (VideoCategoryActivity) context;
                        if (((VideoStatusApplication) activity.getApplicationContext()).shouldShowAd()) {
                            // The dialog is kept on the activity so the ad listener can reach it.
                            // It is not cancelable, so the user cannot dismiss it with back.
                            activity.adDialog = new Dialog(activity);
                            activity.adDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            activity.adDialog.setCancelable(false);
                            activity.adDialog.setContentView(R.layout.dialog_ad);
                            LottieAnimationView animationView = activity.adDialog.findViewById(R.id.lottieAnimation);
                            animationView.loop(true);
                            animationView.playAnimation();
                            Window window = activity.adDialog.getWindow();
                            window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            activity.adDialog.show();
                            // A new interstitial is requested on every thumbnail click while ads
                            // are enabled.
                            InterstitialAd interstitialAd = new InterstitialAd(activity);
                            interstitialAd.setAdUnitId(activity.getResources().getString(R.string.admob_full));
                            interstitialAd.loadAd(new AdRequest.Builder().build());
                            interstitialAd.setAdListener(new CategoryAdListener(activity, interstitialAd, item));
                        } else {
                            // With ads disabled, the video opens straight away.
                            activity.openVideo(item);
                        }
                    }


                });

                holder.categoryButton.setOnClickListener(new View.OnClickListener() {//when the user clicks the category button, open the language screen
                    @Override
                    public void onClick(View v) {
                        VideoCategoryActivity activity = (VideoCategoryActivity) context;
                        Intent intent = new Intent(activity, VideoLanguageActivity.class);
                        // The sub-category id is passed as a String, not a number.
                        intent.putExtra("videoLanguage", String.valueOf(item.subId));
                        intent.putExtra("languageName", item.subCategory);
                        activity.startActivity(intent);
                        // The current screen is finished, so back does not return to it.
                        activity.finish();
                    }
                });
            } catch (Exception ignored) {
            }
        }
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_AD) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_admobnative, parent, false);
            return new AdViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_half_videoinfo, parent, false);
            return new VideoViewHolder(view);
        }
    }

    /**
     * This class represents a (recycler) view holder for a singular video item.
     * It will hold the thumbnail, title, like count, view count and category button.
     * It will also hold the icons and layouts for the like and view counts.
     *
     */
    public class VideoViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnail;
        public ImageView likeIcon;
        public ImageView viewIcon;
        public TextView titleText;
        public TextView likeCountText;
        public TextView viewCountText;
        public MaterialButton categoryButton;
        public LinearLayout likeLayout;
        public LinearLayout viewLayout;



        public VideoViewHolder(View view) {
            super(view);
            thumbnail = view.findViewById(R.id.imdVideo);
            likeIcon = view.findViewById(R.id.imgLike);
            viewIcon = view.findViewById(R.id.imgView);
            titleText = view.findViewById(R.id.txtTitle);
            likeCountText = view.findViewById(R.id.txtLike);
            viewCountText = view.findViewById(R.id.txtView);
            categoryButton = view.findViewById(R.id.txtCategory);
            likeLayout = view.findViewById(R.id.lyLike);
            viewLayout = view.findViewById(R.id.lyView);

        }


    }

    /**
     * This class represents a (recycler) view holder for a singular ad item.
     * It will hold the ad view with its media, headline, body, call to action and icon.
     */
    public class AdViewHolder extends RecyclerView.ViewHolder {
        public UnifiedNativeAdView adView;

        public AdViewHolder(View view) {
            super(view);

            // Asset views are registered once per holder. Binding then casts headline and body to
            // TextView, call to action to Button and icon to ImageView, so the layout must use
            // those types.
            adView = view.findViewById(R.id.ad_view);

            adView.setMediaView(adView.findViewById(R.id.ad_media));

            // Register the view used for each individual asset.
            adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
            adView.setBodyView(adView.findViewById(R.id.ad_body));
            adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
            adView.setIconView(adView.findViewById(R.id.ad_icon));

        }
    }
}
