/*
 * Runs the library screen, which has one horizontal row of books already stored on the device and
 * one row of books still waiting to be downloaded, each built in code as cover tiles. The pending
 * row comes from the server entitlement list once that has loaded, or from the cached Downloads
 * table otherwise, and books found in AppConstants.LOCALBOOKS are left out of it. Starting a
 * download goes from a tile's button to removedata, which clears the local copy, then to
 * getbookmata, which stores fresh metadata, then to getcontentfile, which queues the zip with
 * DownloadManager. Progress is shared through SharedPref flags (download progress and status, book
 * id, cover image) and AppConstants fields. Two local broadcasts, DOWNLOAD_PROCESS and
 * DOWNLOAD_COMPLETE, update those flags and redraw both rows, while an AsyncTask caches pending
 * covers on external storage for the offline row.
 */
package com.solmetro.school.Fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.LocalBroadcastManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solmetro.school.DownloadListenerService;
import com.solmetro.school.Helpers.AppConstants;
import com.solmetro.school.Helpers.BitMapDecoder;
import com.solmetro.school.Helpers.ConnectionDetector;
import com.solmetro.school.Helpers.SharedPref;
import com.solmetro.school.Helpers.dataEventListner;
import com.solmetro.school.MainActivity;
import com.solmetro.school.R;
import com.solmetro.school.dbHelper.Book;
import com.solmetro.school.dbHelper.Downloads;
import com.solmetro.school.dbHelper.News;
import com.solmetro.school.dbHelper.Recentview;
import com.solmetro.school.dbHelper.Sections;
import com.solmetro.school.entities.BookMeta;
import com.solmetro.school.entities.BookRepo;
import com.solmetro.school.entities.MetaData;
import com.solmetro.school.entities.Publication;
import com.solmetro.school.entities.PublicationRepo;
import com.google.gson.Gson;
import com.koushikdutta.ion.Ion;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.regex.Pattern;

/**
 * Per-screen state lives in instance fields: the display-derived sizes, the offline flag and the
 * processing flag. The inflated view is held statically, and the download state is kept in
 * SharedPref, so both outlive this instance being replaced.
 */
public class MyLibraryFragmentNew extends Fragment {

    /**
     * Book table helper. Its rows, each carrying JSON metadata, feed the downloaded row, and a row
     * is deleted when its book is removed.
     */
    private Book dbbooks;
    /**
     * Helper used only to delete a removed book's bookmarks.
     */
    private News dbbookmark;
    /**
     * Parsed metadata of each downloaded book, in the order the Book table returns them. A tile's
     * view id is its index here, and the tap listeners read this list through that index when they
     * fire.
     */
    private ArrayList<MetaData> BooksList;
    private LinearLayout downloadprogress, onclickreadnow;
    /**
     * Holds the last dialog opened by showprogressbar(true); showprogressbar(false) dismisses
     * whichever dialog this field holds at that moment.
     */
    private ProgressDialog progress;
    private Button deletebook_btn;
    /**
     * Cached copy of the last server publication list. loaddata rewrites it, and
     * Downloadpending_Offline reads it when it draws without the server list.
     */
    private Downloads dbdownloads;
    private Button downloadbutton;
    /**
     * Assigned from the system service in getcontentfile each time a download is queued.
     */
    private DownloadManager downloadManager;
    private Button reloadbutton;
    /**
     * Downloadingerror becomes "Error" when a cover download in DownloadFileFromURL fails.
     */
    String Downloadingerror = "", filename = "", onclickvalue = "";
    /**
     * Entitlement list from the server. It is reset to empty in onCreateView and replaced by
     * loaddata's callback when that callback receives a non-null list.
     */
    ArrayList<Publication> publications;
    LinearLayout lay_pendingdown, lay_downloaded_book, lay_image, lay_singleimage, lay_downloadedbook_image;
    /**
     * progressid keeps the index of the tile whose download was last started.
     * downloadofflinestatus turns to 1 the first time Downloadpending_Offline runs and then stays
     * 1, which makes both broadcast receivers redraw the pending row from the cache.
     */
    int progressid = 0, downloadofflinestatus = 0;
    /**
     * Book id and cover name of a download started from the online row. The same values also go to
     * SharedPref, and SharedPref is what the row builders read.
     */
    String book_id = "", cover_image = "";
    /**
     * valueback is set to 1 when a pending cover opens the description screen, and it makes
     * onViewCreated swap in a new instance. checkvalue tracks the instruction check box.
     * instructionpage becomes 1 once the instruction dialog is closed, so this instance does not
     * show it again.
     */
    int valueback = 0, checkvalue = 0, instructionpage = 0;
    /**
     * Pixel sizes derived from the display in onViewCreated. Every tile built by the row methods
     * takes its cover and status-icon sizes from these fields.
     */
    int sublayswidthsize = 0, sublayheightsize = 0, coverimagewidth = 0, coverimageheight = 0, lpwidthmargin = 0,
            imagestatusiconsize = 0, screenWidth = 0;

    /**
     * Static, so the inflated layout outlives this instance. onCreateView detaches any earlier
     * view from its parent before it inflates a new one.
     */
    private static View view;
    /**
     * Becomes 1 after a DOWNLOAD_PROCESS broadcast and 0 after DOWNLOAD_COMPLETE. While it is 1,
     * the first pending tile reads "Encrypting..." instead of "Downloading...".
     */
    int processing = 0;

    /**
     * Handles DOWNLOAD_COMPLETE. It clears every download flag in SharedPref and AppConstants,
     * reloads the book lists and redraws both rows, so the finished book moves from the pending
     * row to the downloaded row.
     */
    private BroadcastReceiver onNotice = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            Book dbbooks = new Book(context);
            // MYBOOKS is refreshed from the Book table before anything is redrawn.
            AppConstants.MYBOOKS = dbbooks.GetAllBook();
            AppConstants.IS_IN_DOWNLOAD = false;
            // Resetting progress, status, book id and cover to their idle values makes the next
            // redraw show a plain download button on every pending tile.
            new SharedPref(getActivity().getApplication()).setdownload_progress("0");
            new SharedPref(getActivity().getApplication()).setdownload_status("0");
            new SharedPref(getActivity().getApplication()).setbook_id("");
            new SharedPref(getActivity().getApplication()).setcover_image("");
            processing = 0;

            // LOCALBOOKS must be reloaded before the pending row is rebuilt, because both row
            // builders drop any id found in it. Without this step the finished book would still be
            // listed as pending.
            Sections dbsection = new Sections(getActivity());
            AppConstants.LOCALBOOKS = dbsection.GetDistinctBook();
            lay_downloaded_book.removeAllViews();
            loaddata_Downloadedbook();
            lay_pendingdown.removeAllViews();
            // The pending row is redrawn from the source it was last drawn from: the cache once
            // Downloadpending_Offline has run in this instance, and the server list otherwise.
            if (downloadofflinestatus == 1) {
                Downloadpending_Offline();
            } else {
                Downloadpending();
            }
        }
    };

    /**
     * Handles DOWNLOAD_PROCESS. It marks the download as in progress and sets processing, so the
     * redrawn first pending tile shows "Encrypting..." beside its spinner. The stored book id and
     * cover are left as they are, which keeps that book at the head of the row.
     */
    private BroadcastReceiver onNoticeprocessing = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            Book dbbooks = new Book(context);
            AppConstants.MYBOOKS = dbbooks.GetAllBook();
            AppConstants.IS_IN_DOWNLOAD = false;
            new SharedPref(getActivity().getApplication()).setdownload_progress("1");
            processing = 1;

            Sections dbsection = new Sections(getActivity());
            AppConstants.LOCALBOOKS = dbsection.GetDistinctBook();
            lay_downloaded_book.removeAllViews();
            loaddata_Downloadedbook();
            lay_pendingdown.removeAllViews();
            if (downloadofflinestatus == 1) {
                Downloadpending_Offline();
            } else {
                lay_pendingdown.removeAllViews();
                Downloadpending();
            }
        }
    };

    /**
     * Empty public constructor, which the framework needs in order to re-create the fragment;
     * arguments are passed with setArguments instead.
     */
    public MyLibraryFragmentNew() {
    }

    /**
     * Inflates the layout, binds the five containers that the row builders fill, opens the
     * database helpers and registers both download receivers. The receivers stay registered until
     * onDestroy.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The static view may still sit in the container of an earlier instance. It is removed
        // from that parent so the old layout is not left attached.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null)
                parent.removeView(view);
        }
        view = inflater.inflate(R.layout.fragment_mylibrary, container, false);
        ((MainActivity) getActivity()).setTitle("  My Library");
        System.out.println("click on ----");
        // The list starts empty, so a pending row drawn before the server answers lists only a
        // download that is already in progress.
        publications = new ArrayList<Publication>();
        System.out.println("click on ----111");
        lay_pendingdown = (LinearLayout) view.findViewById(R.id.downloading_pending);
        lay_downloaded_book = (LinearLayout) view.findViewById(R.id.downloadedbooks);
        lay_image = (LinearLayout) view.findViewById(R.id.downloading_image);
        lay_singleimage = (LinearLayout) view.findViewById(R.id.downloading_img);
        lay_downloadedbook_image = (LinearLayout) view.findViewById(R.id.downloadedbook_image);
        dbdownloads = new Downloads(getActivity());
        dbbooks = new Book(getActivity());
        dbbookmark = new News(getActivity());
        // These are local broadcasts, so only senders inside the app reach the receivers;
        // onDestroy removes both.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver((onNotice), new
                IntentFilter("DOWNLOAD_COMPLETE"));

        LocalBroadcastManager.getInstance(getActivity()).registerReceiver((onNoticeprocessing), new
                IntentFilter("DOWNLOAD_PROCESS"));

        System.out.println("click on ----77777");
        getActivity().getActionBar().show();
        System.out.println("click tt on ----77777---" + getFragmentManager().getBackStackEntryCount());
        return view;
    }

    /**
     * Computes tile sizes from the display and shows the first-run instruction. It then either
     * swaps in a fresh instance or loads both rows, choosing their sources by connectivity.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        AppConstants.LibraryPage = "";
        System.out.println("click on ----7755555value-----" + valueback);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;
        int height = displayMetrics.heightPixels;
        // Sizes are integer percentages of the screen. For a 1080 x 1920 pixel display this gives
        // sublays 442 x 576, cover 378 x 537 (53760 / 100 truncates), status icon 108 and margin
        // 10.
        sublayswidthsize = (screenWidth * 41) / 100;
        sublayheightsize = (height * 30) / 100;
        coverimagewidth = (screenWidth * 35) / 100;
        coverimageheight = (height * 28) / 100;
        imagestatusiconsize = (screenWidth * 10) / 100;
        lpwidthmargin = (screenWidth * 1) / 100;

        // The instruction is shown only while the stored flag is "0" and this instance has not yet
        // closed the dialog.
        if (new SharedPref(this.getActivity().getApplication()).getinstruction_Library().equals("0") && instructionpage == 0) {
            Instruction();
        }

        getFragmentManager().getBackStackEntryCount();

        // valueback is raised only by a pending cover tap in Downloadpending. When it is positive,
        // this instance is replaced by a new one whose valueback starts at 0, so the new instance
        // takes the loading branch.
        if (valueback > 0) {
            Fragment newFragment = new MyLibraryFragmentNew();
            Bundle args = new Bundle();
            args.putString("Onclickvalue", "1");
            newFragment.setArguments(args);
            FragmentManager fragmentManager = getFragmentManager();
            fragmentManager.beginTransaction().replace(R.id.content_frame, newFragment).commit();
        } else {
            // Online, the downloaded row and any cached pending row are drawn at once, and
            // loaddata then fetches the server list, whose callback redraws the pending row.
            // Offline, only the cache can fill the pending row, and an empty cache ends in the
            // no-connection message.
            ConnectionDetector cd = new ConnectionDetector(getActivity());
            if (cd.ISCONNECTED) {
                loaddata_Downloadedbook();
                // Drawing the cache here also sets downloadofflinestatus to 1. From then on the
                // receivers redraw from the cache, even though the server list is being loaded.
                if (dbdownloads.Getbookid().size() > 0) {
                    Downloadpending_Offline();
                }
                loaddata();
            } else {
                loaddata_Downloadedbook();
                if (dbdownloads.Getbookid().size() > 0) {
                    Downloadpending_Offline();
                } else {
                    ErrorMessage("No internet connection available .");
                }
            }
        }

    }

    @Override
    public void onDestroy() {
        // Pairs with the two registrations in onCreateView. The fragment is not yet detached at
        // this point, so getActivity() still returns the activity.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(onNotice);
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(onNoticeprocessing);
        super.onDestroy();
    }

    /**
     * Fetches the user's entitlement list behind a progress dialog. On success it stores the list
     * and redraws the pending row. It then downloads any cover image that is missing or whose
     * publish date changed, and finally replaces the cached Downloads table with the new list.
     */
    private void loaddata() {
        System.out.println("BooksList----1111Doenloadedffff2222-----------");
        showprogressbar(true);
        PublicationRepo repo = new PublicationRepo(getActivity());
        repo.beginUserEntitlement(new dataEventListner() {

            @SuppressWarnings("unchecked")
            @Override
            public void onDataEvent(Object eventArguments, Exception e) {
                showprogressbar(false);
                if (e == null) {
                    // A null list counts as a failure and leaves publications as it was, so the
                    // pending row is redrawn from the previous list, which is empty on first load.
                    if (eventArguments == null) {
                        ErrorMessage("Unable to load data please try again");
                        Downloadpending();
                    } else {
                        publications = (ArrayList<Publication>) eventArguments;
                        // The row is emptied before redrawing, because Downloadpending only
                        // appends a new scroller to it.
                        lay_pendingdown.removeAllViews();
                        Downloadpending();

                        for (int i = 0; i < publications.size(); i++) {

                            // split takes a regex, so the dot is quoted. Index 1 is the part after
                            // the first dot; for example, "cover.jpg" gives "jpg".
                            String[] imageexe = publications.get(i).getCoverimage().split(Pattern.quote("."));

                            // This is the path where DownloadFileFromURL saves the cover: the
                            // publication id plus the extension. For example, id 42 with
                            // "cover.jpg" gives <external storage>/GoodBook/Image/42.jpg.
                            File imagefile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/GoodBook/Image/" + publications.get(i).getId() + "." + imageexe[1]);

                            System.out.println("publications ::: " + publications.size() + " : " + publications.get(i).getCoverimage() + " : " + publications.get(i).getId() + " :P : " + publications.get(i).getCategoryName());

                            // The cached publish dates are compared here, before
                            // dbdownloads.Delete below clears them. When both lists have the same
                            // length, entry i is matched with cached entry i, and the cover is
                            // fetched if its file is missing or the dates differ.
                            if (publications.size() == dbdownloads.GetPublishDate().size()) {
                                if (!imagefile.exists()) {
                                    new DownloadFileFromURL().execute(AppConstants.DOWNLOAD_ENDPOINT + publications.get(i).getId() + "/media/" + publications.get(i).getCoverimage());
                                } else if (!publications.get(i).getPublishDate().equals(dbdownloads.GetPublishDate().get(i))) {
                                    new DownloadFileFromURL().execute(AppConstants.DOWNLOAD_ENDPOINT + publications.get(i).getId() + "/media/" + publications.get(i).getCoverimage());
                                }
                            } else {
                                // When the lengths differ, the first diff entries are fetched
                                // outright, and entry i is matched with cached entry i - diff. For
                                // 5 publications and 3 cached rows, diff is 2, so entries 0 and 1
                                // are fetched and entry 4 is compared with cached entry 2. With
                                // fewer publications than cached rows diff is negative; for
                                // example, 2 against 3 gives -1, and entry 0 is then compared with
                                // cached entry 1.
                                int diff = publications.size() - dbdownloads.GetPublishDate().size();
                                if (i < diff) {
                                    new DownloadFileFromURL().execute(AppConstants.DOWNLOAD_ENDPOINT + publications.get(i).getId() + "/media/" + publications.get(i).getCoverimage());
                                } else if (!imagefile.exists()) {
                                    new DownloadFileFromURL().execute(AppConstants.DOWNLOAD_ENDPOINT + publications.get(i).getId() + "/media/" + publications.get(i).getCoverimage());
                                } else if (!publications.get(i).getPublishDate().equals(dbdownloads.GetPublishDate().get(i - diff))) {
                                    new DownloadFileFromURL().execute(AppConstants.DOWNLOAD_ENDPOINT + publications.get(i).getId() + "/media/" + publications.get(i).getCoverimage());
                                }
                            }
                        }
                        // The whole cache is rewritten in server order. Each row stores the
                        // cover's extension so that Downloadpending_Offline can rebuild the cover
                        // path without the server.
                        dbdownloads.Delete();
                        for (int i = 0; i < publications.size(); i++) {

                            String[] imageexe = publications.get(i).getCoverimage().split(Pattern.quote("."));

                            dbdownloads.Insert(publications.get(i).getId(), publications.get(i).getName(), publications.get(i).getAuthor(), publications.get(i).getPrice(), publications.get(i).getPriceInDollor(), publications.get(i).getCoverimage(), publications.get(i).getPublishDate(), imageexe[1], publications.get(i).getCategoryId(), publications.get(i).getCategoryName(), publications.get(i).getSubject());
                        }
                    }
                } else {
                    ErrorMessage("Unable to load data please try again");
                    Downloadpending();
                }

            }
        }, "status");
    }

    /**
     * Reads every Book row and publishes them as AppConstants.MYBOOKS. It parses each row's JSON
     * metadata with Gson, sets the publication id from the row's live id, and then draws the
     * downloaded row from the resulting list.
     */
    private void loaddata_Downloadedbook() {
        BooksList = new ArrayList<MetaData>();
        ArrayList<BookMeta> books = dbbooks.GetAllBook();

        AppConstants.MYBOOKS = books;

        for (BookMeta bm : books) {
            Gson gson = new Gson();
            MetaData resp = gson.fromJson(bm.getMetaData(), MetaData.class);
            // The id is taken from the database row rather than from the JSON. It is the value the
            // cover path and the read screen use in Downloaded_books.
            resp.setPubid(bm.getLiveid().toString());
            BooksList.add(resp);
        }
        System.out.println("BooksList----" + BooksList.size());
        for (int k = 0; k < BooksList.size(); k++) {
            System.out.println("BooksList----" + BooksList.get(k).getPubid() + " " + BooksList.get(k).getCoverImage());
        }
        Downloaded_books();
    }

    /**
     * Rebuilds the downloaded row as a horizontal scroller, without a scroll bar, holding one tile
     * per BooksList entry, or shows the empty-state image when the list is empty. Tapping a tile
     * opens the book in ReadFragment, and a long press asks whether to remove it.
     */
    public void Downloaded_books() {
        lay_downloaded_book.removeAllViews();
        HorizontalScrollView sv = new HorizontalScrollView(getActivity());
        sv.setHorizontalScrollBarEnabled(false);
        sv.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        LinearLayout laymain = new LinearLayout(getActivity());
        laymain.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout.LayoutParams lpwidth = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        lpwidth.setMargins(10, 10, 10, 10);
        laymain.setOrientation(LinearLayout.HORIZONTAL);
        // Exactly one of the empty-state image and the row container is visible, chosen by whether
        // any book is stored.
        if (BooksList.size() > 0) {
            lay_downloadedbook_image.setVisibility(View.GONE);
            lay_downloaded_book.setVisibility(View.VISIBLE);
        } else {
            lay_downloadedbook_image.setVisibility(View.VISIBLE);
            lay_downloaded_book.setVisibility(View.GONE);
        }
        sv.addView(laymain);

        for (int i = 0; i < BooksList.size(); i++) {

            LinearLayout lay_vertical = new LinearLayout(getActivity());
            lay_vertical.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            lay_vertical.setOrientation(LinearLayout.VERTICAL);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER_HORIZONTAL;

            LinearLayout sub = new LinearLayout(getActivity());
            sub.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            sub.setOrientation(LinearLayout.HORIZONTAL);
            sub.setHorizontalGravity(Gravity.CENTER_HORIZONTAL);

            final ImageView cover_img = new ImageView(getActivity());

            RelativeLayout.LayoutParams linearParams = new RelativeLayout.LayoutParams(coverimagewidth, coverimageheight);

            linearParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            cover_img.setScaleType(ImageView.ScaleType.FIT_XY);
            cover_img.setLayoutParams(linearParams);
            // The id is the index into BooksList; both listeners read their entry back through it
            // when they fire.
            cover_img.setId(i);

            try {
                // Covers of downloaded books are read from internal storage at <files dir>/<pub
                // id>/media/<cover name>. A missing file leaves the tile with no image.
                String filesDirectory = getActivity().getFilesDir().getPath() + "/";
                File imagefile = new File(filesDirectory + BooksList.get(i).getPubid() + "/media/" + BooksList.get(i).getCoverImage());
                if (imagefile.exists()) {
                    try {
                        BitMapDecoder bitMapDecoder = new BitMapDecoder();
                        // The image is decoded with sampling toward the tile size. Any decoding
                        // failure is only logged, which leaves the tile blank.
                        Bitmap myBitmap = bitMapDecoder.decodeSampledBitmapFromResource(imagefile, coverimagewidth, coverimageheight);
                        drawMatrix(myBitmap, cover_img);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            lay_vertical.addView(cover_img);
            cover_img.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {
                    // A tap does nothing when the entry has no publication id.
                    if (BooksList.get(cover_img.getId()).getPubid() != null) {
                        Fragment newFragment = new ReadFragment();
                        Bundle args = new Bundle();
                        args.putString("BOOKID", BooksList.get(cover_img.getId()).getPubid().toString());
                        args.putSerializable("BOOKNAME", BooksList.get(cover_img.getId()).getName());
                        newFragment.setArguments(args);

                        FragmentManager fragmentManager = getFragmentManager();
                        // With exactly one back stack entry, that entry is popped before the
                        // replace. With any other count the replace is done directly.
                        if (fragmentManager.getBackStackEntryCount() == 1) {
                            fragmentManager.popBackStack();
                        }
                        fragmentManager.beginTransaction().replace(R.id.content_frame, newFragment).commit();
                    }
                }
            });
            // A long press opens the remove confirmation and consumes the event. When there is no
            // publication id, the event is passed on.
            cover_img.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    if (BooksList.get(cover_img.getId()).getPubid() != null) {
                        removeconfirmation(BooksList.get(cover_img.getId()).getPubid());
                        return true;
                    }
                    return false;
                }
            });
            laymain.addView(lay_vertical, lpwidth);
        }
        System.out.println("bookid-size-- hai hhhhhhh2222");
        lay_downloaded_book.addView(sv);
        System.out.println("BooksList----1111Doenloadedfffff");
    }

    private void drawMatrix(Bitmap src, ImageView container) {

        container.setImageBitmap(src);
    }

    //To show or dismiss
    private void showprogressbar(Boolean IS_SHOW) {
        // The false branch dismisses the dialog stored by the latest true call, so every hide
        // needs a show before it.
        if (IS_SHOW) {
            progress = ProgressDialog.show(getActivity(), "", "PLEASE WAIT...", true);
        } else {
            progress.dismiss();
        }
    }

    /**
     * Rebuilds the pending row from the server list. A download in progress, read from SharedPref,
     * takes the first slot, and every publication not already stored locally follows, skipping the
     * in-progress id so it is not listed twice. Tile 0 shows the progress state, and every other
     * tile shows a download button.
     */
    public void Downloadpending() {

        ArrayList<String> coverimage1 = new ArrayList<String>();
        ArrayList<String> bookid = new ArrayList<String>();
        System.out.println("bookid-tttt--size--" + new SharedPref(getActivity().getApplication()).get_download_progress());
        // When a download is running, its book and cover from SharedPref go in first. Index 0 then
        // always belongs to that download, and bookid.get(0) below is defined.
        if (new SharedPref(getActivity().getApplication()).get_download_progress().equals("1")) {
            System.out.println("bookid-undershe--");
            coverimage1.add(new SharedPref(getActivity().getApplication()).getcover_image());
            bookid.add(new SharedPref(getActivity().getApplication()).getbook_id());
        }

        // The empty-state image is hidden as soon as the server list has entries.
        if (publications.size() > 0) {
            lay_image.setVisibility(View.GONE);
            lay_pendingdown.setVisibility(View.VISIBLE);
        }
        for (int j = 0; j < publications.size(); j++) {
            // Ids are parsed because LOCALBOOKS is compared as integers. A publication whose id is
            // found there is already stored, so it is left out.
            boolean ISLOCAL = AppConstants.LOCALBOOKS.contains(Integer.parseInt(publications.get(j).getId()));
            System.out.println("bookid-size--true--" + ISLOCAL);
            if (!ISLOCAL) {
                if (new SharedPref(getActivity().getApplication()).get_download_progress().equals("1")) {
                    // Example: with book 12 downloading, and publications 12, 15 and 20 where 20
                    // is stored locally, the ids become [12, 15]. Tile 0 is the running download
                    // and tile 1 offers a button.
                    if (!bookid.get(0).equals(publications.get(j).getId())) {
                        coverimage1.add(publications.get(j).getCoverimage());
                        bookid.add(publications.get(j).getId());
                    }
                } else {
                    System.out.println("bookid-size--22222   " + publications.get(j).getCoverimage() + " " + publications.get(j).getId());
                    coverimage1.add(publications.get(j).getCoverimage());
                    bookid.add(publications.get(j).getId());
                }

            }
        }

        // The placeholder appears only when the server listed books but none is left to show,
        // meaning every one is stored and no download is running.
        if (publications.size() > 0) {
            if (coverimage1.size() == 0) {
                lay_singleimage.setVisibility(View.VISIBLE);
            }
        }

        HorizontalScrollView sv = new HorizontalScrollView(getActivity());
        sv.setHorizontalScrollBarEnabled(false);
        sv.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        LinearLayout laymain = new LinearLayout(getActivity());
        laymain.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout.LayoutParams lpwidth = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        lpwidth.setMargins(10, 10, 10, 10);
        laymain.setOrientation(LinearLayout.HORIZONTAL);
        sv.addView(laymain);
        for (int i = 0; i < coverimage1.size(); i++) {

            LinearLayout lay_vertical = new LinearLayout(getActivity());
            lay_vertical.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            lay_vertical.setOrientation(LinearLayout.VERTICAL);

            LinearLayout sub = new LinearLayout(getActivity());
            sub.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            sub.setOrientation(LinearLayout.HORIZONTAL);
            sub.setHorizontalGravity(Gravity.CENTER_HORIZONTAL);

            final ImageView cover_img = new ImageView(getActivity());

            RelativeLayout.LayoutParams linearParams = new RelativeLayout.LayoutParams(coverimagewidth, coverimageheight);

            linearParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            cover_img.setScaleType(ImageView.ScaleType.FIT_XY);
            cover_img.setLayoutParams(linearParams);
            // The view id is the index into bookid and coverimage1. The cover, button, spinner and
            // label of one tile share it, and the click handlers read the lists through it.
            cover_img.setId(i);


            System.out.println("book image" + bookid.get(i) + " " + coverimage1.get(i));
            // Ion fetches the cover from the server asynchronously, showing the launcher icon
            // while it loads and if it fails.
            Ion.with(cover_img)
                    .placeholder(R.drawable.ic_launcher)
                    .error(R.drawable.ic_launcher)
                    .load(AppConstants.DOWNLOAD_ENDPOINT + "/" + bookid.get(i) + "/media/" + coverimage1.get(i));

            // Each tile gets a button, a spinner and a status label. Which of them are visible
            // depends on the tile's slot and on the SharedPref download state below.
            final ImageButton downloadbutton = new ImageButton(getActivity());
            final ProgressBar downloadprogress = new ProgressBar(getActivity());
            final TextView tvprocces = new TextView(getActivity());
            tvprocces.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
            tvprocces.setPadding(0, 16, 0, 0);
            tvprocces.setText("Downloading...");

            // Only slot 0 can show progress. With no download running it gets a plain button. With
            // one running, the button hides and the spinner shows, labelled "Encrypting..." when
            // processing is 1 or the stored status is "1", and "Downloading..." otherwise.
            if (i == 0) {

                if (!new SharedPref(getActivity().getApplication()).get_download_progress().equals("1")) {
                    downloadbutton.setBackgroundResource(R.drawable.ic_downloadsbtn);
                    downloadbutton.setLayoutParams(new LinearLayout.LayoutParams(imagestatusiconsize, imagestatusiconsize));
                    downloadbutton.setId(i);

                    downloadprogress.setLayoutParams(new LinearLayout.LayoutParams(imagestatusiconsize, imagestatusiconsize));
                    downloadprogress.setVisibility(View.GONE);
                    downloadprogress.setId(i);

                    tvprocces.setVisibility(View.GONE);
                    tvprocces.setId(i);

                } else {
                    if (processing == 1 || new SharedPref(getActivity().getApplication()).get_downloadstatus().equals("1")) {

                        downloadbutton.setBackgroundResource(R.drawable.ic_downloadsbtn);
                        downloadbutton.setLayoutParams(new LinearLayout.LayoutParams(imagestatusiconsize, imagestatusiconsize));
                        downloadbutton.setVisibility(View.GONE);
                        downloadbutton.setId(i);

                        downloadprogress.setLayoutParams(new LinearLayout.LayoutParams(imagestatusiconsize, imagestatusiconsize));
                        downloadprogress.setId(i);
                        tvprocces.setText("Encrypting...");
                        tvprocces.setId(i);

                    } else {
                        downloadbutton.setBackgroundResource(R.drawable.ic_downloadsbtn);
                        downloadbutton.setLayoutParams(new LinearLayout.LayoutParams(imagestatusiconsize, imagestatusiconsize));
                        downloadbutton.setVisibility(View.GONE);
                        downloadbutton.setId(i);

                        downloadprogress.setLayoutParams(new LinearLayout.LayoutParams(imagestatusiconsize, imagestatusiconsize));
                        downloadprogress.setId(i);
                        tvprocces.setText("Downloading...");
                        tvprocces.setId(i);

                    }

                }
            } else {
                // Slots after the first always start with only the button visible.
                downloadbutton.setBackgroundResource(R.drawable.ic_downloadsbtn);
                downloadbutton.setLayoutParams(new LinearLayout.LayoutParams(imagestatusiconsize, imagestatusiconsize));
                downloadbutton.setId(i);

                downloadprogress.setLayoutParams(new LinearLayout.LayoutParams(imagestatusiconsize, imagestatusiconsize));
                downloadprogress.setVisibility(View.GONE);
                downloadprogress.setId(i);

                tvprocces.setVisibility(View.GONE);
                tvprocces.setId(i);
            }

            // Tints the indeterminate spinner; MULTIPLY blends the colour with the drawable's own
            // pixels.
            downloadprogress.getIndeterminateDrawable().setColorFilter(Color.parseColor("#00B3DD"), PorterDuff.Mode.MULTIPLY);
            sub.addView(downloadbutton);
            sub.addView(downloadprogress);
            sub.addView(tvprocces);
            lay_vertical.addView(cover_img);
            lay_vertical.addView(sub, lpwidth);

            // Opens the description screen for this book and raises valueback, which makes
            // onViewCreated replace this instance if its view is created again.
            cover_img.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {
                    valueback = 1;
                    AppConstants.LibraryPage = "Library";
                    Fragment fragment = new DescriptionFragment();
                    Bundle args = new Bundle();
                    args.putString("BOOK", bookid.get(cover_img.getId()));
                    fragment.setArguments(args);
                    FragmentManager fragmentManager = getFragmentManager();
                    fragmentManager.beginTransaction().replace(R.id.content_frame, fragment).commit();

                }
            });

            // Without a connection, the download button only shows an error. With no download
            // running, it first warns about file size. With one running, it either offers to
            // cancel and switch books or asks the user to wait.
            downloadbutton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ConnectionDetector cd = new ConnectionDetector(getActivity());
                    if (cd.ISCONNECTED) {
                        if (!new SharedPref(getActivity().getApplication()).get_download_progress().equals("1")) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                            builder.setCancelable(false);
                            builder.setTitle("Alert");
                            builder.setMessage("The books are big data files, please download when in a good WiFi zone or high-speed internet access. You wish to continue download?");
                            builder.setPositiveButton("Now",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, @SuppressWarnings("unused") final int id) {
                                            dialog.cancel();
                                            downloadbutton.setVisibility(View.GONE);
                                            downloadprogress.setVisibility(View.VISIBLE);
                                            tvprocces.setVisibility(View.VISIBLE);
                                            progressid = downloadbutton.getId();
                                            book_id = bookid.get(downloadbutton.getId());
                                            cover_image = coverimage1.get(downloadbutton.getId());
                                            // The book id and cover are written to SharedPref
                                            // before removedata runs. removedata sets the progress
                                            // flag to "1", and any redraw then puts the stored
                                            // book in slot 0.
                                            new SharedPref(getActivity().getApplication()).setbook_id(bookid.get(downloadbutton.getId()));
                                            new SharedPref(getActivity().getApplication()).setcover_image(coverimage1.get(downloadbutton.getId()));
                                            removedata(bookid.get(downloadbutton.getId()));
                                            // Slot 0 already holds the chosen book, so its views
                                            // are switched in place. Any other slot needs a redraw
                                            // to move the chosen book to the front.
                                            if (downloadbutton.getId() != 0) {
                                                lay_pendingdown.removeAllViews();
                                                Downloadpending();
                                            }
                                        }
                                    });
                            builder.setNegativeButton("Later",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, @SuppressWarnings("unused") final int id) {
                                            dialog.cancel();

                                        }
                                    });
                            builder.setIcon(android.R.drawable.ic_dialog_alert);
                            AlertDialog alert = builder.create();
                            alert.show();
                        } else {
                            // getcontentfile writes the queued publication id into
                            // selected_firstpublication. While that value is "0", a running
                            // download cannot be swapped, and the user is told to wait.
                            if (!new SharedPref(getActivity()).getselected_firstpublication().equals("0")) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                                builder.setCancelable(false);
                                builder.setTitle("Alert");
                                builder.setMessage("Downloading is in progress. Cancel on going download and start downloading this book?");
                                builder.setPositiveButton("Now",
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, @SuppressWarnings("unused") final int id) {
                                                dialog.cancel();
                                                // The running DownloadManager job is cancelled
                                                // before the new book's records are cleared and its
                                                // download started. The row is always redrawn, since
                                                // the new book must take slot 0.
                                                DownloadListenerService.cancelDownload(getActivity());
                                                downloadbutton.setVisibility(View.GONE);
                                                downloadprogress.setVisibility(View.VISIBLE);
                                                tvprocces.setVisibility(View.VISIBLE);
                                                progressid = downloadbutton.getId();
                                                book_id = bookid.get(downloadbutton.getId());
                                                cover_image = coverimage1.get(downloadbutton.getId());
                                                new SharedPref(getActivity().getApplication()).setbook_id(bookid.get(downloadbutton.getId()));
                                                new SharedPref(getActivity().getApplication()).setcover_image(coverimage1.get(downloadbutton.getId()));
                                                removedata(bookid.get(downloadbutton.getId()));
                                                lay_pendingdown.removeAllViews();
                                                Downloadpending();
                                            }
                                        });
                                builder.setNegativeButton("Later",
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, @SuppressWarnings("unused") final int id) {
                                                dialog.cancel();

                                            }
                                        });
                                builder.setIcon(android.R.drawable.ic_dialog_alert);
                                AlertDialog alert = builder.create();
                                alert.show();
                            } else {
                                ErrorMessage("A downloading is in process, try after its completion.");
                            }
                        }
                    } else {
                        ErrorMessage("Please make sure that you are connected to internet.");
                    }
                }
            });
            laymain.addView(lay_vertical, lpwidth);
        }
        lay_pendingdown.addView(sv);
    }

    /**
     * Builds the same row as Downloadpending, but from the Downloads cache instead of the server
     * list and without a list of cover names, since covers come from files cached on external
     * storage. Calling it marks this instance as drawing offline.
     */
    public void Downloadpending_Offline() {
        downloadofflinestatus = 1;
        ArrayList<String> coverimage1 = new ArrayList<String>();
        ArrayList<String> bookid = new ArrayList<String>();
        System.out.println("bookid-size--" + bookid.size());
        // The running download's id takes slot 0, as it does in Downloadpending.
        if (new SharedPref(getActivity().getApplication()).get_download_progress().equals("1")) {
            System.out.println("bookid-undershe-off-");
            bookid.add(new SharedPref(getActivity().getApplication()).getbook_id());
        }

        if (dbdownloads.Getbookid().size() > 0) {
            lay_image.setVisibility(View.GONE);
            lay_pendingdown.setVisibility(View.VISIBLE);
        }
        for (int j = 0; j < dbdownloads.Getbookid().size(); j++) {
            boolean ISLOCAL = AppConstants.LOCALBOOKS.contains(Integer.parseInt(dbdownloads.Getbookid().get(j)));
            if (!ISLOCAL) {
                if (new SharedPref(getActivity().getApplication()).get_download_progress().equals("1")) {
                    if (!bookid.get(0).equals(dbdownloads.Getbookid().get(j))) {
                        bookid.add(dbdownloads.Getbookid().get(j));

                    }
                } else {
                    bookid.add(dbdownloads.Getbookid().get(j));
                }

            }
        }
        // The placeholder is shown only when the cache has books but none is left to show.
        if (dbdownloads.Getbookid().size() > 0) {
            if (bookid.size() == 0) {
                lay_singleimage.setVisibility(View.VISIBLE);
            }
        }

        HorizontalScrollView sv = new HorizontalScrollView(getActivity());
        sv.setHorizontalScrollBarEnabled(false);
        sv.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        LinearLayout laymain = new LinearLayout(getActivity());
        laymain.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout.LayoutParams lpwidth = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        lpwidth.setMargins(10, 10, 10, 10);
        laymain.setOrientation(LinearLayout.HORIZONTAL);
        sv.addView(laymain);
        for (int i = 0; i < bookid.size(); i++) {

            LinearLayout lay_vertical = new LinearLayout(getActivity());
            lay_vertical.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            lay_vertical.setOrientation(LinearLayout.VERTICAL);

            LinearLayout sub = new LinearLayout(getActivity());
            sub.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            sub.setOrientation(LinearLayout.HORIZONTAL);
            sub.setHorizontalGravity(Gravity.CENTER_HORIZONTAL);

            final ImageView cover_img = new ImageView(getActivity());

            RelativeLayout.LayoutParams linearParams = new RelativeLayout.LayoutParams(coverimagewidth, coverimageheight);

            linearParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            cover_img.setScaleType(ImageView.ScaleType.FIT_XY);
            cover_img.setLayoutParams(linearParams);
            cover_img.setId(i);

            try {
                String filesDirectory = getActivity().getFilesDir().getPath() + "/";
                // indexOf finds the id's position in the cache's id list, and that position is
                // used to read the extension list. An id missing from the cache gives -1, the
                // lookup throws, and the outer catch leaves the tile without an image.
                File imagefile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/GoodBook/Image/" + bookid.get(i) + "." + dbdownloads.Getcoverimageexe().get(dbdownloads.Getbookid().indexOf(bookid.get(i))));
                if (imagefile.exists()) {
                    try {
                        BitMapDecoder bitMapDecoder = new BitMapDecoder();
                        Bitmap myBitmap = bitMapDecoder.decodeSampledBitmapFromResource(imagefile, coverimagewidth, coverimageheight);
                        drawMatrix(myBitmap, cover_img);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // When a cached book's cover file was never downloaded, the tile shows the
                    // launcher icon instead.
                    cover_img.setBackgroundResource(R.drawable.ic_launcher);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            final ImageButton downloadbutton = new ImageButton(getActivity());
            final ProgressBar downloadprogress = new ProgressBar(getActivity());
            final TextView tvprocces = new TextView(getActivity());
            tvprocces.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
            tvprocces.setPadding(0, 16, 0, 0);
            tvprocces.setText("Downloading...");
            if (i == 0) {
                if (!new SharedPref(getActivity().getApplication()).get_download_progress().equals("1")) {
                    downloadbutton.setBackgroundResource(R.drawable.ic_downloadsbtn);
                    downloadbutton.setLayoutParams(new LinearLayout.LayoutParams(imagestatusiconsize, imagestatusiconsize));
                    downloadbutton.setId(i);

                    downloadprogress.setLayoutParams(new LinearLayout.LayoutParams(imagestatusiconsize, imagestatusiconsize));
                    downloadprogress.setVisibility(View.GONE);
                    downloadprogress.setId(i);

                    tvprocces.setVisibility(View.GONE);
                    tvprocces.setId(i);

                } else {
                    if (processing == 1 || new SharedPref(getActivity().getApplication()).get_downloadstatus().equals("1")) {
                        downloadbutton.setBackgroundResource(R.drawable.ic_downloadsbtn);
                        downloadbutton.setLayoutParams(new LinearLayout.LayoutParams(imagestatusiconsize, imagestatusiconsize));
                        downloadbutton.setVisibility(View.GONE);
                        downloadbutton.setId(i);

                        downloadprogress.setLayoutParams(new LinearLayout.LayoutParams(imagestatusiconsize, imagestatusiconsize));
                        downloadprogress.setId(i);
                        tvprocces.setText("Encrypting...");
                        tvprocces.setId(i);

                    } else {
                        downloadbutton.setBackgroundResource(R.drawable.ic_downloadsbtn);
                        downloadbutton.setLayoutParams(new LinearLayout.LayoutParams(imagestatusiconsize, imagestatusiconsize));
                        downloadbutton.setVisibility(View.GONE);
                        downloadbutton.setId(i);

                        downloadprogress.setLayoutParams(new LinearLayout.LayoutParams(imagestatusiconsize, imagestatusiconsize));
                        downloadprogress.setId(i);
                        tvprocces.setText("Downloading...");
                        tvprocces.setId(i);

                    }

                }
            } else {
                downloadbutton.setBackgroundResource(R.drawable.ic_downloadsbtn);
                downloadbutton.setLayoutParams(new LinearLayout.LayoutParams(imagestatusiconsize, imagestatusiconsize));
                downloadbutton.setId(i);

                downloadprogress.setLayoutParams(new LinearLayout.LayoutParams(imagestatusiconsize, imagestatusiconsize));
                downloadprogress.setVisibility(View.GONE);
                downloadprogress.setId(i);

                tvprocces.setVisibility(View.GONE);
                tvprocces.setId(i);
            }
            downloadprogress.getIndeterminateDrawable().setColorFilter(Color.parseColor("#00B3DD"), PorterDuff.Mode.MULTIPLY);
            sub.addView(downloadbutton);
            sub.addView(downloadprogress);
            sub.addView(tvprocces);
            lay_vertical.addView(cover_img);
            lay_vertical.addView(sub, lpwidth);

            // Unlike the online row, this tap leaves valueback unchanged.
            cover_img.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {

                    AppConstants.LibraryPage = "Library";
                    Fragment fragment = new DescriptionFragment();
                    Bundle args = new Bundle();
                    args.putString("BOOK", bookid.get(cover_img.getId()));
                    fragment.setArguments(args);
                    FragmentManager fragmentManager = getFragmentManager();
                    fragmentManager.beginTransaction().replace(R.id.content_frame, fragment).commit();

                }
            });

            // Follows the same flow as the online button, with three differences. The cover name
            // is read back from the cache by book id, the book_id and cover_image fields are not
            // set, and redraws use the offline builder.
            downloadbutton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ConnectionDetector cd = new ConnectionDetector(getActivity());
                    if (cd.ISCONNECTED) {
                        if (!new SharedPref(getActivity().getApplication()).get_download_progress().equals("1")) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                            builder.setCancelable(false);
                            builder.setTitle("Alert");
                            builder.setMessage("The books are big data files, please download when in a good WiFi zone or high-speed internet access. You wish to continue download?");
                            builder.setPositiveButton("Now",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, @SuppressWarnings("unused") final int id) {
                                            dialog.cancel();
                                            downloadbutton.setVisibility(View.GONE);
                                            downloadprogress.setVisibility(View.VISIBLE);
                                            tvprocces.setVisibility(View.VISIBLE);
                                            progressid = downloadbutton.getId();

                                            new SharedPref(getActivity().getApplication()).setbook_id(bookid.get(downloadbutton.getId()));
                                            new SharedPref(getActivity().getApplication()).setcover_image(dbdownloads.GetCoverimage_forsharedprefence(bookid.get(downloadbutton.getId())));
                                            removedata(bookid.get(downloadbutton.getId()));
                                            if (downloadbutton.getId() != 0) {
                                                lay_pendingdown.removeAllViews();
                                                Downloadpending_Offline();
                                            }
                                        }
                                    });
                            builder.setNegativeButton("Later",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, @SuppressWarnings("unused") final int id) {
                                            dialog.cancel();

                                        }
                                    });
                            builder.setIcon(android.R.drawable.ic_dialog_alert);
                            AlertDialog alert = builder.create();
                            alert.show();
                        } else {
                            if (!new SharedPref(getActivity()).getselected_firstpublication().equals("0")) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                                builder.setCancelable(false);
                                builder.setTitle("Alert");
                                builder.setMessage("Downloading is in progress. Cancel on going download and start downloading this book?");
                                builder.setPositiveButton("Now",
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, @SuppressWarnings("unused") final int id) {
                                                dialog.cancel();
                                                DownloadListenerService.cancelDownload(getActivity());
                                                downloadbutton.setVisibility(View.GONE);
                                                downloadprogress.setVisibility(View.VISIBLE);
                                                tvprocces.setVisibility(View.VISIBLE);
                                                progressid = downloadbutton.getId();
                                                new SharedPref(getActivity().getApplication()).setbook_id(bookid.get(downloadbutton.getId()));
                                                new SharedPref(getActivity().getApplication()).setcover_image(dbdownloads.GetCoverimage_forsharedprefence(bookid.get(downloadbutton.getId())));
                                                removedata(bookid.get(downloadbutton.getId()));
                                                lay_pendingdown.removeAllViews();
                                                Downloadpending_Offline();
                                            }
                                        });
                                builder.setNegativeButton("Later",
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, @SuppressWarnings("unused") final int id) {
                                                dialog.cancel();

                                            }
                                        });
                                builder.setIcon(android.R.drawable.ic_dialog_alert);
                                AlertDialog alert = builder.create();
                                alert.show();
                            } else {
                                ErrorMessage("A downloading is in process, try after its completion.");
                            }
                        }
                    } else {
                        ErrorMessage("Please make sure that you are connected to internet.");
                    }
                }
            });
            laymain.addView(lay_vertical, lpwidth);
        }
        lay_pendingdown.addView(sv);
    }

    /**
     * Starts the download of one book. It flags the book in AppConstants and SharedPref, deletes
     * its rows from the Book, Sections and Recentview tables so no earlier local copy remains, and
     * then fetches its metadata.
     */
    private void removedata(final String liveid) {
        AppConstants.DOWNLOAD_BOOK_ID = liveid;
        AppConstants.IS_IN_DOWNLOAD = true;
        new SharedPref(getActivity().getApplication()).setdownload_progress("1");

        Book dbbook = new Book(getActivity());
        dbbook.DeleteRecord(liveid);
        Sections dbsection = new Sections(getActivity());
        dbsection.DeleteRecord(liveid);
        Recentview dbrecent = new Recentview(getActivity());
        dbrecent.DeleteRecord(liveid);
        getbookmata(liveid);
    }

    /**
     * Requests the book's metadata behind a progress dialog. On success it stores the metadata in
     * the Book table with the live id set, then queues the content download.
     */
    private void getbookmata(final String pubid) {
        showprogressbar(true);
        BookRepo repo = new BookRepo(getActivity());
        repo.beginMetaListing(new dataEventListner() {

            @Override
            public void onDataEvent(Object eventArguments, Exception e) {
                showprogressbar(false);
                // A failed request brings an exception and no metadata: no download starts, so the
                // in-download flags are cleared, the pending row drawn again and the error shown.
                if (e != null || eventArguments == null) {
                    AppConstants.IS_IN_DOWNLOAD = false;
                    new SharedPref(getActivity().getApplication()).setdownload_progress("0");
                    lay_pendingdown.removeAllViews();
                    if (downloadofflinestatus == 1) {
                        Downloadpending_Offline();
                    } else {
                        Downloadpending();
                    }
                    ErrorMessage("Unable to load data please try again");
                    return;
                }
                BookMeta m = (BookMeta) eventArguments;
                Book dbbook = new Book(getActivity());
                // pubid must be numeric. The parsed value becomes the row's live id, which
                // loaddata_Downloadedbook later turns back into the publication id.
                m.setLiveid(Integer.parseInt(pubid));
                dbbook.Insert(m);
                // The metadata row is inserted before the zip is queued.
                getcontentfile(pubid);

                Gson gson = new Gson();
                MetaData data = gson.fromJson(m.getMetaData(), MetaData.class);
            }
        }, pubid);
    }

    /**
     * Records the book as the selected publication, then queues its zip with the system
     * DownloadManager over Wi-Fi or mobile data, but not while roaming. For pubid 42 it fetches
     * DOWNLOAD_ENDPOINT + "42/42.zip" into the app's external files directory under 42/42.zip.
     */
    private void getcontentfile(String pubid) {
        new SharedPref(getActivity()).setSelectedPublication(pubid);
        new SharedPref(getActivity()).setselected_firstpublication(pubid);

        downloadManager = (DownloadManager) getActivity().getSystemService(Context.DOWNLOAD_SERVICE);
        Uri Download_Uri = Uri.parse(AppConstants.DOWNLOAD_ENDPOINT + pubid + "/" + pubid + ".zip");

        DownloadManager.Request request = new DownloadManager.Request(Download_Uri);
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
        request.setAllowedOverRoaming(false);
        request.setTitle("BookData");
        request.setDescription("Downloading Book");
        String saveTo = "/" + pubid + "/";
        request.setDestinationInExternalFilesDir(getActivity(), saveTo, pubid + ".zip");
        long dowmloadReference = downloadManager.enqueue(request);
        // The id returned by enqueue is stored in SharedPref.
        new SharedPref(getActivity().getBaseContext()).setdownloadReference(dowmloadReference);
    }

    /**
     * Asks before deleting a downloaded book. Yes removes its Book row, its sections and its
     * bookmarks and reloads LOCALBOOKS so the book no longer counts as stored. It then redraws the
     * downloaded row and the pending row, where the book can appear again.
     */
    private void removeconfirmation(final String bookid) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setCancelable(false);
        builder.setTitle("Warning");
        builder.setMessage(getActivity().getString(R.string.txt_message_removebook));
        builder.setPositiveButton("Yes",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, @SuppressWarnings("unused") final int id) {
                        dbbooks.DeleteRecord(bookid);
                        Sections dbsection = new Sections(getActivity());
                        dbsection.DeleteRecordByBook(bookid);
                        dbbookmark.deletebookmark(bookid);
                        AppConstants.LOCALBOOKS = dbsection.GetDistinctBook();
                        lay_downloaded_book.removeAllViews();
                        loaddata_Downloadedbook();
                        lay_pendingdown.removeAllViews();
                        ConnectionDetector cd = new ConnectionDetector(getActivity());
                        // Unlike the receivers, this picks the source by current connectivity
                        // rather than by downloadofflinestatus.
                        if (cd.ISCONNECTED) {
                            Downloadpending();
                        } else {
                            Downloadpending_Offline();
                        }

                    }
                });
        builder.setNegativeButton("No",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, @SuppressWarnings("unused") final int id) {
                        dialog.cancel();

                    }
                });
        builder.setIcon(android.R.drawable.ic_dialog_alert);
        AlertDialog alert = builder.create();
        alert.show();
    }

    @SuppressWarnings("unused")
    private void updatebookentitle(final String pubid) {
        PublicationRepo repo = new PublicationRepo(getActivity());
        repo.beginEntitlementUpdate(new dataEventListner() {

            @Override
            public void onDataEvent(Object eventArguments, Exception e) {

            }
        }, pubid);
    }

    // To show Success and Error message
    private void ErrorMessage(String Message) {
        // Cancelable is false, so the back key and outside taps don't close the dialog; only OK
        // does.
        final AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
        alert.setCancelable(false);
        alert.setTitle("Alert");
        alert.setMessage(Message);
        alert.setIcon(android.R.drawable.ic_dialog_alert);
        final AlertDialog alertDialog = alert.create();

        alertDialog.setButton("OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        dialog.cancel();
                    }
                });

        alertDialog.show();

    }

    /**
     * Saves one cover image to <external storage>/GoodBook/Image/ in the background. The file name
     * comes from the URL: the segment third from the end is the publication id, and the text after
     * the first dot of the last segment is the extension. So .../42/media/cover.png is saved as
     * 42.png, which is the path loaddata checks.
     */
    class DownloadFileFromURL extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Downloading file in background thread
         */
        @Override
        protected String doInBackground(String... f_url) {
            int count;
            try {
                URL url = new URL(f_url[0]);
                URLConnection conection = url.openConnection();
                conection.connect();
                // getting file length
                int lenghtOfFile = conection.getContentLength();

                // input stream to read file - with 8k buffer
                InputStream input = new BufferedInputStream(url.openStream(), 8192);
                // mkdirs creates the folder along with any missing parent folders.
                File coverDirectory = new File(Environment.getExternalStorageDirectory() + "/GoodBook/Image/");
                coverDirectory.mkdirs();

                String[] seprated = f_url[0].split("/");
                String[] sepratedex = (seprated[seprated.length - 1].split(Pattern.quote(".")));

                File outputFile = new File(coverDirectory, seprated[seprated.length - 3] + "." + sepratedex[1]);

                // Output stream to write file
                OutputStream output = new FileOutputStream(outputFile);

                byte data[] = new byte[1024];

                long total = 0;
                while ((count = input.read(data)) != -1) {
                    // Progress is a percentage of the reported length; for example, 4096 bytes
                    // read of 8192 gives 50.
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
                Log.e("Error: ", e.getMessage());
                System.out.println("errror----" + e.getMessage());
                // A failure is only logged and noted in Downloadingerror; the download is not
                // retried.
                Downloadingerror = "Error";
            }

            // The result is always null, and onPostExecute takes no action.
            return null;
        }

        protected void onPostExecute(String file_url) {

        }

    }

    /**
     * Shows the full-screen library introduction. On close, instruction_Library is set to "1" when
     * checkvalue is 1 and to "0" otherwise. onViewCreated shows the dialog again on later visits
     * only while that value is "0".
     */
    private void Instruction() {
        final Dialog alertdialogbuilder2 = new Dialog(getActivity(), android.R.style.Theme_DeviceDefault_Light_NoActionBar);
        alertdialogbuilder2.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alertdialogbuilder2.getWindow().setBackgroundDrawable
                (new ColorDrawable(Color.TRANSPARENT));

        alertdialogbuilder2.setContentView(R.layout.instruction_home);
        final LinearLayout instructionback = (LinearLayout) alertdialogbuilder2.findViewById(R.id.instructionback);
        final Button btn_close = (Button) alertdialogbuilder2.findViewById(R.id.btn_close);
        final Button btn_dontask = (Button) alertdialogbuilder2.findViewById(R.id.btn_dontask);
        final ImageButton check_box = (ImageButton) alertdialogbuilder2.findViewById(R.id.check_dontask);

        instructionback.setBackgroundResource(R.drawable.mylib_intro);
        btn_dontask.setBackgroundColor(Color.TRANSPARENT);
        check_box.setBackgroundColor(Color.TRANSPARENT);
        check_box.setBackgroundResource(R.drawable.checkbox);

        check_box.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The first tap sets checkvalue to 1 and shows the uncheckbox drawable; a second
                // tap restores both.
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
            public void onClick(View view) {

                // Marks the dialog as closed for this instance, so onViewCreated skips it if it
                // runs again.
                instructionpage = 1;
                if (checkvalue == 1) {
                    System.out.println("checked---");
                    new SharedPref(getActivity().getApplication()).setinstruction_Library("1");
                } else {
                    new SharedPref(getActivity().getApplication()).setinstruction_Library("0");
                }

                alertdialogbuilder2.cancel();
            }
        });

        alertdialogbuilder2.setOnKeyListener(new Dialog.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface arg0, int keyCode,
                                 KeyEvent event) {
                // The back key closes the dialog. Because the listener returns true for every key,
                // no key event goes past it.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    System.out.println("Onback pressed+++");
                    alertdialogbuilder2.cancel();
                }
                return true;
            }
        });
        // The dialog is not cancelable, so touches outside it don't close it; only the close
        // button and the back key do.
        alertdialogbuilder2.setCancelable(false);
        alertdialogbuilder2.show();
    }
}
