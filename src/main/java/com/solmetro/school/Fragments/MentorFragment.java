/*
 * Shows the day's mentoring questions and answers in a WebView, and lets the student like the
 * first question or reply to it, through three AsyncTasks calling one SOAP endpoint. Online,
 * WorkerTask_Mentor fetches and renders the list, replaces the News cache, then chains
 * WorkerTask_Like for the like status. Offline, the cached questions and like status are rendered
 * instead. Like and reply taps need QuestionId, which only a successful fetch fills. Each task
 * shows the progress dialog before its work and dismisses it after.
 */
package com.solmetro.school.Fragments;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.solmetro.school.Helpers.AppConstants;
import com.solmetro.school.Helpers.ConnectionDetector;
import com.solmetro.school.Helpers.SharedPref;
import com.solmetro.school.MainActivity;
import com.solmetro.school.R;
import com.solmetro.school.dbHelper.News;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * This fragment corresponds to Mentoring Mentor section
 */

public class MentorFragment extends Fragment{
	static News mentor_db;
	String strtext;
	/**
	 * Static SOAP settings shared by all three tasks. Each task assigns all four in doInBackground
	 * before building its request, so none relies on values another task left behind.
	 */
	private static String SOAP_ACTION,NAMESPACE,URL,METHOD_NAME;
	int count=0;
	private ProgressDialog progress;
	SoapObject soapObject;
	WorkerTask_Mentor worker_mentor;
	SoapObject result;
	WorkerSavemsg savemsg;
	WorkerTask_Like worker_like;
	/**
	 * Parallel arrays indexed by question, so entry i of each belongs to the same record.
	 * WorkerTask_Mentor fills them; offline, only Question and Answer are loaded from the cache.
	 */
	String[] Question,Answer,Date,QuestionId;
	TextView likestatus;
	WebView mentorwebview;
	private static View view;
	int onclickcount=0;
	ImageView replayshareview,Likeunlike,increase,decrease;

	/**
	 * Likestatus is the raw server or cached string in the form choice%count, and mylike and
	 * likecount are its halves after splitting. For example, "Like%12" gives mylike "Like" and
	 * likecount "12".
	 */
	String Likestatus,mylike,likecount;
	String[] Sepratedpoll;
	String text=" ";
	/**
	 * userpoll holds the opposite of mylike, which is the choice sent on the next tap. onclicklike
	 * becomes "true" after the first tap, and that switches WorkerTask_Like from reading the
	 * status to submitting a choice.
	 */
	String userpoll = "";
	String onclicklike = "";


	public MentorFragment() {			//default constructor
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The static view may still sit in the container of an earlier instance, so it is detached
		// before a new layout is inflated.
		if(view != null){

			ViewGroup parent = (ViewGroup) view.getParent();

			if(parent != null)
				parent.removeView(view);

		}
		view = inflater.inflate(R.layout.fragment_mentor, container, false);
		
		mentorwebview = (WebView) view.findViewById(R.id.web_mentor);
		increase = (ImageView) view.findViewById(R.id.increase);
		decrease = (ImageView) view.findViewById(R.id.decrease);
		Likeunlike = (ImageView) view.findViewById(R.id.like_unlike);
		likestatus = (TextView) view.findViewById(R.id.likestatus);
		replayshareview = (ImageView) view.findViewById(R.id.reply_btn);
		((MainActivity) getActivity()).setTitle("  Mentoring Mentor");
		mentor_db = new News(getActivity());
		System.out.println("jklkhkjhkh---"+mentor_db.selectLikestatus());

		final ConnectionDetector cd = new ConnectionDetector(getActivity());

		if(cd.ISCONNECTED) {

			worker_mentor = new WorkerTask_Mentor();
			worker_mentor.execute();

		}
		else {

			Toast.makeText(getActivity(), "Please make sure that you are connected to internet.", Toast.LENGTH_LONG).show();
			// The offline path renders from the cache. The split needs both halves, so nothing is
			// shown when the cached like status is empty.
			Question = mentor_db.selectQuestion_mentor();
			Answer = mentor_db.selectQuestionAnswer_mentor();
			count = Question.length;
			Likestatus = mentor_db.selectLikestatus();
			if (Likestatus.length()>0) {

				Sepratedpoll = Likestatus.split("%");
				mylike = Sepratedpoll[0];
				likecount = Sepratedpoll[1];

				webviewcontent();
				likestatus();
			}

		}

		Likeunlike.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				if(cd.ISCONNECTED){

					// QuestionId is filled only by a successful online fetch. After an offline
					// start or a failed fetch, this guard stops the like request from reading
					// QuestionId[0].
					if(QuestionId == null || QuestionId.length == 0){
						AlertMessage("No data found.");
						return;
					}
					onclicklike ="true";
					// The icon flips at once and userpoll takes the opposite of the current
					// choice: mylike "Like" sends "Unlike".
					if ("Like".equals(mylike)) {

						Likeunlike.setBackgroundResource(R.drawable.ic_likenew);
						userpoll ="Unlike";

					} else {

						Likeunlike.setBackgroundResource(R.drawable.ic_unlike);
						userpoll ="Like";
					}

					worker_like = new WorkerTask_Like();
					worker_like.execute();

				}else{
					Toast.makeText(getActivity(), "Please make sure that you are connected to internet.", Toast.LENGTH_LONG).show();
				}

			}
		});
		replayshareview.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(cd.ISCONNECTED){
					if(QuestionId == null || QuestionId.length == 0){
						AlertMessage("No data found.");
						return;
					}
					LayoutInflater li = LayoutInflater.from(getActivity());
					View promptsView = li.inflate(R.layout.replay_shareview, null);
					AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
							getActivity());
					alertDialogBuilder.setView(promptsView);

					final EditText userInput = (EditText) promptsView
							.findViewById(R.id.editTextDialogUserInput);
					alertDialogBuilder
							.setCancelable(false)
							.setPositiveButton("OK",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog,	int id) {
											strtext=userInput.getText().toString();
											System.out.println("instrtextttttttttttttttttttttttttttt= "+strtext);
											// Empty text is rejected before any request is made.
											// The text is kept in strtext, which WorkerSavemsg
											// reads in the background.
											if(!strtext.equals("")){
												savemsg =new WorkerSavemsg();
												savemsg.execute();
											}
											else{
												AlertMessage("Blank message can't be send.");
											}

										}
									})
							.setNegativeButton("Cancel",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int id) {
											dialog.cancel();
										}
									});

					AlertDialog alertDialog = alertDialogBuilder.create();
					alertDialog.show();
				}else{
					Toast.makeText(getActivity(), "Please make sure that you are connected to internet.", Toast.LENGTH_LONG).show();
				}
			}
		});
		return view;
	}

	@SuppressWarnings("deprecation")
	private void webviewcontent() {
		// Each pass appends one question-answer HTML block to text and reloads the WebView, so
		// after the last pass it shows all count entries in order. Text starts as one space and is
		// not reset here. Zoom rises by 40 per pass, so three entries end 120 above the starting
		// zoom.
		for(int i=0 ;i<count;i++){
			String htmlText = " %s ";
			text=text+"<html><body><h3>"+Question[i]+"</h3><p>"+Answer[i]+"</p> </body></html>";
			WebSettings webSettings = mentorwebview.getSettings();
			webSettings.setTextSize(WebSettings.TextSize.SMALLER);
			webSettings.setTextZoom(webSettings.getTextZoom()+40);
			mentorwebview.loadData(String.format(htmlText, text), "text/html", "utf-8");
			// Consumes long presses so that no text selection or context action starts on the
			// WebView.
			mentorwebview.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View arg0) {
				    return true;
				}
			});
			mentorwebview.setLongClickable(false);
			increase.setOnClickListener(new View.OnClickListener() {

				@SuppressLint("NewApi")
				@Override
				public void onClick(View arg0) {

					// onclickcount limits the zoom buttons to at most nine steps of 10 above the
					// level set here and back down to it. At 9, further taps on increase are
					// ignored.
					if(onclickcount<9){
						onclickcount++;
						WebSettings settings =mentorwebview.getSettings();					
						settings.setTextZoom(settings.getTextZoom()+10);

					}
					
				}
			});

			decrease.setOnClickListener(new View.OnClickListener() {

				@SuppressLint("NewApi")
				@Override
				public void onClick(View arg0) {

					System.out.println("inside on oncrease");
					if(onclickcount>0){	
						onclickcount--;
						WebSettings settings =mentorwebview.getSettings();

						settings.setTextZoom(settings.getTextZoom()-10);

					}
					
				}
			});

		}
	}

	private void likestatus() {
		likestatus.setText(likecount+" Likes");

		// After a tap, only the icon is refreshed, because the click handler already set userpoll.
		// On the initial load, userpoll is also set to the opposite of the returned choice.
		if(onclicklike.equals("true")){

			if(mylike.equals("Like")){
				Likeunlike.setBackgroundResource(R.drawable.ic_likenew);
			}else{
				Likeunlike.setBackgroundResource(R.drawable.ic_unlike);
			}
		}else{

			if (mylike.equals("Like")) {
				Likeunlike.setBackgroundResource(R.drawable.ic_likenew);
				userpoll ="Unlike";
			} else {
				Likeunlike.setBackgroundResource(R.drawable.ic_unlike);
				userpoll ="Like";
			}
		}
	}

	/**
	 * progress keeps only the most recent dialog. The false branch dismisses that dialog and
	 * expects an earlier call with true.
	 */
	private void showprogressbar(Boolean IS_SHOW) {

		if (IS_SHOW == true) {
			progress = ProgressDialog.show(getActivity(),"",
					"PLEASE WAIT...", true);

		} else {
			progress.dismiss();
		}

	}

	private void AlertMessage(String Message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setCancelable(false);
		builder.setTitle("Alert");
		builder.setMessage(Message);
		builder.setIcon(android.R.drawable.ic_dialog_alert);
		AlertDialog alert = builder.create();
		// setCancelable(false) was applied above, so this OK button is the only way to close the
		// alert.
		alert.setButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});
		alert.show();

	}

	/**
	 * Task to get mentor details
	 */

	private class WorkerTask_Mentor extends AsyncTask<String, Void, String> {

		String authenticated, exceptiontext;
		/**
		 * Only Blank[0] is used. It ends up holding the last row's Answer, and the value BLANK
		 * there is treated as an empty result.
		 */
		String Blank[]=new String[10];

		@Override
		protected void onPreExecute() {
			showprogressbar(true);
		}

		@Override
		protected String doInBackground(String... params) {



			SOAP_ACTION = "http://tempuri.org/DailyBasisQuestionAnswer";
			NAMESPACE = "http://tempuri.org/";
			METHOD_NAME = "DailyBasisQuestionAnswer";
			URL = AppConstants.MENTOR_ENDPOINT;

			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					110);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);

			try {
				HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
				androidHttpTransport.call(SOAP_ACTION, envelope);
				SoapObject response = (SoapObject) envelope.getResponse();
				// Each child of the response is one question record carrying QuestionId, Question,
				// Answer and Date, and count sizes the four arrays.
				count=response.getPropertyCount();


				if (response instanceof SoapObject) {

					System.out.println("xxxxxxxxxxxxSHOW BUS DETAILS");

				} else {

					System.out.println("sahkajshk");
				}



				QuestionId=new String[count];
				Question=new String[count];
				Answer=new String[count];
				Date=new String[count];


				for (int i = 0; i < count; i++) {

					soapObject = (SoapObject) response.getProperty(i);
					Blank[0]=soapObject.getProperty("Answer").toString();
					QuestionId[i]=soapObject.getProperty("QuestionId").toString();
					Question[i]=soapObject.getProperty("Question").toString();
					Answer[i]=soapObject.getProperty("Answer").toString();
					Date[i]=soapObject.getProperty("Date").toString();

				}
			} catch (Exception e) {
				authenticated = "exception";
				exceptiontext = "Exeption in bus Detail  " + e.toString();
			}

			// Stays null on success. onPostExecute tells the outcomes apart through the
			// authenticated field and count.
			return authenticated;
		}
		protected void onPostExecute(String result) {
			
			showprogressbar(false);
			
			if(authenticated=="exception"){
				AlertMessage("Unable to connect to server, please try again.");
			}

			else if(count==0 || "BLANK".equals(Blank[0])){
				AlertMessage("No data found.");
				
			}else{

				webviewcontent();
				// The cache is cleared and then refilled row by row, so it mirrors only the latest
				// fetch. Likestatus here is whatever was loaded earlier, because the fresh status
				// arrives in the chained task.
				mentor_db.deleteallmentor_details();
				for(int j=0;j<count;j++){
					long insert =mentor_db.insert_mentor(QuestionId[j],Question[j],Answer[j],Date[j],Likestatus);
					System.out.println("inserted----"+insert);
				}

				// Chained here so the like request runs only after QuestionId holds data.
				worker_like = new WorkerTask_Like();
				worker_like.execute();
				
			}

		}
	}

	/**
	 * Task to get Like unlike details
	 */

	private class WorkerTask_Like extends AsyncTask<String, Void, String> {

		String authenticated, exceptiontext,Blank;

		@Override
		protected void onPreExecute() {
			showprogressbar(true);
		}

		@Override
		protected String doInBackground(String... params) {

			SOAP_ACTION = "http://tempuri.org/MMMQuestionLike";
			NAMESPACE = "http://tempuri.org/";
			METHOD_NAME = "MMMQuestionLike";
			URL = AppConstants.MENTOR_ENDPOINT;
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

			// Likes are tracked only for the first question in the list.
			request.addProperty("Qid",QuestionId[0]);
			request.addProperty("MemberId",new SharedPref(getActivity()).getUserId());

			// The Answer operation submits userpoll as the new choice, while Result only reads the
			// current status.
			if(onclicklike.equals("true")){

				request.addProperty("LikeUnlike",userpoll);
				request.addProperty("Operation","Answer");

			}else{

				request.addProperty("Operation","Result");

			}
			System.out.println("QuestionId="+QuestionId[0]+"memberid="+new SharedPref(getActivity()).getUserId());


			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					110);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);

			System.out.println("Before try");
			try {

				HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
				androidHttpTransport.call(SOAP_ACTION, envelope);
				result = (SoapObject) envelope.bodyIn;
				// The first property of the response body is the choice%count string.
				authenticated =result.getProperty(0).toString();

			} catch (Exception e) {

				authenticated = "exception";
				exceptiontext = "Exeption in questionreply  " + e.toString();
			}
			return authenticated;
		}
		protected void onPostExecute(String result) {
			showprogressbar(false);
			if (authenticated=="exception") {

				AlertMessage("Unable to connect to server, please try again");
			}
			else{
				// The cached like status is updated before splitting. The reply must contain % so
				// that both halves exist.
				Likestatus=authenticated;
				mentor_db.update_mentor(Likestatus);
				Sepratedpoll = new String[2];
				for (int i = 0; i < 2; i++) {
					Sepratedpoll = authenticated.split("%");
				}

				mylike = Sepratedpoll[0];
				likecount = Sepratedpoll[1];

				likestatus();
			}
		}
	}

	/**
	 *Task to post the reply message
	 */

	private class WorkerSavemsg extends AsyncTask<String, Void, String> {

		String authenticated, exceptiontext;

		@Override
		protected void onPreExecute() {
			showprogressbar(true);
		}

		@Override
		protected String doInBackground(String... params) {
			System.out.println("inside in background");

			SOAP_ACTION = "http://tempuri.org/StudentReplyDailyBasisQuesAns";
			NAMESPACE = "http://tempuri.org/";
			METHOD_NAME = "StudentReplyDailyBasisQuesAns";
			URL = AppConstants.MENTOR_ENDPOINT;
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

			request.addProperty("MemberId", new SharedPref(getActivity())
					.getUserId());
			// Replies are tied to the first question, like the like request is.
			request.addProperty("QId", QuestionId[0]);
			request.addProperty("QReply", strtext);
			System.out.println("\n memberid=" + new SharedPref(getActivity())
					.getUserId() + "\n QuestionId ="+ QuestionId[0]
					+"\n strtext ="+strtext);

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					110);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);

			System.out.println("Before try");
			try {

				HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
				androidHttpTransport.call(SOAP_ACTION, envelope);
				result = (SoapObject) envelope.bodyIn;
				authenticated = result.getProperty(0).toString();

			} catch (Exception e) {

				authenticated = "exception";
				exceptiontext = "Exeption in Show SMS " + e.toString();
			}
			return authenticated;
		}

		protected void onPostExecute(String result) {
			showprogressbar(false);
			// Only the literal reply True thanks the user; any other reply that is not an
			// exception shows nothing.
			if (authenticated.equals("exception")) {				

				AlertMessage("Unable to connect to server, please try again.");
			}


			System.out.println("After exception");
			if(authenticated.equals("True")){
				AlertMessage("Thank you for sharing your views.");
			}
		}
	}

}
