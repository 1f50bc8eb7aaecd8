package com.solmetro.school;

import android.app.Activity;
import android.os.Bundle;

/**
 * The first-run screen, shown while no user is stored.
 */
public class WelcomeActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome);
		getActionBar().hide();
	}
}
