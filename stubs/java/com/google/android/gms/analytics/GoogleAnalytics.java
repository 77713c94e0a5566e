/*
 * Stand-in for Google Analytics (com.google.android.gms:play-services-analytics), which Maven
 * Central does not serve: it only hands out trackers that log the app's screen views. Nothing is
 * sent anywhere.
 */
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics {

    private static GoogleAnalytics instance;

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    public Tracker newTracker(String trackingId) {
        return new Tracker(trackingId);
    }
}
