/*
 * Launches the home screen once against the stub server and reports what a user would see. The
 * server, a Retrofit whose callbacks land on the main looper, and preferences holding the server's
 * media URLs are all set up before MainActivity is built, because its first loads use them. Once
 * the home data has arrived, every visible text is printed in screen order and the whole window is
 * drawn into a PNG.
 */
package com.jalrafen.statusforwhatsapp;

import static android.os.Looper.getMainLooper;
import static com.jalrafen.statusforwhatsapp.ScreenTestSupport.waitUntil;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.network.ApiClient;
import app.shortvideo.config.ApiConfig;
import stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The README's start command (mvn -B test -Dtest=StartApp): the stub server and the launcher as a user
 * meets it; prints what the home screen shows and saves a picture of it to target/start/home.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w420dp-h1100dp")
public class StartApp {

    @Test
    public void startHome() throws Exception {
        ScreenTestSupport.startServer();
        ApiClient.getInstance();
        // Retrofit answers are posted to the main looper, so they reach the activity's views on
        // the views' own thread as the test idles that looper.
        ApiClient.retrofit = ApiClient.retrofit.newBuilder().callbackExecutor(new Handler(getMainLooper())::post).build();
        RuntimeEnvironment.getApplication().getSharedPreferences(ApiConfig.PREFS, 0).edit()
                .putString("imgurl_path", StubServer.IMG_URL).putString("vurl_path", StubServer.VIDEO_URL)
                .putString("funny_vurl_path", StubServer.VIDEO_URL).putInt("special_tag", 1).commit();
        // With the choreographer paused, frame callbacks wait 16 ms of looper time each instead of
        // running at once, so layout and drawing advance as the looper is idled.
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));

        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits for both loads: the data layout shown with at least one popular row laid out, and
        // the special tag text filled.
        waitUntil(() -> home.dataLayout.getVisibility() == View.VISIBLE && home.popularRecycler.getChildCount() > 0
                && home.specialTagText.getText().length() > 0);

        View screen = home.getWindow().getDecorView();
        System.out.println("Home screen shows:");
        print(screen);
        System.out.println("  (popular row: " + home.popularAdapter.getItemCount() + " short videos; images don't decode under the JVM)");
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        File png = new File("target/start/home.png");
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: " + png.getAbsolutePath());
    }

    /**
     * Walks depth first in child order. A view that is not shown cuts off its whole subtree, and
     * only TextViews that hold text are printed, Buttons included.
     */
    private static void print(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
