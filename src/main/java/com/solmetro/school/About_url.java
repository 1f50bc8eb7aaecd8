/*
 * Shows a two-button prompt: OK opens a fixed parents' web page through an ACTION_VIEW intent, so
 * whichever app handles that URL shows it, and cancel just closes the screen.
 */
package com.solmetro.school;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.buganalytics.trace.BugAnalytics;
import com.facebook.FacebookSdk;

public class About_url extends Activity {
	private TextView text_message,text_welcom;
	private Button btn_cancel,btn_ok;
	@Override
	  protected void onCreate(Bundle savedInstanceState) 
	    {
	        super.onCreate(savedInstanceState);
	        // Both SDK setup calls run before setContentView, ahead of any view lookup.
	        FacebookSdk.sdkInitialize(getApplicationContext());
	       	BugAnalytics.setup(this,"YOUR_BUGANALYTICS_KEY");
	       	setContentView(R.layout.activity_urlabout);
	       	getActionBar().hide();
	       	btn_cancel=(Button)findViewById(R.id.btn_cancel);
	       	btn_ok=(Button)findViewById(R.id.btn_ok);
	       	text_message=(TextView)findViewById(R.id.text_message);
	       	text_welcom=(TextView)findViewById(R.id.text_welcome);
	       	
	        btn_ok.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					String url = "http://school-portal.example/ParentsSchool.html";
					Intent i = new Intent(Intent.ACTION_VIEW);
					i.setData(Uri.parse(url));
					startActivity(i);
					// Finishing right after startActivity means Back from the browser skips this
					// prompt and returns to the screen that opened it.
					finish();
					
				}
			});
	       	
	        btn_cancel.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					finish();	
				}
			});
	        
	        
	     }

}
