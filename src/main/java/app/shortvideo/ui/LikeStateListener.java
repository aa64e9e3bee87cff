/*
 * Sets a holder's heart icon and its selected flag from a like lookup result, so LikeClickListener
 * later reads the right state from isSelected. The adapter argument is accepted but not kept.
 */
package app.shortvideo.ui;

import app.data.LikeCallback;

import com.jalrafen.statusforwhatsapp.videostatus.R;

public class LikeStateListener implements LikeCallback {
    public final VideoFeedAdapter.TikTokViewHolder holder;

    public LikeStateListener(VideoFeedAdapter videoFeedAdapter, VideoFeedAdapter.TikTokViewHolder holder) {
       this.holder = holder;
    }

    @Override
    public void onResult(boolean liked) {
        if (liked) {
            holder.likeIcon.setImageResource(R.drawable.funnyliked);
            holder.likeIcon.setSelected(true);
        } else {
            holder.likeIcon.setImageResource(R.drawable.funnylike);
            holder.likeIcon.setSelected(false);
        }
    }
}
