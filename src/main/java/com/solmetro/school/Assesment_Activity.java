/*
 * Runs a multiple-choice assessment for one chapter and section. It fetches the question list for
 * the chosen set and level through UserRepo, then asks whether that set was already taken, then
 * shows one question at a time in a WebView with generated option buttons. The set and level
 * selectors, the navigation buttons and the option clicks all share the quesno index and the
 * per-question arrays that get_Question rebuilds. On submit, answers are joined into comma lists
 * and sent with the set's ids. The order fetch, status check, bindpage matters, because bindpage
 * reads both the arrays and Falg_button.
 */
package com.solmetro.school;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.solmetro.school.Helpers.AppConstants;
import com.solmetro.school.Helpers.ConnectionDetector;
import com.solmetro.school.Helpers.dataEventListner;
import com.solmetro.school.dbHelper.Downloads;
import com.solmetro.school.entities.UserRepo;

import java.util.ArrayList;
import java.util.Arrays;

public class Assesment_Activity extends AppCompatActivity {

	Button btn_submit,btn_report;RadioGroup rgroup;
	RadioButton rb_pre,rb_post,rb_level0,rb_level1,rb_level2;
	ImageButton btn_next,btn_prev;
	LinearLayout layout_answer,lay_prevdetails; private ProgressDialog progress;
	TextView text_question,text_questiondetails,text_learning;
	/**
	 * Parallel arrays indexed by question position and sized by get_Question from the fetched
	 * list. mysaveans holds 1-based option numbers as strings and selectopt holds the shown
	 * labels; both stay null for a question until it is answered.
	 */
	String[] FilePath,QuestionNo,RightAnswer,Totaloption,mysaveans,selectopt;
	ImageButton btn_textincrease,btn_textdecrease; private Downloads dbdownloads;
	/**
	 * Counts text-zoom steps from the increase and decrease buttons, starting at 1.
	 */
	int webincrease=1;
	String bookid="",sectionid="",chapterid="",leveltag="",setname="",subjectid="";
	/**
	 * quesno is the index of the shown question, radiostatus is the number of answered questions,
	 * and Selectoption is the 0-based id of the last clicked option.
	 */
	int Selectoption,question_count,quesno=0,radiostatus=0;
    /**
     * Falg_button set to "Alredy_Give" switches bindpage into answer-display mode. status becomes
     * "submit" after a successful submit so that onStart reloads.
     */
    String Falg_button="",topicid="",status="",papersetid="",question_serialno="",question_set="",answer="",question_number="";
	String keyconceptid="";
	private WebView webViewques;String levelno;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setTheme(R.style.AppTheme);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_assesment);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);		 
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		rb_pre=(RadioButton) findViewById(R.id.rgb_setone);
		rb_post=(RadioButton) findViewById(R.id.rgb_settwo);
		rb_level0=(RadioButton) findViewById(R.id.rgb_level0);
		rb_level1=(RadioButton) findViewById(R.id.rgb_level1);
		rb_level2=(RadioButton) findViewById(R.id.rgb_level2);
		layout_answer=(LinearLayout) findViewById(R.id.dymaic_layout);
		lay_prevdetails=(LinearLayout)findViewById(R.id.lay_prevdetails);
		webViewques=(WebView)findViewById(R.id.web_ques);
		text_question=(TextView)findViewById(R.id.text_question);
		text_questiondetails=(TextView)findViewById(R.id.text_questiondetails);
		btn_prev=(ImageButton) findViewById(R.id.prev_que);
		btn_next=(ImageButton) findViewById(R.id.next_que);
		btn_submit=(Button) findViewById(R.id.btn_submit);
		btn_report=(Button) findViewById(R.id.btn_report);
		text_learning=(TextView)findViewById(R.id.text_learning);

		Intent intent=getIntent();
		bookid=intent.getStringExtra("Bookid");
		sectionid=intent.getStringExtra("sectionid");
		// The chapter id is read from shared AppConstants rather than from the intent.
		chapterid=AppConstants.chapterid;

		dbdownloads=new Downloads(Assesment_Activity.this);		
		rb_pre.setChecked(true);
		rb_level1.setChecked(true);
		// These defaults match the buttons checked just above: set S1 at Level-1. The first fetch
		// below uses them.
		setname="S1";leveltag = "Level-1";levelno="1";
		text_learning.setText(AppConstants.full_namelearning);
		// Every request sends a subject id that depends only on whether the book's subject name
		// equals "Maths", ignoring case. Any other name gets the second id.
		if(dbdownloads.Getsubjectname(bookid).equalsIgnoreCase("Maths")){
			subjectid="SUB0002";
		}else{   subjectid="SUB0007";}
		System.out.println("subject---"+dbdownloads.Getsubjectname(bookid)+" "+AppConstants.chapterid+" "+sectionid);
		
		get_Question();
		rb_pre.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				
				// Picking a set checks it and unchecks the other, forces the level back to 1,
				// restarts at the first question with no answers counted, and refetches.
				rb_pre.setChecked(true); 	rb_post.setChecked(false);
				rb_level0.setChecked(false);rb_level1.setChecked(true);rb_level2.setChecked(false);
				quesno=0; radiostatus=0;setname="S1"; leveltag = "Level-1"; levelno="1";
				get_Question();
			}
		});
		
		rb_post.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
			              rb_pre.setChecked(false); 	rb_post.setChecked(true);
			              rb_level0.setChecked(false);rb_level1.setChecked(true);rb_level2.setChecked(false);
			    quesno=0; radiostatus=0;setname="S2"; leveltag = "Level-1"; levelno="1";
			    get_Question();
			}
		});
		
		rb_level0.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
			    // Changing the level keeps the current set but restarts the position and answered
			    // count, then refetches.
			    rb_level0.setChecked(true);rb_level1.setChecked(false);rb_level2.setChecked(false);
				quesno=0; radiostatus=0;leveltag = "Level-0";levelno="0";
				get_Question();
			}
		});
		rb_level1.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				 rb_level0.setChecked(false);rb_level1.setChecked(true);rb_level2.setChecked(false);
				quesno=0; radiostatus=0;leveltag = "Level-1";levelno="1";
				get_Question();
			}
		});
		rb_level2.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				
				rb_level0.setChecked(false);rb_level1.setChecked(false);rb_level2.setChecked(true);
				quesno=0; radiostatus=0;leveltag = "Level-2";levelno="2";
				get_Question();
			}
		});
		btn_prev.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// The index moves first. At the first question it becomes -1, and the
				// uncancellable dialog's OK restores it to 0; otherwise the previous question is
				// rebound.
				quesno--;
				if(quesno<0){
					AlertDialog.Builder builder=new AlertDialog.Builder(Assesment_Activity.this);
					builder.setMessage("No more question.");
					builder.setCancelable(false).setPositiveButton("Ok", new DialogInterface.OnClickListener() {	 
						@Override public void onClick(DialogInterface dialog, int which) {                quesno++;  }
					});
					builder.show();
				}else{ bindpage(); }
				
			}
		});
		btn_next.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				quesno++;
				// The index is advanced before the check, so past the last question it reaches
				// question_count; the dialog cannot be cancelled, so its OK step back always runs.
				if (quesno>=question_count) {
					AlertDialog.Builder builder=new AlertDialog.Builder(Assesment_Activity.this);
					builder.setMessage("No more question.");
					builder.setCancelable(false).setPositiveButton("Ok", new DialogInterface.OnClickListener() {	 
						@Override public void onClick(DialogInterface dialog, int which) {         quesno--;         }
					});
					builder.show();
				}else{   bindpage(); }
				
			}
		});
		btn_submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// Submitting needs at least one question and an answer for each one;
				// contains(null) finds any slot still unanswered.
				if(mysaveans.length>0 && !Arrays.asList(mysaveans).contains(null)){

					// Builds three comma lists in question order. For example, three questions
					// answered 2, 1 and 3 give answer "2,1,3", question_serialno "1,2,3", and
					// question_number the three numbers taken from the shared list.
					answer=mysaveans[0];
                    question_number=AppConstants.assesmentQues_list.get(0).getQuestion_No();
                    question_serialno="1";
                    for (int i=1;i<mysaveans.length;i++) {

                        answer=answer+","+mysaveans[i];
                        question_number=question_number+","+AppConstants.assesmentQues_list.get(i).getQuestion_No();
                        question_serialno=question_serialno+","+(i+1);
                    }
                    System.out.println("subject----"+answer+" "+question_serialno+" "+question_number);
					submit_assesment();
				}
				else{
					Toast.makeText(Assesment_Activity.this, "Please select answer.", Toast.LENGTH_LONG).show();
				}
			}
		});
		btn_report.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// Opens the report screen with the current set, level, key concept and chosen
				// labels, marked "Report" rather than "Submit".
				Intent intent=new Intent(Assesment_Activity.this,AsseReport_Activity.class);
				intent.putExtra("setname", setname);
				intent.putExtra("Level_tag", leveltag);
				intent.putExtra("keyconceptid", keyconceptid);
				intent.putExtra("selected_option", selectopt);
				intent.putExtra("Status", "Report");
				startActivity(intent);						
			}
		});
		

		btn_textincrease=(ImageButton)findViewById(R.id.btn_increase);
		btn_textincrease.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				
				// webincrease starts at 1, so at most eight increases are allowed, adding up to 80
				// to the text zoom.
				if(webincrease<=8){
					webincrease++;
					WebSettings setting1 = webViewques.getSettings();
					setting1.setTextZoom(setting1.getTextZoom()+10);
				}
			}
		});
		
		btn_textdecrease=(ImageButton)findViewById(R.id.btn_decrease);
		btn_textdecrease.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				
				// zoomOut runs on every press, even when the counter blocks the text-zoom change.
				// From the start, only one decrease of 10 is allowed before the counter reaches 0.
				webViewques.zoomOut();
				if(webincrease>=1){
					webincrease--;
					WebSettings setting1 = webViewques.getSettings();
					setting1.setTextZoom(setting1.getTextZoom()-10);
				}
			}
		});

	}

	
	private void get_Question(){
		ConnectionDetector cd=new ConnectionDetector(getApplicationContext());
		// Without a connection only an alert is shown, and the arrays keep their previous
		// contents.
		if(cd.ISCONNECTED){
			// The callback dismisses this dialog first, whatever the result.
			showprogressbar(true);
			UserRepo repo=new UserRepo(getApplicationContext());
			repo.beginget_assesmentquestion(new dataEventListner() {

				@Override
				public void onDataEvent(Object eventArguments,
										Exception exception) {
					showprogressbar(false);
					// On an error or a null result nothing more happens, so the previously shown
					// page and arrays stay.
					if (exception == null && eventArguments != null) {
						// The list is kept in AppConstants because the submit handler later reads
						// question numbers from it by position.
						AppConstants.assesmentQues_list = (ArrayList) eventArguments;

						question_count = AppConstants.assesmentQues_list.size();
						// Fresh arrays discard any answers given under a previous set or level.
						QuestionNo = new String[AppConstants.assesmentQues_list
								.size()];
						FilePath = new String[AppConstants.assesmentQues_list
								.size()];
						Totaloption = new String[AppConstants.assesmentQues_list
								.size()];
						RightAnswer = new String[AppConstants.assesmentQues_list
								.size()];
						mysaveans = new String[AppConstants.assesmentQues_list
								.size()];
						selectopt=new String[AppConstants.assesmentQues_list
								.size()];
                        // Set-wide ids come from the first question, so an empty list stops here.
                        if (question_count == 0) {
                            layout_answer.removeAllViews();
                            Toast.makeText(Assesment_Activity.this, "Question not available.", Toast.LENGTH_LONG).show();
                            return;
                        }
                        // These ids are taken from the first question as common to the whole set,
                        // and are sent back with the submission.
                        topicid=AppConstants.assesmentQues_list.get(0).getTopicID();
                        papersetid=AppConstants.assesmentQues_list.get(0).getPapersetId();
                        question_set=AppConstants.assesmentQues_list.get(0).getQuestionSet();
                        keyconceptid=AppConstants.assesmentQues_list.get(0).getKeyConceptId();
						for (int i = 0; i < AppConstants.assesmentQues_list
								.size(); i++) {
							QuestionNo[i] = AppConstants.assesmentQues_list.get(
									i).getQuestion_No();
							FilePath[i] = AppConstants.assesmentQues_list.get(i)
									.getFile_Path();
							Totaloption[i] = AppConstants.assesmentQues_list
									.get(i).getAnswer_Choise();
							RightAnswer[i] = AppConstants.assesmentQues_list
									.get(i).getRight_Answer();
						}

						// The status check starts only after the arrays are filled, because its
						// callback calls bindpage.
						show_assesment();
					}
				}
			},chapterid,subjectid,setname,sectionid,leveltag);
		}
		else{
			ErrorMessage("Please make sure that you are connected to internet."); 
		}
	}
	
	private void show_assesment(){
		ConnectionDetector cd=new ConnectionDetector(this);
		if(cd.ISCONNECTED){
			UserRepo repo=new UserRepo(this);
			repo.beginshow_assesment(new dataEventListner() {
				
				@Override
				public void onDataEvent(Object eventArguments, Exception exception) {
					
					// A reply of "1", compared ignoring case, means the set was already taken; any
					// other string means it was not. Either way the question at quesno is bound.
					// An error or null reply leaves the page unbound.
					if(exception==null){
						if(eventArguments!=null){
							if (((String) eventArguments).equalsIgnoreCase("1")) {
								Falg_button="Alredy_Give";
								bindpage();
							} else {
								Falg_button="Not_Give";
								bindpage();
							}
						}
					}
				}
			},chapterid,subjectid,setname,sectionid,leveltag);
		}
	}

	private void submit_assesment(){
		ConnectionDetector cd=new ConnectionDetector(this);
		if(cd.ISCONNECTED){
			showprogressbar(true);
			UserRepo repo=new UserRepo(this);
			repo.beginsubmit_assesment(new dataEventListner() {
				
				@Override
				public void onDataEvent(Object eventArguments, Exception exception) {
					showprogressbar(false);
					if(exception==null){
						if(eventArguments!=null){
							// Only the reply "1" counts as success. status is then set so that
							// onStart reloads when this screen comes back, and the report opens
							// marked "Submit". Any other reply only hides the progress dialog.
							if (((String) eventArguments).equalsIgnoreCase("1")) {
								status="submit";
								Intent intent=new Intent(Assesment_Activity.this,AsseReport_Activity.class);
								intent.putExtra("setname", setname);
								intent.putExtra("Level_tag", leveltag);
									intent.putExtra("keyconceptid", keyconceptid);
								intent.putExtra("selected_option", selectopt);
								intent.putExtra("Status", "Submit");
								startActivity(intent);
							}
						}
					}
				}
			}, chapterid, subjectid, setname, sectionid, leveltag, topicid, question_set, question_number, answer, question_serialno, papersetid);
		}
	}
	@SuppressLint("NewApi")
	public void bindpage(){
		// Removes the previous option views so that rebinding does not stack groups.
		layout_answer.removeAllViews();
		webViewques.clearHistory();
		WebSettings setting1 = webViewques.getSettings();
		// Setting the text size to NORMAL puts the text zoom back at 100 percent on every bind.
		setting1.setTextSize(WebSettings.TextSize.NORMAL);
		setting1.setBuiltInZoomControls(true);
		webViewques.setWebChromeClient(new WebChromeClient());
		webViewques.getSettings().setJavaScriptEnabled(true);
		// The question page comes from the assessment endpoint, addressed by the question's file
		// path and the level number, so quesno must lie between 0 and question_count-1.
		String urladd = AppConstants.ASSESSMENT_ENDPOINT + "ReadHTML2.aspx?FileName="+ FilePath[quesno]+"&Level="+levelno;

		webViewques.loadUrl(urladd);
		webViewques.setLongClickable(false);
		text_question.setText("Question -" + (quesno + 1));
		if (Falg_button.equals("Alredy_Give")) {
			
			lay_prevdetails.setVisibility(View.VISIBLE);		
			btn_report.setVisibility(View.VISIBLE);// Report Button
			btn_submit.setVisibility(View.GONE);
			// Right answers are stored 1-based, so "1" maps to "a  ". The table covers fourteen
			// options.
			String[] indname = { "a  ", "b  ", "c  ", "d  ", "e  ", "f  ",
					"g  ", "h  ", "i  ", "j  ", "k  ", "l  ", "m  ", "n" };
			TextView txt_ans = new TextView(this);
			txt_ans.setText(" Ans = " + indname[Integer.parseInt(RightAnswer[quesno])-1]);
			
				layout_answer.addView(txt_ans);
				text_questiondetails.setText((quesno+1)+"/"+question_count);
			
			
		} else {
			lay_prevdetails.setVisibility(View.GONE);		
			btn_report.setVisibility(View.GONE);// Report Button
			// A new horizontal group is made for each bind. addRadioButtons adds buttons to this
			// field, so it must be set before that call.
			rgroup = new RadioGroup(this);
			rgroup.setOrientation(RadioGroup.HORIZONTAL);
			rgroup.removeAllViews();
			layout_answer.addView(rgroup);
			// The option count is parsed from the question's answer-choice string.
			addRadioButtons(Integer.parseInt(Totaloption[quesno]));	
		}
	}
	
	private void addRadioButtons(int options) {
		// Labels exist for only five options, so options must be between 0 and 5.
		String[] indname = { "a  ", "b  ", "c  ", "d  ", "e  " };
		
		for (int i = 0; i < options; i++) {
			System.out.println("for="+i);
			final RadioButton radioButton = new RadioButton(this);
			radioButton.setChecked(false);
			radioButton.setText(indname[i]);
			// The id equals the button's position, which lets the click handler recover the
			// 0-based option from getId.
			radioButton.setId(i);
			radioButton.setButtonDrawable(R.drawable.radio_btn);		
			rgroup.addView(radioButton);

			radioButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Selectoption=radioButton.getId();
					// radiostatus grows only when the slot was still empty, so changing an answer
					// does not count it twice.
					if(quesno<question_count && mysaveans[quesno]==null) radiostatus++;System.out.println("RadioButton clicked"+Selectoption);
					if(quesno<question_count){
						System.out.println("quest inside if="+quesno);
						System.out.println("count inside if="+question_count);
						
					// Stored answers are 1-based: the second button has id 1 and stores "2". The
					// index then moves on to the next question, when there is one.
					mysaveans[quesno] = String.valueOf((Selectoption+1));
					// Resets every option's drawable and then marks only the clicked one, so one
					// highlight shows at a time.
					for (int j = 0; j < rgroup.getChildCount(); j++) ((RadioButton) rgroup.getChildAt(j)).setButtonDrawable(R.drawable.radio_btn);
					radioButton.setButtonDrawable(R.drawable.radio_btn_clk);	
					
					 // Saves the label with its trailing spaces, for example "b  ", and passes it
					 // to the report screen.
					 selectopt[quesno]=radioButton.getText().toString();
					 System.out.println("selectopt"+indname[Selectoption]);
					 System.out.println("RadioButton clicked---2--"+Selectoption);

					}

					// After the last question is answered, quesno stays on it and the page is not
					// rebound, so a second pick there replaces its answer.
					if (quesno+1<question_count) {
						// Answering moves straight on to the next question. bindpage then replaces
						// these buttons with a new, unhighlighted group.
						quesno++;
						System.out.println("RadioButton clicked111---"+Selectoption);
						radioButton.setButtonDrawable(R.drawable.radio_btn_clk);	
						rgroup.clearCheck();
						rgroup.removeAllViews();	
						
						bindpage();
					}
					
					// radiostatus counts the questions answered, not clicks. Submit appears once
					// every question has an answer.
					if(radiostatus==question_count){System.out.println("RadioButton clicked111---"+radiostatus);
						btn_submit.setVisibility(View.VISIBLE);
					}
				}
			});
		}
	}

	/**
	 * Shows an uncancellable alert whose only button closes it.
	 */
	private void ErrorMessage(String Message){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setCancelable(false);
		builder.setTitle("Alert");
		builder.setMessage(Message);
		builder.setIcon(android.R.drawable.ic_dialog_alert);
		AlertDialog alert = builder.create();
		alert.setButton("OK", new DialogInterface.OnClickListener(){
			@Override
			public void onClick(DialogInterface dialog, int which){
				dialog.cancel();
			}});
		alert.show();
	}
	/**
	 * Each true call creates a new dialog and stores it in progress, and false dismisses only the
	 * one stored last, so the calls must pair up.
	 */
	public void showprogressbar(Boolean IS_SHOW) {
		if (IS_SHOW) {
			progress = ProgressDialog.show(this, "", "PLEASE WAIT...", true);
		} else {
			progress.dismiss();
		}
	}
	@Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Handle navigation icon press
        if (menuItem.getItemId()==android.R.id.home) {
    		// After finish, the item is still passed on to the superclass.
    		finish();
		}
        
        return super.onOptionsItemSelected(menuItem);
    } 
	/**
	 * On the return after a submit the questions are reloaded and the position and answered count
	 * restart from zero; any other return keeps the question shown and its answers.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		// status holds "submit" only after a successful submit. Clearing it here makes the reload
		// happen once per submit.
		if(status.equalsIgnoreCase("submit")){
			quesno=0;radiostatus=0;
			status="";
			get_Question();
		}
	}
}
