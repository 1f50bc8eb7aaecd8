/*
 * Shows a list of hint questions for the current book and learning outcome, each of which can open
 * its answer in a popup. onCreate reads the book id from the launching Intent, wires the back
 * controls and then calls get_Hint. get_Hint asks UserRepo for the hints asynchronously, using the
 * shared AppConstants.LearningOutCome value. Its callback either binds a PublicationAdapter or
 * tells the user why nothing is shown. Each adapter row renders its question as HTML, and its
 * button calls ShowAnswer with that row's answer. The progress dialog is held in one field, so
 * every hide must follow a show.
 */
package com.solmetro.school;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.solmetro.school.Helpers.AppConstants;
import com.solmetro.school.Helpers.ConnectionDetector;
import com.solmetro.school.Helpers.dataEventListner;
import com.solmetro.school.entities.Hint;
import com.solmetro.school.entities.UserRepo;

import java.util.ArrayList;

public class HintActivity extends Activity{


	private ImageButton btn_back;

	private ListView list_hint;
	/**
	 * Starts empty and is then replaced by whatever list the repository callback delivers.
	 */
	ArrayList<Hint> hint_arraylist;

	private ImageButton sendcomment;

	private ProgressDialog progress;
	private LinearLayout lay_back;

	/**
	 * Filled from Intent extras in onCreate; getStringExtra yields null for a missing key, so
	 * these may end up null rather than empty.
	 */
	String bookid="",chaptername="",Downloadingerror="",sectionid="",comment_message="",BookName="";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hint);
		
		// Hides the platform action bar; the layout's own back button and back area handle
		// navigation.
		getActionBar().hide();
		
		btn_back=(ImageButton) findViewById(R.id.btn_home1);
		lay_back=(LinearLayout) findViewById(R.id.lay_back);
		
		Intent in=this.getIntent();
		sectionid=in.getStringExtra("sectionid");
		bookid=in.getStringExtra("Bookid");
		BookName=in.getStringExtra("BookName");
		hint_arraylist=new ArrayList<Hint>();
		TextView bookname_text=(TextView) findViewById(R.id.bookname);
		bookname_text.setText("Important Explanations");
		
		list_hint=(ListView) findViewById(R.id.hint_list);
		
		TextView learnig_name=(TextView) findViewById(R.id.learnig_name);
		// The same static learning-outcome value is sent with the hint request in get_Hint, so the
		// header matches the data asked for.
		learnig_name.setText(AppConstants.LearningOutCome);
		
		
		// The back button and the lay_back area both simply finish the activity.
		btn_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			
			}
		});
		
		lay_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		// The request is started only after the views and listeners exist, because the callback
		// writes to list_hint.
		get_Hint();
	}


	/**
	 * Fetches hints while online and ends in one of three outcomes. A non-empty list is bound to
	 * the adapter. An empty list clears the list and shows a dialog whose OK closes the screen. An
	 * error or null result shows a toast and leaves the screen open. When offline, no progress
	 * dialog is shown, so the callback's hide never runs without a prior show.
	 */
	private void get_Hint() {

		ConnectionDetector cd = new ConnectionDetector(HintActivity.this);

		if (cd.ISCONNECTED) {

			this.showprogressbar(true);

			final UserRepo repo = new UserRepo(HintActivity.this); 
			repo.beginget_Hint(new dataEventListner() {

				public void onDataEvent(Object eventArguments, Exception e) 
				{
					// The spinner is hidden before any branch, so each outcome removes it.
					HintActivity.this.showprogressbar(false);
					if ( e == null  && eventArguments!=null )
					{
						// The listener delivers a plain Object, so it is cast to the hint list the
						// request returns.
						hint_arraylist=(ArrayList<Hint>) eventArguments;
						if(hint_arraylist.size()!=0){

							list_hint.setAdapter(new PublicationAdapter(HintActivity.this,hint_arraylist));
						}else{
							list_hint.setAdapter(null);
							AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(HintActivity.this);
							// set dialog message
							alertDialogBuilder
							.setMessage("This section is under testing and will be live soon.")
							.setPositiveButton("OK",new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface arg0, int arg1) {
									// Closing the activity here returns the user to the previous
									// screen, since there is nothing to show.
									HintActivity.this.finish();
								}
							});
							// create alert dialog
							AlertDialog alertDialog = alertDialogBuilder.create();
							// show alert
							alertDialog.show();
						}

					}
					else
					{
						Toast.makeText(HintActivity.this, "No answer is available. ", Toast.LENGTH_SHORT).show();
					}
				}

			}, bookid,AppConstants.LearningOutCome );
		} else { 
			this.ErrorMessage("Please make sure that you are connected to internet."); 
		}

	}
	/**
	 * Opens a title-less dialog that shows the answer HTML in a WebView. The dialog can't be
	 * cancelled, so its close button is the only way to dismiss it. The window is widened only
	 * after show().
	 */
	private void ShowAnswer(String answer)
	{
		final Dialog alertdialogbuilder1 = new Dialog(this);
		alertdialogbuilder1.requestWindowFeature(Window.FEATURE_NO_TITLE);
		alertdialogbuilder1.setContentView(R.layout.hint_dialog);

		ImageView cancel_btn = (ImageView) alertdialogbuilder1.findViewById(R.id.close_btn);
		cancel_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				alertdialogbuilder1.dismiss();

			}
		});

		WebView webviewans=(WebView) alertdialogbuilder1.findViewById(R.id.edit_update);
		webviewans.getSettings().setLoadsImagesAutomatically(true);
		webviewans.getSettings().setJavaScriptEnabled(true);
		webviewans.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		webviewans.getSettings().setBuiltInZoomControls(true);
		// The answer is inserted unescaped inside a paragraph tag, so any markup it contains is
		// rendered as HTML.
		webviewans.loadData("<p>"+answer+"</p>", "text/html", "UTF-8");


		alertdialogbuilder1.setCancelable(false);
		alertdialogbuilder1.show();
		// The current window attributes are copied first, so only width and height change; the
		// dialog then spans the full screen width and wraps its content height.
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		Window window = alertdialogbuilder1.getWindow();
		lp.copyFrom(window.getAttributes());
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setAttributes(lp);
	}


	/**
	 * Shows a non-cancellable alert whose OK button closes only the dialog; the activity stays
	 * open.
	 */
	private void ErrorMessage(String Message){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		builder.setCancelable(false);
		builder.setTitle("Alert");
		builder.setMessage(Message);
		builder.setIcon(android.R.drawable.ic_dialog_alert);

		AlertDialog alert = builder.create();
		alert.setButton("OK", new DialogInterface.OnClickListener() {
		    public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
		    }
		});


		alert.show();
	}


	/**
	 * Builds one row per Hint from the list it is given. Each call inflates a fresh row rather
	 * than reusing convertView.
	 */
	public class PublicationAdapter extends BaseAdapter
	{

		private final ArrayList<Hint> values;
		private final Context con;

		public PublicationAdapter(Context context, ArrayList<Hint> val) {

			
			values = val;
			con = context;
		}

		private class ViewHolder{
			TextView txtTitle;
			TextView txtDesc;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent){

			LayoutInflater inflater = LayoutInflater.from(con);
			View rowView = inflater.inflate(R.layout.list_hint, parent, false);

			// Declared final so that the click listener below captures this row's own hint and
			// opens the matching answer.
			final Hint item = values.get(position);
			WebView webviewques=(WebView) rowView.findViewById(R.id.text_question);
			webviewques.getSettings().setLoadsImagesAutomatically(true);
			webviewques.getSettings().setJavaScriptEnabled(true);
			webviewques.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
			webviewques.loadData("<p>"+item.getQuestion()+"</p>", "text/html", "UTF-8");

			ImageView btn_hint=(ImageView) rowView.findViewById(R.id.btn_hint);
			btn_hint.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
					HintActivity.this.ShowAnswer(item.getAnswer());
				}
			});
			return rowView;
		}

		@Override
		public int getCount() {
			return values.size();
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

	}

	/**
	 * Passing true creates a new indeterminate dialog and stores it in progress; passing false
	 * dismisses the stored one, so false must come after a true call.
	 */
	public void showprogressbar(Boolean IS_SHOW) {
		if(IS_SHOW){
			progress = ProgressDialog.show(this, "","PLEASE WAIT...", true);
		}
		else{
			progress.dismiss();
		}
	}

}
