/*
 * Lists the images and URLs uploaded for one section and book, fetched from the server for a
 * chosen category and copied into a local table so they can be shown again in two fixed orders.
 * Each category button sets category, repaints the four buttons and calls
 * get_Discussion_data_List, whose listener fills the shared AppConstants.UploadedData_List, binds
 * the rows and rewrites the local rows for this book and section. The order toggle rebinds the
 * list straight from that local table. onclickorder records which source is on screen, so a tap
 * reads the path at the same position from that same source. Tapping a row hands its stored path
 * to any app that can view it.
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

public class Discussion_data_List extends Activity {

    ListView list_uploded_data;
    String[] dataList;
    ImageView img_profile, img_onetonine;
    ImageButton btn_back, btn_group, btn_admin, btn_superadmin, btn_indivisual;
    String[] comment, username;
    /**
     * Filled from the launching intent in onCreate; sectionid and bookid are passed unchanged to
     * every server request and every local table call, so they key both the fetch and the cached
     * rows.
     */
    String bookid = "", chaptername = "", Downloadingerror = "",
            sectionid = "", comment_message = "", concept_name = "",Question_no="";

    String onclicktype = "";
    /**
     * onclickorder tells which source the list is bound to: 0 the server list, 1 the local 9_to_1
     * rows, 2 the local 1_to_9 rows. statusnineto_one picks what the next toggle tap loads: 0
     * loads 9_to_1, 1 loads 1_to_9.
     */
    int onclick_profile = 0, statusnineto_one = 0, onclickorder = 0;
    /**
     * Holds only the dialog opened by the latest showprogressbar(true); showprogressbar(false)
     * dismisses that one.
     */
    private ProgressDialog progress;
    /**
     * Local store that keeps a copy of the last non-empty server result for this book and section
     * and returns it in the two toggle orders.
     */
    private News dbcomment;
    /**
     * category is sent with every server request and decides which uploads come back; the buttons
     * set it to Group or Class, Admin, SuperAdmin or Student.
     */
    String category = "",subject="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.uploaded_data_list);
        this.getActionBar().hide();
        // get intent values
        Intent ii = getIntent();
        sectionid = ii.getStringExtra("sectionid");
        bookid = ii.getStringExtra("Bookid");
        chaptername = ii.getStringExtra("Exercise");
        concept_name = ii.getStringExtra("Conceptname");
        subject=ii.getStringExtra("subject");
        // Created before the first fetch, because the fetch's listener writes the result into it.
        dbcomment = new News(getApplicationContext());

        list_uploded_data = (ListView) findViewById(R.id.uploaded_list);
        img_onetonine = (ImageView) findViewById(R.id.oneto_nine);
        btn_back = (ImageButton) findViewById(R.id.btn_home1);
        btn_group = (ImageButton) findViewById(R.id.btn_group);
        btn_admin = (ImageButton) findViewById(R.id.btn_admin);
        btn_superadmin = (ImageButton) findViewById(R.id.btn_superadmin);
        btn_indivisual = (ImageButton) findViewById(R.id.btn_indivisual);
        onclicktype = "bydefault";

        // Default category: a SuperAdmin with a stored class name sees Class uploads, a SuperAdmin
        // with an empty class name sees Group uploads, and every other role starts on Group. The
        // group button repeats the same choice.
        if (new SharedPref(Discussion_data_List.this).get_category()
                .equalsIgnoreCase("SuperAdmin")) {
            if (new SharedPref(Discussion_data_List.this).get_classname()
                    .length() == 0) {
                category = "Group";

            } else {
                category = "Class";
            }
        } else {
            category = "Group";
        }

        // get all uploaded datas
        get_Discussion_data_List();

        // The order toggle stays hidden unless the Exercise extra equals "Exercise", ignoring
        // case. Its icon names the order the next tap will load, so it starts on 9-to-1 to match
        // statusnineto_one = 0.
        if (chaptername.equalsIgnoreCase("Exercise")) {
            img_onetonine.setVisibility(View.VISIBLE);
            img_onetonine
                    .setBackgroundResource(R.drawable.ic_nine_to_onenew_white);
        }
        // Group starts highlighted to match the default category. Black marks the selected button
        // and gray the others, and each handler below repaints all four.
        btn_group.setBackgroundResource(R.drawable.group_black);
        btn_admin.setBackgroundResource(R.drawable.admin_gray);
        btn_superadmin.setBackgroundResource(R.drawable.superadmin_gray);
        btn_indivisual.setBackgroundResource(R.drawable.indivisual_gray);

        // The button for the user's own role is hidden: SuperAdmin loses the superadmin button and
        // Admin loses the admin button. Any other role keeps all four.
        if (new SharedPref(this).get_category().equalsIgnoreCase("SuperAdmin")) {
            btn_superadmin.setVisibility(View.GONE);
        } else if (new SharedPref(this).get_category().equalsIgnoreCase(
                "Admin")) {
            btn_admin.setVisibility(View.GONE);
        }

        // group click listener
        btn_group.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Recomputes the same default category as onCreate, so going back to this button
                // restores Group or Class before refetching.
                if (new SharedPref(Discussion_data_List.this).get_category()
                        .equalsIgnoreCase("SuperAdmin")) {
                    if (new SharedPref(Discussion_data_List.this)
                            .get_classname().length() == 0) {
                        category = "Group";
                    } else {
                        category = "Class";
                    }
                } else {
                    category = "Group";
                }
                btn_group
                        .setBackgroundResource(R.drawable.group_black);
                btn_admin.setBackgroundResource(R.drawable.admin_gray);
                btn_superadmin.setBackgroundResource(R.drawable.superadmin_gray);
                btn_indivisual
                        .setBackgroundResource(R.drawable.indivisual_gray);

                //get all uploaded datas
                get_Discussion_data_List();
            }
        });

        // Admin on click listener
        btn_admin.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // Each of the three role buttons sets a fixed category, repaints the buttons,
                // shows a caption and refetches. An empty result for these categories shows the
                // alert but keeps the screen open.
                category="Admin";
                btn_group.setBackgroundResource(R.drawable.group_gray);
                btn_admin.setBackgroundResource(R.drawable.admin_black);
                btn_superadmin.setBackgroundResource(R.drawable.superadmin_gray);
                btn_indivisual
                        .setBackgroundResource(R.drawable.indivisual_gray);
                toastmathed("Group Admin's Uploaded Images/URLs");

                // get all uploaded datas
                get_Discussion_data_List();
            }
        });

        // super admin click listener
        btn_superadmin.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                category="SuperAdmin";
                btn_group.setBackgroundResource(R.drawable.group_gray);
                btn_admin.setBackgroundResource(R.drawable.admin_gray);
                btn_superadmin.setBackgroundResource(R.drawable.superadmin_black);
                btn_indivisual
                        .setBackgroundResource(R.drawable.indivisual_gray);
                toastmathed("Class Admin's Uploaded Images/URLs");

                //get all uploaded datas
                get_Discussion_data_List();
            }
        });

        // student click listeners
        btn_indivisual.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                category="Student";
                btn_group.setBackgroundResource(R.drawable.group_gray);
                btn_admin.setBackgroundResource(R.drawable.admin_gray);
                btn_superadmin.setBackgroundResource(R.drawable.superadmin_gray);
                btn_indivisual
                        .setBackgroundResource(R.drawable.indivisual_black);
                toastmathed("My Uploaded Images/URLs");
                //get all uploaded datas
                get_Discussion_data_List();
            }
        });

        // One to nine order display button click lstener
        img_onetonine.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // First tap: loads the 9_to_1 rows and sets statusnineto_one to 1, so the next tap
                // loads 1_to_9. onclickorder becomes 1 so that taps on a row read paths in this
                // same order.
                if (statusnineto_one == 0) {
                    onclickorder = 1;
                    statusnineto_one = 1;
                    img_onetonine
                            .setBackgroundResource(R.drawable.ic_one_to_ninenew_white);

                    // Rows come from the local table, not from the server list, so this view is
                    // only as current as the last non-empty fetch for this book and section.
                    SimpleAdapter uploadinglist = new SimpleAdapter(
                            Discussion_data_List.this,
                            dbcomment.selectfile_uploading("9_to_1",
                                    sectionid, bookid),
                            R.layout.list_uploaded_file, new String[] {
                            "fileName", "question", "username" }, new int[] {
                            R.id.file_name, R.id.textquest_no,
                            R.id.username }) {

                        // Runs for each row after SimpleAdapter has bound the three texts, then
                        // recolors them by the kind of uploader.
                        @Override
                        public View getView(int position, View convertView,
                                            ViewGroup parent) {
                            // Get the row view for the current item
                            View view = super.getView(position,convertView,parent);
                            TextView text_filename,text_question,text_username;
                            text_filename = (TextView) view.findViewById(R.id.file_name);
                            text_question = (TextView) view.findViewById(R.id.textquest_no);
                            text_username=(TextView) view.findViewById(R.id.username);

                            // The category and subject arrays are read again from the local table
                            // for each row and indexed by position. They must come back in the
                            // same 9_to_1 order as selectfile_uploading for the colors to match
                            // the rows. A null category skips styling and leaves the row as
                            // SimpleAdapter bound it.
                            if(dbcomment.selectcategory("9_to_1",sectionid, bookid)[position] != null) {

                                // An admin row is teal only when a subject is also stored. An
                                // admin row without a subject fails the superadmin test too and
                                // ends up black with the name hidden.
                                if (dbcomment.selectcategory("9_to_1", sectionid, bookid)[position].equalsIgnoreCase("admin") && dbcomment.selectsubject("9_to_1", sectionid, bookid)[position] != null) {
                                    text_filename.setTextColor(Color.parseColor("#008299"));
                                    text_question.setTextColor(Color.parseColor("#008299"));
                                    text_username.setTextColor(Color.parseColor("#add5dc"));
                                    text_username.setVisibility(View.VISIBLE);
                                } else if (dbcomment.selectcategory("9_to_1", sectionid, bookid)[position].equalsIgnoreCase("superadmin")) {
                                    text_filename.setTextColor(Color.parseColor("#ff6908"));
                                    text_question.setTextColor(Color.parseColor("#ff6908"));
                                    text_username.setTextColor(Color.parseColor("#f4ad7f"));
                                    text_username.setVisibility(View.VISIBLE);

                                } else {
                                    // Any other category, Student for example, is black with the
                                    // uploader name hidden.
                                    text_filename.setTextColor(Color.parseColor("#000000"));
                                    text_question.setTextColor(Color.parseColor("#000000"));
                                    text_username.setTextColor(Color.parseColor("#AAAAAA"));
                                    text_username.setVisibility(View.GONE);
                                }
                            }

                            return view;
                        }
                    };
                    // The new adapter replaces the shown list; AppConstants.UploadedData_List
                    // keeps the server order.
                    list_uploded_data.setAdapter(uploadinglist);

                } else {
                    // Second tap: loads 1_to_9 and resets statusnineto_one to 0, so taps alternate
                    // between the two orders; onclickorder 2 points row taps at 1_to_9 paths.
                    onclickorder = 2;
                    statusnineto_one = 0;
                    img_onetonine
                            .setBackgroundResource(R.drawable.ic_nine_to_onenew_white);
                    SimpleAdapter uploadinglist = new SimpleAdapter(
                            Discussion_data_List.this,
                            dbcomment.selectfile_uploading("1_to_9",
                                    sectionid, bookid),
                            R.layout.list_uploaded_file, new String[] {
                            "fileName", "question", "username" }, new int[] {
                            R.id.file_name, R.id.textquest_no,
                            R.id.username }) {

                        @Override
                        public View getView(int position, View convertView,
                                            ViewGroup parent) {
                            // Get the row view for the current item
                            View view = super.getView(position,convertView,parent);
                            TextView text_filename,text_question,text_username;
                            text_filename = (TextView) view.findViewById(R.id.file_name);
                            text_question = (TextView) view.findViewById(R.id.textquest_no);
                            text_username=(TextView) view.findViewById(R.id.username);

                            // Same styling rules as the 9_to_1 adapter, with the arrays read in
                            // 1_to_9 order.
                            if(dbcomment.selectcategory("1_to_9",sectionid, bookid)[position] != null) {

                                if (dbcomment.selectcategory("1_to_9", sectionid, bookid)[position].equalsIgnoreCase("admin") && dbcomment.selectsubject("1_to_9", sectionid, bookid)[position] != null) {
                                    text_filename.setTextColor(Color.parseColor("#008299"));
                                    text_question.setTextColor(Color.parseColor("#008299"));
                                    text_username.setTextColor(Color.parseColor("#add5dc"));
                                    text_username.setVisibility(View.VISIBLE);
                                } else if (dbcomment.selectcategory("1_to_9", sectionid, bookid)[position].equalsIgnoreCase("superadmin")) {
                                    text_filename.setTextColor(Color.parseColor("#ff6908"));
                                    text_question.setTextColor(Color.parseColor("#ff6908"));
                                    text_username.setTextColor(Color.parseColor("#f4ad7f"));
                                    text_username.setVisibility(View.VISIBLE);

                                } else {
                                    text_filename.setTextColor(Color.parseColor("#000000"));
                                    text_question.setTextColor(Color.parseColor("#000000"));
                                    text_username.setTextColor(Color.parseColor("#AAAAAA"));
                                    text_username.setVisibility(View.GONE);
                                }
                            }

                            return view;
                        }
                    };
                    list_uploded_data.setAdapter(uploadinglist);
                }
            }
        });

        // List view item click listener
        list_uploded_data.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent,
                                    final View view, final int position, long id) {
                String URLStr = "";
                // The path comes from whichever source the list was last bound to, at the tapped
                // position. For example, after one toggle tap onclickorder is 1, so tapping row 0
                // opens the first path of the 9_to_1 local rows.
                if (onclickorder == 1) {
                    URLStr = dbcomment.selectimagepath("9_to_1",
                            sectionid, bookid)[position];
                } else if (onclickorder == 2) {
                    URLStr = dbcomment.selectimagepath("1_to_9",
                            sectionid, bookid)[position];
                } else {
                    URLStr = AppConstants.UploadedData_List.get(position)
                            .getImagepath();
                }
                // Opens the stored path with any app that handles ACTION_VIEW. If no app can
                // handle it, a toast says so.
                Uri uriURL = Uri.parse(URLStr);
                Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uriURL);
                try {
                    startActivity(launchBrowser);
                } catch (ActivityNotFoundException anfe) {
                    toastmathed("No app can open this item.");
                }
            }
        });

        // Header back btn listeners
        btn_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //finish this page
                finish();
            }
        });
        // This layout also closes the screen, in the same way as btn_back.
        LinearLayout lay_back = (LinearLayout) findViewById(R.id.lay_back);
        lay_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    /**
     * Shows a short toast centered on the screen, built with the application context.
     */
    public void toastmathed(String msg) {
        Toast toast = Toast.makeText(getApplicationContext(),
                msg, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * Fetches the uploads for sectionid, bookid and the current category, then rebinds the list.
     * Without a connection it only shows an alert and leaves the list and the local table
     * unchanged. The progress dialog opened here is closed by the listener, so each call pairs one
     * show with one dismiss.
     */
    private void get_Discussion_data_List() {
        ConnectionDetector cd = new ConnectionDetector(Discussion_data_List.this);
        // The connection state is read from the ISCONNECTED field of a newly built detector.
        if (cd.ISCONNECTED) {
            showprogressbar(true);
            UserRepo _Repo = new UserRepo(Discussion_data_List.this);
            _Repo.beginget_Discussion_uploaded_data(new dataEventListner() {

                @Override
                public void onDataEvent(Object eventArguments, Exception e) {
                    // Dismissed before any check, so an error or a null result leaves the previous
                    // list on screen with nothing else shown.
                    showprogressbar(false);
                    if (e == null && eventArguments != null) {
                        // Replaces the shared static list. The default-order row tap and the row
                        // styling both index into it, so it must stay in the same order as
                        // FileNamelist.
                        AppConstants.UploadedData_List = (ArrayList) eventArguments;
                        if (AppConstants.UploadedData_List.size() > 0
                                && onclick_profile == 0) {

                        }
                        // dataList is only sized here. Its length decides between binding the list
                        // and showing the empty-result alert.
                        dataList = new String[AppConstants.UploadedData_List
                                .size()];
                        // One map per upload, with the keys fileName, question and username that
                        // the adapter binds to the three row TextViews.
                        ArrayList<HashMap<String, String>> FileNamelist = new ArrayList<HashMap<String, String>>();
                        HashMap<String, String> MapData = new HashMap<String, String>();
                        for (int i = 0; i < AppConstants.UploadedData_List
                                .size(); i++) {
                            MapData.put("fileName", AppConstants.UploadedData_List.get(i).getImageName());
                            // A missing question number shows as empty text; otherwise a trailing
                            // space is added, so "2.5" is shown as "2.5 ".
                            if (AppConstants.UploadedData_List.get(i).getQuestionNo() == null) {

                                MapData.put("question", "");
                            } else
                                MapData.put("question", AppConstants.UploadedData_List.get(i).getQuestionNo() + " ");

                            MapData.put("username", AppConstants.UploadedData_List.get(i).getUdUserfullname());
                            FileNamelist.add(MapData);
                            // A new map after each add keeps the rows from sharing one map;
                            // reusing the old one would make every row show the last upload.
                            MapData = new HashMap<String, String>();
                        }
                        // A new adapter is built for each successful fetch, over the maps built
                        // above.
                        if (dataList.length > 0) {
                            SimpleAdapter uploadinglist = new SimpleAdapter(
                                    Discussion_data_List.this, FileNamelist,
                                    R.layout.list_uploaded_file, new String[] {
                                    "fileName", "question", "username" }, new int[] {
                                    R.id.file_name, R.id.textquest_no,
                                    R.id.username }) {

                                @Override
                                public View getView(int position, View convertView,
                                                    ViewGroup parent) {
                                    // Get the row view for the current item
                                    View view = super.getView(position,convertView,parent);
                                    TextView text_filename,text_question,text_username;
                                    text_filename = (TextView) view.findViewById(R.id.file_name);
                                    text_question = (TextView) view.findViewById(R.id.textquest_no);
                                     text_username=(TextView) view.findViewById(R.id.username);
                                   if(AppConstants.UploadedData_List.get(position).getCategory() != null) {

                                        // Same rules as the toggle adapters, but read from the
                                        // server item at this position. Admin with a subject is
                                        // teal, superadmin is orange, and anything else is black
                                        // with the name hidden.
                                        if (AppConstants.UploadedData_List.get(position).getCategory().equalsIgnoreCase("admin") && AppConstants.UploadedData_List.get(position).getSubject() != null) {
                                            text_filename.setTextColor(Color.parseColor("#008299"));
                                            text_question.setTextColor(Color.parseColor("#008299"));
                                            text_username.setTextColor(Color.parseColor("#add5dc"));
                                            text_username.setVisibility(View.VISIBLE);
                                        } else if (AppConstants.UploadedData_List.get(position).getCategory().equalsIgnoreCase("superadmin")) {
                                            text_filename.setTextColor(Color.parseColor("#ff6908"));
                                            text_question.setTextColor(Color.parseColor("#ff6908"));
                                            text_username.setTextColor(Color.parseColor("#f4ad7f"));
                                            text_username.setVisibility(View.VISIBLE);

                                        } else {
                                            text_filename.setTextColor(Color.parseColor("#000000"));
                                            text_question.setTextColor(Color.parseColor("#000000"));
                                            text_username.setTextColor(Color.parseColor("#AAAAAA"));
                                            text_username.setVisibility(View.GONE);
                                        }
                                    }
                                    return view;
                                }
                            };
                            list_uploded_data.setAdapter(uploadinglist);
                            // The server's order is on screen again, so taps read the server list
                            // and the toggle starts again from 9-to-1.
                            onclickorder = 0;
                            statusnineto_one = 0;
                            img_onetonine.setBackgroundResource(R.drawable.ic_nine_to_onenew_white);
                            // delete all data if available
                            dbcomment.deletefile_uploading(bookid,
                                    sectionid);
                            // The local rows for this book and section were deleted just before,
                            // so the table is rewritten from this result, and the toggle then
                            // reads it back in its two orders.
                            for (int j = 0; j < AppConstants.UploadedData_List
                                    .size(); j++) {
                                // ques_no is the part after the last dot of the question number:
                                // "3.2.7" gives "7" and "5" gives "5". A null question number
                                // gives an empty string. It is stored next to the full number.
                                String ques_no = "";
                                if (AppConstants.UploadedData_List.get(j)
                                        .getQuestionNo() != null) {
                                    String[] Seprated = AppConstants.UploadedData_List
                                            .get(j).getQuestionNo().split("\\.");
                                    ques_no = Seprated[Seprated.length - 1];
                                }
                                dbcomment.insertfileuploading(AppConstants.UploadedData_List.get(j).getQuestionNo(),
                                        AppConstants.UploadedData_List.get(j).getImageName(),
                                        AppConstants.UploadedData_List.get(j).getImagepath(),
                                        sectionid,bookid, ques_no,
                                        AppConstants.UploadedData_List.get(j).getUdUserfullname(),
                                        AppConstants.UploadedData_List.get(j).getCategory(),
                                        AppConstants.UploadedData_List.get(j).getSubject());
                            }
                        } else {
                            // Reached when the server returns an empty list for this category. The
                            // local table is left as it was.
                            AlertDialog.Builder builder = new AlertDialog.Builder(Discussion_data_List.this);
                            // Not cancelable, so only OK closes the alert and runs the handling
                            // below.
                            builder.setCancelable(false);
                            builder.setTitle("Alert");
                            builder.setMessage("You have not uploaded any content for this concept.");
                            builder.setIcon(android.R.drawable.ic_dialog_alert);
                            AlertDialog alert = builder.create();
                            alert.setButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // Clears the old rows, so the previous category's list does
                                    // not stay on screen under the new selection.
                                    list_uploded_data.setAdapter(null);
                                    dialog.cancel();
                                    // Group and Class are the default categories, so with nothing
                                    // there the screen closes. For Admin, SuperAdmin or Student
                                    // the screen stays open and another category can be picked.
                                    if(category.equalsIgnoreCase("Group")||category.equalsIgnoreCase("Class"))
                                    {
                                        finish();
                                    }
                                }

                            });
                            alert.show();
                        }
                    }
                }
            }, sectionid, bookid, category);

        } else {
            // No fetch is started and no progress dialog is opened in this branch.
            ErrorMessage("Please make sure that you are connected to internet.");
        }
    }

    /**
     * Shows an alert that cannot be cancelled, with a single OK button that only closes it.
     */
    private void ErrorMessage(String Message) {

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
     * true opens a new indeterminate dialog with no title and stores it in progress; false
     * dismisses that stored dialog. Each false must follow a true, or progress is still null. Two
     * trues in a row replace the reference, and the first dialog is no longer reachable from here.
     */
    public void showprogressbar(Boolean IS_SHOW) {
        if (IS_SHOW)
            progress = ProgressDialog.show(this, "", "PLEASE WAIT...", true);
        else
            progress.dismiss();
    }

}
