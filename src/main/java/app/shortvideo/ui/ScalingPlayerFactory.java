package app.shortvideo.ui;

import android.content.Context;

import e.f.a.e.a;
import e.f.a.e.c_2;
import e.f.a.e.d_2;

/**
 * Every player this factory creates is a d_2 wrapped in ScalingVideoPlayer.
 */
public class ScalingPlayerFactory extends c_2 {
    @Override
    public a a(Context context) {
        return new ScalingVideoPlayer(new d_2(context));
    }
}
