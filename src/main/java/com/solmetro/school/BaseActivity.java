package com.solmetro.school;

import android.app.Activity;

/**
 * Base of the account screens: a plain Activity with the platform action bar, whose title view
 * SignUpActivity colours.
 */
public class BaseActivity extends Activity {
}
