package com.solmetro.school;

import android.app.Activity;

public class LoginActivity extends Activity {
}
