package com.solmetro.school;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

/**
 * The first-run help page of the store and the library. Close returns to the screen below.
 */
public class InstructionPage extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_instruction_page);
		getActionBar().hide();
		findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
