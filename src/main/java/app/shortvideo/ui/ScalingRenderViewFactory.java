/*
 * A render view factory that makes the player draw through a TextureView whose scale type is
 * chosen by ScalingRenderView.
 */
package app.shortvideo.ui;

import android.content.Context;

import xyz.doikki.videoplayer.render.IRenderView;
import xyz.doikki.videoplayer.render.RenderViewFactory;
import xyz.doikki.videoplayer.render.TextureRenderView;

/**
 * Every view this factory creates is a TextureRenderView wrapped in ScalingRenderView.
 */
public class ScalingRenderViewFactory extends RenderViewFactory {
    @Override
    public IRenderView createRenderView(Context context) {
        // Each call builds a new pair, and the wrapper holds the only reference to its inner
        // TextureRenderView.
        return new ScalingRenderView(new TextureRenderView(context));
    }
}
