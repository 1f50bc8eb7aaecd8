package com.buganalytics.trace;

import android.content.Context;

/**
 * Stand-in for the BugAnalytics crash-reporting SDK, an analytics service that no registry
 * serves here. It reports nothing anywhere.
 */
public final class BugAnalytics {
    private BugAnalytics() {
    }

    public static void setup(Context context, String appId) {
    }
}
