/*
 * Handles a tap on a video's category in the user-video feed. It reaches the UserVideoActivity
 * through the adapter's listener. It then either opens the category at once, or first shows a
 * modal Lottie dialog and posts InterstitialAdRunnable to run a second later with the same
 * category id.
 */
package app.shortvideo.ui;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.jalrafen.shortvideo.UserVideoActivity;
import com.jalrafen.statusforwhatsapp.VideoStatusApplication;
import com.jalrafen.statusforwhatsapp.videostatus.R;

import video.model.VideoPageResponse;

/**
 * Opens the tapped video's category. When the application says an ad should show, an animation
 * dialog the user cannot close appears first.
 */
public class UserVideoCategoryClickListener implements View.OnClickListener {
    public final VideoFeedAdapter adapter;
    public final VideoPageResponse.VideoItem item;

    public UserVideoCategoryClickListener(VideoFeedAdapter adapter, VideoPageResponse.VideoItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        int categoryId = item.categoryId;
        // adapter.listener must be a UserVideoActionHandler; any other listener makes this cast
        // throw ClassCastException on the tap.
        UserVideoActionHandler handler = (UserVideoActionHandler) adapter.listener;
        // The application context must be a VideoStatusApplication, or this cast throws.
        if (((VideoStatusApplication) handler.activity.getApplicationContext()).shouldShowAd()) {
            UserVideoActivity activity = handler.activity;
            // The dialog is kept in the activity's adDialog field, so it stays reachable after
            // onClick returns. A second qualifying tap replaces that reference.
            activity.adDialog = new Dialog(activity);
            activity.adDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Not cancelable, so the user cannot close it before the delayed task runs.
            activity.adDialog.setCancelable(false);
            activity.adDialog.setContentView(R.layout.dialog_ad);
            LottieAnimationView animationView = activity.adDialog.findViewById(R.id.lottieAnimation);
            // The animation loops without end, so it keeps playing for as long as the dialog is
            // open.
            animationView.setRepeatCount(LottieDrawable.INFINITE);
            animationView.playAnimation();
            Window window = activity.adDialog.getWindow();
            // Sized to its content on a transparent background, so only the animation layout is
            // visible.
            window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            activity.adDialog.show();
            // OpenCategoryTask runs 1000 ms later on the looper of the thread that handled the
            // click.
            new Handler().postDelayed(new InterstitialAdRunnable(handler, categoryId), 1000L);
        } else {
            // When no ad is due, the category opens right away and no dialog is shown.
            handler.activity.openCategoryActivity(categoryId);
        }
    }
}
