package app.shortvideo.ui;

import android.view.View;

import e.f.a.e.a;

/**
 * Wraps another player and chooses the scale type itself from the two values passed to a.
 */
public class ScalingVideoPlayer implements a {
    public a player;
    public ScalingVideoPlayer(a player) {

        this.player = player;
    }

    @Override public void a(int scaleMode, int videoRotation) {
        // Nothing is forwarded unless both values are positive. Scale type 5 is used when
        // videoRotation is larger, otherwise 0.
        if (videoRotation > 0 && scaleMode > 0) {
            player.a(scaleMode, videoRotation);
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
    public void b(e.f.a.d.a data) {
        player.b(data);
    }

    @Override public void setVideoRotation(int degree) {
        player.setVideoRotation(degree);
    }

    @Override public View getView() {
        return player.getView();
    }

    @Override
    public void release() {
        player.release();
    }
}
