/*
 * Shows the trial or expiry message using values SplashActivity saved in SharedPref: purchase
 * status, total and remaining trial days, price and country. One button opens the payment page in
 * a browser, and the other continues the trial. The subscribe click sets backvalue, and onStart
 * reads it when the user returns; onStart then shows a progress dialog and calls checkdevice. If
 * the server reports "PaymentDone", checkdevice stores that status and moves on to
 * UserInfo_Activity or MainActivity; any other reply leaves the user on this screen.
 */
package com.solmetro.school;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.buganalytics.trace.BugAnalytics;
import com.facebook.FacebookSdk;
import com.solmetro.school.Helpers.ConnectionDetector;
import com.solmetro.school.Helpers.SharedPref;
import com.solmetro.school.Helpers.dataEventListner;
import com.solmetro.school.entities.UserRepo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class Subscribe_Activity extends Activity {

	/**
	 * Created by showprogressbar(true) in onStart and dismissed by showprogressbar(false) inside
	 * the device-check callback.
	 */
	private ProgressDialog progress;
	
	private TextView text_message,text_welcom;
	private Button btn_subscribe,btn_gofortrail;
	
	
	String currentdate="";
	/**
	 * Set to 15 minus the days since the stored date; a stored date five days before today gives 5
	 * and then 10. It stays 0 if parsing fails.
	 */
	int diff_day=0;
	
	/**
	 * Flag set to 1 by the subscribe click and reset to 0 by onStart after it triggers one
	 * re-check.
	 */
	int backvalue=0;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		FacebookSdk.sdkInitialize(getApplicationContext());
		BugAnalytics.setup(this,"YOUR_BUGANALYTICS_APP_ID");
		
		setContentView(R.layout.activity_subscribe);
		

		getActionBar().hide();
		
		
		
		 btn_gofortrail=(Button)findViewById(R.id.btn_gofortrail);
		 btn_subscribe=(Button)findViewById(R.id.btn_subscribe);
		 
		 text_message=(TextView)findViewById(R.id.text_message);
		 text_welcom=(TextView)findViewById(R.id.text_welcome);
		 

		 
		 Calendar calendar = Calendar.getInstance();
		 // Today is formatted as dd/MM/yyyy and parsed back, so both dates fall at local midnight
		 // and their difference is close to a whole number of days.
		 SimpleDateFormat mdformat = new SimpleDateFormat("dd/MM/yyyy");
		 
		 String strDate = mdformat.format(calendar.getTime());
		 currentdate=strDate;
		 
		 
		 // If the stored date cannot be parsed, the exception is swallowed and diff_day keeps its
		 // earlier value.
		 try {
		 Date d1 = mdformat.parse(new SharedPref(getApplicationContext()).get_currdate());
		 Date d2 = mdformat.parse(currentdate);
		 
		 long diff = d2.getTime() - d1.getTime();
		 // Integer division by 86,400,000 ms per day drops any part-day remainder.
		 long diffDays = diff / (24 * 60 * 60 * 1000);

		 diff_day=(int)diffDays;
		 diff_day=15-diff_day;
		 	
		 } catch(ParseException e1)
		 {}
		 
		 
		 // For an expired trial the heading reports the total trial length, and the trial button
		 // is hidden so subscribing is the only action left.
		 if(new SharedPref(getApplicationContext()).get_purchageStatus().equalsIgnoreCase("Expired"))
		 {
			 
			    text_welcom.setText("Your trial access period of " + new SharedPref(getApplicationContext()).get_Totaltrailday() + " days is over now.");
				
				// Country "INDIA" (any case) prices with the R.string.Rs symbol; every other
				// country is shown US$.
				if(new SharedPref(getApplicationContext()).getUserCountry().equalsIgnoreCase("INDIA"))
				{
					text_message.setText("If you\u2019re interested in continuing access please subscribe now by paying a special price of " + getResources().getString(R.string.Rs)+ new SharedPref(getApplicationContext()).get_appprice() + " for the rest of the academic year 2017-18 (i.e., till the end of March 2018).");
					
				} else {
					text_message.setText("If you\u2019re interested in continuing access please subscribe now by paying a special price of US$ " + new SharedPref(getApplicationContext()).get_appprice() + " for the rest of the academic year 2017-18 (i.e., till the end of March 2018). ");
				}
			    
				btn_gofortrail.setVisibility(View.GONE);
				 
		 } else {
		 
				if(new SharedPref(getApplicationContext()).getUserCountry().equalsIgnoreCase("INDIA"))
				{
					 // Matches the string exactly, so only "1" gets the singular "day" and every
					 // other value takes the plural wording.
					 if(new SharedPref(getApplicationContext()).get_DiffTrailday().equalsIgnoreCase("1"))
					 {
						 text_message.setText("This log-in offers you trial access for next "+new SharedPref(getApplicationContext()).get_Totaltrailday()+" days.\n \nAs of date, your trial period will expire in "+new SharedPref(getApplicationContext()).get_DiffTrailday()+" day.\n \nYou can purchase subscription to access the entire content and tools any time within the "+new SharedPref(getApplicationContext()).get_Totaltrailday()+" days period at the special price of " + getResources().getString(R.string.Rs)+new SharedPref(getApplicationContext()).get_appprice() + " for the rest of the academic year 2017-18 (i.e., till the end of March 2018).");
						 
					 }
					 else
					 {
						 text_message.setText("This log-in offers you trial access for next "+new SharedPref(getApplicationContext()).get_Totaltrailday()+" days.\n \nAs of date, your trial period will expire in "+new SharedPref(getApplicationContext()).get_DiffTrailday()+" days.\n \nYou can purchase subscription to access the entire content and tools any time within the "+new SharedPref(getApplicationContext()).get_Totaltrailday()+" days period at the special price of " + getResources().getString(R.string.Rs)+ new SharedPref(getApplicationContext()).get_appprice() + " for the rest of the academic year 2017-18 (i.e., till the end of March 2018).");
					 }
					
				} else {
					
					 if(new SharedPref(getApplicationContext()).get_DiffTrailday().equalsIgnoreCase("1"))
					 {
							 text_message.setText("This log-in offers you trial access for next "+new SharedPref(getApplicationContext()).get_Totaltrailday()+" days.\n \nAs of date, your trial period will expire in "+new SharedPref(getApplicationContext()).get_DiffTrailday()+" day.\n \nYou can purchase subscription to access the entire content and tools any time within the "+new SharedPref(getApplicationContext()).get_Totaltrailday()+" day period at the special price of US$ "+new SharedPref(getApplicationContext()).get_appprice() + " for the rest of the academic year 2017-18 (i.e., till the end of March 2018).");
					 }
					else
					{
							text_message.setText("This log-in offers you trial access for next "+new SharedPref(getApplicationContext()).get_Totaltrailday()+" days.\n \nAs of date, your trial period will expire in "+new SharedPref(getApplicationContext()).get_DiffTrailday()+" days.\n \nYou can purchase subscription to access the entire content and tools any time within the "+new SharedPref(getApplicationContext()).get_Totaltrailday()+" days period at the special price of US$ "+new SharedPref(getApplicationContext()).get_appprice() + " for the rest of the academic year 2017-18 (i.e., till the end of March 2018).");
					}
				}
				
				
		 } 
		 
		
		 
		 // The activity is not finished when the browser opens, so returning brings the user back
		 // here and runs onStart.
		 btn_subscribe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	
            		// re-check the purchase status when the user comes back from the browser
            		backvalue=1;
					String URLStr="https://payments.example/PaymentPage.aspx?uid="+new SharedPref(Subscribe_Activity.this).getUserId()+"&app_nm=PARENTSSCHOOL&strCountry="+new SharedPref(Subscribe_Activity.this).getUserCountry();
					Uri uriURL = Uri.parse(URLStr);
					System.out.println("uriURL--"+uriURL);
					Intent launchBrowser = new Intent("android.intent.action.VIEW", uriURL);
					startActivity(launchBrowser);
					
            }
        }); 
		 
		 
		 
		// Uses the same email-status rule as the splash screen to pick between the details form
		// and the main screen, then closes this screen.
		btn_gofortrail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				if(new SharedPref(getApplicationContext()).get_Newemailstatus().equalsIgnoreCase("No"))
				{
					startActivity(new Intent(Subscribe_Activity.this, UserInfo_Activity.class));
					
				} else {
					
					startActivity(new Intent(Subscribe_Activity.this, MainActivity.class));
				}
				
				finish();
			}
		});
		 
		 
	}

	
	
	@Override
	public void onStart() {
		
		super.onStart();
		
		
		// onStart also runs on the first launch, but backvalue is still 0 then, so the server is
		// queried only after a subscribe click.
		if(backvalue>0)
		{
			showprogressbar(true);
			checkdevice();
			
			backvalue=0;
			
		}
		
	}
	
	/**
	 * Does nothing when offline; when online, the callback dismisses the progress dialog first,
	 * whatever the outcome.
	 */
	private void checkdevice()
	{
		if (new ConnectionDetector(getApplicationContext()).ISCONNECTED) {
					
					UserRepo repo=new UserRepo(getApplicationContext());
					repo.beginDeviceCheck(new dataEventListner() {
						
						@Override
						public void onDataEvent(Object eventArguments, Exception e) {
							showprogressbar(false);
							if(e==null)
							{
							String response = (String)eventArguments;
							System.out.println("details--rr---" + response);
							
							String[] res_status=response.split("\\$");
							// The first field is always saved, so a later expiry or trial status
							// also updates the stored value even though the screen stays open.
							new SharedPref(getApplicationContext()).set_purchageStatus(res_status[0]);
							
							 if(res_status[0].equalsIgnoreCase("PaymentDone"))
							 {
								 new SharedPref(getApplicationContext()).set_purchageStatus("PaymentDone");
										
								 
								 // The last '$' field is the email status, read the same way as on
								 // the splash screen.
								 if(res_status[ res_status.length - 1].equalsIgnoreCase("No"))
								 {
									 startActivity(new Intent(Subscribe_Activity.this, UserInfo_Activity.class));
								 }
								 else
								 {
									 startActivity(new Intent(Subscribe_Activity.this, MainActivity.class));
								 }
								 
								 finish();
							 }
							}
						}
					});
				}
				
			
	}
	
	/**
	 * true opens a fresh indeterminate dialog, and false dismisses the dialog created by the most
	 * recent true call, so the two calls must come in pairs.
	 */
	private void showprogressbar(Boolean IS_SHOW)
	{
		if(IS_SHOW)
		{
			progress=ProgressDialog.show(this, "","PLEASE WAIT...", true);
		} else {
			
			progress.dismiss();
		}
	}
	
}
