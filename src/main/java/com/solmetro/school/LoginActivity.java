package com.solmetro.school;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.solmetro.school.Helpers.AppConstants;
import com.solmetro.school.Helpers.ConnectionDetector;
import com.solmetro.school.Helpers.SharedPref;
import com.solmetro.school.Helpers.dataEventListner;
import com.solmetro.school.entities.LoginResp;
import com.solmetro.school.entities.UserRepo;

/**
 * Log-in with e-mail and password. On success the user's details are stored and the app goes on
 * from SplashActivity, as it does for a stored user.
 */
public class LoginActivity extends Activity {

	TextView txtusername, txtpassword;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		txtusername = (TextView) findViewById(R.id.username);
		txtpassword = (TextView) findViewById(R.id.password);
		Button btnLogin = (Button) findViewById(R.id.btnLogin);
		btnLogin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				login();
			}
		});
	}

	private void login() {
		if (txtusername.getText().toString().trim().equals("") || txtpassword.getText().toString().equals("")) {
			ErrorMessage("Enter Email id and password");
		} else if (!new ConnectionDetector(getApplicationContext()).ISCONNECTED) {
			ErrorMessage("Please make sure that you are connected to internet.");
		} else {
			new UserRepo(getApplicationContext()).beginLogin(new dataEventListner() {
				@Override
				public void onDataEvent(Object eventArguments, Exception e) {
					LoginResp resp = (LoginResp) eventArguments;
					if (e != null || resp == null) {
						ErrorMessage("Some server side error occured, Please try after some time.");
					} else if (!"SUCCESS".equalsIgnoreCase(resp.getStatus())) {
						ErrorMessage("Invalid Email id or password.");
					} else {
						store(resp);
						startActivity(new Intent(LoginActivity.this, SplashActivity.class));
						setResult(RESULT_OK);
						finish();
					}
				}
			}, txtusername.getText().toString().trim(), txtpassword.getText().toString());
		}
	}

	private void store(LoginResp resp) {
		SharedPref pref = new SharedPref(getApplicationContext());
		pref.setUsertId(resp.getUserid());
		pref.setUsertCountry(resp.getCountry());
		pref.set_Newemailstatus(resp.getNewEmailId());
		pref.set_classname(resp.getClassName());
		pref.set_class_sectionname(resp.getClassSectionName());
		pref.set_category(resp.getCategory());
		pref.set_schoolname(resp.getSchoolName());
		pref.set_groupname(resp.getGroupName());
		pref.set_groupadmin(resp.getIsGroupAdmin());
		pref.set_superadmin(resp.getIsSuperAdmin());
		pref.set_groupid(resp.getGroupId());
		pref.set_currdate(resp.getCurrentDate());
		pref.set_appprice(resp.getPriceApp());
		pref.set_Totaltrailday(resp.getTotalTrialDay());
		pref.set_DiffTrailday(resp.getDiffrenceInTotalDays());
		pref.set_subjectname(resp.getSubject());
		AppConstants.USER_ID = resp.getUserid();
	}

	private void ErrorMessage(String Message) {
		new AlertDialog.Builder(this).setTitle("Alert").setMessage(Message)
				.setIcon(android.R.drawable.ic_dialog_alert).setPositiveButton("OK", null).show();
	}
}
