/*
 * Lists the books recorded as recently viewed in the local Book database, or shows a message
 * layout instead of the list when there are none. Loading happens directly in onViewCreated, with
 * no background step. RecentAdapter parses each record's JSON metadata to fill its row and reads
 * the cover from the app's files directory. The Read now button opens ReadFragment with the book's
 * live id and name.
 */
package com.solmetro.school.Fragments;

import android.annotation.TargetApi;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.solmetro.school.MainActivity;
import com.solmetro.school.R;
import com.solmetro.school.dbHelper.Book;
import com.solmetro.school.entities.BookMeta;
import com.solmetro.school.entities.MetaData;
import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;

public class RecentViewFragment extends Fragment {

    /**
     * Static, so one view is held by the class rather than per instance. onCreateView detaches it
     * from its old parent before inflating a new one.
     */
    private static View view;
    private ListView lv_publication;
    private Book dbbooks ;
    ArrayList<BookMeta> publications;
    private LinearLayout messagelayout;
    private ProgressDialog progress;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Detach the cached view from its previous parent before inflating again
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null)
                parent.removeView(view);
        }
        view = inflater.inflate(R.layout.fragment_recent, container, false);
        publications = new ArrayList<BookMeta>();
        messagelayout=(LinearLayout)view.findViewById(R.id.layout_message);
        lv_publication= (ListView)view.findViewById(R.id.lst_recentview);
        ((MainActivity) getActivity()).setTitle("  Recent View");

        return view;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loaddata();
    }

    /**
     * Reads the recent list from the Book database on the calling thread.
     */
    private void loaddata() {
        dbbooks = new Book(getActivity());
        publications =dbbooks.GetRecentviewed();

        // With no records, the message layout is shown and the list is hidden.
        if (publications.size()>0) {
            lv_publication.setAdapter(new RecentAdapter(getActivity(), publications));
        }
        else
        {
            messagelayout.setVisibility(View.VISIBLE);
            lv_publication.setVisibility(View.GONE);
        }
    }
    /**
     * Calls must be paired, true before false: false dismisses the dialog from the last true call.
     */
    private void showprogressbar( Boolean IS_SHOW )
    {
        if(IS_SHOW)
            progress = ProgressDialog.show(getActivity(), "", "PLEASE WAIT...", true);
        else
            progress.dismiss();

    }

    /**
     * Reuses convertView when given one, so every call sets the text, the click listener and the
     * image again for the current position.
     */
    public class RecentAdapter extends BaseAdapter {
        private final Context con;
        private final ArrayList<BookMeta> values;


        public RecentAdapter(Context context, ArrayList<BookMeta> val) {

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
        public View getView(int position, View convertView, ViewGroup parent) {
            View recentViewLayout;
            if(convertView==null)
            {
                recentViewLayout = LayoutInflater.from(con).inflate(R.layout.listitem_recentview, parent, false);

            }
            else
            {
                recentViewLayout =convertView;
            }
            BookMeta item = values.get(position);
            Gson gson = new Gson();

            // The stored JSON is parsed into MetaData, and its pubid is replaced by the record's
            // live id. That id is used for the read button and the cover path.
            final MetaData book = gson.fromJson(item.getMetaData(), MetaData.class);
            book.setPubid(item.getLiveid().toString());
            ((TextView) recentViewLayout.findViewById(R.id.txt_bookname)).setText(book.getName());
            ((TextView) recentViewLayout.findViewById(R.id.txt_author)).setText(book.getAuthorName());
            ((Button) recentViewLayout.findViewById(R.id.btn_readnow)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // ReadFragment receives BOOKID and BOOKNAME. Adding it to the back stack lets
                    // Back return to this list.
                    Fragment newFragment = new ReadFragment();
                    Bundle args = new Bundle();
                    args.putString("BOOKID", book.getPubid());
                    args.putSerializable("BOOKNAME",book.getName());
                    newFragment.setArguments(args);
                    FragmentManager fragmentManager = getFragmentManager();
                    fragmentManager.beginTransaction().replace(R.id.content_frame, newFragment).addToBackStack("TAG")
                            .commit();
                }
            });

            ImageView image =  (ImageView)recentViewLayout.findViewById(R.id.img_publication);

            Bitmap myBitmap;
            try {
                // For example, pubid "42" and cover "c.png" give <filesDir>/42/media/c.png.
                String filesDirectory = getActivity().getFilesDir().getPath() + "/";
                File imagefile = new File(filesDirectory + book.getPubid() + "/media/" + book.getCoverImage());
                // If the file is missing, the image is cleared, so a recycled row shows no other
                // book's cover. Any exception while reading it is caught and logged.
                if (imagefile.exists()) {
                    myBitmap = BitmapFactory.decodeFile(imagefile.getAbsolutePath());
                    image.setImageBitmap(myBitmap);
                } else {
                    image.setImageBitmap(null);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            return recentViewLayout;

        }
    }

}
