/*
 * A decorator over an IRenderView that forwards every call to the wrapped view except scale-type
 * changes. Each time a video size arrives, it picks center crop for portrait sizes and the default
 * scale for everything else, so the player's own scale settings never take effect.
 */
package app.shortvideo.ui;

import android.graphics.Bitmap;
import android.view.View;

import xyz.doikki.videoplayer.player.AbstractPlayer;
import xyz.doikki.videoplayer.player.VideoView;
import xyz.doikki.videoplayer.render.IRenderView;

/**
 * Wraps another render view and chooses the scale type itself from the two values passed to setVideoSize.
 */
public class ScalingRenderView implements IRenderView {
    public IRenderView renderView;
    public ScalingRenderView(IRenderView renderView) {

        this.renderView = renderView;
    }

    @Override public void setVideoSize(int videoWidth, int videoHeight) {
        // Nothing is forwarded unless both values are positive. Center crop is used when
        // videoHeight is larger, otherwise the default scale.
        if (videoHeight > 0 && videoWidth > 0) {
            renderView.setVideoSize(videoWidth, videoHeight);
            // For 720 by 1280 the height is larger, so the frame is cropped to fill the view. Both
            // 1280 by 720 and a square 1080 by 1080 keep the default scale.
            if (videoHeight > videoWidth) {
                renderView.setScaleType(VideoView.SCREEN_SCALE_CENTER_CROP);
            } else {
                renderView.setScaleType(VideoView.SCREEN_SCALE_DEFAULT);
            }
        }
    }

    /**
     * Empty, so outside requests to change the scale type are ignored.
     */
    @Override public void setScaleType(int scaleType) {

    }

    @Override
    public void attachToPlayer(AbstractPlayer player) {
        // Everything from here on is passed straight through, so the inner view still owns the
        // player, the rotation, screenshots and its own release.
        renderView.attachToPlayer(player);
    }

    @Override public void setVideoRotation(int degree) {
        renderView.setVideoRotation(degree);
    }

    @Override public View getView() {
        return renderView.getView();
    }

    @Override public Bitmap doScreenShot() {
        return renderView.doScreenShot();
    }

    @Override
    public void release() {
        renderView.release();
    }
}
