/*
 * Fetches the topic headings for the book and section passed in the intent and lists them, each
 * row showing its topic name and a count badge and opening HeadingComent_Activity for that topic.
 * get_comment() loads through UserRepo behind a progress dialog and stores the result in the
 * shared AppConstants.Heading_List before binding the adapter. The header text depends on the user
 * category saved in SharedPref. onStart reloads the list when AppConstants.returnpage is 1, the
 * flag Activity_AddCaption sets after saving a caption.
 */
package com.solmetro.school;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.solmetro.school.Helpers.AppConstants;
import com.solmetro.school.Helpers.ConnectionDetector;
import com.solmetro.school.Helpers.SharedPref;
import com.solmetro.school.Helpers.dataEventListner;
import com.solmetro.school.entities.Heading;
import com.solmetro.school.entities.UserRepo;

import java.util.ArrayList;

public class Activity_HeadingComent extends Activity {
	ListView list_heading;
	private ProgressDialog progress;
	String bookid="",sectionid="";
	TextView topicnme;

	@Override
	 protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_headingcomment);
		getActionBar().hide();
		list_heading =(ListView)findViewById(R.id.list_heading);
		topicnme =(TextView)findViewById(R.id.topicname);
		
		Intent intent=getIntent();
		bookid=intent.getStringExtra("Bookid");
		sectionid=intent.getStringExtra("Sectionid");
		System.out.println("bookid---"+bookid);
		// Only the SuperAdmin and Admin categories, matched without regard to case, get the
		// sharing title; any other value gets the plain one.
		if(new SharedPref(Activity_HeadingComent.this).get_category().equalsIgnoreCase("SuperAdmin") || new SharedPref(Activity_HeadingComent.this).get_category().equalsIgnoreCase("Admin"))
		{
			topicnme.setText("Share Additional Resources");
		}
		else
		{
			topicnme.setText("Additional Resources");
		}
		LinearLayout lay_bck=(LinearLayout)findViewById(R.id.lay_back);
		lay_bck.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		
		ImageButton btn_exit=(ImageButton)findViewById(R.id.btn_home1);
		btn_exit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		
		ImageButton btn_intro=(ImageButton)findViewById(R.id.instruction);
		btn_intro.setOnClickListener(new View.OnClickListener() 
		{	
			@Override
			public void onClick(View v) 
			{
				comment_intro();
			}
		});
		get_comment(); 
	}
	
	/**
	 * Shows the instruction image in a full-screen transparent dialog that closes only through its
	 * close button or the Back key.
	 */
	private void comment_intro()
	{
		final Dialog alertdialogbuilder2= new Dialog(Activity_HeadingComent.this,android.R.style.Theme_DeviceDefault_Light_NoActionBar);
		alertdialogbuilder2.requestWindowFeature(Window.FEATURE_NO_TITLE);
		alertdialogbuilder2.getWindow().setBackgroundDrawable( new ColorDrawable(android.graphics.Color.TRANSPARENT));
		alertdialogbuilder2.setContentView(R.layout.word_instruction);
		ImageView btn_close=(ImageView) alertdialogbuilder2.findViewById(R.id.btn_close);
		LinearLayout lay_instruc = (LinearLayout) alertdialogbuilder2.findViewById(R.id.lay_instrcuc);
		lay_instruc.setBackgroundResource(R.drawable.headcomment_intro);
		
		btn_close.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				alertdialogbuilder2.cancel();
			}
		});
		
		// Returning true consumes every key event; Back cancels the dialog by hand, since
		// setCancelable(false) below would otherwise block it.
		alertdialogbuilder2.setOnKeyListener(new Dialog.OnKeyListener() {
		    @Override
		    public boolean onKey(DialogInterface dialog, int keyCode,KeyEvent event) {
		        if (keyCode == KeyEvent.KEYCODE_BACK) {
		        	alertdialogbuilder2.cancel();
		        }
		        return true;
		    }
		});
		
		alertdialogbuilder2.setCancelable(false);
		alertdialogbuilder2.show();
	}
	
	
	/**
	 * When offline this only shows an alert; when online the callback hides the progress dialog
	 * before checking the result, so it closes on success, empty list and error alike.
	 */
	private void get_comment() 
	{
		ConnectionDetector cd = new ConnectionDetector(getApplicationContext());
		if (cd.ISCONNECTED) 
		{
			showprogressbar(true);
			UserRepo repo = new UserRepo(getApplicationContext());
			repo.beginget_headingcomment(new dataEventListner() {
				@Override
				public void onDataEvent(Object eventArguments, Exception e) 
				{
					showprogressbar(false);
					if (e == null && eventArguments !=null) 
					   {
						// The loaded list replaces whatever AppConstants.Heading_List held, and
						// the adapter is bound to that same list object.
						AppConstants.Heading_List=(ArrayList<Heading>)eventArguments;
						// An empty list leaves any adapter from an earlier load in place and only
						// shows a toast.
						if(AppConstants.Heading_List.size()>0)
						{
							list_heading.setAdapter(new HeadingAdapter(Activity_HeadingComent.this,AppConstants.Heading_List));
						}
						else
						{
							 Toast.makeText(getApplicationContext(), "Topic not available.", Toast.LENGTH_LONG).show();
						}
					   
					   }
					else
					{
						ErrorMessage("Unable to load data please try again");
					}
				}
			},bookid,sectionid);
		}
		else
		{
			ErrorMessage("Please make sure that you are connected to internet.");
		}	
		
	}
	
	  /**
	   * A non-cancelable alert whose single OK button closes it.
	   */
	  private void ErrorMessage(String string)
	  {
			AlertDialog.Builder builder = new AlertDialog.Builder(Activity_HeadingComent.this);
			builder.setCancelable(false);
			builder.setTitle("Alert");
			builder.setMessage(string);
            builder.setIcon(android.R.drawable.ic_dialog_alert);
             
            AlertDialog alert = builder.create();
            alert.setButton("OK", new DialogInterface.OnClickListener()
            {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.cancel();
				}
            });
            alert.show(); 
	 }
	 /**
	  * false dismisses the last dialog shown, so each false must follow a true.
	  */
	 public void showprogressbar(Boolean IS_SHOW)
		{
			if(IS_SHOW)
				progress = ProgressDialog.show(this, "", "PLEASE WAIT...", true);
			else
				progress.dismiss();
		}
    @Override
     protected void onStart()
     {
     	super.onStart();
     	// The flag is cleared before reloading so later starts skip the fetch until another
     	// caption save sets it again; onCreate already loads on first launch, so a flag still at 1
     	// then causes a second load.
     	if(AppConstants.returnpage==1)
 		{
 		AppConstants.returnpage=0;
 		get_comment();
 		}
      }
	    
	        
	  public class HeadingAdapter extends BaseAdapter 
		{		    		
			private class ViewHolder 
			{
				 TextView txtTitle;
				 TextView txtDesc;
				 ImageView imageView;
			} 
			private final ArrayList<Heading> values;
			private final Context con;
			
			public  HeadingAdapter (Context context, ArrayList<Heading> val) 
			 {
				values =val;
				con=context;
	          }
		 /**
		  * Inflates a fresh row for every position without reusing convertView, and binds a click
		  * listener that captures this row's Heading.
		  */
		 public android.view.View getView(int position, View convertView, ViewGroup parent) 
		  {
			 
			  View rowView= LayoutInflater.from(con).inflate(R.layout.list_heading, parent,false);
			  final Heading item=values.get(position);
			  TextView text_totalcomment=(TextView)rowView.findViewById(R.id.btn_totalcomment);
			  TextView txtHeading =(TextView)rowView.findViewById(R.id.text_head);
			  txtHeading.setText(item.getTopicName());
			  // A total of "0" hides the badge; any other string is shown as it is.
			  if(item.getTotalComment().equalsIgnoreCase("0"))
			  {
				  text_totalcomment.setVisibility(View.GONE);
			  }
			  else
			  {
				  text_totalcomment.setVisibility(View.VISIBLE);
				  text_totalcomment.setText(item.getTotalComment());  
			  }
			  LinearLayout lay_click=(LinearLayout)rowView.findViewById(R.id.lay_click);
			  lay_click.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The row passes the screen's bookid and sectionid along with the topic's id
					// and name as the extras for HeadingComent_Activity.
					Intent intent =new Intent(getApplication(),HeadingComent_Activity.class);
					intent.putExtra("Bookid", bookid);
					intent.putExtra("Sectionid", sectionid);
					intent.putExtra("Topicid", item.getTopicId());
					intent.putExtra("TopicName", item.getTopicName());
					startActivity(intent);
					
					
				}
			});
			 	
		        return rowView;
		 }

		 @Override
		        public int getCount(){
		                return values.size();
		        }

		        /**
		         * getItem and getItemId return placeholders; clicks go through each row's own
		         * listener rather than through positions or ids.
		         */
		        @Override
		        public Object getItem(int position) {
		                return null;
		        }

		        @Override
		        public long getItemId(int position) {
		                return 0;
		        }

		        
		};
		
}
