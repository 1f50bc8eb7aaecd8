/*
 * Shows one query thread as chat bubbles and lets the user post replies into it. onCreate reads
 * the message id and related ids from the Intent, shows the question, and calls get_Question.
 * get_Question fetches the replies into three parallel lists (names, message HTML and bubble
 * side), binds a CustomAdapter, and then reports the fetched message ids through
 * Insert_unreadmessage. The send button stores the text in comment_message and calls
 * save_Question. On success, save_Question reloads the thread through get_Question. The lists,
 * messageid_unread and the static AppConstants lists are shared between these calls.
 */
package com.solmetro.school;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.solmetro.school.Helpers.AppConstants;
import com.solmetro.school.Helpers.ConnectionDetector;
import com.solmetro.school.Helpers.dataEventListner;
import com.solmetro.school.entities.UserRepo;

import java.util.ArrayList;

public class QuerySub_Chat extends Activity{


	private ProgressDialog progress;

	private ListView list_comment;
	String[] comment;

	private EditText commentedit;
	private ImageButton btn_back,sendcomment;
	ImageView home_btn;
	String[] answer;
	String[] username;
	String[] keyword;
	
	/**
	 * Parallel lists: position i in each describes the same bubble, and CustomAdapter reads all
	 * three by the same index, so they must stay the same length.
	 */
	ArrayList<String> username_new;
	ArrayList<String> answer_new;
	ArrayList<String> buble_status;
	String bookid = "", chaptername = "", messageid = "", sectionid = "", comment_message = "";
	String[]single_ans=new String[1];
	/**
	 * messageid_unread holds the comma-joined ids of the last fetched replies and is reset at the
	 * start of each successful get_Question.
	 */
	String messageid_unread="",query_text="",value="",database_status="",database_ans="";

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_query_sub);

		getActionBar().hide();

		list_comment=(ListView) findViewById(R.id.list_comment);

		sendcomment=(ImageButton) findViewById(R.id.btn_send);
		commentedit=(EditText) findViewById(R.id.edit_comment);

		btn_back=(ImageButton) findViewById(R.id.btn_home1);

		home_btn=(ImageView) findViewById(R.id.home_btn); 
		
		home_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The home button returns result code 200 to the caller, while the back button
				// finishes without setting a result.
				setResult(200);
				QuerySub_Chat.this.finish();
				
			}
		});
		
		Intent in=this.getIntent();
		messageid=in.getStringExtra("messageId");

		sectionid=in.getStringExtra("sectionid");
		bookid=in.getStringExtra("Bookid");
		query_text=in.getStringExtra("message");
		
		// When this extra equals "True" in any letter case, database_ans is shown as the first,
		// left-status bubble ahead of the fetched replies.
		database_status=in.getStringExtra("Database_status");
		database_ans=in.getStringExtra("Database_Ans");
		System.out.println("database_ans"+database_ans);
		
		TextView text_question=(TextView) findViewById(R.id.text_question);
		// The question may contain markup, so it is rendered through Html.fromHtml rather than
		// shown as raw text.
		text_question.setText(Html.fromHtml(in.getStringExtra("message")));

		commentedit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The edit field becomes focusable by touch only after it is first tapped.
				commentedit.setFocusableInTouchMode(true);

			}
		});


		btn_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				QuerySub_Chat.this.finish();

			}
		});

		get_Question();

		sendcomment.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// The field is cleared at once; if saving fails, the save_Question callback puts
				// the text back from comment_message.
				String comment_message1=commentedit.getText().toString();
				commentedit.setText("");
				if(comment_message1.length()!=0){
					// Kept in a field because both save_Question and its failure callback read it
					// after this listener returns.
					QuerySub_Chat.this.comment_message=comment_message1;
					ConnectionDetector cd = new ConnectionDetector(QuerySub_Chat.this);
					if (cd.ISCONNECTED) {
						QuerySub_Chat.this.save_Question();	
					} else {
						Toast.makeText(QuerySub_Chat.this, "Please make sure that you are connected to internet.", Toast.LENGTH_LONG).show();	
					} 
				}else{
					Toast.makeText(QuerySub_Chat.this, "Please enter the values.", Toast.LENGTH_LONG).show();	
				}

			}
		});

	}

	/**
	 * Fetches answers for query_text and joins them into one HTML string, which is stored in
	 * single_ans[0]. If the list is non-empty, the list view is made visible, and the unread ids
	 * are sent when there are any.
	 */
	private void get_Answer() {

		ConnectionDetector cd = new ConnectionDetector(this);

		if (cd.ISCONNECTED) {

			final UserRepo repo = new UserRepo(QuerySub_Chat.this); 
			repo.beginget_getAnswer(new dataEventListner() {

				public void onDataEvent(Object eventArguments, Exception e) 
				{

					if ( e == null  && eventArguments!=null )
					{

						AppConstants.QueryAns_List = (ArrayList) eventArguments;

						comment=new String[AppConstants.QueryAns_List.size()];

						if (AppConstants.QueryAns_List.size() != 0) {

							username=new String[AppConstants.QueryAns_List.size()];
							answer=new String[AppConstants.QueryAns_List.size()];
							keyword=new String[AppConstants.QueryAns_List.size()];
							
							for (int i = 0; i < AppConstants.QueryAns_List.size(); i++) {


								answer[i] = AppConstants.QueryAns_List.get(i).getAnswerText();
								keyword[i]=AppConstants.QueryAns_List.get(i).getKeywordsText();
								// For example, keyword "Force" with answer "Mass times
								// acceleration" appends "<b>Force</b></br>Mass times
								// acceleration</br></br>" to value.
								value=value+"<b>"+keyword[i]+"</b></br>"+answer[i]+"</br></br>";
								
							}
							
							single_ans[0]=value;
							username[0]="";
						
							if (comment.length>0) {

								list_comment.setVisibility(View.VISIBLE);

								if(messageid_unread.length()!=0){
									Insert_unreadmessage();
								}

							}
						}
					}
					else
					{
						Toast.makeText(QuerySub_Chat.this, "No answer is available. ", Toast.LENGTH_SHORT).show();
					}

				}

			},query_text);
		} else { 

			this.ErrorMessage("Please make sure that you are connected to internet."); 
		}

	}

	/**
	 * Loads the replies for messageid. On success, it rebuilds the three lists, putting the stored
	 * answer first when enabled, and adds one entry per reply. It binds a new adapter scrolled to
	 * the last bubble, then reports the reply ids. On error or null, it still shows the stored
	 * answer alone, or an empty list.
	 */
	private void get_Question() {

		ConnectionDetector cd = new ConnectionDetector(this);

		if (cd.ISCONNECTED) {

			final UserRepo repo = new UserRepo(QuerySub_Chat.this); 
			repo.beginget_replayquery(new dataEventListner() {

				public void onDataEvent(Object eventArguments, Exception e) 
				{

					if ( e == null  && eventArguments!=null )
					{

						AppConstants.QuerySub_List = (ArrayList) eventArguments;

						comment=new String[AppConstants.QuerySub_List.size()];
						username=new String[AppConstants.QuerySub_List.size()];
						answer=new String[AppConstants.QuerySub_List.size()];
						
						username_new=new ArrayList<String>();
						answer_new=new ArrayList<String>();
						buble_status=new ArrayList<String>();
						// Cleared here so that only ids from this response are reported.
						messageid_unread="";
						
						if (database_status.equalsIgnoreCase("True")){
							
							username_new.add("") ;
							answer_new.add(database_ans);
							buble_status.add("Left");
							
							}
						
						for (int i = 0; i < AppConstants.QuerySub_List.size(); i++) {


							answer[i] = AppConstants.QuerySub_List.get(i).getMessageText();
							username[i] = AppConstants.QuerySub_List.get(i).getUdUserFullName();
							
							username_new.add(AppConstants.QuerySub_List.get(i).getUdUserFullName());
							// The reply text is HTML-escaped, so its markup shows as literal text
							// in the WebView. database_ans, added above, is not escaped and
							// renders as HTML.
							answer_new.add(TextUtils.htmlEncode(AppConstants.QuerySub_List.get(i).getMessageText()));
							buble_status.add(AppConstants.QuerySub_List.get(i).getBubbleStatus());
							
							if (AppConstants.QuerySub_List.get(i).getReadStatus().equalsIgnoreCase("Unread")) {

							}

							// The id of each reply in the response is joined, whatever its read
							// status; for example, ids "12" then "15" give "12,15".
							if (messageid_unread.length() == 0) {

								messageid_unread = AppConstants.QuerySub_List.get(i).getMeesageid();
							} else {

								messageid_unread = messageid_unread + "," + AppConstants.QuerySub_List.get(i).getMeesageid();
							}

						}

						// This count includes the prepended stored answer, so that answer alone is
						// enough to show the list.
						if (answer_new.size()>0) {

							list_comment.setVisibility(View.VISIBLE);

							CustomAdapter adapter=new CustomAdapter(QuerySub_Chat.this,answer_new,username_new,buble_status);
							list_comment.setAdapter(adapter);
							// Selects the last row so that the newest bubble is in view.
							list_comment.setSelection(list_comment.getCount()-1);
							
							
							if (messageid_unread.length()!=0) {
								// The ids are sent only after the adapter is bound, and only when
								// at least one reply was returned.
								Insert_unreadmessage();
							}

						} 

					}
					else
					{
						// The error path builds fresh lists too, because the adapter reads them by
						// index and old contents must not remain.
						username_new=new ArrayList<String>();
						answer_new=new ArrayList<String>();
						buble_status=new ArrayList<String>();
						
						if (database_status.equalsIgnoreCase("True")){
							
							username_new.add("") ;
							answer_new.add(database_ans);
							buble_status.add("Left");
							
							}
						
						
						
						list_comment.setVisibility(View.VISIBLE);

						CustomAdapter adapter=new CustomAdapter(QuerySub_Chat.this,answer_new,username_new,buble_status);
						list_comment.setAdapter(adapter);
						list_comment.setSelection(list_comment.getCount()-1);
						
						
					}

				}

			}, messageid);
		} else { 

			this.ErrorMessage("Please make sure that you are connected to internet."); 
		}

	}

	/**
	 * Posts comment_message with the section, book and message ids. Success clears the field and
	 * reloads the thread so the new reply appears. Failure restores the typed text and shows a
	 * toast. When offline, nothing happens here; the caller has already warned the user.
	 */
	private void save_Question() {

		ConnectionDetector cd = new ConnectionDetector(QuerySub_Chat.this);

		if (cd.ISCONNECTED) {

			final UserRepo repo = new UserRepo(QuerySub_Chat.this); 
			repo.beginsave_Question(new dataEventListner() {

				public void onDataEvent(Object eventArguments, Exception e) 
				{
					if ( e == null  && eventArguments!=null )
					{
						commentedit.setText("");
						String response=(String) eventArguments;
						System.out.println("response--------"+response);
						QuerySub_Chat.this.get_Question();
					}
					else
					{
						commentedit.setText(comment_message);
						Toast.makeText(QuerySub_Chat.this, "Unable to connect to server, please try again.", Toast.LENGTH_LONG).show();
					}
				}

			}, comment_message,sectionid,bookid, messageid);
		} 
	}

	/**
	 * Sends the comma-joined ids in messageid_unread. The response is only logged, and failures
	 * are ignored without telling the user.
	 */
	private void Insert_unreadmessage(){

		ConnectionDetector cd = new ConnectionDetector(this);

		if (cd.ISCONNECTED) {

			final UserRepo repo = new UserRepo(QuerySub_Chat.this); 
			repo.beginInsert_Unreadmessage(new dataEventListner() {

				public void onDataEvent(Object eventArguments, Exception e) 
				{
					if ( e == null  && eventArguments!=null )
					{
						String response=(String) eventArguments;
						System.out.println("response--------"+response);
					}
				}

			}, messageid_unread);
		}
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
	 * Passing true stores a new indeterminate dialog in progress; passing false dismisses that
	 * stored dialog, so a prior true call is required.
	 */
	public void showprogressbar(Boolean IS_SHOW) {
		if(IS_SHOW){
			this.progress = ProgressDialog.show(QuerySub_Chat.this, "","PLEASE WAIT...", true);
		}
		else{
			this.progress.dismiss();
		}
	}

	/**
	 * Keeps references to the lists it is given rather than copies. get_Question creates new lists
	 * and a new adapter on each load.
	 */
	public class CustomAdapter extends BaseAdapter {
		Context context;

		ArrayList<String> username_new;
		ArrayList<String> answer_new;
		ArrayList<String> buble_status;


		LayoutInflater inflter;

		public CustomAdapter(Context applicationContext,  ArrayList<String> answer_new,
				 ArrayList<String> username_new,ArrayList<String> buble_status) {
			this.context = applicationContext;
			this.username_new=username_new;
			this.buble_status=buble_status;
			this.answer_new=answer_new;

			this.inflter = (LayoutInflater.from(applicationContext));

		}

		@Override
		public int getCount() {
			return answer_new.size();
		}

		@Override
		public Object getItem(int i) {
			return null;
		}

		@Override
		public long getItemId(int i) {
			return 0;
		}

		@Override
		public View getView(final int i, View view, ViewGroup viewGroup) {
			// A fresh row is inflated for each position; the recycled view passed in is
			// overwritten and not reused.
			view = inflter.inflate(R.layout.activity_chat_singlemessage, null);
			
			System.out.println("answer_new"+answer_new.size());

			WebView replychat=(WebView) view.findViewById(R.id.singleMessage);
			replychat.getSettings().setLoadsImagesAutomatically(true);
			replychat.getSettings().setJavaScriptEnabled(true);
			replychat.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
			// No base URL is given, so the message HTML loads without an origin; relative links
			// and images in it have nothing to resolve against.
			replychat.loadDataWithBaseURL(null, "<p>"+answer_new.get(i)+"</p>", "text/html", "UTF-8", null);

			ImageView close_button=(ImageView)view.findViewById(R.id.close_button);
			// Each bubble's close button finishes the whole activity, not just that row.
			close_button.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					QuerySub_Chat.this.finish();
				}
			});

			TextView name_=(TextView) view.findViewById(R.id.name_);
			name_.setText(username_new.get(i));

			LinearLayout singleMessageContainer = (LinearLayout) view.findViewById(R.id.singleMessageContainer);
			LinearLayout singleMessageContainermain = (LinearLayout) view.findViewById(R.id.singleMessageContainermain);
			// "Left" (any letter case) gets bubble_a and right alignment; any other status gets
			// bubble_b and left alignment.
			if (buble_status.get(i).equalsIgnoreCase("Left")) {

				singleMessageContainer.setBackgroundResource(R.drawable.bubble_a);
				singleMessageContainermain.setGravity(Gravity.RIGHT);

			}else{
				singleMessageContainer.setBackgroundResource(R.drawable.bubble_b);
				singleMessageContainermain.setGravity(Gravity.LEFT);
			}

			return view;
		}

	}


}
