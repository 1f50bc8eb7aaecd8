package com.solmetro.school.Fragments;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.solmetro.school.Activity_HeadingComent;
import com.solmetro.school.Assesment_Activity;
import com.solmetro.school.Discussion_Activity;
import com.solmetro.school.DrawerLocker;
import com.solmetro.school.Helpers.AppConstants;
import com.solmetro.school.Helpers.ConnectionDetector;
import com.solmetro.school.Helpers.ContentDecrypt;
import com.solmetro.school.Helpers.SharedPref;
import com.solmetro.school.Helpers.SynchronousJavascriptInterface;
import com.solmetro.school.Helpers.dataEventListner;
import com.solmetro.school.HintActivity;
import com.solmetro.school.MainActivity;
import com.solmetro.school.OnSwipeTouchListener;
import com.solmetro.school.Query_Activity;
import com.solmetro.school.R;
import com.solmetro.school.dbHelper.Dictionary;
import com.solmetro.school.dbHelper.Downloads;
import com.solmetro.school.dbHelper.News;
import com.solmetro.school.dbHelper.Recentview;
import com.solmetro.school.dbHelper.Sections;
import com.solmetro.school.entities.CategoryRepo;
import com.solmetro.school.entities.Recent;
import com.solmetro.school.entities.Section;
import com.solmetro.school.entities.User;
import com.solmetro.school.entities.UserRepo;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

/**
 * Most state lives in plain fields that every listener reads and writes, and navigation state
 * lives in static AppConstants fields, so each handler must set CURRENTSECTION before calling
 * loaddata and must read sectionid and section_name only after they have been refreshed for the
 * new section.
 */
public class ReadFragment extends Fragment {
	/**
	 * Static, so the lookup methods and the download task all reach one dictionary helper;
	 * onCreateView creates a new one each time the view is built.
	 */
	static Dictionary dbdictionary;
	SwipeRefreshLayout mSwipeRefreshLayout;
	/**
	 * Sections of the open book in the order GetAllSections returns them. Index rows and the
	 * neighbours found in loaddata are positions in this list, while the values stored in
	 * AppConstants are the sections' live ids.
	 */
	private ArrayList<Section> MY_SECTIONS;
	private String bookid;
	String bookname;
	public WebView readingwebview;
	private ListView lv_index;
	private RelativeLayout lay_weblay;
	private ImageButton btnnext, btnprev, btn_textincrease, btn_textdecrease,
			btn_activity, btn_excercise, btn_concept, btn_home, btn_index,
			btnindex, btn_comment, btn_like, btn_bookmark,btn_assesment,btn_topic_head;
    private LinearLayout indexview;
	private TextView liketext;
	TextView textbookname;
	private Sections dbsection;
	private Downloads dbdownloads;
	private News dbcomment;
	String word_text, new_text;
	/**
	 * Static, so it outlives a single fragment instance; onCreateView detaches the old one from
	 * its parent before inflating a new layout into it.
	 */
	private static View view;
	/**
	 * Text-size step counter for the zoom buttons. It starts at 1, the increase button raises it
	 * only up to 9 and the decrease button lowers it only down to 0, so text zoom moves at most
	 * eight steps of 10 above its first value and one step below it.
	 */
	int webincrease = 1;
	/**
	 * Text of the current section exactly as read from the database, before decryption;
	 * selectedHtml later replaces it with the HTML the page sends back.
	 */
	String content1 = "";
	EditText commentedit;
	SynchronousJavascriptInterface jsInterface;
	String[] comment, username;
	/**
	 * progress is shared by showprogressbar and DownloadFileFromURL, and each shows a new dialog
	 * in it, so a dismiss acts on whichever dialog was shown last.
	 */
	private ProgressDialog progress, pDialog;

	// Progress dialog type (0 - for Horizontal progress bar)
	public static final int progress_bar_type = 0;
	/**
	 * Address of the dictionary file picked by the last lookup; downloadAlert hands it to
	 * DownloadFileFromURL, so a lookup must set it before the alert's Yes button runs.
	 */
	private static String file_url = "";
	/**
	 * filename names the dictionary file both for checkpath and for the file written by the
	 * download task. Downloadingerror becomes "Error" when a download throws and is reset to empty
	 * when its error dialog is closed.
	 */
	String softkeylanguage, filename = "", filepath,
			Downloadingerror = "", preferedlanguage = "";
	ListView list_comment;
	private LinearLayout lay_likestatus,lay_activity;

    /**
     * likeunlikestatus is "Result" for a plain query of the like state and "Answer" when the like
     * button submits likeunlikevalue; likevalue holds the state the server last returned.
     * sectionid is the current live id as text, and section_name is the name used to decide which
     * discussion controls are shown.
     */
    String sectionid = "", comment_message = "", likeunlikestatus = "Result",
            likeunlikevalue = "", likevalue = "", section_name = "",
            fileshow,categoryid="";
	/**
	 * zoom counts loads that reached the WebView, so the extra text zoom is added on the first one
	 * only. activity_status is 0 until loaddata checks the section after the concept, then 1 when
	 * that name is an activity and 2 when it is an exercise, and it is never reset while the
	 * fragment lives.
	 */
	int zoom = 0, activity_status = 0;
	/**
	 * chapterstatus records the tab being shown (Concept, Activity or Exercise) and is passed on
	 * to the discussion and query screens.
	 */
	String sendonclick = "0", class_IX = "", chapterstatus = "";
	ImageView img_topscroll;
	
	/**
	 * Parallel lists filled by get_uploaded_data_list: the same index in each list describes one
	 * row of the group picker, and grouplist reads all four by the tapped position.
	 */
	ArrayList<String> subject_name, group_classname, group_detaillist,
			group_id;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// A view still attached from an earlier instance would refuse a new parent, so it is
		// removed from its old parent first.
		if (view != null) {
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null)
				parent.removeView(view);
		}
		view = inflater.inflate(R.layout.fragment_read, container, false);
		// Both arguments are required: bookname is used at once, and bookid is parsed with
		// Integer.parseInt throughout, so it must hold a decimal integer.
		bookid = getArguments().getString("BOOKID");
		bookname = getArguments().getString("BOOKNAME");

        ((MainActivity) getActivity()).setTitle("  " + bookname.replace("21st Century"," "));

		lay_activity = (LinearLayout) view.findViewById(R.id.lay_activity);
				
		btn_excercise = (ImageButton) view.findViewById(R.id.btn_excercise);
		mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.activity_main_swipe_refresh_layout);
		lv_index = (ListView) view.findViewById(R.id.list_index);
		indexview = (LinearLayout)view.findViewById(R.id.indexview);
		
		((TextView)indexview.findViewById(R.id.titletext)).setText(bookname);
	    ((TextView)indexview.findViewById(R.id.titleindex)).setText("Index");
		
		textbookname = (TextView) view.findViewById(R.id.bookname);
        textbookname.setText(bookname.replace("21st Century"," "));

		// Opens the reading instruction overlay on demand, independent of the don't-show-again
		// setting that Instruction uses.
		instructionbtn = (ImageButton) view.findViewById(R.id.instruction);
		instructionbtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				comment_intro();
			}
		});
		((DrawerLocker) getActivity()).setDrawerEnabled(false);
		// Pulling down refreshes the per-concept counts; the spinner is stopped inside
		// get_conceptDetails when the response has been stored.
		mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
					@Override
					public void onRefresh() {
						get_conceptDetails();
					}
				});
		// Opens the tapped section from the index. It sets the navigation state, loads the
		// section, swaps the index for the reader controls and then decides which discussion
		// controls the section gets.
		lv_index.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				int ind = position;
				// Opening a section from the index shows the instruction overlay automatically
				// while the reading-instruction preference is "0"; closing it with
				// don't-show-again ticked stores "1" and ends that.
				instructionbtn.setVisibility(View.GONE);
				btn_activity.setBackgroundResource(R.drawable.activity_icon_hover);
				btn_excercise.setBackgroundResource(R.drawable.exercise_icon_hover);
				btn_concept.setBackgroundResource(R.drawable.reading_icon);
				if (new SharedPref(getActivity().getApplication())
						.getinstruction_Reading().equals("0")) {
					Instruction();
				}

				// The row position is turned into the section's live id, which is the key the
				// database and loaddata work with.
				AppConstants.CURRENTSECTION = MY_SECTIONS.get(ind).getLiveid();

				// loaddata computes the same neighbours again. At the first row PREVIOUS takes the
				// row position itself, and at the last row NEXT does, e.g. tapping row 0 stores 0
				// in PREVIOUS.
				if (ind != 0) {
					AppConstants.PREVIOUS = MY_SECTIONS.get(ind - 1).getLiveid();
					btnprev.setVisibility(View.VISIBLE);
				} else {
					AppConstants.PREVIOUS = position;
				}

				if (ind != MY_SECTIONS.size() - 1) {
					AppConstants.NEXT = MY_SECTIONS.get(ind + 1).getLiveid();
				} else {
					AppConstants.NEXT = position;
				}

				readingwebview.clearView();
				lay_weblay.setVisibility(View.VISIBLE);
				readingwebview.setVisibility(View.VISIBLE);
				btn_bookmark.setVisibility(View.VISIBLE);
				// The mode "index" is neither Activity nor Excercise, so loaddata also updates the
				// neighbours, both arrow buttons and finalposition.
				loaddata(AppConstants.CURRENTSECTION,"index");
				lv_index.setVisibility(View.GONE);
				indexview.setVisibility(View.GONE);
				btn_textdecrease.setVisibility(View.VISIBLE);
				btn_textincrease.setVisibility(View.VISIBLE);
				btnindex.setVisibility(View.VISIBLE);

				btn_like.setVisibility(View.VISIBLE);
				liketext.setVisibility(View.VISIBLE);
				sectionid = String.valueOf(AppConstants.CURRENTSECTION);
				AppConstants.sectionid = sectionid;
				// The full name and the name from select_sectionname are both read for the same
				// live id and published in AppConstants as full_namelearning and LearningOutCome.
				section_name = dbsection.sectionname(AppConstants.CURRENTSECTION,Integer.parseInt(bookid));
				AppConstants.full_namelearning = dbsection.sectionname(AppConstants.CURRENTSECTION,Integer.parseInt(bookid));
				AppConstants.LearningOutCome = dbsection.select_sectionname(AppConstants.CURRENTSECTION,Integer.parseInt(bookid));

				// Names longer than six characters are classified by their first word. A first
				// word of CHAPTER in any case in book categories 1, 2, 3 or 5, or a first word of
				// Learning, shows the comment, topic and like controls, plus assessment for Maths
				// and Science books; "Chapter 4 Light" in a category-2 book passes. In this
				// handler a name that fails the first test leaves those controls as they were.
				if (section_name.length() > 6) {
					String[] seprated = section_name.split(" ");
					categoryid=dbdownloads.GetCategoryid(bookid);
					if (seprated[0].toUpperCase().equals("CHAPTER") && categoryid.equals("1") 
							|| seprated[0].toUpperCase().equals("CHAPTER") && categoryid.equals("2") 
							|| seprated[0].toUpperCase().equals("CHAPTER") && categoryid.equals("3")
							|| seprated[0].toUpperCase().equals("CHAPTER") && categoryid.equals("5")
							||seprated[0].equalsIgnoreCase("Learning")) {
						btn_comment.setVisibility(View.VISIBLE);
						btn_topic_head.setVisibility(View.VISIBLE);
						lay_likestatus.setVisibility(View.VISIBLE);
						if(dbdownloads.Getsubjectname(bookid).equalsIgnoreCase("Maths")||
								dbdownloads.Getsubjectname(bookid).equalsIgnoreCase("Science")){
							btn_assesment.setVisibility(View.VISIBLE);
						}
					} else if (!seprated[0].toUpperCase().equals("CHAPTER") 
							&& !seprated[0].toUpperCase().equals("READING") 
							&& !seprated[0].toUpperCase().equals("21ST") 
							&& !seprated[0].toUpperCase().equals("PREFACE")
							&& !seprated[0].toUpperCase().equals("PRELUDE")
							&& !seprated[0].toUpperCase().equals("DEDICATION")
							&& seprated[0].equalsIgnoreCase("Learning")) {
						btn_comment.setVisibility(View.VISIBLE);
						btn_topic_head.setVisibility(View.VISIBLE);
						lay_likestatus.setVisibility(View.VISIBLE);
						if(dbdownloads.Getsubjectname(bookid).equalsIgnoreCase("Maths")||
								dbdownloads.Getsubjectname(bookid).equalsIgnoreCase("Science")){
							btn_assesment.setVisibility(View.VISIBLE);
						}
					}
				}
								
				// finalposition was just set by loaddata to this section's live id, so
				// sectionindex is its index in the book. A non-empty chapter name at that index
				// replaces the header and sets AppConstants.chapterid; otherwise the book name is
				// shown.
				int sectionindex = dbsection.Getsectionindex(finalposition, Integer.parseInt(bookid));
				if (dbsection.chaptername(sectionindex,Integer.parseInt(bookid)).length() > 0) {
					textbookname.setText(dbsection.chaptername(sectionindex, Integer.parseInt(bookid)));
					AppConstants.chapterid = dbsection.get_chapterid(sectionindex, Integer.parseInt(bookid));
				} else {
                    textbookname.setText(bookname.replace("21st Century", " "));
				}
				// Online, the like count and state come from the server, which also refreshes the
				// local copy; offline, the copy saved by the last online fetch is shown.
				ConnectionDetector cd = new ConnectionDetector(getActivity());
				if (cd.ISCONNECTED) {
					get_likestatus();
				} else {
					likestausoffline(dbcomment.selectlikestatus(sectionid,bookid));
				}

				// A stored bookmark for this book and section decides the marked or unmarked icon.
				if (dbcomment.selectbookmarcheck(bookid, sectionid).length() > 0) {
					btn_bookmark.setBackgroundResource(R.drawable.ic_b_mark);
				} else {
					btn_bookmark.setBackgroundResource(R.drawable.ic_b_unmark);
				}
				// Moving through index, arrows or swipes always lands on the concept view of a
				// section.
				chapterstatus = "Concept";
				
			}
		});
		// Goes back to AppConstants.PREVIOUS as computed by the last navigation load, then repeats
		// the section setup; btn_preview performs the same steps for a right swipe.
		btnprev = (ImageButton) view.findViewById(R.id.btn_prev);
		btnprev.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				btn_activity.setBackgroundResource(R.drawable.activity_icon_hover);
				btn_excercise.setBackgroundResource(R.drawable.exercise_icon_hover);
				btn_concept.setBackgroundResource(R.drawable.reading_icon);
				AppConstants.CURRENTSECTION = AppConstants.PREVIOUS;
				loaddata(AppConstants.CURRENTSECTION,"Prev");
				lay_weblay.setVisibility(View.VISIBLE);
				readingwebview.setVisibility(View.VISIBLE);
				btn_bookmark.setVisibility(View.VISIBLE);

				lv_index.setVisibility(View.GONE);
				indexview.setVisibility(View.GONE);

				sectionid = String.valueOf(AppConstants.CURRENTSECTION);
				AppConstants.sectionid = sectionid;
				section_name = dbsection.sectionname(AppConstants.CURRENTSECTION,Integer.parseInt(bookid));
				AppConstants.full_namelearning = dbsection.sectionname(AppConstants.CURRENTSECTION,Integer.parseInt(bookid));
				AppConstants.LearningOutCome = dbsection.select_sectionname(AppConstants.CURRENTSECTION,Integer.parseInt(bookid));

				// Here a name failing the first test always reaches the second branch, because its
				// last clause holds for any first word other than Learning. That branch hides the
				// comment, topic and like controls, while Maths and Science books keep the
				// assessment button; "Preface to the book" goes this way, as does "Chapter 2 ..."
				// in a category-4 book.
				if (section_name.length() > 6) {
					String[] seprated = section_name.split(" ");
					System.out.println("data---ui---"+seprated[0]);
					categoryid=dbdownloads.GetCategoryid(bookid);

					if (seprated[0].toUpperCase().equals("CHAPTER") && categoryid.equals("1")
							|| seprated[0].toUpperCase().equals("CHAPTER") && categoryid.equals("2") 
							|| seprated[0].toUpperCase().equals("CHAPTER") && categoryid.equals("3")
							|| seprated[0].toUpperCase().equals("CHAPTER") && categoryid.equals("5")
							||seprated[0].equalsIgnoreCase("Learning")) {
						btn_comment.setVisibility(View.VISIBLE);
						btn_topic_head.setVisibility(View.VISIBLE);
						lay_likestatus.setVisibility(View.VISIBLE);
						if(dbdownloads.Getsubjectname(bookid).equalsIgnoreCase("Maths")||
								dbdownloads.Getsubjectname(bookid).equalsIgnoreCase("Science")){
							btn_assesment.setVisibility(View.VISIBLE);
						}

					} else if (seprated[0].toUpperCase().equals("CHAPTER") 
							|| seprated[0].toUpperCase().equals("READING") 
							|| seprated[0].toUpperCase().equals("21ST")
							|| seprated[0].toUpperCase().equals("PREFACE")
							|| seprated[0].toUpperCase().equals("PRELUDE")
							|| seprated[0].toUpperCase().equals("DEDICATION")
							||!seprated[0].equalsIgnoreCase("Learning")) {
						btn_comment.setVisibility(View.GONE);
						btn_topic_head.setVisibility(View.GONE);
						lay_likestatus.setVisibility(View.GONE);
						if(dbdownloads.Getsubjectname(bookid).equalsIgnoreCase("Maths")||
								dbdownloads.Getsubjectname(bookid).equalsIgnoreCase("Science")){
							btn_assesment.setVisibility(View.VISIBLE);
						}
					}
					else {
						btn_comment.setVisibility(View.VISIBLE);
						btn_topic_head.setVisibility(View.VISIBLE);
						lay_likestatus.setVisibility(View.VISIBLE);
						if(dbdownloads.Getsubjectname(bookid).equalsIgnoreCase("Maths")||
								dbdownloads.Getsubjectname(bookid).equalsIgnoreCase("Science")){
							btn_assesment.setVisibility(View.VISIBLE);
						}
					}
				}
				
				ConnectionDetector cd = new ConnectionDetector(getActivity());
				if (cd.ISCONNECTED) {
					get_likestatus();
				} else {
					likestausoffline(dbcomment.selectlikestatus(sectionid,bookid));
				}

				if (dbcomment.selectbookmarcheck(bookid, sectionid).length() > 0) {
					btn_bookmark.setBackgroundResource(R.drawable.ic_b_mark);
				} else {
					btn_bookmark.setBackgroundResource(R.drawable.ic_b_unmark);
				}

				// finalposition now holds the previous section's live id, so the header follows
				// the chapter that section belongs to.
				int sectionindex = dbsection.Getsectionindex(finalposition, Integer.parseInt(bookid));
				if (dbsection.chaptername(sectionindex,Integer.parseInt(bookid)).length() > 0) {
					textbookname.setText(dbsection.chaptername(sectionindex, Integer.parseInt(bookid)));
					AppConstants.chapterid = dbsection.get_chapterid(sectionindex, Integer.parseInt(bookid));
				 } 
				else {
                    textbookname.setText(bookname.replace("21st Century", " "));
				 }
				chapterstatus = "Concept";
				// The top-scroll button belongs to the old page's scroll position, so it is hidden
				// for the new section.
				img_topscroll.setVisibility(View.GONE);

			}

		});

		// Moves to AppConstants.NEXT. Unlike the previous button it also shows the text-size and
		// like controls, and it shows the previous button whenever the new section is not the
		// first in MY_SECTIONS.
		btnnext = (ImageButton) view.findViewById(R.id.btn_next);
		btnnext.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				btn_activity.setBackgroundResource(R.drawable.activity_icon_hover);
				btn_excercise.setBackgroundResource(R.drawable.exercise_icon_hover);
				btn_concept.setBackgroundResource(R.drawable.reading_icon);
				AppConstants.CURRENTSECTION = AppConstants.NEXT;
				loaddata(AppConstants.CURRENTSECTION,"next");
				lay_weblay.setVisibility(View.VISIBLE);
				readingwebview.setVisibility(View.VISIBLE);
				btn_bookmark.setVisibility(View.VISIBLE);

				lv_index.setVisibility(View.GONE);
				indexview.setVisibility(View.GONE);
				btn_textdecrease.setVisibility(View.VISIBLE);
				btn_textincrease.setVisibility(View.VISIBLE);

				btn_like.setVisibility(View.VISIBLE);
				liketext.setVisibility(View.VISIBLE);

				sectionid = String.valueOf(AppConstants.CURRENTSECTION);
				AppConstants.sectionid = sectionid;
				section_name = dbsection.sectionname(AppConstants.CURRENTSECTION,Integer.parseInt(bookid));
				AppConstants.full_namelearning = dbsection.sectionname(AppConstants.CURRENTSECTION,Integer.parseInt(bookid));
				AppConstants.LearningOutCome = dbsection.select_sectionname(AppConstants.CURRENTSECTION,Integer.parseInt(bookid));

				// Same classification as the previous button, except that the hiding branch hides
				// the assessment button too, whatever the subject.
				if (section_name.length() > 6) {
					String[] seprated = section_name.split(" ");
					categoryid=dbdownloads.GetCategoryid(bookid);
					if (seprated[0].toUpperCase().equals("CHAPTER") && categoryid.equals("1") 
							|| seprated[0].toUpperCase().equals("CHAPTER") && categoryid.equals("2") 
							|| seprated[0].toUpperCase().equals("CHAPTER") && categoryid.equals("3")
							|| seprated[0].toUpperCase().equals("CHAPTER") && categoryid.equals("5")
							||seprated[0].equalsIgnoreCase("Learning")) {
						btn_comment.setVisibility(View.VISIBLE);
						btn_topic_head.setVisibility(View.VISIBLE);
						lay_likestatus.setVisibility(View.VISIBLE);
						if(dbdownloads.Getsubjectname(bookid).equalsIgnoreCase("Maths")||
								dbdownloads.Getsubjectname(bookid).equalsIgnoreCase("Science")){
							btn_assesment.setVisibility(View.VISIBLE);
						}

				      } else if (seprated[0].toUpperCase().equals("CHAPTER") 
				    		|| seprated[0].toUpperCase().equals("READING") 
				    		|| seprated[0].toUpperCase().equals("21ST") 
				    		|| seprated[0].toUpperCase().equals("PREFACE")
							|| seprated[0].toUpperCase().equals("PRELUDE")
							|| seprated[0].toUpperCase().equals("DEDICATION")
							||!seprated[0].equalsIgnoreCase("Learning")) {
						btn_comment.setVisibility(View.GONE);
						btn_topic_head.setVisibility(View.GONE);
						lay_likestatus.setVisibility(View.GONE);
						btn_assesment.setVisibility(View.GONE);
						
					}
				else {
						btn_comment.setVisibility(View.VISIBLE);
						btn_topic_head.setVisibility(View.VISIBLE);
						lay_likestatus.setVisibility(View.VISIBLE);
						if(dbdownloads.Getsubjectname(bookid).equalsIgnoreCase("Maths")||
								dbdownloads.Getsubjectname(bookid).equalsIgnoreCase("Science")){
							btn_assesment.setVisibility(View.VISIBLE);
						}
				}
			}
				ConnectionDetector cd = new ConnectionDetector(getActivity());
				if (cd.ISCONNECTED) {
					get_likestatus();
				} else {
					likestausoffline(dbcomment.selectlikestatus(sectionid,bookid));
				}
				// CURRENTSECTION is an Integer and equals compares by value; loaddata has already
				// set the previous button by list position, and this test can only add visibility.
				if (!AppConstants.CURRENTSECTION.equals(MY_SECTIONS.get(0).getLiveid())) {
					btnprev.setVisibility(View.VISIBLE);
				}
				if (dbcomment.selectbookmarcheck(bookid, sectionid).length() > 0) {
					btn_bookmark.setBackgroundResource(R.drawable.ic_b_mark);
				} else {
					btn_bookmark.setBackgroundResource(R.drawable.ic_b_unmark);
				}

				int sectionindex = dbsection.Getsectionindex(finalposition, Integer.parseInt(bookid));
				if (dbsection.chaptername(sectionindex,Integer.parseInt(bookid)).length() > 0) {
					textbookname.setText(dbsection.chaptername(sectionindex, Integer.parseInt(bookid)));
					AppConstants.chapterid = dbsection.get_chapterid(sectionindex, Integer.parseInt(bookid));
				}else {
                    textbookname.setText(bookname.replace("21st Century"," "));
				 }
				chapterstatus = "Concept";
				img_topscroll.setVisibility(View.GONE);
			}

		});
		lay_weblay = (RelativeLayout) view.findViewById(R.id.lay_weblay);
		// Swipes act only when the matching arrow is visible, so the first section and the index
		// screen, where both arrows are hidden, ignore a right swipe. A left swipe with the next
		// arrow hidden shows the end-of-book toast instead of moving.
		lay_weblay.setOnTouchListener(new OnSwipeTouchListener(getActivity()) {
			public void onSwipeRight() {
				// Right swipes slide the page in with the enter animation; left swipes use exit.
				Animation slideright = AnimationUtils.loadAnimation(getActivity(), R.anim.enter);
				if (btnprev.getVisibility() == View.VISIBLE) {
					btn_preview();
					lay_weblay.startAnimation(slideright);

				}

			}

			public void onSwipeLeft() {
				Animation slideright = AnimationUtils.loadAnimation(getActivity(), R.anim.exit);
				if (btnnext.getVisibility() == View.VISIBLE) {
					btn_next();
					lay_weblay.startAnimation(slideright);
				} else {
					Toast.makeText(getActivity(), "END OF THE BOOK", Toast.LENGTH_SHORT).show();
				}
			}
			public void onSwipeTop() {
			}

			public void onSwipeBottom() {
			}

		});

		// Returns to the index. NEXT is reset to the first section, the reader controls and the
		// activity bar are hidden, and the header shows the book name again.
		btnindex = (ImageButton) view.findViewById(R.id.btn_index1);
		btnindex.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				AppConstants.NEXT = MY_SECTIONS.get(0).getLiveid();
				lay_weblay.setVisibility(View.GONE);
				readingwebview.setVisibility(View.GONE);
				btn_bookmark.setVisibility(View.GONE);
				lv_index.setVisibility(View.VISIBLE);
				indexview.setVisibility(View.VISIBLE);
				btnnext.setVisibility(View.GONE);
				btnprev.setVisibility(View.GONE);
				btn_textdecrease.setVisibility(View.GONE);

				btn_textincrease.setVisibility(View.GONE);
				btn_comment.setVisibility(View.GONE);
				btn_assesment.setVisibility(View.GONE);
				btn_topic_head.setVisibility(View.GONE);
				lay_likestatus.setVisibility(View.GONE);
				btn_like.setVisibility(View.GONE);
				liketext.setVisibility(View.GONE);
				btnindex.setVisibility(View.GONE);
				lay_activity.setVisibility(View.GONE);
				int sectionindex = dbsection.Getsectionindex(finalposition, Integer.parseInt(bookid));
				textbookname.setText(bookname.replace("21st Century"," "));
			}
		});
		// Unlocks the drawer that this fragment locked, pops the back stack through the entry
		// named "TAG" inclusive, and replaces the content with the library, passing Onclickvalue
		// "1".
		btn_home = (ImageButton) view.findViewById(R.id.btn_home1);
		btn_home.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
			((DrawerLocker)getActivity()).setDrawerEnabled(true);
			Fragment newFragment = new MyLibraryNewFragment();
				Bundle args = new Bundle();
				args.putString("Onclickvalue", "1");
				newFragment.setArguments(args);
				FragmentManager fragmentManager = getFragmentManager();
				fragmentManager.popBackStack("TAG", FragmentManager.POP_BACK_STACK_INCLUSIVE);
				fragmentManager.beginTransaction()
						.replace(R.id.content_frame, newFragment).commit();
			}
		});
		
		// The surrounding layouts forward taps to their buttons with performClick, so the whole
		// area acts as the button and runs the same handler.
		LinearLayout lay_home=(LinearLayout)view.findViewById(R.id.lay_home1);
		lay_home.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				btn_home.performClick();
				
			}
		});
		
		
		LinearLayout lay_index=(LinearLayout)view.findViewById(R.id.lay_index1);
		lay_index.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				btnindex.performClick();
				
			}
		});

		// Each press adds 10 to the WebView text zoom while the counter allows it. With the
		// default of 100 raised to 140 by the first load and the counter at 1, eight presses reach
		// counter 9 and zoom 220, and a ninth press does nothing.
		btn_textincrease = (ImageButton) view.findViewById(R.id.btn_increase);
		btn_textincrease.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (webincrease <= 8) {
					webincrease = webincrease + 1;
					WebSettings settings = readingwebview.getSettings();
					settings.setTextZoom(settings.getTextZoom() + 10);
				}
			}
		});
		// zoomOut runs on every press, but text zoom drops by 10 only while the counter is at
		// least 1; from counter 1 one press reaches 0, and later presses change only the page
		// scale.
		btn_textdecrease = (ImageButton) view.findViewById(R.id.btn_decrease);
		btn_textdecrease.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				readingwebview.zoomOut();
				if (webincrease >= 1) {
					webincrease = webincrease - 1;
					WebSettings settings = readingwebview.getSettings();
					settings.setTextZoom(settings.getTextZoom() - 10);
				}

			}
		});

		// The tabs are offsets from finalposition, the section last loaded in a navigation mode:
		// this one loads the section one index after it. The "Activity" mode leaves finalposition,
		// PREVIOUS and NEXT alone, so the concept tab and the arrows still refer to the concept
		// section.
		btn_activity = (ImageButton) view.findViewById(R.id.btn_activity);
		btn_activity.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				int sectionindex = dbsection.Getsectionindex(finalposition, Integer.parseInt(bookid));
				AppConstants.CURRENTSECTION = dbsection.GetSectionId(sectionindex + 1, Integer.parseInt(bookid));
				loaddata(AppConstants.CURRENTSECTION,"Activity");
				lay_weblay.setVisibility(View.VISIBLE);
				readingwebview.setVisibility(View.VISIBLE);
				btn_bookmark.setVisibility(View.VISIBLE);
				lv_index.setVisibility(View.GONE);
				btn_activity.setBackgroundResource(R.drawable.activity_icon);
				btn_excercise.setBackgroundResource(R.drawable.exercise_icon_hover);
				btn_concept.setBackgroundResource(R.drawable.reading_icon_hover);

				chapterstatus = "Activity";

				// section_name takes the select_sectionname form of the name, which is what the
				// discussion and query screens receive for this tab.
				section_name = dbsection.select_sectionname(AppConstants.CURRENTSECTION,Integer.parseInt(bookid));
			}

		});
		// Chooses the exercise section relative to the concept at finalposition: two indexes on
		// when loaddata found an activity after the concept (activity_status 1), one on when the
		// current name starts with Learning, and the concept's own index otherwise. Concept index
		// 10 with an activity at 11 gives index 12.
		btn_excercise = (ImageButton) view.findViewById(R.id.btn_excercise);
		btn_excercise.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				int sectionindex = dbsection.Getsectionindex(finalposition, Integer.parseInt(bookid));

				// str_sectionname takes the first word of the current name; names of six
				// characters or fewer leave the value from an earlier section in place.
				section_name = dbsection.sectionname(AppConstants.CURRENTSECTION,Integer.parseInt(bookid));
				if (section_name.length() > 6) {
					
					String[] seprated = section_name.split(" ");
					
					str_sectionname=seprated[0];
				}
				System.out.println("data---avidetails---"+str_sectionname+" "+activity_status);

				if(activity_status==1){
					AppConstants.CURRENTSECTION = dbsection.GetSectionId(sectionindex + 2, Integer.parseInt(bookid));
				}else{
				
				if(str_sectionname.equalsIgnoreCase("Learning"))
				AppConstants.CURRENTSECTION = dbsection.GetSectionId(sectionindex + 1, Integer.parseInt(bookid));
				else AppConstants.CURRENTSECTION = dbsection.GetSectionId(sectionindex,	Integer.parseInt(bookid));
				}
				btn_comment.setVisibility(View.VISIBLE);
				if(dbdownloads.Getsubjectname(bookid).equalsIgnoreCase("Maths")||
						dbdownloads.Getsubjectname(bookid).equalsIgnoreCase("Science")){
					btn_assesment.setVisibility(View.VISIBLE);
				}
                btn_topic_head.setVisibility(View.VISIBLE);
				// With the mode "Excercise" loaddata skips the neighbour update, and when no name
				// follows the section it leaves the activity bar as it was.
				loaddata(AppConstants.CURRENTSECTION,"Excercise");
				lay_weblay.setVisibility(View.VISIBLE);
				readingwebview.setVisibility(View.VISIBLE);
				btn_bookmark.setVisibility(View.VISIBLE);
				lv_index.setVisibility(View.GONE);
				btn_activity.setBackgroundResource(R.drawable.activity_icon_hover);
				btn_excercise.setBackgroundResource(R.drawable.exercise_icon);
				btn_concept.setBackgroundResource(R.drawable.reading_icon_hover);

				chapterstatus = "Exercise";
				section_name = dbsection.select_sectionname(AppConstants.CURRENTSECTION,Integer.parseInt(bookid));
			}

		});
		// Returns to the index of finalposition itself in "Concept" mode, which also recomputes
		// the neighbours from that section.
		btn_concept = (ImageButton) view.findViewById(R.id.btn_concept);
		btn_concept.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				int sectionindex = dbsection.Getsectionindex(finalposition,Integer.parseInt(bookid));
				AppConstants.CURRENTSECTION = dbsection.GetSectionId(sectionindex, Integer.parseInt(bookid));
				loaddata(AppConstants.CURRENTSECTION,"Concept");
				lay_weblay.setVisibility(View.VISIBLE);
				readingwebview.setVisibility(View.VISIBLE);
				btn_bookmark.setVisibility(View.VISIBLE);
				lv_index.setVisibility(View.GONE);

				btn_comment.setVisibility(View.VISIBLE);
				if(dbdownloads.Getsubjectname(bookid).equalsIgnoreCase("Maths")||
						dbdownloads.Getsubjectname(bookid).equalsIgnoreCase("Science")){
					btn_assesment.setVisibility(View.VISIBLE);
				}
                btn_topic_head.setVisibility(View.VISIBLE);
				btn_activity.setBackgroundResource(R.drawable.activity_icon_hover);
				btn_excercise.setBackgroundResource(R.drawable.exercise_icon_hover);
				btn_concept.setBackgroundResource(R.drawable.reading_icon);
				chapterstatus = "Concept";
				section_name = dbsection.select_sectionname(AppConstants.CURRENTSECTION, Integer.parseInt(bookid));
				AppConstants.full_namelearning = dbsection.sectionname(AppConstants.CURRENTSECTION,Integer.parseInt(bookid));
				AppConstants.LearningOutCome = dbsection.select_sectionname(AppConstants.CURRENTSECTION,Integer.parseInt(bookid));
			}

		});
		// Opens the assessment screen for the current book and section; the button is shown only
		// for Maths and Science books.
		btn_assesment = (ImageButton) view.findViewById(R.id.btn_assesment);
		btn_assesment.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				Intent intent = new Intent(getActivity(),Assesment_Activity.class);
				intent.putExtra("Bookid", bookid);
				intent.putExtra("sectionid", sectionid);
				startActivity(intent);
				}
		});
		
		// Needs a connection and a purchase status of "PaymentDone". Admin and SuperAdmin users
		// first choose a group, with topicclick set to empty so the choice leads to the discussion
		// screen; other users go straight there with the section, book, tab and section name.
		btn_comment = (ImageButton) view.findViewById(R.id.btn_comment);
		btn_comment.setOnClickListener(new OnClickListener() {

        public void onClick(View view) {

		sectionid = String.valueOf(AppConstants.CURRENTSECTION);
		System.out.println("sectionid sectionid--" + sectionid);

		ConnectionDetector cd = new ConnectionDetector(getActivity());
		if (cd.ISCONNECTED) {
            if (new SharedPref(getActivity()).get_purchageStatus().equalsIgnoreCase("PaymentDone")) {

                if(new SharedPref(getActivity()).get_category().equalsIgnoreCase("SuperAdmin") ||
                    new SharedPref(getActivity()).get_category().equalsIgnoreCase("Admin")){
                    topicclick="";
                    get_uploaded_data_list();
                }else {
		    Intent intent = new Intent(getActivity(),Discussion_Activity.class);
			intent.putExtra("sectionid", sectionid);
			intent.putExtra("Bookid", bookid);
			intent.putExtra("Exercise", chapterstatus);
			intent.putExtra("Conceptname", section_name);
			startActivity(intent);
		}    }
            else
            {
                Toast.makeText(getActivity(), "This facility is not available in trial version.",1).show();
            }
		}else if (!cd.ISCONNECTED){
			Toast.makeText(getActivity(), "No Internet Connection",Toast.LENGTH_LONG).show();
		}
		}
		});
		
		// Same gating as the comment button, but topicclick "topic" makes the group choice open
		// the topic-heading screen, which non-admin users reach directly.
		btn_topic_head = (ImageButton) view.findViewById(R.id.btn_topic_head);
		btn_topic_head.setOnClickListener(new OnClickListener() {

        public void onClick(View view) {

		sectionid = String.valueOf(AppConstants.CURRENTSECTION);

		ConnectionDetector cd = new ConnectionDetector(getActivity());
		if (cd.ISCONNECTED) {
            if (new SharedPref(getActivity()).get_purchageStatus().equalsIgnoreCase("PaymentDone")) {

            if(new SharedPref(getActivity()).get_category().equalsIgnoreCase("SuperAdmin") ||
                    new SharedPref(getActivity()).get_category().equalsIgnoreCase("Admin")){
                topicclick="topic";
                get_uploaded_data_list();
            }else {
		    Intent intent = new Intent(getActivity(),Activity_HeadingComent.class);
			intent.putExtra("Bookid", bookid);
			intent.putExtra("Sectionid", sectionid);
			startActivity(intent);
        }   }
            else
            {
                Toast.makeText(getActivity(), "This facility is not available in trial version.",1).show();
            }
        }else if (!cd.ISCONNECTED){
			Toast.makeText(getActivity(), "No Internet Connection",Toast.LENGTH_LONG).show();
		}
		}
		});
		
		// The query screen receives the same section, book, tab and name extras as the discussion
		// screen.
		ImageButton img_question = (ImageButton) view.findViewById(R.id.img_question);
		img_question.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(getActivity(),Query_Activity.class);
				intent.putExtra("sectionid", sectionid);
				intent.putExtra("Bookid", bookid);
				intent.putExtra("Exercise", chapterstatus);
				intent.putExtra("Conceptname", section_name);
				startActivity(intent);
				
			}
		});
		
		// The hint screen receives the display book name, with "21st Century" replaced, instead of
		// the tab.
		ImageButton btn_hint = (ImageButton) view.findViewById(R.id.btn_hint);
		btn_hint.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(getActivity(),HintActivity.class);
				intent.putExtra("sectionid", sectionid);
				intent.putExtra("Bookid", bookid);
				intent.putExtra("BookName", bookname.replace("21st Century"," "));
				intent.putExtra("Conceptname", section_name);
				startActivity(intent);
				
			}
		});
		
		lay_likestatus = (LinearLayout) view.findViewById(R.id.likestatus);
		liketext = (TextView) view.findViewById(R.id.like_text);
		btn_like = (ImageButton) view.findViewById(R.id.btn_like);
		btn_like.setBackgroundResource(R.drawable.ic_unlike);
		// Asks the server to flip the like state: when likevalue is "Unlike" it sends "Like",
		// otherwise "Unlike", with status "Answer". get_likestatus then shows what the server
		// returns and sets the status back to "Result". Offline taps only show a toast.
		btn_like.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {

				sectionid = String.valueOf(AppConstants.CURRENTSECTION);
				if (likevalue.equals("Unlike")) {
					likeunlikevalue = "Like";
				} else {
					likeunlikevalue = "Unlike";
				}
				likeunlikestatus = "Answer";
				ConnectionDetector cd = new ConnectionDetector(getActivity());
				if (cd.ISCONNECTED) {
					get_likestatus();
				} else {
					Toast.makeText(getActivity(),"Please make sure that you are connected to internet.", Toast.LENGTH_LONG).show();
				}
			}
		});

		// The database helpers are created before onCreateView returns, so onViewCreated and every
		// listener find them ready.
		dbsection = new Sections(getActivity());
		dbcomment = new News(getActivity());
		dbdownloads = new Downloads(getActivity());
		dbdictionary = new Dictionary(getActivity());

		btn_bookmark = (ImageButton) view.findViewById(R.id.btn_bookmark);
		btn_bookmark.setBackgroundResource(R.drawable.ic_b_unmark);
		// Tapping removes the book's bookmark when this section is the marked one. Otherwise the
		// book's bookmark is deleted and this section inserted, so the new section takes its
		// place; onViewCreated reads it back with selectbookmark to reopen the book there.
		btn_bookmark.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				if (dbcomment.selectbookmarcheck(bookid, sectionid).length() > 0) {
					btn_bookmark.setBackgroundResource(R.drawable.ic_b_unmark);
					dbcomment.deletebookmark(bookid);
				} else {
					btn_bookmark.setBackgroundResource(R.drawable.ic_b_mark);
					dbcomment.deletebookmark(bookid);
					dbcomment.insert_bookmark(bookid, sectionid);

				}
			}
		});

		readingwebview = (WebView) view.findViewById(R.id.web_read);
		// Returning false leaves the long press to the WebView's own handling, which is where text
		// selection starts.
		readingwebview.setOnLongClickListener(new OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				return false;
			}
		});
		readingwebview.setLongClickable(true);
		// The reader hides the activity's action bar to give the page the full height.
		getActivity().getActionBar().hide();

		img_topscroll = (ImageView)view.findViewById(R.id.img_topscroll);
		
		// While the page is scrolled more than 50 pixels down, a touch shows the top-scroll
		// button, whose tap jumps to the top and hides it.
		readingwebview.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int scrollY = readingwebview.getScrollY();

				if (scrollY > 50) {
					img_topscroll.setVisibility(View.VISIBLE);
					img_topscroll.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							img_topscroll.setVisibility(View.GONE);
							readingwebview.scrollTo(0, 0);
						}
					});
				}
				else
					img_topscroll.setVisibility(View.GONE);
				// Returning false lets the WebView still receive the touch for scrolling and
				// selection.
				return false;
			}
		});
		return view;
	}
	/**
	 * checkvalue is the don't-show-again choice in Instruction; a value of 1 when the dialog is
	 * closed stores "1".
	 */
	ImageButton instructionbtn;
	int checkvalue = 0;
	/**
	 * Full-screen instruction overlay with a transparent window background, closed only by its
	 * close image or the Back key.
	 */
	private void comment_intro() {

		final Dialog alertdialogbuilder2 = new Dialog(getActivity(),
				android.R.style.Theme_DeviceDefault_Light_NoActionBar);
		alertdialogbuilder2.requestWindowFeature(Window.FEATURE_NO_TITLE);
		alertdialogbuilder2.getWindow().setBackgroundDrawable(
				new ColorDrawable(Color.TRANSPARENT));
		alertdialogbuilder2.setContentView(R.layout.word_instruction);

		ImageView btn_close = (ImageView) alertdialogbuilder2
				.findViewById(R.id.btn_close);
		
		LinearLayout lay=(LinearLayout)alertdialogbuilder2.findViewById(R.id.lay_instrcuc);
		lay.setBackgroundResource(R.drawable.lib_img);
		
		
			
		btn_close.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				alertdialogbuilder2.cancel();
			}
		});

		// Returning true consumes every key while the overlay is shown; only Back closes it, and
		// setCancelable(false) keeps outside touches from closing it.
		alertdialogbuilder2.setOnKeyListener(new Dialog.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface arg0, int keyCode,
					KeyEvent event) {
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
	 * Runs after onCreateView, so the views and database helpers exist. It fetches the profile
	 * language if none is saved, loads the sections and index, and either stays on the index or
	 * reopens the bookmarked section.
	 */
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// An empty saved language triggers loadprofile, which fills it in the background for later
		// lookups.
		returnlanguage = new SharedPref(getActivity().getApplication()).getlanguage();
		if (returnlanguage.length() == 0) {
			System.out.println("list size --11111111-");
			loadprofile();
		}

		// Exitbook is read before Insert, so datastatus tells whether the book was already in the
		// recent list before this visit.
		Recentview rv = new Recentview(getActivity());
		Boolean datastatus =rv.Exitbook(bookid);
		Recent r = new Recent();
		r.setBookId(Integer.parseInt(bookid));
		rv.Insert(r);

		// A local Sections helper is used here; the field of the same type was already created in
		// onCreateView.
		Sections dbsection = new Sections(getActivity());
		MY_SECTIONS = dbsection.GetAllSections(Integer.parseInt(bookid));
		ConnectionDetector cd = new ConnectionDetector(getActivity());

		// Cached per-concept counts are reused only when the saved fetch date equals today as
		// dd/MM/yyyy and the book was already recent. Otherwise today's date is saved and
		// get_conceptDetails refreshes the counts and binds the index when they arrive. A first
		// visit on a new day therefore fetches; offline, the cached counts are always used.
		Calendar calendar = Calendar.getInstance();
		SimpleDateFormat mdformat = new SimpleDateFormat("dd/MM/yyyy");
		String strDate = mdformat.format(calendar.getTime());
		System.out.println("data-status-"+datastatus);
		if (cd.ISCONNECTED) {					 
			if (new SharedPref(getActivity()).get_olddate().equalsIgnoreCase(strDate) && datastatus==true) {
				System.out.println("data-status2222-"+datastatus);
				lv_index.setAdapter(new IndexAdapter(getActivity(),
						MY_SECTIONS));
			} else {
				System.out.println("data-status11111-"+datastatus);
				new SharedPref(getActivity()).set_olddate(strDate);
				get_conceptDetails();
			}
		} else {
			lv_index.setAdapter(new IndexAdapter(getActivity(), MY_SECTIONS));
		}

		// Next starts at the first section until a section is opened.
		AppConstants.NEXT = MY_SECTIONS.get(0).getLiveid();

		// Reader controls stay hidden until a section is opened from the index or a bookmark.
		btnnext.setVisibility(View.GONE);
		btnprev.setVisibility(View.GONE);
		btn_textdecrease.setVisibility(View.GONE);
		btn_textincrease.setVisibility(View.GONE);
		btn_comment.setVisibility(View.GONE);
		btn_assesment.setVisibility(View.GONE);
		btn_topic_head.setVisibility(View.GONE);
		lay_likestatus.setVisibility(View.GONE);
		btn_like.setVisibility(View.GONE);
		liketext.setVisibility(View.GONE);

		// A bookmark reopens the book at the saved live id, which is parsed to an int, in
		// "bookmark" mode, so loaddata sets the neighbours and finalposition as for any
		// navigation.
		if (dbcomment.selectbookmark(bookid).length() > 0) {
			btn_bookmark.setBackgroundResource(R.drawable.ic_b_mark);
			AppConstants.CURRENTSECTION = Integer.parseInt(dbcomment.selectbookmark(bookid));
			lay_weblay.setVisibility(View.VISIBLE);
			readingwebview.setVisibility(View.VISIBLE);
			btn_bookmark.setVisibility(View.VISIBLE);
			btn_concept.setBackgroundResource(R.drawable.reading_icon);
			loaddata(AppConstants.CURRENTSECTION,"bookmark");
			lv_index.setVisibility(View.GONE);
			btnindex.setVisibility(View.VISIBLE);
			indexview.setVisibility(View.GONE);
			btn_textdecrease.setVisibility(View.VISIBLE);
			btn_textincrease.setVisibility(View.VISIBLE);

			section_name = dbsection.select_sectionname(AppConstants.CURRENTSECTION, Integer.parseInt(bookid));
			AppConstants.full_namelearning = dbsection.sectionname(AppConstants.CURRENTSECTION,Integer.parseInt(bookid));
			AppConstants.LearningOutCome = dbsection.select_sectionname(AppConstants.CURRENTSECTION,Integer.parseInt(bookid));
			
			// The first test here has no Learning clause. A CHAPTER name in categories 1, 2, 3 or
			// 5 shows the controls, other CHAPTER names and the front-matter words hide them, and
			// any other first word, Learning included, shows them.
			if (section_name.length() > 6) {
				String[] seprated = section_name.split(" ");
				categoryid=dbdownloads.GetCategoryid(bookid);
				if (seprated[0].toUpperCase().equals("CHAPTER") && categoryid.equals("1") 
						|| seprated[0].toUpperCase().equals("CHAPTER") && categoryid.equals("2") 
						|| seprated[0].toUpperCase().equals("CHAPTER") && categoryid.equals("3")
                        || seprated[0].toUpperCase().equals("CHAPTER") && categoryid.equals("5")) {
					btn_comment.setVisibility(View.VISIBLE);
					btn_topic_head.setVisibility(View.VISIBLE);
					lay_likestatus.setVisibility(View.VISIBLE);
					if(dbdownloads.Getsubjectname(bookid).equalsIgnoreCase("Maths")||
							dbdownloads.Getsubjectname(bookid).equalsIgnoreCase("Science")){
						btn_assesment.setVisibility(View.VISIBLE);
					}
				} else if (seprated[0].toUpperCase().equals("CHAPTER") 
						|| seprated[0].toUpperCase().equals("READING") 
						|| seprated[0].toUpperCase().equals("21ST")
						|| seprated[0].toUpperCase().equals("PREFACE")
						|| seprated[0].toUpperCase().equals("PRELUDE")
						|| seprated[0].toUpperCase().equals("DEDICATION")  ) {
					btn_comment.setVisibility(View.GONE);
					btn_topic_head.setVisibility(View.GONE);
					lay_likestatus.setVisibility(View.GONE);
					btn_assesment.setVisibility(View.GONE);
				}
				else {				
					btn_comment.setVisibility(View.VISIBLE);
					btn_topic_head.setVisibility(View.VISIBLE);
					lay_likestatus.setVisibility(View.VISIBLE);
					if(dbdownloads.Getsubjectname(bookid).equalsIgnoreCase("Maths")||
							dbdownloads.Getsubjectname(bookid).equalsIgnoreCase("Science")){
						btn_assesment.setVisibility(View.VISIBLE);
					}
				}
			}
		
			btn_like.setVisibility(View.VISIBLE);
			liketext.setVisibility(View.VISIBLE);
			sectionid = String.valueOf(AppConstants.CURRENTSECTION);
			if (cd.ISCONNECTED) {
				get_likestatus();
			} else {
				likestausoffline(dbcomment.selectlikestatus(sectionid,bookid));
			}
			// finalposition was set by loaddata for the bookmarked section, so the header follows
			// that section's chapter.
			int sectionindex = dbsection.Getsectionindex(finalposition, Integer.parseInt(bookid));
			if (dbsection.chaptername(sectionindex, Integer.parseInt(bookid)).length() > 0) {
				textbookname.setText(dbsection.chaptername(sectionindex,Integer.parseInt(bookid)));
				AppConstants.chapterid = dbsection.get_chapterid(sectionindex,	Integer.parseInt(bookid));
			} else {
                textbookname.setText(bookname.replace("21st Century"," "));
			}
		}

	}
	/**
	 * Fetches per-concept counts for the book and replaces the cached rows. Offline it does
	 * nothing; on an error only the progress dialog is closed.
	 */
	private void get_conceptDetails() {
		ConnectionDetector cd = new ConnectionDetector(getActivity());
		if (cd.ISCONNECTED) {
			showprogressbar(true);
			UserRepo repo = new UserRepo(getActivity());
			repo.beginget_conceptdetails(new dataEventListner() {
				public void onDataEvent(Object eventArguments, Exception e) {
					showprogressbar(false);
					if (e == null) {
						// The response list is kept in AppConstants.Read_conceptdetails as well as
						// written to the Downloads table.
						AppConstants.Read_conceptdetails = (ArrayList) eventArguments;
						System.out.println("data-total-" + AppConstants.Read_conceptdetails.size());
						// Deleting first replaces the book's cached rows instead of adding a
						// second copy on every refresh.
						dbdownloads.Delete_ConceptDetails(bookid);
						for (int i = 0; i < AppConstants.Read_conceptdetails.size(); i++) {
							System.out.println("data-total-" + AppConstants.Read_conceptdetails.get(i).getConceptName()
                                    + " " + AppConstants.Read_conceptdetails.get(i).getSectionIndex()
                                    + " " + AppConstants.Read_conceptdetails.get(i).getTotalDoneByMe()+ " " 
                                    + AppConstants.Read_conceptdetails.get(i).getTotalCommentFiveDays()
                                    +" "+AppConstants.Read_conceptdetails.get(i).getTotalTillDate());      
							dbdownloads.Insert_Conceptdetails(
									AppConstants.Read_conceptdetails.get(i).getBookId(),
									AppConstants.Read_conceptdetails.get(i).getConceptId(),
									AppConstants.Read_conceptdetails.get(i).getConceptName(),
									AppConstants.Read_conceptdetails.get(i).getSectionIndex(),
									AppConstants.Read_conceptdetails.get(i).getTotalDoneByMe(),
									AppConstants.Read_conceptdetails.get(i).getTotalCommentFiveDays(),
									AppConstants.Read_conceptdetails.get(i).getTotalTillDate());

						}
						// Rebinding makes IndexAdapter read the new counts through
						// select_conceptdetails, and stopping the refresh spinner ends a
						// pull-to-refresh.
						lv_index.setAdapter(new IndexAdapter(getActivity(),	MY_SECTIONS));
						mSwipeRefreshLayout.setRefreshing(false);
					}

				}
			}, bookid);
		}
	}

	/**
	 * Loads the section whose live id is position. Every mode except Activity and Excercise also
	 * recomputes PREVIOUS and NEXT, the arrow buttons and finalposition. The section is then
	 * decrypted and shown whenever CURRENTSECTION is non-zero. Modes are plain strings compared by
	 * exact case, and the WebView client is replaced on every call.
	 */
	@SuppressLint("JavascriptInterface")
	private void loaddata(Integer position, final String concept) {
		int ind = 0;
		// The section's index in the book; the section after it tells whether an activity or
		// exercise follows.
		int sectionindex = dbsection.Getsectionindex(position, Integer.parseInt(bookid));
		String Active="";
		// "Exercise" mode checks the name at the section's own index, and every other mode checks
		// the name at the next index.
		if(concept.equals("Exercise")){
			Active = dbsection.GetName(sectionindex,Integer.parseInt(bookid));
		}else{
		Active = dbsection.GetName(sectionindex + 1,Integer.parseInt(bookid));
		
		// Decided once per fragment: the first check that finds "Activit" sets 1 and the first
		// that finds "Exercis" sets 2 and hides the activity tab, after which later sections are
		// not checked again.
		if(activity_status==0){
			
			if(Active.equalsIgnoreCase("Activit")){
				activity_status=1;
			}else if(Active.equalsIgnoreCase("Exercis")){
				activity_status=2;
				btn_activity.setVisibility(View.GONE);
			}
		
		}
		
		}
		System.out.println("Activity---rr--" + Active+" "+sectionindex+" "+str_sectionname);
		// Any name found shows the activity bar. With none, it is hidden when the last classified
		// first word was CHAPTER or the mode is not "Excercise"; in "Excercise" mode with no name
		// it keeps its state.
		if (Active.length() > 0) {
			lay_activity.setVisibility(View.VISIBLE);
		} else if(str_sectionname.equalsIgnoreCase("CHAPTER")){
				lay_activity.setVisibility(View.GONE);
		}else if(!concept.equalsIgnoreCase("Excercise")){
			lay_activity.setVisibility(View.GONE);
		}
		// Finds the list position of the live id. When it is missing from MY_SECTIONS, ind stays 0
		// and the section is handled as the first.
		for (Section s : MY_SECTIONS) {
			if (s.getLiveid().equals(position)) {
				ind = MY_SECTIONS.indexOf(s);
				System.out.println("position------ind---" + ind);

			}
		}

		// At the first position PREVIOUS becomes the position itself and the previous arrow hides;
		// at the last position NEXT does, the next arrow hides and the end-of-book toast appears.
		// A book of three sections loaded at position 2 therefore hides next and shows the toast.
		if(!concept.equals("Activity") && !concept.equals("Excercise")){
		if (ind != 0) {
			AppConstants.PREVIOUS = MY_SECTIONS.get(ind - 1).getLiveid();
			btnprev.setVisibility(View.VISIBLE);
		} else {
			AppConstants.PREVIOUS = position;
			btnprev.setVisibility(View.GONE);

		}

		if (ind != MY_SECTIONS.size() - 1) {
			AppConstants.NEXT = MY_SECTIONS.get(ind + 1).getLiveid();
			btnnext.setVisibility(View.VISIBLE);
		} else {
			AppConstants.NEXT = position;
			btnnext.setVisibility(View.GONE);
			Toast.makeText(getActivity(), "END OF THE BOOK", Toast.LENGTH_SHORT).show();
		}
		// finalposition is the anchor that the tabs and the header lookup use as "the concept
		// section".
		finalposition = position;
		}

		// A live id of 0 skips the page load, so the WebView keeps its previous content.
		if (AppConstants.CURRENTSECTION != 0) {

			// Looked up again from the shared view so the field points at the WebView of the
			// current layout.
			readingwebview = (WebView) view.findViewById(R.id.web_read);
			// The old page is blanked first, so it does not stay visible while the new one loads.
			readingwebview.loadData("", "text/html;charset=utf-8","utf-8");
			String content = dbsection.GetSectionContent(AppConstants.CURRENTSECTION);
			content1 = content;
		
			// A decryption failure is printed, and the text read from the database is shown as it
			// is.
			try {
				ContentDecrypt encryption= new ContentDecrypt();
				content = encryption.Decrypt(content, "CONTENT_KEY_PLACEHOLDER");
			} catch (Exception e) {
				System.out.print("Error in Decoding" + e.getMessage());
			}
			// The decrypted text is wrapped in a page that loads the stylesheet and the selection
			// scripts from the app's assets; the scripts call back into the Android bridge
			// registered below.
			String html = "<html><head><meta charset='utf-8'/><title>content</title>"
					
					+ "<link rel='stylesheet' href='file:///android_asset/css/sample.css'/>"
					+ "<script src='file:///android_asset/jquery-1.8.3.js'></script>"
					+ "<script type='text/javascript'>var applier;var ISSELHIGHLIGHTED;var FIRSTTEXT;</script>"
					+ "<script src='file:///android_asset/jpntext.js'></script>"
					+ "<script src='file:///android_asset/rangy-core.js'></script>"
					+ "<script src='file:///android_asset/rangy-classapplier.js'></script>"
					+ "<script src='file:///android_asset/rc.js'></script>"
					+ "<script src='file:///android_asset/android.selection.js'></script>"
					
					+ "</head><body font-family: MyFont;src url(\\\"file:///android_asset/fonts/Bookerly-Regular.ttf\\\")>"
					+ "<p>" + content + "</p><br/>" 
					+ "</body></html>";

			
			// JavaScript is needed for the selection scripts, and the built-in zoom works with the
			// on-screen zoom controls hidden.
			readingwebview.getSettings().setLoadWithOverviewMode(true);
			readingwebview.getSettings().setJavaScriptEnabled(true);
			readingwebview.getSettings().setSaveFormData(false);
			readingwebview.getSettings().setBuiltInZoomControls(true);
			readingwebview.getSettings().setSupportZoom(true);
			readingwebview.getSettings().setDisplayZoomControls(false);
			readingwebview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

			// The first load adds 40 to the text zoom, e.g. 100 to 140; later loads keep whatever
			// the text-size buttons have set.
			if (zoom == 0) {
				readingwebview.getSettings().setTextZoom(readingwebview.getSettings().getTextZoom() + 40);
			}
			zoom++;
			// Clearing cache and history stops the previous section's page from being reused or
			// reached with Back.
			readingwebview.clearCache(true);
			readingwebview.clearHistory();

			// The page's scripts reach these methods as window.Android, and only methods marked
			// @JavascriptInterface are exposed; a new object is registered under the same name on
			// every load.
			readingwebview.addJavascriptInterface(new Object() {
				@JavascriptInterface
				public void isHighlited(String ish) {
					// Stores the answer in returnValue and, on the UI thread, hides MainActivity's
					// first context-menu item when the answer is "true" and the second one
					// otherwise.
					returnValue = ish;
					getActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Menu m = ((MainActivity)getActivity()).ContextMenu;
							if(returnValue.equals("true"))
								m.getItem(0).setVisible(false);
							else
								m.getItem(1).setVisible(false);
						}
					});
				}

				@JavascriptInterface
				public void getFirtsWord(final String text) {
					// the bridge calls in on its own thread; the lookup shows dialogs, so it runs on the UI thread
					getActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// Only the text before the first space is kept, then whitespace and
							// the listed punctuation are removed: "(Motion), is" gives "(Motion),"
							// and then "Motion".
							String[] arr = text.split(" ", 2);
							word_text = arr[0];
							word_text = word_text.replaceAll("\\s+", "");
							word_text = word_text.replaceAll("[\\.\\*\\?;!()\\+,\\[:\\]<>^_`\\[\\]{}~\\/\\'=]", "");
							word_text = word_text.replaceAll("\\s+", "");
							// dictype was set by englishclick or prefferedclick before the word
							// was requested, so it decides which lookup runs.
							if (dictype == 1)
								englishlookup();
							else if (dictype == 2)
								prefferedlookup();
						}
					});
				}

				@JavascriptInterface
				public void selectedHtml(String htmlText) {
					// An empty string is ignored; otherwise the page's HTML replaces content1 and
					// the stored section content, so highlights are kept for later loads.
					if (!"".equals(htmlText)) {
						content1 = htmlText;
						dbsection.UpdateContent(AppConstants.CURRENTSECTION,content1);
						
					}
				}
				@JavascriptInterface
				public void clearHtml(String htmlText) {
					
				}
			}, "Android");

			// A null base URL with the full HTML string; the asset links inside the page are
			// absolute file URLs.
			readingwebview.loadDataWithBaseURL(null, html, null, "utf-8", null);
			
		}
		// With a WebViewClient set, links open inside this WebView instead of being handed to
		// another app.
		readingwebview.setWebViewClient(new WebViewClient() {
			public void onPageFinished(WebView v, String url) {
			}

		
			@Override
			public void onScaleChanged(WebView view, float oldScale,float newScale) {
			}

		});
		
		
	}
	
	/**
	 * Routes the selection context-menu items: highlight, remove highlight, English lookup and
	 * preferred-language lookup.
	 */
	public void onMenuItemClick(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.action_menu_highlite:
			highliteclick();
			break;
		case R.id.action_menu_highliteremove:
			removehighliteclick();
			break;

		case R.id.action_menu_english:
			englishclick();
			break;

		case R.id.action_menu_prefered:
			prefferedclick();
			break;
		}

	}
	/**
	 * Last selection state sent by the page through isHighlited.
	 */
	private String returnValue = "";
	/**
	 * Asks the page for the selection state; the script result is ignored here, and isHighlited on
	 * the bridge is the method that adjusts the menu.
	 */
	@TargetApi(Build.VERSION_CODES.KITKAT)
	public void checkSelection(){
		readingwebview.evaluateJavascript("javascript:android.selection.isHighlited()",
				null);
	}
	/**
	 * From KitKat evaluateJavascript runs the call without a page navigation; older versions use a
	 * javascript: URL. The highlight call is queued before the one that clears the selection.
	 */
	private void highliteclick() {
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
			readingwebview
					.evaluateJavascript(
							"javascript:android.selection.highlightSelectedText()",
							null);
			readingwebview
					.evaluateJavascript(
							"javascript:android.selection.clearSelection()",
							null);
		} else {
			readingwebview
			.loadUrl("javascript:android.selection.highlightSelectedText()");
	readingwebview
			.loadUrl("javascript:android.selection.clearSelection()");
		}
	}

	/**
	 * Removes the highlight from the selection, then clears the selection, using the same version
	 * split as highliteclick.
	 */
	private void removehighliteclick() {
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
			readingwebview.evaluateJavascript(
					"javascript:android.selection.removeHighlite()", null);
			readingwebview.evaluateJavascript(
					"javascript:android.selection.clearSelection()", null);
		} else {
			readingwebview
			.loadUrl("javascript:android.selection.removeHighlite()");
	readingwebview
			.loadUrl("javascript:android.selection.clearSelection()");
		}
	}

	/**
	 * dictype must be set before asking for the word, because the bridge's getFirtsWord callback
	 * reads it to choose the lookup.
	 */
	private void englishclick() {
		dictype = 1;
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
			readingwebview.evaluateJavascript(
					"javascript:android.selection.getFirtsWord()", null);
			
			readingwebview.evaluateJavascript(
					"javascript:android.selection.clearSelection()", null);
		} else {
			readingwebview
			.loadUrl("javascript:android.selection.getFirtsWord()");
	readingwebview
			.loadUrl("javascript:android.selection.clearSelection()");
		}
	}
	/**
	 * 1 for the English lookup and 2 for the preferred language; 0 until a lookup is chosen.
	 */
	int dictype=0;
	/**
	 * Language the current lookup works with, which picks the dictionary file, the online page and
	 * the download target.
	 */
	String returnlanguage = "";
	/**
	 * Looks up word_text in English. The word is saved online or queued offline, then the local
	 * dictionary answers if installed; otherwise the user is sent to an online dictionary page or
	 * offered the download.
	 */
	private void englishlookup() {
		returnlanguage = "English";
		ConnectionDetector cd = new ConnectionDetector(getActivity());
		// file_url and filename must name the English file before checkpath and a possible
		// downloadAlert.
		file_url = AppConstants.DICTIONARY_ENDPOINT + "raj.sqlite";
		filename = "raj.sqlite";
		String filepath_status = dbdictionary.checkpath(filename);
		System.out.println("filepath status" + filepath_status);
		// Online, wordsave sends the word to the server. Offline, it is queued with its first
		// letter upper-cased, e.g. "motion" as "Motion", and added to the word list when
		// selectedword_status reports 0 for it.
		if (cd.ISCONNECTED) {
			wordsave();
		} else {
			dbcomment.insert_wordsave_offline(word_text.substring(0, 1)
					.toUpperCase() + word_text.substring(1), sectionid, bookid);
			System.out.println("word_count----"
					+ dbcomment.selectedword_status(word_text));
			if (dbcomment.selectedword_status(word_text) == 0) {
				dbcomment.insert_wordlist("0",
						word_text.substring(0, 1).toUpperCase()
								+ word_text.substring(1), "1", "0");
			}

		}

		// checkpath reporting "installed" means the file is present, so its meanings are shown; an
		// empty result becomes the single line "Word not found in dictionary.".
		if (filepath_status.equals("installed")) {
			ArrayList<String> data1 = new ArrayList<String>();
			String data = "";
			data1 = dbdictionary.externaldatabase(word_text);
			if (data1.size() == 0) {
				data = "Word not found in dictionary.";
				data1.add(data);
			} else {
				for (int i = 0; i < data1.size(); i++) {
					data += data1.get(i) + "\n\n";
				}
			}
			alert_page(data1, word_text);
		} else {
			// After "Don't ask me again" was chosen for English, online lookups go straight to the
			// browser page instead of offering the download again.
			String DontAsk = new SharedPref(getActivity().getApplication())
					.getdictionrystatus();

			if (cd.ISCONNECTED) {
				if (DontAsk.equals("DontAskagain")) {
					String URLStr = "http://dictionary.cambridge.org/search/british/direct/?q="
							+ word_text.trim();
					Uri uriUrl = Uri.parse(URLStr);
					Intent launchBrowser = new Intent(Intent.ACTION_VIEW,
							uriUrl);
					startActivity(launchBrowser);
				} else {
					downloadAlert();

				}
			} else {
				Toast.makeText(getActivity(),
						"Please make sure that you are connected to internet.",
						Toast.LENGTH_LONG).show();
			}

		}

	}

	/**
	 * Same request as englishclick, with dictype 2 for the preferred-language lookup.
	 */
	private void prefferedclick() {
		dictype = 2;
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
			readingwebview.evaluateJavascript(
					"javascript:android.selection.getFirtsWord()", null);
			readingwebview.evaluateJavascript(
					"javascript:android.selection.clearSelection()", null);
		} else {
			readingwebview
					.loadUrl("javascript:android.selection.getFirtsWord()");
			readingwebview
					.loadUrl("javascript:android.selection.clearSelection()");
		}
	}

	/**
	 * Looks up word_text in the saved preferred language. Only Hindi and Arabic have downloadable
	 * files; for every other language filepath_status stays empty, so the lookup goes online.
	 */
	private void prefferedlookup() {
		ConnectionDetector cd = new ConnectionDetector(getActivity());
		String filepath_status = "";

		returnlanguage = new SharedPref(getActivity().getApplication())
				.getlanguage();
		if (returnlanguage.equals("Hindi")) {
			file_url = AppConstants.DICTIONARY_ENDPOINT + "HDictionary.sqlite";
			filename = "HDictionary.sqlite";
			filepath_status = dbdictionary.checkpath(filename);
		} else if (returnlanguage.equals("Arabic")) {
			file_url = AppConstants.DICTIONARY_ENDPOINT + "ArabicDictionary.sqlite";
			filename = "ArabicDictionary.sqlite";
			filepath_status = dbdictionary.checkpath(filename);
		}
		System.out.println("filepath_status-----" + filepath_status);

		// Saving or queueing the word works the same way as in englishlookup.
		if (cd.ISCONNECTED) {
			wordsave();
		} else {
			dbcomment.insert_wordsave_offline(word_text.substring(0, 1)
					.toUpperCase() + word_text.substring(1), sectionid, bookid);
			System.out.println("word_count----"
					+ dbcomment.selectedword_status(word_text));
			if (dbcomment.selectedword_status(word_text) == 0) {
				dbcomment.insert_wordlist("0",
						word_text.substring(0, 1).toUpperCase()
								+ word_text.substring(1), "1", "0");
			}
		}

		// An installed file is queried with the Hindi or the Arabic lookup, chosen by the saved
		// language.
		if (filepath_status.equals("installed")) {
			ArrayList<String> data1 = new ArrayList<String>();
			String data = "";
			if (returnlanguage.equals("Hindi"))
				data1 = dbdictionary.DatabaseHindi(word_text);
			else
				data1 = dbdictionary.DatabaseArabic(word_text);

			if (data1.size() == 0) {
				data = "Word not found in dictionary.";
				data1.add(data);
			} else {
				for (int i = 0; i < data1.size(); i++) {
					data += data1.get(i) + "\n\n";
				}
			}
			alert_page(data1, word_text);
		} else {
			String preferedstatus = new SharedPref(getActivity()
					.getApplication()).getpreferedstatus();

			// When a preferred language has been confirmed ("Done"), Hindi and Arabic open the
			// online page only once that language's don't-ask flag is set, and otherwise offer the
			// download. For example, Arabic with only the Hindi flag set reaches downloadAlert.
			// Any other language goes to dictionaryurl.
			if (cd.ISCONNECTED) {
				if (preferedstatus.equals("Done")) {
					returnlanguage = new SharedPref(getActivity()
							.getApplication()).getlanguage();
					if (returnlanguage.equals("Hindi")
							|| returnlanguage.equals("Arabic")) {
						String DontAsk = new SharedPref(getActivity()
								.getApplication()).get_hindistatus();
						String DontAsk1 = new SharedPref(getActivity()
								.getApplication()).get_arabicstatus();
						if (DontAsk.equals("DontAskHindi")
								|| DontAsk1.equals("DontAskArabic")) {
							if (!DontAsk1.equals("DontAskArabic")
									&& returnlanguage.equals("Arabic")) {
								downloadAlert();
							} else {
								if (!DontAsk.equals("DontAskHindi")
										&& returnlanguage.equals("Hindi")) {
									downloadAlert();
								} else {

									String URLStr = null;
									if (returnlanguage.equals("Hindi"))
										URLStr = "http://www.shabdkosh.com/hi/translate?e="
												+ word_text.trim() + "&l=hi";
									else 
										URLStr = "http://dictionary.cambridge.org/dictionary/english-arabic/"
												+ word_text.trim();

									Uri uriUrl = Uri.parse(URLStr);
									Intent launchBrowser = new Intent(
											Intent.ACTION_VIEW, uriUrl);
									startActivity(launchBrowser);

								}
							}

						} else {
							downloadAlert();
						}
					} else {
						dictionaryurl();
					}
				} else {
					// Without a confirmed preferred language, the user is asked to choose one
					// first.
					if (cd.ISCONNECTED) {
						PreferedList();
					} else {
						AlertMessage("Please make sure that you are connected to internet.");
					}
				}

			} else {
				Toast.makeText(getActivity(),
						"Please make sure that you are connected to internet.",
						Toast.LENGTH_LONG).show();
			}

		}
	}

	private void profilelanguage() {
		UserRepo repo = new UserRepo(getActivity());
		repo.beginProfileLoding(new dataEventListner() {
			public void onDataEvent(Object eventArguments, Exception e) {
				if (e == null) {
					User u = (User) eventArguments;

					if (u != null) {
						returnlanguage = u.getLanguage();

					} else {
						Toast.makeText(
								getActivity(),
								"Unable to load data,please try again",
								Toast.LENGTH_LONG).show();
					}
				}
			}
		});
	}

	/**
	 * Sends a profile update that carries the chosen language. On success it saves the language
	 * and marks the preference as "Done"; for languages other than Hindi and Arabic it explains
	 * that lookups are online and then opens the page. Any failure shows an error alert.
	 */
	private void updateprofile(String email, String fullname, String mobile,
			String con, String langu) {
		UserRepo repo = new UserRepo(getActivity());
		User u = new User(email, "", fullname, mobile, con, langu);
		repo.beginProfileUpdation(new dataEventListner() {
			public void onDataEvent(Object eventArguments, Exception e) {
				if (e == null) {
					if ((Boolean) eventArguments) {
						new SharedPref(getActivity().getApplication())
								.setlanguage(preferedlanguage);
						new SharedPref(getActivity().getApplication())
								.setpreferedstatus("Done");

						// Hindi and Arabic get no message here; their next lookup goes through the
						// download offer in prefferedlookup.
						if (!preferedlanguage.equalsIgnoreCase("Hindi")
								&& !preferedlanguage.equalsIgnoreCase("Arabic")) {
							Sendurlpreferedlanuage("You have selected an online dictionary language as the preferred language. Now your preferred language is '"
									+ preferedlanguage
									+ "'. You can change it from 'My Profile' section.");
						}

					} else {
						ErrorMessage("Error in profile update process,please try again.");
					}
				} else {

					ErrorMessage("Error in profile update process,please try again.");
				}

			}
		}, u);
	}

	/**
	 * Sends the word with its first letter upper-cased, with the section and book, to the server;
	 * the reply is only printed, and offline nothing is sent.
	 */
	private void wordsave() {
		ConnectionDetector cd = new ConnectionDetector(getActivity());
		if (cd.ISCONNECTED) {
			UserRepo repo = new UserRepo(getActivity());
			repo.beginword_save(new dataEventListner() {
				@Override
				public void onDataEvent(Object eventArguments, Exception e) {
					if (e == null) {
						if (eventArguments != null) {
							String response = (String) eventArguments;
							System.out.println("response-----read-" + response);
						}
					}
				}
			}, word_text.substring(0, 1).toUpperCase() + word_text.substring(1)
					+ "", sectionid, bookid);
		}
	}

	/**
	 * Non-cancelable alert whose only way out is its OK button.
	 */
	private void ErrorMessage(String Message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setCancelable(false);
		builder.setTitle("Alert");
		builder.setMessage(Message);
		builder.setIcon(android.R.drawable.ic_dialog_alert);

		AlertDialog alert = builder.create();

		// Button OK
		alert.setButton("OK", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});
		alert.show();

	}

	/**
	 * Alert for the language choice. On OK, Hindi or Arabic set the file names from the saved
	 * language and offer the download; any other language becomes returnlanguage and opens its
	 * online dictionary page for word_text.
	 */
	private void Sendurlpreferedlanuage(String Message) {

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setCancelable(false);
		builder.setTitle("Alert");
		builder.setMessage(Message);
		builder.setIcon(android.R.drawable.ic_dialog_alert);

		AlertDialog alert = builder.create();

		// Button OK
		alert.setButton("OK", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
				if (preferedlanguage.equals("Hindi")
						|| preferedlanguage.equals("Arabic")) {
					returnlanguage = new SharedPref(getActivity()
							.getApplication()).getlanguage();
					if (returnlanguage.equals("Hindi")) {
						file_url = AppConstants.DICTIONARY_ENDPOINT + "HDictionary.sqlite";
						filename = "HDictionary.sqlite";
					} else if (returnlanguage.equals("Arabic")) {
						file_url = AppConstants.DICTIONARY_ENDPOINT + "ArabicDictionary.sqlite";
						filename = "ArabicDictionary.sqlite";
					}
					downloadAlert();
				} else {
					returnlanguage = preferedlanguage;
					dictionaryurl();
				}
			}

		});

		alert.show();

	}

	/**
	 * Same OK-only alert as ErrorMessage; used for the offline notice in prefferedlookup.
	 */
	private void AlertMessage(String Message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setCancelable(false);

		builder.setTitle("Alert");
		builder.setMessage(Message);
		builder.setIcon(android.R.drawable.ic_dialog_alert);

		AlertDialog alert = builder.create();

		// Button OK
		alert.setButton("OK", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});

		alert.show();

	}

	/**
	 * Offers the download of the dictionary named by file_url. "Remind me later" and "Don't ask me
	 * again" both open an online page for returnlanguage, and only the latter stores the flag that
	 * the lookups read.
	 */
	private void downloadAlert() {

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setCancelable(false);
		builder.setMessage("Dictionary is a big data file, please download when in a good WiFi zone or high-speed internet access. Do you wish to continue download?");

		builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
				// memoryfreespace runs before the download task starts on file_url.
				dbdictionary.memoryfreespace();
				new DownloadFileFromURL().execute(file_url);
			}
		});

		// Opens the page for this language once, without storing anything, so the next lookup
		// offers the download again.
		builder.setNeutralButton("Remind me later",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
						String URLStr = null;

						if (returnlanguage.equals("Hindi"))
							URLStr = "http://www.shabdkosh.com/hi/translate?e="
									+ word_text.trim() + "&l=hi";
						else if (returnlanguage.equals("Arabic"))
							URLStr = "http://dictionary.cambridge.org/dictionary/english-arabic/"
									+ word_text.trim();
						else
							URLStr = "http://dictionary.cambridge.org/search/british/direct/?q="
									+ word_text.trim();

						Uri uriUrl = Uri.parse(URLStr);
						Intent launchBrowser = new Intent(Intent.ACTION_VIEW,
								uriUrl);
						startActivity(launchBrowser);

					}
				});
		// Stores the per-language flag: DontAskHindi and DontAskArabic are read by
		// prefferedlookup, and DontAskagain by englishlookup for every other language.
		builder.setNegativeButton("Don't ask me again",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

						dialog.cancel();
						String URLStr = null;
						if (returnlanguage.equals("Hindi")) {
							new SharedPref(getActivity().getApplication())
									.set_hindistatus("DontAskHindi");
							URLStr = "http://www.shabdkosh.com/hi/translate?e="
									+ word_text.trim() + "&l=hi";
						} else if (returnlanguage.equals("Arabic")) {
							new SharedPref(getActivity().getApplication())
									.set_arabicstatus("DontAskArabic");
							URLStr = "http://dictionary.cambridge.org/dictionary/english-arabic/"
									+ word_text.trim();

						} else {
							new SharedPref(getActivity().getApplication())
									.setdictionarystatus("DontAskagain");
							URLStr = "http://dictionary.cambridge.org/search/british/direct/?q="
									+ word_text.trim();
						}
						Uri uriUrl = Uri.parse(URLStr);
						Intent launchBrowser = new Intent(Intent.ACTION_VIEW,
								uriUrl);
						startActivity(launchBrowser);

					}
				});

		AlertDialog alert = builder.create();
		alert.show();

	}

	/**
	 * Maps returnlanguage to an online dictionary page for word_text; any language without an
	 * entry, English included, falls back to the English dictionary page.
	 */
	private void dictionaryurl() {
		String URLStr = null;
		if (returnlanguage.equals("Hindi")) {
			URLStr = "http://www.shabdkosh.com/hi/translate?e="
					+ word_text.trim() + "&l=hi";
		} else if (returnlanguage.equals("Bengali")) {
			URLStr = "http://www.shabdkosh.com/bn/translate?e="
					+ word_text.trim() + "&l=bn";
		} else if (returnlanguage.equals("Gujarati")) {
			URLStr = "http://www.shabdkosh.com/gu/translate?e="
					+ word_text.trim() + "&l=gu";
		} else if (returnlanguage.equals("Kannada")) {
			URLStr = "http://www.shabdkosh.com/kn/translate?e="
					+ word_text.trim() + "&l=kn";
		} else if (returnlanguage.equals("Malayalam")) {
			URLStr = "http://www.shabdkosh.com/ml/translate?e="
					+ word_text.trim() + "&l=ml";
		} else if (returnlanguage.equals("Marathi")) {
			URLStr = "http://www.shabdkosh.com/mr/translate?e="
					+ word_text.trim() + "&l=mr";
		} else if (returnlanguage.equals("Punjabi")) {
			URLStr = "http://www.shabdkosh.com/pa/translate?e="
					+ word_text.trim() + "&l=pa";
		} else if (returnlanguage.equals("Tamil")) {
			URLStr = "http://www.shabdkosh.com/ta/translate?e="
					+ word_text.trim() + "&l=ta";
		} else if (returnlanguage.equals("Telugu")) {
			URLStr = "http://www.shabdkosh.com/te/translate?e="
					+ word_text.trim() + "&l=te";
		} else if (returnlanguage.equals("Urdu")) {
			URLStr = "http://www.urduenglishdictionary.org/English-To-Urdu-Translation/"
					+ word_text + "/Page-1.htm?";
		} else if (returnlanguage.equals("Arabic")) {
			URLStr = "http://dictionary.cambridge.org/dictionary/english-arabic/"
					+ word_text.trim();
		} else if (returnlanguage.equals("French")) {
			URLStr = "http://dictionary.cambridge.org/dictionary/english-french/"
					+ word_text.trim();
		} else if (returnlanguage.equals("Spanish")) {
			URLStr = "http://dictionary.cambridge.org/dictionary/english-spanish/"
					+ word_text.trim();
		} else {
			URLStr = "http://dictionary.cambridge.org/search/british/direct/?q="
					+ word_text.trim();
		}
		Uri uriUrl = Uri.parse(URLStr);
		Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uriUrl);
		startActivity(launchBrowser);
	}

	private void Reloadwebview() {
		readingwebview.post(new Runnable() {
			public void run() {
				String html = "<html><head><meta charset='utf-8'/><title>content</title>"
						+ "<link rel='stylesheet' href='file:///android_asset/css/sample.css'/>"
						+ "<script src='file:///android_asset/jquery-1.8.3.js'></script>"
						+ "<script src='file:///android_asset/jpntext.js'></script>"
						+ "<script src='file:///android_asset/rangy-core.js'></script>"
						+ "<script src='file:///android_asset/rangy-serializer.js'></script>"
						+ "<script src='file:///android_asset/android.selection.js'></script>"
						+ "</head><body align='justify'>" + content1
						+ "</body></html>";
				readingwebview.getSettings().setLoadWithOverviewMode(true);
				readingwebview.getSettings().setJavaScriptEnabled(true);
				readingwebview.getSettings().setSaveFormData(false);
				readingwebview.getSettings().setBuiltInZoomControls(false);
				readingwebview.getSettings().setSupportZoom(false);
				readingwebview.clearCache(true);
				readingwebview.clearHistory();

				readingwebview.loadDataWithBaseURL(null, html, null,
						"utf-8", null);
			}
		});
	}

	/**
	 * Single-choice dialog of thirteen languages. A tapped row sets preferedlanguage, and OK sends
	 * it with updateprofile; when no row is tapped, preferedlanguage keeps its earlier value,
	 * which is empty at first.
	 */
	private void PreferedList() {
		final String[] language = { "Hindi", "Arabic", "French", "Spanish",
				"Urdu", "Bengali", "Gujarati", "Kannada", "Malayalam",
				"Marathi", "Punjabi", "Tamil", "Telugu" };

		final Dialog alertdialogbuilder1 = new Dialog(getActivity());
		alertdialogbuilder1.requestWindowFeature(Window.FEATURE_NO_TITLE);
		alertdialogbuilder1.setContentView(R.layout.prefered_listview);
		ListView list = (ListView) alertdialogbuilder1
				.findViewById(R.id.preferdlist);
		Button ok = (Button) alertdialogbuilder1.findViewById(R.id.submit);
		Button cancel = (Button) alertdialogbuilder1.findViewById(R.id.cancel);

		ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),
				android.R.layout.simple_list_item_single_choice, language);

		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int ind,
					long id) {
				preferedlanguage = language[ind];

			}

		});
		ok.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				alertdialogbuilder1.cancel();
				// Only the language argument carries a choice; the other profile fields are fixed
				// values.
				updateprofile("Check", "", "", "", preferedlanguage);
			}
		});
		cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				alertdialogbuilder1.cancel();

			}
		});
		alertdialogbuilder1.setCancelable(false);
		alertdialogbuilder1.show();
	}

	/**
	 * Fetches the groups of the signed-in user and builds the parallel picker lists. One entry
	 * opens the target screen directly, and several open grouplist; topicclick, set by the tapping
	 * button, picks the topic-heading or discussion screen.
	 */
	private void get_uploaded_data_list() {
		ConnectionDetector cd = new ConnectionDetector(getActivity());
		if (cd.ISCONNECTED) {
			CategoryRepo repo = new CategoryRepo(getActivity());
			repo.beginget_Grouplist(new dataEventListner() {
				@Override
				public void onDataEvent(Object eventArguments, Exception e) {
					if (e == null) {
						if (eventArguments != null) {
							AppConstants.Group_List = (ArrayList) eventArguments;
							System.out.println("class name---"+ AppConstants.Group_List.size());
							
							group_detaillist = new ArrayList<String>();
							group_classname = new ArrayList<String>();
							group_id = new ArrayList<String>();
							subject_name = new ArrayList<String>();

							// A SuperAdmin gets, for each class, an "All" row carrying the class
							// name and an empty group id, then one row per group with an empty
							// class name, all using the saved subject name. One class with groups
							// A and B therefore gives three rows.
							if (new SharedPref(getActivity())
									.get_category().equalsIgnoreCase(
											"SuperAdmin")) {
								for (int i = 0; i < AppConstants.Group_List
										.size(); i++) {
									group_detaillist
											.add("All");
									group_classname
											.add(AppConstants.Group_List
													.get(i).getClassName());
									group_id
											.add("");
									subject_name.add(new SharedPref(getActivity()).get_subjectname());

									for (int j = 0; j < AppConstants.Group_List
											.get(i).getNewadded().size(); j++) {
										group_detaillist
												.add(AppConstants.Group_List
														.get(i).getNewadded()
														.get(j).getGroupName());
										group_classname
												.add("");
										group_id
												.add(AppConstants.Group_List
														.get(i).getNewadded()
														.get(j).getGroupId());
										subject_name.add(new SharedPref(getActivity()).get_subjectname());
									}
								}
							}
							else {
								// Other users get only group rows, each with the subject from its
								// own group.
								for (int i = 0; i < AppConstants.Group_List
										.size(); i++) {

                                    for (int j = 0; j < AppConstants.Group_List.get(i).getNewadded().size(); j++) {
										group_detaillist
												.add(AppConstants.Group_List
														.get(i).getNewadded()
														.get(j).getGroupName());
										group_classname
												.add("");
										group_id
												.add(AppConstants.Group_List
														.get(i).getNewadded()
														.get(j).getGroupId());
										subject_name.add(AppConstants.Group_List.get(i).getNewadded().get(j).getSubject());
									}
								}
							}
							// With a single entry the saved class, group id and group name come
							// from index 0, and the picker is skipped.
							if (group_id.size() == 1) {
								new SharedPref(getActivity())
                                        .set_classname(group_classname.get(0));
								new SharedPref(getActivity())
                                        .set_groupid(group_id.get(0));
								new SharedPref(getActivity())
                                        .set_showhead_groupname(group_detaillist.get(0));

                                if (topicclick.equalsIgnoreCase("topic")) {
									Intent intent = new Intent(getActivity(),
											Activity_HeadingComent.class);
									intent.putExtra("Bookid", bookid);
									intent.putExtra("Sectionid", sectionid);
									startActivity(intent);
								} else {
                                    Intent intent = new Intent(getActivity(),
											Discussion_Activity.class);
									intent.putExtra("sectionid", sectionid);
									intent.putExtra("Bookid", bookid);
									intent.putExtra("Exercise", chapterstatus);
									intent.putExtra("Conceptname", section_name);
									intent.putExtra("subject", subject_name.get(0));
									startActivity(intent);
								}

							} else {
								grouplist();
							}
						}
					}
				}
			});
		} else {
			ErrorMessage("Please make sure that you are connected to internet.");
		}

	}

	private void get_bookname() {

		ConnectionDetector cd = new ConnectionDetector(getActivity());

		if (cd.ISCONNECTED) {
			UserRepo repo = new UserRepo(getActivity());
			repo.get_bookname(new dataEventListner() {
				@Override
				public void onDataEvent(Object eventArguments, Exception e) {
					if (e == null) {
						if (eventArguments != null) {
							String response = (String) eventArguments;
							System.out.println("subject--" + response);
						}
					}
				}
			}, bookid);
		}

	}

	
	/**
	 * Bottom-placed single-choice dialog over group_detaillist; tapping a row closes it, saves
	 * that row's class name, group id and group name, and opens the screen topicclick selects. OK
	 * and Cancel only close it.
	 */
	private void grouplist() {
		final Dialog alertdialogbuilder1 = new Dialog(getActivity());
		alertdialogbuilder1.requestWindowFeature(Window.FEATURE_NO_TITLE);
		WindowManager.LayoutParams wmlp = alertdialogbuilder1.getWindow()
				.getAttributes();
		alertdialogbuilder1.setContentView(R.layout.group_dialog);
		ListView list = (ListView) alertdialogbuilder1
				.findViewById(R.id.preferdlist);
		Button ok = (Button) alertdialogbuilder1.findViewById(R.id.submit);
		Button cancel = (Button) alertdialogbuilder1.findViewById(R.id.cancel);

		ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),
				android.R.layout.simple_list_item_single_choice,
				group_detaillist);

		list.setAdapter(adapter);

		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int ind,
				long id) {
				alertdialogbuilder1.cancel();
				// The tapped index reads all four parallel lists, so they must still hold the data
				// of the last get_uploaded_data_list call.
				new SharedPref(getActivity()).set_classname(group_classname
						.get(ind));
				new SharedPref(getActivity()).set_groupid(group_id.get(ind));
				new SharedPref(getActivity())
						.set_showhead_groupname(group_detaillist.get(ind));
				
				if (topicclick.equalsIgnoreCase("topic")) {
					Intent intent = new Intent(getActivity(),
							Activity_HeadingComent.class);
					intent.putExtra("Bookid", bookid);
					intent.putExtra("Sectionid", sectionid);
					startActivity(intent);							
				} else {
				Intent intent = new Intent(getActivity(),
						Discussion_Activity.class);
				intent.putExtra("sectionid", sectionid);
				intent.putExtra("Bookid", bookid);
				intent.putExtra("Exercise", chapterstatus);
				intent.putExtra("Conceptname", section_name);
				intent.putExtra("subject", subject_name.get(ind));
				startActivity(intent);
				              }
			}

		});
		ok.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				alertdialogbuilder1.cancel();

			}
		});
		cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				alertdialogbuilder1.cancel();
			}
		});
		// The window attributes are adjusted after the views are set but before show, placing the
		// dialog at the bottom centre, 100 pixels up.
		wmlp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
		wmlp.x = 0;
		wmlp.y = 100;
		alertdialogbuilder1.show();
	}

	/**
	 * Shows the looked-up word as the title over its meanings, one per row, with a toast about
	 * changing the preferred language; touching outside closes it.
	 */
	private void alert_page(ArrayList<String> meanings, String selected_text) {
		final Dialog alertdialogbuilder2 = new Dialog(getActivity());
		alertdialogbuilder2.requestWindowFeature(Window.FEATURE_NO_TITLE);
		alertdialogbuilder2.setContentView(R.layout.alert_dialog);
		ListView list_alert = (ListView) alertdialogbuilder2
				.findViewById(R.id.list_alert);
		TextView wordtitle = (TextView) alertdialogbuilder2
				.findViewById(R.id.textwordtitle);
		Button btn_ok = (Button) alertdialogbuilder2
				.findViewById(R.id.dialogbuttonOK);
		wordtitle.setText(selected_text);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),
				android.R.layout.simple_list_item_1, meanings);
		list_alert.setAdapter(adapter);

		btn_ok.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				alertdialogbuilder2.cancel();
			}
		});

		Toast.makeText(
				getActivity(),
				"You can change your preferred language from \u2018My Profile\u2019 section.",
				Toast.LENGTH_LONG).show();

		alertdialogbuilder2.setCancelable(true);
		alertdialogbuilder2.show();
	}

	private void comment_page() {
		final Dialog alertdialogbuilder2 = new Dialog(getActivity());
		alertdialogbuilder2.requestWindowFeature(Window.FEATURE_NO_TITLE);
		alertdialogbuilder2.setContentView(R.layout.comment_dialog);

		list_comment = (ListView) alertdialogbuilder2
				.findViewById(R.id.list_comment);
		coment_image = (ImageView) alertdialogbuilder2
				.findViewById(R.id.comment_image);
		ImageButton button = (ImageButton) alertdialogbuilder2
				.findViewById(R.id.btn_send);
		ImageButton exit = (ImageButton) alertdialogbuilder2
				.findViewById(R.id.btn_exit);
		commentedit = (EditText) alertdialogbuilder2
				.findViewById(R.id.edit_comment);

		ConnectionDetector cd = new ConnectionDetector(getActivity());
		if (!cd.ISCONNECTED) {
			dbcomment.selectcomment(sectionid, bookid);

			if (dbcomment.selectcomment(sectionid, bookid).size() > 0) {

				coment_image.setVisibility(View.GONE);
				list_comment.setVisibility(View.VISIBLE);
				SimpleAdapter comment_sim = new SimpleAdapter(getActivity(),
						dbcomment.selectcomment(sectionid, bookid),
						R.layout.list_comment, new String[] { "username",
								"comment" }, new int[] { R.id.username,
								R.id.commentmess });
				list_comment.setAdapter(comment_sim);

			}
		}

		exit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				onclick_comment = 0;
				sendonclick = "0";

				alertdialogbuilder2.cancel();

			}
		});
		alertdialogbuilder2.setCancelable(false);
		alertdialogbuilder2.show();

	}

	private void get_comment() {

		ConnectionDetector cd = new ConnectionDetector(getActivity());
		if (cd.ISCONNECTED) {
			System.out.println("Details word save----"
					+ word_text + sectionid + "  " + bookid);
			UserRepo repo = new UserRepo(getActivity());
			repo.beginget_comment(new dataEventListner() {
				@Override
				public void onDataEvent(Object eventArguments, Exception e) {
					if (e == null && eventArguments != null) {
						AppConstants.Comment_List = (ArrayList) eventArguments;

						if (!sendonclick.equals("1")) {
							comment_page();
						}

						comment = new String[AppConstants.Comment_List
								.size()];

						dbcomment.deletecomment(sectionid, bookid);

						ArrayList<HashMap<String, String>> commentlist = new ArrayList<HashMap<String, String>>();
						HashMap<String, String> map = new HashMap<String, String>();
						for (int i = 0; i < AppConstants.Comment_List
								.size(); i++) {
							dbcomment
									.insert_comment(sectionid, bookid,
											AppConstants.Comment_List
													.get(i).getUsername()
													.toString(),
											AppConstants.Comment_List
													.get(i).getComment()
													.toString());
							map.put("username", AppConstants.Comment_List
									.get(i).getUsername().toString());
							map.put("comment", AppConstants.Comment_List
									.get(i).getComment().toString());
							commentlist.add(map);
							map = new HashMap<String, String>();

						}

						if (comment.length > 0) {

							coment_image.setVisibility(View.GONE);
							list_comment.setVisibility(View.VISIBLE);

							SimpleAdapter comment_sim = new SimpleAdapter(
									getActivity(), commentlist,
									R.layout.list_comment, new String[] {
											"username", "comment" },
									new int[] { R.id.username,
											R.id.commentmess });
							list_comment.setAdapter(comment_sim);
						}
					} else {
						comment_page();
					}

				}
			},
                    sectionid, bookid, "");

		} else {
			ErrorMessage("Please make sure that you are connected to internet.");
		}

	}

	/**
	 * Sends the current section, book, like value and status to the server. The first returned
	 * item gives the like state and total, which update the button and label, reset the status to
	 * "Result" and replace the local copy that likestausoffline reads.
	 */
	private void get_likestatus() {
		
		ConnectionDetector cd = new ConnectionDetector(getActivity());
		if (cd.ISCONNECTED) {
			UserRepo repo = new UserRepo(getActivity());			
			repo.beginget_Likestatus(new dataEventListner() {
				@Override
				public void onDataEvent(Object eventArguments, Exception e) {
					System.out.println("AppConstants---" + e);
					if (e == null) {
						if (eventArguments != null) {
							AppConstants.Like_List = (ArrayList) eventArguments;
							// Only the first element of the response is used, as the state and
							// count of this section.
							likevalue=AppConstants.Like_List.get(0).getLstatus();
														
							liketext.setText(AppConstants.Like_List.get(0).getTotalLike());
							if(likevalue.equals("Like"))
							btn_like.setBackgroundResource(R.drawable.ic_likenew);
							else
							btn_like.setBackgroundResource(R.drawable.ic_unlike);
      
							// Going back to "Result" makes later calls query the state instead of
							// submitting another change.
							likeunlikestatus = "Result";
							// Deleting before inserting keeps a single cached like row for the
							// section.
							dbcomment.deletelike(sectionid, bookid);
							dbcomment.insert_likeunlike(sectionid, bookid,
									AppConstants.Like_List.get(0)
											.getTotalLike(),
									AppConstants.Like_List.get(0).getLstatus());

						}
					}
				}
			}, sectionid, bookid, likeunlikevalue, likeunlikestatus);

		} else {
			ErrorMessage("Please make sure that you are connected to internet.");
		}

	}

	/**
	 * Shows the cached like state, expected as "count-status": "12-Like" shows 12 with the liked
	 * icon, and any other status shows the unliked icon. An empty string clears the count.
	 */
	private void likestausoffline(String liststatusvalue) {

		if (liststatusvalue.length() > 0) {
			String[] seprated = liststatusvalue.split("-");

			liketext.setText(seprated[0]);
			if (seprated[1].equals("Like"))
				btn_like.setBackgroundResource(R.drawable.ic_likenew);
			else
				btn_like.setBackgroundResource(R.drawable.ic_unlike);
		} else {

			liketext.setText("");
			btn_like.setBackgroundResource(R.drawable.ic_unlike);

		}
	}

	/**
	 * Fetches the profile and, when it has a language, saves it both in returnlanguage and in
	 * preferences; a missing language leaves returnlanguage empty.
	 */
	private void loadprofile() {		
	
		UserRepo repo = new UserRepo(getActivity());
		repo.beginProfileLoding(new dataEventListner() {
			public void onDataEvent(Object eventArguments, Exception e) {				
				if (e == null) {
					User u = (User) eventArguments;

					if (u != null) {
						if(u.getLanguage() != null) {
							returnlanguage = u.getLanguage();

							new SharedPref(getActivity().getApplication())
									.setlanguage(returnlanguage);
						}
						else{
							returnlanguage = "";

							System.out.println("returnlanguage---------"+returnlanguage+"a");
						}

					}
				}
			}
		});

	}

	/**
	 * Right-swipe version of the previous button: it also hides the top-scroll button, and its
	 * hiding branch hides the assessment button for every subject.
	 */
	public void btn_preview() {

		img_topscroll.setVisibility(View.GONE);
		btn_activity.setBackgroundResource(R.drawable.activity_icon_hover);
		btn_excercise.setBackgroundResource(R.drawable.exercise_icon_hover);
		btn_concept.setBackgroundResource(R.drawable.reading_icon);
		AppConstants.CURRENTSECTION = AppConstants.PREVIOUS;
		loaddata(AppConstants.CURRENTSECTION,"Prev");
		lay_weblay.setVisibility(View.VISIBLE);
		readingwebview.setVisibility(View.VISIBLE);
		btn_bookmark.setVisibility(View.VISIBLE);

		lv_index.setVisibility(View.GONE);
		indexview.setVisibility(View.GONE);

		sectionid = String.valueOf(AppConstants.CURRENTSECTION);
		AppConstants.sectionid = sectionid;
		section_name = dbsection.sectionname(AppConstants.CURRENTSECTION,Integer.parseInt(bookid));
		AppConstants.full_namelearning = dbsection.sectionname(AppConstants.CURRENTSECTION,Integer.parseInt(bookid));
		AppConstants.LearningOutCome = dbsection.select_sectionname(AppConstants.CURRENTSECTION,Integer.parseInt(bookid));

		// Classification is the same as in the next button: Learning and CHAPTER in categories 1,
		// 2, 3 or 5 show the discussion controls, and every other first word hides them.
		if (section_name.length() > 6) {
			String[] seprated = section_name.split(" ");
			categoryid=dbdownloads.GetCategoryid(bookid);

			if (seprated[0].toUpperCase().equals("CHAPTER") && categoryid.equals("1") 
					|| seprated[0].toUpperCase().equals("CHAPTER") && categoryid.equals("2") 
					|| seprated[0].toUpperCase().equals("CHAPTER") && categoryid.equals("3")
					|| seprated[0].toUpperCase().equals("CHAPTER") && categoryid.equals("5")
					||seprated[0].equalsIgnoreCase("Learning")) {
				btn_comment.setVisibility(View.VISIBLE);
				btn_topic_head.setVisibility(View.VISIBLE);
				lay_likestatus.setVisibility(View.VISIBLE);
				if(dbdownloads.Getsubjectname(bookid).equalsIgnoreCase("Maths")||
						dbdownloads.Getsubjectname(bookid).equalsIgnoreCase("Science")){
					btn_assesment.setVisibility(View.VISIBLE);
				}

			} else if (seprated[0].toUpperCase().equals("CHAPTER") 
					|| seprated[0].toUpperCase().equals("READING") 
					|| seprated[0].toUpperCase().equals("21ST") 
					|| seprated[0].toUpperCase().equals("PREFACE")
					|| seprated[0].toUpperCase().equals("PRELUDE")
					|| seprated[0].toUpperCase().equals("DEDICATION")
					||!seprated[0].equalsIgnoreCase("Learning")) {
				btn_comment.setVisibility(View.GONE);
				btn_topic_head.setVisibility(View.GONE);
				lay_likestatus.setVisibility(View.GONE);
				btn_assesment.setVisibility(View.GONE);

			}
		else {
				btn_comment.setVisibility(View.VISIBLE);
				btn_topic_head.setVisibility(View.VISIBLE);
				lay_likestatus.setVisibility(View.VISIBLE);
				if(dbdownloads.Getsubjectname(bookid).equalsIgnoreCase("Maths")||
						dbdownloads.Getsubjectname(bookid).equalsIgnoreCase("Science")){
					btn_assesment.setVisibility(View.VISIBLE);
				}
		}

		}
		ConnectionDetector cd = new ConnectionDetector(getActivity());
		if (cd.ISCONNECTED) {
			get_likestatus();
		} else {
			likestausoffline(dbcomment.selectlikestatus(sectionid,bookid));
		}

		if (dbcomment.selectbookmarcheck(bookid, sectionid).length() > 0) {
			btn_bookmark.setBackgroundResource(R.drawable.ic_b_mark);
		} else {
			btn_bookmark.setBackgroundResource(R.drawable.ic_b_unmark);
		}
		chapterstatus = "Concept";
		// finalposition now holds the previous section's live id, set by loaddata in "Prev" mode.
		int sectionindex = dbsection.Getsectionindex(finalposition,Integer.parseInt(bookid));
		if (dbsection.chaptername(sectionindex,	Integer.parseInt(bookid)).length() > 0) {
			textbookname.setText(dbsection.chaptername(sectionindex, Integer.parseInt(bookid)));
			AppConstants.chapterid = dbsection.get_chapterid(sectionindex, Integer.parseInt(bookid));
		} else {
            textbookname.setText(bookname.replace("21st Century"," "));
		}

	}

	/**
	 * Left-swipe version of the next button, plus hiding the top-scroll button.
	 */
	public void btn_next() {
		img_topscroll.setVisibility(View.GONE);
		btn_activity.setBackgroundResource(R.drawable.activity_icon_hover);
		btn_excercise.setBackgroundResource(R.drawable.exercise_icon_hover);
		btn_concept.setBackgroundResource(R.drawable.reading_icon);
		AppConstants.CURRENTSECTION = AppConstants.NEXT;
		loaddata(AppConstants.CURRENTSECTION,"next");
		lay_weblay.setVisibility(View.VISIBLE);
		readingwebview.setVisibility(View.VISIBLE);
		btn_bookmark.setVisibility(View.VISIBLE);

		lv_index.setVisibility(View.GONE);
		indexview.setVisibility(View.GONE);
		btn_textdecrease.setVisibility(View.VISIBLE);
		btn_textincrease.setVisibility(View.VISIBLE);

		btn_like.setVisibility(View.VISIBLE);
		liketext.setVisibility(View.VISIBLE);

		sectionid = String.valueOf(AppConstants.CURRENTSECTION);
		AppConstants.sectionid = sectionid;
		section_name = dbsection.sectionname(AppConstants.CURRENTSECTION,Integer.parseInt(bookid));
		AppConstants.full_namelearning = dbsection.sectionname(AppConstants.CURRENTSECTION,Integer.parseInt(bookid));
		AppConstants.LearningOutCome = dbsection.select_sectionname(AppConstants.CURRENTSECTION,Integer.parseInt(bookid));

		if (section_name.length() > 6) {
			String[] seprated = section_name.split(" ");
			categoryid=dbdownloads.GetCategoryid(bookid);
			if (seprated[0].toUpperCase().equals("CHAPTER") && categoryid.equals("1")
				|| seprated[0].toUpperCase().equals("CHAPTER") && categoryid.equals("2") 
				|| seprated[0].toUpperCase().equals("CHAPTER") && categoryid.equals("3")
				|| seprated[0].toUpperCase().equals("CHAPTER") && categoryid.equals("5")
				|| seprated[0].equalsIgnoreCase("Learning")) {
				btn_comment.setVisibility(View.VISIBLE);
				btn_topic_head.setVisibility(View.VISIBLE);
				lay_likestatus.setVisibility(View.VISIBLE);
				if(dbdownloads.Getsubjectname(bookid).equalsIgnoreCase("Maths")||
						dbdownloads.Getsubjectname(bookid).equalsIgnoreCase("Science")){
					btn_assesment.setVisibility(View.VISIBLE);
				}

			} else if (seprated[0].toUpperCase().equals("CHAPTER") 
					|| seprated[0].toUpperCase().equals("READING") 
					|| seprated[0].toUpperCase().equals("21ST") 
					|| seprated[0].toUpperCase().equals("PREFACE")
					|| seprated[0].toUpperCase().equals("PRELUDE")
					|| seprated[0].toUpperCase().equals("DEDICATION")
					||!seprated[0].equalsIgnoreCase("Learning")) {
				btn_comment.setVisibility(View.GONE);
				btn_topic_head.setVisibility(View.GONE);
				lay_likestatus.setVisibility(View.GONE);
				btn_assesment.setVisibility(View.GONE);
		}
	else {
				btn_comment.setVisibility(View.VISIBLE);
				btn_topic_head.setVisibility(View.VISIBLE);
				lay_likestatus.setVisibility(View.VISIBLE);
				if(dbdownloads.Getsubjectname(bookid).equalsIgnoreCase("Maths")||
						dbdownloads.Getsubjectname(bookid).equalsIgnoreCase("Science")){
					btn_assesment.setVisibility(View.VISIBLE);
				}
		} 
		}
		ConnectionDetector cd = new ConnectionDetector(getActivity());
		if (cd.ISCONNECTED) {
			get_likestatus();
		} else {
			likestausoffline(dbcomment.selectlikestatus(sectionid,bookid));
		}
		// The previous arrow is shown unless the new section is the first in MY_SECTIONS.
		if (!AppConstants.CURRENTSECTION.equals(MY_SECTIONS.get(0).getLiveid())) {
			btnprev.setVisibility(View.VISIBLE);
		}
		if (dbcomment.selectbookmarcheck(bookid, sectionid).length() > 0) {
			btn_bookmark.setBackgroundResource(R.drawable.ic_b_mark);
		} else {
			btn_bookmark.setBackgroundResource(R.drawable.ic_b_unmark);
		}
		chapterstatus = "Concept";
		int sectionindex = dbsection.Getsectionindex(finalposition, Integer.parseInt(bookid));
		if (dbsection.chaptername(sectionindex,Integer.parseInt(bookid))
				.length() > 0) {
			textbookname.setText(dbsection.chaptername(sectionindex, Integer.parseInt(bookid)));
			AppConstants.chapterid = dbsection.get_chapterid(sectionindex, Integer.parseInt(bookid));
		} else {
            textbookname.setText(bookname.replace("21st Century"," "));
		}
	}

	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case progress_bar_type: // we set this to 0
			pDialog = new ProgressDialog(getActivity());
			pDialog.setMessage("Downloading file. Please wait...");
			pDialog.setIndeterminate(false);
			pDialog.setMax(100);
			pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			pDialog.setCancelable(true);
			pDialog.show();
			return pDialog;
		default:
			return null;
		}
	}

	/**
	 * Reading instruction overlay shown from the index while its preference is "0". Closing it
	 * stores "1" when checkvalue is 1 and "0" otherwise, and the Back key only closes it.
	 */
	private void Instruction() {
		final Dialog alertdialogbuilder2 = new Dialog(getActivity(),
				android.R.style.Theme_DeviceDefault_Light_NoActionBar);
		alertdialogbuilder2.requestWindowFeature(Window.FEATURE_NO_TITLE);
		alertdialogbuilder2.getWindow().setBackgroundDrawable(
				new ColorDrawable(Color.TRANSPARENT));
		alertdialogbuilder2.setContentView(R.layout.instruction_home);

		LinearLayout instructionback = (LinearLayout) alertdialogbuilder2
				.findViewById(R.id.instructionback);
		Button btn_close = (Button) alertdialogbuilder2
				.findViewById(R.id.btn_close);
		Button btn_dontask = (Button) alertdialogbuilder2
				.findViewById(R.id.btn_dontask);
		final ImageButton check_box = (ImageButton) alertdialogbuilder2
				.findViewById(R.id.check_dontask);
		instructionback.setBackgroundResource(R.drawable.instruction_reading);
		btn_dontask.setBackgroundColor(Color.TRANSPARENT);
		check_box.setBackgroundColor(Color.TRANSPARENT);
		check_box.setBackgroundResource(R.drawable.checkbox);

		// Each tap flips checkvalue between 0 and 1 and swaps the box image to match.
		check_box.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				if (checkvalue == 0) {
					checkvalue = 1;
					check_box.setBackgroundResource(R.drawable.uncheckbox);
				} else {
					checkvalue = 0;
					check_box.setBackgroundResource(R.drawable.checkbox);
				}
			}
		});

		btn_close.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				if (checkvalue == 1) {
					System.out.println("checked---");
					new SharedPref(getActivity().getApplication())
							.setinstruction_Reading("1");
				} else {
					new SharedPref(getActivity().getApplication())
							.setinstruction_Reading("0");
				}
				alertdialogbuilder2.cancel();
			}
		});

		// Returning true consumes every key while the overlay is up; Back closes it without
		// storing the choice.
		alertdialogbuilder2.setOnKeyListener(new Dialog.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface arg0, int keyCode,
					KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					System.out.println("Onback pressed+++");
					alertdialogbuilder2.cancel();
				}
				return true;
			}
		});

		alertdialogbuilder2.setCancelable(false);
		alertdialogbuilder2.show();
	}

	/**
	 * Downloads the dictionary file at the given URL to external storage with a progress dialog,
	 * then looks up word_text in it on the UI thread. filename, returnlanguage and word_text must
	 * still describe the lookup that started the download.
	 */
	class DownloadFileFromURL extends AsyncTask<String, String, String> {
		/**
		 * Before starting background thread Show Progress Bar Dialog
		 * */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progress = ProgressDialog.show(getActivity(), "",
					"Downloading dictionary...", true);
		}

		/**
		 * Downloading file in background thread
		 * */
		@Override
		protected String doInBackground(String... f_url) {
			int count;
			try {
				// Only the first URL argument is used; the content length from the connection is
				// the divisor for progress.
				URL url = new URL(f_url[0]);
				URLConnection conection = url.openConnection();
				conection.connect();
				// getting file length
				int lenghtOfFile = conection.getContentLength();

				// input stream to read file - with 8k buffer
				InputStream input = new BufferedInputStream(url.openStream(),
						8192);

				// The file goes into a GoodBook folder at the external storage root, created when
				// absent, under the name held in filename.
				File dictionaryDirectory = new File(Environment
						.getExternalStorageDirectory() + "/GoodBook/");
				dictionaryDirectory.mkdirs();

				File outputFile = new File(dictionaryDirectory, filename);

				FileOutputStream output = new FileOutputStream(outputFile);

				byte data[] = new byte[1024];

				long total = 0;

				// Each 1024-byte read adds to total and publishes the percentage, e.g. 500000 of
				// 2000000 bytes gives 25.
				while ((count = input.read(data)) != -1) {
					total += count;
					// publishing the progress....
					publishProgress("" + (int) ((total * 100) / lenghtOfFile));

					// writing data to file
					output.write(data, 0, count);
				}

				// flushing output
				output.flush();

				// closing streams
				output.close();
				input.close();

			} catch (Exception e) {
				// Any exception is logged and recorded in Downloadingerror, which onPostExecute
				// checks to choose between the error dialog and the lookup.
				Log.e("Error: ", e.getMessage());
				Downloadingerror = "Error";

			}

			return null;
		}

		/**
		 * After completing background task Dismiss the progress dialog
		 * **/
		@Override
		protected void onPostExecute(String file_url) {
			// dismiss the dialog after the file was downloaded
			progress.dismiss();
			// After the download the dialog is closed. On error an alert is shown and the flag is
			// cleared when it is dismissed; otherwise the file for the language is checked, the
			// word saved online or queued offline, and its meanings shown if the file is
			// installed.
			ArrayList<String> data1 = new ArrayList<String>();
			String filepath_status;

			if (Downloadingerror.equals("Error")) {

				AlertDialog.Builder builder = new AlertDialog.Builder(
						getActivity());
				builder.setCancelable(false);
				builder.setMessage("Error in downloading. Please try again.");

				builder.setPositiveButton("ok",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.cancel();
								Downloadingerror = "";
							}

						});
				AlertDialog alert = builder.create();
				alert.show();
			} else {
				// filename is set again from returnlanguage, with raj.sqlite for any language
				// other than Hindi and Arabic, before checkpath.
				if (returnlanguage.equals("Hindi")) {
					filename = "HDictionary.sqlite";
					filepath_status = dbdictionary.checkpath(filename);

				} else if (returnlanguage.equals("Arabic")) {
					filename = "ArabicDictionary.sqlite";
					filepath_status = dbdictionary.checkpath(filename);

				} else {

					filename = "raj.sqlite";
					filepath_status = dbdictionary.checkpath(filename);
				}

                // The word is saved or queued as in the lookups, because the lookup that started
                // the download returned before reaching that step.
                ConnectionDetector cd = new ConnectionDetector(getActivity());
				
                if (cd.ISCONNECTED) {
					wordsave();

				} else {
					dbcomment
							.insert_wordsave_offline(
                                    word_text.substring(0, 1)
											.toUpperCase()
                                            + word_text.substring(1),
									sectionid, bookid);
					System.out.println("word_count----"
                            + dbcomment.selectedword_status(word_text));
					if (dbcomment.selectedword_status(word_text) == 0) {

						dbcomment.insert_wordlist("0",
                                word_text.substring(0, 1)
										.toUpperCase()
                                        + word_text.substring(1), "1",
								"0");
					}

				}

                // The lookup method matches the language, and an empty result again becomes "Word
                // not found in dictionary.".
                if (filepath_status.equals("installed")) {
                    String data = "";
					if (returnlanguage.equals("Hindi"))
						data1 = dbdictionary.DatabaseHindi(word_text);
					else if (returnlanguage.equals("Arabic"))
                        data1 = dbdictionary.DatabaseArabic(word_text);
					else
						data1 = dbdictionary.externaldatabase(word_text);

					if (data1.size() == 0) {
						data = "Word not found in dictionary.";
						data1.add(data);
					} else {
						for (int i = 0; i < data1.size(); i++) {
							data += data1.get(i) + "\n\n";
						}
					}
					alert_page(data1, word_text);

				}

			}

		}

	}
	
	/**
	 * Index rows for the sections list: each row shows the section name and, for sections other
	 * than front matter and chapter headings, the cached per-concept counts from
	 * select_conceptdetails.
	 */
	public class IndexAdapter extends BaseAdapter {
		private final ArrayList<Section> values;
		private final Context con;

		public IndexAdapter(Context context, ArrayList<Section> val) {
			values = val;
			con = context;
		}

		@Override
		public int getCount() {
			return values.size();
		}

		/**
		 * Row taps are handled by position against MY_SECTIONS, so getItem and getItemId are not
		 * used for selection.
		 */
		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View rowView = convertView;

			if (convertView == null) {
				LayoutInflater inflater = LayoutInflater.from(con);
				rowView = inflater.inflate(R.layout.listitem_index, parent,
						false);
			}

			Section item = values.get(position);
			TextView txt = (TextView) rowView.findViewById(R.id.txtindex);
			TextView txtcomment = (TextView) rowView.findViewById(R.id.txt_coment);
			System.out.println("index-item---"+item.getSecName()+" "+item.getSecindex()+" "+item.getLiveid());
			// Section names are rendered as HTML, so markup stored in a name is applied rather
			// than shown.
			txt.setText(Html.fromHtml(item.getSecName()));
			// Names longer than six characters whose first word is CHAPTER, READING, 21ST,
			// PREFACE, PRELUDE or DEDICATION get an empty count line, and all other long names
			// look up their counts by book and section index.
			if (item.getSecName().length() > 6) {
				String[] seprated = item.getSecName().split(" ");
				if (seprated[0].toUpperCase().equals("CHAPTER") 
						|| seprated[0].toUpperCase().equals("READING")
						|| seprated[0].toUpperCase().equals("21ST") 
						|| seprated[0].toUpperCase().equals("PREFACE")
						|| seprated[0].toUpperCase().equals("PRELUDE")
						|| seprated[0].toUpperCase().equals("DEDICATION")) 
				{
					txtcomment.setText("");
				}
				else {
					
				txtcomment.setText(dbdownloads.select_conceptdetails(bookid,item.getSecindex()));	
				}
			}
				return rowView;
		}
	}

	private class MyWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			boolean result = false;
			if (AppConstants.CURRENTSECTION == 0) {
				AppConstants.CURRENTSECTION = Integer.parseInt(url);
				result = true;
			}
			return result;
		}		
	}

	/**
	 * Live id of the section last loaded in a navigation mode; the tabs, the header and the
	 * chapter id are all computed from its index.
	 */
	int finalposition = 0;

	ImageView coment_image;

	int onclick_comment = 0;
	
	/**
	 * First word of the current section name, kept from the last name longer than six characters;
	 * the exercise tab and loaddata's activity-bar rule read it.
	 */
	private String str_sectionname = "";
	/**
	 * "topic" when the topic-heading button started the group choice, and empty when the comment
	 * button did.
	 */
	String topicclick = "";

	/**
	 * Shows a new blocking dialog in the shared progress field, or dismisses the one held there; a
	 * hide call needs a show before it in the same fragment.
	 */
	private void showprogressbar(Boolean IS_SHOW) {
		if (IS_SHOW) {
			progress = ProgressDialog.show(getActivity(), "",
					"PLEASE WAIT...", true);
		} else {
			progress.dismiss();
		}

	}
}
