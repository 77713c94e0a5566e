package com.bralaren.journal;

import android.content.Context;
import android.os.Handler;
import android.os.UserHandle;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Robolectric 4.18 can't register package monitors on SDK 35, and the share menu's
 * ShareActionProvider registers one; with no other apps installed there is nothing to watch.
 */
@Implements(className = "com.android.internal.content.PackageMonitor", isInAndroidSdk = false)
public class ShadowPackageMonitor {

    /**
     * Left empty so that nothing is ever registered; unregister is empty too, since nothing exists
     * to remove.
     */
    @Implementation
    protected void register(Context context, UserHandle user, Handler handler) {
    }

    @Implementation
    protected void unregister() {
    }
}
