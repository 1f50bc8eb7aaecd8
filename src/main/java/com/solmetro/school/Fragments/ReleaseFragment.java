/*
 * Fragment for a book store screen that, once its view exists, requests the category list through
 * CategoryRepo and builds one collapsible row per category: a coloured heading with an arrow, and
 * a horizontal strip of book covers loaded with Ion. The heading click toggles its strip, and the
 * readVisible array and the hsvinter index hold that open or closed state. A cover click replaces
 * this fragment with ReadersHomeFragment for the cover's category. The screen also launches
 * InstructionPage once, guarded by a shared preference flag. Two local broadcast receivers are
 * registered when the view is created and unregistered in onDestroy.
 */
package com.solmetro.school.Fragments;

import android.app.AlertDialog;
import android.app.Dialog;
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
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solmetro.school.Helpers.AppConstants;
import com.solmetro.school.Helpers.ConnectionDetector;
import com.solmetro.school.Helpers.SharedPref;
import com.solmetro.school.Helpers.dataEventListner;
import com.solmetro.school.InstructionPage;
import com.solmetro.school.MainActivity;
import com.solmetro.school.R;
import com.solmetro.school.entities.Category;
import com.solmetro.school.entities.CategoryRepo;
import com.solmetro.school.entities.Publication;
import com.koushikdutta.ion.Ion;

import java.util.ArrayList;

public class ReleaseFragment extends Fragment
{
	private View view;
	private Button btn_morebooks;
	private RelativeLayout btn_purchasebooks;
	RecyclerView my_recycler_view;
	ArrayList<Publication> publications,publication_count,publications_topchart,publications_NewReleaase,publication_classseven,publication_freestory;
	ArrayList<Category> category,publication_readershome,publication_readershome_IX_X;
	LinearLayout wrapper;
	String[] readVisible;
	int checkvalue=0;
	private ProgressDialog progress;
	int unable=0;
	private TextView text_cardcount;
	int screenWidth=0,backvalue=0;
	ArrayList<String> dtataarr=new ArrayList<String>();
	ArrayList<String> SectionArray=new ArrayList<String>();
	int sublayswidthsize=0,sublayheightsize=0,coverimagewidth=0,coverimageheight=0,lpwidthmargin=0,imagestatusiconsize=0,hsvinter=0,i=0;
	LinearLayout parent_linear,catHeading;
	HorizontalScrollView hsv;
	/**
	 * Receives local "DOWNLOAD_COMPLETE" broadcasts; the body is empty, so a delivery changes
	 * nothing on this screen.
	 */
	private BroadcastReceiver onNotice= new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
		}
	};

	/**
	 * Receives local "DOWNLOAD_PROCESS" broadcasts; like onNotice, its body is empty.
	 */
	private BroadcastReceiver onNoticeprocessing= new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
		}
	};
	public ReleaseFragment()
	{
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		// Inflate the layout for this fragment
		if (view != null) {
			// The view this instance made before must be detached from its old parent before a new
			// one is inflated.
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null)
				parent.removeView(view);
		}

		
		// attachToRoot is false because the framework adds the returned view to the container
		// itself.
		view = inflater.inflate(R.layout.fragment_release, container, false);
		((MainActivity) getActivity()).setTitle("Book Store");
		// The lists are recreated on every view creation, so data from an earlier view never leaks
		// into a rebuild.
		publications=new ArrayList<>();
		publication_classseven=new ArrayList<>();
		publication_freestory=new ArrayList<>();
		publication_readershome=new ArrayList<>();
		publication_readershome_IX_X=new ArrayList<>();
		category=new ArrayList<>();
		parent_linear=(LinearLayout)view.findViewById(R.id.parent_linear);
		hsv=new HorizontalScrollView(getActivity());
		catHeading = new LinearLayout(getActivity());
		wrapper=new LinearLayout(getActivity());
		LocalBroadcastManager.getInstance(getActivity()).registerReceiver(onNotice, new IntentFilter("DOWNLOAD_COMPLETE"));
		LocalBroadcastManager.getInstance(getActivity()).registerReceiver(onNoticeprocessing, new IntentFilter("DOWNLOAD_PROCESS"));
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);

		DisplayMetrics displayMetrics = new DisplayMetrics();
		WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(displayMetrics);
		// Sizes are whole-percent fractions of the display with truncating integer division; for
		// 1080x1920, lpwidthmargin = 8640/100 = 86 px and coverimageheight = 53760/100 = 537 px.
		// lpwidthmargin sets the square arrow size in Bookstore.
		screenWidth = displayMetrics.widthPixels;
		int screenHeight = displayMetrics.heightPixels;
		sublayswidthsize=(screenWidth*41)/100;
		sublayheightsize=(screenHeight*30)/100;
		coverimagewidth=(screenWidth*35)/100;
		coverimageheight=(screenHeight*28)/100;
		imagestatusiconsize=(screenWidth*6)/100;
		lpwidthmargin=(screenWidth*8)/100;
		
		
		// "0" means the instruction screen has not been shown. The flag is set to "1" before the
		// activity starts, so the screen appears only on the first visit.
		if(new SharedPref(getActivity().getApplication()).getinstruction_home().equals("0"))
		{
			new SharedPref(getActivity().getApplication()).setinstruction_home("1");
			startActivity(new Intent(getActivity(), InstructionPage.class));
		}

		ConnectionDetector cd= new ConnectionDetector(getActivity());

		// Categories are requested only when connected. Otherwise a non-cancelable alert is shown
		// and no rows are built.
		if(cd.ISCONNECTED)
		{
			loaddata_category();
		}
		else
		{
			ErrorMessage("Please make sure that you are connected to internet.");
		}
	}


	@Override
	public void onStart()
	{
		super.onStart();

		// A positive backvalue forces a rebuild: detaching and reattaching the fragment in
		// content_frame destroys and recreates its view, which reruns onCreateView and
		// onViewCreated and so reloads the data. commitAllowingStateLoss lets this go through even
		// after state was saved. Resetting to 0 makes it happen once per request.
		if(backvalue>0)
		{
			Fragment currentFragment = getFragmentManager().findFragmentById(
					R.id.content_frame);

			if (currentFragment instanceof ReleaseFragment) {
				FragmentTransaction fragTransaction = getFragmentManager()
						.beginTransaction();
				fragTransaction.detach(currentFragment);
				fragTransaction.attach(currentFragment);
				fragTransaction.commitAllowingStateLoss();
			}
			backvalue=0;
		}
	}

	@Override
	public void onDestroy()
	{
		// Pairs with the registrations in onCreateView. It runs before super.onDestroy while
		// getActivity() still returns the host.
		LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(onNotice);
		LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(onNoticeprocessing);
		super.onDestroy();
	}
	
	
	/*
	 * Load data
	 */
	 
	 private void loaddata_category()
	 {
		 // While the screen is shown, the callback dismisses this dialog on both success and
		 // failure, so every request pairs one show with one dismiss.
		 showprogressbar(true);
		 final CategoryRepo _catrepo=new CategoryRepo(getActivity());
		 // The listener answers asynchronously, so all UI work happens inside the callback rather
		 // than after this call.
		 _catrepo.beginDataListingNewValue(new dataEventListner() {
			 @Override
			 public void onDataEvent(Object eventArguments, java.lang.Exception e)
			 {
				 // The screen was left before the answer came: there is nothing to show it on.
				 if (!isAdded())
					 return;
				 showprogressbar(false);	
				 // Success needs both no exception and a non-null result. The result is cast to
				 // ArrayList<Category> and also stored in the static AppConstants.CATEGORY_LIST.
				 if(e==null && eventArguments!=null)
				 {
				 	category = (ArrayList<Category>) eventArguments;
					 AppConstants.CATEGORY_LIST=(ArrayList<Category>) eventArguments;
					 Bookstore();
				 }
				 else
				 {
					 // unable only counts failures; nothing here retries, so the user must leave
					 // and return to load again.
					 unable++;
					 Toast.makeText(getActivity(), "Unable to load data please try again", Toast.LENGTH_LONG).show();	
				 }
			 }
		 });
	 }

	/**
	 * Appends a heading and a strip to parent_linear for each category index k. The heading and
	 * the strip both get id k, which the click listeners later use to index category and
	 * readVisible. readVisible holds "1" for an open strip and "0" for a closed one.
	 */
	public void Bookstore(){
		readVisible = new String[category.size()];

		for(int k=0;k<category.size();k++){

			HorizontalScrollView hsv = new HorizontalScrollView(getActivity());
			LinearLayout catHeadingsub = new LinearLayout(getActivity());
			RelativeLayout catHeading = new RelativeLayout(getActivity());
			final ImageView arrow=new ImageView(getActivity());
			wrapper = new LinearLayout(getActivity());
			hsv.setHorizontalScrollBarEnabled(false);
			hsv.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
			wrapper.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT));
			catHeadingsub .setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT));
			LinearLayout.LayoutParams lpwidth=new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT,1);
			lpwidth.setMargins(10, 5, 10, 5);
			catHeadingsub.setOrientation(LinearLayout.HORIZONTAL);
			catHeading.setBackgroundColor(Color.parseColor("#d85245"));

			catHeading.setLayoutParams(lpwidth);
			hsv.setLayoutParams(lpwidth);
			catHeading.setId(k);
			hsv.setId(k);
			readVisible[k] = "0";
			TextView heading = new TextView(getActivity());
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT,1);
			params.setMargins(3,13, 3,10);
			LinearLayout.LayoutParams imgparams = new LinearLayout.LayoutParams(lpwidthmargin, lpwidthmargin);
			imgparams.setMargins(3, 10, 3, 10);
			arrow.setImageResource(R.drawable.down_arrowex);
			arrow.setLayoutParams(imgparams);
			heading.setLayoutParams(params);
			heading.setTextSize(17);
			heading.setTextColor(Color.parseColor("#ffffff"));
			heading.setText(category.get(k).getCatagoryName());
			catHeadingsub.addView(arrow);
			catHeadingsub.addView(heading);
			catHeading.addView(catHeadingsub);
			RelativeLayout.LayoutParams linearparrams = new RelativeLayout.LayoutParams(lpwidthmargin, lpwidthmargin);
			linearparrams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			linearparrams.setMargins(3, 5, 0, 0);
			// hsvinter starts at 0, so on the first build only the first category is open. After a
			// tap it holds the last toggled index. For example, with three categories, tapping the
			// third heading sets hsvinter to 2, and a rebuild of this instance opens strip 2 and
			// closes the others.
			if (hsvinter == hsv.getId()) {
				hsv.setVisibility(View.VISIBLE);
				arrow.setImageResource(R.drawable.up_arrow);
				readVisible[k] = "1";
			} else {
				hsv.setVisibility(View.GONE);
			}

			// The counter is the field i, not a local. Each cell's id is set to i so that the
			// lookup below can find its book again.
			for (i = 0; i < category.get(k).getNewadded().size(); i++) {
				LinearLayout inflatedView = (LinearLayout) View.inflate(getActivity(), R.layout.single_list_store, null);
				inflatedView.setId(i);
				// The cover URL is DOWNLOAD_ENDPOINT/{book id}/media/{cover image}, with the
				// launcher icon both while loading and on error.
				Ion.with((ImageView) inflatedView.findViewById(R.id.coverimage))
						.placeholder(R.drawable.ic_launcher)
						.error(R.drawable.ic_launcher)
						.load(AppConstants.DOWNLOAD_ENDPOINT + "/" + (category.get(k).getNewadded().get(i).getId()) + "/media/" + category.get(k).getNewadded().get(i).getCoverimage());
				// hsv.getId() equals k and inflatedView.getId() equals i, so this checks the same
				// book as getNewadded().get(i). A non-numeric id makes parseInt throw. A
				// downloaded book's icon takes precedence over the purchased icon; a book that is
				// neither keeps the layout's default.
				if (AppConstants.LOCALBOOKS.contains(Integer.parseInt((category.get(hsv.getId()).getNewadded().get(inflatedView.getId()).getId())))) {
					((ImageView) inflatedView.findViewById(R.id.img_status)).setImageResource(R.drawable.downloadediconnew1);
				} else if (category.get(k).getNewadded().get(i).getIsentitle()) {
					((ImageView) inflatedView.findViewById(R.id.img_status)).setImageResource(R.drawable.purchasediconnew);
				}

				((LinearLayout) inflatedView.findViewById(R.id.mainlay)).setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Bundle args = new Bundle();
						Fragment fragment = new ReadersHomeFragment();
						System.out.println("cate---" + category.get(hsv.getId()).getCatagoryName());
						args.putString("cat_name", category.get(hsv.getId()).getCatagoryName());
						args.putString("cat_id", String.valueOf(category.get(hsv.getId()).getCatId()));
						fragment.setArguments(args);
						FragmentManager fragmentManager = getFragmentManager();
						// When the back stack holds more than one entry, its top entry is popped
						// before the new entry is added. With two entries, the pop and the add
						// leave two, so repeated browsing does not keep growing the stack.
						if (fragmentManager.getBackStackEntryCount() > 1) {
							fragmentManager.popBackStack();
						}
						fragmentManager.beginTransaction()
								.replace(R.id.content_frame, fragment).addToBackStack("TAG").commit();

					}
				});

				// The same toggle listener is set again for each book. Each call replaces the last
				// one, and they are all alike, so the heading ends up with exactly one.
				catHeading.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						hsvinter = catHeading.getId();
						// Tapping a heading flips only its own strip and arrow. Other categories
						// keep their state, so several strips can be open at once.
						if (readVisible[catHeading.getId()].equals("0")) {
							hsv.setVisibility(View.VISIBLE);
							readVisible[catHeading.getId()] = "1";
							arrow.setImageResource(R.drawable.up_arrow);
						} else {
							hsv.setVisibility(View.GONE);
							readVisible[catHeading.getId()] = "0";
							arrow.setImageResource(R.drawable.down_arrowex);
						}
						System.out.println("visibility view cat : " + catHeading.getVisibility());
					}
				});

				wrapper.addView(inflatedView);
			}

			// An empty category gets one placeholder cell that shows image_recycle and hides the
			// cover and status views. Its heading listener is set here, because the loop above
			// never ran and the heading would otherwise have no click listener.
			if(category.get(k).getNewadded().size()==0){

				LinearLayout inflatedView = (LinearLayout) View.inflate(getActivity(), R.layout.single_list_store, null);
				ImageView imgestore=(ImageView)inflatedView.findViewById(R.id.image_recycle);
				imgestore.setVisibility(View.VISIBLE);
				ImageView image_book = (ImageView) inflatedView.findViewById(R.id.coverimage);
				image_book.setVisibility(View.GONE);
				ImageView image_status = (ImageView) inflatedView.findViewById(R.id.img_status);
				image_status.setVisibility(View.GONE);

				catHeading.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						hsvinter = catHeading.getId();
						if (readVisible[catHeading.getId()].equals("0")) {
							hsv.setVisibility(View.VISIBLE);
							readVisible[catHeading.getId()] = "1";
							arrow.setImageResource(R.drawable.up_arrow);
						} else {
							hsv.setVisibility(View.GONE);
							readVisible[catHeading.getId()] = "0";
							arrow.setImageResource(R.drawable.down_arrowex);
						}
						System.out.println("visibility view cat : " + catHeading.getVisibility());
					}
				});
				wrapper.addView(inflatedView);


			}

			// Each heading is added before its strip, so every strip sits directly below the
			// heading that toggles it.
			hsv.addView(wrapper);
			parent_linear.addView(catHeading);
			parent_linear.addView(hsv);

		}


	}

	
	/*
	 * Shows or dismisses the progress dialog
	 */
	 private void showprogressbar(Boolean IS_SHOW)
	 {
		 // Each show creates a new dialog and overwrites progress. A dismiss needs a prior show,
		 // because progress is null until then, and it closes only the most recently shown dialog.
		 if( IS_SHOW==true)
		 {
			 progress=ProgressDialog.show(getActivity(),"","PLEASE WAIT...",true);
		 }
		 else
		 {
			 progress.dismiss();
		 }
	 }
	
	/**
	 * The alert cannot be cancelled by back or by an outside touch, so only OK closes it.
	 */
	private void ErrorMessage(final String Message) {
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

	 
	 
	/*
	 * InstructionDialog
	 */
	private void Instruction()
	{
			
			// A full-screen, transparent, non-cancelable dialog for the instruction_home layout.
			// Its close button stores the checkbox choice in the same instruction_home preference
			// that onViewCreated reads.
			final Dialog alertdialogbuilder2 = new Dialog(getActivity(), android.R.style.Theme_DeviceDefault_Light_NoActionBar);
			alertdialogbuilder2.requestWindowFeature(Window.FEATURE_NO_TITLE);
			alertdialogbuilder2.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT)); 
			alertdialogbuilder2.setContentView(R.layout.instruction_home);
			LinearLayout instructionback=(LinearLayout)alertdialogbuilder2.findViewById(R.id.instructionback);
			Button btn_close=(Button)alertdialogbuilder2.findViewById(R.id.btn_close);
			Button   btn_dontask=(Button)alertdialogbuilder2.findViewById(R.id.btn_dontask);	
			final ImageButton check_box=	(ImageButton)alertdialogbuilder2.findViewById(R.id.check_dontask);
			instructionback.setBackgroundResource(R.drawable.instruction_home);
			btn_dontask.setBackgroundColor(Color.TRANSPARENT);
			check_box.setBackgroundColor(Color.TRANSPARENT);
			
			check_box.setBackgroundResource(R.drawable.checkbox);
			
			 check_box.setOnClickListener(new View.OnClickListener() {
				 
				@Override
				public void onClick(View view) {
					// Each tap flips checkvalue between 0 and 1 and swaps the checkbox drawable to
					// match.
					if(checkvalue==0)
					{
						checkvalue=1;
						check_box.setBackgroundResource(R.drawable.uncheckbox);
					}
					else	
					{
						checkvalue=0;
						check_box.setBackgroundResource(R.drawable.checkbox);
					}
				}
			});
			
			
			btn_close.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
					
					// When checkvalue is 1 the flag is stored as "1", which stops the first-visit
					// launch in onViewCreated. Otherwise it is stored as "0", so the instruction
					// screen is launched on a later visit.
					if(checkvalue==1)
					{
						System.out.println("checked---");
						new SharedPref(getActivity().getApplication()).setinstruction_home("1");
					}
					else
					{
						new SharedPref(getActivity().getApplication()).setinstruction_home("0");
					}	
					
					alertdialogbuilder2.cancel();
				}
			});
	
			alertdialogbuilder2.setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

					
			        // Back closes the dialog directly, because setCancelable(false) below stops
			        // the framework from doing so.
			        if (keyCode == KeyEvent.KEYCODE_BACK) {
			            System.out.println("Onback pressed+++");
			            alertdialogbuilder2.cancel();
			                return true;
			        }
			        // Returning true for every key consumes all key events, so while the dialog is
			        // open no other key reaches it or the fragment.
			        return true; 
			    }
			});

			alertdialogbuilder2.setCancelable(false);
			alertdialogbuilder2.show();
	}
	  
	 }
