/*
 * Runs a messaging screen for one book section: it lists discussion posts, sends new text posts,
 * uploads a camera photo or chosen file, and shares links. onCreate reads the section, book,
 * exercise, concept and subject from the launching Intent and wires every button. The role filter
 * buttons set the shared `category` field and call get_comment, which fetches posts, rewrites the
 * local News cache and rebinds the list. Offline start-up fills the list from that cache instead.
 * Uploads run capture_image, then onActivityResult, upload and a background uploadFile, and a 200
 * reply hands the file name to insert_file, with `dialog` and `wakeLock` shared along that path.
 */
package com.solmetro.school;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.view.inputmethod.InputMethodSubtype;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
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
import com.solmetro.school.dbHelper.News;
import com.solmetro.school.entities.CategoryRepo;
import com.solmetro.school.entities.UserRepo;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class Discussion_Activity extends Activity {
	String[] sepratedsub;
	String[] dataList;
	private ListView list_comment;
	private ImageView coment_image;
	private EditText commentedit;
	private ImageButton sendcomment;
	String[] comment;
	String[] username;
	private ImageButton btn_back;
	private ImageButton btn_activity;
	LinearLayout exercise_comment_layout;
	TextView comment_que_tv;
	EditText comment_que_et;
	private News dbcomment;
	ImageButton btn_upload, camera, TextUrl, attList;
	LinearLayout footer_drawer;
	ProgressDialog dialog;
	String softkeylanguage;
	ArrayList<String> subject_name;

	ImageButton img_question;
	LinearLayout lay_back;
	ImageButton btn_group, btn_admin, btn_superadmin, btn_indivisual;

	ArrayList<String> group_id;
	ArrayList<String> group_detaillist;
	ArrayList<String> group_classname;

	/**
	 * Identifiers from the launching Intent; they key the server calls, the News cache rows and
	 * the extras passed on to the list and query screens.
	 */
	String bookid = "", chaptername = "", Downloadingerror = "", sectionid = "";
	String comment_message = "";
	/**
	 * Drawer state for footer_drawer: 0 while hidden and 1 while shown; the upload button and the
	 * armed touch handlers flip it.
	 */
	int showDr = 0;
	/**
	 * select_option becomes "2" when the camera button is used; "2" retitles the heading dialog to
	 * "Upload Image", starts the camera on OK, and keeps upload/uploadFile from showing or hiding
	 * the extra "PLEASE WAIT..." progress.
	 */
	String file_heading = "", select_option = "1", imagepath = "",
			concept_name = "";
	private int serverResponseCode = 0;
	/**
	 * Endpoint that uploadFile opens for its multipart POST.
	 */
	String upLoadServerUri = AppConstants.UPLOAD_ENDPOINT + "UploadtoServer.php";
	/**
	 * text_question_no is joined with a dot in front of a typed question number (prefix P and
	 * typed 2 give "P.2"); question_no holds that value for insert_file, and fileshow is built by
	 * upload from the file name.
	 */
	String imge_file, filepath, text_question_no = "", fileshow, question_no;
	TextView text_discussion, text_groupname;
	Dialog alertdialogbuilder_;

	int statusnineto_one = 0, onclickorder = 0;

	/**
	 * Question number sent with a text post: " P.N " (spaces kept) for an Exercise post with a
	 * number, otherwise empty.
	 */
	String Question_no = "";
	String onclicktype = "";
	int onclick_profile = 0;
	/**
	 * Filter sent to the discussion fetch: "Group", "Class", "Admin", "SuperAdmin" or "Student",
	 * chosen by the role buttons, the group picker or the start-up role check.
	 */
	String category = "", subject = "";
	private ProgressDialog pDialog;
	/**
	 * toucview is 1 after the upload button is pressed, so the next touch on the list or the
	 * empty-state image flips the drawer once and resets it; progressweb is set to 1 after a
	 * successful post.
	 */
	int toucview = 0, progressweb = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_comment);
		ActionBar ab = getActionBar();
		// The screen draws its own header, so the platform action bar is hidden.
		ab.hide();
		Intent in = getIntent();
		sectionid = in.getStringExtra("sectionid");
		bookid = in.getStringExtra("Bookid");
		chaptername = in.getStringExtra("Exercise");
		concept_name = in.getStringExtra("Conceptname");
		subject = in.getStringExtra("subject");

		list_comment = (ListView) findViewById(R.id.list_comment);
		coment_image = (ImageView) findViewById(R.id.comment_image);
		sendcomment = (ImageButton) findViewById(R.id.btn_send);
		commentedit = (EditText) findViewById(R.id.edit_comment);
		btn_back = (ImageButton) findViewById(R.id.btn_home1);
		btn_activity = (ImageButton) findViewById(R.id.icon_activity);
		exercise_comment_layout = (LinearLayout) findViewById(R.id.ll_exercise);
		comment_que_tv = (TextView) findViewById(R.id.comment_que_no);
		comment_que_et = (EditText) findViewById(R.id.edit_que_no);

		// Local store used as an offline cache of posts, keyed by section id and book id.
		dbcomment = new News(getApplicationContext());

		btn_upload = (ImageButton) findViewById(R.id.image_click);
		camera = (ImageButton) findViewById(R.id.img_one);

		TextUrl = (ImageButton) findViewById(R.id.img_three);
		attList = (ImageButton) findViewById(R.id.img_four);
		footer_drawer = (LinearLayout) findViewById(R.id.footer_drawer);
		img_question = (ImageButton) findViewById(R.id.img_question);

		text_discussion = (TextView) findViewById(R.id.bookname);
		text_discussion.setText("Messaging " + AppConstants.LearningOutCome);
		text_groupname = (TextView) findViewById(R.id.textgroopname);

		// Header shows the group label that grouplist persisted, so the last chosen group is shown
		// on re-entry.
		text_groupname.setText(new SharedPref(getApplicationContext())
				.get_showhead_groupname());
		btn_group = (ImageButton) findViewById(R.id.btn_group);
		btn_admin = (ImageButton) findViewById(R.id.btn_admin);
		btn_superadmin = (ImageButton) findViewById(R.id.btn_superadmin);
		btn_indivisual = (ImageButton) findViewById(R.id.btn_indivisual);
		// A SuperAdmin with no stored group id loses the question button.
		if (new SharedPref(this).get_category().equalsIgnoreCase("SuperAdmin")
				&& new SharedPref(this).get_groupId().length() == 0) {
			img_question.setVisibility(View.GONE);
		}
		// Tapping either text field makes it focusable in touch mode, so the keyboard can open on
		// that tap.
		commentedit.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				commentedit.setFocusableInTouchMode(true);
			}
		});

		comment_que_et.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				comment_que_et.setFocusableInTouchMode(true);
			}
		});

		// Start with the group filter highlighted, matching the "Group"/"Class" category chosen
		// further down.
		btn_group.setBackgroundResource(R.drawable.group_black);
		btn_admin.setBackgroundResource(R.drawable.admin_gray);
		btn_superadmin.setBackgroundResource(R.drawable.superadmin_gray);
		btn_indivisual.setBackgroundResource(R.drawable.indivisual_gray);

		// Each admin role hides the filter button for its own role; other roles keep all four.
		if (new SharedPref(this).get_category().equalsIgnoreCase("SuperAdmin")) {
			btn_superadmin.setVisibility(View.GONE);
		} else if (new SharedPref(this).get_category()
				.equalsIgnoreCase("Admin")) {
			btn_admin.setVisibility(View.GONE);

		}
		// Group filter recomputes the category exactly as start-up does: a SuperAdmin with a
		// stored class name reads "Class", every other case reads "Group".
		btn_group.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (new SharedPref(Discussion_Activity.this).get_category()
						.equalsIgnoreCase("SuperAdmin")) {
					if (new SharedPref(Discussion_Activity.this)
							.get_classname().length() == 0) {
						category = "Group";
					} else {
						category = "Class";
					}
				} else {
					category = "Group";
				}
				btn_group.setBackgroundResource(R.drawable.group_black);
				btn_admin.setBackgroundResource(R.drawable.admin_gray);
				btn_superadmin.setBackgroundResource(R.drawable.superadmin_gray);
				btn_indivisual
						.setBackgroundResource(R.drawable.indivisual_gray);
				get_comment();
			}
		});
		// Admin, SuperAdmin and Student filters set a fixed category, swap the black/gray icons so
		// one button is dark, toast a hint and reload.
		btn_admin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				category = "Admin";
				btn_group.setBackgroundResource(R.drawable.group_gray);
				btn_admin.setBackgroundResource(R.drawable.admin_black);
				btn_superadmin.setBackgroundResource(R.drawable.superadmin_gray);
				btn_indivisual
						.setBackgroundResource(R.drawable.indivisual_gray);
				toastmathed("Group Admin's input, if any");
				get_comment();
			}
		});
		btn_superadmin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				category = "SuperAdmin";
				btn_group.setBackgroundResource(R.drawable.group_gray);
				btn_admin.setBackgroundResource(R.drawable.admin_gray);
				btn_superadmin.setBackgroundResource(R.drawable.superadmin_black);
				btn_indivisual
						.setBackgroundResource(R.drawable.indivisual_gray);
				toastmathed("Super Admin's input, if any");
				get_comment();
			}
		});
		btn_indivisual.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				category = "Student";
				btn_group.setBackgroundResource(R.drawable.group_gray);
				btn_admin.setBackgroundResource(R.drawable.admin_gray);
				btn_superadmin.setBackgroundResource(R.drawable.superadmin_gray);
				btn_indivisual
						.setBackgroundResource(R.drawable.indivisual_black);
				toastmathed("My comments in discussion");
				get_comment();
			}
		});

		System.out.println("concept_name----" + text_question_no);

		ConnectionDetector cd = new ConnectionDetector(this);
		// Online start: pick the initial category, then load posts or, for the two admin roles,
		// the group picker first.
		if (cd.ISCONNECTED) {

			// Example: a SuperAdmin whose stored class name is "" gets "Group"; with a class name
			// stored from an "All Group" pick it gets "Class".
			if (new SharedPref(this).get_category().equalsIgnoreCase(
					"SuperAdmin")) {
				if (new SharedPref(this).get_classname().length() == 0) {
					category = "Group";
				} else {
					category = "Class";
				}
			} else {
				category = "Group";
			}

			// SuperAdmin and Admin must choose a group before posts load, so they get the picker;
			// other users load posts at once.
			if (new SharedPref(getApplicationContext()).get_category()
					.equalsIgnoreCase("SuperAdmin")
					|| new SharedPref(getApplicationContext()).get_category()
							.equalsIgnoreCase("Admin")) {
				get_uploaded_data_list();
			} else {
				get_comment();
			}

		} else {

			// Offline: show whatever rows the last successful online load cached for this section
			// and book, or the empty-state image when there are none.
			dbcomment.selectcomment(sectionid, bookid);
			if (dbcomment.selectcomment(sectionid, bookid).size() > 0) {
				coment_image.setVisibility(View.GONE);
				list_comment.setVisibility(View.VISIBLE);
				// Plain adapter mapping the "username" and "comment" keys to the two text views;
				// unlike the online adapter it sets no colours or bubbles.
				SimpleAdapter comment_sim = new SimpleAdapter(this,
						dbcomment.selectcomment(sectionid, bookid),
						R.layout.list_comment, new String[] { "username",
								"comment" }, new int[] { R.id.username,
								R.id.commentmess });
				list_comment.setAdapter(comment_sim);
			} else {
				coment_image.setVisibility(View.VISIBLE);
			}
		}

		((ImageButton) findViewById(R.id.instruction))
				.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						comment_intro();
					}
				});

		((LinearLayout) findViewById(R.id.lay_instruction))
				.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						comment_intro();
					}
				});

		// Upload button toggles the attachment drawer with a slide (left_right to show, right_left
		// to hide) and arms toucview so the next touch on the list or image closes or reopens it.
		btn_upload.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				toucview = 1;
				Animation slideUp = AnimationUtils.loadAnimation(
						Discussion_Activity.this, R.anim.right_left);
				Animation slideDown = AnimationUtils.loadAnimation(
						Discussion_Activity.this, R.anim.left_right);
				if (showDr == 0) {
					footer_drawer.startAnimation(slideDown);
					footer_drawer.setVisibility(View.VISIBLE);
					showDr = 1;
				} else {
					footer_drawer.startAnimation(slideUp);
					footer_drawer.setVisibility(View.GONE);
					showDr = 0;
				}
			}
		});

		sendcomment.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Both fields are read first and the message field is cleared at once, before any
				// check.
				String comment_message1 = commentedit.getText().toString();
				String comment_que = comment_que_et.getText().toString();
				commentedit.setText("");

				// The current keyboard subtype's locale string is turned into a display language
				// and sent with the post as softkeylanguage.
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				InputMethodSubtype ims = imm.getCurrentInputMethodSubtype();
				String localeString = ims.getLocale();
				Locale locale = new Locale(localeString);
				softkeylanguage = locale.getDisplayLanguage();

				// An Exercise post with both a message and a question number sends " P.N " as the
				// question number; an empty message does nothing.
				if (comment_message1.trim().length() != 0
						&& comment_que.trim().length() != 0
						&& chaptername.equalsIgnoreCase("Exercise")) {
					comment_message = comment_message1;
					ConnectionDetector cd = new ConnectionDetector(
							Discussion_Activity.this);
					if (cd.ISCONNECTED) {
						Question_no = " " + text_question_no + "."
								+ comment_que_et.getText().toString() + " ";
						save_comment();
					} else {
						Toast.makeText(
								Discussion_Activity.this,
								"Please make sure that you are connected to internet.",
								Toast.LENGTH_LONG).show();
					}
				} else if (comment_message1.trim().length() != 0) {
					comment_message = comment_message1;
					ConnectionDetector cd = new ConnectionDetector(
							Discussion_Activity.this);
					if (cd.ISCONNECTED) {
						if (chaptername.equalsIgnoreCase("Exercise")) {
							if (comment_que_et.getText().toString().trim()
									.length() != 0) {
								Question_no = "";
								save_comment();
							} else {
								Toast.makeText(
										Discussion_Activity.this,
										"Please enter the question number.",
										Toast.LENGTH_LONG).show();
							}
						} else {
							Question_no = "";
							save_comment();
						}
					} else {
						Toast.makeText(
								Discussion_Activity.this,
								"Please make sure that you are connected to internet.",
								Toast.LENGTH_LONG).show();
					}
				}

			}
		});

		// Camera flow starts with the heading dialog; the camera opens only after a valid title is
		// entered there.
		camera.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ConnectionDetector cd = new ConnectionDetector(
						Discussion_Activity.this);
				if (cd.ISCONNECTED) {
					select_option = "2";
					insert_heading();
				} else {
					Toast.makeText(Discussion_Activity.this,
							"No internet connection available.",
							Toast.LENGTH_SHORT).show();
				}
			}
		});

		TextUrl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ConnectionDetector cd = new ConnectionDetector(
						Discussion_Activity.this);
				if (cd.ISCONNECTED) {
					insert_url();
				} else {
					Toast.makeText(Discussion_Activity.this,
							"No internet connection available.",
							Toast.LENGTH_SHORT).show();
				}
			}
		});

		// Resets the click-state fields and opens the attachment list screen for the same section,
		// book, exercise and concept.
		attList.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ConnectionDetector cd = new ConnectionDetector(
						Discussion_Activity.this);
				if (cd.ISCONNECTED) {
					onclicktype = "bydefault";
					onclick_profile = 0;
					onclickorder = 0;
					Intent intent = new Intent(Discussion_Activity.this,
							Discussion_data_List.class);
					intent.putExtra("sectionid", sectionid);
					intent.putExtra("Bookid", bookid);
					intent.putExtra("Exercise", chaptername);
					intent.putExtra("Conceptname", concept_name);
					startActivity(intent);
				} else {
					Toast.makeText(Discussion_Activity.this,
							"No internet connection available.",
							Toast.LENGTH_SHORT).show();
				}
			}
		});

		// Opens the question screen with the same identifiers plus the subject.
		img_question.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(Discussion_Activity.this,
						Query_Activity.class);
				intent.putExtra("sectionid", sectionid);
				intent.putExtra("Bookid", bookid);
				intent.putExtra("Exercise", chaptername);
				intent.putExtra("Conceptname", concept_name);
				intent.putExtra("subject", subject);
				startActivity(intent);
			}
		});

		// Back layout, home button and activity icon all just close this screen.
		lay_back = (LinearLayout) findViewById(R.id.lay_back);
		lay_back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();

			}
		});

		btn_back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();

			}
		});
		btn_activity.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();

			}
		});

		// Returning false lets the list still scroll; the drawer is toggled only when the upload
		// button armed toucview, and that arming is used up by one touch.
		list_comment.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View view, MotionEvent motionEvent) {
				if (toucview == 1) {
					Animation slideUp = AnimationUtils.loadAnimation(
							Discussion_Activity.this, R.anim.right_left);
					Animation slideDown = AnimationUtils.loadAnimation(
							Discussion_Activity.this, R.anim.left_right);
					if (showDr == 0) {
						footer_drawer.startAnimation(slideDown);
						footer_drawer.setVisibility(View.VISIBLE);
						showDr = 1;
					} else {
						footer_drawer.startAnimation(slideUp);
						footer_drawer.setVisibility(View.GONE);
						showDr = 0;
					}
					toucview = 0;

				}
				return false;
			}
		});

		// Same one-shot drawer toggle for touches on the empty-state image, via ontouch.
		coment_image.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				ontouch();
				return false;
			}
		});

	}

	/**
	 * Shared drawer toggle: acts only while toucview is 1, flips showDr and the visibility with
	 * the matching slide, then disarms.
	 */
	public void ontouch() {
		if (toucview == 1) {
			Animation slideUp = AnimationUtils.loadAnimation(
					Discussion_Activity.this, R.anim.right_left);
			Animation slideDown = AnimationUtils.loadAnimation(
					Discussion_Activity.this, R.anim.left_right);
			if (showDr == 0) {
				footer_drawer.startAnimation(slideDown);
				footer_drawer.setVisibility(View.VISIBLE);
				showDr = 1;
			} else {
				footer_drawer.startAnimation(slideUp);
				footer_drawer.setVisibility(View.GONE);
				showDr = 0;
			}
			toucview = 0;

		}
	}

	/**
	 * Short toast centred on screen, used for the filter hints.
	 */
	public void toastmathed(String message) {
		Toast toast = Toast.makeText(getApplicationContext(), message,
				Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	/**
	 * Fetches posts for the section, book and current category; the callback replaces the shared
	 * AppConstants.Comment_List, rewrites the cache and rebinds the list, and it reports offline
	 * with an alert.
	 */
	private void get_comment() {
		ConnectionDetector cd = new ConnectionDetector(this);
		if (cd.ISCONNECTED) {
			System.out.println("concept---" + sectionid + " " + bookid);
			UserRepo repo = new UserRepo(this);
			repo.beginget_Discussion(new dataEventListner() {
				@Override
				public void onDataEvent(Object eventArguments, Exception e) {
					if (e == null && eventArguments != null) {
						// The shared list is read again by getView below by position, so it must
						// stay in step with commentlist while the adapter is bound.
						AppConstants.Comment_List = (ArrayList) eventArguments;
						System.out.println("data---lent-11221-"
								+ AppConstants.Comment_List.size());
						// The array is sized only to count the rows, to decide between list and
						// empty image.
						comment = new String[AppConstants.Comment_List.size()];

						// Old cached rows for this section and book are deleted before the new
						// ones go in, so the cache mirrors the latest load.
						dbcomment.deletecomment(sectionid, bookid);
						ArrayList<HashMap<String, String>> commentlist = new ArrayList<HashMap<String, String>>();
						HashMap<String, String> map = new HashMap<String, String>();
						for (int i = 0; i < AppConstants.Comment_List.size(); i++) {

							dbcomment.insert_comment(
									sectionid,
									bookid,
									AppConstants.Comment_List.get(i)
											.getUsername(),
									AppConstants.Comment_List.get(i)
											.getComment());
							map.put("username", AppConstants.Comment_List
									.get(i).getUsername());
							// Displayed text is the question number prefix followed by the
							// comment, e.g. " P.2 " plus "see step 3".
							map.put("comment", AppConstants.Comment_List.get(i)
									.getQuestionNo()
									+ AppConstants.Comment_List.get(i)
											.getComment());
							commentlist.add(map);
							// A fresh map per row, otherwise every list entry would share one map
							// and show the last row.
							map = new HashMap<String, String>();
						}
						System.out.println("data---lent--" + comment.length);
						if (comment.length > 0) {
							coment_image.setVisibility(View.GONE);
							list_comment.setVisibility(View.VISIBLE);

							SimpleAdapter comment_sim = new SimpleAdapter(
									Discussion_Activity.this,
									commentlist,
									R.layout.list_comment,
									new String[] { "username", "comment" },
									new int[] { R.id.username, R.id.commentmess }) {
								@Override
								public View getView(int position,
										View convertView, ViewGroup parent) {

									View v = super.getView(position,
											convertView, parent);
									TextView text_filename = (TextView) v
											.findViewById(R.id.commentmess);
									TextView text_username = (TextView) v
											.findViewById(R.id.username);
									LinearLayout singleMessageContainer = (LinearLayout) v
											.findViewById(R.id.singleMessageContainer);
									LinearLayout singleMessageContainermain = (LinearLayout) v
											.findViewById(R.id.singleMessageContainermain);
									// Text colour by poster category, compared case-insensitively:
									// admin blue, superadmin red, anyone else black.
									if (AppConstants.Comment_List.get(position)
											.getCategory()
											.equalsIgnoreCase("admin")) {
										text_filename.setTextColor(Color
												.parseColor("#0046C8"));
										text_username.setTextColor(Color
												.parseColor("#0046C8"));
									} else if (AppConstants.Comment_List.get(
											position).getCategory()
											.equalsIgnoreCase("superadmin")) {
										text_filename.setTextColor(Color
												.parseColor("#FF0000"));
										text_username.setTextColor(Color
												.parseColor("#FF0000"));
									} else {
										text_filename.setTextColor(Color
												.parseColor("#000000"));
										text_username.setTextColor(Color
												.parseColor("#000000"));
									}
									// Posts whose user id matches the signed-in user use bubble_a,
									// right-aligned with 40 px left padding; others use bubble_b,
									// left-aligned with 40 px right padding.
									if (new SharedPref(
											getApplicationContext())
											.getUserId()
											.equalsIgnoreCase(
													AppConstants.Comment_List
															.get(position)
															.getUserid())) {
										singleMessageContainer
												.setBackgroundResource(R.drawable.bubble_a);
										singleMessageContainermain
												.setGravity(Gravity.RIGHT);
										singleMessageContainermain.setPadding(
												40, 0, 0, 0);
									} else {
										singleMessageContainer
												.setBackgroundResource(R.drawable.bubble_b);
										singleMessageContainermain
												.setGravity(Gravity.LEFT);
										singleMessageContainermain.setPadding(
												0, 0, 40, 0);
									}
									return v;
								}
							};
							list_comment.setAdapter(comment_sim);
							// Scrolls to the newest post, the last row.
							list_comment.setSelection(list_comment.getCount() - 1);
						} else {
							coment_image.setVisibility(View.VISIBLE);
							list_comment.setVisibility(View.GONE);
						}

					} else {
						// An error or null result shows the empty-state image, even if rows were
						// shown before.
						coment_image.setVisibility(View.VISIBLE);
						list_comment.setVisibility(View.GONE);
					}
				}
			}, sectionid, bookid, category);

		} else {
			ErrorMessage("Please make sure that you are connected to internet.");
		}
	}

	/**
	 * Sends comment_message with section, book, keyboard language, Question_no and subject, so the
	 * send handler must set those fields first; success clears both fields and calls get_comment
	 * so the new post appears, and failure shows nothing.
	 */
	private void save_comment() {
		ConnectionDetector cd = new ConnectionDetector(this);
		if (cd.ISCONNECTED) {
			System.out.println("response--------");
			UserRepo repo = new UserRepo(this);
			repo.beginsave_Discussion(new dataEventListner() {
				@Override
				public void onDataEvent(Object eventArguments, Exception e) {
					System.out.println("response--------" + eventArguments);
					if (e == null && eventArguments != null) {
						commentedit.setText("");
						comment_que_et.setText("");
						String response = (String) eventArguments;
						System.out.println("response--------" + response);
						progressweb = 1;
						get_comment();
					}
				}
			}, comment_message, sectionid, bookid, softkeylanguage,
					Question_no, subject);
		}
	}

	/**
	 * Builds four parallel lists (label, class name, group id, subject) that grouplist indexes
	 * with one row index, so every row must add to all four.
	 */
	private void get_uploaded_data_list() {
		ConnectionDetector cd = new ConnectionDetector(this);
		if (cd.ISCONNECTED) {

			CategoryRepo repo = new CategoryRepo(this);
			repo.beginget_Grouplist(new dataEventListner() {
				@Override
				public void onDataEvent(Object eventArguments, Exception e) {
					if (e == null && eventArguments != null) {
						AppConstants.Group_List = (ArrayList) eventArguments;
						System.out.println("class name---"
								+ AppConstants.Group_List.size());

						group_detaillist = new ArrayList<String>();
						group_classname = new ArrayList<String>();
						group_id = new ArrayList<String>();
						subject_name = new ArrayList<String>();
						if (new SharedPref(getApplicationContext())
								.get_category().equalsIgnoreCase("SuperAdmin")) {
							// SuperAdmin: per class, an "All Group" row carrying the class name
							// and an empty group id, then one "Group (Class)" row per group with
							// an empty class name. E.g. class 7A with group Red gives "All Group"
							// (class 7A, id "") then "Red (7A)" (class "", Red's id).
							for (int i = 0; i < AppConstants.Group_List.size(); i++) {
								group_detaillist.add("All Group");
								group_classname.add(AppConstants.Group_List
										.get(i).getClassName());
								group_id.add("");
								subject_name.add(new SharedPref(
										getApplicationContext())
										.get_subjectname());
								for (int j = 0; j < AppConstants.Group_List
										.get(i).getNewadded().size(); j++) {
									group_detaillist
											.add(AppConstants.Group_List.get(i)
													.getNewadded().get(j)
													.getGroupName()
													+ " ("
													+ AppConstants.Group_List
															.get(i)
															.getNewadded()
															.get(j)
															.getClassName()
													+ ")");
									group_classname.add("");
									group_id.add(AppConstants.Group_List.get(i)
											.getNewadded().get(j).getGroupId());
									subject_name.add(new SharedPref(
											getApplicationContext())
											.get_subjectname());
								}
							}
						} else {
							// Other roles get group rows only, each with that group's own subject.
							for (int i = 0; i < AppConstants.Group_List.size(); i++) {
								for (int j = 0; j < AppConstants.Group_List
										.get(i).getNewadded().size(); j++) {
									group_detaillist
											.add(AppConstants.Group_List.get(i)
													.getNewadded().get(j)
													.getGroupName()
													+ " ("
													+ AppConstants.Group_List
															.get(i)
															.getNewadded()
															.get(j)
															.getClassName()
													+ ")");
									group_classname.add("");
									group_id.add(AppConstants.Group_List.get(i)
											.getNewadded().get(j).getGroupId());
									subject_name.add(AppConstants.Group_List
											.get(i).getNewadded().get(j)
											.getSubject());
								}
							}
						}
						grouplist();
					}
				}
			});

		} else {
			ErrorMessage("Please make sure that you are connected to internet.");
		}
	}

	/**
	 * Single-choice dialog over the labels; choosing a row persists its class name, group id and
	 * label and reloads posts.
	 */
	private void grouplist() {
		final Dialog alertdialogbuilder1 = new Dialog(this);
		alertdialogbuilder1.requestWindowFeature(Window.FEATURE_NO_TITLE);
		alertdialogbuilder1.getWindow().getAttributes();
		alertdialogbuilder1.setContentView(R.layout.group_dialog);
		LinearLayout lay_group = (LinearLayout) alertdialogbuilder1
				.findViewById(R.id.lay_group);
		lay_group.setVisibility(View.VISIBLE);
		ListView list = (ListView) alertdialogbuilder1
				.findViewById(R.id.preferdlist);
		Button ok = (Button) alertdialogbuilder1.findViewById(R.id.submit);
		Button cancel = (Button) alertdialogbuilder1.findViewById(R.id.cancel);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_single_choice, group_detaillist);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int i, long id) {
				// The picked index reads all three parallel lists from get_uploaded_data_list.
				alertdialogbuilder1.cancel();

				new SharedPref(getApplicationContext())
						.set_classname(group_classname.get(i));
				new SharedPref(getApplicationContext()).set_groupid(group_id
						.get(i));
				new SharedPref(getApplicationContext())
						.set_showhead_groupname(group_detaillist.get(i));
				text_groupname.setText(group_detaillist.get(i));

				// An "All Group" row stored a class name, so a SuperAdmin gets "Class"; a group
				// row stored "", giving "Group".
				if (new SharedPref(Discussion_Activity.this).get_category()
						.equalsIgnoreCase("SuperAdmin")) {
					if (new SharedPref(Discussion_Activity.this)
							.get_classname().length() == 0) {
						category = "Group";
					} else {
						category = "Class";
					}
				} else {
					category = "Group";
				}
				get_comment();
			}
		});

		// OK and Cancel both just close; only tapping a row changes the selection.
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				alertdialogbuilder1.cancel();

			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				alertdialogbuilder1.cancel();

			}
		});

		// Touches outside do not close the picker, so it is left with a row, OK or Cancel.
		alertdialogbuilder1.setCanceledOnTouchOutside(false);
		alertdialogbuilder1.show();
	}

	/**
	 * Looks up the book's subject name on the server and stores the sepratedsub entry that matches
	 * it case-insensitively as `subject`; the progress dialog wraps the call.
	 */
	private void get_bookname() {
		ConnectionDetector cd = new ConnectionDetector(this);
		if (cd.ISCONNECTED) {
			showprogressbar(true);
			UserRepo repo = new UserRepo(this);
			repo.get_bookname(new dataEventListner() {
				@Override
				public void onDataEvent(Object eventArguments, Exception e) {
					showprogressbar(false);
					if (e == null && eventArguments != null) {
						String response = (String) eventArguments;
						for (int i = 0; i < sepratedsub.length; i++) {
							if (sepratedsub[i].equalsIgnoreCase(response)) {
								subject = sepratedsub[i];
								System.out.println("subject--" + subject);
								break;
							}
						}
					}
				}
			}, bookid);
		}
	}

	/**
	 * Title dialog for an upload; the question number row is shown only for an Exercise, and the
	 * dialog closes only once input is valid.
	 */
	private void insert_heading() {
		final Dialog alertdialogbuilder1 = new Dialog(this);
		alertdialogbuilder1.requestWindowFeature(Window.FEATURE_NO_TITLE);
		alertdialogbuilder1.setContentView(R.layout.insert_heading);
		Button ok = (Button) alertdialogbuilder1.findViewById(R.id.downloading);
		Button cancel = (Button) alertdialogbuilder1.findViewById(R.id.cancel);
		final EditText get_heading = (EditText) alertdialogbuilder1
				.findViewById(R.id.insert_url);
		final EditText get_qestion_no = (EditText) alertdialogbuilder1
				.findViewById(R.id.question_no);
		LinearLayout lay_q_no = (LinearLayout) alertdialogbuilder1
				.findViewById(R.id.lay_question_no);
		TextView text_q_no = (TextView) alertdialogbuilder1
				.findViewById(R.id.text_qno);
		TextView text_head = (TextView) alertdialogbuilder1
				.findViewById(R.id.text_head);
		System.out.println(" chaptername--" + chaptername);
		if (chaptername.equalsIgnoreCase("Exercise")) {
			lay_q_no.setVisibility(View.VISIBLE);
			get_qestion_no.setVisibility(View.VISIBLE);
			text_q_no.setText("Q.No." + text_question_no + ".");
		}
		if (select_option.equals("2")) {
			text_head.setText("Upload Image");
		}

		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				file_heading = get_heading.getText().toString();
				if (chaptername.equalsIgnoreCase("Exercise")) {
					// question_no is stored before validation, so it keeps the typed value even if
					// the title check then fails.
					question_no = text_question_no + "."
							+ get_qestion_no.getText().toString();
				}
				// Title is checked first, then the Exercise question number; for the camera option
				// a valid entry opens the camera before the dialog closes.
				if (file_heading.trim().length() == 0) {
					Toast.makeText(Discussion_Activity.this,
							"Please enter the title for image.",
							Toast.LENGTH_LONG).show();
				} else if (chaptername.equalsIgnoreCase("Exercise")
						&& get_qestion_no.getText().toString().trim().length() == 0) {
					Toast.makeText(Discussion_Activity.this,
							"Please enter the question number.",
							Toast.LENGTH_LONG).show();
				} else {
					if (select_option.equals("2")) {
						capture_image();
					}
					alertdialogbuilder1.cancel();
				}
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				alertdialogbuilder1.cancel();

			}
		});

		// Back does not close it; OK with valid input or Cancel does.
		alertdialogbuilder1.setCancelable(false);
		alertdialogbuilder1.show();
	}

	/**
	 * Content Uri of the empty MediaStore row the camera writes into; onActivityResult reads it
	 * for the path or deletes the row.
	 */
	Uri imageUri;

	/**
	 * Creates a MediaStore image row first so its Uri can be passed as EXTRA_OUTPUT and the camera
	 * saves the full photo there; result code 101 brings control to onActivityResult.
	 */
	private void capture_image() {
		System.out.println("**********************Camera Open");
		String fileName = "userId.jpg";
		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.TITLE, fileName);
		values.put(MediaStore.Images.Media.DESCRIPTION, "Image capture by camera");
		System.out.println("**********************Camera Open");
		imageUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            values);
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		System.out.println("**********************Camera1 Open");
		intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
		System.out.println("**********************Camera2 Open");
		startActivityForResult(intent, 101);

	}

	/**
	 * Chooser over any MIME type; its result arrives with request code 102.
	 */
	private void showFileChooser() {
		Intent intent = new Intent();
		intent.setType("*/*");
		intent.setAction(Intent.ACTION_GET_CONTENT);
		startActivityForResult(Intent.createChooser(intent,
				"Choose File to Upload.."), 102);
	}

	@Override
	public void onActivityResult(int req, int res, Intent i) {
		// 101 is the camera capture from capture_image, and 102 is the file chooser from
		// showFileChooser. Both take a screen-bright wake lock before uploading, which uploadFile
		// releases. A cancelled camera uploads nothing and drops the empty row it was given, and
		// one whose row was lost with a recreated screen uploads nothing.
		if (req == 101 && res == RESULT_OK && imageUri != null) {
			Uri selectedImageUri = imageUri;
			PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
			wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "tag");
			wakeLock.acquire();
			// The photo's Uri is turned into a file path through the MediaStore DATA column so it
			// can be read as a File.
			imagepath = getPathcam(selectedImageUri, Discussion_Activity.this);
			BitmapFactory.decodeFile(imagepath);
			
			System.out.println("imagepath------------------" + imagepath);
			System.out.println("selectedImageUri==" + selectedImageUri);

			upload();
		} else if (req == 102) {
			if (i != null) {
				if (i != null) {
					try {
						PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
						wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "tag");
						wakeLock.acquire();
						Uri selectedFileUri = i.getData();
						// The chosen Uri is resolved to a file path; a null or empty path gets the
						// "Cannot upload" toast instead of an upload.
						imagepath = FilePath.getPath(this, selectedFileUri);
						
						Log.i("tag", "Selected File Path:" + imagepath);
						if (imagepath != null && !imagepath.equals("")) {
							showprogressbar(true);
							// The network upload runs off the UI thread; out-of-memory is reported
							// back on the UI thread.
							new Thread(new Runnable() {
								public void run() {
									try {
										uploadFile(imagepath);
									} catch (OutOfMemoryError e) {
										runOnUiThread(new Runnable() {
											@Override
											public void run() {
												Toast.makeText(
														Discussion_Activity.this,
														"Insufficient Memory!",
														Toast.LENGTH_SHORT).show();
												
											}
										});

									}
								}
							}).start();
						} else {
							Toast.makeText(this, "Cannot upload file to server",
									Toast.LENGTH_SHORT).show();
						}

					} catch (Exception e) {

					}
				}
			}
		} else if (req == 101 && imageUri != null) {
			getContentResolver().delete(imageUri, null, null);
		}
	}

	/**
	 * Sends one file as a multipart POST on the calling background thread and returns the HTTP
	 * status, or 0 when the path is not a file; a 200 reply registers the file through insert_file
	 * on the UI thread.
	 */
	public int uploadFile(final String selectedFilePath) {
		int serverResponseCode = 0;
		System.out.println("testertestertester yo" + selectedFilePath);
		HttpURLConnection connection = null;
		DataOutputStream dataOutputStream = null;
		String lineEnd = "\r\n";
		String twoHyphens = "--";
		String boundary = "*****";
		int bytesRead, bytesAvailable, bufferSize;
		byte[] buffer;
		// Chunk cap of 1 * 1024 * 1024 = 1,048,576 bytes.
		int maxBufferSize = 1 * 1024 * 1024;
		File selectedFile = new File(selectedFilePath);
		String[] parts = selectedFilePath.split("/");
		// Last path segment, e.g. "/sdcard/DCIM/pic.jpg" gives "pic.jpg"; this is the name
		// insert_file registers.
		final String imge_file = parts[parts.length - 1];
		// A non-file path closes the upload dialog and frees the wake lock before returning 0,
		// since the normal tail is skipped.
		if (!selectedFile.isFile()) {
			dialog.dismiss();
			if (wakeLock.isHeld()) {
				wakeLock.release();
			}
			runOnUiThread(new Runnable() {
				public void run() {
					
				}
			});
			return 0;
		} else {
			try {
				FileInputStream fileInputStream = new FileInputStream(
						selectedFile);
				URL url = new URL(upLoadServerUri);
				connection = (HttpURLConnection) url.openConnection();
				connection.setDoInput(true);
				connection.setDoOutput(true);
				connection.setUseCaches(false);
				connection.setRequestMethod("POST");
				connection.setRequestProperty("Connection", "Keep-Alive");
				connection.setRequestProperty("ENCTYPE", "multipart/form-data");
				connection.setRequestProperty("Content-Type",
						"multipart/form-data;boundary=" + boundary);
				connection.setRequestProperty("uploaded_file", selectedFilePath);

				dataOutputStream = new DataOutputStream(
						connection.getOutputStream());
				// Body layout: "--*****", a Content-Disposition line naming field uploaded_file
				// with the full path as filename, a blank line, the file bytes, then "--*****--".
				dataOutputStream.writeBytes(twoHyphens + boundary + lineEnd);
				dataOutputStream
						.writeBytes("Content-Disposition: form-data; name=\"uploaded_file\";filename=\""
								+ selectedFilePath + "\"" + lineEnd);
				dataOutputStream.writeBytes(lineEnd);

				// Chunk size follows available(); a 2,500,000-byte file is read as 1,048,576,
				// 1,048,576 and 402,848 bytes, then available() is 0, the read of length 0 returns
				// 0 and the loop ends.
				bytesAvailable = fileInputStream.available();
				bufferSize = Math.min(bytesAvailable, maxBufferSize);
				buffer = new byte[bufferSize];
				bytesRead = fileInputStream.read(buffer, 0, bufferSize);

				while (bytesRead > 0) {
					try {
						dataOutputStream.write(buffer, 0, bufferSize);
					} catch (OutOfMemoryError e) {
						Toast.makeText(Discussion_Activity.this,
								"Insufficient Memory!", Toast.LENGTH_SHORT)
								.show();
					}
					bytesAvailable = fileInputStream.available();
					bufferSize = Math.min(bytesAvailable, maxBufferSize);

					bytesRead = fileInputStream.read(buffer, 0, bufferSize);
				}

				dataOutputStream.writeBytes(lineEnd);
				dataOutputStream.writeBytes(twoHyphens + boundary + twoHyphens
						+ lineEnd);

				try {
					// Reading the status sends the request and waits for the server's reply.
					serverResponseCode = connection.getResponseCode();
				} catch (OutOfMemoryError e) {
					Toast.makeText(Discussion_Activity.this,
							"Memory Insufficient!", Toast.LENGTH_SHORT).show();
				}
				String serverResponseMessage = connection.getResponseMessage();
				if (serverResponseCode == 200) {
					// The dialog and insert_file touch views, so they run on the UI thread; the
					// file is registered with an empty content URL, the heading and the question
					// number.
					runOnUiThread(new Runnable() {
						public void run() {
							dialog.dismiss();
							insert_file(bookid, sectionid, imge_file, "",
									file_heading, question_no);
						}
					});
				}

				// The extra progress was shown only for non-camera uploads, so only those hide it
				// here.
				if (!select_option.equalsIgnoreCase("2")) {
					showprogressbar(false);
				}

				fileInputStream.close();
				dataOutputStream.flush();
				dataOutputStream.close();

			} catch (FileNotFoundException e) {
				e.printStackTrace();
				runOnUiThread(new Runnable() {
					public void run() {
						Toast.makeText(Discussion_Activity.this,
								"File Not Found", Toast.LENGTH_SHORT).show();
					}
				});
			} catch (MalformedURLException e) {
				e.printStackTrace();
				runOnUiThread(new Runnable() {
					public void run() {
						Toast.makeText(Discussion_Activity.this, "URL Error!",
								Toast.LENGTH_SHORT).show();
					}
				});
			} catch (IOException e) {
				e.printStackTrace();
				runOnUiThread(new Runnable() {
					public void run() {
						Toast.makeText(Discussion_Activity.this,
								"Cannot Read/ Write File", Toast.LENGTH_SHORT)
								.show();
					}
				});
			}
			// A failed upload closes the "Uploading File..." dialog that a 200 reply closes.
			if (serverResponseCode != 200 && dialog != null) {
				dialog.dismiss();
			}
			// Releases the lock taken in onActivityResult, whatever the upload result.
			if (wakeLock.isHeld()) {
				wakeLock.release();
			}
			return serverResponseCode;
		}
	}

	/**
	 * Screen-bright wake lock held from onActivityResult until uploadFile finishes, keeping the
	 * screen on during the upload.
	 */
	PowerManager.WakeLock wakeLock;

	/**
	 * Derives the file name from imagepath, shows "Uploading File..." and starts uploadFile on a
	 * new thread.
	 */
	public void upload() {
		// Split the path on '/' to get the file name
		String[] separated = imagepath.split("/");
		System.out.println("separatedseparated*****************"
				+ separated.length);
		System.out.println("separatedseparated*****************" + separated);
		fileshow = "GoodTeachers/uploads/"
				+ separated[separated.length - 1];
		System.out
				.println("fileshow------" + separated[separated.length - 1]);
		if (!fileshow.equals("GoodTeachers/uploads/")) {
			if (imagepath != null && !imagepath.equals("")) {
				dialog = ProgressDialog.show(Discussion_Activity.this, "",
						"Uploading File...", true);
				// The camera option relies on the upload dialog alone; other uploads also show
				// "PLEASE WAIT...".
				if (!select_option.equalsIgnoreCase("2")) {
					showprogressbar(true);
				}
				new Thread(new Runnable() {
					public void run() {
						try {
							uploadFile(imagepath);
						} catch (OutOfMemoryError e) {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									showprogressbar(false);
									Toast.makeText(Discussion_Activity.this,
											"Insufficient Memory!",
											Toast.LENGTH_SHORT).show();
								}
							});
							dialog.dismiss();
						}
					}
				}).start();
			}
		}
	}

	/**
	 * Reads the DATA column of the first row for the Uri; managedQuery leaves the cursor's
	 * lifecycle to the activity.
	 */
	@SuppressWarnings("deprecation")
	public String getPathcam(Uri uri, Activity activity) {
		String[] projection = { MediaStore.MediaColumns.DATA };
		Cursor cursor = activity.managedQuery(uri, projection, null, null, null);
		int column_index = cursor
				.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);
		cursor.moveToFirst();
		return cursor.getString(column_index);
	}

	/**
	 * Registers an uploaded file or a link with the server, using the same call for both. A
	 * "SUCCESS" response, compared case-insensitively, closes the dialog and confirms with a
	 * toast. Any other response or error closes the dialog silently.
	 */
	private void insert_file(String book_Id, String concept_Id,
			String image_Path, String content_Url, String content_Heading,
			String question_no) {
		ConnectionDetector cd = new ConnectionDetector(this);
		if (cd.ISCONNECTED) {
			// Shows its own "Uploading File..." dialog and keeps it in `dialog`, so the callback
			// dismisses this one; offline, the call does nothing at all.
			dialog = ProgressDialog.show(Discussion_Activity.this, "",
					"Uploading File...", true);
			UserRepo repo = new UserRepo(this);
			repo.insert_imageDiscussion(new dataEventListner() {
				@Override
				public void onDataEvent(Object eventArguments, Exception e) {
					if (e == null && eventArguments != null) {
						String response = (String) eventArguments;
						System.out.println("response-----image-" + response);
						if (response.toUpperCase().equals("SUCCESS")) {
							dialog.dismiss();
							Toast.makeText(Discussion_Activity.this,
									"Uploaded Successfully", Toast.LENGTH_SHORT)
									.show();
						} else {
							dialog.dismiss();
						}
					} else {
						dialog.dismiss();
					}
				}
			}, book_Id, concept_Id, image_Path, content_Url, content_Heading,
					question_no, subject);
		}
	}

	/**
	 * Link dialog: validates the URL and, for an Exercise, the question number, then adds a scheme
	 * if needed and registers the link through insert_file.
	 */
	private void insert_url() {
		final Dialog alertdialogbuilder1 = new Dialog(this);
		alertdialogbuilder1.requestWindowFeature(Window.FEATURE_NO_TITLE);
		alertdialogbuilder1.setContentView(R.layout.insert_url);
		Button ok = (Button) alertdialogbuilder1.findViewById(R.id.downloading);
		Button cancel = (Button) alertdialogbuilder1.findViewById(R.id.cancel);
		final EditText get_url = (EditText) alertdialogbuilder1
				.findViewById(R.id.insert_url);
		final EditText get_qestion_no = (EditText) alertdialogbuilder1
				.findViewById(R.id.question_no);
		LinearLayout lay_q_no = (LinearLayout) alertdialogbuilder1
				.findViewById(R.id.lay_question_no);
		TextView text_q_no = (TextView) alertdialogbuilder1
				.findViewById(R.id.text_qno);
		TextView text_head = (TextView) alertdialogbuilder1
				.findViewById(R.id.text_head);
		if (chaptername.equalsIgnoreCase("Exercise")) {
			lay_q_no.setVisibility(View.VISIBLE);
			get_qestion_no.setVisibility(View.VISIBLE);
			text_q_no.setText("Q.No." + text_question_no + ".");
		}

		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (chaptername.equalsIgnoreCase("Exercise")) {
					question_no = text_question_no + "."
							+ get_qestion_no.getText().toString();
				}
				if (get_url.getText().toString().trim().length() == 0) {
					Toast.makeText(Discussion_Activity.this,
							"Please enter the URL.", Toast.LENGTH_SHORT)
							.show();
				} else if (chaptername.equalsIgnoreCase("Exercise")
						&& get_qestion_no.getText().toString().trim().length() == 0) {
					Toast.makeText(Discussion_Activity.this,
							"Please enter the question number.",
							Toast.LENGTH_SHORT).show();
				} else {
					String urlhh;
					if (get_url.getText().toString().trim().length() > 6) {
						if (get_url.getText().toString().trim().substring(0, 7)
								.equalsIgnoreCase("http://")
								|| get_url.getText().toString().trim()
										.toLowerCase(Locale.ROOT).startsWith("https://")) {
							urlhh = get_url.getText().toString().trim();
						} else {
							urlhh = "http://"
									+ get_url.getText().toString().trim();
						}
					} else {
						urlhh = "http://"
								+ get_url.getText().toString().trim();
					}
					System.out.println("url----" + urlhh);
					// The link is sent as the file path, content URL and heading alike.
					insert_file(bookid, sectionid, urlhh, urlhh, urlhh,
							question_no);
					alertdialogbuilder1.cancel();
				}
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				alertdialogbuilder1.cancel();

			}
		});

		alertdialogbuilder1.setCancelable(false);
		alertdialogbuilder1.show();
	}

	/**
	 * Modal alert with a single OK button that closes it; back cannot dismiss it.
	 */
	private void ErrorMessage(final String Message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setCancelable(false);
		builder.setTitle("Alert");
		builder.setMessage(Message);
		builder.setIcon(android.R.drawable.ic_dialog_alert);
		AlertDialog alert = builder.create();
		alert.setButton("OK", new Dialog.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();

			}
		});
		alert.show();
	}

	/**
	 * true opens a new "PLEASE WAIT..." dialog and keeps it in `progress`; false dismisses the one
	 * kept last, so a hide needs an earlier show because `progress` starts null.
	 */
	public void showprogressbar(Boolean IS_SHOW) {
		if (IS_SHOW) {
			progress = ProgressDialog.show(this, "", "PLEASE WAIT...", true);
		} else {
			progress.dismiss();
		}

	}

	private ProgressDialog progress;

	@Override
	protected void onResume() {
		super.onResume();

	}

	/**
	 * Full-screen instruction overlay on a transparent window; only the close image or the back
	 * key, caught by the key listener, closes it.
	 */
	private void comment_intro() {
		final Dialog alertdialogbuilder2 = new Dialog(this,
				android.R.style.Theme_DeviceDefault_Light_NoActionBar);
		alertdialogbuilder2.requestWindowFeature(Window.FEATURE_NO_TITLE);
		alertdialogbuilder2.getWindow().setBackgroundDrawable(
				new ColorDrawable(Color.TRANSPARENT));
		alertdialogbuilder2.setContentView(R.layout.word_instruction);
		ImageView btn_close = (ImageView) alertdialogbuilder2
				.findViewById(R.id.btn_close);
		LinearLayout lay_instruc = (LinearLayout) alertdialogbuilder2
				.findViewById(R.id.lay_instrcuc);
		lay_instruc.setBackgroundResource(R.drawable.intro_comment);
		btn_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				alertdialogbuilder2.cancel();
			}
		});
		alertdialogbuilder2.setOnKeyListener(new Dialog.OnKeyListener() {
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					alertdialogbuilder2.cancel();
				}
				// Returning true consumes every key while the overlay is open, not just back.
				return true;
			}
		});
		alertdialogbuilder2.setCancelable(false);
		alertdialogbuilder2.show();
	}

}
