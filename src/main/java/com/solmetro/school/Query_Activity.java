/*
 * Shows the queries for one book section and learning outcome, and lets the user post a new query,
 * edit one, or open one in a chat screen. get_Question fetches the list through UserRepo, keeps
 * only entries whose database-existence status is "True", and fills four parallel lists whose
 * indexes match the ListView rows. save_Question, update_Question and a return from the chat
 * screen with request code 100 each end by calling get_Question again, so the list is rebuilt from
 * the server after every change. snd_status is set by a successful save and read by the next
 * reload.
 */
package com.solmetro.school;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.solmetro.school.Helpers.AppConstants;
import com.solmetro.school.Helpers.ConnectionDetector;
import com.solmetro.school.Helpers.SharedPref;
import com.solmetro.school.Helpers.dataEventListner;
import com.solmetro.school.entities.UserRepo;

import java.util.ArrayList;
import java.util.HashMap;

public class Query_Activity  extends Activity {
	/**
	 * Read from the "Bookid" extra; sent with every fetch and save and passed on to the chat
	 * screen.
	 */
	String bookid = "";
	String chaptername = "";
	String Downloadingerror = "";
	/**
	 * Read from the "sectionid" extra but only logged and forwarded to the chat screen; the fetch
	 * and save requests send AppConstants.sectionid instead.
	 */
	String sectionid = "";
	/**
	 * Last non-empty text sent from the input field; save_Question posts it and writes it back
	 * into the field when the save fails.
	 */
	String comment_message = "";
	String concept_name = "";
	private ListView list_comment;
	private ImageButton btn_back, sendcomment;
	private EditText commentedit;
	private ProgressDialog progress;
	private String[] comment;
	private String[] username;
	private String[] dataList;
	boolean staus = false;
	/**
	 * Parallel lists rebuilt on each successful fetch: index i in each one belongs to row i of the
	 * list, so they must be filled together and in the same order.
	 */
	ArrayList<String> messagetext, messageid, DatabaseExistanceStatus,
			DatabaseAnswer;
	/**
	 * Set after a successful save; the reload clears it only when it shows the learning-outcome
	 * alert.
	 */
	boolean snd_status = false;
	/**
	 * Carry the edited text and its message id from the edit dialog to update_Question.
	 */
	String selected_msg_id,selected_query;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_querypage);
		getActionBar().hide();
		list_comment = (ListView) findViewById(R.id.list_comment);
		sendcomment = (ImageButton) findViewById(R.id.btn_send);
		commentedit = (EditText) findViewById(R.id.edit_comment);
		btn_back = (ImageButton) findViewById(R.id.btn_home1);
		Intent intent = getIntent();
		sectionid = intent.getStringExtra("sectionid");
		bookid = intent.getStringExtra("Bookid");
		chaptername = intent.getStringExtra("Exercise");
		System.out.println("concept_name==" + AppConstants.LearningOutCome);

		// Lets the field take focus from a touch.
		commentedit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				commentedit.setFocusableInTouchMode(true);

			}
		});
		// The fetch runs once on creation; later reloads come from save, update and the chat
		// screen result.
		get_Question();

		sendcomment.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The field is cleared before the checks; the text survives in comment_message,
				// which a failed save writes back.
				String comment_message1 = commentedit.getText().toString();
				commentedit.setText("");

				// Empty input is rejected with a toast; whitespace-only text still passes this
				// length check.
				if (comment_message1.length() != 0) {
					comment_message = comment_message1;
					ConnectionDetector cd = new ConnectionDetector(
							Query_Activity.this);
					if (cd.ISCONNECTED) {
						save_Question();
					} else {
						Toast.makeText(
								Query_Activity.this,
								"Please make sure that you are connected to internet.",
								Toast.LENGTH_LONG).show();
					}

				} else {
					Toast.makeText(Query_Activity.this,
							"Please enter the values.", Toast.LENGTH_LONG)
							.show();
				}

			}
		});
		btn_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}

		});
		// Tapping the wider back area closes the screen the same way as the back button.
		LinearLayout lay_back = (LinearLayout) findViewById(R.id.lay_back);
		lay_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();

			}
		});

	}
	
	/**
	 * Requests the query list with AppConstants.sectionid, bookid and
	 * AppConstants.LearningOutCome; the callback rebuilds the lists and the adapter.
	 */
	private void get_Question() {

		ConnectionDetector cd = new ConnectionDetector(Query_Activity.this);
		if (cd.ISCONNECTED) {
			System.out.println("concept---" + sectionid + " "
					+ bookid);

			final UserRepo repo = new UserRepo(Query_Activity.this);
			repo.beginget_query(new dataEventListner() {

				@Override
				public void onDataEvent(Object eventArguments, Exception e) {
					if (e == null && eventArguments != null) {
						// The result is stored in the shared AppConstants.Query_List, replacing
						// whatever list was there.
						AppConstants.Query_List = (ArrayList) eventArguments;
						// Sized from all returned entries, so the later length check asks whether
						// the server returned anything, not whether any row passed the filter.
						comment = new String[AppConstants.Query_List.size()];
						System.out.println("det----size---"
								+ AppConstants.Query_List.size());
						messagetext = new ArrayList<String>();
						messageid = new ArrayList<String>();
						DatabaseExistanceStatus = new ArrayList<String>();
						DatabaseAnswer = new ArrayList<String>();
						ArrayList<HashMap<String, String>> querylist = new ArrayList<HashMap<String, String>>();
						// One map per row; after each add a fresh map is made so the next row does
						// not overwrite the one already in querylist.
						HashMap<String, String> map = new HashMap<String, String>();
						for (int i = 0; i < AppConstants.Query_List.size(); i++) {
							// Only entries with status "True" become rows; for example, statuses
							// True, False, True give two rows, and position 1 then refers to the
							// third entry.
							if (AppConstants.Query_List.get(i)
									.getDatabaseExistanceStatus()
									.equalsIgnoreCase("True")) {
								map.put("username", AppConstants.Query_List
										.get(i).getName());
								map.put("message", AppConstants.Query_List
										.get(i).getMessagetext());
								map.put("readcount", AppConstants.Query_List
										.get(i).getCountReadStatus());
								querylist.add(map);
								map = new HashMap<String, String>();
								messagetext.add(AppConstants.Query_List.get(i)
										.getMessagetext());
								messageid.add(AppConstants.Query_List.get(i)
										.getMessageID());
								DatabaseAnswer.add(AppConstants.Query_List
										.get(i).getDatabaseAnswer());
								DatabaseExistanceStatus
										.add(AppConstants.Query_List.get(i)
												.getDatabaseExistanceStatus());
							} else if (i == 0 && snd_status) {
								// Reached only when the first entry is not "True" right after a
								// save; clearing the flag keeps later reloads from repeating the
								// alert.
								snd_status = false;

								AlertDialog alertDialog = new AlertDialog.Builder(
										Query_Activity.this).create();
								alertDialog
										.setMessage("The query is not directly linked to the Learning Outcome '"
												+ AppConstants.LearningOutCome
												+ "'.");
								alertDialog.setButton("OK",
										new DialogInterface.OnClickListener() {

											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												dialog.dismiss();

											}
										});
								alertDialog.show();
							}
						}

						// Runs when the server returned any entries, even if none passed the
						// filter and the adapter gets no rows.
						if (comment.length > 0) {
							list_comment.setVisibility(View.VISIBLE);
							SimpleAdapter comment_sim = new SimpleAdapter(
									Query_Activity.this, querylist,
									R.layout.list_quey, new String[] {
											"username", "message", "readcount" },
									new int[] { R.id.text_username,
											R.id.text_question, R.id.readcount }) {

								// Binds the three text fields through SimpleAdapter, then adds
								// per-row views and clicks; position indexes querylist and the
								// parallel lists alike.
								public View getView(int position,
										View convertView, ViewGroup parent) {
									View v = super.getView(position,
											convertView, parent);
									TextView text_username = (TextView) v
											.findViewById(R.id.text_username);
									TextView Query_tv = (TextView) v
											.findViewById(R.id.text_question);
									EditText Query_edit = (EditText) v
											.findViewById(R.id.edit_question);
									// Student accounts see no username on the rows.
									SharedPref pref = new SharedPref(
											Query_Activity.this);
									if (pref.get_category().equalsIgnoreCase(
											"Student")) {
										text_username.setVisibility(View.GONE);
									}
									// The edit field shows the raw message text of the same row.
									Query_edit.setText(messagetext.get(position));
									
									LinearLayout lay_btn = (LinearLayout) v
											.findViewById(R.id.btn_layout);
									// The row position is stored on the view and read back on
									// click, because recycled views get a new position on each
									// getView call.
									lay_btn.setTag(position);
									ImageView edit_btn = (ImageView) v
											.findViewById(R.id.edit_btn);
									
									lay_btn.setOnClickListener(new View.OnClickListener() {
										
										@Override
										public void onClick(View v) {
											int pos = (Integer)v.getTag();
											QueryUpdate(messageid.get(pos),
														messagetext.get(pos));

										}
									});
									LinearLayout opencomment = (LinearLayout) v
											.findViewById(R.id.lay_question);
									LinearLayout readhide = (LinearLayout) v
											.findViewById(R.id.read_layout);

									// A read count of "0" hides the read marker; any other value
									// shows it.
									if (querylist.get(position).get("readcount")
											.equalsIgnoreCase("0")) {
										readhide.setVisibility(View.GONE);
									} else {
										readhide.setVisibility(View.VISIBLE);
									}
									if (DatabaseExistanceStatus.get(position)
											.equalsIgnoreCase("True")) {
										
										Query_tv.setTextColor(Color
												.parseColor("#00008B"));
									} else {
										opencomment
												.setBackgroundColor(Color
														.parseColor("#ffffff"));
									}

									opencomment
											.setOnClickListener(new View.OnClickListener() {

												@Override
												public void onClick(View arg0) {
													// An empty stored answer only adds a hint toast; the
													// chat screen opens either way.
													if (DatabaseAnswer.get(
															position).length() == 0) {
														Toast.makeText(
																Query_Activity.this,
																"Complete queries get better response. You may wish to "
																		+ "modify your Query.",
																Toast.LENGTH_LONG)
																.show();
													}
													Intent intent = new Intent(
															Query_Activity.this,
															QuerySub_Chat.class);
													intent.putExtra("message",
															messagetext
																	.get(position));
													intent.putExtra(
															"messageId",
															messageid
																	.get(position));
													intent.putExtra(
															"sectionid",
															sectionid);
													intent.putExtra("Bookid",
															bookid);
													intent.putExtra(
															"Database_status",
															DatabaseExistanceStatus
																	.get(position));
													intent.putExtra(
															"Database_Ans",
															DatabaseAnswer
																	.get(position));
													// Request code 100 makes onActivityResult reload the
													// list when the chat screen returns.
													startActivityForResult(
															intent, 100);

												}
											});

								
									return v;
								}

							};

							list_comment.setAdapter(comment_sim);
						} else {
							// No entries at all: the list is cleared and the dialog's OK closes
							// this screen.
							list_comment.setAdapter(null);
							AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
									Query_Activity.this);
							// set dialog message
							alertDialogBuilder
									.setMessage("This section is under testing and will be live soon.");
							alertDialogBuilder.setPositiveButton("OK",
									new DialogInterface.OnClickListener() {

										public void onClick(
												DialogInterface arg0, int arg1) {

											finish();

										}
									});

							// create alert dialog
							AlertDialog alertDialog = alertDialogBuilder
									.create();

							// show it
							alertDialog.show();
						}
					}
				}

			}, AppConstants.sectionid, bookid, AppConstants.LearningOutCome);

		} else {
			// Without a connection the previous list stays and only this dialog appears.
			ErrorMessage("Please make sure that you are connected to internet.");
		}

	}


	/**
	 * Posts comment_message. On success it sets snd_status so the reload can show the
	 * learning-outcome alert. Without a connection nothing happens. On failure the wait dialog
	 * closes and the text goes back into the field.
	 */
	private void save_Question() {

		ConnectionDetector cd = new ConnectionDetector(Query_Activity.this);
		if (cd.ISCONNECTED) {
			showprogressbar(true);
			final UserRepo repo = new UserRepo(Query_Activity.this);
			repo.beginsave_Question(new dataEventListner() {

				@Override
				public void onDataEvent(Object eventArguments, Exception e) {
					showprogressbar(false);
					if (e == null && eventArguments != null) {
						commentedit.setText("");
						String response = (String) eventArguments;
						System.out.println("response--------" + response);
						// The flag must be set before get_Question so the reload can see it.
						snd_status = true;
						get_Question();

					} else {
						commentedit.setText(comment_message);
						Toast.makeText(Query_Activity.this,
								"Unable to connect to server, please try again.",
								Toast.LENGTH_LONG).show();
					}
				}

			}, comment_message, AppConstants.sectionid, bookid, "0");
		}
	}
	
	/**
	 * Opens a full-width edit dialog prefilled with the row's text; OK with non-blank text stores
	 * the text and id in fields and calls update_Question, while blank text keeps the dialog open
	 * with a toast.
	 */
	private void QueryUpdate(final String messageid,
			final String messagetext ) {
		final Dialog alertdialogbuilder1 = new Dialog(Query_Activity.this);
		alertdialogbuilder1.requestWindowFeature(Window.FEATURE_NO_TITLE);
		alertdialogbuilder1.setContentView(R.layout.update_query);
		Button ok = (Button) alertdialogbuilder1.findViewById(R.id.save);
		Button cancel = (Button) alertdialogbuilder1.findViewById(R.id.cancel);
		final EditText edit_text = (EditText) alertdialogbuilder1.findViewById(R.id.edit_update);
		edit_text.setText(messagetext);

		ok.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				selected_query = edit_text.getText().toString();
				selected_msg_id = messageid;
				// trim makes whitespace-only edits count as empty.
				if (selected_query.trim().length() != 0) {
					alertdialogbuilder1.cancel();
					update_Question();
					

				}else{
					Toast.makeText(Query_Activity.this, " Please enter query",
							Toast.LENGTH_LONG).show();
				}
			}

		});

		cancel.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				alertdialogbuilder1.cancel();
			}

		});

		// Not cancelable, so only the two buttons close it.
		alertdialogbuilder1.setCancelable(false);
		alertdialogbuilder1.show();
		// Window size is set after show(); it widens the dialog to the screen width while the
		// height follows its content.
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		Window window = alertdialogbuilder1.getWindow();
		lp.copyFrom(window.getAttributes());
		// This makes the alert dialog take up the full width
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setAttributes(lp);
	}
	
	
	/**
	 * Sends selected_msg_id and selected_query, so QueryUpdate must set both first. Success
	 * reloads the list; on failure only the progress dialog closes, and without a connection
	 * nothing happens.
	 */
	private void update_Question() {

		ConnectionDetector cd = new ConnectionDetector(Query_Activity.this);
		if (cd.ISCONNECTED) {
			showprogressbar(true);
			final UserRepo repo = new UserRepo(Query_Activity.this);
			repo.beginupdate_Question(new dataEventListner() {

				@Override
				public void onDataEvent(Object eventArguments, Exception e) {
					showprogressbar(false);
					if (e == null && eventArguments != null) {
						String response = (String) eventArguments;
						System.out.println("response--------" + response);
						get_Question();

					}
				}

			}, selected_msg_id, selected_query);
		}
	}
	
	

	 /**
	  * Non-cancelable alert whose OK only dismisses it; used for the offline case of the fetch.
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
	/**
	 * Hiding dismisses the dialog from the latest show, so each hide must follow a show on this
	 * activity.
	 */
	public void showprogressbar(Boolean IS_SHOW) {
		if (IS_SHOW) {
			progress = ProgressDialog.show(Query_Activity.this, "",
					"PLEASE WAIT...", true);

		} else {
			progress.dismiss();
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request 100 is the chat screen; returning from it reloads the list.
		if(requestCode == 100){			
			get_Question();
		}
		// A result code of 200 closes this screen too, whatever the request code.
		if(resultCode==200){
			finish();
		}
	}
}
