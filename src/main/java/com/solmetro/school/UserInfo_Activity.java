package com.solmetro.school;

import android.app.Activity;

public class UserInfo_Activity extends Activity {
}
