/*
 * Overlay for one feed page that the player's controller drives as a control component: attach
 * stores the controller's wrapper, and play-state changes show or hide the imgThumb child. Every
 * other callback is empty, so visibility, player-state, progress and lock changes leave the
 * overlay as it is.
 */
package com.jalrafen.shortvideo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalrafen.statusforwhatsapp.videostatus.R;

import xyz.doikki.videoplayer.controller.ControlWrapper;
import xyz.doikki.videoplayer.controller.IControlComponent;
import xyz.doikki.videoplayer.player.VideoView;

/**
 * The overlay of one page (thumbnail, names, tags and action buttons, from item_tik_tok). The
 * player's controller takes it as a control component, so the thumbnail hides while the video plays.
 */
public class TikTokView extends FrameLayout implements IControlComponent {
    /**
     * Set by attach when the controller adds this component; it stays null until then and nothing
     * in this class reads it.
     */
    public ControlWrapper controlWrapper;

    public TikTokView(@NonNull Context context) {
        super(context);
    }

    public TikTokView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TikTokView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void attach(@NonNull ControlWrapper controlWrapper) {
        this.controlWrapper = controlWrapper;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onVisibilityChanged(boolean isVisible, Animation anim) {
    }

    @Override
    public void onPlayStateChanged(int playState) {
        // Looked up on every call, so the layout holding imgThumb must already be inflated into
        // this view.
        View thumb = findViewById(R.id.imgThumb);
        // Only idle and playing change visibility; any other state leaves the thumbnail as it was,
        // so it keeps covering the page until playback starts.
        if (playState == VideoView.STATE_IDLE) {
            thumb.setVisibility(VISIBLE);
        } else if (playState == VideoView.STATE_PLAYING) {
            thumb.setVisibility(GONE);
        }
    }

    @Override
    public void onPlayerStateChanged(int playerState) {
    }

    @Override
    public void setProgress(int duration, int position) {
    }

    @Override
    public void onLockStateChanged(boolean isLocked) {
    }
}
