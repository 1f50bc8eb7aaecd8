package com.solmetro.school;

import android.app.Activity;

public class MainActivity extends Activity {
}
