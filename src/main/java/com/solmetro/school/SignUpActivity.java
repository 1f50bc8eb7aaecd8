/*
 * Runs the account registration screen. On creation it wires the register button and the Go key of
 * the full-name field to signup, and starts an asynchronous country lookup that fills the country
 * field. signup checks the fields in a fixed order and stops at the first failure with a dialog
 * that only dismisses. Once all checks pass and a connection exists, it builds a User and
 * registers it through UserRepo. The server's reply is turned into an AlertMessage dialog whose OK
 * closes the screen.
 */
package com.solmetro.school;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import com.buganalytics.trace.BugAnalytics;
import com.solmetro.school.Helpers.ConnectionDetector;
import com.solmetro.school.Helpers.dataEventListner;
import com.solmetro.school.entities.User;
import com.solmetro.school.entities.UserRepo;

public class SignUpActivity extends BaseActivity {

	TextView txtusername, txtpassword, txtretypepassword, txtfullname,
			txtmobile,txtcountry;
	 String country;
	/**
	 * Set by showprogressbar(true) and dismissed by showprogressbar(false), so the two calls must
	 * come in pairs.
	 */
	private ProgressDialog progress;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BugAnalytics.setup(this, "YOUR_BUGANALYTICS_APP_KEY");
		setContentView(R.layout.activity_sign_up);
		getActionBar().setBackgroundDrawable(
				new ColorDrawable(getResources().getColor(R.color.Action)));
		getActionBar().setIcon(
				new ColorDrawable(getResources().getColor(
						android.R.color.transparent)));
	
		txtusername = (TextView) findViewById(R.id.username);
		txtpassword = (TextView) findViewById(R.id.password);
		txtretypepassword = (TextView) findViewById(R.id.password2);
		txtfullname = (TextView) findViewById(R.id.fullname);
		txtcountry = (TextView) findViewById(R.id.country);
		// Looks up the platform's action bar title view by resource name so its text can be
		// coloured white.
		int titleId = getResources().getIdentifier("action_bar_title", "id",
				"android");
		TextView titleView = (TextView) findViewById(titleId);
		titleView.setTextColor(Color.WHITE);
		Button btnSgin = (Button) findViewById(R.id.btnRegister);
		btnSgin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				signup();
			}
		});
		Button notinThisCountry = (Button) findViewById(R.id.btn_notcountry);
		notinThisCountry.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NotMyCountry();
			}
		});
		txtfullname.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// The Go key hides the keyboard and then runs the same validation as the register
				// button; returning false leaves the key to default handling too.
				if (actionId == EditorInfo.IME_ACTION_GO) {
					InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
					
					signup();        
				  }
				return false;
			}
		});
		// Country is fetched once, while the user fills in the other fields.
		getcountry();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == R.id.action_settings) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * On success the reply text fills the country field that is later sent with the registration;
	 * on error only a dismissable dialog appears and the field keeps its current text.
	 */
	private void getcountry() {
		UserRepo repo = new UserRepo(getBaseContext());
		repo.beginCountryGet(new dataEventListner() {

			@Override
			public void onDataEvent(Object eventArguments, Exception e) {
				if (e == null) {
					String country = (String) eventArguments;
					txtcountry.setText(country);

				} else {
					ErrorMessage("Unable to find your country, please check your internet connection.");
				}
			}
		});
	}

	private void signup() {

		String emailPattern = "^[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";

		// Checks run top to bottom and the first failure wins. The empty test uses the raw text
		// while the pattern test trims it, so "   " skips this branch and fails the pattern with
		// the valid-email message.
		if (txtusername.getText().toString().equals("")) {
			txtusername.requestFocus();
			ErrorMessage("Enter Email id");
		} else if (!txtusername.getText().toString().trim()
				.matches(emailPattern)) {
			txtusername.requestFocus();
			ErrorMessage("Please enter a valid email id");
		} else if (txtpassword.getText().toString().equals("")) {
			txtpassword.requestFocus();
			ErrorMessage("Enter password");
		}else if (txtpassword.getText().toString().length() <6) {
			txtpassword.requestFocus();
			ErrorMessage("Password must be more than six characters");
		} else if (txtretypepassword.getText().toString().equals("")) {
			txtretypepassword.requestFocus();
			ErrorMessage("Reenter password");
		} else if(!txtpassword.getText().toString().equals(txtretypepassword.getText().toString())){
			ErrorMessage("Passwords do not match.");
		}else if (!txtpassword.getText().toString()
				.equals(txtretypepassword.getText().toString())) {
			ErrorMessage("Both password does not match");
		} else {
			// Only reached when every check passed.
			ConnectionDetector cd= new ConnectionDetector(getApplicationContext());
			if(cd.ISCONNECTED){
				showprogressbar(true);
				final UserRepo repo = new UserRepo(getBaseContext());
				User u = new User(txtusername.getText().toString(),
				txtpassword.getText().toString(),txtfullname.getText().toString(),
				"1234567890",txtcountry.getText().toString());
			
				repo.beginRegistration(new dataEventListner() {
	
					@Override
					public void onDataEvent(Object eventArguments, Exception e) {
						showprogressbar(false);
						if (e == null && eventArguments != null) {
							// The equals half matches any reply with this content; == alone would
							// only match the same String instance.
							if (eventArguments == "SUCCESS" || eventArguments.equals("SUCCESS")) {
								AlertMessage("Your account registered successfully, Please check your mail to activate your account.");
							}else if (eventArguments == "DUPLICATEUSERNAME"|| eventArguments.equals("DUPLICATEUSERNAME")) {
								AlertMessage("This user already registered, Please use forgot password to reset your password.");
							} 
						} else {
							// An exception or null reply gives the generic server error, which
							// also closes the screen on OK.
							AlertMessage("Some server side error occured to register your account,Please contact administrator or try after some time.");
						}
					}
				},u);
			}else{
				// This alert also closes the screen on OK.
				AlertMessage("Please make sure that you are connected to internet.");
			}
			
		}

	}
	private void showprogressbar(Boolean IS_SHOW) {
		if (IS_SHOW) {
			progress = ProgressDialog.show(SignUpActivity.this, "",
					"PLEASE WAIT...", true);

		} else {
			progress.dismiss();
		}
	}
	
	/**
	 * Shared by every registration outcome; OK finishes the activity instead of just dismissing.
	 */
	private void AlertMessage(String Message) {
		  AlertDialog.Builder builder = new AlertDialog.Builder(this);

			builder.setCancelable(false);
		  builder.setTitle("Alert");
		  builder.setMessage(Message);
		  builder.setIcon(android.R.drawable.ic_dialog_alert);
		  AlertDialog alert = builder.create();
		  alert.setButton("OK", new DialogInterface.OnClickListener() {
		   @Override
		   public void onClick(DialogInterface dialog, int which) {
			  finish();
		   }
		  });

		  alert.show();
		 }
	
	/**
	 * Info dialog that only dismisses; it tells users outside the detected country to send their
	 * details by email.
	 */
	private void NotMyCountry() {
		  AlertDialog.Builder builder = new AlertDialog.Builder(this);

			builder.setCancelable(false);
		  builder.setTitle("Info");
		  builder.setMessage("Please email your Name, Email ID, Mobile Number and Country Name at\u00a0support@mail.example.");
		  builder.setIcon(android.R.drawable.ic_dialog_alert);
		  AlertDialog alert = builder.create();
		  alert.setButton("OK", new DialogInterface.OnClickListener() {
		   @Override
		   public void onClick(DialogInterface dialog, int which) {
		    dialog.cancel();
		   }
		  });

		  alert.show();
		 }
	
	 /**
	  * Used for validation and lookup errors; OK only dismisses, so the user stays on the form to
	  * correct it.
	  */
	 private void ErrorMessage(String Message) {
		  AlertDialog.Builder builder = new AlertDialog.Builder(this);

			builder.setCancelable(false);
		  builder.setTitle("Alert");
		  builder.setMessage(Message);
		  builder.setIcon(android.R.drawable.ic_dialog_alert);
		  AlertDialog alert = builder.create();
		  alert.setButton("OK", new DialogInterface.OnClickListener() {
		   @Override
		   public void onClick(DialogInterface dialog, int which) {
		    dialog.cancel();
		   }
		  });

		  alert.show();
		 }
}
