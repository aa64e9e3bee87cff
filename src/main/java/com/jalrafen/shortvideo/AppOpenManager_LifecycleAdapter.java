/*
 * Dispatches process lifecycle events to AppOpenManager for the lifecycle library. Calls flagged
 * onAny are ignored, and only ON_START reaches onStart. When a MethodCallsLogger is given, its
 * approveCall decides whether onStart runs, so a call it has already recorded is not repeated.
 */
package com.jalrafen.shortvideo;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class AppOpenManager_LifecycleAdapter implements GeneratedAdapter {
    public final AppOpenManager appOpenManager;

    public AppOpenManager_LifecycleAdapter(AppOpenManager receiver) {
        this.appOpenManager = receiver;
    }

    @Override
    public void callMethods(final LifecycleOwner owner, final Lifecycle.Event event, final boolean onAny, final MethodCallsLogger logger) {
        final boolean hasLogger = logger != null;
        if (onAny) {
            return;
        }
        if (event == Lifecycle.Event.ON_START) {
            if (!hasLogger || logger.approveCall("onStart", 1)) {
                this.appOpenManager.onStart();
            }
        }
    }
}
