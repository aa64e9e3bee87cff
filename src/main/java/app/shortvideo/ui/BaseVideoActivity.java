/*
 * Gives video screens a shared lifecycle around one VideoView subclass held in player. onCreate
 * inflates the layout from getLayoutId, sets the action bar title and up button, then calls
 * setupViews. Pause, resume, destroy and back events are passed to player once it is set.
 * Subclasses override the three hooks and assign player; until player is assigned, that forwarding
 * does nothing. configureTransparentStatusBar lets content draw under a clear status bar.
 */
package app.shortvideo.ui;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowInsets;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import com.jalrafen.statusforwhatsapp.videostatus.R;

import xyz.doikki.videoplayer.player.VideoView;

public class BaseVideoActivity<T extends VideoView> extends AppCompatActivity {
    public T player;

    /**
     * Zero means no layout, so onCreate skips setContentView and leaves the subclass to set its
     * own content.
     */
    public int getLayoutId() {
        return 0;
    }

    public int getTitleResId() {
        return R.string.app_name;
    }

    public void setupViews() {
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if (getLayoutId() != 0) {
            setContentView(getLayoutId());
        }
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(getTitleResId());
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        // setupViews runs last, after the content view and action bar exist, so overrides can look
        // up views.
        setupViews();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // finish() runs, and the item is still passed to super.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Resume playback that was paused in onPause
        if (player != null) {
            player.resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (player != null) {
            player.pause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (player != null) {
            player.release();
        }
    }

    @Override
    public void onBackPressed() {
        if (player != null) {
            player.onBackPressed();
        }
        super.onBackPressed();
    }

    public void configureTransparentStatusBar() {
        View decorView = getWindow().getDecorView();

        // Let the content draw behind the status bar by dropping the top inset
        decorView.setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {

            @Override
            public final WindowInsets onApplyWindowInsets(View view, WindowInsets windowInsets) {
                // The view's default handling runs first; the result then keeps its left, right
                // and bottom insets but reports a top of 0.
                WindowInsets insets = view.onApplyWindowInsets(windowInsets);
                return insets.replaceSystemWindowInsets(insets.getSystemWindowInsetLeft(), 0, insets.getSystemWindowInsetRight(), insets.getSystemWindowInsetBottom());
            }
        });
        // Asking for insets again makes the new listener apply now instead of waiting for the next
        // inset change.
        ViewCompat.requestApplyInsets(decorView);
        getWindow().setStatusBarColor(ContextCompat.getColor(this, android.R.color.transparent));
    }
}
