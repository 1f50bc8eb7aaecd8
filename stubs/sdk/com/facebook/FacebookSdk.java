package com.facebook;

import android.content.Context;

/**
 * Stand-in for the Facebook SDK, a sign-in service, which gets a plain stand-in here.
 * The app only initialises it; there is nothing to set up.
 */
public final class FacebookSdk {
    private FacebookSdk() {
    }

    public static void sdkInitialize(Context context) {
    }
}
