/*
 * Shows the books stored in the local Book database as a list, each row built from the book's
 * metadata JSON parsed with Gson and showing its name and cover image. Tapping a row replaces the
 * content frame with ReadFragment, passing the book's live id and name, and adds that change to
 * the back stack. A local broadcast receiver for "DOWNLOAD_COMPLETE" is registered when the view
 * is created and unregistered in onDestroy. It reloads AppConstants.MYBOOKS from the database but
 * leaves the list shown here unchanged.
 */
package com.solmetro.school.Fragments;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.solmetro.school.Helpers.AppConstants;
import com.solmetro.school.Helpers.BitMapDecoder;
import com.solmetro.school.MainActivity;
import com.solmetro.school.R;
import com.solmetro.school.dbHelper.Book;
import com.solmetro.school.entities.BookMeta;
import com.solmetro.school.entities.MetaData;
import com.solmetro.school.entities.Subscription;
import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;

public class MySubscriptionFragment extends Fragment {
	private View view;
	private ListView lv_subscription;
	private ArrayList<MetaData> BooksList;
	private ProgressDialog progress;
	private Book dbbooks;
	ArrayList<Subscription> publications;

	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState)
    {
		if (view != null) {
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null)
				parent.removeView(view);
		}
    	// The list is recreated with each view, so loaddata does not append a second copy of every
    	// book when the view is built again.
    	BooksList=new ArrayList<MetaData>();
		view = inflater.inflate(R.layout.fragment_mysubscription, container,false);
		publications = new ArrayList<Subscription>();
		lv_subscription = (ListView) view.findViewById(R.id.listview_mysubscription);
		((MainActivity) getActivity()).setTitle("  My Subscriptions");		
		dbbooks = new Book(getActivity());			
		LocalBroadcastManager.getInstance(getActivity()).registerReceiver(onNotice, new IntentFilter("DOWNLOAD_COMPLETE"));
        return view;
    }
    
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
		loaddata();
    }    
    
	/**
	 * Opens its own Book with the receiver's context and refreshes only the global
	 * AppConstants.MYBOOKS; the adapter here is not updated.
	 */
	private BroadcastReceiver onNotice= new BroadcastReceiver() {
        @Override
        public void onReceive(Context ctx, Intent intent) {
        	Book dbbooks=new Book(ctx);
        	AppConstants.MYBOOKS=dbbooks.GetAllBook();
        }
    };
    
	@Override
    public void onDestroy() {
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(onNotice);
        super.onDestroy();
    }
    
    private void loaddata()
    {
    	// books and BooksList are filled in the same loop order, so a position means the same book
    	// in both; the click handler relies on this to pair the id with the name.
    	final ArrayList<BookMeta> books = dbbooks.GetAllBook();
    	for(BookMeta bm:books){
    		Gson gson = new Gson();
    		MetaData resp = gson.fromJson(bm.getMetaData(), MetaData.class);
    		// pubid is replaced with the database live id, which getView uses as the folder name
    		// for the cover image.
    		resp.setPubid(bm.getLiveid().toString());
    		BooksList.add(resp);
    	}
    	
    	lv_subscription.setAdapter(new SubscriptionAdapter(getActivity(), BooksList));
    	lv_subscription.setOnItemClickListener(new AdapterView.OnItemClickListener() {
    		@Override
    		public void onItemClick(AdapterView<?> parent, View view,
    				int position, long id) {
    			Fragment newFragment = new ReadFragment();
    			Bundle args = new Bundle();
    			args.putString("BOOKID", books.get(position).getLiveid().toString());
    			args.putSerializable("BOOKNAME", BooksList.get(position).getName());
    			newFragment.setArguments(args);
    			FragmentManager fragmentManager = getFragmentManager();
    			fragmentManager.beginTransaction().replace(R.id.content_frame, newFragment).addToBackStack("TAG").commit();	
    		}
    	});
    	
    }
    
    private void showprogressbar(Boolean IS_SHOW)
    {
		if (IS_SHOW==true) {
			progress=ProgressDialog.show(getActivity(), "","PLEASE WAIT...", true);
		} else {
			progress.dismiss();
		}
    }
    public class SubscriptionAdapter extends BaseAdapter {
    	private final ArrayList<MetaData> values;
    	private final Context con;
    	public SubscriptionAdapter(Context context,ArrayList<MetaData> val) {
    		values=val;
    		con=context;
    	}

    	@Override
    	public int getCount() {
    		return values.size();
    	}

    	/**
    	 * getItem returns null and getItemId returns 0, so the click handler reads its own lists
    	 * by position instead.
    	 */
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
    		View rowView = convertView;
    		// A recycled row keeps its old content, which is why the text and the image below are
    		// set again on every call; a missing cover sets the image to null.
    		if (convertView ==  null) {
    			rowView = LayoutInflater.from(con).inflate(R.layout.listitem_mysubscription_left, parent , false);
    		}
    		
    		MetaData item = values.get(position);
    		TextView txt=(TextView)rowView.findViewById(R.id.txt_bookname);
    		txt.setText(item.getName());
    		ImageView image=(ImageView)rowView.findViewById(R.id.pub_image);            
    		try {
    			// The cover path is filesDir/pubid/media/coverImage; for example, pubid "42" and
    			// cover "c.jpg" give files/42/media/c.jpg.
    			File imagefile =new File(getActivity().getFilesDir(),item.getPubid()+"/media/"+item.getCoverImage());
    			if(imagefile.exists())
    			{	
    				BitMapDecoder d = new BitMapDecoder();
    				// The decoder is asked for a 120 by 170 bitmap from the file, not the
    				// full-size image.
    				Bitmap myBitmap = d.decodeSampledBitmapFromResource(imagefile, 120, 170);
    				image.setImageBitmap(myBitmap);		    				
    			} else {
    				image.setImageBitmap(null);
    			}
    		} catch (Exception e) {
    			e.printStackTrace();
    		}	             
    		return rowView;
    	}
    }

}
