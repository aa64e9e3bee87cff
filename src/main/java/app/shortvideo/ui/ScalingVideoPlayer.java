package app.shortvideo.ui;

import android.graphics.Bitmap;
import android.view.View;

import xyz.doikki.videoplayer.player.AbstractPlayer;
import xyz.doikki.videoplayer.render.IRenderView;

/**
 * Wraps another render view and chooses the scale type itself from the two values passed to setVideoSize.
 */
public class ScalingVideoPlayer implements IRenderView {
    public IRenderView renderView;
    public ScalingVideoPlayer(IRenderView renderView) {

        this.renderView = renderView;
    }

    @Override public void setVideoSize(int videoWidth, int videoHeight) {
        // Nothing is forwarded unless both values are positive. Scale type 5 is used when
        // videoHeight is larger, otherwise 0.
        if (videoHeight > 0 && videoWidth > 0) {
            renderView.setVideoSize(videoWidth, videoHeight);
            if (videoHeight > videoWidth) {
                renderView.setScaleType(5);
            } else {
                renderView.setScaleType(0);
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
