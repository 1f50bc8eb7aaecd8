package com.solmetro.school;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.solmetro.school.Helpers.AppConstants;
import com.solmetro.school.Helpers.SharedPref;
import com.solmetro.school.Helpers.dataEventListner;
import com.solmetro.school.dbHelper.Book;
import com.solmetro.school.entities.User;
import com.solmetro.school.entities.UserRepo;

/**
 * Asks for the e-mail id that the server does not hold yet, saves it with the profile, then goes
 * on as SplashActivity would.
 */
public class UserInfo_Activity extends Activity {

	TextView txtemail;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_info);
		txtemail = (TextView) findViewById(R.id.username);
		Button btnSave = (Button) findViewById(R.id.btnSave);
		btnSave.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				save();
			}
		});
	}

	private void save() {
		String email = txtemail.getText().toString().trim();
		if (!email.matches("^[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$")) {
			ErrorMessage("Please enter a valid email id");
			return;
		}
		final SharedPref pref = new SharedPref(getApplicationContext());
		new UserRepo(getApplicationContext()).beginProfileUpdation(new dataEventListner() {
			@Override
			public void onDataEvent(Object eventArguments, Exception e) {
				if (e == null && Boolean.TRUE.equals(eventArguments)) {
					pref.set_Newemailstatus("Yes");
					AppConstants.MYBOOKS = new Book(getApplicationContext()).GetAllBook();
					AppConstants.USER_COUNTRY = pref.getUserCountry();
					boolean paid = pref.get_purchageStatus().equalsIgnoreCase("PaymentDone");
					startActivity(new Intent(UserInfo_Activity.this, paid ? MainActivity.class : Subscribe_Activity.class));
					finish();
				} else if (e == null) {
					ErrorMessage("This email id is already registered.");
				} else {
					ErrorMessage("Some server side error occured, Please try after some time.");
				}
			}
		}, new User(email, "", "", "", pref.getUserCountry(), ""));
	}

	private void ErrorMessage(String Message) {
		new AlertDialog.Builder(this).setTitle("Alert").setMessage(Message)
				.setIcon(android.R.drawable.ic_dialog_alert).setPositiveButton("OK", null).show();
	}
}
