/*
 * Builds a screen with two lists: the publications returned by PublicationRepo, and an expandable
 * list whose groups are categories and whose children are each category's newly added
 * publications. onViewCreated starts both loads only when ConnectionDetector reports a connection;
 * otherwise it shows a message panel in the activity and an alert dialog. Categories are kept in
 * the static AppConstants.CATEGORY_LIST, so once loaded they are reused by later instances instead
 * of fetched again. Tapping a book row replaces the content frame with PubViewFragment, and the
 * last row of a category opens PublicationFragment, each added to the back stack.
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
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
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
import com.solmetro.school.entities.Category;
import com.solmetro.school.entities.CategoryRepo;
import com.solmetro.school.entities.Publication;
import com.solmetro.school.entities.PublicationRepo;
import com.google.gson.Gson;
import com.koushikdutta.ion.Ion;

import java.util.ArrayList;

/**
 * Lists the free books, and the categories with their new books.
 */
public class CatagoryFragment extends Fragment {
    /**
     * Local book database, read by PublicationAdapter to tell whether a book was downloaded;
     * created in onCreateView, before any adapter exists.
     */
    private Book dbbooks;
    private ListView grid_cat;
    private ExpandableListView list_catagory;
    private ProgressDialog progress;
    /**
     * Kept between calls to onCreateView so the detach step below can find the previous view.
     */
    private View view;
    /**
     * Last list delivered by a successful loaddata callback; it is the list PublicationAdapter
     * shows.
     */
    ArrayList<Publication> publications ;
    Button btnmorebooks;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view this instance made before may still be attached to its old parent. It is
        // detached here before a fresh one is inflated.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null)
                parent.removeView(view);
        }
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        view = inflater.inflate(R.layout.fragment_catagory, container, false);
        grid_cat=(ListView)view.findViewById(R.id.grid_cat);
        list_catagory=(ExpandableListView)view.findViewById(R.id.list_catagory);
        ((MainActivity)getActivity()).setTitle("  Free Books ");
        btnmorebooks=(Button)view.findViewById(R.id.btnmorebooks);
        // Listens for local "DOWNLOAD_COMPLETE" broadcasts; onDestroy removes this registration.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(onNotice, new IntentFilter("DOWNLOAD_COMPLETE"));
        btnmorebooks.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The link carries the user id from SharedPref as the "uid" query parameter and is
                // handed to whatever app handles ACTION_VIEW.
                String URLStr="http://store.example/payments/book.aspx?uid="+new SharedPref(getActivity().getApplication()).getUserId();
                Uri uriUrl = Uri.parse( URLStr );
                Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uriUrl);
                startActivity(launchBrowser);
            }
        });
        // Must exist before loaddata's callback binds PublicationAdapter, whose getView calls
        // dbbooks.
        dbbooks = new Book(getActivity());
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ConnectionDetector cd = new ConnectionDetector(getActivity());
        // Connectivity is checked once per view creation; when offline neither load is started and
        // nothing retries later.
        if (cd.ISCONNECTED) {
            loaddata();
            loaddata_category();
        }
        else
        {
            // The message panel is looked up in the activity's layout, not this fragment's view,
            // so the activity layout must contain layout_message and text_message.
            LinearLayout ll=(LinearLayout) getActivity().findViewById(R.id.layout_message);
            ll.setVisibility(View.VISIBLE);
            TextView tv=(TextView)ll.findViewById(R.id.text_message) ;
            tv.setText("Please make sure that you are connected to internet.");
            // Only the publication list is hidden; the category list stays, empty, because its
            // load was never started.
            grid_cat.setVisibility(View.GONE);
            ErrorMessage("Please make sure that you are connected to internet.");
        }
    }


    /**
     * Receives the broadcasts registered in onCreateView; onReceive takes no action in this class.
     */
    private BroadcastReceiver onNotice = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
        }
    };
    @Override
    public void onDestroy() {
        // Pairs with the registration in onCreateView.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(onNotice);
        super.onDestroy();
    }
    /**
     * Starts the publication request. The progress dialog is shown before the request and closed
     * in the callback, on success and on failure alike, unless the screen was left.
     */
    private void loaddata()
    {

        // The dialog opened here is the one the callback dismisses, so showprogressbar(true) has
        // to run before the request starts.
        showprogressbar(true);
        final PublicationRepo repo=new PublicationRepo(getActivity());
        // The callback gets an ArrayList of Publication and a null exception on success, or a
        // non-null exception on failure.
        repo.beginDatalistingnew(new dataEventListner() {

            @Override
            public void onDataEvent(Object eventArguments, Exception e) {
                // The screen was left before the answer came: there is nothing to show it on.
                if (!isAdded()) {
                    return;
                }
                showprogressbar(false);
                if (e == null) {
                    // The unchecked cast relies on the repository delivering an ArrayList of
                    // Publication; this local shadows the field and is then copied into it.
                    ArrayList<Publication> publications = (ArrayList<Publication>) eventArguments;
                    CatagoryFragment.this.publications = publications;
                    System.out.println("publication size---" + publications.size());
                    // Guards get(0): with zero publications only the size is printed and the
                    // adapter is still bound, showing no rows.
                    if (!publications.isEmpty()) {
                        System.out.println("publication size name---" + publications.get(0).getName());
                    }
                    grid_cat.setAdapter(new PublicationAdapter(getActivity(),
                            CatagoryFragment.this.publications));
                } else {
                    // On failure the list keeps whatever adapter it already had.
                    Toast.makeText(getActivity(), "Unable to load data please try again", Toast.LENGTH_LONG).show();
                }

            }
        });

    }
    /** Shows the categories with their new books, loading them first when no screen has yet. */
    private void loaddata_category()
    {
        // A null CATEGORY_LIST means no category data has been loaded yet in this process.
        if (AppConstants.CATEGORY_LIST == null) {
            new CategoryRepo(getActivity()).beginDataListingNewValue(new dataEventListner() {
                @Override
                public void onDataEvent(Object eventArguments, Exception e) {
                    // On an error or a null result CATEGORY_LIST stays null, nothing is shown, and
                    // the next call starts a new request.
                    if (e == null && eventArguments != null) {
                        AppConstants.CATEGORY_LIST = (ArrayList<Category>) eventArguments;
                        // The second call finds CATEGORY_LIST set and takes the branch that binds
                        // the adapter.
                        loaddata_category();
                    }
                }
            });
        } else {
            // The adapter reads AppConstants.CATEGORY_LIST directly, so this is the list it shows.
            list_catagory.setAdapter(new CatagoryAdapter(getActivity(), AppConstants.CATEGORY_LIST));
        }
    }
    /**
     * A false call dismisses the dialog from the latest true call; with no earlier true call
     * progress is null and dismiss throws NullPointerException.
     */
    private  void showprogressbar(Boolean IS_SHOW)
    {
        if(IS_SHOW) {
            // Indeterminate, and this overload of show makes it non-cancelable, so it stays until
            // dismissed in code.
            progress = ProgressDialog.show(getActivity(), "", "PLEASE WAIT...", true);
        }
        else
        {
            progress.dismiss();
        }

    }
    /**
     * Modal alert: setCancelable(false) means only the OK button closes it.
     */
    private void ErrorMessage(String Message)
    {
        AlertDialog.Builder builder=new AlertDialog.Builder(getActivity());
        builder.setCancelable(false);
        builder.setTitle("Alert");
        builder.setMessage(Message);
        builder.setIcon(android.R.drawable.ic_dialog_alert);
        AlertDialog alert = builder.create();
        alert.setButton("OK",new DialogInterface.OnClickListener() { public void onClick(DialogInterface dialog, int which) {
            dialog.cancel();
        }
        });
        alert.show();
    }
    @Override
    public void onResume() {
        System.out.println("aaaaaaaaaa-onResume---");
        super.onResume();
    }

    // ListView adapter class
    public class PublicationAdapter extends BaseAdapter {
        private final ArrayList<Publication> values;
        private final Context con;

        public PublicationAdapter(Context context, ArrayList<Publication> val) {
            this.values = val;
            this.con = context;
        }

        @Override
        public int getCount() {
            // The list comes from the repository callback, which is why loaddata binds this
            // adapter only on success.
            return values.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View rowView ;
            LayoutInflater inflater = LayoutInflater.from(con);
            // A row is inflated fresh for every position and convertView is ignored, so each icon
            // starts from the layout's default visibility; the code below only changes it in one
            // direction for most icons.
            rowView = inflater.inflate(R.layout.list_item, parent, false);
            final Publication item = values.get(position);
            TextView Bookname = (TextView) rowView.findViewById(R.id.txt_bookname);
            TextView Author = (TextView) rowView.findViewById(R.id.txt_author);
            Bookname.setText(item.getName());
            Author.setText(item.getAuthor());
            ImageView downimage=(ImageView)rowView.findViewById(R.id.downimage);
             // A non-empty string from GetDownloadedbook means the book is in the local database;
             // the download icon is hidden only when the id is also in AppConstants.LOCALBOOKS,
             // otherwise the layout default stays.
             String bookmeta=dbbooks.GetDownloadedbook(item.getId());
             if(bookmeta.length()>0) {
                 // getId must hold a number here; a non-numeric id makes Integer.parseInt throw
                 // NumberFormatException.
                 boolean ISLOCAL= AppConstants.LOCALBOOKS.contains(Integer.parseInt(item.getId()));
                 if(ISLOCAL){
                     downimage.setVisibility(View.INVISIBLE);
             }}
             else
             {
                 downimage.setVisibility(View.VISIBLE);
             }
             ImageView imanewstatus = (ImageView) rowView.findViewById(R.id.img_status);
             imanewstatus.setVisibility(View.VISIBLE);


            ImageView imageView = (ImageView) rowView.findViewById(R.id.img_publication);
            // Ion loads the cover in the background; for id "42" and cover "c.jpg" the address is
            // DOWNLOAD_ENDPOINT + "/42/media/c.jpg", with the launcher icon as placeholder and on
            // error.
            Ion.with(imageView)
                    .placeholder(R.drawable.ic_launcher)
                    .error(R.drawable.ic_launcher)
                    .load(AppConstants.DOWNLOAD_ENDPOINT+"/"+item.getId()+"/media/"+item.getCoverimage());

            if(item.getIsnew()==true)
            {
                ImageView newstatus = (ImageView) rowView.findViewById(R.id.image_newstatus);
                newstatus.setVisibility(View.VISIBLE);
            }

            // The entitlement flag is copied into a final local so the click listener below can
            // capture it; it also reveals the downloadstatus panel.
            boolean downloadstatus=false;
            System.out.println("is status"+item.getIsentitle());
            if(item.getIsentitle()==true) {
                downloadstatus=true;
                LinearLayout ll=(LinearLayout)rowView.findViewById(R.id.downloadstatus);
                ll.setVisibility(View.VISIBLE);
            }
            final boolean finalDownloadstatus = downloadstatus;
            rowView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // replace fragment

                    Gson gson = new Gson();
                    String jsonCatagory =  gson.toJson(item);
                    Fragment fragment = new PubViewFragment();

                    Bundle args = new Bundle();
                    // PubViewFragment gets the book id under "BOOK" and the entitlement under
                    // "ISBUY".
                    args.putString("BOOK", item.getId());
                    args.putBoolean("ISBUY", finalDownloadstatus);
                    fragment.setArguments(args);

                    FragmentManager fragmentManager = getFragmentManager();
                    // With more than one back-stack entry, one entry is popped before the new one
                    // is added; for example two entries become one and then two again, so opening
                    // books from here does not keep deepening the stack.
                    if (fragmentManager.getBackStackEntryCount() > 1) {
                        fragmentManager.popBackStack();
                    }
                    // The pop above is queued before this commit, so it runs first.
                    fragmentManager.beginTransaction().replace(R.id.content_frame, fragment).addToBackStack("TAG").commit();


                }

            });

            return rowView;
        }
    }

    /**
     * Groups are categories and children are each category's getNewadded() list; the last child
     * position is drawn as a "more" row instead of its publication, so a category with four new
     * books shows three book rows and one "more" row, and an empty one shows none.
     */
    public class CatagoryAdapter extends BaseExpandableListAdapter {
        /**
         * Kept from the constructor, but every count and lookup below reads
         * AppConstants.CATEGORY_LIST, the same list loaddata_category passes in.
         */
        private final ArrayList<Category> values;
        private final Context con;

        public CatagoryAdapter(Context context, ArrayList<Category> val) {
            this.values = val;
            this.con = context;
        }

        @Override
        public int getGroupCount() {
            return AppConstants.CATEGORY_LIST.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return AppConstants.CATEGORY_LIST.get(groupPosition).getNewadded().size() ;
        }

        @Override
        public Object getGroup(int groupPosition) {
            return AppConstants.CATEGORY_LIST.get(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return AppConstants.CATEGORY_LIST.get(groupPosition).getNewadded().get(childPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            // Ids are just positions, which matches hasStableIds returning false.
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            Category listitem = (Category) getGroup(groupPosition);
            // Group rows reuse convertView; only a missing one is inflated.
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.list_group, null);
            }

            TextView listTitleTextView = (TextView) convertView.findViewById(R.id.listTitle);
            listTitleTextView.setTypeface(null, Typeface.BOLD);
            listTitleTextView.setText(listitem.getCatagoryName());

            return convertView;
        }

        @Override
        public View getChildView(final int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

            // Looked up for every child, but only the non-last branch uses it.
            final Publication p = (Publication) getChild(groupPosition, childPosition) ;


            View rowView ;
            // The last child gets the list_lastitem layout with a button, whatever publication
            // sits at that position.
            if (isLastChild) {
                LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                rowView = inflater.inflate(R.layout.list_lastitem, null);
             final Button  btnmore=(Button)rowView.findViewById(R.id.btn_more);
                btnmore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Bundle args = new Bundle();
                        Fragment fragment = new PublicationFragment();
                        FragmentManager fragmentManager = getFragmentManager();
                        // groupPosition is final so this listener can read it; the category id and
                        // name are passed as strings under "CATAGORY" and "CATAGORYNAME".
                        args.putString("CATAGORY", String.valueOf(AppConstants.CATEGORY_LIST.get(groupPosition).getCatId()));
                        args.putString("CATAGORYNAME", String.valueOf(AppConstants.CATEGORY_LIST.get(groupPosition).getCatagoryName()));
                        fragment.setArguments(args);
                        fragmentManager.beginTransaction().replace(R.id.content_frame, fragment).addToBackStack("TAG").commit();
                    }
                });
            } else {
                LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                rowView = inflater.inflate(R.layout.list_item, null);
                TextView Bookname = (TextView) rowView.findViewById(R.id.txt_bookname);
                TextView Author = (TextView) rowView.findViewById(R.id.txt_author);


                Bookname.setText(p.getName());
                Author.setText(p.getAuthor());
                // Users in "INDIA" see getPrice with the rupee label; everyone else sees
                // getPriceInDollor with a dollar sign.
                if (AppConstants.USER_COUNTRY.equals("INDIA")) {
                    // Only the exact string "0" counts as free; for example "150" shows as the
                    // price_rs text followed by "150".
                    if (p.getPrice().equals("0")) {
                        TextView Price = (TextView) rowView.findViewById(R.id.txt_price);
                        Price.setText(getResources().getString(R.string.txt_price_free));
                    } else {

                        TextView Price = (TextView) rowView.findViewById(R.id.txt_price);
                        Price.setText(getResources().getString(R.string.price_rs) + p.getPrice());

                    }
                } else {
                    if (p.getPriceInDollor().equals("0")) {
                        TextView Price = (TextView) rowView.findViewById(R.id.txt_price);
                        Price.setText(getResources().getString(R.string.txt_price_free));
                    } else {
                        TextView Price = (TextView) rowView.findViewById(R.id.txt_price);

                        Price.setText("Price : $" + p.getPriceInDollor());
                    }
                }


                ImageView imageView = (ImageView) rowView.findViewById(R.id.img_publication);
                Ion.with(imageView)
                        .placeholder(R.drawable.ic_launcher)
                        .error(R.drawable.ic_launcher)
                        .load(AppConstants.DOWNLOAD_ENDPOINT + "/" + p.getId() + "/media/" + p.getCoverimage());
                // Same entitlement handling as in PublicationAdapter.
                boolean downloadstatus=false;
                System.out.println("is status"+p.getIsentitle());
                if(p.getIsentitle()==true) {
                    downloadstatus=true;
                    LinearLayout ll=(LinearLayout)rowView.findViewById(R.id.downloadstatus);
                    ll.setVisibility(View.VISIBLE);
                }
                final boolean finalDownloadstatus = downloadstatus;
                rowView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // replace fragment
                        Gson gson = new Gson();
                        String jsonCatagory =  gson.toJson(p);
                        Fragment fragment = new PubViewFragment();
                        Bundle args = new Bundle();
                        args.putString("BOOK", p.getId());
                        args.putBoolean("ISBUY", finalDownloadstatus);
                        System.out.println("BOOK--" + p.getId());
                        System.out.println("BOOK-- ISBUY---" + finalDownloadstatus);
                        fragment.setArguments(args);
                        FragmentManager fragmentManager = getFragmentManager();
                        // Unlike PublicationAdapter, nothing is popped first, so each tap adds one
                        // back-stack entry.
                        fragmentManager.beginTransaction().replace(R.id.content_frame, fragment).addToBackStack("TAG").commit();


                    }

                });
            }

            return rowView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // The list does not select children; taps reach the listeners set on each row view.
            return false;
        }


    }



}
