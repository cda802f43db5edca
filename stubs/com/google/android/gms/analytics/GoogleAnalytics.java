// Stands in for Google Analytics v4 (play-services-analytics): GoogleAnalytics. Nothing is sent
// anywhere; trackers keep their hits in memory.
package com.google.android.gms.analytics;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class GoogleAnalytics {

    private static GoogleAnalytics instance;
    final List<String> startedActivities = new ArrayList<>();

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    public Tracker newTracker(String trackingId) {
        return new Tracker(trackingId);
    }

    public void reportActivityStart(Activity activity) {
        startedActivities.add(activity.getClass().getName());
    }

    public void reportActivityStop(Activity activity) {
        startedActivities.remove(activity.getClass().getName());
    }
}
