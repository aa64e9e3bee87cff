/*
 * Toggles a feed item's like on tap, treating the heart icon's selected state as the current
 * state. It swaps the icon, plays an animation, adjusts the item's like count locally and shows it
 * formatted, then tells the adapter's listener, which must be a UserVideoActionHandler. The count
 * and icon change before the server has answered.
 */
package app.shortvideo.ui;

import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.view.View;

import com.jalrafen.statusforwhatsapp.videostatus.R;

import video.model.VideoPageResponse;

public class LikeClickListener implements View.OnClickListener {
    public final VideoFeedAdapter adapter;
    public final VideoFeedAdapter.TikTokViewHolder holder;
    public final VideoPageResponse.VideoItem item;

    public LikeClickListener(VideoFeedAdapter videoFeedAdapter, VideoFeedAdapter.TikTokViewHolder holder, VideoPageResponse.VideoItem videoItem) {
        this.adapter = videoFeedAdapter;
        this.holder = holder;
        this.item = videoItem;
    }

    @Override
    public void onClick(View view) {
        if (holder.likeIcon.isSelected()) {
            holder.likeIcon.setImageResource(R.drawable.funnylike);
            holder.likeIcon.setSelected(false);
            AnimatorSet animatorSet = (AnimatorSet) AnimatorInflater.loadAnimator(adapter.context, R.animator.like);
            animatorSet.setTarget(holder.likeIcon);
            animatorSet.start();
            int likes = item.likes;
            // The count never drops below zero: 0 stays 0, and 5 becomes 4.
            if (likes > 0) {
                likes--;
            }
            item.likes = likes;
            holder.likeCount.setText(VideoFeedAdapter.formatCount(likes));
            ((UserVideoActionHandler) adapter.listener).onLikeToggled(false, item.videoId);
            return;
        }
        holder.likeIcon.setImageResource(R.drawable.funnyliked);
        holder.likeIcon.setSelected(true);
        AnimatorSet animatorSet = (AnimatorSet) AnimatorInflater.loadAnimator(adapter.context, R.animator.unlike);
        animatorSet.setTarget(holder.likeIcon);
        animatorSet.start();
        // For example, 7 likes become 8, and that value is both stored on the item and shown in
        // the label.
        Integer likes = item.likes;
        item.likes = Integer.valueOf(likes.intValue() + 1);
        holder.likeCount.setText(VideoFeedAdapter.formatCount(likes.intValue() + 1));
            ((UserVideoActionHandler) adapter.listener).onLikeToggled(true, item.videoId);

    }
}
