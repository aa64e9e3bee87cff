/*
 * Checks the Application object that Robolectric builds before each test. It checks that Fresco is
 * set up at start and that an app-open ad is loaded once an activity comes up. It checks that the
 * ad is shown again when the app returns from the background. It also checks that interstitials
 * become due again only after ApiConfig.adTime seconds.
 */
package com.jalrafen.statusforwhatsapp;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.google.android.gms.ads.AdStandIn;

import app.shortvideo.config.ApiConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

/** The Application: Fresco, the app-open ad on each return to the foreground, interstitial pacing. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @After
    public void noFill() {
        // The ad fill set by AdStandIn.fill is static and outlives the test, so it is put back to
        // unfilled after each test.
        AdStandIn.fill(false);
    }

    @Test
    public void appStartInitializesFrescoAndTriesTheAppOpenAdOnEachReturn() {
        VideoStatusApplication app = (VideoStatusApplication) RuntimeEnvironment.getApplication();
        assertTrue(Fresco.hasBeenInitialized());
        // what Android's lifecycle-process provider does at process start
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);

        AdStandIn.fill(true);
        // Setting up an activity and idling the main looper lets the ad load; with fill on, an ad
        // is then available.
        ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();
        shadowOf(getMainLooper()).idle();
        assertTrue(app.appOpenManager.isAdAvailable());

        // Pausing and stopping the only activity sends the process to the background. The extra
        // second of clock time outlasts the delay that ProcessLifecycleOwner waits before it
        // reports the stop.
        screen.pause().stop();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The log is cleared so that entry 0 under the AppOpenManager tag is the one written on
        // the return.
        ShadowLog.clear();
        screen.start().resume();
        shadowOf(getMainLooper()).idle();
        assertEquals("Will show ad.", ShadowLog.getLogsForTag("AppOpenManager").get(0).msg);
    }

    @Test
    public void interstitialIsDueAgainOnlyAfterAdTime() {
        VideoStatusApplication app = (VideoStatusApplication) RuntimeEnvironment.getApplication();
        assertTrue(app.shouldShowAd());
        app.recordAdShown();
        assertFalse(app.shouldShowAd());
        // idleFor moves the clock that the pacing reads. At adTime − 1 seconds after recordAdShown
        // no ad is due yet; one more second makes it due, so the gap is exactly adTime.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(ApiConfig.adTime - 1));
        assertFalse(app.shouldShowAd());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(app.shouldShowAd());
    }
}
