/*
 * Decides the first screen after launch. With no stored user id it opens WelcomeActivity;
 * otherwise checkdevice asks the server about this device and subscription through
 * UserRepo.beginDeviceCheck. The reply is split on '$' and saved into SharedPref, and a screen is
 * then chosen from it: a blocking alert on a device change, UserInfo_Activity when the email
 * status is "No", MainActivity for "PaymentDone", and Subscribe_Activity otherwise. A failed
 * request or no connection loads the local books and goes straight to MainActivity. Each branch
 * calls finish so the splash screen never stays on the back stack.
 */
package com.solmetro.school;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.buganalytics.trace.BugAnalytics;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.solmetro.school.Helpers.AppConstants;
import com.solmetro.school.Helpers.ConnectionDetector;
import com.solmetro.school.Helpers.SharedPref;
import com.solmetro.school.Helpers.dataEventListner;
import com.solmetro.school.dbHelper.Book;
import com.solmetro.school.entities.UserRepo;

public class SplashActivity extends Activity {

	
	String currentdate="";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		FacebookSdk.sdkInitialize(getApplicationContext());
		BugAnalytics.setup(this,"YOUR_BUGANALYTICS_APP_ID");
		
		setContentView(R.layout.activity_splash);
		
		 
		 getActionBar().hide();
		// The id is copied into the shared AppConstants.USER_ID before branching, so it is set on
		// every path; an empty string means no one has signed in yet.
		AppConstants.USER_ID=new SharedPref(getApplicationContext()).getUserId();
		if(new SharedPref(getApplicationContext()).getUserId().equals(""))
		{
			startActivity(new Intent(this, WelcomeActivity.class));
			finish();
		} else {
			checkdevice();
		}
		
	}
	

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_splash, menu);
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
	
	
	
	
	private void checkdevice()
	{
		// Only a connected device contacts the server; offline users skip every check and are sent
		// on with whatever is stored locally.
		if (new ConnectionDetector(getApplicationContext()).ISCONNECTED) {
					
					
					UserRepo repo=new UserRepo(getApplicationContext());
					repo.beginDeviceCheck(new dataEventListner() {
						
						@Override
						public void onDataEvent(Object eventArguments, Exception e) {
							
							if(e==null)
							{
								String response = (String)eventArguments;
								System.out.println("details--rr---" + response);
								
								// '$'-separated: purchase status, message, device state, ..., price, total trial days, remaining trial days, email status
								String[] res_status=response.split("\\$");
								
								
								// Everything after the first field is indexed from the end, so
								// extra middle fields do not shift it; for example
								// "PaymentDone$msg$OK$x$499$15$10$Yes" has 8 parts, giving price
								// [4]=499, total [5]=15, remaining [6]=10 and email status
								// [7]=Yes.
								new SharedPref(getApplicationContext()).set_purchageStatus(res_status[0]);
								new SharedPref(getApplicationContext()).set_Totaltrailday(res_status[res_status.length-3]);
								new SharedPref(getApplicationContext()).set_DiffTrailday(res_status[res_status.length-2]);
								new SharedPref(getApplicationContext()).set_appprice(res_status[res_status.length-4]);
								new SharedPref(getApplicationContext()).set_Newemailstatus(res_status[res_status.length-1]);
								
								// A device change wins over every other status; the server message
								// at index 1 is shown, and the dialog's OK handles the logout.
								if(res_status[2].equalsIgnoreCase("DeviceChange"))
								{
										ErrorMessage(res_status[1]);
								}
								else
								{
									// A missing email status sends the user to fill in details
									// before the purchase status is even looked at.
									if(res_status[ res_status.length - 1].equalsIgnoreCase("No"))
									{
										
										startActivity(new Intent(SplashActivity.this, UserInfo_Activity.class));
										finish();
										
									} else {
										
										if(res_status[0].equalsIgnoreCase("PaymentDone"))
										{
											// Both purchase branches fill the same globals with
											// the stored books and country; only the target screen
											// differs.
											Book dbbooks = new Book(getApplicationContext());
											AppConstants.MYBOOKS = dbbooks.GetAllBook();
											AppConstants.USER_COUNTRY=new SharedPref(getApplicationContext()).getUserCountry();
											
											startActivity(new Intent(SplashActivity.this, MainActivity.class));
											finish();
											
										} else {
											
											Book dbbooks = new Book(getApplicationContext());
											AppConstants.MYBOOKS = dbbooks.GetAllBook();
											AppConstants.USER_COUNTRY=new SharedPref(getApplicationContext()).getUserCountry();
											
											startActivity(new Intent(SplashActivity.this, Subscribe_Activity.class));
											finish();
											
										}
										
										
									}
								}
								
							} else {
								
								// An error from the request is handled like a paid user, so a
								// network failure does not lock anyone out of the main screen.
								Book dbbooks = new Book(getApplicationContext());
								AppConstants.MYBOOKS = dbbooks.GetAllBook();
								AppConstants.USER_COUNTRY=new SharedPref(getApplicationContext()).getUserCountry();
								startActivity(new Intent(SplashActivity.this, MainActivity.class));
								finish();
							}
						}
					});
					
					
					
				} else {
					
					// Unlike the connected paths, this branch does not refresh
					// AppConstants.USER_COUNTRY.
					Book dbbooks=new Book(getApplicationContext());
					AppConstants.MYBOOKS =dbbooks.GetAllBook();
					startActivity(new Intent(SplashActivity.this, MainActivity.class));
					finish();
				}
	}
	
	
	
	/**
	 * Shows a dialog that cannot be cancelled, so its OK button is the only way out; OK wipes the
	 * stored preferences, logs out of Facebook and opens LoginActivity.
	 */
	private void ErrorMessage(String Message)
	{
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		 builder.setCancelable(false);		                   
		 builder.setTitle("Alert");
		 builder.setMessage(Message);
		
		 builder.setIcon(android.R.drawable.ic_dialog_alert);         
		 AlertDialog alert = builder.create();
		 alert.setButton("OK",
				 new DialogInterface.OnClickListener() {
			        @Override
			        public void onClick(DialogInterface dialog, int which) {

			        	
				new SharedPref(getApplicationContext()).ClearePreference();
				
				
				Intent i = new Intent(getBaseContext(), LoginActivity.class);
				// The Gmail status is read into the extra before Clear_gmailstatus runs two lines
				// later, so LoginActivity receives the value as it was before clearing.
				i.putExtra("gmailloin",new SharedPref(getApplicationContext()).getGmailstatus());
				LoginManager.getInstance().logOut();
				new SharedPref(getApplicationContext()).Clear_gmailstatus();
				
				startActivity(i);
				finish();
			        }
			    });
		 alert.show();  
		
	}
	
}
