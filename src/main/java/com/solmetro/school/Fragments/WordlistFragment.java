/*
 * Shows the user's word list from a local database, lets the user mark each word as known or
 * unknown, and looks words up in a dictionary. onCreateView fills the list from the local table.
 * When online, it first uploads pending saved words and then replaces the table with the server's
 * list. Row taps flip a word's status between "0" (red) and "1" (green): the local table is
 * updated first, then the change is sent to the server. A tap on a word opens a lookup menu that
 * answers from a downloaded SQLite dictionary when one is installed, or otherwise offers a
 * download or an online page. Many steps pass data through shared fields rather than parameters:
 * word_text, word_selected, word_status, returnlanguage, filename, file_url and progress. Each of
 * these must be set before the dialog, upload or download that reads it.
 */
package com.solmetro.school.Fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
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

import com.solmetro.school.CustomWordlist;
import com.solmetro.school.Helpers.AppConstants;
import com.solmetro.school.Helpers.ConnectionDetector;
import com.solmetro.school.Helpers.SharedPref;
import com.solmetro.school.Helpers.dataEventListner;
import com.solmetro.school.MainActivity;
import com.solmetro.school.R;
import com.solmetro.school.dbHelper.Dictionary;
import com.solmetro.school.dbHelper.News;
import com.solmetro.school.entities.User;
import com.solmetro.school.entities.UserRepo;
import com.solmetro.school.entities.WordRepo;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Fragment that owns the list, its sort and filter controls, and every dialog in the lookup and
 * download flow. All callbacks run on the UI thread except DownloadFileFromURL.doInBackground.
 */
public class WordlistFragment extends Fragment {
    ListView wordList;
    /**
     * Clickable red and green areas that sort by status; redcount and greencount show how many
     * words have each status.
     */
    LinearLayout redorder,greenorder;
    ArrayAdapter adapter;
    /**
     * Toggle buttons for the alphabetical and numeric sorts; their background image is swapped on
     * each tap to show which state the toggle is in.
     */
    ImageView atoz_arrange,onetonine_arrange;
    TextView redcount,greencount;
    /**
     * Local store for the word list, word statuses, counts and pending saved words; it is created
     * in onCreateView before any adapter or listener uses it.
     */
    private News dbwordlist;
    /**
     * The one progress dialog shared by loadword, loadprofile, showprogressbar and the download
     * task; whichever call shows a dialog last is the one the next dismiss closes.
     */
    private ProgressDialog progress;
    /**
     * URL of the dictionary file to download; it is static, so the value set by AlertMenu or
     * Sendurlpreferedlanuage is shared with every instance and is what the Yes button in
     * downloadAlert downloads.
     */
    private static String file_url = "";
    /**
     * Gives access to the downloaded dictionary files (install check, lookups, free space);
     * assigned at the end of onCreateView, so lookups only work after the view has been created.
     */
    static Dictionary dbdictionary;
    /**
     * Shared state read by dialogs and tasks. filename names the dictionary file, returnlanguage
     * picks the dictionary branch, word_text is the word to look up, word_selected and word_status
     * feed update_wordstatus, and statusquery is the sort key passed to the ordered queries.
     */
    String filename = "", preferedlanguage = "", Downloadingerror = "", returnlanguage = "", word_text, word_status = "", word_selected = "", statusquery = "normal";
    EditText inputSearch;
    private CustomWordlist customword;
    /**
     * Toggle flags: a_to_zvalue and nine_to_onevalue are 0 or 1 and decide what the next tap on
     * their button does; checkvalue is 1 while the instruction checkbox is in its toggled state.
     */
    int a_to_zvalue = 0, nine_to_onevalue = 0,checkvalue=0;
    /**
     * Letter-to-position map built by getIndexList.
     */
    Map<String, Integer> mapIndex;

    /**
     * selectword_orderby and selectwordstatus_orderby are parallel arrays, index for index,
     * matching the rows of the sorted adapter; they are refilled before every call to
     * simpleadapter_orderby.
     */
    String word[], wordstatus[], selectword_orderby[], selectwordstatus_orderby[];
    /**
     * Held statically so it survives across fragment instances; onCreateView detaches the old copy
     * from its parent before inflating a new one.
     */
    private static View view;

    /**
     * Builds the screen, chooses between cached and server data based on connectivity, and wires
     * the sort, info and search controls; dbdictionary is created last, so any lookup depends on
     * this method having finished.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        if (view != null) {
            // A view kept from an earlier instance may still be attached to an old container;
            // removing it first avoids the "child already has a parent" error when views are
            // reused.
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null)
                parent.removeView(view);
        }

        view = inflater.inflate(R.layout.fragment_wordlist, container, false);
        ((MainActivity) getActivity()).setTitle("  Word List");
        String[] letters = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

        wordList = (ListView) view.findViewById(R.id.list_fruits);
        redorder = (LinearLayout) view.findViewById(R.id.red_order);
        greenorder = (LinearLayout) view.findViewById(R.id.green_order);
        redcount = (TextView) view.findViewById(R.id.redtext);
        greencount = (TextView) view.findViewById(R.id.greentext);

        atoz_arrange = (ImageView) view.findViewById(R.id.atoz);
        atoz_arrange.setBackgroundResource(R.drawable.ic_z_to_anew);
        onetonine_arrange = (ImageView) view.findViewById(R.id.oneto_nine);
        onetonine_arrange.setBackgroundResource(R.drawable.ic_nine_to_onenew);

        // The instruction dialog appears on every visit while the stored flag is "0"; it stops
        // appearing only after Instruction saves "1".
        if (new SharedPref(getActivity().getApplication()).getinstruction_wordlist().equals("0")) {
            Instruction();
        }
        ConnectionDetector cd = new ConnectionDetector(getActivity());
        dbwordlist = new News(getActivity());
        // Online with cached words: the cached list is shown at once, pending saves are uploaded
        // if a book id is recorded, and loadword then refreshes from the server. Online with an
        // empty cache: only loadword runs. Offline: the cached list is shown with a warning and no
        // network call is made.
        if (cd.ISCONNECTED) {

            System.out.println("wordlist size----"+dbwordlist.selectwordlist().size());
            // selectwordlist is queried twice here, once for the log and once for this size check;
            // both read the same local table.
            if (dbwordlist.selectwordlist().size() > 0) {
                simpleadapter();
                // A non-empty selected book id is the sign that locally saved words are waiting to
                // be uploaded.
                if(dbwordlist.selected_bookid().length()>0)
                {
                    wordsave();
                }
                loadword();
            } else {
                loadword();
            }
        } else {
            Toast.makeText(getActivity(), "Please make sure that you are connected to internet.", Toast.LENGTH_LONG).show();
            simpleadapter();
        }
        redorder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // "ASC" and "DESC" are sort keys understood by the ordered queries. Both parallel
                // arrays must be refilled with the same key before the adapter is built, because
                // getView indexes them by the adapter's row position.
                statusquery = "ASC";
                selectwordstatus_orderby = dbwordlist.selectwordstatus_orderby(statusquery);
                selectword_orderby = dbwordlist.selectword_orderby(statusquery);
                simpleadapter_orderby();
            }
        });
        greenorder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                statusquery = "DESC";
                selectwordstatus_orderby = dbwordlist.selectwordstatus_orderby(statusquery);
                selectword_orderby = dbwordlist.selectword_orderby(statusquery);
                simpleadapter_orderby();
            }
        });
        ((ImageView) view.findViewById(R.id.information)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                word_intro();
            }
        });
        atoz_arrange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // First tap: sort with "ztoa", set the flag to 1 and swap the icon. Second tap: go
                // back to the default list from simpleadapter and reset the flag. statusquery
                // keeps "ztoa" until another sort changes it.
                if (a_to_zvalue == 0) {
                    statusquery = "ztoa";
                    a_to_zvalue = 1;
                    atoz_arrange.setBackgroundResource(R.drawable.ic_a_to_znew);
                    selectwordstatus_orderby = dbwordlist.selectwordstatus_orderby(statusquery);
                    selectword_orderby = dbwordlist.selectword_orderby(statusquery);
                    simpleadapter_orderby();
                } else {
                    a_to_zvalue = 0;
                    atoz_arrange.setBackgroundResource(R.drawable.ic_z_to_anew);
                    simpleadapter();
                }
            }
        });
        onetonine_arrange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Alternates between the "9_to_1" and "1_to_9" keys; unlike the alphabetical
                // toggle, both states use the ordered queries.
                if (nine_to_onevalue == 0) {
                    statusquery = "9_to_1";
                    nine_to_onevalue = 1;
                    onetonine_arrange.setBackgroundResource(R.drawable.ic_one_to_ninenew);
                    selectwordstatus_orderby = dbwordlist.selectwordstatus_orderby(statusquery);
                    selectword_orderby = dbwordlist.selectword_orderby(statusquery);
                    simpleadapter_orderby();
                } else {
                    statusquery = "1_to_9";
                    nine_to_onevalue = 0;
                    onetonine_arrange.setBackgroundResource(R.drawable.ic_nine_to_onenew);
                    selectwordstatus_orderby = dbwordlist.selectwordstatus_orderby(statusquery);
                    selectword_orderby = dbwordlist.selectword_orderby(statusquery);
                    simpleadapter_orderby();
                }
            }
        });
        inputSearch = (EditText) view.findViewById(R.id.inputSearch);
        // Enabling search filter
        inputSearch.addTextChangedListener(new TextWatcher() {

            // Any non-empty text replaces the adapter with rows matching the text; clearing the
            // field restores the full list through simpleadapter. The "like" queries run again for
            // each row drawn and each click, using the text that was current when this adapter was
            // built.
            @Override
            public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {

                System.out.println("cs cs cs ----" + cs.length());
                if (cs.length() > 0) {
                    SimpleAdapter adapter = new SimpleAdapter(getActivity(), dbwordlist.selectwordlist_like(cs.toString()), R.layout.wordlist_row, new String[]{"word", "imgstatus"}, new int[]{
                            R.id.wordtext, R.id.wordstatus}) {
                        @Override
                        public View getView(int position, View convertView, ViewGroup parent) {
                            View v = super.getView(position, convertView, parent);
                            ImageView imagestatus = (ImageView) v.findViewById(R.id.wordstatus);
                            LinearLayout imgwordstatus = (LinearLayout) v.findViewById(R.id.imgwordstatus);
                            TextView wordgettext = (TextView) v.findViewById(R.id.wordtext);

                            // Status "0" is drawn red and any other value green; the status array
                            // comes from the same filtered query as the rows, so it lines up with
                            // them only while both queries return rows in the same order.
                            if (dbwordlist.selectwordstatus_like(cs.toString())[position].equals("0")) {
                                imagestatus.setBackgroundColor(Color.parseColor("#FE3939"));
                            } else {
                                imagestatus.setBackgroundColor(Color.parseColor("#22EE5B"));
                            }

                            imgwordstatus.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    // getPositionForView maps the tapped child view back to its
                                    // row index in the list; that index is then used to index
                                    // freshly queried arrays.
                                    final int rowindex = wordList.getPositionForView(v);
                                    ConnectionDetector cd = new ConnectionDetector(getActivity());
                                    if (cd.ISCONNECTED) {
                                        // The order of steps matters: the local table is updated
                                        // first, then the colour changes, then word_status and
                                        // word_selected are set. update_wordstatus reads those two
                                        // fields, so they must hold the new values before it is
                                        // called.
                                        if (dbwordlist.selectwordstatus_like(cs.toString())[rowindex].equals("0")) {
                                            dbwordlist.update_wordstatus("1", dbwordlist.selectword_like(cs.toString())[rowindex]);
                                            imagestatus.setBackgroundColor(Color.parseColor("#22EE5B"));
                                            word_status = "1";
                                            word_selected = dbwordlist.selectword_like(cs.toString())[rowindex];
                                            update_wordstatus();
                                        } else {
                                            dbwordlist.update_wordstatus("0", dbwordlist.selectword_like(cs.toString())[rowindex]);
                                            imagestatus.setBackgroundColor(Color.parseColor("#FE3939"));
                                            word_status = "0";
                                            word_selected = dbwordlist.selectword_like(cs.toString())[rowindex];
                                            update_wordstatus();
                                        }
                                        // Counts are re-read from the local table after the toggle
                                        // so the red and green totals match the row just changed.
                                        redcount.setText(dbwordlist.selectcount_red());
                                        greencount.setText(dbwordlist.selectcount_green());
                                    } else {
                                        // Offline taps change nothing, either locally or remotely,
                                        // so local and server status cannot drift apart.
                                        Toast.makeText(getActivity(), "Please make sure that you are connected to internet.", Toast.LENGTH_LONG).show();
                                    }
                                }
                            });
                            wordgettext.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    final int rowindex = wordList.getPositionForView(v);
                                    // word_text must be set before AlertMenu, because every
                                    // lookup, download and browser step reached from that menu
                                    // reads this field.
                                    word_text = dbwordlist.selectword_like(cs.toString())[rowindex];
                                    AlertMenu();
                                }
                            });
                            return v;
                        }
                    };

                    //                Adding data into listview
                    wordList.setAdapter(adapter);
                } else {
                    simpleadapter();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void afterTextChanged(Editable arg0) {

            }
        });
        // Created here, after the listeners are attached; the dialogs that use it can only open
        // after this method has returned.
        dbdictionary = new Dictionary(getActivity());
        return view;
    }


    /**
     * Maps each letter to the index of its first occurrence in the array. A repeated letter keeps
     * its earlier index: {"A","B","A"} gives A→0 and B→1. The LinkedHashMap keeps the letters in
     * insertion order.
     */
    private void getIndexList(String[] letters) {
        mapIndex = new LinkedHashMap<String, Integer>();
        for (int i = 0; i < letters.length; i++) {
            String index = letters[i];

            if (mapIndex.get(index) == null)
                mapIndex.put(index, i);

        }
    }

    /**
     * Shows a blocking progress dialog, fetches the word list asynchronously and, on a non-empty
     * result, rewrites the local table and rebuilds the list. If no preferred language is stored
     * yet, it also starts loadprofile.
     */
    private void loadword() {
        progress = ProgressDialog.show(getActivity(), "", "PLEASE WAIT...", true);
        WordRepo repo = new WordRepo(getActivity());
        repo.beginword_get(new dataEventListner() {
            @Override
            public void onDataEvent(Object eventArguments, Exception error) {
                if (error == null) {
                    // The result is kept in the shared AppConstants.Word_List, and the local table
                    // is rebuilt from that shared list.
                    AppConstants.Word_List = (ArrayList) eventArguments;
                    System.out.println("list size for word---"+ AppConstants.Word_List.size());
                    if (AppConstants.Word_List.size() > 0) {

                        // The old rows are deleted before the inserts so the table mirrors the
                        // server list exactly. An empty result skips the delete, so the cached
                        // words stay in place.
                        dbwordlist.deleteword();
                        for (int i = 0; i < AppConstants.Word_List.size(); i++) {
                            // Each row is stored as four strings: id, word, occurrence count and
                            // status. Status "0" later means red and any other value green.
                            dbwordlist.insert_wordlist(AppConstants.Word_List.get(i).getWordid().toString(), AppConstants.Word_List.get(i).getWord().toString(), AppConstants.Word_List.get(i).getCountWordOccurance().toString(), AppConstants.Word_List.get(i).getWordStatus().toString());

                        }
                        // The dialog must be dismissed before loadprofile runs, because
                        // loadprofile shows a new one in the same progress field.
                        showprogressbar(false);
                        simpleadapter();
                        returnlanguage = new SharedPref(getActivity().getApplication()).getlanguage();
                        if (returnlanguage.length() == 0) {
                            System.out.println("list size --11111111-");
                            loadprofile();
                        }

                    } else {
                        showprogressbar(false);
                        ErrorMessage("Word not found.");

                    }

                } else {
                    // On a network error the dialog is closed silently and the cached list stays
                    // on screen.
                    showprogressbar(false);

                }


            }

        });
    }

    /**
     * Refreshes the counts and binds the full local list. The "word" and "imgstatus" keys of each
     * row map go to the text and status views. Clicks and colours look up the status and word
     * arrays again by row position.
     */
    private void simpleadapter() {
        redcount.setText(dbwordlist.selectcount_red());
        greencount.setText(dbwordlist.selectcount_green());
        SimpleAdapter adapter = new SimpleAdapter(getActivity(), dbwordlist.selectwordlist(), R.layout.wordlist_row, new String[]{"word", "imgstatus"}, new int[]{
                R.id.wordtext, R.id.wordstatus}) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View v = super.getView(position, convertView, parent);
                ImageView imagestatus = (ImageView) v.findViewById(R.id.wordstatus);
                LinearLayout imgwordstatus = (LinearLayout) v.findViewById(R.id.imgwordstatus);
                TextView wordgettext = (TextView) v.findViewById(R.id.wordtext);

                // selectwordstatus() is queried for every row drawn, so the colour always reflects
                // the latest local value, including changes made from another adapter.
                if (dbwordlist.selectwordstatus()[position].equals("0")) {
                    imagestatus.setBackgroundColor(Color.parseColor("#FE3939"));

                } else {
                    imagestatus.setBackgroundColor(Color.parseColor("#22EE5B"));
                }

                imgwordstatus.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        final int rowindex = wordList.getPositionForView(v);
                        ConnectionDetector cd = new ConnectionDetector(getActivity());
                        if (cd.ISCONNECTED) {
                            // Status is read fresh at click time, so a second tap on the same row
                            // flips it back: "0"→"1"→"0".
                            if (dbwordlist.selectwordstatus()[rowindex].equals("0")) {
                                dbwordlist.update_wordstatus("1", dbwordlist.selectword()[rowindex]);
                                imagestatus.setBackgroundColor(Color.parseColor("#22EE5B"));
                                word_status = "1";
                                word_selected = dbwordlist.selectword()[rowindex];
                                update_wordstatus();
                            } else {
                                dbwordlist.update_wordstatus("0", dbwordlist.selectword()[rowindex]);
                                imagestatus.setBackgroundColor(Color.parseColor("#FE3939"));
                                word_status = "0";
                                word_selected = dbwordlist.selectword()[rowindex];
                                update_wordstatus();
                            }
                            redcount.setText(dbwordlist.selectcount_red());
                            greencount.setText(dbwordlist.selectcount_green());
                        } else {
                            Toast.makeText(getActivity(), "Please make sure that you are connected to internet.", Toast.LENGTH_LONG).show();
                        }
                    }
                });
                wordgettext.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        final int rowindex = wordList.getPositionForView(v);
                        word_text = dbwordlist.selectword()[rowindex];
                        AlertMenu();
                    }
                });
                return v;
            }
        };
//                Adding data into listview
        wordList.setAdapter(adapter);

    }

    /**
     * Binds the list ordered by the current statusquery. Unlike simpleadapter, colours and click
     * targets come from the cached parallel arrays that the caller filled with the same sort key.
     */
    private void simpleadapter_orderby() {
        SimpleAdapter adapter = new SimpleAdapter(getActivity(), dbwordlist.selectwordlist_orderby(statusquery), R.layout.wordlist_row, new String[]{"word", "imgstatus"}, new int[]{
                R.id.wordtext, R.id.wordstatus}) {
            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                View v = super.getView(position, convertView, parent);
                ImageView imagestatus = (ImageView) v.findViewById(R.id.wordstatus);
                LinearLayout imgwordstatus = (LinearLayout) v.findViewById(R.id.imgwordstatus);
                TextView wordgettext = (TextView) v.findViewById(R.id.wordtext);

                // position indexes the cached array, which was filled with the same statusquery as
                // the adapter's row list.
                if (selectwordstatus_orderby[position].equals("0")) {
                    imagestatus.setBackgroundColor(Color.parseColor("#FE3939"));

                } else {
                    imagestatus.setBackgroundColor(Color.parseColor("#22EE5B"));
                }

                imgwordstatus.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        final int rowindex = wordList.getPositionForView(v);
                        ConnectionDetector cd = new ConnectionDetector(getActivity());
                        if (cd.ISCONNECTED) {
                            // The cached array is not re-queried on click, so it is updated in
                            // place. For example, if row 3 holds "0", a tap writes "1" to the
                            // table, sets selectwordstatus_orderby[3] to "1" and turns the row
                            // green, so the next tap reads "1" and reverses it.
                            if (selectwordstatus_orderby[rowindex].equals("0")) {
                                // word_selected is assigned before the local update and before
                                // update_wordstatus, which sends this word to the server.
                                word_selected = selectword_orderby[rowindex];
                                dbwordlist.update_wordstatus("1", word_selected);
                                imagestatus.setBackgroundColor(Color.parseColor("#22EE5B"));
                                System.out.println("word status-- row---" + rowindex);
                                selectwordstatus_orderby[rowindex] = "1";
                                word_status = "1";
                                update_wordstatus();
                            } else {
                                word_selected = selectword_orderby[rowindex];
                                dbwordlist.update_wordstatus("0", word_selected);
                                imagestatus.setBackgroundColor(Color.parseColor("#FE3939"));
                                selectwordstatus_orderby[rowindex] = "0";
                                word_status = "0";
                                update_wordstatus();
                            }
                            redcount.setText(dbwordlist.selectcount_red());
                            greencount.setText(dbwordlist.selectcount_green());
                        } else {
                            Toast.makeText(getActivity(), "Please make sure that you are connected to internet.", Toast.LENGTH_LONG).show();
                        }


                    }
                });
                wordgettext.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        final int rowindex = wordList.getPositionForView(v);
                        word_text = selectword_orderby[rowindex];
                        AlertMenu();
                    }
                });
                return v;
            }
        };
//                Adding data into listview
        wordList.setAdapter(adapter);

    }

    /**
     * Sends the status change held in word_selected and word_status to the server. The local table
     * has already been changed by then, so when the device is offline or the request fails, the
     * status stays changed only locally.
     */
    private void update_wordstatus() {
        ConnectionDetector cd = new ConnectionDetector(getActivity());
        if (cd.ISCONNECTED) {
            System.out.println("word status-----" + word_selected + " " + word_status);
            UserRepo repo = new UserRepo(getActivity());
            repo.beginword_update(new dataEventListner() {
                @Override
                public void onDataEvent(Object eventArguments, Exception error) {
                    if (error == null) {
                        if (eventArguments != null) {
                            String updation_value = "";
                            updation_value = (String) eventArguments;
                        }
                    }
                }
            }, word_selected, word_status);
        }
    }

    /**
     * true creates a new dialog in the progress field. false dismisses whatever dialog that field
     * holds at the time, so each hide closes the most recent show from any of this class's
     * methods.
     */
    private void showprogressbar(Boolean IS_SHOW) {
        if (IS_SHOW) {
            progress = ProgressDialog.show(getActivity(), "", "PLEASE WAIT...", true);
        } else {
            progress.dismiss();
        }
    }

    /**
     * Lookup menu for word_text with two choices. The English choice uses the English dictionary
     * file. The preferred choice uses the stored profile language: a local file for Hindi or
     * Arabic, otherwise an online page or the language picker.
     */
    public void AlertMenu() {
        final Dialog alertdialogbuilder = new Dialog(getActivity());
        alertdialogbuilder.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alertdialogbuilder.setContentView(R.layout.activity_menu);
        alertdialogbuilder.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextView english_text = (TextView) alertdialogbuilder.findViewById(R.id.english);
        TextView prefered_text = (TextView) alertdialogbuilder.findViewById(R.id.prefence);
        english_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                alertdialogbuilder.dismiss();
                // requesting data from file
                ConnectionDetector cd = new ConnectionDetector(getActivity());
                // filename and file_url are set before any branch, so a later downloadAlert or
                // DownloadFileFromURL acts on the English file.
                file_url = AppConstants.WORDLIST_DICTIONARY_ENDPOINT + "raj.sqlite";
                filename = "raj.sqlite";
                // the English lookup uses the English dictionary, whatever the profile's language
                returnlanguage = "English";
                String filepath_status = "", DontAsk;
                // Only the value "installed" counts as present; any other value leads to the
                // download or online path.
                filepath_status = dbdictionary.checkpath(filename);
                System.out.println("file path status----" + filepath_status);
                if (filepath_status.equals("installed")) {
                    String data = "";
                    ArrayList<String> data1 = new ArrayList<String>();
                    data1 = dbdictionary.externaldatabase(word_text);
                    // An empty lookup result is replaced by a single "not found" line, so the
                    // result dialog never opens with an empty list.
                    if (data1.size() == 0) {
                        data = "Word not found in dictionary.";
                        data1.add(data);
                    }
                    for (int i = 0; i < data1.size(); i++) {
                        data = data + data1.get(i) + "\n\n";
                    }
                    // The result dialog receives the list of meanings, one entry per row, with the
                    // word as its title.
                    alert_page(data1, word_text);
                } else {
                    DontAsk = new SharedPref(getActivity().getApplication()).getdictionrystatus();
                    if (cd.ISCONNECTED) {
                        // Once the English "don't ask" flag is stored, the user goes straight to
                        // an online search for the trimmed word instead of being offered the
                        // download again.
                        if (!DontAsk.equals("DontAskagain")) {
                            downloadAlert();
                        } else {
                            String URLStr = "http://dictionary.cambridge.org/search/british/direct/?q=" + word_text.trim();
                            Uri uriUrl = Uri.parse(URLStr);
                            Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uriUrl);
                            startActivity(launchBrowser);
                        }
                    } else {
                        Toast.makeText(getActivity(), "Please make sure that you are connected to internet.", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
        prefered_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertdialogbuilder.dismiss();
                ConnectionDetector cd = new ConnectionDetector(getActivity());
                //requesting data from file
                System.out.println("filepath_status-----");

                String filepath_status = "", DontAsk;
                // Only Hindi and Arabic have local dictionary files. For any other language
                // filepath_status stays "", so control always reaches the online branch below.
                returnlanguage = new SharedPref(getActivity().getApplication()).getlanguage();
                if (returnlanguage.equals("Hindi")) {
                    file_url = AppConstants.WORDLIST_DICTIONARY_ENDPOINT + "HDictionary.sqlite";
                    filename = "HDictionary.sqlite";
                    filepath_status = dbdictionary.checkpath(filename);
                } else if (returnlanguage.equals("Arabic")) {
                    file_url = AppConstants.WORDLIST_DICTIONARY_ENDPOINT + "ArabicDictionary.sqlite";
                    filename = "ArabicDictionary.sqlite";
                    filepath_status = dbdictionary.checkpath(filename);
                }

                if (filepath_status.equals("installed")) {
                    String data = "";
                    ArrayList<String> data1 = new ArrayList<String>();
                    System.out.println("filepath_status--11111---" + filepath_status + returnlanguage);
                    // This branch is reached only when a Hindi or Arabic file is installed, so the
                    // else case here is the Arabic lookup.
                    if (returnlanguage.equals("Hindi")) {
                        data1 = dbdictionary.DatabaseHindi(word_text);
                    } else {
                        data1 = dbdictionary.DatabaseArabic(word_text);
                    }

                    if (data1.size() == 0) {
                        data = "Word not found in dictionary.";
                        data1.add(data);
                    }
                    for (int i = 0; i < data1.size(); i++) {
                        data = data + data1.get(i) + "\n\n";
                    }

                    alert_page(data1, word_text);
                } else {
                    // A stored status of "Done" means updateprofile has saved a language chosen in
                    // PreferedList; without it, the user is asked to pick a language first.
                    String preferedstatus = new SharedPref(getActivity().getApplication()).getpreferedstatus();

                    if (cd.ISCONNECTED) {
                        if (preferedstatus.equals("Done")) {
                            returnlanguage = new SharedPref(getActivity().getApplication()).getlanguage();
                            if (returnlanguage.equals("Hindi") || returnlanguage.equals("Arabic")) {
                                DontAsk = new SharedPref(getActivity().getApplication()).get_hindistatus();
                                String DontAsk1 = new SharedPref(getActivity().getApplication()).get_arabicstatus();
                                // The check uses the "don't ask" flag of the current language. For
                                // example, with Arabic stored and only the Hindi flag set, the
                                // outer test passes but the first inner test still calls
                                // downloadAlert. With the Arabic flag set, the browser opens. With
                                // neither flag set, the outer else calls downloadAlert.
                                if (DontAsk.equals("DontAskHindi") || DontAsk1.equals("DontAskArabic")) {
                                    String URLStr = "";
                                    if (!DontAsk1.equals("DontAskArabic") && returnlanguage.equals("Arabic")) {
                                        downloadAlert();
                                    } else if (!DontAsk.equals("DontAskHindi") && returnlanguage.equals("Hindi")) {
                                        downloadAlert();
                                    } else {

                                        if (returnlanguage.equals("Hindi")) {
                                            URLStr = "http://www.shabdkosh.com/hi/translate?e=" + word_text.trim() + "&l=hi";
                                        } else {
                                            URLStr = "http://dictionary.cambridge.org/dictionary/english-arabic/" + word_text.trim();
                                        }
                                        Uri uriUrl = Uri.parse(URLStr);
                                        Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uriUrl);
                                        startActivity(launchBrowser);
                                    }
                                } else {
                                    downloadAlert();
                                }
                            } else {
                                // Languages without a local file go straight to their online
                                // dictionary page via dictionaryurl, which reads returnlanguage.
                                dictionaryurl();
                            }
                        } else if (cd.ISCONNECTED) {
                            PreferedList();
                        } else {
                            ErrorMessage("Please make sure that you are connected to internet.");
                        }
                    } else {
                        Toast.makeText(getActivity(), "Please make sure that you are connected to internet.", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });

        alertdialogbuilder.show();// Show the menu dialog
    }

    /**
     * Non-cancelable three-way choice for the file named by file_url and filename: download it,
     * open an online page this time, or store a "don't ask" flag and open the page. The branch is
     * chosen by returnlanguage, so callers must set that field too.
     */
    private void downloadAlert() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setCancelable(false);
        builder.setMessage("Dictionary is a big data file, please download when in a good WiFi zone or high-speed internet access. Do you wish to continue download?");
        builder.setPositiveButton("Yes",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        // memoryfreespace runs before the download task starts, so any work it
                        // does on device storage happens first.
                        dbdictionary.memoryfreespace();
                        new DownloadFileFromURL().execute(file_url);
                    }
                });

        builder.setNeutralButton("Remind me later",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        String URLStr = "";
                        // "Remind me later" stores nothing, so the same prompt appears at the next
                        // lookup in this language.
                        if (returnlanguage.equals("Hindi")) {
                            URLStr = "http://www.shabdkosh.com/hi/translate?e=" + word_text.trim() + "&l=hi";
                        } else if (returnlanguage.equals("Arabic")) {
                            URLStr = "http://dictionary.cambridge.org/dictionary/english-arabic/" + word_text.trim();
                        } else {
                            URLStr = "http://dictionary.cambridge.org/search/british/direct/?q=" + word_text.trim();
                        }
                        Uri uriUrl = Uri.parse(URLStr);
                        Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uriUrl);
                        startActivity(launchBrowser);
                    }
                });
        builder.setNegativeButton("Don't ask me again",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        String URLStr = "";
                        // Each language has its own flag: Hindi and Arabic each get one, and any
                        // other value, including "English", sets the general flag that AlertMenu
                        // checks for English lookups.
                        if (returnlanguage.equals("Hindi")) {
                            new SharedPref(getActivity().getApplication()).set_hindistatus("DontAskHindi");
                            URLStr = "http://www.shabdkosh.com/hi/translate?e=" + word_text.trim() + "&l=hi";
                        } else if (returnlanguage.equals("Arabic")) {
                            new SharedPref(getActivity().getApplication()).set_arabicstatus("DontAskArabic");
                            URLStr = "http://dictionary.cambridge.org/dictionary/english-arabic/" + word_text.trim();
                        } else {
                            new SharedPref(getActivity().getApplication()).setdictionarystatus("DontAskagain");
                            URLStr = "http://dictionary.cambridge.org/search/british/direct/?q=" + word_text.trim();
                        }
                        Uri uriUrl = Uri.parse(URLStr);
                        Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uriUrl);
                        startActivity(launchBrowser);
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Background Async Task to download file
     */
    class DownloadFileFromURL extends AsyncTask<String, String, String> {

        /**
         * Runs on the UI thread before the download and puts a new dialog in the shared progress
         * field, replacing any earlier one.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progress = ProgressDialog.show(getActivity(), "", "Downloading dictionary...", true);
        }

        /**
         * Downloads f_url[0] into the "GoodBook" directory on external storage under the current
         * filename. Success or failure is passed back only through the Downloadingerror field,
         * because the method always returns null.
         */
        @Override
        protected String doInBackground(String... f_url) {
            int count;
            try {
                // The first connection only reads the content length; url.openStream opens a
                // second connection that supplies the bytes.
                URL url = new URL(f_url[0]);
                URLConnection conection = url.openConnection();
                conection.connect();
                // getting file length
                int lenghtOfFile = conection.getContentLength();
                // input stream to read file - with 8k buffer
                InputStream input = new BufferedInputStream(url.openStream(), 8192);
                // Output stream to write file
                File dictionaryDirectory = new File(Environment.getExternalStorageDirectory() + "/GoodBook/");
                // have the object build the directory structure, if needed.
                dictionaryDirectory.mkdirs();
                // filename is read on the background thread, so it must not change while the
                // download runs; a file with the same name is overwritten.
                File outputFile = new File(dictionaryDirectory, filename);

                //create a new file, to save the downloaded file

                FileOutputStream output = new FileOutputStream(outputFile);
                byte data[] = new byte[1024];
                long total = 0;
                // The percentage is computed in long arithmetic. For example, 524288 of 2097152
                // bytes gives 52428800 / 2097152 = 25. A content length of 0 makes the division
                // throw, and the catch below reports that as a download error.
                while ((count = input.read(data)) != -1) {
                    total += count;
                    // publishing the progress....
                    publishProgress("" + (int) ((total * 100) / lenghtOfFile));
                    //Writing data to file
                    output.write(data, 0, count);
                }
                //flushing output
                output.flush();
                //closing streams
                output.close();
                input.close();
            } catch (Exception e) {
                // Any exception, from the connection, storage or arithmetic, sets Downloadingerror
                // to "Error"; onPostExecute reads that flag to choose between the error dialog and
                // the lookup.
                Log.e("Error: ", e.getMessage());
                Downloadingerror = "Error";
            }
            return null;
        }

        /**
         * After completing background task
         * Dismiss the progress dialog
         **/
        @Override
        protected void onPostExecute(String file_url) {
            // Back on the UI thread: closes the dialog from onPreExecute, then either shows an
            // error alert or re-checks the file and looks up word_text in the dictionary picked by
            // returnlanguage.
            progress.dismiss();
            if (Downloadingerror.equals("Error")) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setCancelable(false);
                builder.setMessage("Error in downloading. Please try again.");
                builder.setPositiveButton("ok",
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                                // The error flag is cleared only when OK is pressed. The dialog is
                                // non-cancelable, so OK is the only way out and the next download
                                // starts with a clear flag.
                                Downloadingerror = "";
                            }
                        });

                AlertDialog alert = builder.create();
                alert.show();
            } else {
                String filepath_status = "";
                // The file name is derived again from returnlanguage, with "English" and any other
                // value mapping to the English file, so the check and lookup match the dictionary
                // that was just requested.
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

                // If the file still does not report "installed" after a download without an error,
                // no result dialog is shown.
                if (filepath_status.equals("installed")) {
                    String data = "";
                    ArrayList<String> data1 = new ArrayList<String>();
                    if (returnlanguage.equals("Hindi")) {
                        data1 = dbdictionary.DatabaseHindi(word_text);
                    } else if (returnlanguage.equals("Arabic")) {
                        data1 = dbdictionary.DatabaseArabic(word_text);
                    } else {
                        data1 = dbdictionary.externaldatabase(word_text);
                    }


                    if (data1.size() == 0) {
                        data = "Word not found in dictionary.";
                        data1.add(data);
                    }
                    for (int i = 0; i < data1.size(); i++) {
                        data = data + data1.get(i) + "\n\n";
                    }

                    alert_page(data1, word_text);
                }
            }
        }
    }

    /**
     * Maps returnlanguage to an online dictionary page for word_text and opens it in a browser.
     * Any language not listed, including "" and "English", falls back to the English search page.
     */
    private void dictionaryurl() {
        String URLStr = "";
        if (returnlanguage.equals("Hindi")) {
            URLStr = "http://www.shabdkosh.com/hi/translate?e=" + word_text.trim() + "&l=hi";
        } else if (returnlanguage.equals("Bengali")) {
            URLStr = "http://www.shabdkosh.com/bn/translate?e=" + word_text.trim() + "&l=bn";
        } else if (returnlanguage.equals("Gujarati")) {
            URLStr = "http://www.shabdkosh.com/gu/translate?e=" + word_text.trim() + "&l=gu";
        } else if (returnlanguage.equals("Kannada")) {
            URLStr = "http://www.shabdkosh.com/kn/translate?e=" + word_text.trim() + "&l=kn";
        } else if (returnlanguage.equals("Malayalam")) {
            URLStr = "http://www.shabdkosh.com/ml/translate?e=" + word_text.trim() + "&l=ml";
        } else if (returnlanguage.equals("Marathi")) {
            URLStr = "http://www.shabdkosh.com/mr/translate?e=" + word_text.trim() + "&l=mr";
        } else if (returnlanguage.equals("Punjabi")) {
            URLStr = "http://www.shabdkosh.com/pa/translate?e=" + word_text.trim() + "&l=pa";
        } else if (returnlanguage.equals("Tamil")) {
            URLStr = "http://www.shabdkosh.com/ta/translate?e=" + word_text.trim() + "&l=ta";
        } else if (returnlanguage.equals("Telugu")) {
            URLStr = "http://www.shabdkosh.com/te/translate?e=" + word_text.trim() + "&l=te";
        } else if (returnlanguage.equals("Urdu")) {
            URLStr = "http://www.urduenglishdictionary.org/English-To-Urdu-Translation/" + word_text + "/Page-1.htm?";
        } else if (returnlanguage.equals("Arabic")) {
            URLStr = "http://dictionary.cambridge.org/dictionary/english-arabic/" + word_text;
        } else if (returnlanguage.equals("French")) {
            URLStr = "http://dictionary.cambridge.org/dictionary/english-french/" + word_text;
        } else if (returnlanguage.equals("Spanish")) {
            URLStr = "http://dictionary.cambridge.org/dictionary/english-spanish/" + word_text;
        } else {
            URLStr = "http://dictionary.cambridge.org/search/british/direct/?q=" + word_text.trim();
        }
        Uri uriUrl = Uri.parse(URLStr);
        Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uriUrl);
        startActivity(launchBrowser);
    }

    /**
     * Single-choice picker over 13 languages. A row tap stores the choice in preferedlanguage, and
     * OK sends it to the profile.
     */
    private void PreferedList() {
        final String[] language = {"Hindi", "Arabic", "French", "Spanish", "Urdu", "Bengali", "Gujarati", "Kannada", "Malayalam", "Marathi", "Punjabi", "Tamil", "Telugu"};
        final Dialog alertdialogbuilder1 = new Dialog(getActivity());
        alertdialogbuilder1.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alertdialogbuilder1.setContentView(R.layout.prefered_listview);
        final ListView list = (ListView) alertdialogbuilder1.findViewById(R.id.preferdlist);
        Button ok = (Button) alertdialogbuilder1.findViewById(R.id.submit);
        Button cancel = (Button) alertdialogbuilder1.findViewById(R.id.cancel);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_single_choice, language);

        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Only a row tap changes preferedlanguage; pressing OK without one sends the
                // field's earlier value, which starts as "".
                preferedlanguage = language[position];
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertdialogbuilder1.cancel();
                // "Check" is passed in the email slot and empty strings for name, mobile and
                // country; only the language comes from the picker.
                updateprofile("Check", "", "", "", preferedlanguage);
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
     * Builds a User with an empty second field and sends it. On a true result the chosen language
     * and the "Done" status are saved and a confirmation is shown. A false result or an error
     * shows a retry message. The saved language is read from the preferedlanguage field, not the
     * language parameter.
     */
    private void updateprofile(String email, String fullname, String mobile, String country, String language) {
        UserRepo repo = new UserRepo(getActivity());
        User u;
        u = new User(email, "", fullname, mobile, country, language);
        repo.beginProfileUpdation(new dataEventListner() {
            @Override
            public void onDataEvent(Object eventArguments, Exception error) {
                if (error == null) {
                    Boolean updation_value;
                    updation_value = (Boolean) eventArguments;
                    if (updation_value) {
                        new SharedPref(getActivity().getApplication()).setlanguage(preferedlanguage);
                        new SharedPref(getActivity().getApplication()).setpreferedstatus("Done");
                        // Hindi and Arabic get a different message because Sendurlpreferedlanuage
                        // offers them a file download; other languages are told they will use an
                        // online dictionary.
                        if (!preferedlanguage.equalsIgnoreCase("Hindi") && !preferedlanguage.equalsIgnoreCase("Arabic")) {
                            Sendurlpreferedlanuage("You have selected an online dictionary language as the preferred language. Now your preferred language is '" + preferedlanguage + "'. You can change it from 'My Profile' section.");
                        } else {
                            Sendurlpreferedlanuage("Now your preferred language is " + preferedlanguage + ". You can change it from My Profile.");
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
     * Non-cancelable alert whose only button closes it.
     */
    private void ErrorMessage(String Message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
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
     * Fetches the profile and stores its language locally when present. A null language sets
     * returnlanguage to "" without changing the stored preference, and a null user or an error
     * changes nothing. The progress dialog is closed before the result is checked.
     */
    private void loadprofile() {
        showprogressbar(true);
        UserRepo repos = new UserRepo(getActivity());
        repos.beginProfileLoding(new dataEventListner() {
            @Override
            public void onDataEvent(Object user, Exception error) {
                showprogressbar(false);
                if (error == null) {
                    User u = (User) user;
                    if (u != null) {
                        if (u.getLanguage() != null) {
                            returnlanguage = u.getLanguage();
                            new SharedPref(getActivity().getApplication()).setlanguage(returnlanguage);
                        } else {
                            returnlanguage = "";
                            System.out.println("returnlanguage---------" + returnlanguage + "a");
                        }
                    }
                }
            }
        });
    }

    /**
     * Confirmation alert shown after a profile update. On OK, Hindi or Arabic re-reads the
     * language just saved, sets file_url and filename for its file and calls downloadAlert. Any
     * other language becomes returnlanguage and opens its online page.
     */
    private void Sendurlpreferedlanuage(String Message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setCancelable(false);
        builder.setTitle("Alert");
        builder.setMessage(Message);
        builder.setIcon(android.R.drawable.ic_dialog_alert);
        AlertDialog alert = builder.create();
        alert.setButton("OK", new DialogInterface.OnClickListener() {


            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                if (preferedlanguage.equals("Hindi") || preferedlanguage.equals("Arabic")) {
                    returnlanguage = new SharedPref(getActivity().getApplication()).getlanguage();
                    if (returnlanguage.equals("Hindi")) {
                        file_url = AppConstants.WORDLIST_DICTIONARY_ENDPOINT + "HDictionary.sqlite";
                        filename = "HDictionary.sqlite";
                    } else if (returnlanguage.equals("Arabic")) {
                        file_url = AppConstants.WORDLIST_DICTIONARY_ENDPOINT + "ArabicDictionary.sqlite";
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
     * Shows the meanings in worddata as a list titled wtitle. A toast about changing the preferred
     * language appears each time a result is shown.
     */
    private void alert_page(ArrayList<String> worddata, String wtitle) {
        final Dialog alertdialogbuilder2 = new Dialog(getActivity());
        alertdialogbuilder2.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alertdialogbuilder2.setContentView(R.layout.alert_dialog);
        ListView list_alert = (ListView) alertdialogbuilder2.findViewById(R.id.list_alert);
        TextView wordtitle = (TextView) alertdialogbuilder2.findViewById(R.id.textwordtitle);
        Button btn_ok = (Button) alertdialogbuilder2.findViewById(R.id.dialogbuttonOK);
        wordtitle.setText(wtitle);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),
                android.R.layout.simple_list_item_1, worddata);
        list_alert.setAdapter(adapter);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertdialogbuilder2.cancel();
            }
        });
        Toast.makeText(getActivity(), "You can change your preferred language from ‘My Profile’ section.", Toast.LENGTH_LONG).show();
        alertdialogbuilder2.setCancelable(true);
        alertdialogbuilder2.show();
    }

    /**
     * Uploads locally recorded saved words together with their section ids, book id and section
     * index. A case-insensitive "SUCCESS" reply clears the local save table. Any other reply or an
     * error keeps the rows, so they are sent again on the next onCreateView while online.
     */
    private void wordsave() {
        ConnectionDetector cd = new ConnectionDetector(getActivity());
        if (cd.ISCONNECTED) {
            UserRepo repo = new UserRepo(getActivity());
            repo.beginword_saveMultiple(new dataEventListner() {
                @Override
                public void onDataEvent(Object eventArguments, Exception error) {
                    if (error == null) {
                        if (eventArguments != null) {
                            String updation_value = "";
                            updation_value = (String) eventArguments;
                            if (updation_value.equalsIgnoreCase("SUCCESS")) {
                                dbwordlist.delete_wordsave();
                            }
                        }
                    }
                }
            }, dbwordlist.selectedword(), dbwordlist.selected_sectionid(), dbwordlist.selected_bookid(), dbwordlist.selected_sectionindex());
        }
    }

    /**
     * Full-screen help dialog opened from the info button. It closes only through the close button
     * or the back key.
     */
    private void word_intro() {

        final Dialog alertdialogbuilder2 = new Dialog(getActivity(), android.R.style.Theme_DeviceDefault_Light_NoActionBar);
        alertdialogbuilder2.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alertdialogbuilder2.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        alertdialogbuilder2.setContentView(R.layout.word_instruction);
        ImageView btn_close = (ImageView) alertdialogbuilder2.findViewById(R.id.btn_close);
        LinearLayout lay_im = (LinearLayout) alertdialogbuilder2.findViewById(R.id.lay_instrcuc);
        lay_im.setBackgroundResource(R.drawable.wordlist_intro);
        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertdialogbuilder2.cancel();
            }
        });

        alertdialogbuilder2.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
                // Returning true consumes every key, not just back, so the dialog handles all key
                // input while it is open.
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
     * Help dialog shown by onCreateView while the stored flag is "0". The checkbox state in
     * checkvalue decides what the close button saves.
     */
    private void Instruction() {

        final Dialog alertdialogbuilder2 = new Dialog(getActivity(), android.R.style.Theme_DeviceDefault_Light_NoActionBar);
        alertdialogbuilder2.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alertdialogbuilder2.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        alertdialogbuilder2.setContentView(R.layout.instruction_home);
        LinearLayout instructionback = (LinearLayout) alertdialogbuilder2.findViewById(R.id.instructionback);
        Button btn_close = (Button) alertdialogbuilder2.findViewById(R.id.btn_close);
        Button btn_dontask = (Button) alertdialogbuilder2.findViewById(R.id.btn_dontask);
        final ImageButton check_box = (ImageButton) alertdialogbuilder2.findViewById(R.id.check_dontask);
        instructionback.setBackgroundResource(R.drawable.wordlist_intro);

        btn_dontask.setBackgroundColor(Color.TRANSPARENT);
        check_box.setBackgroundColor(Color.TRANSPARENT);
        check_box.setBackgroundResource(R.drawable.checkbox);
        check_box.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap flips checkvalue between 0 and 1; the value 1 is shown with the
                // "uncheckbox" drawable.
                if (checkvalue == 0) {
                    checkvalue = 1;
                    check_box.setBackgroundResource(R.drawable.uncheckbox);
                } else {
                    checkvalue = 0;
                    check_box.setBackgroundResource(R.drawable.checkbox);
                }
            }
        });
        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saving "1" stops the dialog from appearing on later visits; saving "0" keeps it.
                // Closing with the back key saves nothing, so the stored flag keeps its earlier
                // value.
                if (checkvalue == 1) {
                    System.out.println("checked---");
                    new SharedPref(getActivity().getApplication()).setinstruction_wordlist("1");
                } else {
                    new SharedPref(getActivity().getApplication()).setinstruction_wordlist("0");
                }
                alertdialogbuilder2.cancel();
            }
        });
        alertdialogbuilder2.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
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


}
