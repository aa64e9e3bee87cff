/*
 * Feeds a RecyclerView a mixed list of video entries and native ads, picking the row layout by
 * each element's runtime type. setItems replaces the list, getItemViewType maps elements to type
 * codes, onCreateViewHolder inflates the matching layout and onBindViewHolder fills it. Video rows
 * show a thumbnail, shortened counts from formatCount and a like toggle whose state lives in the
 * icon's selected flag; user actions go to the LanguageVideoListener, and binding the last row
 * asks the hosting activity for more videos.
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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jalrafen.statusforwhatsapp.VideoLanguageActivity;
import com.jalrafen.statusforwhatsapp.videostatus.R;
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

public class LanguageVideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Indexed by the exponent divided by three, so exponent 3 picks K, 6 picks M and 9 picks B.
     */
    public static String[] SUFFIXES = {"", "K", "M", "B", "T"};
    public LanguageVideoListener listener;
    /**
     * The two codes only need to differ; both onCreateViewHolder and onBindViewHolder test for
     * adViewType and treat any other code as a video row.
     */
    public int videoViewType = 0;
    public int adViewType = 2;
    public Context context;
    /**
     * Holds VideoListResponse.VideoItem and UnifiedNativeAd elements side by side; an element's
     * class decides how its row is built.
     */
    public ArrayList<Object> items = new ArrayList<>();
    public VideoViewModel likeStatusProvider;

    public LanguageVideoAdapter(Context context, VideoViewModel likeStatusProvider, LanguageVideoListener listener) {
        this.context = context;
        this.likeStatusProvider = likeStatusProvider;
        this.listener = listener;
    }

    /**
     * Values under 10000 come back as plain digits, larger ones as a short mantissa plus suffix:
     * for 1000000 the formatter gives 1E6, the last digit 6 divided by 3 selects M, and the result
     * is 1M.
     */
    public static String formatCount(int number) {
        String formattedNumber;

        if (number >= 10000) {
            // The pattern gives engineering notation, so the exponent is a multiple of three and
            // lines up with the suffix table.
            DecimalFormat format = new DecimalFormat("##0E0");
            formattedNumber = format.format(number);
        } else {
            return String.valueOf(number);
        }

        // Replace the exponent with its suffix (E3 => K, E6 => M, ...)
        formattedNumber = formattedNumber.replaceAll("E[0-9]", LanguageVideoAdapter.SUFFIXES[Character.getNumericValue(formattedNumber.charAt(formattedNumber.length() - 1)) / 3]);

        // Shorten to at most four characters and drop a dangling decimal point
        while (formattedNumber.length() > 4 || formattedNumber.matches("[0-9]+\\.[A-Za-z]")) {
            // Each pass drops the second-to-last character and keeps the suffix: 12.34K becomes
            // 12.3K, then 12.K, which still matches the dangling-point pattern and becomes 12K.
            formattedNumber = formattedNumber.substring(0, formattedNumber.length() - 2) + formattedNumber.substring(formattedNumber.length() - 1);
        }

        return formattedNumber;
    }

    /**
     * Replaces the whole list and redraws every row; a null argument makes addAll throw inside the
     * try, which is swallowed, so the list stays empty and the refresh still runs.
     */
    public void setItems(ArrayList<Object> videoItems) {
        try {
            items.clear();
            items.addAll(videoItems);
        } catch (Exception ignored) {
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Any element that is not a UnifiedNativeAd, including null, is treated as a video row.
     */
    @Override
    public int getItemViewType(int position) {
        if (items.get(position) instanceof UnifiedNativeAd) {
            return adViewType;
        }
        return videoViewType;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // Uses the type the holder was created with, so the casts below match the holder class
        // onCreateViewHolder returned.
        int viewType = holder.getItemViewType();

        if (viewType == adViewType) {

            UnifiedNativeAd nativeAd = (UnifiedNativeAd) items.get(position);

            UnifiedNativeAdView adView = ((LanguageAdViewHolder) holder).adView;

            ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
            ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
            ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());

            NativeAd.Image icon = nativeAd.getIcon();

            if (icon == null) {
                adView.getIconView().setVisibility(View.GONE);
            } else {
                ((ImageView) adView.getIconView()).setImageDrawable(icon.getDrawable());
                // Visibility is set back explicitly because a recycled holder may have been hidden
                // by an earlier ad without an icon.
                adView.getIconView().setVisibility(View.VISIBLE);
            }

            // Attached before setNativeAd so any ImageView the media view receives while the ad is
            // bound is already set to center-crop.
            adView.getMediaView().setOnHierarchyChangeListener(new LanguageAdMediaListener(this));
            adView.setNativeAd(nativeAd);

        } else {

            // Any exception in this branch, such as a failed cast of the context or the element,
            // silently ends binding for the row, leaving views set before it as they were.
            try {

                // Reaching the last row starts the next page load, so the context given to the
                // constructor must be a VideoLanguageActivity for paging to happen.
                if (position == (getItemCount() - 1)) {
                    ((VideoLanguageActivity) context).loadVideos();
                }

                LanguageVideoViewHolder viewHolder = (LanguageVideoViewHolder) holder;

                final VideoListResponse.VideoItem item = (VideoListResponse.VideoItem) items.get(position);

                String url = ApiConfig.imgUrlPath + item.url;

                Uri uri = Uri.parse(url);

                viewHolder.videoImage.setImageURI(uri);

                viewHolder.titleText.setText(item.name);
                viewHolder.categoryButton.setText(item.category);

                String likeText = formatCount(item.likes);
                String viewText = formatCount(item.views);

                viewHolder.likeCount.setText(likeText);
                viewHolder.viewCount.setText(viewText);

                // Check if this video is already liked
                likeStatusProvider.checkLike(item.videoId, new LikeCallback() {
                    @Override
                    public void onResult(boolean isLiked) {
                        // A liked video shows the unlike drawable and is marked selected; the
                        // click handler below reads that flag as the current like state.
                        if (isLiked) {
                            viewHolder.likeIcon.setImageResource(R.drawable.unlike);
                            viewHolder.likeIcon.setSelected(true);
                        } else {
                            viewHolder.likeIcon.setImageResource(R.drawable.like);
                            viewHolder.likeIcon.setSelected(false);
                        }
                    }
                });

                viewHolder.likeLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Selected means liked, so this tap unlikes: the count drops by one but
                        // not below zero, so 5 becomes 4 and 0 stays 0.
                        if (viewHolder.likeIcon.isSelected()) {
                            viewHolder.likeIcon.setImageResource(R.drawable.like);
                            viewHolder.likeIcon.setSelected(false);

                            AnimatorSet set = (AnimatorSet) AnimatorInflater.loadAnimator(context, R.animator.like);
                            set.setTarget(viewHolder.likeIcon);
                            set.start();

                            int likeCount = item.likes;

                            if (likeCount > 0) {
                                likeCount--;
                            }

                            // Written back into the list element so a later rebind of this row
                            // shows the changed count.
                            item.likes = likeCount;

                            String likeText = formatCount(likeCount);

                            viewHolder.likeCount.setText(likeText);

                            // Notify Parent activity
                            listener.onLikeChanged(false, item.videoId);

                        } else {
                            viewHolder.likeIcon.setImageResource(R.drawable.unlike);
                            viewHolder.likeIcon.setSelected(true);

                            AnimatorSet set = (AnimatorSet) AnimatorInflater.loadAnimator(context, R.animator.unlike);
                            set.setTarget(viewHolder.likeIcon);
                            set.start();

                            int likeCount = item.likes;

                            likeCount++;

                            item.likes = likeCount;

                            String likeText = formatCount(likeCount);

                            viewHolder.likeCount.setText(likeText);

                            // Notify Parent activity
                            listener.onLikeChanged(true, item.videoId);

                        }
                    }
                });

                // The thumbnail hands the whole item to the listener, while the category button
                // sends the category id as text together with its name.
                viewHolder.videoImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onViewClicked(item);
                    }
                });

                viewHolder.categoryButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onCategorySelected(String.valueOf(item.catId), item.category);
                    }
                });

            } catch (Exception ignored) {
            }

        }

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Ads get the native ad layout; every other type code gets the video info layout.
        if (viewType == adViewType) {
            View adView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_admobnative, parent, false);
            return new LanguageAdViewHolder(adView);
        } else {
            View videoView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_half_videoinfo, parent, false);
            return new LanguageVideoViewHolder(videoView);
        }

    }

    /**
     * Looks up each child view of a video row once, at creation, so binding only sets values.
     */
    public class LanguageVideoViewHolder extends RecyclerView.ViewHolder {

        public ImageView videoImage;
        public ImageView likeIcon;
        public ImageView viewIcon;
        public TextView titleText;
        public MaterialButton categoryButton;
        public TextView likeCount;
        public TextView viewCount;
        public LinearLayout likeLayout;
        public LinearLayout viewLayout;

        public LanguageVideoViewHolder(View view) {
            super(view);

            videoImage = view.findViewById(R.id.imdVideo);
            likeIcon = view.findViewById(R.id.imgLike);
            viewIcon = view.findViewById(R.id.imgView);
            titleText = view.findViewById(R.id.txtTitle);
            likeCount = view.findViewById(R.id.txtLike);
            viewCount = view.findViewById(R.id.txtView);
            categoryButton = view.findViewById(R.id.txtCategory);
            likeLayout = view.findViewById(R.id.lyLike);
            viewLayout = view.findViewById(R.id.lyView);

        }

    }

    /**
     * Registers each asset view with the UnifiedNativeAdView so the ad SDK knows which view shows
     * which asset, and so onBindViewHolder can fetch them through its getters.
     */
    public class LanguageAdViewHolder extends RecyclerView.ViewHolder {

        public UnifiedNativeAdView adView;

        public LanguageAdViewHolder(View view) {
            super(view);

            adView = view.findViewById(R.id.ad_view);

            adView.setMediaView(adView.findViewById(R.id.ad_media));

            // Register the view used for each individual asset.
            adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
            adView.setBodyView(adView.findViewById(R.id.ad_body));
            adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
            adView.setIconView(adView.findViewById(R.id.ad_icon));

        }

    }

    /**
     * Implemented by the host to react to row actions; onLikeChanged receives the state after the
     * tap, true when the video was just liked.
     */
    public interface LanguageVideoListener {

        void onLikeChanged(boolean isLiked, int videoId);

        void onCategorySelected(String categoryId, String categoryName);

        void onViewClicked(VideoListResponse.VideoItem item);

    }

}
