/*
 * A video controller with no layout of its own: it returns 0 as its layout id and adds nothing
 * else.
 */
package app.shortvideo.ui;

import android.content.Context;

import xyz.doikki.videoplayer.controller.BaseVideoController;

public class ListItemLayoutView extends BaseVideoController {
    public ListItemLayoutView(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return 0;
    }
}
