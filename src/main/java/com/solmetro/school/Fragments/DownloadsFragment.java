/*
 * Lists the user's entitled publications and lets each row be read, downloaded, reloaded or
 * deleted. When online, onViewCreated calls loaddata, which fetches the list through
 * PublicationRepo, binds PublicationAdapter, fetches new or changed cover images with
 * DownloadFileFromURL and rewrites the Downloads table. When offline, PublicationAdapteroffline
 * draws the rows that table kept. A download or reload runs removedata, then getbookmata, then
 * getcontentfile: local records are deleted, fresh metadata is stored and the book zip is queued
 * with the system DownloadManager. State is shared through the SharedPref progress flag ("1" while
 * busy), AppConstants fields and the DOWNLOAD_COMPLETE local broadcast, whose receiver clears the
 * flag and redraws every row.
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
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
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
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.regex.Pattern;

/**
 * Fragment placed in R.id.content_frame. Its fields hold the table helpers, the loaded list and
 * references to row controls, which the adapters, dialogs and callbacks pass between them.
 */
public class DownloadsFragment extends Fragment {

    /**
     * Static, so it outlives a single fragment instance. onCreateView detaches the old copy from
     * its parent and then stores a freshly inflated layout here.
     */
    private static View view;
    /**
     * These row controls are reassigned by every getView call and by the dialog handlers. Code
     * that reads them later, such as the broadcast receiver or getcontentfile, acts on whichever
     * row last set them.
     */
    private LinearLayout onclickreadnow;
    private Button reloadbutton, deletebook_btn, downloadbutton;
    private LinearLayout downloadprogress;
    private ListView lv_publication;
    /**
     * Helpers over the local tables. They are created in onCreateView, before any adapter or
     * listener reads them.
     */
    private Book dbbooks;
    private Downloads dbdownloads;
    private News dbbookmark;
    /**
     * Obtained from the system service in getcontentfile each time a book zip is queued.
     */
    private DownloadManager downloadManager;
    /**
     * Set to "Error" by DownloadFileFromURL when a cover fetch throws.
     */
    String Downloadingerror = "";
    String filename = "";
    /**
     * Read from the "Onclickvalue" argument. In loaddata, the value "0" turns an empty list into a
     * switch to CatagoryFragment.
     */
    String onclickvalue = "";
    /**
     * Dialog created by showprogressbar(true) and dismissed by showprogressbar(false).
     */
    private ProgressDialog progress;
    /**
     * Replaced by each entitlement response in loaddata. The online adapter receives this same
     * list object.
     */
    ArrayList<Publication> publications;

    /**
     * Inflates the layout, creates the table helpers, reads the arguments and registers the
     * completion receiver. Data loading waits for onViewCreated.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The kept view may still sit inside the parent of an earlier fragment instance, so it is
        // removed from there before a new layout replaces it in the static field.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null)
                parent.removeView(view);
        }
        // Inflated with attachToRoot false, because the fragment manager adds the returned view to
        // the container itself.
        view = inflater.inflate(R.layout.fragment_downloads, container, false);
        ((MainActivity) getActivity()).setTitle("  My Library");
        publications = new ArrayList<>();
        // The list view is looked up in the new layout, so it always belongs to the view returned
        // by this call.
        lv_publication = (ListView) view.findViewById(R.id.grid_publication);
        dbdownloads = new Downloads(getActivity());
        dbbooks = new Book(getActivity());
        dbbookmark = new News(getActivity());
        // The caller must set arguments before the fragment is shown: getArguments() returns null
        // otherwise, and this call would throw.
        onclickvalue = getArguments().getString("Onclickvalue");

        // Listens for DOWNLOAD_COMPLETE on the app-local bus. onDestroy unregisters this same
        // onNotice object, so both calls must keep referring to one receiver instance.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(onNotice, new IntentFilter("DOWNLOAD_COMPLETE"));
        return view;
    }


    /**
     * Chooses between the live list and the stored list by the connection state at the moment the
     * view is created. A later change in connectivity does not switch the source.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A fresh ConnectionDetector is read through its ISCONNECTED field; the same check is
        // repeated inside each button handler before a network step.
        ConnectionDetector cd = new ConnectionDetector(getActivity());
        if (cd.ISCONNECTED) {
            loaddata();
        } else {
            // Offline rows come from the Downloads table written by the last successful online
            // load. The adapter's row count is the size of the book-name column.
            if (dbdownloads.Getbookid().size() > 0) {
                lv_publication.setAdapter(new PublicationAdapteroffline(getActivity(), dbdownloads.Getbookname()));
            } else {
                // The message layout is looked up in the activity, not in this fragment's view, so
                // it must exist in the host layout.
                LinearLayout ll = (LinearLayout) getActivity().findViewById(R.id.layout_message);
                ll.setVisibility(View.VISIBLE);
                TextView tv = (TextView) ll.findViewById(R.id.text_message);
                tv.setText("No internet connection available .");
                lv_publication.setVisibility(View.GONE);
                // Besides the inline text, the same message is shown in a modal alert.
                ErrorMessage("No internet connection available .");
            }
        }
    }


    /**
     * Unregisters onNotice before super.onDestroy(). The fragment is still attached at this point,
     * so getActivity() returns the host.
     */
    @Override
    public void onDestroy() {
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(onNotice);
        super.onDestroy();
    }

    /**
     * Runs when DOWNLOAD_COMPLETE arrives. It reloads MYBOOKS from the Book table, clears
     * IS_IN_DOWNLOAD and the progress flag, shows the reload button and hides the spinner held in
     * the shared row fields, redraws the list and refreshes LOCALBOOKS from the Sections table.
     */
    private BroadcastReceiver onNotice = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            // A local Book built from the receiver's context. It shadows the field of the same
            // name.
            Book dbbooks = new Book(context);
            AppConstants.MYBOOKS = dbbooks.GetAllBook();
            // Cleared here and set in removedata, so it is true only between a start request and
            // this broadcast.
            AppConstants.IS_IN_DOWNLOAD = false;
            SharedPref sp = new SharedPref(getActivity().getApplication());
            // Setting the flag back to "0" is what makes the adapters' getView take the idle
            // branch. It also lets the download and reload buttons start a new job without the
            // busy dialog.
            sp.setdownload_progress("0");
            // The controls changed here belong to the row that last assigned the shared fields.
            // The redraw that follows rebuilds every row from the stored state.
            reloadbutton.setVisibility(View.VISIBLE);
            downloadprogress.setVisibility(View.GONE);
            ((BaseAdapter) lv_publication.getAdapter()).notifyDataSetChanged();

            //Update Local books
            Sections dbsection = new Sections(getActivity());
            // LOCALBOOKS holds the distinct book ids found in Sections. The adapters mark a row as
            // local only when its parsed id is in this collection.
            AppConstants.LOCALBOOKS = dbsection.GetDistinctBook();


        }
    };

    /**
     * Requests the entitlement list with the argument "status" and drives the whole online screen
     * from the callback. The progress dialog shown first is dismissed as the callback's first
     * step.
     */
    private void loaddata() {
        showprogressbar(true);
        PublicationRepo repo = new PublicationRepo(getActivity());
        repo.beginUserEntitlement(new dataEventListner() {
            @Override
            public void onDataEvent(Object eventArguments, Exception e) {
                showprogressbar(false);
                // A non-null exception, a null list and an empty list each lead to a different
                // screen, as the branches below show.
                if (e == null) {
                    // The repo passes the list back as a plain Object, so this unchecked cast
                    // relies on it being an ArrayList of Publication.
                    publications = (ArrayList<Publication>) eventArguments;
                    if (publications == null) {
                        LinearLayout ll = (LinearLayout) getActivity().findViewById(R.id.layout_message);
                        ll.setVisibility(View.VISIBLE);
                        TextView tv = (TextView) ll.findViewById(R.id.text_message);
                        tv.setText("Unable to load data please try again");
                        lv_publication.setVisibility(View.GONE);
                    } else {
                        if (publications.size() > 0) {
                            // The adapter is bound before the cover checks start. Its rows load
                            // covers through Ion and do not depend on the files fetched below.
                            lv_publication.setAdapter(new PublicationAdapter(getActivity(), publications));
                            String imageexe;
                            System.out.println("date---"+publications.get(0).getPublishDate());
                            for (int i = 0; i < publications.size(); i++) {

                                // split takes a regex, so the dot is quoted; unquoted, it would
                                // match every character. For "cover.jpg" the second piece is
                                // "jpg". For "a.b.png" it is "b", because only index 1 is taken.
                                imageexe = publications.get(i).getCoverimage().split(Pattern.quote("."))[1];


                                // Same path that DownloadFileFromURL writes and
                                // PublicationAdapteroffline reads: the Image folder under external
                                // storage, with the file named by publication id and extension.
                                File imagefile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/GoodBook/Image/" + publications.get(i).getId() + "." + imageexe);

                                // When the list and the stored dates have the same length, entry i
                                // is matched with stored row i. The cover is fetched again if the
                                // file is missing or the publish date changed.
                                if (publications.size() == dbdownloads.GetPublishDate().size()) {
                                    if (!imagefile.exists()) {
                                        // The URL ends in id/media/cover. DownloadFileFromURL
                                        // takes the third segment from the end as the file name,
                                        // so ".../42/media/c.jpg" is saved as "42.jpg".
                                        new DownloadFileFromURL().execute(AppConstants.DOWNLOAD_ENDPOINT + publications.get(i).getId() + "/media/" + publications.get(i).getCoverimage());
                                    } else if (!publications.get(i).getPublishDate().equals(dbdownloads.GetPublishDate().get(i))) {
                                        new DownloadFileFromURL().execute(AppConstants.DOWNLOAD_ENDPOINT + publications.get(i).getId() + "/media/" + publications.get(i).getCoverimage());
                                    }

                                } else {


                                    // With a different count, the first diff entries count as new.
                                    // Example: 5 publications against 3 stored rows gives diff 2,
                                    // so entries 0 and 1 are fetched outright and entry 4 is
                                    // compared with stored row 2. With 2 against 3, diff is −1: no
                                    // entry counts as new, and entry 0 is compared with stored row
                                    // 1.
                                    int diff = publications.size() - dbdownloads.GetPublishDate().size();

                                    if (i < diff) {
                                        new DownloadFileFromURL().execute(AppConstants.DOWNLOAD_ENDPOINT + publications.get(i).getId() + "/media/" + publications.get(i).getCoverimage());

                                    } else if (!imagefile.exists()) {
                                        // An entry past the first diff is still fetched when its
                                        // file is absent, whatever its date.
                                        new DownloadFileFromURL().execute(AppConstants.DOWNLOAD_ENDPOINT + publications.get(i).getId() + "/media/" + publications.get(i).getCoverimage());

                                    } else if (!publications.get(i).getPublishDate().equals(dbdownloads.GetPublishDate().get(i - diff))) {
                                        new DownloadFileFromURL().execute(AppConstants.DOWNLOAD_ENDPOINT + publications.get(i).getId() + "/media/" + publications.get(i).getCoverimage());

                                    }

                                }

                            }
                            // The old rows are cleared only after the loop above, because the
                            // comparisons read the previous publish dates. Clearing first would
                            // leave nothing to compare with.
                            dbdownloads.Delete();
                            // Rows are inserted in list order. PublicationAdapteroffline reads
                            // this order by position the next time the app is offline.
                            for (int i = 0; i < publications.size(); i++) {

                                imageexe = publications.get(i).getCoverimage().split(Pattern.quote("."))[1];

                                // The stored extension is the same second split piece used for the
                                // cover file name, so the offline adapter can rebuild the path
                                // from id and extension.
                                dbdownloads.Insert(publications.get(i).getId(), publications.get(i).getName(), publications.get(i).getAuthor(), publications.get(i).getPrice(), publications.get(i).getPriceInDollor(), publications.get(i).getCoverimage(), publications.get(i).getPublishDate(), imageexe, publications.get(i).getCategoryId(), publications.get(i).getCategoryName(), publications.get(i).getSubject());
                            }


                        } else {
                            // When the list is empty and onclickvalue is "0", the content frame is
                            // replaced with CatagoryFragment without a back-stack entry. Any other
                            // value shows the message layout with whatever text it already holds.
                            if (onclickvalue.equals("0")) {
                                Fragment newFragment = new CatagoryFragment();
                                Bundle args = new Bundle();
                                newFragment.setArguments(args);
                                // Without addToBackStack, Back does not return to this fragment
                                // after the switch.
                                getFragmentManager().beginTransaction().replace(R.id.content_frame, newFragment)
                                        .commit();
                            } else {
                                LinearLayout ll = (LinearLayout) getActivity().findViewById(R.id.layout_message);
                                ll.setVisibility(View.VISIBLE);
                                lv_publication.setVisibility(View.GONE);

                            }


                        }
                    }
                } else {
                    // A failed request shows the same retry message as a null list.
                    LinearLayout ll = (LinearLayout) getActivity().findViewById(R.id.layout_message);
                    ll.setVisibility(View.VISIBLE);
                    TextView tv = (TextView) ll.findViewById(R.id.text_message);
                    tv.setText("Unable to load data please try again");
                    lv_publication.setVisibility(View.GONE);
                }

            }
        }, "status");


    }

    /**
     * true creates a new indeterminate dialog and keeps it in progress. false dismisses the dialog
     * kept there, so each false call must follow a true call.
     */
    private void showprogressbar(Boolean IS_SHOW) {
        if (IS_SHOW)
            progress = ProgressDialog.show(getActivity(), "", "PLEASE WAIT...", true);
        else
            progress.dismiss();
    }


    /**
     * Fetches one cover image on a background thread. Its single argument is the URL, and the file
     * lands in the Image folder under external storage. It returns nothing and reports failure
     * only through the log and Downloadingerror.
     */
    class DownloadFileFromURL extends AsyncTask<String, String, String> {

        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Opens a connection to read the content length, then opens a second stream to copy the
         * bytes. It builds the target name from the URL and copies in 1024-byte chunks while
         * publishing a percentage.
         */
        protected String doInBackground(String... f_url) {
            int count;
            try {
                URL url = new URL(f_url[0]);
                URLConnection conection = url.openConnection();
                conection.connect();
                // URLConnection returns −1 when the server sends no length; in that case the
                // percentages below come out negative.
                int lenghtOfFile = conection.getContentLength();

                // 8192 is the buffer size of the wrapping stream. It is separate from the
                // 1024-byte array that each read fills.
                InputStream input = new BufferedInputStream(url.openStream(), 8192);

                File coverDirectory = new File(Environment.getExternalStorageDirectory() + "/GoodBook/Image/");

                // Creates the folder and any missing parents. When the folder already exists, the
                // call does nothing.
                coverDirectory.mkdirs();
                String[] seprated = f_url[0].split("/");
                String[] sepratedex = seprated[seprated.length - 1].split(Pattern.quote("."));

                // For ".../42/media/cover.jpg", the split gives segments ending "42", "media",
                // "cover.jpg", so the file is "42.jpg". The URL needs at least three segments and
                // a dot in the last one; otherwise the index lookups throw and the catch block
                // below takes over.
                File outputFile = new File(coverDirectory, seprated[seprated.length - 3] + "." + sepratedex[1]);
                // Opening the stream creates the file or truncates an existing one, so a
                // re-fetched cover overwrites the old image.
                FileOutputStream output = new FileOutputStream(outputFile);

                byte data[] = new byte[1024];

                long total = 0;

                // read returns −1 at end of stream. count can be smaller than the array, so only
                // the first count bytes are written.
                while ((count = input.read(data)) != -1) {
                    total += count;
                    // total is a long, so total*100 does not overflow for large files. For
                    // example, 512 bytes of 2048 gives "25".
                    publishProgress("" + (int) ((total * 100) / lenghtOfFile));
                    output.write(data, 0, count);
                }

                output.flush();

                output.close();
                input.close();

            } catch (Exception e) {
                // Any failure lands here: a bad URL, a network error or a storage error.
                Log.e("Error: ", e.getMessage());
                System.out.println("errror----" + e.getMessage());
                Downloadingerror = "Error";
            }

            // The result is always null, so onPostExecute receives null.
            return null;
        }

        protected void onPostExecute(String file_url) {


        }
    }


    /**
     * Puts the decoded bitmap into the row's image view as it is, with no further transform.
     */
    private void drawMatrix(Bitmap src, ImageView container) {
        container.setImageBitmap(src);
    }


    /**
     * Starts a download or reload. The book id goes to DOWNLOAD_BOOK_ID, and the busy flags are
     * set before any network call, so rows drawn in the meantime already treat a job as running.
     * Then the local Book, Sections and Recentview rows for the id are deleted, and getbookmata
     * fetches fresh metadata.
     */
    private void removedata(String liveid) {

        AppConstants.DOWNLOAD_BOOK_ID = liveid;
        AppConstants.IS_IN_DOWNLOAD = true;
        SharedPref sp = new SharedPref(getActivity().getApplication());
        // With the flag at "1", every other row's download and reload buttons show the busy dialog
        // or message instead of starting a second job.
        sp.setdownload_progress("1");
        Book dbbook = new Book(getActivity());
        dbbook.DeleteRecord(liveid);
        // Section
        Sections dbsection = new Sections(getActivity());
        dbsection.DeleteRecord(liveid);

        Recentview dbrecent = new Recentview(getActivity());
        dbrecent.DeleteRecord(liveid);
        // Control continues asynchronously. When this returns, only the deletions have happened.
        getbookmata(liveid);

    }

    /**
     * Fetches the metadata for pubid while showing a progress dialog. On success, it stores the
     * metadata in the Book table and hands over to getcontentfile.
     */
    private void getbookmata(final String pubid) {
        showprogressbar(true);
        BookRepo repo = new BookRepo(getActivity());
        repo.beginMetaListing(new dataEventListner() {
            @Override
            public void onDataEvent(Object eventArguments, Exception e) {
                showprogressbar(false);
                // A failed request brings an exception and no metadata: no download starts, so the
                // in-download flags are cleared, the rows drawn again and the error shown.
                if (e != null || eventArguments == null) {
                    AppConstants.IS_IN_DOWNLOAD = false;
                    new SharedPref(getActivity().getApplication()).setdownload_progress("0");
                    ((BaseAdapter) lv_publication.getAdapter()).notifyDataSetChanged();
                    ErrorMessage("Unable to load data please try again");
                    return;
                }
                BookMeta m = (BookMeta) eventArguments;
                Book dbbook = new Book(getActivity());
                // pubid must be a decimal integer string. Integer.parseInt throws
                // NumberFormatException for anything else, before the insert happens.
                m.setLiveid(Integer.parseInt(pubid));
                dbbook.Insert(m);
                // The zip is queued before the JSON below is parsed, so a parsing failure there
                // happens after the download has started.
                getcontentfile(pubid);
                Gson gson = new Gson();

                // Gson maps the metadata JSON string onto MetaData. Malformed JSON throws
                // JsonSyntaxException.
                MetaData data = gson.fromJson(m.getMetaData(), MetaData.class);

            }
        }, pubid);
    }

    /**
     * Marks pubid as the selected publication, queues its zip with DownloadManager and keeps the
     * returned reference in SharedPref. Completion is reported through the DOWNLOAD_COMPLETE
     * broadcast that onNotice handles.
     */
    private void getcontentfile(String pubid) {

        SharedPref sp = new SharedPref(getActivity());


        // The adapters compare ids against getSelectedPublication to pick the row that shows the
        // spinner. The busy branch of the download and reload buttons checks the first-publication
        // value against "0".
        sp.setSelectedPublication(pubid);
        sp.setselected_firstpublication(pubid);
        downloadManager = (DownloadManager) getActivity().getSystemService(Context.DOWNLOAD_SERVICE);
        // For id 42, the source is DOWNLOAD_ENDPOINT followed by "42/42.zip".
        Uri Download_Uri = Uri.parse(AppConstants.DOWNLOAD_ENDPOINT + pubid + "/" + pubid + ".zip");
        DownloadManager.Request request = new DownloadManager.Request(Download_Uri);

        //Restrict the types of networks over which this download may proceed.
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
        //Set whether this download may proceed over a roaming connection.
        request.setAllowedOverRoaming(false);
        //Set the title of this download, to be displayed in notifications (if enabled).
        request.setTitle("BookData");
        //Set a description of this download, to be displayed in notifications (if enabled)
        request.setDescription("Downloading Book");
        // With id 42, the zip is saved as 42/42.zip inside the app's external files folder.
        String path = "/" + pubid + "/";
        //Set the local destination for the downloaded file to a path within the application's external files directory
        request.setDestinationInExternalFilesDir(getActivity(), path, pubid + ".zip");
        //Enqueue a new download and save the referenceId
        new SharedPref(getActivity().getBaseContext()).setdownloadReference(downloadManager.enqueue(request));

        // These fields point at the row views last assigned. The redraw that follows rebuilds
        // every row; with the flag at "1", the row whose id matches the selected publication gets
        // the spinner.
        downloadbutton.setVisibility(View.VISIBLE);
        downloadprogress.setVisibility(View.GONE);
        ((BaseAdapter) lv_publication.getAdapter()).notifyDataSetChanged();
    }


    /**
     * Sends an entitlement update for pubid through PublicationRepo. The callback body is empty,
     * so results and errors are dropped.
     */
    private void updatebookentitle(String pubid) {

        PublicationRepo repo = new PublicationRepo(getActivity());
        repo.beginEntitlementUpdate(new dataEventListner() {
            @Override
            public void onDataEvent(Object eventArguments, Exception e) {

            }
        }, pubid);
    }

    /**
     * Offline list adapter. The given list fixes the row count, while each row's text, prices, id
     * and cover extension are read from the Downloads table columns at the same position, so those
     * columns must stay in one order.
     */
    public class PublicationAdapteroffline extends BaseAdapter {
        private final ArrayList<String> values;
        private final Context con;

        public PublicationAdapteroffline(Context context, ArrayList<String> val) {
            values = val;
            con = context;
        }

        @Override
        public int getCount() {

            // The row count comes from the list passed in, so it must have as many entries as the
            // table columns read by position.
            return values.size();
        }

        /**
         * getItem returns null and getItemId returns 0 for every position, so list callbacks that
         * rely on them get no useful value.
         */
        @Override
        public Object getItem(int position) {

            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }


        /**
         * Inflates a new row on each call without reusing convertView. It fills the row from the
         * table, picks the button state and wires four click listeners.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // Final copy of position, so the click listeners below can still look up this row's
            // book id.
            final int rowIndex = position;
            LayoutInflater inflater = LayoutInflater.from(con);
            View rowView = inflater.inflate(R.layout.listitem_downloadsnew, parent, false);
            ((TextView) rowView.findViewById(R.id.txt_bookname)).setText(dbdownloads.Getbookname().get(rowIndex));
            ((TextView) rowView.findViewById(R.id.txt_author)).setText(dbdownloads.GetAuthername().get(rowIndex));
            // Assigning the shared fields here makes them point at this row until the next getView
            // call reassigns them.
            onclickreadnow = (LinearLayout) rowView.findViewById(R.id.onclickread);

            deletebook_btn = (Button) rowView.findViewById(R.id.btn_deletebook);
            downloadbutton = (Button) rowView.findViewById(R.id.btn_download);
            reloadbutton = (Button) rowView.findViewById(R.id.btn_reload);
            downloadprogress = (LinearLayout) rowView.findViewById(R.id.downloadprogress);
            ProgressBar progress = (ProgressBar) downloadprogress.findViewById(R.id.progressBar1);
            // Tints the spinner by multiplying its drawable with a fixed color.
            progress.getIndeterminateDrawable().setColorFilter(Color.parseColor("#00B3DD"), PorterDuff.Mode.MULTIPLY);
            // A USER_COUNTRY of "INDIA" selects the rupee price column with its string prefix; any
            // other value selects the dollar column. Only the exact string "0" counts as free, so
            // "0.00" is shown as a price.
            if (AppConstants.USER_COUNTRY.equals("INDIA")) {

                if (dbdownloads.Getprice().get(rowIndex).equals("0")) {
                    ((TextView) rowView.findViewById(R.id.txt_price)).setText(getResources().getString(R.string.txt_price_free));
                } else {

                    ((TextView) rowView.findViewById(R.id.txt_price)).setText(getResources().getString(R.string.price_rs) + dbdownloads.Getprice().get(rowIndex));
                }
            } else {
                if (dbdownloads.Getpricedollor().get(rowIndex).equals("0")) {
                    ((TextView) rowView.findViewById(R.id.txt_price)).setText(getResources().getString(R.string.txt_price_free));
                } else {

                    ((TextView) rowView.findViewById(R.id.txt_price)).setText("Price : $ " + dbdownloads.Getpricedollor().get(rowIndex));
                }
            }
            ((ImageView) rowView.findViewById(R.id.img_status)).setVisibility(View.VISIBLE);
            ImageView imageView = (ImageView) rowView.findViewById(R.id.img_publication);
            try {
                String filesDirectory = getActivity().getFilesDir().getPath() + "/";
                // Same path and naming that loaddata checks and DownloadFileFromURL writes.
                File imagefile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/GoodBook/Image/" + dbdownloads.Getbookid().get(rowIndex) + "." + dbdownloads.Getcoverimageexe().get(rowIndex));

                if (imagefile.exists()) {
                    try {
                        Bitmap myBitmap;
                        BitMapDecoder bm = new BitMapDecoder();
                        // Passes the file and a requested size of 120 by 170 to BitMapDecoder. Any
                        // failure is printed, and the image view stays empty.
                        myBitmap = bm.decodeSampledBitmapFromResource(imagefile, 120, 170);
                        drawMatrix(myBitmap, imageView);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                } else {
                    // With no cached cover, the launcher icon is set as the background.
                    imageView.setBackgroundResource(R.drawable.ic_launcher);

                }
        /*set cover image in book*/
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            // While the flag is "1", the selected publication's row shows only the spinner, and
            // any other row whose id is in LOCALBOOKS shows reload and delete. While the flag is
            // "0", a row needs both a stored Book record and an id in LOCALBOOKS to show reload
            // and delete. Rows matching neither case keep the visibilities the layout inflates
            // with.
            SharedPref sp = new SharedPref(getActivity().getApplication());

            if (sp.get_download_progress().equals("1")) {
                // The selected publication is read from the activity-scoped SharedPref, the same
                // one getcontentfile writes it to.
                if (new SharedPref(getActivity()).getSelectedPublication().equals(dbdownloads.Getbookid().get(rowIndex))) {
                    downloadbutton.setVisibility(View.GONE);
                    reloadbutton.setVisibility(View.GONE);
                    deletebook_btn.setVisibility(View.GONE);
                    downloadprogress.setVisibility(View.VISIBLE);
                } else {

                    // LOCALBOOKS holds Integer ids, so the stored string id is parsed first. A
                    // non-numeric id throws NumberFormatException.
                    boolean ISLOCAL = AppConstants.LOCALBOOKS.contains(Integer.parseInt(dbdownloads.Getbookid().get(rowIndex)));
                    if (ISLOCAL) {
                        ((ImageView) rowView.findViewById(R.id.img_status)).setVisibility(View.VISIBLE);
                        ((ImageView) rowView.findViewById(R.id.image_newstatus)).setVisibility(View.GONE);
                        downloadbutton.setVisibility(View.GONE);
                        reloadbutton.setVisibility(View.VISIBLE);
                        deletebook_btn.setVisibility(View.VISIBLE);
                    }

                }
            } else {
                // A non-empty result from GetDownloadedbook means the Book table still holds this
                // book.
                if (dbbooks.GetDownloadedbook(dbdownloads.Getbookid().get(rowIndex)).length() > 0) {
                    boolean ISLOCAL = AppConstants.LOCALBOOKS.contains(Integer.parseInt(dbdownloads.Getbookid().get(rowIndex)));
                    if (ISLOCAL) {
                        ((ImageView) rowView.findViewById(R.id.img_status)).setVisibility(View.VISIBLE);
                        ((ImageView) rowView.findViewById(R.id.image_newstatus)).setVisibility(View.GONE);

                        downloadbutton.setVisibility(View.GONE);
                        reloadbutton.setVisibility(View.VISIBLE);
                        deletebook_btn.setVisibility(View.VISIBLE);
                    }
                }
            }

            // Opens ReadFragment only when the book has a stored Book record and its id is in
            // LOCALBOOKS; otherwise a tap does nothing. The back-stack entry lets Back return to
            // this list.
            onclickreadnow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {

                    boolean ISLOCAL = AppConstants.LOCALBOOKS.contains(Integer.parseInt(dbdownloads.Getbookid().get(rowIndex)));
                    if (dbbooks.GetDownloadedbook(dbdownloads.Getbookid().get(rowIndex)).length() > 0 && ISLOCAL) {
                        Fragment newFragment = new ReadFragment();
                        Bundle args = new Bundle();
                        args.putString("BOOKID", dbdownloads.Getbookid().get(rowIndex));
                        // The name is stored with putSerializable; a String is Serializable, so
                        // the reader can fetch it with either getString or getSerializable.
                        args.putSerializable("BOOKNAME", dbdownloads.Getbookname().get(rowIndex));
                        newFragment.setArguments(args);
                        FragmentManager fragmentManager = getFragmentManager();

                        fragmentManager.beginTransaction().replace(R.id.content_frame, newFragment).addToBackStack("TAG").commit();


                    }

                }
            });


            // Asks for confirmation, then deletes the book's Book, Sections and bookmark rows,
            // recomputes LOCALBOOKS and switches the row to show only the download button.
            deletebook_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {

                    // The row controls are found through the button's direct parent, so the
                    // download, reload and delete buttons must share that parent in the layout.
                    final View pv = (View) v.getParent();
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    // Not cancelable, so only Yes or No closes the dialog.
                    builder.setCancelable(false);
                    builder.setTitle("Warning");
                    builder.setMessage(getActivity().getString(R.string.txt_message_removebook));

                    builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dbbooks.DeleteRecord(dbdownloads.Getbookid().get(rowIndex));
                            Sections dbsection=new Sections(getActivity());
                            dbsection.DeleteRecordByBook(dbdownloads.Getbookid().get(rowIndex));

                            dbbookmark.deletebookmark(dbdownloads.Getbookid().get(rowIndex));
                            // Recomputed after the Sections rows are deleted, so this book drops
                            // out of LOCALBOOKS and its read tap stops opening the reader.
                            AppConstants.LOCALBOOKS = dbsection.GetDistinctBook();
                            // The shared fields are pointed back at this row before its visibility
                            // changes, because other rows may have reassigned them since this row
                            // was built.
                            downloadbutton = (Button) pv.findViewById(R.id.btn_download);
                            reloadbutton = (Button) pv.findViewById(R.id.btn_reload);
                            deletebook_btn = (Button) pv.findViewById(R.id.btn_deletebook);

                            downloadbutton.setVisibility(View.VISIBLE);
                            reloadbutton.setVisibility(View.GONE);
                            deletebook_btn.setVisibility(View.GONE);

                        }
                    });
                    builder.setNegativeButton("No", new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int which) {
                            // Do nothing
                            dialog.cancel();
                        }
                    });

                    builder.setIcon(android.R.drawable.ic_dialog_alert);
                    AlertDialog alert = builder.create();
                    alert.show();

                }
            });

            // Taps while offline get an error. When no job is running, a confirmation starts
            // removedata. When a job is running and the first-publication value is not "0", the
            // user may cancel it and start this book; when that value is "0", only an error
            // message appears.
            downloadbutton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    ConnectionDetector cd = new ConnectionDetector(getActivity());
                    if (cd.ISCONNECTED) {
                        SharedPref sp = new SharedPref(getActivity().getApplication());

                        if (!sp.get_download_progress().equals("1")) {
                            // Captured before the dialog opens, so the positive handler can still
                            // reach this row's controls.
                            final View pv = (View) v.getParent();

                            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                            builder.setCancelable(false);
                            builder.setTitle("Alert");
                            builder.setMessage("The books are big data files, please download when in a good WiFi zone or high-speed internet access. You wish to continue download?");

                            builder.setPositiveButton("Now", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {

                                    dialog.cancel();

                                    downloadbutton = (Button) pv.findViewById(R.id.btn_download);
                                    // The shared fields are pointed at this row before their
                                    // visibility changes, so the spinner appears on the tapped
                                    // row.
                                    downloadprogress = (LinearLayout) pv.findViewById(R.id.downloadprogress);

                                    downloadbutton.setVisibility(View.GONE);
                                    downloadprogress.setVisibility(View.VISIBLE);
                                    removedata(dbdownloads.Getbookid().get(rowIndex));


                                }


                            });
                            builder.setNegativeButton("Later", new DialogInterface.OnClickListener() {

                                public void onClick(DialogInterface dialog, int which) {
                                    // Do nothing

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

                                builder.setPositiveButton("Now", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {

                                        dialog.cancel();
                                        // cancelDownload runs before removedata, which then marks
                                        // this book as the busy one. The row state then comes from
                                        // the redraw in getcontentfile.
                                        DownloadListenerService.cancelDownload(getActivity());
                                        removedata(dbdownloads.Getbookid().get(rowIndex));


                                    }


                                });
                                builder.setNegativeButton("Later", new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Do nothing

                                        dialog.cancel();
                                    }
                                });

                                builder.setIcon(android.R.drawable.ic_dialog_alert);
                                AlertDialog alert = builder.create();
                                alert.show();
                            } else {
                                // Shown when the flag says busy but the first-publication value is
                                // "0"; no job is started or cancelled.
                                ErrorMessage("A downloading is in process, try after its completion.");
                            }


                        }
                    } else {
                        ErrorMessage("Please make sure that you are connected to internet.");
                    }

                }
            });

            // Same flow as the download button, but the confirming path hides the delete and
            // reload buttons. The erasing that the dialog mentions is the record deletion in
            // removedata.
            reloadbutton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    ConnectionDetector cd = new ConnectionDetector(getActivity());
                    if (cd.ISCONNECTED) {
                        SharedPref sp = new SharedPref(getActivity().getApplication());
                        if (!sp.get_download_progress().equals("1")) {

                            final View pv = (View) v.getParent();
                            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                            builder.setCancelable(false);
                            builder.setTitle("Alert");
                            builder.setMessage("Reloading book will erase the downloaded book and download the book again.\nThe books are big data files, please download when in a good WiFi zone or high-speed internet access. You wish to continue download?");

                            builder.setPositiveButton("Now", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                    reloadbutton = (Button) pv.findViewById(R.id.btn_reload);
                                    downloadprogress = (LinearLayout) pv.findViewById(R.id.downloadprogress);
                                    deletebook_btn = (Button) pv.findViewById(R.id.btn_deletebook);
                                    // Delete is hidden too, so the book cannot be removed while
                                    // its own reload is starting.
                                    deletebook_btn.setVisibility(View.GONE);

                                    reloadbutton.setVisibility(View.GONE);
                                    downloadprogress.setVisibility(View.VISIBLE);
                                    removedata(dbdownloads.Getbookid().get(rowIndex));


                                }


                            });
                            builder.setNegativeButton("Later", new DialogInterface.OnClickListener() {

                                public void onClick(DialogInterface dialog, int which) {
                                    // Do nothing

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

                                builder.setPositiveButton("Now", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {

                                        dialog.cancel();
                                        DownloadListenerService.cancelDownload(getActivity());
                                        removedata(dbdownloads.Getbookid().get(rowIndex));


                                    }


                                });
                                builder.setNegativeButton("Later", new DialogInterface.OnClickListener() {

                                    public void onClick(DialogInterface dialog, int which) {
                                        // Do nothing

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
            return rowView;
        }
    }

    /**
     * Online list adapter over the Publication list from loaddata. It reads each row's fields from
     * the Publication itself and loads covers with Ion instead of the Image folder.
     */
    public class PublicationAdapter extends BaseAdapter {
        private final ArrayList<Publication> values;
        private final Context con;

        public PublicationAdapter(Context context, ArrayList<Publication> val) {
            values = val;
            con = context;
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

        private class ViewHolder {
            TextView txtTitle;
            TextView txtDesc;
            ImageView imageView;
        }

        /**
         * Button-state rules, price display and click flows match PublicationAdapteroffline. The
         * differences are the data source, the cover loading and the new-book badge.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            View v = LayoutInflater.from(con).inflate(R.layout.listitem_downloadsnew, parent, false);
            // Final so the listeners below use this row's Publication rather than a position.
            final Publication item = values.get(position);


            ((TextView) v.findViewById(R.id.txt_bookname)).setText(item.getName());
            ((TextView) v.findViewById(R.id.txt_author)).setText(item.getAuthor());
            onclickreadnow = (LinearLayout) v.findViewById(R.id.onclickread);

            deletebook_btn = (Button) v.findViewById(R.id.btn_deletebook);
            downloadbutton = (Button) v.findViewById(R.id.btn_download);
            reloadbutton = (Button) v.findViewById(R.id.btn_reload);
            downloadprogress = (LinearLayout) v.findViewById(R.id.downloadprogress);
            ProgressBar progress = (ProgressBar) downloadprogress.findViewById(R.id.progressBar1);
            progress.getIndeterminateDrawable().setColorFilter(Color.parseColor("#00B3DD"), PorterDuff.Mode.MULTIPLY);
            if (AppConstants.USER_COUNTRY.equals("INDIA")) {
                if (item.getPrice().equals("0")) {
                    ((TextView) v.findViewById(R.id.txt_price)).setText(getResources().getString(R.string.txt_price_free));
                } else {

                    ((TextView) v.findViewById(R.id.txt_price)).setText(getResources().getString(R.string.price_rs) + item.getPrice());
                }
            } else {
                if (item.getPriceInDollor().equals("0")) {
                    ((TextView) v.findViewById(R.id.txt_price)).setText(getResources().getString(R.string.txt_price_free));
                } else {

                    ((TextView) v.findViewById(R.id.txt_price)).setText("Price : $ " + item.getPriceInDollor());
                }
            }
            ((ImageView) v.findViewById(R.id.img_status)).setVisibility(View.VISIBLE);
            ImageView imageView = (ImageView) v.findViewById(R.id.img_publication);


            // Ion loads the cover into the view in the background, showing the launcher icon while
            // loading and when loading fails.
            Ion.with(imageView)
                    .placeholder(R.drawable.ic_launcher)
                    .error(R.drawable.ic_launcher)
                    .load(AppConstants.DOWNLOAD_ENDPOINT + "/" + item.getId() + "/media/" + item.getCoverimage());
            /* if book is new*/
            if (item.getIsnew())
                ((ImageView) v.findViewById(R.id.image_newstatus)).setVisibility(View.VISIBLE);


            SharedPref sp = new SharedPref(getActivity().getApplication());

            // The new-book badge set just above is hidden again below whenever the row counts as
            // local.
            if (sp.get_download_progress().equals("1")) {
                if (new SharedPref(getActivity()).getSelectedPublication().equals(item.getId())) {
                    downloadbutton.setVisibility(View.GONE);
                    reloadbutton.setVisibility(View.GONE);
                    deletebook_btn.setVisibility(View.GONE);
                    downloadprogress.setVisibility(View.VISIBLE);
                } else {
                    // LOCALBOOKS holds Integer ids, so the publication id is parsed; a non-numeric
                    // id throws NumberFormatException.
                    boolean ISLOCAL = AppConstants.LOCALBOOKS.contains(Integer.parseInt(item.getId()));
                    if (ISLOCAL) {
                        ((ImageView) v.findViewById(R.id.img_status)).setVisibility(View.VISIBLE);
                        ((ImageView) v.findViewById(R.id.image_newstatus)).setVisibility(View.GONE);
                        downloadbutton.setVisibility(View.GONE);
                        reloadbutton.setVisibility(View.VISIBLE);
                        deletebook_btn.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                if (dbbooks.GetDownloadedbook(item.getId()).length() > 0) {
                    boolean ISLOCAL = AppConstants.LOCALBOOKS.contains(Integer.parseInt(item.getId()));
                    if (ISLOCAL) {
                        ((ImageView) v.findViewById(R.id.img_status)).setVisibility(View.VISIBLE);
                        ((ImageView) v.findViewById(R.id.image_newstatus)).setVisibility(View.GONE);
                        downloadbutton.setVisibility(View.GONE);
                        reloadbutton.setVisibility(View.VISIBLE);
                        deletebook_btn.setVisibility(View.VISIBLE);
                    }
                }
            }

            onclickreadnow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {

                    boolean ISLOCAL = AppConstants.LOCALBOOKS.contains(Integer.parseInt(item.getId()));
                    System.out.println("ISLOCAL---" + dbbooks.GetDownloadedbook(item.getId()).length()+" "+ISLOCAL);
                    // The same two checks as the offline adapter decide whether the reader opens.
                    if (dbbooks.GetDownloadedbook(item.getId()).length() > 0 && ISLOCAL) {
                        Fragment newFragment = new ReadFragment();
                        Bundle args = new Bundle();
                        args.putString("BOOKID", item.getId().toString());
                        args.putSerializable("BOOKNAME", item.getName());
                        newFragment.setArguments(args);
                        FragmentManager fragmentManager = getFragmentManager();
                        fragmentManager.beginTransaction().replace(R.id.content_frame, newFragment)
                                .addToBackStack("TAG").commit();


                    }

                }
            });


            deletebook_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {

                    final View pv = (View) v.getParent();
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setCancelable(false);
                    builder.setTitle("Warning");
                    builder.setMessage(getActivity().getString(R.string.txt_message_removebook));

                    // Deletion uses the item's own id rather than a column lookup, so it does not
                    // depend on table order.
                    builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dbbooks.DeleteRecord(item.getId().toString());
                            // Section
                            Sections dbsection = new Sections(getActivity());
                            dbsection.DeleteRecordByBook(item.getId().toString());

                            dbbookmark.deletebookmark(item.getId().toString());
                            // Recomputed after the Sections rows are deleted, so this row's read
                            // tap stops opening the reader.
                            AppConstants.LOCALBOOKS = dbsection.GetDistinctBook();
                            downloadbutton = (Button) pv.findViewById(R.id.btn_download);
                            reloadbutton = (Button) pv.findViewById(R.id.btn_reload);
                            deletebook_btn = (Button) pv.findViewById(R.id.btn_deletebook);

                            downloadbutton.setVisibility(View.VISIBLE);
                            reloadbutton.setVisibility(View.GONE);
                            deletebook_btn.setVisibility(View.GONE);

                        }
                    });
                    builder.setNegativeButton("No", new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int which) {
                            // Do nothing
                            dialog.cancel();
                        }
                    });

                    builder.setIcon(android.R.drawable.ic_dialog_alert);
                    AlertDialog alert = builder.create();
                    alert.show();

                }
            });

            // pv is captured before the busy check here; otherwise the three-way flow matches the
            // offline adapter's download button.
            downloadbutton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    ConnectionDetector cd = new ConnectionDetector(getActivity());
                    if (cd.ISCONNECTED) {
                        final View pv = (View) v.getParent();
                        SharedPref sp = new SharedPref(getActivity().getApplication());
                        if (!sp.get_download_progress().equals("1")) {

                            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                            builder.setCancelable(false);
                            builder.setTitle("Alert");
                            builder.setMessage("The books are big data files, please download when in a good WiFi zone or high-speed internet access. You wish to continue download?");

                            builder.setPositiveButton("Now", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {

                                    dialog.cancel();

                                    downloadbutton = (Button) pv.findViewById(R.id.btn_download);
                                    downloadprogress = (LinearLayout) pv.findViewById(R.id.downloadprogress);

                                    downloadbutton.setVisibility(View.GONE);
                                    downloadprogress.setVisibility(View.VISIBLE);
                                    // The id passed here becomes the selected publication in
                                    // getcontentfile, and each row compares its item id against it
                                    // to decide which row shows the spinner.
                                    removedata(item.getId());


                                }


                            });
                            builder.setNegativeButton("Later", new DialogInterface.OnClickListener() {

                                public void onClick(DialogInterface dialog, int which) {
                                    // Do nothing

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

                                builder.setPositiveButton("Now", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {

                                        dialog.cancel();
                                        // Cancelling first means the new job does not run
                                        // alongside the old one.
                                        DownloadListenerService.cancelDownload(getActivity());
                                        removedata(item.getId());


                                    }


                                });
                                builder.setNegativeButton("Later", new DialogInterface.OnClickListener() {

                                    public void onClick(DialogInterface dialog, int which) {
                                        // Do nothing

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

            // Same flow as the offline reload button. removedata deletes the local records before
            // the metadata is fetched again.
            reloadbutton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    ConnectionDetector cd = new ConnectionDetector(getActivity());
                    if (cd.ISCONNECTED) {

                        SharedPref sp = new SharedPref(getActivity().getApplication());
                        if (!sp.get_download_progress().equals("1")) {

                            final View pv = (View) v.getParent();
                            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                            builder.setCancelable(false);
                            builder.setTitle("Alert");
                            builder.setMessage("Reloading book will erase the downloaded book and download the book again.\nThe books are big data files, please download when in a good WiFi zone or high-speed internet access. You wish to continue download?");

                            builder.setPositiveButton("Now", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                    reloadbutton = (Button) pv.findViewById(R.id.btn_reload);
                                    downloadprogress = (LinearLayout) pv.findViewById(R.id.downloadprogress);
                                    deletebook_btn = (Button) pv.findViewById(R.id.btn_deletebook);
                                    deletebook_btn.setVisibility(View.GONE);

                                    reloadbutton.setVisibility(View.GONE);
                                    downloadprogress.setVisibility(View.VISIBLE);
                                    removedata(item.getId());


                                }


                            });
                            builder.setNegativeButton("Later", new DialogInterface.OnClickListener() {

                                public void onClick(DialogInterface dialog, int which) {
                                    // Do nothing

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

                                builder.setPositiveButton("Now", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {

                                        dialog.cancel();
                                        DownloadListenerService.cancelDownload(getActivity());
                                        removedata(item.getId());


                                    }


                                });
                                builder.setNegativeButton("Later", new DialogInterface.OnClickListener() {

                                    public void onClick(DialogInterface dialog, int which) {
                                        // Do nothing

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
            return v;
        }
    }


    /**
     * Shows Message in a modal alert whose only way out is its OK button, because
     * setCancelable(false) ignores Back and outside taps.
     */
    private void ErrorMessage(String Message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setCancelable(false);
        builder.setTitle("Alert");
        builder.setMessage(Message);
        builder.setIcon(android.R.drawable.ic_dialog_alert);
        final AlertDialog alert = builder.create();
        // The button is added after create(), so it is set on the dialog itself; the handler
        // cancels that same dialog through the final local.
        alert.setButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                alert.cancel();
            }

        });
        alert.show();
    }


}
