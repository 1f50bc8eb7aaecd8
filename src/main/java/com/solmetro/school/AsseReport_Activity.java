/*
 * Shows per-question results for one assessment set fetched from the server and, when the status
 * is "Submit", the option the user picked for each question. onCreate reads the set name, key
 * concept id, level tag, chosen options and status from the intent, then get_assesreport checks
 * connectivity and asks UserRepo for the report behind a progress dialog. The callback stores the
 * result in the shared AppConstants.assesreport_list and binds it to the list through
 * HeadingAdapter. Chosen options are matched to rows purely by position in the selected_option
 * array.
 */
package com.solmetro.school;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.solmetro.school.Helpers.AppConstants;
import com.solmetro.school.Helpers.ConnectionDetector;
import com.solmetro.school.Helpers.dataEventListner;
import com.solmetro.school.entities.AssesReport;
import com.solmetro.school.entities.UserRepo;

import java.util.ArrayList;

public class AsseReport_Activity extends AppCompatActivity {
	ListView list_assesment;
	private ProgressDialog progress;
	String setname = "", keyconceptid = "", leveltag = "";
	String selectedoption[],str_status="";
	TextView lay_yourans;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setTheme(R.style.AppTheme);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_asses_report);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		Intent i = getIntent();
		setname = i.getStringExtra("setname");
		keyconceptid = i.getStringExtra("keyconceptid");
		leveltag = i.getStringExtra("Level_tag");
		// The caller must pass both a selected_option array and a Status extra, because both are
		// dereferenced below without a null check.
		selectedoption=i.getStringArrayExtra("selected_option");
		str_status = i.getStringExtra("Status");
		System.out.println("subject---"+selectedoption.length);
		for (int j = 0; j < selectedoption.length; j++) {
			System.out.println("subject---"+selectedoption[j]);
		}
		list_assesment = (ListView) findViewById(R.id.list_report);
		lay_yourans = (TextView) findViewById(R.id.lay_your_ans);
		// The match ignores case, so "submit" also shows the your-answer heading; any other status
		// keeps its layout default.
		if(str_status.equalsIgnoreCase("Submit"))
		{
			lay_yourans.setVisibility(View.VISIBLE);
		}
		get_assesreport();
	}

	private void get_assesreport() {
		ConnectionDetector cd = new ConnectionDetector(getApplicationContext());
		// When offline, no request is made and only the alert appears.
		if (cd.ISCONNECTED) {
			showprogressbar(true);
			UserRepo repo = new UserRepo(getApplicationContext());
			dataEventListner dataEventListner = new dataEventListner() {
				@SuppressWarnings("unchecked")
				@Override
				public void onDataEvent(Object eventArguments, Exception error) {
					// The dialog is dismissed before the error check, so it closes on success and
					// failure alike. Failure then says so.
					showprogressbar(false);
					if (error == null && eventArguments != null) {
						// The report goes into a static field shared across the app, replacing
						// whatever list was stored there before.
						AppConstants.assesreport_list = (ArrayList<AssesReport>) eventArguments;
							// An empty report gives a toast and leaves the list without an
							// adapter, so nothing is shown.
							if (AppConstants.assesreport_list.size() > 0) {
								HeadingAdapter adapter = new HeadingAdapter(
										AsseReport_Activity.this,
										AppConstants.assesreport_list);
								list_assesment.setAdapter(adapter);
							} else {
								Toast.makeText(getApplicationContext(),
										"Topic not available.",
										Toast.LENGTH_LONG).show();
							}
						
					} else {
						ErrorMessage("Some server side error occured, Please try after some time.");
					}
				}

			};
			// The three strings from the intent are passed in this order: set name, key concept
			// id, level tag.
			repo.beginget_asses_report(dataEventListner,setname,keyconceptid,leveltag);
		} else {
			ErrorMessage("Please make sure that you are connected to internet.");
		}
	}

	/**
	 * Builds a modal alert that back-press cannot dismiss; only its OK button closes it.
	 */
	private void ErrorMessage(String Message) {
		AlertDialog.Builder alt_bld = new AlertDialog.Builder(this);
		alt_bld.setCancelable(false);
		alt_bld.setTitle("Alert");
		alt_bld.setMessage(Message);
		alt_bld.setIcon(android.R.drawable.ic_dialog_alert);
		AlertDialog alert = alt_bld.create();
		alert.setButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});
		alert.show();
	}

	/**
	 * Calls must come in pairs, show first: hiding dismisses the dialog stored by the last show,
	 * and hiding with no earlier show finds progress null.
	 */
	public void showprogressbar(Boolean IS_SHOW) {
		if (IS_SHOW) {
			progress = ProgressDialog.show(AsseReport_Activity.this, "",
					"PLEASE WAIT...", true);
		} else {
			progress.dismiss();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		if (item.getItemId() == android.R.id.home) {
			finish();
		}
		return super.onOptionsItemSelected(item);

	}

	/**
	 * Each getView call inflates a fresh row and ignores convertView.
	 */
	public class HeadingAdapter extends BaseAdapter {

		private final ArrayList<AssesReport> values;
		private final Context con;

		private class ViewHolder {

			TextView txtTitle;
			TextView txtDesc;
			ImageView imageView;

		}

		public HeadingAdapter(Context context, ArrayList<AssesReport> val) {

			this.values = val;
			this.con = context;

		}

		@Override
		public int getCount() {
			return values.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, final View convertView,
				ViewGroup parent) {

			LayoutInflater inflater = LayoutInflater.from(con);
			View rowView = inflater.inflate(R.layout.list_report, parent,
					false);
			final AssesReport item = values.get(position);
			TextView text_question = (TextView) rowView
					.findViewById(R.id.text_question);
			TextView text_ansstatus = (TextView) rowView
					.findViewById(R.id.ans_status);
			TextView text_yourans=(TextView)rowView.findViewById(R.id.your_ans);
			
				// The right/wrong text appears on every row whatever the status.
				text_ansstatus.setText(item.getRight_Wrong());
			
			text_question.setText(item.getQuestionSerialNo());
			if(str_status.equalsIgnoreCase("Submit"))
			{
			// Rows past the end of the options array keep their answer view in its layout state.
			// For example, with 10 report rows and 8 options, rows 8 and 9 get no answer text.
			if(position< selectedoption.length)
			{
			text_yourans.setVisibility(View.VISIBLE);
			text_yourans.setText(selectedoption[position]);
			}
			}
			return rowView;
		}
	}
}
