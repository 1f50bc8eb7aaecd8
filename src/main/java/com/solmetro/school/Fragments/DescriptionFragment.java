/*
 * Shows one book's details screen and lets the user read, download, add to cart or remove from
 * cart. onViewCreated reads the arguments and, when online, loaddata fetches the Publication
 * through PublicationRepo; its callback fills name, author, price, cover and an HTML description,
 * then picks one action path: Read for local books, Download for entitled or free ones, cart
 * buttons otherwise, or Back when the "Readers" argument is non-empty. A confirmed download runs
 * removedata, then getbookmata, then getcontentfile, which queues the zip with DownloadManager.
 * Two local broadcasts update the progress row and reveal Read when the selected publication
 * equals this book. State is shared with other screens through static AppConstants fields and
 * SharedPref flags stored as "0" or "1" strings.
 */
package com.solmetro.school.Fragments;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.solmetro.school.DownloadListenerService;
import com.solmetro.school.Helpers.AppConstants;
import com.solmetro.school.Helpers.ConnectionDetector;
import com.solmetro.school.Helpers.SharedPref;
import com.solmetro.school.Helpers.dataEventListner;
import com.solmetro.school.MainActivity;
import com.solmetro.school.R;
import com.solmetro.school.dbHelper.Book;
import com.solmetro.school.dbHelper.Downloads;
import com.solmetro.school.dbHelper.Recentview;
import com.solmetro.school.dbHelper.Sections;
import com.solmetro.school.entities.BookMeta;
import com.solmetro.school.entities.BookRepo;
import com.solmetro.school.entities.MetaData;
import com.solmetro.school.entities.Publication;
import com.solmetro.school.entities.PublicationRepo;
import com.solmetro.school.entities.UserRepo;
import com.google.gson.Gson;
import com.koushikdutta.ion.Ion;

import java.util.ArrayList;
import java.util.regex.Pattern;

public class DescriptionFragment extends Fragment
{
    /**
     * Static, so it outlives a fragment instance; onCreateView detaches the previously inflated
     * view before inflating a new one into this field, and the loaddata callback looks up its text
     * views through it.
     */
    private static View view;
    WebView descriptionwebview;
    private Button btn_buyNow,btn_removecard,btn_download,btn_back,btn_read;
    /**
     * bookid comes from the "BOOK" argument and is sent to every repository call; readerclick
     * comes from "Readers", and only when its length is zero are cart buttons offered instead of
     * Back.
     */
    private String bookid,readerclick="";
    private LinearLayout downloadprogress;
    private TextView tvprogressstatus;
    private Downloads dbdownloads;
    /**
     * Filled from the "ISBUY", "Addcard" and "showAlert" arguments; isaddcard chooses Remove over
     * Buy Now, and showAlert shows the library-collection notice.
     */
    private Boolean ispurchased,isaddcard,showAlert;
    ArrayList<Publication> publications;
    private ProgressDialog progress;
    /**
     * onStart reloads only when backvalue is above zero; processing becomes 1 when the
     * DOWNLOAD_PROCESS broadcast arrives for this book, so a later reload shows "Encrypting..."
     * rather than "Downloading...".
     */
    int backvalue=0,processing=0;
    /**
     * Set only by a successful loaddata callback; the Read and Download handlers dereference it,
     * so they depend on that load having succeeded.
     */
    private Publication book;
    private DownloadManager downloadManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // A view left over from an earlier instance may still sit in a parent; it is detached so
        // the fresh view inflated below can be attached by the fragment.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null)
                parent.removeView(view);
        }
        view = inflater.inflate(R.layout.fragment_description, container, false);

        descriptionwebview=(WebView)view.findViewById(R.id.contentweb);
        btn_buyNow=(Button)view.findViewById(R.id.btn_buy);
        btn_removecard=(Button)view.findViewById(R.id.btn_removecard);
        btn_download=(Button)view.findViewById(R.id.btn_download);
        btn_back=(Button)view.findViewById(R.id.btn_back);
        btn_read=(Button)view.findViewById(R.id.btn_readbook);
        ((MainActivity) getActivity()).setTitle("Book Details");
        downloadprogress=(LinearLayout)view.findViewById(R.id.downloadprogress);
        tvprogressstatus=(TextView)view.findViewById(R.id.tvprogresssstatus);
        ((ProgressBar) downloadprogress.findViewById(R.id.progressBar1)).getIndeterminateDrawable().setColorFilter(Color.parseColor("#00B3DD"), PorterDuff.Mode.MULTIPLY);
        ((ProgressBar) downloadprogress.findViewById(R.id.progressBar1)).setVisibility(View.GONE);

        // Action strings DOWNLOAD_COMPLETE and DOWNLOAD_PROCESS are routed to onNotice and
        // onNoticeprocessing below; both are unregistered in onDestroy.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(onNotice,
                new IntentFilter("DOWNLOAD_COMPLETE"));
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(onNoticeprocessing,
                new IntentFilter("DOWNLOAD_PROCESS"));
        btn_read.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ReadFragment receives the loaded book's id and name, and the transaction is
                // added to the back stack so pressing back returns to this screen.
                Fragment newFragment = new ReadFragment();
                Bundle args = new Bundle();
                args.putString("BOOKID", book.getId().toString());
                args.putSerializable("BOOKNAME",book.getName());
                newFragment.setArguments(args);
                FragmentManager fragmentManager = getFragmentManager();
                fragmentManager.beginTransaction().replace(R.id.content_frame, newFragment).addToBackStack("TAG").commit();
            }
        });
        // Kept for the loaddata callback, which replaces the stored downloads row with the book
        // just loaded.
        dbdownloads=new Downloads(getActivity());
        return view;
    }
    @Override
    public void onDestroy() {
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(onNotice);
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(onNoticeprocessing);
        super.onDestroy();
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view,savedInstanceState);
        // Missing boolean keys read as false and missing string keys as null; "BOOK" supplies the
        // id that everything else is keyed by.
        Bundle bundle = this.getArguments();
        bookid = bundle.getString("BOOK");
        System.out.println("Bookid"+bookid);
        ispurchased = bundle.getBoolean("ISBUY");
        System.out.println("Book oo"+ispurchased);
        isaddcard = bundle.getBoolean("Addcard");
        System.out.println("isaddcard-----"+isaddcard);

        readerclick=bundle.getString("Readers");
        System.out.println("isaddcard----avi-"+readerclick);
         showAlert = bundle.getBoolean("showAlert");
        System.out.println("showAlert-----"+showAlert);

        ConnectionDetector cd=new ConnectionDetector(getActivity());
        // Without a connection nothing is fetched and the views keep their layout defaults; no
        // message is shown.
        if (cd.ISCONNECTED){
            loaddata(bookid);
        }
        // Shown whether or not the data loaded, and dismissible only through Ok because cancel is
        // disabled.
        if(showAlert)
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setCancelable(false);
            builder.setTitle("Alert");
            builder.setMessage("In Library Collection all books are purchased together. To purchase books individually go to 'Complete Book Store'.");
            builder.setPositiveButton("Ok",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });
            builder.setIcon(android.R.drawable.ic_dialog_alert);
            AlertDialog alert = builder.create();
            alert.show();
        }
    }

    @Override
    public void onStart()
    {
        super.onStart();
        System.out.println("Book oo---1111---"+backvalue);
        // onStart also runs right after onViewCreated on first display; the backvalue check keeps
        // that from starting a second load.
        if(backvalue>0)
        {
            loaddata(bookid);
        }
    }
    private void loaddata(String bookid)
    {
        // The dialog opened here is dismissed in both branches of the callback, success and
        // failure.
        showprogressbar(true);
        PublicationRepo repo = new PublicationRepo(getActivity());
        // The repository reports either a Publication or an exception; only a non-null result with
        // no exception fills the screen.
        repo.beginEntitlementByPub(new dataEventListner() {
            @Override
            public void onDataEvent(Object eventArguments, Exception e) {
                if (e == null && eventArguments != null) {
                    Publication pub=(Publication) eventArguments;
                    book=pub;

                    ((TextView) view.findViewById(R.id.text_bookname)).setText(book.getName());
                    ((TextView) view.findViewById(R.id.text_authername)).setText(book.getAuthor());
                    // A price string of exactly "0" shows "Free" in both branches; otherwise India
                    // shows the rupee string resource followed by getPrice, e.g. "150" gives that
                    // symbol plus "150", and elsewhere "$ " plus getPriceInDollor.
                    if(AppConstants.USER_COUNTRY.equals("INDIA"))
                    {
                        if (book.getPrice().equals("0"))
                        {
                            ((TextView) view.findViewById(R.id.txt_price)).setText("Free");
                        }
                        else
                        {
                            ((TextView) view.findViewById(R.id.txt_price)).setText(getResources().getString(R.string.Rs) + book.getPrice());
                        }
                    }
                    else
                    {
                        if (book.getPrice().equals("0"))
                        {
                            ((TextView) view.findViewById(R.id.txt_price)).setText("Free");
                        }
                        else
                        {
                            ((TextView) view.findViewById(R.id.txt_price)).setText("$ " + book.getPriceInDollor());
                        }
                    }


                    ImageView imageView = (ImageView) view.findViewById(R.id.image_cover);
                    // Cover URL is DOWNLOAD_ENDPOINT + "/" + id + "/media/" + cover file name; the
                    // launcher icon is used while loading and on error.
                    Ion.with(imageView).placeholder(R.drawable.ic_launcher).error(R.drawable.ic_launcher).load(AppConstants.DOWNLOAD_ENDPOINT+"/"+book.getId()+"/media/"+pub.getCoverimage());
                    if(book.getDescription()!=null)
                    {
                        ((TextView) view.findViewById(R.id.bookpreview)).setText("Book Preview");

                        final String html="<html><head><meta charset='utf-8'/><title>content</title><link rel='stylesheet' href='file:///android_asset/css/sample.css'/><script src='file:///android_asset/jquery-1.8.3.js'></script><script src='file:///android_asset/jpntext.js'></script><script src='file:///android_asset/rangy-core.js'></script><script src='file:///android_asset/rangy-serializer.js'></script><script src='file:///android_asset/android.selection.js'></script></head><body font-family: MyFont;src url(\\\"file:///android_asset/fonts/Bookerly-Regular.ttf\\\")><p>"+book.getDescription()+"</p><br/><br/><br/></body></html>";
                        // A null base URL and null MIME type are passed; the asset links still
                        // resolve because they are absolute file URLs.
                        descriptionwebview.loadDataWithBaseURL(null, html, null, "utf-8", null);
                        descriptionwebview.setBackgroundColor(Color.TRANSPARENT);
                    }

                    // Returning true consumes long presses, and together with
                    // setLongClickable(false) keeps the WebView's text selection from starting.
                    descriptionwebview.setOnLongClickListener(new View.OnLongClickListener() {
                        public boolean onLongClick(View v)
                        {
                            return true;
                        }
                    });
                    descriptionwebview.setLongClickable(false);


                    // LOCALBOOKS holds ids of books that have stored sections, refreshed from
                    // Sections in the broadcast receivers; the publication id is parsed as an int,
                    // so a non-numeric id throws here. The local check comes first, so a stored
                    // book shows only Read even if it is also entitled.
                    boolean ISLOCAL= AppConstants.LOCALBOOKS.contains(Integer.parseInt(pub.getId()));
                    if(ISLOCAL)
                    {
                        btn_read.setVisibility(View.VISIBLE);
                        ((ProgressBar) downloadprogress.findViewById(R.id.progressBar1)).setVisibility(View.GONE);
                    }
                    else if(book.getIsentitle()||book.getPrice().equals("0"))
                    {
                        btn_buyNow.setVisibility(View.GONE);
                        btn_download.setVisibility(View.VISIBLE);
                        ((ProgressBar) downloadprogress.findViewById(R.id.progressBar1)).setVisibility(View.GONE);
                        // A download flag of "1" together with DOWNLOAD_BOOK_ID equal to this book
                        // means the download was started earlier for this same book, so the
                        // progress row replaces Download when the screen is reopened mid-download.
                        if(new SharedPref(getActivity().getApplication()).get_download_progress().equals("1")&&AppConstants.DOWNLOAD_BOOK_ID.equals(bookid))
                        {
                            btn_download.setVisibility(View.GONE);
                            downloadprogress.setVisibility(View.VISIBLE);
                            ((ProgressBar) downloadprogress.findViewById(R.id.progressBar1)).setVisibility(View.VISIBLE);
                            // Either the in-memory processing flag or the stored download status
                            // of "1" means the file has arrived and is being processed.
                            if(processing==1||new SharedPref(getActivity().getApplication()).get_downloadstatus().equals("1"))
                            {
                                tvprogressstatus.setText("Encrypting...");
                            }
                            else
                            {
                                tvprogressstatus.setText("Downloading...");
                            }
                        }

                        // Three outcomes: offline shows an error; no download in progress asks for
                        // confirmation and starts; a download in progress either offers to cancel
                        // and restart with this book or refuses.
                        btn_download.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                ConnectionDetector cd=new ConnectionDetector(getActivity());
                                if(cd.ISCONNECTED){

                                    // The stored flag is compared with "1" rather than checking
                                    // IS_IN_DOWNLOAD, so the state survives while the static
                                    // fields are reset.
                                    if(!new SharedPref(getActivity().getApplication()).get_download_progress().equals("1"))
                                    {

                                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                                        builder.setCancelable(false);
                                        builder.setTitle("Alert");
                                        builder.setMessage("The books are big data files, please download when in a good WiFi zone or high-speed internet access. You wish to continue download?");
                                        builder.setPositiveButton("Now",
                                                new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        dialog.cancel();
                                                        btn_download.setVisibility(View.GONE);
                                                        downloadprogress.setVisibility(View.VISIBLE);
                                                        ((ProgressBar) downloadprogress.findViewById(R.id.progressBar1)).setVisibility(View.VISIBLE);
                                                        tvprogressstatus.setText("Downloading...");
                                                        // Book id and cover are stored before removedata
                                                        // raises the download flags and begins the metadata
                                                        // request.
                                                        new SharedPref(getActivity().getApplication()).setbook_id(book.getId());
                                                        new SharedPref(getActivity().getApplication()).setcover_image(book.getCoverimage());
                                                        removedata(book.getId());

                                                    }
                                                });
                                        builder.setNegativeButton("Later", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.cancel();
                                            }
                                        });
                                        builder.setIcon(android.R.drawable.ic_dialog_alert);
                                        AlertDialog alert = builder.create();
                                        alert.show();
                                    }
                                    else
                                    {
                                        // selected_firstpublication holds the id written by
                                        // getcontentfile; only a value of "0" makes the running
                                        // download non-replaceable and shows the refusal.
                                        if(!new SharedPref(getActivity()).getselected_firstpublication().equals("0"))
                                        {
                                            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                                            builder.setCancelable(false);
                                            builder.setTitle("Alert");
                                            builder.setMessage("Downloading is in progress. Cancel on going download and start downloading this book?");
                                            builder.setPositiveButton("Now",
                                                    new DialogInterface.OnClickListener() {
                                                        public void onClick(DialogInterface dialog, int which) {
                                                            dialog.cancel();
                                                            // The running download is cancelled first, then the
                                                            // same start steps as the first dialog follow for
                                                            // this book.
                                                            DownloadListenerService.cancelDownload(getActivity());
                                                            btn_download.setVisibility(View.GONE);
                                                            downloadprogress.setVisibility(View.VISIBLE);
                                                            ((ProgressBar) downloadprogress.findViewById(R.id.progressBar1)).setVisibility(View.VISIBLE);
                                                            tvprogressstatus.setText("Downloading...");
                                                            new SharedPref(getActivity().getApplication()).setbook_id(book.getId());
                                                            new SharedPref(getActivity().getApplication()).setcover_image(book.getCoverimage());
                                                            removedata(book.getId());

                                                        }
                                                    });
                                            builder.setNegativeButton("Later", new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.cancel();
                                                }
                                            });
                                            builder.setIcon(android.R.drawable.ic_dialog_alert);
                                            AlertDialog alert = builder.create();
                                            alert.show();
                                        }
                                        else
                                        {
                                            ErrorMessage("A downloading is in process, try after its completion.");
                                        }

                                    }
                                }
                                else
                                {
                                    ErrorMessage("Please make sure that you are connected to internet.");
                                }

                            }
                        });
                    }
                    else if(readerclick.length()==0){
                        // isaddcard true means the book is already in the cart, so only Remove is
                        // offered; otherwise Buy Now adds it.
                        if(isaddcard)
                        {
                            btn_removecard.setVisibility(View.VISIBLE);
                            btn_removecard.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    AlertDialog.Builder builder= new AlertDialog.Builder(getActivity());
                                    builder.setCancelable(false);
                                    builder.setMessage("Do you want to Remove this book from cart.");
                                    builder.setPositiveButton("Yes",
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.cancel();
                                                    removefrom_card();
                                                }
                                            });
                                    builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.cancel();
                                        }
                                    });
                                    AlertDialog alert = builder.create();
                                    alert.show();
                                }
                            });
                        }
                        else
                        {
                            btn_buyNow.setVisibility(View.VISIBLE);
                            btn_buyNow.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    AlertDialog.Builder builder= new AlertDialog.Builder(getActivity());
                                    builder.setCancelable(false);
                                    builder.setMessage("Do you want to add book in cart?");
                                    builder.setPositiveButton("Yes",
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.cancel();
                                                    Save_card();
                                                }
                                            });
                                    builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.cancel();
                                        }
                                    });
                                    AlertDialog alert = builder.create();
                                    alert.show();
                                }
                            });
                        }
                    }
                    else {
                        // Pops the activity's fragment back stack, returning to whichever screen
                        // pushed this one.
                        btn_back.setVisibility(View.VISIBLE);
                        btn_back.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                FragmentManager fm = getActivity().getFragmentManager();
                                fm.popBackStack();
                            }
                        });

                    }



                    // Delete runs before Insert so the downloads table ends up with this book's
                    // row, written on every successful load.
                    dbdownloads.Delete();
                    // Takes the text after the first dot of the cover file name, e.g. "cover.jpg"
                    // gives "jpg" and "cover.v2.jpg" gives "v2"; a name with no dot throws
                    // ArrayIndexOutOfBoundsException.
                    String imageexe=book.getCoverimage().split(Pattern.quote("."))[1];
                    dbdownloads.Insert(book.getId(),book.getName(),book.getAuthor(),book.getPrice(),book.getPriceInDollor(),book.getCoverimage(),book.getPublishDate(),imageexe,book.getCategoryId(),book.getCategoryName(),book.getSubject());
                    showprogressbar(false);
                }
                else
                {
                    showprogressbar(false);
                    Toast.makeText(getActivity(), "Unable to load data please try again", Toast.LENGTH_LONG).show();
                }

            }
        },bookid);
    }
    /**
     * true opens a new dialog and keeps it in progress; false dismisses the one held there, so the
     * calls must come in pairs.
     */
    private void showprogressbar(Boolean IS_SHOW)
    {
        if(IS_SHOW) {
            progress = ProgressDialog.show(getActivity(), "", "PLEASE WAIT...", true);
        }
        else
        {
            progress.dismiss();
        }
    }
    /**
     * Non-cancelable alert whose only way out is OK; used for connection and download-state
     * errors.
     */
    private void ErrorMessage(String Message)
    {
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
    //adde card
    private void Save_card()
    {
        ConnectionDetector cd=new ConnectionDetector(getActivity());
        if(cd.ISCONNECTED){
            UserRepo repo=new UserRepo(getActivity());
            repo.beginadd_card(new dataEventListner() {
                @Override
                public void onDataEvent(Object eventArguments, Exception e) {
                    if(e == null && eventArguments!=null)
                    {
                        String response=(String)eventArguments;
                        System.out.println("isaddcard----response----"+response);
                        btn_buyNow.setVisibility(View.GONE);
                        btn_removecard.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        Toast.makeText(getActivity(),"Request Failed.",Toast.LENGTH_LONG).show();

                    }
                }
            },bookid);
        }
        else
        {
            Toast.makeText(getActivity(),"Please make sure that you are connected to internet.",Toast.LENGTH_LONG).show();
        }
    }
    /**
     * Mirror of Save_card: on success Remove is hidden and Buy Now shown again, so the two buttons
     * can alternate without reloading.
     */
    private void removefrom_card()
    {
        ConnectionDetector cd=new ConnectionDetector(getActivity());
        if(cd.ISCONNECTED){
            UserRepo repo=new UserRepo(getActivity());
            repo.beginremove_card(new dataEventListner() {
                @Override
                public void onDataEvent(Object eventArguments, Exception e) {
                    if(e == null && eventArguments!=null)
                    {
                        String response=(String)eventArguments;
                        System.out.println("isaddcard----response----"+response);
                        btn_buyNow.setVisibility(View.VISIBLE);
                        btn_removecard.setVisibility(View.GONE);
                    }
                    else
                    {
                        Toast.makeText(getActivity(),"Request Failed.",Toast.LENGTH_LONG).show();

                    }
                }
            },bookid);
        }
        else
        {
            Toast.makeText(getActivity(),"Please make sure that you are connected to internet.",Toast.LENGTH_LONG).show();
        }
    }
    /**
     * Acts only when the selected publication written by getcontentfile equals this book: clears
     * the static and stored download state, shows Read and refreshes LOCALBOOKS so a later reload
     * takes the local branch.
     */
    private BroadcastReceiver onNotice= new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (new SharedPref(getActivity()).getSelectedPublication().equals(bookid)){
                downloadprogress.setVisibility(View.GONE);
                AppConstants.IS_IN_DOWNLOAD=false;
                AppConstants.DOWNLOAD_BOOK_ID="";
                new SharedPref(getActivity().getApplication()).setbook_id("");
                new SharedPref(getActivity().getApplication()).setcover_image("");
                downloadprogress.setVisibility(View.GONE);
                btn_read.setVisibility(View.VISIBLE);
                Sections dbsection= new Sections(getActivity());
                AppConstants.LOCALBOOKS=dbsection.GetDistinctBook();
            }
            // Outside the id check, so any completion resets the stored download flag, whatever
            // book it belongs to.
            new SharedPref(getActivity().getApplication()).setdownload_progress("0");
        }
    };
    /**
     * For this book only, marks processing so the text switches to "Encrypting..." and a reload
     * keeps that text, and refreshes LOCALBOOKS from the stored sections.
     */
    private BroadcastReceiver onNoticeprocessing= new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (new SharedPref(getActivity()).getSelectedPublication().equals(bookid)){
                AppConstants.IS_IN_DOWNLOAD=false;
                processing=1;
                tvprogressstatus.setText("Encrypting...");
                Sections dbsection= new Sections(getActivity());
                AppConstants.LOCALBOOKS=dbsection.GetDistinctBook();
            }
        }
    };
    /**
     * The flags are raised before anything else so a reload during the metadata request already
     * shows the progress row; the book, section and recent-view records for this id are deleted so
     * the earlier local copy is gone before the new one arrives.
     */
    private void removedata(String liveid){
        AppConstants.IS_IN_DOWNLOAD=true;
        new SharedPref(getActivity().getApplication()).setdownload_progress("1");
        AppConstants.DOWNLOAD_BOOK_ID=liveid;

        Book dbbook = new Book(getActivity());
        dbbook.DeleteRecord(liveid);

        Sections dbsection= new Sections(getActivity());
        dbsection.DeleteRecord(liveid);

        Recentview dbrecent= new Recentview(getActivity());
        dbrecent.DeleteRecord(liveid);

        // Continues the chain: getbookmata fetches metadata and, on success, getcontentfile queues
        // the file.
        getbookmata(liveid);
    }

    private void getbookmata(final String pubid){
        BookRepo repo=new BookRepo(getActivity());
        repo.beginMetaListing(new dataEventListner() {
            @Override
            public void onDataEvent(Object eventArguments, Exception e) {
                if (e != null || eventArguments == null) {
                    // A failed request brings no metadata: no download starts, so the download state
                    // is cleared, Download shown again and the error shown.
                    AppConstants.IS_IN_DOWNLOAD=false;
                    AppConstants.DOWNLOAD_BOOK_ID="";
                    new SharedPref(getActivity().getApplication()).setdownload_progress("0");
                    downloadprogress.setVisibility(View.GONE);
                    btn_download.setVisibility(View.VISIBLE);
                    ErrorMessage("Unable to load data please try again");
                    return;
                }
                BookMeta m=(BookMeta)eventArguments;
                Book dbbook = new Book(getActivity());
                // The live id is the publication id parsed as an int, so a non-numeric id throws
                // NumberFormatException before the insert.
                m.setLiveid(Integer.parseInt(pubid));
                dbbook.Insert(m);
                // The download is queued only after the metadata row is stored, so a failed
                // metadata request leaves no download running.
                getcontentfile(pubid);
                Gson gson = new Gson();
                MetaData data= gson.fromJson(m.getMetaData(), MetaData.class);
            }
        }, pubid);
    }
    /**
     * Stores the id in three preferences, of which the selected publication is what both receivers
     * compare with bookid, then queues the zip download.
     */
    private void getcontentfile(String pubid)
    {
        new SharedPref(getActivity()).setSelectedPublication(pubid);
        new SharedPref(getActivity()).setselected_firstpublication(pubid);
        new SharedPref(getActivity()).setselected_temppublication(pubid);
        downloadManager = (DownloadManager) getActivity().getSystemService(Context.DOWNLOAD_SERVICE);
        // The URL is DOWNLOAD_ENDPOINT followed directly by id + "/" + id + ".zip"; for id 42 that
        // is the endpoint plus "42/42.zip".
        Uri Download_Uri = Uri.parse(AppConstants.DOWNLOAD_ENDPOINT+pubid+"/"+pubid+".zip");
        DownloadManager.Request request = new DownloadManager.Request(Download_Uri);
        // Wi-Fi or mobile data is allowed, but roaming is not, so the request waits while roaming.
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
        request.setAllowedOverRoaming(false);
        request.setTitle("BookData");
        request.setDescription("Downloading Book");
        String path="/"+pubid+"/";
        // Saved into this app's external files directory under "/42/42.zip" for id 42.
        request.setDestinationInExternalFilesDir(getActivity(), path, pubid+".zip");
        // The id returned by enqueue is stored so the download can be found again after this
        // fragment is gone.
        new SharedPref(getActivity().getBaseContext()).setdownloadReference(downloadManager.enqueue(request));
    }
    /**
     * Sends an entitlement update for the given publication through PublicationRepo; the callback
     * ignores both result and error.
     */
    private void updatebookentitle(String pubid)
    {
        PublicationRepo repo=new PublicationRepo(getActivity());
        repo.beginEntitlementUpdate(new dataEventListner() {
            @Override
            public void onDataEvent(Object eventArguments, Exception e) {

            }
        },pubid);
    }
}
