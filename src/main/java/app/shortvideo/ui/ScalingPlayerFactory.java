package app.shortvideo.ui;

import android.content.Context;

import xyz.doikki.videoplayer.render.IRenderView;
import xyz.doikki.videoplayer.render.RenderViewFactory;
import xyz.doikki.videoplayer.render.TextureRenderView;

/**
 * Every view this factory creates is a TextureRenderView wrapped in ScalingVideoPlayer.
 */
public class ScalingPlayerFactory extends RenderViewFactory {
    @Override
    public IRenderView createRenderView(Context context) {
        return new ScalingVideoPlayer(new TextureRenderView(context));
    }
}
