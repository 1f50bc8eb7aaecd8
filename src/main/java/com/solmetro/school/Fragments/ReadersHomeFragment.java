/*
 * Shows the books of one category, fetched from the server, as a list with prices and purchased
 * marks, plus a button to buy the whole library in a browser. The category comes from the fragment
 * arguments, and its id drives loaddata_collection. That method's callback flattens the categories
 * it gets back into seven parallel lists, and PublicationAdapter reads those lists by position to
 * build each row. Opening the browser sets backvalue, so onStart clears the lists and loads them
 * again when the user comes back. While the screen is resumed, a local broadcast receiver
 * refreshes the shared book caches in AppConstants after each finished download.
 */
package com.solmetro.school.Fragments;

import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.solmetro.school.Helpers.AppConstants;
import com.solmetro.school.Helpers.ConnectionDetector;
import com.solmetro.school.Helpers.SharedPref;
import com.solmetro.school.Helpers.dataEventListner;
import com.solmetro.school.MainActivity;
import com.solmetro.school.R;
import com.solmetro.school.dbHelper.Book;
import com.solmetro.school.dbHelper.Sections;
import com.solmetro.school.entities.Category;
import com.solmetro.school.entities.CategoryRepo;
import com.solmetro.school.entities.Publication;
import com.google.gson.Gson;
import com.koushikdutta.ion.Ion;

import java.io.Serializable;
import java.util.ArrayList;

public class ReadersHomeFragment extends Fragment implements Serializable {

    /**
     * This instance's view. onCreateView detaches the one it made before from its old parent.
     */
    private View view;
    private ListView list_readershome;
    private TextView text_heading, read_buttom_text;
    private ProgressDialog progress;
    ArrayList<Category> publications;
    ArrayList<Publication>publication_classseven;
    Button btn_purchase;
    /**
     * Set to 1 by the purchase button. onStart reloads the list while it is above zero and then
     * sets it back to 0.
     */
    int backvalue =0;
    Boolean purchasedstatus=false;
    private String callcategory = "";
    private String class_id="",class_name="",subject_name="",cat_name="",cat_id="";
    String[] separated_cat_name;
    /**
     * Parallel lists: index i in each of them, isentitle included, describes the same book, in the
     * order the load callback appends them.
     */
    private ArrayList<String>coverimage,bookid,bookname,authername,priceindia,pricedollor;
    private ArrayList<Boolean>isentitle;
    /**
     * Counts the loaded books whose isentitle is false. Zero means every book is entitled, so the
     * purchase button is hidden.
     */
    int buyvalue=0;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Detach the cached view from its previous parent before inflating again
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null)
                parent.removeView(view);
        }
        view = inflater.inflate(R.layout.fragment_readershome, container, false);


        publications = new ArrayList<Category>();
        list_readershome = (ListView) view.findViewById(R.id.readers_publication);
        text_heading = (TextView) view.findViewById(R.id.categoryheading);
        btn_purchase=(Button)view.findViewById(R.id.btnpurchasebooks);
        read_buttom_text =(TextView)view.findViewById(R.id.text_book_buttom);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Listens for "DOWNLOAD_COMPLETE" broadcasts while the screen shows. It is unregistered
        // in onPause and onDestroy.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(onNotice,
                new IntentFilter("DOWNLOAD_COMPLETE"));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

         // The arguments must hold these keys, and cat_name must not be null, because split is
         // called on it below.
         Bundle bundle = getArguments();
         class_id=bundle.getString("class_id");
         class_name=bundle.getString("class_name");
         subject_name=bundle.getString("subject");
         cat_name=bundle.getString("cat_name");
         cat_id=bundle.getString("cat_id");
        System.out.println("catname---"+cat_id);
        // Splits at each "(". For example, "Science (12)" gives ["Science ", "12)"], and element 0
        // is used in the title, button and footer texts.
        separated_cat_name=cat_name.split("\\(");

        final ConnectionDetector cd = new ConnectionDetector(getActivity());
        // Titles are set and data is loaded only when connected. Otherwise an alert is shown and
        // the list stays empty.
        if (cd.ISCONNECTED)
        {
            ((MainActivity) getActivity()).setTitle(separated_cat_name[0]+" Collection");
            btn_purchase.setText("Purchase "+separated_cat_name[0]+" Library");
            read_buttom_text.setText(separated_cat_name[0]+" Library is purchased.");

            loaddata_collection();
        }
        else
        {
            ErrorMessage("Please make sure that you are connected to internet.");
        }
        // The book lists start empty here. onStart clears them before each reload, so the rows are
        // not appended twice.
        coverimage =new ArrayList<String>();
        bookid = new ArrayList<String>();
        bookname = new ArrayList<String>();
        authername = new ArrayList<String>();
        priceindia = new ArrayList<String>();
        pricedollor = new ArrayList<String>();
        isentitle = new ArrayList<Boolean>();
        btn_purchase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                backvalue=1;
                // The page address carries the user id from SharedPref and cat_id. Setting
                // backvalue first makes onStart reload the entitlements when the fragment starts
                // again after the browser.
                Uri uriURL = Uri.parse("http://library.example/Books/TeacherCategory/?uid="+new SharedPref(getActivity().getApplication()).getUserId()+ "&CategoryId="+cat_id);
                System.out.println("uriURL--"+uriURL);
                Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uriURL);
                startActivity(launchBrowser);
            }
        });

    }

    @Override
    public void onStart() {
        super.onStart();
        // All seven lists are cleared together, so their indexes stay aligned before
        // loaddata_collection appends fresh rows.
        if(backvalue>0)
        {
            coverimage.clear();
            bookid.clear();
            bookname.clear();
            authername.clear();
            priceindia.clear();
            pricedollor.clear();
            isentitle.clear();
            loaddata_collection();
            backvalue=0;


        }
    }

    /**
     * Shows the progress dialog and asks CategoryRepo for the categories under cat_id. The answer
     * arrives through the listener, which hides the dialog and fills the parallel lists, or shows
     * a toast if loading failed.
     */
    private void loaddata_collection() {
        showprogressbar(true);
        final CategoryRepo repo = new CategoryRepo(getActivity());
        repo.beginData_collection(new dataEventListner() {
            @Override
            public void onDataEvent(Object eventArguments, Exception e) {
                // The screen was left before the answer came: there is nothing to show it on.
                if (!isAdded()) {
                    return;
                }
                showprogressbar(false);

                if (e == null) {
                    // Flattening example: two categories with 2 and 3 new books give 5 rows.
                    // Indexes 0–1 come from the first category and 2–4 from the second.
                    publications = (ArrayList<Category>) eventArguments;
                    for (int j=0;j<publications.size();j++)
                    {
                        for(int l=0;l<publications.get(j).getNewadded().size();l++)
                        {
                            coverimage.add(publications.get(j).getNewadded().get(l).getCoverimage());
                            bookid.add(publications.get(j).getNewadded().get(l).getId());
                            bookname.add(publications.get(j).getNewadded().get(l).getName());
                            authername.add(publications.get(j).getNewadded().get(l).getAuthor());
                            priceindia.add(publications.get(j).getNewadded().get(l).getPrice());
                            pricedollor.add(publications.get(j).getNewadded().get(l).getPriceInDollor());
                            isentitle.add(publications.get(j).getNewadded().get(l).getIsentitle());
                            // Each book that is not entitled adds one to buyvalue. For example,
                            // three books with one unbought gives 1, so the purchase button stays.
                            if(publications.get(j).getNewadded().get(l).getIsentitle()==false)
                            {
                                purchasedstatus=publications.get(j).getNewadded().get(l).getIsentitle();
                                buyvalue ++;
                            }

                        }
                    }
                    // When every book is entitled, the purchase button is replaced by the "Library
                    // is purchased" text.
                    if(buyvalue==0)
                    {
                        btn_purchase.setVisibility(View.GONE);
                        read_buttom_text.setVisibility(View.VISIBLE);

                    }
                    // The adapter is sized by coverimage, and every other list is read at the same
                    // positions.
                    list_readershome.setAdapter(new PublicationAdapter(getActivity(),coverimage));
                }
                else {
                    Toast.makeText(getActivity(),"Unable to load data please try again",Toast.LENGTH_LONG).show();

                }
            }
        },cat_id);

        buyvalue=0;

    }

    /**
     * Calls must be paired, true before false: false dismisses the dialog that the last true call
     * created.
     */
    private void showprogressbar( Boolean IS_SHOW )
    {
        if(IS_SHOW)
            progress = ProgressDialog.show(getActivity(), "", "PLEASE WAIT...", true);
        else
            progress.dismiss();

    }

    /**
     * Builds one row per flattened book from the outer fragment's parallel lists. It inflates a
     * new row on each call instead of reusing convertView.
     */
    public class PublicationAdapter extends BaseAdapter {
        private final Context con;
        private final ArrayList<String> values;


        public PublicationAdapter(Context context, ArrayList<String> val) {

            this.values = val;
            this.con = context;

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
        public View getView(final int position, View convertView, ViewGroup parent) {
            View recentViewLayout;
            recentViewLayout = LayoutInflater.from(con).inflate(R.layout.listitem_readershome, parent, false);
            // Held as a final copy so the click listener below can use this row's index.
            final int item=position;
            ((TextView) recentViewLayout.findViewById(R.id.txt_bookname)).setText(bookname.get(position));
            ((TextView) recentViewLayout.findViewById(R.id.txt_author)).setText(authername.get(position));
            // Rupee prices are used when USER_COUNTRY is "INDIA", dollar prices otherwise. A price
            // of "0" shows the free text whatever the entitlement. For example, priceindia "150"
            // on an entitled book shows the rupee string followed by "150 (Purchased)".
            if(AppConstants.USER_COUNTRY.equals("INDIA"))
            {
                if(priceindia.get(position).equals("0"))
                {
                    ((TextView) recentViewLayout.findViewById(R.id.txt_price)).setText(getResources().getString
                            (R.string.txt_price_free));
                }
                else if(isentitle.get(position)==false)
                {
                    ((TextView) recentViewLayout.findViewById(R.id.txt_price)).setText(getResources().getString
                            (R.string.price_rs) + priceindia.get(position));
                }
                else {
                    ((TextView) recentViewLayout.findViewById(R.id.txt_price)).setText(getResources().getString
                            (R.string.price_rs) + priceindia.get(position) + " (Purchased)");
                }
            }
            else
            {
                if(pricedollor.get(position).equals("0"))
                {
                    ((TextView) recentViewLayout.findViewById(R.id.txt_price))
                            .setText(getResources().getString(R.string.txt_price_free));
                }
                else if(isentitle.get(position)==false)
                {
                    ((TextView) recentViewLayout.findViewById(R.id.txt_price)).setText("Price : $" + pricedollor.get(position));
                }
                else {
                    ((TextView) recentViewLayout.findViewById(R.id.txt_price)).setText("Price : $" + pricedollor.get
                            (position)+ " (Purchased)");
                }
            }
            ImageView imagepurchasedstatus = (ImageView)recentViewLayout.findViewById(R.id.img_status);
            Boolean isEntitled =isentitle.get(position);
            // The purchased-status image is hidden only for books that are not entitled.
            if(isEntitled==false)
            {
                imagepurchasedstatus.setVisibility(View.GONE);
            }

            ImageView image =  (ImageView)recentViewLayout.findViewById(R.id.img_publication);

            // The cover is loaded from DOWNLOAD_ENDPOINT/<bookid>/media/<coverimage>, with the
            // launcher icon shown while it loads and if it fails.
            Ion.with(image)
                    .placeholder(R.drawable.ic_launcher)
                    .error(R.drawable.ic_launcher)
                    .load(AppConstants.DOWNLOAD_ENDPOINT+"/"+ bookid.get(position)+"/media/"+coverimage.get(position));

            // Tapping the row replaces content_frame with DescriptionFragment for this book's id
            // and adds it to the back stack, so Back returns to this list.
            LinearLayout onclickdescription = (LinearLayout)recentViewLayout.findViewById(R.id.onclick_description);
            onclickdescription.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Gson gson = new Gson();
                    String jsonvalue = gson.toJson(item);
                    Fragment newFragment = new DescriptionFragment();
                    Bundle args = new Bundle();
                    args.putBoolean("showAlert",false);
                    args.putString("BOOK", bookid.get(item));
                    args.putString("Readers", "ReadersClick");
                    newFragment.setArguments(args);
                    FragmentManager fragmentManager = getFragmentManager();
                    fragmentManager.beginTransaction().replace(R.id.content_frame, newFragment).addToBackStack("TAG")
                            .commit();
                }
            });
            return recentViewLayout;

        }
    }

    /**
     * Shows a non-cancelable alert whose only way out is its OK button.
     */
    private void ErrorMessage(String Message)
    {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
        alertDialog.setCancelable(false);
        alertDialog.setTitle("Alert");
        alertDialog.setMessage(Message);
        alertDialog.setIcon(android.R.drawable.ic_dialog_alert);
        AlertDialog alert = alertDialog.create();
        alert.setButton("OK",  new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        alert.show();
    }

    /**
     * Reloads MYBOOKS from the Book table and LOCALBOOKS from Sections, and clears the
     * IS_IN_DOWNLOAD flag.
     */
    private BroadcastReceiver onNotice= new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            //Refresh the cached book lists in AppConstants
            Book dbbooks = new Book(context);
            AppConstants.MYBOOKS=dbbooks.GetAllBook();
            AppConstants.IS_IN_DOWNLOAD=false;
            Sections dbsection=new Sections(getActivity());
            AppConstants.LOCALBOOKS=dbsection.GetDistinctBook();
        }
    };

    @Override
    public void onDestroy() {

        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(onNotice);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Between this call and the next onResume, no download broadcast reaches this
        // fragment.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(onNotice);
        super.onPause();
    }
}
