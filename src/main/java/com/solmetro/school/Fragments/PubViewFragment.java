/*
 * Shows one publication's detail screen and lets the user get, buy, download, reload or open it.
 * onResume registers a local "DOWNLOAD_COMPLETE" receiver and, when online, loaddata fetches the
 * entitlement, fills the views and wires the three buttons. A free "Get Now" goes saveorder →
 * order status update → removedata → getbookmata → getcontentfile, which enqueues the zip with
 * DownloadManager, and onNotice restores the buttons when the completion broadcast arrives.
 * Download state is shared through static AppConstants fields (IS_IN_DOWNLOAD, DOWNLOAD_BOOK_ID,
 * ORDERNUMBER, MYCART, LOCALBOOKS) and the SharedPref download progress flag, "1" while
 * downloading and "0" otherwise.
 */
package com.solmetro.school.Fragments;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solmetro.school.DownloadListenerService;
import com.solmetro.school.Helpers.AppConstants;
import com.solmetro.school.Helpers.ConnectionDetector;
import com.solmetro.school.Helpers.SharedPref;
import com.solmetro.school.Helpers.dataEventListner;
import com.solmetro.school.MainActivity;
import com.solmetro.school.R;
import com.solmetro.school.dbHelper.Book;
import com.solmetro.school.dbHelper.News;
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
import com.koushikdutta.ion.builder.Builders;

import java.util.Date;

public class PubViewFragment extends Fragment {
	private Button btnbuy;
	private Button btnread,btnredownload;
	private DownloadManager downloadManager;
	private long downloadRef;
	private RelativeLayout datalayout;
	private LinearLayout messagelayout;
	/**
	 * Static, so the last inflated layout is shared by every instance of this fragment; onNotice
	 * and loaddata look up their views through it.
	 */
	private static	 View view;
	private Book dbbooks;
	private News dbbookmarks;
	/**
	 * Read from the "ISBUY" argument; it decides whether loaddata starts from the buy button or
	 * from the reload and read buttons.
	 */
	private Boolean ispurchased;
	private ProgressDialog progress;
	private LinearLayout downloadprogress;
	/**
	 * Set only by a successful loaddata callback; the button handlers read it, which is safe
	 * because they are attached in that same callback.
	 */
	private Publication book;
	private String bookid;
	private ImageView status;
	 @Override
	    public View onCreateView(LayoutInflater inflater, ViewGroup container,
	            Bundle savedInstanceState) {
	        // Inflate the layout for this fragment

		
		 if (view != null) {
		    // A layout left from an earlier inflation may still be attached, so it is detached
		    // from its parent before the field is replaced.
		    ViewGroup parent = (ViewGroup) view.getParent();
		    if (parent != null)
		        parent.removeView(view);
		 }
		    	 view = inflater.inflate(R.layout.fragment_pubview, container, false);
		  
		  
		   // dbbooks answers whether a downloaded record exists for the publication; dbbookmarks
		   // is only used to delete bookmarks before a reload.
		   dbbooks = new Book(getActivity());
		   dbbookmarks=new News(getActivity());
		   
		   datalayout = (RelativeLayout) view.findViewById(R.id.layout_data);
		   messagelayout = (LinearLayout) view.findViewById(R.id.layout_message);
		
		return view;
	}
	 
	 @Override
	    public void onDestroy() {
	        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(this.onNotice);
	        super.onDestroy();
	    }
	 @Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		 super.onViewCreated(view, savedInstanceState);
		 Bundle bundle = this.getArguments();
		   // getArguments must be non-null and carry "BOOK"; this id is what loaddata fetches and
		   // what onNotice compares against.
		   bookid = bundle.getString("BOOK");
		   System.out.println("Bookid"+bookid);
		   // getBoolean gives false when "ISBUY" is absent, so a missing flag shows the buy
		   // button.
		   ispurchased=bundle.getBoolean("ISBUY");
		   System.out.println("Book oo"+ispurchased);
		   System.out.println("book id-----"+new SharedPref(getActivity()).getSelectedPublication());
		   btnbuy=(Button) view.findViewById(R.id.btn_subscribe);
		   btnredownload=(Button) view.findViewById(R.id.btn_redownload);
		   btnread=(Button) view.findViewById(R.id.btn_readbook);
		   
		   downloadprogress=(LinearLayout)view.findViewById(R.id.downloadprogress);
		   ProgressBar progressbar=(ProgressBar)downloadprogress.findViewById(R.id.progressBar1);	   
		   Drawable drawable = progressbar.getIndeterminateDrawable();
		   // MULTIPLY tints the indeterminate spinner drawable with the given colour without
		   // replacing it.
		   drawable.setColorFilter(Color.parseColor("#00B3DD"), PorterDuff.Mode.MULTIPLY);
		
	}

	@Override
	public void onResume() {
		
		 super.onResume();
		 // The receiver is registered while the screen shows; onPause and onDestroy unregister it.
		 IntentFilter intentFilter1 = new IntentFilter("DOWNLOAD_COMPLETE");
		 LocalBroadcastManager.getInstance(getActivity()).registerReceiver(onNotice, intentFilter1);
		 ConnectionDetector cd=new ConnectionDetector(this.getActivity());
		    // Data is loaded only when the detector reports a connection; otherwise the message
		    // layout replaces the data layout and a dialog repeats the text.
		    if(cd.ISCONNECTED)
		    {
		    	loaddata(bookid);
		    }
		    else
		    {   
		    	 // These lookups go through the activity rather than the fragment's view, so they
		    	 // rely on the activity's hierarchy containing this layout.
		    	 LinearLayout ll=(LinearLayout) getActivity().findViewById(R.id.layout_message);
				  ll.setVisibility(View.VISIBLE);
		    	RelativeLayout datll=(RelativeLayout) getActivity().findViewById (R.id.layout_data);
		    	datll.setVisibility(View.GONE);
		    	TextView tv=(TextView)ll.findViewById(R.id.text_message);
		    	tv.setText("No internet connection available .");
		        ErrorMessage("No internet connection available .");
		    }
	}
	
	/**
	 * true shows a new non-cancelable dialog and overwrites the field; false dismisses whatever
	 * the field holds, so each false needs an earlier true.
	 */
	private void showprogressbar(Boolean IS_SHOW)
	{
		if(IS_SHOW)
		{
			progress = ProgressDialog.show(this.getActivity(), "", "PLEASE WAIT...", true);
		}
		else
		{
			progress.dismiss();
		}
	}
	
	
	
	/**
	 * Starts a fresh download of liveid by marking it as in progress, deleting its local book,
	 * section and recent-view rows, then fetching metadata and refreshing the entitlement.
	 */
	private void removedata(String liveid)
	
	
	{   
		// The flags are set first so that a loaddata run or a button press during the request sees
		// this book as downloading.
		AppConstants.IS_IN_DOWNLOAD=true;
		new SharedPref(getActivity().getApplication()).setdownload_progress("1");
		AppConstants.DOWNLOAD_BOOK_ID=liveid;
		//remove book
		Book dbbook=new Book(this.getActivity());
		// Stale rows are removed before the new metadata is inserted by getbookmata, so the old
		// and new copies never coexist.
		dbbook.DeleteRecord(liveid);		
		//remove section
		Sections dbsection=new Sections(this.getActivity());
	    dbsection.DeleteRecord(liveid);
	    //remove recent view
	      Recentview dbrecent=new Recentview(this.getActivity());
	      dbrecent.DeleteRecord(liveid);
	      getbookmata(liveid);
	      
	      //update book entitlement
	      PublicationRepo repo=new PublicationRepo(getActivity());
	       // Only errors are handled, and only by printing them; the download path does not wait
	       // for this call.
	       repo.beginEntitlement(new dataEventListner() {
			
			@Override
			public void onDataEvent(Object eventArguments, Exception e) {
				if(e!=null)
				{
					e.printStackTrace();
				}
			}
			
		},liveid);
		
		
	}
	
	
	
	
	
	
	
	
	
	/**
	 * Fetches the book metadata, stores it, updates the entitlement and enqueues the content
	 * download; the progress dialog covers the request.
	 */
	private void getbookmata(final String pubid)
	{   
		showprogressbar(true) ;
		  //get object from api
		  BookRepo repo=new BookRepo(getActivity());        
	      repo.beginMetaListing(new dataEventListner() {
			
			@Override
			public void onDataEvent(Object eventArguments, Exception e) {
				  // The dialog is dismissed before the result is used.
				  showprogressbar(false) ;
				if(e!=null || eventArguments==null)
				{
					// A failed request brings no metadata: no download starts, so the download state is
					// cleared, the screen drawn again and the error shown.
					AppConstants.IS_IN_DOWNLOAD=false;
					AppConstants.DOWNLOAD_BOOK_ID="";
					new SharedPref(getActivity().getApplication()).setdownload_progress("0");
					downloadprogress.setVisibility(View.GONE);
					loaddata(bookid);
					ErrorMessage("Unable to load data please try again");
					return;
				}
				BookMeta m=(BookMeta)eventArguments;
				Book dbbook=new Book(getActivity());
				// pubid must be numeric; Integer.parseInt throws NumberFormatException otherwise,
				// before anything is inserted.
				m.setLiveid(Integer.parseInt(pubid));
				dbbook.Insert(m);
				 // The metadata row is inserted before the download is enqueued, so a completed
				 // download always has a Book record to match.
				 updatebookentitle(pubid);
				//get the content file and download
				 getcontentfile(pubid);
				 Gson gson=new Gson();
				 MetaData data=gson.fromJson(m.getMetaData(), MetaData.class);
			}
		},pubid);
	    
	}
	
	
	
	/**
	 * Enqueues the publication's zip with the system DownloadManager and saves the returned
	 * reference in SharedPref.
	 */
	private void getcontentfile(String pubid)
	{
		 //set the first book selected
		  new SharedPref(getActivity()).setSelectedPublication(pubid);
		  new SharedPref(getActivity()).setselected_firstpublication(pubid);
		  
		  downloadManager = (DownloadManager) getActivity().getSystemService(Context.DOWNLOAD_SERVICE);
		  // The URL is endpoint + id + "/" + id + ".zip"; for pubid "42" that gives endpoint +
		  // "42/42.zip".
		  Uri Download_Uri = Uri.parse(AppConstants.DOWNLOAD_ENDPOINT+pubid+"/"+pubid+".zip");
		  DownloadManager.Request request = new DownloadManager.Request(Download_Uri);

		  //Restrict the types of networks over which this download may proceed.
		  request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
		  //Set whether this download may proceed over a roaming connection.
		  request.setAllowedOverRoaming(false);
		  //Set the title of this download, to be displayed in notifications (if enabled).
		  request.setTitle("BookData");
		  //Set a description of this download, to be displayed in notifications (if enabled)
		  request.setDescription("Downloading Book");

		  //Set the local destination for the downloaded file to a path within the application's external files directory
		  String path="/"+pubid+"/";
		  // The file lands in the app's external files directory under "/42/42.zip" for pubid
		  // "42", mirroring the URL layout.
		  request.setDestinationInExternalFilesDir(getActivity(), path, pubid+ ".zip");
		  
		  //Enqueue a new download and save the referenceId      
		  new SharedPref(getActivity().getBaseContext()).setdownloadReference(downloadManager.enqueue(request));
	}
	
	/**
	 * Handles the local "DOWNLOAD_COMPLETE" broadcast while this fragment is between onResume and
	 * onPause.
	 */
	private BroadcastReceiver onNotice= new BroadcastReceiver() {
	    @Override
	    public void onReceive(Context ctxt, Intent intent) {    
	    	// Only the screen showing the downloaded publication swaps its progress row for the "
	    	// Reload" and read buttons and clears the static download flags.
	    	if(new SharedPref(getActivity()).getSelectedPublication().equals(bookid))
	      {
	    	  downloadprogress.setVisibility(View.GONE);
	    	  btnbuy.setVisibility(View.GONE);
	    	  btnredownload.setVisibility(View.VISIBLE);
	    	  btnredownload.setText(" Reload");
	    	  btnredownload.setEnabled(true);
	    	  btnread.setVisibility(View.VISIBLE);
	    	  btnread.setEnabled(true);
	    	  AppConstants.IS_IN_DOWNLOAD=false;
			  AppConstants.DOWNLOAD_BOOK_ID="";
	    	  ImageView status= (ImageView)view.findViewById(R.id.img_status);
	    	  status.setVisibility(View.VISIBLE);
	    	  Sections dbsection=new Sections(getActivity());
	    	  // LOCALBOOKS is rebuilt from the sections table, so loaddata's ISLOCAL check sees
	    	  // the new book on the next load.
	    	  AppConstants.LOCALBOOKS=dbsection.GetDistinctBook();
	      }
	    	// The SharedPref flag is reset on every notice, even when the selected publication
	    	// differs from bookid.
	    	new SharedPref(getActivity().getApplication()).setdownload_progress("0");
	    }
	  };
	  
	  
	  @Override
	    public void onPause() {
	        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(this.onNotice);
	        super.onPause();
	    }
	
	
	
	
	 /**
	  * Asks before a reload; on "Yes" it hides the buttons, shows progress, deletes the book's
	  * bookmarks and calls removedata.
	  */
	 private void redownloadconfirmation(final String bookid) {
		 
		   AlertDialog.Builder builder = new AlertDialog.Builder(this.getActivity());
		   builder.setCancelable(false);
			  builder.setTitle("Alert");
			  builder.setMessage("Reloading book will erase the downloaded book and download the book again.\nThe books are big data files, please download when in a good WiFi zone or high-speed internet access. You wish to continue download?");
			  builder.setPositiveButton("Yes",new DialogInterface.OnClickListener() {
			   public void onClick(DialogInterface dialog, int which) {
				   btnredownload.setVisibility(View.GONE);
					 
					    downloadprogress.setVisibility(View.VISIBLE);
					    btnread.setEnabled(false);
					     btnread.setVisibility(View.GONE);
					     // Bookmarks are cleared here but not in the first-download path, because
					     // only a reload replaces content they may point into.
					     dbbookmarks.deletebookmark(bookid);
					     removedata(bookid);
			   }
			  });
			  
			  builder.setNegativeButton("No",new DialogInterface.OnClickListener() {
			   public void onClick(DialogInterface dialog, int which) {
			    dialog.cancel();
			   }
			  });
			  
			  builder.setIcon(android.R.drawable.ic_dialog_alert);
			  AlertDialog alert = builder.create();
			  alert.show();
		
		 }
	
	
	 
	 /**
	  * Non-cancelable information dialog showing the no-payment-gateway string with a single OK
	  * button.
	  */
	 private void infoalert() {
		 
		   AlertDialog.Builder builder = new AlertDialog.Builder(this.getActivity());
		   builder.setCancelable(false);
			  builder.setTitle("Warning");
			  builder.setMessage(this.getActivity().getString(R.string.txt_message_nopaymentgateway));
			  builder.setIcon(android.R.drawable.ic_dialog_info);
			  AlertDialog alert = builder.create();
			  alert.setButton("OK",new DialogInterface.OnClickListener() {
				   public void onClick(DialogInterface dialog, int which) {
				    dialog.dismiss();
				   }
				  });
			  alert.show();
		 }
	
	 /**
	  * Sends the entitlement update for pubid; the callback ignores both result and error.
	  */
	 private void updatebookentitle(String pubid)
		{
		  
		  PublicationRepo pubid_repo=new PublicationRepo(getActivity());
			 pubid_repo.beginEntitlementUpdate(new dataEventListner() {
				 
				@Override
				public void onDataEvent(Object eventArguments, Exception e) {
				}
			}, pubid);
		
		}
	
	
	 /**
	  * Fetches the entitlement for bookid and, on success, fills the detail views, chooses which
	  * buttons show and attaches their click handlers.
	  */
	 private void loaddata(final String bookid)
		{   
		    showprogressbar(true);
		   
			PublicationRepo pub_repo=new PublicationRepo(getActivity());
			pub_repo.beginEntitlementByPub(new dataEventListner() {
				
				@Override
				public void onDataEvent(Object eventArguments, Exception e) {
					// Both a non-null result and no error are required; anything else goes to the
					// message layout branch.
					if(e==null && eventArguments!=null)
					{
						btnread.setVisibility(View.VISIBLE);
						 btnread.setVisibility(View.VISIBLE);
						 LinearLayout layout = (LinearLayout)view.findViewById(R.id.layout_bookdetail); 
						  layout.setVisibility(View.VISIBLE);
						final Publication  pub=(Publication)eventArguments;
						book=pub;
						//set the title
						MainActivity activity=(MainActivity)PubViewFragment.this.getActivity();
						activity.setTitle(pub.getName());				
						MainActivity a1=(MainActivity)PubViewFragment.this.getActivity();
						
						a1.setTitle("Free Books");
		   			 ((TextView)view.findViewById(R.id.txt_bookname)).setText(book.getName());
		   			 ((TextView)view.findViewById(R.id.txt_author)).setText(book.getAuthor());	
		   			// USER_COUNTRY "INDIA" shows the rupee string plus getPrice(); other countries
		   			// show "$ " plus getPriceInDollor(). A price of "0" shows the free text and
		   			// relabels buy as " Get Now".
		   			if(AppConstants.USER_COUNTRY.equals("INDIA"))
		   			{
		   				if(book.getPrice().equals("0"))
			   			 {
			   				 ((TextView)view.findViewById(R.id.txt_price)).setText(getResources().getString(R.string.txt_price_free)); 
			   				 btnbuy.setText(" Get Now");
			   			 }
			   			 else
			   			 ((TextView)view.findViewById(R.id.txt_price)).setText(getResources().getString(R.string.Rs)+book.getPrice()); 
		   				
		   			}
		   			else
		   			{
		   			 if(book.getPrice().equals("0"))
		   			 {
		   				 ((TextView)view.findViewById(R.id.txt_price)).setText(getResources().getString(R.string.txt_price_free)); 
		   				 btnbuy.setText(" Get Now");
		   			 }
		   			 else
		   			 ((TextView)view.findViewById(R.id.txt_price)).setText("$ "+book.getPriceInDollor());
		   			}
		   		 
		   			// Purchased shows the status image, reload and read; otherwise only buy shows.
		   			// The download checks below can still hide read.
		   			if(ispurchased)
		   		   	  {
		   		   		  ImageView status= (ImageView)view.findViewById(R.id.img_status);
		   		   		  status.setVisibility(View.VISIBLE);
		   		   		  btnbuy.setVisibility(View.GONE);
		   		   		  btnredownload.setVisibility(View.VISIBLE);
		   		   		  btnread.setVisibility(View.VISIBLE);
		   		   		  
		   		   	  }
		   		   	  else
		   		   	  {
		   		   		  btnbuy.setVisibility(View.VISIBLE);
		   		   		  btnredownload.setVisibility(View.GONE);
		   		   		  btnread.setVisibility(View.GONE);
		   		   		  
		   		   		  
		   		   	  }
		   	     // pub.getId() must parse as an int; LOCALBOOKS holds the ids whose sections are
		   	     // stored locally.
		   	     boolean ISLOCAL=AppConstants.LOCALBOOKS.contains(Integer.parseInt(pub.getId()));
		   	    System.out.println("ISLOCAL----"+ISLOCAL+" "+pub.getId()+" "+dbbooks.GetDownloadedbook(pub.getId())
		   	    		.length());
		     // With no downloaded record, or a record whose sections are not in LOCALBOOKS, read
		     // is hidden and reload becomes " Download".
		     if(dbbooks.GetDownloadedbook(pub.getId())
		   	    		.length()==0)
		   	     {
		   	    	System.out.println("ISLOCAL---11-");
		   	    	 System.out.println("ISLOCAL----"+ISLOCAL);
		   	    	btnread.setVisibility(View.GONE);
		   	    	// The exact text " Download", leading space included, is what the reload
		   	    	// handler compares against to choose the first-download path.
		   	    	btnredownload.setText(" Download");
		   	    	
		   	     }
		     else if(dbbooks.GetDownloadedbook(pub.getId())
	   	    		.length()>0 && !ISLOCAL)
		     {
		    	 System.out.println("ISLOCAL----"+ISLOCAL);
			   	    	btnread.setVisibility(View.GONE);
			   	    	btnredownload.setText(" Download");
		     }
		   	  
		   	  // When a download of this same book is in progress, each branch below hides all
		   	  // three buttons and shows the progress row instead.
		   	  if(new SharedPref(getActivity().getApplication()).get_download_progress().equals("1")
		   		  && AppConstants.DOWNLOAD_BOOK_ID.equals(bookid))
		   	  {
		   		  System.out.println("ISLOCAL---is -"+ISLOCAL);
		   		if(btnbuy.getVisibility()==View.VISIBLE)
		   		{ 
		   			btnbuy.setVisibility(View.GONE);
		   			downloadprogress.setVisibility(View.VISIBLE);
		   			btnredownload.setVisibility(View.GONE);
		   			btnread.setVisibility(View.GONE);
		   		}
		   		else  if(btnredownload.getVisibility()==View.VISIBLE)
		   		{
		   			btnredownload.setVisibility(View.GONE);
		   			downloadprogress.setVisibility(View.VISIBLE);
		   			btnread.setVisibility(View.GONE);
		   			btnbuy.setVisibility(View.GONE);
		   		}
		   		else
		   		{
		   		btnredownload.setVisibility(View.GONE);
		   		downloadprogress.setVisibility(View.VISIBLE);
		   		btnread.setVisibility(View.GONE);
		   		btnbuy.setVisibility(View.GONE);
		   		}
		   		 
		   	  }
		   	      //set cover image 
		   	         ImageView imageView=(ImageView) view.findViewById(R.id.image_cover);			   	         
		   			 Builders.IV.F d=Ion.with(imageView)
		   			              .placeholder(R.drawable.ic_launcher)
		   			  .error(R.drawable.ic_launcher);
		   			  
		   			  // The cover URL is endpoint + "/" + id + "/media/" + cover file name;
		   			  // placeholder and error both show the launcher icon.
		   			  d.load(AppConstants.DOWNLOAD_ENDPOINT+"/"+book.getId()+"/media/"+pub.getCoverimage());
		   			
		   			 // The short description is wrapped in a justified HTML page and rendered in
		   			 // the WebView; a null description leaves it empty.
		   			 if(book.getShortDescription()!=null)
	   				 {
	   				 String html="<html><body style='font-family:Times New Roman;text-align:justify;'>"+book.getShortDescription()+"</body></html>";
		   		     WebView contentweb=(WebView) view.findViewById(R.id.contentweb);	   			
		   		     contentweb.loadData(html,"text/html", "utf-8"); 
	   				 }
		   			 
						// Paid books go to the cart and the buy screen; free books save a
						// zero-amount order that leads to the download.
						btnbuy.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View arg0) {
								if(!book.getPrice().equals("0"))
								{
									pub.setDescription("");
									Boolean iscontain=false;
									// A publication is added to MYCART only if no entry has the
									// same id, so repeated taps don't duplicate it.
									for(Publication p:AppConstants.MYCART)
									{
										if(p.getId().equals(pub.getId()))
										{
											iscontain=true;
										}
									}
									if(!iscontain)
									{
										
										  AppConstants.MYCART.add(pub);
									}
									
									Fragment newFragment=new BuyNowFragment();
		   							 FragmentManager fragmentManager = getFragmentManager();
		   							  FragmentTransaction ft = fragmentManager.beginTransaction();
		   							  // addToBackStack lets the back button return to this detail
		   							  // screen.
		   							  ft.replace(R.id.content_frame,  newFragment).addToBackStack("TAG").commit(); 
									
								}
								else
								{
									//download file  
									if(!new SharedPref(getActivity().getApplication()).get_download_progress().equals("1"))
									{
									// Reached only when no download is in progress, so a second
									// free download can't start alongside the first.
									btnbuy.setVisibility(View.GONE);
									downloadprogress.setVisibility(View.VISIBLE);
									//save order
									if(AppConstants.ORDERNUMBER.equals(""))
									{
										// A new order number is the current epoch milliseconds as
										// a string, created only when none is pending; saveorder
										// clears it after success.
										String orderid = String.valueOf(new Date().getTime());
										AppConstants.ORDERNUMBER=orderid;
									}
									saveorder("0",book.getId());
									}
									else
									{
										ErrorMessage("A downloading is in process, try after its completion.");
									}
									
								}
								
							}
						});
						
						// With no download running, the label chooses between first download and
						// reload; with one running, the user may cancel it and start this book.
						btnredownload.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View arg0) {
								if(!new SharedPref(getActivity().getApplication()).get_download_progress().equals("1"))
								{
									 
									 // " Download" means there is no usable local copy, so only
									 // the network warning is shown and no bookmarks are deleted.
									 if(btnredownload.getText().toString().equals(" Download"))
										{
										     
										  AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
										  builder.setCancelable(false);
											  builder.setTitle("Alert");
											  builder.setMessage("The books are big data files, please download when in a good WiFi zone or high-speed internet access. You wish to continue download?");
											  builder.setPositiveButton("Now",new DialogInterface.OnClickListener() {
											   public void onClick(DialogInterface dialog, int which) {
												   dialog.cancel();
												   btnredownload.setVisibility(View.GONE);
													    downloadprogress.setVisibility(View.VISIBLE);
													    btnread.setEnabled(false);
													     btnread.setVisibility(View.GONE);
													     removedata(book.getId());}
											  
											  });
											  builder.setNegativeButton("Later",new DialogInterface.OnClickListener() {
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
										 // Any other label is a reload, which goes through the
										 // erase confirmation.
										 redownloadconfirmation(book.getId());
									 }
								}
								else
								{
									// The cancel offer is shown only when the first-selected
									// publication in SharedPref is not "0"; otherwise the user is
									// told to wait.
									if(!new SharedPref(getActivity()).getselected_firstpublication().equals("0"))
									{
										 
										  AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
										  builder.setCancelable(false);
											  builder.setTitle("Alert");
											  builder.setMessage("Downloading is in progress. Cancel on going download and start downloading this book?");
											  builder.setPositiveButton("Now",new DialogInterface.OnClickListener() {
											   public void onClick(DialogInterface dialog, int which) {
												   dialog.cancel();  
												   // The running download is cancelled before
												   // removedata sets the flags for this book.
												   DownloadListenerService.cancelDownload(getActivity());
												    if(btnredownload.getText().toString().equals(" Download"))
													{
														btnredownload.setVisibility(View.GONE);
														    downloadprogress.setVisibility(View.VISIBLE);
														    btnread.setEnabled(false);
														     btnread.setVisibility(View.GONE);
														     removedata(book.getId());
													}
													 else
													 {
														 
														 btnredownload.setVisibility(View.GONE);
														    downloadprogress.setVisibility(View.VISIBLE);
														    btnread.setEnabled(false);
														     btnread.setVisibility(View.GONE);
														     // This branch uses loaddata's bookid argument, the
														     // same id the screen was opened with.
														     dbbookmarks.deletebookmark(bookid);
														     removedata(bookid);
													 }
											    
											   
											   }
											  });
											  builder.setNegativeButton("Later",new DialogInterface.OnClickListener() {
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
						});
						
						// Opens the reader for this publication, passing its id and name as
						// arguments.
						btnread.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View arg0) {
								Fragment newFragment= new ReadFragment();
                                Bundle args = new Bundle();
                                FragmentManager fragmentManager;
                                args.putString("BOOKID", book.getId());
                                args.putSerializable("BOOKNAME",book.getName());
                                newFragment.setArguments(args);
	                            fragmentManager = getFragmentManager();
								  FragmentTransaction ft = fragmentManager.beginTransaction();
								  ft.replace(R.id.content_frame, newFragment).addToBackStack("TAG").commit(); 
								
								
							}
						});
						// The dialog from loaddata's start is dismissed only after all views and
						// handlers are set.
						showprogressbar(false); 	
					}
					else
					{
						// Any failure or empty result hides the detail area and shows the message
						// layout.
						messagelayout.setVisibility(View.VISIBLE);
						datalayout.setVisibility(View.GONE);
						showprogressbar(false);
					}
					
					
				}
			}, bookid);
		}
	
	
	
	/**
	 * Saves an order under AppConstants.ORDERNUMBER for the given book ids and amount; books is
	 * also the id passed to removedata.
	 */
	private void saveorder(String amount,String books)
	{
		 OrderRepo repo=new OrderRepo(getActivity());
		  repo.beginOrderSave(new dataEventListner() {
			
			@Override
			public void onDataEvent(Object eventArguments, Exception e) {
				if(e==null)
				{
					String OrderIssueStatus=(String)eventArguments;
					// Only a "SUCCESS" result goes on to set the order status to "2" and download.
					// On an error or any other status the progress bar gives way to the button again
					// and the user is told.
					if("SUCCESS".equals(OrderIssueStatus))
					{
						
						OrderRepo repo=new OrderRepo(getActivity());
						  repo.beginUpdateChangeOrderStatus(new dataEventListner() {
							
							@Override
							public void onDataEvent(Object eventArguments, Exception e) {
								// The status callback runs on to the download whatever its error,
								// and clearing ORDERNUMBER makes the next free get create a new
								// number.
								AppConstants.ORDERNUMBER="";
								removedata(books);
								
							}
						}, AppConstants.ORDERNUMBER, String.valueOf(2));
						return;
					}
					
				}
				// Reached on an error or a non-"SUCCESS" status: the buy button returns in place
				// of the progress row.
				downloadprogress.setVisibility(View.GONE);
				btnbuy.setVisibility(View.VISIBLE);
				ErrorMessage("Unable to save the order, please try again.");
			}
		}, AppConstants.ORDERNUMBER,books,amount); 
	}

	
	/**
	 * Shows Message in a non-cancelable alert that only the OK button closes.
	 */
	private void ErrorMessage(String Message)
	{
		 	AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		    builder.setCancelable(false);
			  builder.setTitle("Alert");
			  builder.setMessage(Message);
			  builder.setIcon(android.R.drawable.ic_dialog_alert);
			  AlertDialog alert = builder.create();
			  alert.setButton("OK",new DialogInterface.OnClickListener() {
				   public void onClick(DialogInterface dialog, int which) {
				    dialog.cancel();
				   }
				  });
			 alert.show(); 
	}
	
	
}
