/*
 * Shows the images and URLs uploaded for one section and book. The user can filter them by
 * uploader category, reverse their order, and open a tapped item in whatever app handles its
 * address. onCreate reads the ids from the launching Intent, picks a starting category and calls
 * get_uploaded_data_list. That method fetches rows through UserRepo, keeps them in the shared
 * AppConstants.UploadedData_List, binds them in server order and rewrites the News cache for this
 * book and section. The filter buttons change the category field and fetch again, while the order
 * image rebuilds the list from that cache in 9_to_1 or 1_to_9 order; onclickorder records which of
 * these three lists is on screen so a tap reads the address from the same list.
 */
package com.solmetro.school;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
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
import com.solmetro.school.dbHelper.News;
import com.solmetro.school.entities.UserRepo;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Launched with the string extras sectionid, Bookid, Exercise, Conceptname and subject; the
 * screen's state lives in the fields below and is shared by the click listeners and the fetch
 * callback.
 */
public class Uploaded_data_List extends Activity {
	
	ImageButton btn_back,btn_group,btn_admin,btn_superadmin,btn_indivisual;
	ListView list_uploded_data;
	String[] comment,dataList,username;
	/**
	 * Values read from the Intent in onCreate; sectionid and bookid key both the server request
	 * and the cached rows in News.
	 */
	String bookid="",chaptername="",Downloadingerror="",sectionid="",comment_message="",concept_name="",Question_no = "";
	String onclicktype="";
	int onclick_profile = 0;
	
	/**
	 * Local store holding a copy of the last non-empty fetch, queried in sorted order by the order
	 * toggle and by the item tap handler.
	 */
	private News dbcomment;
	
	 ImageView img_onetonine;
	 /**
	  * statusnineto_one says what the next toggle tap shows: 0 gives 9_to_1, 1 gives 1_to_9.
	  * onclickorder says which list is on screen: 0 the server list, 1 the 9_to_1 cache, 2 the
	  * 1_to_9 cache.
	  */
	 int statusnineto_one=0,onclickorder=0;
	 /**
	  * category is sent with every fetch and selects whose uploads come back; the code sets it to
	  * Group, Class, Admin, SuperAdmin or Student.
	  */
	 String category = "",subject = "";
	 
		/**
		 * Created by showprogressbar(true) and dismissed by showprogressbar(false), so each hide
		 * needs a show before it.
		 */
		private ProgressDialog progress;
		
		
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.uploaded_data_list);
		
		getActionBar().hide();
		
		
		Intent intent = getIntent();
		sectionid = intent.getStringExtra("sectionid");
		bookid = intent.getStringExtra("Bookid");
		chaptername = intent.getStringExtra("Exercise");
		concept_name = intent.getStringExtra("Conceptname");
		subject = intent.getStringExtra("subject");
		
		dbcomment=new News(getApplicationContext());  

		
		list_uploded_data=(ListView)findViewById(R.id.uploaded_list);
		img_onetonine=(ImageView)findViewById(R.id.oneto_nine);
		btn_back= (ImageButton)findViewById(R.id.btn_home1);
		
		btn_group=(ImageButton)findViewById(R.id.btn_group);
		btn_admin=(ImageButton)findViewById(R.id.btn_admin);
		btn_superadmin=(ImageButton)findViewById(R.id.btn_superadmin);
		btn_indivisual=(ImageButton)findViewById(R.id.btn_indivisual);
		
		onclicktype="bydefault";
		// A SuperAdmin with a stored class name starts on Class, one with an empty class name on
		// Group; every other user starts on Group.
		if(new SharedPref(Uploaded_data_List.this).get_category().equalsIgnoreCase("SuperAdmin"))
		{
			 if (new SharedPref(Uploaded_data_List.this).get_classname().length() == 0) 
			 {
				 category="Group";
			 }
			 else
			 {
				 category="Class";	 
			 }
		}
		else
		{
			category="Group";	
		}
		
		
		// The list fills in the repository callback, using the category chosen just above.
		get_uploaded_data_list();
		
		// The order toggle is made visible only when the Exercise extra equals Exercise, ignoring
		// case; otherwise it keeps the layout's visibility.
		if (chaptername.equalsIgnoreCase("Exercise"))
		{
			img_onetonine.setVisibility(View.VISIBLE);
			img_onetonine.setBackgroundResource(R.drawable.ic_nine_to_onenew_white);
		}
		
		// Group is drawn black as the selected filter to match the default category, the other
		// three grey.
		btn_group.setBackgroundResource(R.drawable.group_black);
		btn_admin.setBackgroundResource(R.drawable.admin_gray);
		btn_superadmin.setBackgroundResource(R.drawable.superadmin_gray);
		btn_indivisual.setBackgroundResource(R.drawable.indivisual_gray);
		
		// The filter for the user's own level is hidden: a SuperAdmin loses the superadmin button,
		// an Admin the admin button.
		if(new SharedPref(Uploaded_data_List.this).get_category().equalsIgnoreCase("SuperAdmin"))
		{
			btn_superadmin.setVisibility(View.GONE);
		}
		else if(new SharedPref(Uploaded_data_List.this).get_category().equalsIgnoreCase("Admin"))
		{
			btn_admin.setVisibility(View.GONE);
		}
		
		btn_group.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Recomputes the default with the same rule as onCreate, so for a SuperAdmin with
				// a class name this button actually requests Class.
				if(new SharedPref(Uploaded_data_List.this).get_category().equalsIgnoreCase("SuperAdmin"))
				{
					 if (new SharedPref(Uploaded_data_List.this).get_classname().length() == 0) 
					 {
						 category="Group";
					 }
					 else
					 {
						 category="Class";	 
					 }
				}
				else
				{
					category="Group";	
				}
				
				btn_group.setBackgroundResource(R.drawable.group_black);
				btn_admin.setBackgroundResource(R.drawable.admin_gray);
				btn_superadmin.setBackgroundResource(R.drawable.superadmin_gray);
				btn_indivisual.setBackgroundResource(R.drawable.indivisual_gray);
				
				get_uploaded_data_list();
			}
		});
		
		btn_admin.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Each filter button sets category, draws itself black and the rest grey, shows a
				// toast, then fetches again; a non-empty result also resets the order toggle.
				category="Admin";	
				
				btn_group.setBackgroundResource(R.drawable.group_gray);
				btn_admin.setBackgroundResource(R.drawable.admin_black);
				btn_superadmin.setBackgroundResource(R.drawable.superadmin_gray);
				btn_indivisual.setBackgroundResource(R.drawable.indivisual_gray);
				
				toastmathed("Group Admin's Uploaded Images/URLs");
				
				get_uploaded_data_list();
			}
		});
		
		btn_superadmin.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				category="SuperAdmin";
				
				btn_group.setBackgroundResource(R.drawable.group_gray);
				btn_admin.setBackgroundResource(R.drawable.admin_gray);
				btn_superadmin.setBackgroundResource(R.drawable.superadmin_black);
				btn_indivisual.setBackgroundResource(R.drawable.indivisual_gray);
				
				toastmathed("Class Admin's Uploaded Images/URLs");
				
				get_uploaded_data_list();
			}
		});
		
		btn_indivisual.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				category="Student";
				
				btn_group.setBackgroundResource(R.drawable.group_gray);
				btn_admin.setBackgroundResource(R.drawable.admin_gray);
				btn_superadmin.setBackgroundResource(R.drawable.superadmin_gray);
				btn_indivisual.setBackgroundResource(R.drawable.indivisual_black);
				
				toastmathed("My Uploaded Images/URLs");
				
				get_uploaded_data_list();
			}
		});
		

		 // Toggles the list between 9-to-1 and 1-to-9 ordering, read from the local cache
		 img_onetonine.setOnClickListener(new OnClickListener() 
		 {
			 
			@Override
			public void onClick(View v)
			{

				// First tap after a fetch finds statusnineto_one at 0, rebuilds the list in 9_to_1
				// order and switches the icon to offer 1_to_9; the next tap does the reverse.
				if(statusnineto_one == 0)
				{
					onclickorder = 1;
					statusnineto_one = 1;
					
					img_onetonine.setBackgroundResource(R.drawable.ic_one_to_ninenew_white);
					
					
				// Rows come from the News cache written by the last non-empty fetch, keyed by
				// sectionid and bookid, not from the server list.
				SimpleAdapter adapter =new SimpleAdapter(Uploaded_data_List.this,dbcomment.selectfile_uploading("9_to_1",sectionid, bookid), R.layout.list_uploaded_file,new String[]{"fileName","question","username"},new int[]{R.id.file_name, R.id.textquest_no,R.id.username})
						
					{
						@Override
						public View getView(int position, View convertView,ViewGroup parent) {
							View v = super.getView(position,convertView, parent);
							TextView text_filename = (TextView) v.findViewById(R.id.file_name);
							TextView text_question = (TextView) v.findViewById(R.id.textquest_no);
							TextView text_username = (TextView) v.findViewById(R.id.username);
							// Colours are looked up per row from the category and subject arrays
							// of the same order, so index n in each array must describe adapter
							// row n.
							if(dbcomment.selectcategory("9_to_1",sectionid, bookid)[position] != null)
							{
								// An admin row gets the teal style only with a non-null subject;
								// without one it falls past the superadmin check to the black
								// style.
								if(dbcomment.selectcategory("9_to_1",sectionid, bookid)[position].equalsIgnoreCase("admin") && dbcomment.selectsubject("9_to_1",sectionid, bookid)[position] != null )
								{
									text_filename.setTextColor(Color.parseColor("#008299"));
									text_question.setTextColor(Color.parseColor("#008299"));
									text_username.setTextColor(Color.parseColor("#add5dc"));
									text_username.setVisibility(View.VISIBLE);
								}
								else if(dbcomment.selectcategory("9_to_1",sectionid, bookid)[position].equalsIgnoreCase("superadmin"))
								{
									text_filename.setTextColor(Color.parseColor("#ff6908"));
									text_question.setTextColor(Color.parseColor("#ff6908"));
									text_username.setTextColor(Color.parseColor("#f4ad7f"));
									text_username.setVisibility(View.VISIBLE);
								}
								else
								{
									text_filename.setTextColor(Color.parseColor("#000000"));
									text_question.setTextColor(Color.parseColor("#000000"));
									text_username.setTextColor(Color.parseColor("#AAAAAA"));
									text_username.setVisibility(View.GONE);
								}
							}
							return v;
						}
					};
					
					
					list_uploded_data.setAdapter(adapter);
				}
				else
				{
					// Second tap: the 1_to_9 order, and the icon goes back to offer 9_to_1.
					onclickorder = 2;
					statusnineto_one = 0;
					
					img_onetonine.setBackgroundResource(R.drawable.ic_nine_to_onenew_white);
					
					SimpleAdapter adapter =new SimpleAdapter(Uploaded_data_List.this,dbcomment.selectfile_uploading("1_to_9",sectionid, bookid), R.layout.list_uploaded_file,new String[]{"fileName","question","username"},new int[]{R.id.file_name, R.id.textquest_no,R.id.username})
						
					{
						@Override
						public View getView(int position, View convertView,ViewGroup parent) {
							View v = super.getView(position,convertView, parent);
							TextView text_filename = (TextView) v.findViewById(R.id.file_name);
							TextView text_question = (TextView) v.findViewById(R.id.textquest_no);
							TextView text_username = (TextView) v.findViewById(R.id.username);
							if(dbcomment.selectcategory("1_to_9",sectionid, bookid)[position] != null)
							{
								if(dbcomment.selectcategory("1_to_9",sectionid, bookid)[position].equalsIgnoreCase("admin") && dbcomment.selectsubject("1_to_9",sectionid, bookid)[position] != null )
								{
									text_filename.setTextColor(Color.parseColor("#008299"));
									text_question.setTextColor(Color.parseColor("#008299"));
									text_username.setTextColor(Color.parseColor("#add5dc"));
									text_username.setVisibility(View.VISIBLE);
								}
								else if(dbcomment.selectcategory("1_to_9",sectionid, bookid)[position].equalsIgnoreCase("superadmin"))
								{
									text_filename.setTextColor(Color.parseColor("#ff6908"));
									text_question.setTextColor(Color.parseColor("#ff6908"));
									text_username.setTextColor(Color.parseColor("#f4ad7f"));
									text_username.setVisibility(View.VISIBLE);
								}
								else
								{
									text_filename.setTextColor(Color.parseColor("#000000"));
									text_question.setTextColor(Color.parseColor("#000000"));
									text_username.setTextColor(Color.parseColor("#AAAAAA"));
									text_username.setVisibility(View.GONE);
								}
							}
							return v;
						}
					};
					
					list_uploded_data.setAdapter(adapter);
				}
				
			}
		});
		 
		
		
		list_uploded_data.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v,int position, long id) {
				// The address comes from the list matching onclickorder, so the tapped position
				// indexes the same ordering the adapter shows.
				String URLStr = "";
				
				if(onclickorder == 1)
				{
					URLStr = dbcomment.selectimagepath("9_to_1",sectionid, bookid)[position];
				}
				else if(onclickorder == 2)
				{
					URLStr = dbcomment.selectimagepath("1_to_9",sectionid, bookid)[position];
				}
				else
				{
					// Server order, before any toggle tap and after each fetch, read from the list
					// that the latest fetch stored in AppConstants.UploadedData_List.
					URLStr = AppConstants.UploadedData_List.get(position).getImagepath();
				}
				
				// ACTION_VIEW lets the system choose an app for the address, e.g. a browser for an
				// http link; with no handler startActivity throws ActivityNotFoundException and a
				// toast is shown instead.
				Uri uriURL = Uri.parse(URLStr);
				Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uriURL);
				try
				{
					startActivity(launchBrowser);
				}
				catch (ActivityNotFoundException ex) 
				{
					toastmathed("No app can open this item.");
				}
			}
		});

		
		// The back button and the lay_back area both just close this screen.
		btn_back.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {

				finish();
			}
		});
		
		LinearLayout lay_back=(LinearLayout)findViewById(R.id.lay_back);
		lay_back.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}
	
	
	/**
	 * Short toast centred on screen, used for filter names and for items no app can open.
	 */
	public void toastmathed(String message)
	{
		Toast toast = Toast.makeText(this.getApplicationContext(),message, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}
	
	/**
	 * Without a connection only an alert is shown and the current list stays. Otherwise the
	 * progress dialog opens and UserRepo is asked for rows of sectionid, bookid and category.
	 */
	private void get_uploaded_data_list() 
	{
		ConnectionDetector cd = new ConnectionDetector(Uploaded_data_List.this);
		if (cd.ISCONNECTED) 
		{
			showprogressbar(true);
			UserRepo repo=new UserRepo(Uploaded_data_List.this);

			repo.beginget_uploaded_data(new dataEventListner() {
				
				@Override
				public void onDataEvent(Object eventArguments, Exception e) 
				{
					// Hidden first so it closes on every outcome; when e is set or the result is
					// null nothing else happens and the previous list stays.
					showprogressbar(false);
					if (e == null && eventArguments != null)
					{
						// The result replaces AppConstants.UploadedData_List, which the row
						// colouring and the server-order tap handler read by position.
						AppConstants.UploadedData_List = (ArrayList)eventArguments;
				
						if (AppConstants.UploadedData_List.size() > 0) 
						{
							if (onclick_profile == 0) 
							{

							}
						}
						
						// dataList is only sized here; its length decides between binding the rows
						// and the empty alert.
						dataList = new String[AppConstants.UploadedData_List.size()];

						
						// Each row map holds the three keys bound to the three row TextViews. A
						// null question number shows as an empty string, any other gets a trailing
						// space, e.g. 3.2 shows as "3.2 ".
						ArrayList<HashMap<String, String>> FileNamelist = new ArrayList<HashMap<String, String>>();

						HashMap<String, String> map = new HashMap<String, String>();
						for (int i = 0; i < AppConstants.UploadedData_List.size(); i++) 
						{
							
							map.put("fileName", AppConstants.UploadedData_List.get(i).getImageName());
							if(AppConstants.UploadedData_List.get(i).getQuestionNo() == null)
							{
								map.put("question","");
							}
							else
							{
								map.put("question",AppConstants.UploadedData_List.get(i).getQuestionNo()+" ");
							}
							map.put("username",AppConstants.UploadedData_List.get(i).getUdUserfullname());
							FileNamelist.add(map);
							
							// A new map per row is needed: reusing one instance would put the same
							// map in every entry, and every row would show the last row's values.
							map = new HashMap<String, String>();
						
						}
		

						if (dataList.length > 0) 
						{
							
							SimpleAdapter adapter =new SimpleAdapter(Uploaded_data_List.this,FileNamelist, R.layout.list_uploaded_file,new String[]{"fileName","question","username"},new int[]{R.id.file_name, R.id.textquest_no,R.id.username})
									
								{
									@Override
									public View getView(int position, View convertView,ViewGroup parent) {
										View v = super.getView(position,convertView, parent);
										TextView text_filename = (TextView) v.findViewById(R.id.file_name);
										TextView text_question = (TextView) v.findViewById(R.id.textquest_no);
										TextView text_username = (TextView) v.findViewById(R.id.username);
										// Same rules as the cached views: admin with subject is
										// teal, superadmin orange, both with the username shown;
										// anything else is black with the username hidden. A null
										// category leaves the row's colours and visibility
										// unchanged.
										if(AppConstants.UploadedData_List.get(position).getCategory() != null)
										{
											if(AppConstants.UploadedData_List.get(position).getCategory().equalsIgnoreCase("admin") && AppConstants.UploadedData_List.get(position).getSubject() != null)
											{
												text_filename.setTextColor(Color.parseColor("#008299"));
												text_question.setTextColor(Color.parseColor("#008299"));
												text_username.setTextColor(Color.parseColor("#add5dc"));
												text_username.setVisibility(View.VISIBLE);
											}
											else if(AppConstants.UploadedData_List.get(position).getCategory().equalsIgnoreCase("superadmin"))
											{
												text_filename.setTextColor(Color.parseColor("#ff6908"));
												text_question.setTextColor(Color.parseColor("#ff6908"));
												text_username.setTextColor(Color.parseColor("#f4ad7f"));
												text_username.setVisibility(View.VISIBLE);
											}
											else
											{
												text_filename.setTextColor(Color.parseColor("#000000"));
												text_question.setTextColor(Color.parseColor("#000000"));
												text_username.setTextColor(Color.parseColor("#AAAAAA"));
												text_username.setVisibility(View.GONE);
											}
										}
										return v;
									}
								};
							
								
							list_uploded_data.setAdapter(adapter);
							// The server's order is on screen again, so taps read the server list
							// and the toggle starts again from 9-to-1.
							onclickorder = 0;
							statusnineto_one = 0;
							img_onetonine.setBackgroundResource(R.drawable.ic_nine_to_onenew_white);
	
							// Refresh the local cache used by the sorted views
							dbcomment.deletefile_uploading(bookid,sectionid);
							
							// The cache is rebuilt from every fetched row, storing the last
							// dot-separated part of the question number as ques_no, e.g. 4.2.7
							// stores 7. A number with no dot is stored whole and a null number
							// stores an empty string. This only runs on a non-empty result, so an
							// empty fetch leaves the old cache rows in place.
							for (int j = 0; j < AppConstants.UploadedData_List.size(); j++) 
							{
								String ques_no = "";
								if(AppConstants.UploadedData_List.get(j).getQuestionNo() != null)
								{
									String[] separated = (AppConstants.UploadedData_List.get(j).getQuestionNo()).split("\\.");
									ques_no = separated[separated.length - 1];
								}
								dbcomment.insertfileuploading(AppConstants.UploadedData_List.get(j).getQuestionNo(),AppConstants.UploadedData_List.get(j).getImageName(), AppConstants.UploadedData_List.get(j).getImagepath(),sectionid, bookid,ques_no,AppConstants.UploadedData_List.get(j).getUdUserfullname(),AppConstants.UploadedData_List.get(j).getCategory(),AppConstants.UploadedData_List.get(j).getSubject());
							}
							
						
						} 
						else {
							// Empty result: a non-cancelable alert says nothing was uploaded, and
							// the toggle state and cache are left as they were.
							AlertDialog.Builder builder = new AlertDialog.Builder(
									Uploaded_data_List.this);
							builder.setCancelable(false);
							builder.setTitle("Alert");
							builder.setMessage("You have not uploaded any content for this concept.");
							builder.setIcon(android.R.drawable.ic_dialog_alert);
							AlertDialog alert = builder.create();
							alert.setButton("OK",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int which) 
										{
											// OK empties the list. For the Group or Class view the
											// screen also closes, while the Admin, SuperAdmin and
											// Student filters stay open so another filter can be
											// picked.
											list_uploded_data.setAdapter(null);
											
											dialog.cancel();
											
											if(category.equalsIgnoreCase("Group") || category.equalsIgnoreCase("Class"))
											{
												finish();
											}

										}
									});

							alert.show();
						}
					}
				}
			},sectionid,bookid,category);
		}
		else {
			// No request is made while offline; the user just sees this alert.
			ErrorMessage("Please make sure that you are connected to internet.");
		}

	}
	
	/**
	 * Non-cancelable alert with the given message; its only button, OK, just closes it.
	 */
	private void ErrorMessage(String Message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(Uploaded_data_List.this);
		builder.setCancelable(false);
		builder.setTitle("Alert");
		builder.setMessage(Message);
		builder.setIcon(android.R.drawable.ic_dialog_alert);
		AlertDialog alert = builder.create();
		alert.setButton("OK",new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});

		alert.show();
	}
	
	/**
	 * true creates and shows an untitled, indeterminate PLEASE WAIT dialog and keeps it in
	 * progress; false dismisses the dialog kept there.
	 */
	public void showprogressbar(Boolean IS_SHOW) {
		if (IS_SHOW) {
			progress = ProgressDialog.show(Uploaded_data_List.this, "", "PLEASE WAIT...",true);
		} else {
			progress.dismiss();
		}
	}

}
