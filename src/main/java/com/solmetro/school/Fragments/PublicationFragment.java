/*
 * Lists the publications of one category and lets the user get, buy or download again each one.
 * onViewCreated reads the category id from the arguments and, when connected, loaddata fetches the
 * list through PublicationRepo and hands it to PublicationAdapter. A free item saves an order
 * through OrderRepo. On success, removedata clears the local records, getbookmata stores fresh
 * metadata and getcontentfile queues the zip with DownloadManager. A paid item goes into
 * AppConstants.MYCART and opens BuyNowFragment. The static AppConstants.IS_IN_DOWNLOAD acts as a
 * gate for one download at a time, and onNotice reopens it and reloads the list when a
 * "DOWNLOAD_COMPLETE" local broadcast arrives.
 */
package com.solmetro.school.Fragments;

import android.annotation.TargetApi;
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
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.solmetro.school.Helpers.AppConstants;
import com.solmetro.school.Helpers.ConnectionDetector;
import com.solmetro.school.Helpers.SharedPref;
import com.solmetro.school.Helpers.dataEventListner;
import com.solmetro.school.MainActivity;
import com.solmetro.school.R;
import com.solmetro.school.dbHelper.Book;
import com.solmetro.school.dbHelper.Recentview;
import com.solmetro.school.dbHelper.Sections;
import com.solmetro.school.entities.BookMeta;
import com.solmetro.school.entities.BookRepo;
import com.solmetro.school.entities.MetaData;
import com.solmetro.school.entities.OrderRepo;
import com.solmetro.school.entities.Publication;
import com.solmetro.school.entities.PublicationRepo;
import com.google.gson.Gson;
import com.koushikdutta.ion.Ion;

import java.util.ArrayList;
import java.util.Date;

public class PublicationFragment extends Fragment{

    private ListView lv_publication;
    private ProgressDialog progress;
    /**
     * Replaced by each successful loaddata callback with the same list the adapter shows, so the
     * item click listener's position lookup matches the visible rows.
     */
    ArrayList<Publication> publications;
    private DownloadManager downloadManager;
    private Button  subscribebtn,redownload;
    private LinearLayout downloadprogress;
    private Boolean ISBUY_FLAG=false;
    int totalSize = 0;
    /**
     * Kept after onViewCreated so the list can be loaded again by onNotice and by a failed
     * metadata request without going back to the arguments.
     */
    private String CATID="";
    /**
     * Static, so it is shared by every instance and outlives each one. onCreateView detaches any
     * earlier view from its parent before inflating and storing a new one.
     */
    private static View view;
    public PublicationFragment() {

    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // A view left over from an earlier instance may still sit in a container; it is taken out
        // of that parent before the field is overwritten.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null)
                parent.removeView(view);
        }
        view = inflater.inflate(R.layout.fragment_publication, container, false);
        publications=new ArrayList<Publication>();
        lv_publication=(ListView)view.findViewById(R.id.grid_publication);
        // A row tap opens PubViewFragment with the publication id under "BOOK" and its entitlement
        // under "ISBUY". The fragment replaces content_frame and goes on the back stack, so Back
        // returns to this list.
        lv_publication.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Handle ListView touch events
                Gson gson = new Gson();
                String bookjson = gson.toJson(publications.get(position));
                Fragment fragment = new PubViewFragment();
                Bundle args = new Bundle();
                args.putString("BOOK", publications.get(position).getId());
                args.putBoolean("ISBUY", publications.get(position).getIsentitle());
                fragment.setArguments(args);
                FragmentManager fragmentManager = getFragmentManager();
                fragmentManager.beginTransaction()
                        .replace(R.id.content_frame, fragment).addToBackStack("TAG")
                        .commit();
            }
        });
        ((MainActivity) getActivity()).setTitle("Publications");
        // The title set just above is replaced in onViewCreated by the category name, which runs
        // after this method returns.
        getActivity().getActionBar().setIcon(R.drawable.ic_icon_louncher);
        return view;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Arguments are required here: with none, bundle is null and the next line throws.
        Bundle bundle=this.getArguments();
        CATID=bundle.getString("CATAGORY","");
        String CATNAME=bundle.getString("CATAGORYNAME","");
        ((MainActivity) getActivity()).setTitle(CATNAME);
        // A missing "CATAGORY" key also yields "", so either case sends the user to HomeFragment
        // instead of loading a list.
        if(CATID.equals(""))
        {
            Fragment fragment = new HomeFragment();
            FragmentManager fragmentManager =  getFragmentManager();
            fragmentManager.beginTransaction()
                    .replace(R.id.content_frame,fragment).addToBackStack("TAG")
                    .commit();
        }
        else {
            // The list is requested only when ConnectionDetector reports a connection. Otherwise
            // the activity's message layout gets the text, the list is hidden and the same text
            // appears in a dialog.
            ConnectionDetector cd = new ConnectionDetector(getActivity());
            if (cd.ISCONNECTED)
            {
                loaddata(CATID);
            }
            else {
                LinearLayout ll = (LinearLayout) getActivity().findViewById(R.id.layout_message);
                ll.setVisibility(View.VISIBLE);
                TextView textView = ((TextView) ll.findViewById(R.id.text_message));
                textView.setText("No internet connection available .");
                lv_publication.setVisibility(View.GONE);
                ErrorMessage("No internet connection available .");
            }
        }
    }

    /**
     * Shows the wait dialog and asks PublicationRepo for the category's publications
     * asynchronously. Every branch of the callback dismisses the dialog. A non-empty result
     * becomes a new adapter, an empty one shows the activity's message layout in place of the
     * list, and an error shows a toast. For example, a reply of three publications builds three
     * rows.
     */
    private void loaddata(String catid) {
        showprogressbar(true);
        PublicationRepo repo=new PublicationRepo(getActivity());
        repo.beginDataListing(new dataEventListner() {
            @Override
            public void onDataEvent(Object eventArguments, Exception error) {
                if (error == null) {
                    publications=(ArrayList<Publication>)eventArguments;
                    if(publications.size()>0) {
                        lv_publication.setAdapter(new PublicationAdapter(getActivity(), publications));
                        showprogressbar(false);
                    }else
                    {
                        LinearLayout ll=(LinearLayout)getActivity().findViewById(R.id.layout_message);
                        ll.setVisibility(View.VISIBLE);
                        lv_publication.setVisibility(View.GONE);
                        showprogressbar(false);

                    }
                } else {
                    Toast.makeText(getActivity(), "Unable to load data please try again", Toast.LENGTH_LONG).show();
                    showprogressbar(false);
                }
            }
        },catid);
    }

    /**
     * true stores a new dialog in progress and false dismisses only the one stored by the latest
     * true, so calls pair up. A false with no earlier true finds progress null.
     */
    private void showprogressbar(Boolean IS_SHOW)
    {
        if(IS_SHOW)
        {
            progress = ProgressDialog.show(getActivity(), "","PLEASE WAIT...", true);
        }
        else
        {
            progress.dismiss();
        }
    }
    /**
     * Every getView call inflates a new row. subscribebtn, redownload and downloadprogress
     * therefore point at the most recently built row until a row's button is clicked.
     */
    public class PublicationAdapter extends BaseAdapter {
        /**
         * The same list object loaddata received and stored in publications, not a copy.
         */
        private final ArrayList<Publication> values;
        private  final Context con;
        public PublicationAdapter(Context context,ArrayList<Publication> val) {
            values=val;
            con=context;
        }
        @Override
        public int getCount() {
            return values.size();
        }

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

            // Each call inflates a fresh row and ignores convertView, so every row's buttons and
            // listeners are built anew.
            View rowView= LayoutInflater.from(con).inflate(R.layout.listitem_publication, parent, false);
            final Publication item=values.get(position);
            ((TextView) rowView.findViewById(R.id.txt_bookname)).setText(item.getName());
            ((TextView) rowView.findViewById(R.id.txt_author)).setText(item.getAuthor());
            subscribebtn=(Button)rowView.findViewById(R.id.btn_subscribe);
            redownload=(Button)rowView.findViewById(R.id.btn_redownload);
            downloadprogress=((LinearLayout)rowView.findViewById(R.id.downloadprogress));
            ((ProgressBar)downloadprogress.findViewById(R.id.progressBar1)).getIndeterminateDrawable().setColorFilter(Color.parseColor("#00B3DD"), PorterDuff.Mode.MULTIPLY);
            // Price text depends on the user's country. For "INDIA", getPrice is used: "0" shows
            // the free text and relabels the button " Get Now", while "250" shows the rupee label
            // followed by 250. Elsewhere getPriceInDollor is checked the same way, and a non-zero
            // value shows as "Price : $" plus the amount.
            if (AppConstants.USER_COUNTRY.equals("INDIA")) {
                if (item.getPrice().equals("0")) {
                    ((TextView) rowView.findViewById(R.id.txt_price)).setText(getResources().getString(R.string.txt_price_free));
                    subscribebtn.setText(" Get Now");
                } else {
                    ((TextView) rowView.findViewById(R.id.txt_price)).setText(getResources().getString(R.string.price_rs) + item.getPrice());
                }
            }else
            {
                if (item.getPriceInDollor().equals("0")) {
                    ((TextView) rowView.findViewById(R.id.txt_price)).setText(getResources().getString(R.string.txt_price_free));
                    subscribebtn.setText(" Get Now");
                } else {
                    ((TextView) rowView.findViewById(R.id.txt_price)).setText( "Price : $"+item.getPriceInDollor());
                }
            }
            // An entitled item shows the re-download button and status image in place of the
            // subscribe button. Otherwise only the subscribe button is shown.
            if(item.getIsentitle()){
                redownload.setVisibility(View.VISIBLE);
                subscribebtn.setVisibility(View.GONE);
                ((ImageView)rowView.findViewById(R.id.img_status)).setVisibility(View.VISIBLE);
                ISBUY_FLAG=true;
            }
            else{
                subscribebtn.setVisibility(View.VISIBLE);
                ISBUY_FLAG=false;
            }
            // While a download runs, the row whose id equals the saved selected publication swaps
            // its visible button for the progress bar. This keeps the spinner on the downloading
            // book after the list is rebuilt. For example, an entitled item "42" with "42" saved
            // hides re-download and shows progress.
            if(AppConstants.IS_IN_DOWNLOAD)
            {
                if (subscribebtn.getVisibility() == View.VISIBLE
                        && new SharedPref(getActivity()).getSelectedPublication().equals(item.getId()))
                {
                    subscribebtn.setVisibility(View.GONE);
                    downloadprogress.setVisibility(View.VISIBLE);

                }
                else if (redownload.getVisibility() == View.VISIBLE
                        && new SharedPref(getActivity()).getSelectedPublication().equals(item.getId()))
                {
                    redownload.setVisibility(View.GONE);
                    downloadprogress.setVisibility(View.VISIBLE);

                }

            }
            // Tapping the cover opens the same PubViewFragment with the same arguments as tapping
            // the row.
            ImageView imageView = (ImageView) rowView.findViewById(R.id.img_publication);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Gson gson = new Gson();
                    String bookjson = gson.toJson(item);
                    Fragment fragment = new PubViewFragment();
                    Bundle args = new Bundle();
                    args.putString("BOOK", item.getId());
                    args.putBoolean("ISBUY",item.getIsentitle());
                    fragment.setArguments(args);
                    FragmentManager fragmentManager = getFragmentManager();
                    fragmentManager.beginTransaction()
                            .replace(R.id.content_frame, fragment).addToBackStack("TAG")
                            .commit();

                }
            });
            // The cover is fetched from DOWNLOAD_ENDPOINT + "/" + id + "/media/" + cover name,
            // with the launcher icon while loading and on failure. For example, id "7" and cover
            // "c.jpg" give endpoint + "/7/media/c.jpg".
            Ion.with(imageView)
                    .placeholder(R.drawable.ic_launcher)
                    .error(R.drawable.ic_launcher)
                    .load( AppConstants.DOWNLOAD_ENDPOINT+"/"+ item.getId()+ "/media/" + item.getCoverimage());
            subscribebtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The shared view fields are pointed at this row's views through the button's
                    // parent. saveorder's failure path then restores this row rather than the last
                    // row built. This needs the three views to share that parent.
                    View pv=(View)v.getParent();
                    subscribebtn=(Button)pv.findViewById(v.getId());
                    downloadprogress=((LinearLayout)pv.findViewById(R.id.downloadprogress));
                    redownload=(Button)pv.findViewById(R.id.btn_redownload);
                    // This check uses getPrice whatever the country. A free item proceeds only
                    // when no download is running: the button is hidden, progress is shown and an
                    // order of amount "0" is saved.
                    if (item.getPrice().equals("0")) {
                        if(!AppConstants.IS_IN_DOWNLOAD) {
                            subscribebtn.setVisibility(View.GONE);
                            downloadprogress.setVisibility(View.VISIBLE);
							if (AppConstants.ORDERNUMBER.equals("")) {
								// The order number is the current time in milliseconds as text. It
								// is created only when none is pending and is cleared after the
								// order status update.
								String orderid = String.valueOf(new Date().getTime());
								AppConstants.ORDERNUMBER = orderid;
                            }
							saveorder("0", item.getId());
                        }
						else
						{
							ErrorMessage("Download of other book is ongoing.Please try after once previous will complete.");
						}	
                    } else {
                        // The cart gets the item only if no entry with the same id is there, so
                        // repeated taps add no duplicates. BuyNowFragment then opens in either
                        // case.
                        Boolean iscontain =false;
                        for (Publication p : AppConstants.MYCART) {
                            if(p.getId().equals(item.getId())){
                                iscontain=true;
                            }
                        }
                        if(!iscontain)
                            AppConstants.MYCART.add(item);
                        Fragment newFragment = new BuyNowFragment();
                        FragmentManager fragmentManager =  getFragmentManager();
                        fragmentManager.beginTransaction()
                                .replace(R.id.content_frame,newFragment).addToBackStack("TAG")
                                .commit();
                    }

                }
            });
            redownload.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // When no download is running, the shared fields are pointed at this row, its
                    // button is swapped for progress and the user is asked to confirm. Otherwise
                    // the button stays and a message explains why.
                    if(!AppConstants.IS_IN_DOWNLOAD) {
						View pv = (View) v.getParent();
						subscribebtn = (Button) pv.findViewById(R.id.btn_subscribe);
						downloadprogress = ((LinearLayout) pv.findViewById(R.id.downloadprogress));
						redownload = (Button) pv.findViewById(v.getId());
						redownload=(Button)v;
						redownload.setVisibility(View.GONE);
						downloadprogress.setVisibility(View.VISIBLE);
						redownloadconfirmation(item.getId());
					}
					else
					{
						ErrorMessage("Download of other book is ongoing.Please try after once previous will complete.");
					}
					
                }
            });

            return rowView;
        }
    }

    /**
     * A finished download refreshes the cached MYBOOKS and LOCALBOOKS lists from the database,
     * reopens the download gate and loads the list again, so each row shows its book's state.
     */
    private BroadcastReceiver onNotice= new BroadcastReceiver() {
        @Override
        public void onReceive(Context ctx, Intent intent) {
            Book dbbooks=new Book(ctx);
            AppConstants.MYBOOKS=dbbooks.GetAllBook();
			AppConstants.IS_IN_DOWNLOAD=false;
            Sections dbsection=new Sections(getActivity());
            AppConstants.LOCALBOOKS =dbsection.GetDistinctBook();
            loaddata(CATID);
        }
    };
    @Override
    public void onDestroy() {
        // Stop listening for download completion.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(onNotice);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Stop listening for download completion.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(onNotice);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Listening while the screen shows. Only local broadcasts with the action
        // "DOWNLOAD_COMPLETE" reach onNotice; the sender must use the same string.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(onNotice, new IntentFilter("DOWNLOAD_COMPLETE"));
    }

    /**
     * Closes the download gate and records the book id before any asynchronous work, so taps made
     * meanwhile are refused. The book's rows in the Book, Sections and Recentview tables are
     * deleted, and getbookmata then fetches metadata and starts the download. Entitlement is also
     * requested here with a callback that ignores its result, and getbookmata requests it again.
     */
    private void removedata(final String liveid)
    {
        AppConstants.IS_IN_DOWNLOAD=true;
        AppConstants.DOWNLOAD_BOOK_ID=liveid;
        Book dbbook=new Book(getActivity());
        dbbook.DeleteRecord(liveid);
        Sections dbsection=new Sections(getActivity());
        dbsection.DeleteRecord(liveid);
        Recentview dbrecent=new Recentview(getActivity());
        dbrecent.DeleteRecord(liveid);
        getbookmata(liveid);
        PublicationRepo repo=new PublicationRepo(getActivity());
        repo.beginEntitlement(new dataEventListner() {
            @Override
            public void onDataEvent(Object eventArguments, Exception error) {
            }
        },liveid);
    }
    /**
     * Shows the wait dialog and fires an entitlement request beside the metadata request. On
     * success the metadata's live id is set from pubid, it is inserted into Book, the entitlement
     * is updated and the zip is queued. For example, pubid "15" gives live id 15.
     */
    private void getbookmata(final String pubid) {
        showprogressbar(true);
        entitlebook(pubid);
        BookRepo repo=new BookRepo(getActivity());
        repo.beginMetaListing(new dataEventListner() {
            @Override
            public void onDataEvent(Object eventArguments, Exception error) {
                showprogressbar(false);
                if (error != null || eventArguments == null) {
                    // A failed request brings no metadata: no download starts, so the download gate
                    // reopens, the list is loaded again and the error shown.
                    AppConstants.IS_IN_DOWNLOAD=false;
                    AppConstants.DOWNLOAD_BOOK_ID="";
                    loaddata(CATID);
                    ErrorMessage("Unable to load data please try again");
                    return;
                }
                BookMeta m=(BookMeta)eventArguments;
                Book dbbook=new Book(getActivity());
                // Integer.parseInt throws NumberFormatException for an id that is not a plain
                // integer.
                m.setLiveid(Integer.parseInt(pubid));
                dbbook.Insert(m);
                updatebookentitle(pubid);
                getcontentfile(pubid);
                Gson gson=new Gson();
                MetaData data=gson.fromJson(m.getMetaData(), MetaData.class);
                ErrorMessage("After download the book will be available in My Library for reading.");
            }
        },pubid);
    }

    /**
     * Queues the book's zip with DownloadManager, allowed over Wi-Fi or mobile but not while
     * roaming. The id DownloadManager returns is stored as the download reference.
     */
    private void getcontentfile(String pubid) {

        // The selected publication is saved so getView can find the downloading row after the list
        // is rebuilt, and as the first one, which is the one DownloadListenerService imports.
        new SharedPref(getActivity()).setSelectedPublication(pubid);
        new SharedPref(getActivity()).setselected_firstpublication(pubid);
        downloadManager=(DownloadManager)getActivity().getSystemService(Context.DOWNLOAD_SERVICE);
        // The URL joins DOWNLOAD_ENDPOINT directly to the id, so pubid "15" gives endpoint +
        // "15/15.zip". The file goes to "/15/15.zip" under the app's external files directory.
        Uri Download_Uri=Uri.parse(AppConstants.DOWNLOAD_ENDPOINT+pubid+"/"+pubid+".zip");
        DownloadManager.Request request=new DownloadManager.Request(Download_Uri);
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
        request.setAllowedOverRoaming(false);
        request.setTitle("BookData");
        request.setDescription("Downloading Book");
        String path="/"+pubid+"/";
        request.setDestinationInExternalFilesDir(getActivity(), path, pubid + ".zip");
        new SharedPref(getActivity().getBaseContext()).setdownloadReference(downloadManager.enqueue(request));
    }

    /**
     * A non-cancelable dialog. Yes starts removedata for the book. No puts the re-download button
     * back and hides progress through the shared fields, which the click handler pointed at the
     * tapped row.
     */
    private void redownloadconfirmation(final String bookid)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setCancelable(false);
        builder.setTitle("Warning");
        builder.setMessage(getActivity().getString(R.string.txt_message_reload));

        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
              removedata(bookid);
            }
        });

        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                downloadprogress.setVisibility(View.GONE);
                redownload.setVisibility(View.VISIBLE);
                dialog.cancel();
            }
        });
        builder.setIcon(android.R.drawable.ic_dialog_alert);

        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * A non-cancelable notice about the payment gateway that only its OK button closes.
     */
    private void infoalert() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setCancelable(false);
        builder.setTitle("Warning");
        builder.setMessage(getActivity().getString(R.string.txt_message_nopaymentgateway));

        builder.setIcon(android.R.drawable.ic_dialog_info);

        AlertDialog alert = builder.create();
        alert.setButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alert.show();
    }
    /**
     * Asks PublicationRepo to entitle the book. The callback ignores both result and error.
     */
    private void entitlebook(String pubid) {
        PublicationRepo repo=new PublicationRepo(getActivity());
        repo.beginEntitlement(new dataEventListner() {
            @Override
            public void onDataEvent(Object eventArguments, Exception error) {

            }
        },pubid);
    }

    /**
     * Asks PublicationRepo to update the book's entitlement after its metadata is stored. The
     * callback ignores both result and error.
     */
    private void updatebookentitle(String pubid) {
        PublicationRepo repo=new PublicationRepo(getActivity());
        repo.beginEntitlementUpdate(new dataEventListner() {
            @Override
            public void onDataEvent(Object eventArguments, Exception error) {

            }
        },pubid);
    }

    /**
     * Sends the pending order number, the book id and the amount. The failure path restores the
     * row through the shared subscribebtn and downloadprogress, which the subscribe click pointed
     * at the tapped row.
     */
    private void saveorder(String amount,final String books) {
        OrderRepo repo=new OrderRepo(getActivity());
        repo.beginOrderSave(new dataEventListner() {
            @Override
            public void onDataEvent(Object eventArguments, Exception error) {
                if(error==null)
                {
                    // Only the exact reply "SUCCESS" goes on. The order status is then set to 2,
                    // the order number is cleared, and the download starts. Otherwise the row's
                    // button comes back and the user is told.
                    if("SUCCESS".equals(eventArguments))
                    {
                        OrderRepo repo=new OrderRepo(getActivity());
                        repo.beginUpdateChangeOrderStatus(new dataEventListner() {
                            @Override
                            public void onDataEvent(Object eventArguments, Exception error) {
                                // This callback ignores its result and error: the order number is
                                // cleared and removedata runs whatever the status reply.
                                AppConstants.ORDERNUMBER="";
                                removedata(books);
                            }
                        },AppConstants.ORDERNUMBER, String.valueOf(2));
                        return;
                    }
                }
                downloadprogress.setVisibility(View.GONE);
                subscribebtn.setVisibility(View.VISIBLE);
                ErrorMessage("Unable to save the order, please try again.");
            }
        },AppConstants.ORDERNUMBER,books,amount);
    }

    /**
     * A non-cancelable alert with the given text. Only its OK button closes it.
     */
    private void ErrorMessage(String Message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setCancelable(false);
        builder.setTitle("Alert");
        builder.setMessage(Message);
        builder.setIcon(android.R.drawable.ic_dialog_alert);
        AlertDialog alert = builder.create();
        alert.setButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        alert.show();
    }
}
