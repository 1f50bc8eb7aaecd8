package com.solmetro.school.host;

import android.app.Activity;
import android.app.FragmentManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;

/**
 * The phone's Back in an activity, which Robolectric reduces to finish(): as the system does, it
 * first pops the activity's fragment back stack and finishes the activity only when that is empty.
 */
@Implements(Activity.class)
public class PhoneActivity extends ShadowActivity {
    @RealObject
    private Activity activity;

    @Implementation
    @Override
    protected void onBackPressed() {
        FragmentManager fragments = activity.getFragmentManager();
        if (fragments.isStateSaved() || !fragments.popBackStackImmediate()) {
            activity.finish();
        }
    }
}
