package app.shortvideo.ui;

import android.graphics.Bitmap;
import android.view.View;

import xyz.doikki.videoplayer.player.AbstractPlayer;
import xyz.doikki.videoplayer.render.IRenderView;

/**
 * Wraps another player and chooses the scale type itself from the two values passed to a.
 */
public class ScalingRenderView implements IRenderView {
    public IRenderView player;
    public ScalingRenderView(IRenderView player) {

        this.player = player;
    }

    @Override public void setVideoSize(int scaleMode, int videoRotation) {
        // Nothing is forwarded unless both values are positive. Scale type 5 is used when
        // videoRotation is larger, otherwise 0.
        if (videoRotation > 0 && scaleMode > 0) {
            player.setVideoSize(scaleMode, videoRotation);
            if (videoRotation > scaleMode) {
                player.setScaleType(5);
            } else {
                player.setScaleType(0);
            }
        }
    }

    /**
     * Empty, so outside requests to change the scale type are ignored.
     */
    @Override public void setScaleType(int scaleType) {

    }

    @Override
    public void attachToPlayer(AbstractPlayer data) {
        player.attachToPlayer(data);
    }

    @Override public void setVideoRotation(int degree) {
        player.setVideoRotation(degree);
    }

    @Override public View getView() {
        return player.getView();
    }

    @Override public Bitmap doScreenShot() {
        return player.doScreenShot();
    }

    @Override
    public void release() {
        player.release();
    }
}
