/*
 * Shows the books stored in the local Book database as a two-column shelf grid. loaddata reads
 * every record, parses its stored JSON metadata into MetaData with Gson, tags it with the record's
 * live id, pads the list with empty entries and binds SubscriptionAdapter; it runs when the view
 * is created, after a local "DOWNLOAD_COMPLETE" broadcast, and after a book is removed. Each cell
 * draws its cover from the app's files directory; a tap opens ReadFragment and a long press asks
 * to delete the book. AppConstants.MYBOOKS and AppConstants.LOCALBOOKS are refreshed along the way
 * for other screens.
 */
package com.solmetro.school.Fragments;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.solmetro.school.Helpers.AppConstants;
import com.solmetro.school.Helpers.BitMapDecoder;
import com.solmetro.school.MainActivity;
import com.solmetro.school.R;
import com.solmetro.school.dbHelper.Book;
import com.solmetro.school.dbHelper.News;
import com.solmetro.school.dbHelper.Sections;
import com.solmetro.school.entities.BookMeta;
import com.solmetro.school.entities.MetaData;
import com.solmetro.school.entities.Subscription;
import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;

public class HomeFragment extends Fragment {

    private ProgressDialog progress;
    private Book dbbooks;
    private News dbbookmark;
    /**
     * Static, so one view reference is shared by every instance; onCreateView detaches the
     * previous one from its parent before inflating a new one.
     */
    private static View view;
    private GridView lv_subscription;
    private ArrayList<MetaData> BooksList;
    ArrayList<Subscription> publications ;
    private float curSkewX = 0;
    private float curSkewY = 0.1f;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {




        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null)
                parent.removeView(view);
        }
        view = inflater.inflate(R.layout.fragment_home, container, false);
        publications = new ArrayList<>();
        lv_subscription=(GridView)view.findViewById(R.id.listview_mysubscription);
        ((MainActivity)getActivity()).setTitle("  My Downloads");
        dbbooks = new Book(getActivity());
        dbbookmark = new News(getActivity());
        // onDestroy removes this registration.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(onNotice, new IntentFilter("DOWNLOAD_COMPLETE"));
        return view;

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        //Load downloaded books.

        loaddata();

    }

    private BroadcastReceiver onNotice = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // After a download, the shelf is rebuilt and LOCALBOOKS is reloaded from Sections,
            // which CatagoryFragment reads to hide download icons.
            AppConstants.MYBOOKS = dbbooks.GetAllBook();
            loaddata();
            Sections dbsection = new Sections(getActivity());
            AppConstants.LOCALBOOKS = dbsection.GetDistinctBook();

        }
    };

    @Override
    public void onDestroy() {
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(onNotice);
        super.onDestroy();
    }

    private void loaddata() {
        BooksList = new ArrayList<MetaData>();

        ArrayList<BookMeta> data = dbbooks.GetAllBook();
        AppConstants.MYBOOKS = data;
        for (BookMeta bm : data) {
            Gson gson = new Gson();
            // Each record's metadata is stored as JSON; the live id becomes the pub id, which
            // padding entries never get.
            MetaData resp = gson.fromJson(bm.getMetaData(), MetaData.class);
            resp.setPubid(bm.getLiveid().toString());
            BooksList.add(resp);
        }
        // pad the shelf with empty slots up to at least 12 and an even count
        if(BooksList.size()< 12)
        {int j=12-BooksList.size();
            for(int i=0;i<j;i++)
            {
                MetaData md = new MetaData();
                BooksList.add(md);
            }
        }
        // An even count gives every left-hand cell a right-hand partner in getView.
        if(BooksList.size()%2!=0) {
            MetaData md = new MetaData();
            BooksList.add(md);
        }
        lv_subscription.setAdapter(new SubscriptionAdapter(getActivity(),
                BooksList));
        // The listener does nothing; taps are handled on each cell's image instead.
        lv_subscription.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });
    }

    private void showprogressbar(Boolean IS_SHOW) {
        if (IS_SHOW) {
            progress = ProgressDialog.show(getActivity(), "", "PLEASE WAIT...", true);
        } else {
            progress.dismiss();
        }

    }
    /**
     * Yes deletes the book record, its Sections rows and its bookmarks, then reloads LOCALBOOKS
     * after the Sections delete so it no longer lists the book, and rebuilds the shelf.
     */
    private void removeconfirmation(final String bookid){
        AlertDialog.Builder builder=new AlertDialog.Builder(getActivity());
        builder.setCancelable(false);
        builder.setTitle("Warning");
        builder.setMessage(getActivity().getString(R.string.txt_message_removebook));
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener()
        { public void onClick(DialogInterface dialog, int which) {
            dbbooks.DeleteRecord(bookid);
            Sections dbsection = new Sections(getActivity());
            dbsection.DeleteRecordByBook(bookid);
            dbbookmark.deletebookmark(bookid);
            AppConstants.LOCALBOOKS = dbsection.GetDistinctBook();
            loaddata();
        }
        });
        builder.setNegativeButton("No",new DialogInterface.OnClickListener() { public void onClick(DialogInterface dialog, int which) {
            dialog.cancel();
        }
        });
        builder.setIcon(android.R.drawable.ic_dialog_alert);
        AlertDialog alert = builder.create();
        alert.show();
    }
    private void drawMatrix(Bitmap src, ImageView iv) {
        iv.setImageBitmap(src);

    }

    // ListView adapter class

    public class SubscriptionAdapter extends BaseAdapter {

        private final ArrayList<MetaData> values;
        private final Context con;

        public SubscriptionAdapter(Context context, ArrayList<MetaData> val) {

            this.values = val;

            this.con = context;

        }

        @Override
        public int getCount() {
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

        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = LayoutInflater.from(con);
            View rowView ;
            // Even positions use the left layout and odd ones the right, so cells pair up into
            // shelf rows.
            if (position % 2 == 0) {
                rowView = inflater.inflate(R.layout.listitem_mysubscription_left, parent, false);
            } else {
                rowView = inflater.inflate(R.layout.listitem_mysubscription_right, parent, false);
            }
            final MetaData item = values.get(position);
            ImageView image = (ImageView) rowView.findViewById(R.id.pub_image);
            // Target size for sampled decoding, so large covers are not loaded at full resolution.
            int NEWWIDTH=120;
            int NEWHIGHT=170;
            try {
                String filesDirectory = getActivity().getFilesDir().getPath()+"/";
                // The cover is read from filesDir/<pubid>/media/<cover>; when that file is missing
                // the layout's own image stays.
                File imagefile = new File(filesDirectory + item.getPubid() + "/media/" + item.getCoverImage());
                if (imagefile.exists()) {
                    try {
                        // Any failure to decode is printed and leaves the cell without a cover, so
                        // one bad file does not stop the grid.
                        Bitmap myBitmap = BitMapDecoder.decodeSampledBitmapFromResource(imagefile, NEWWIDTH, NEWHIGHT);
                        drawMatrix(myBitmap, image);


                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Padding entries have no pub id, so tapping them does nothing.
                    if (item.getPubid() != null) {
                        Fragment newFragment = new ReadFragment();
                        Bundle args = new Bundle();
                        args.putString("BOOKID", item.getPubid());
                        // The name goes under "BOOKNAME" as a Serializable, beside the id under
                        // "BOOKID".
                        args.putSerializable("BOOKNAME", item.getName());
                        newFragment.setArguments(args);

                        FragmentManager fragmentManager = getFragmentManager();
                        fragmentManager.beginTransaction().replace(R.id.content_frame, newFragment).addToBackStack("TAG").commit();
                    }
                }
            });
            image.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // Returning false for a padding entry leaves the long press unconsumed.
                    if (item.getPubid() != null) {
                        removeconfirmation(item.getPubid());
                        return true;
                    } else {

                        return false;
                    }
                }
            });


            return rowView;
        }
    }

}
