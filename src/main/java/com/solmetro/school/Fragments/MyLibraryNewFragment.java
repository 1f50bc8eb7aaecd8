/*
 * Shows the user's library as one collapsible row of book covers per category, with downloaded
 * books placed first in their category. The book list comes from the entitlement service when
 * online, or from the cached downloads table when offline. filter or filter_Offline groups the
 * books into parallel per-category lists, and inflateView turns those lists into header and
 * scroller views. Two local broadcasts, "DOWNLOAD_PROCESS" and "DOWNLOAD_COMPLETE", rebuild the
 * list so a book's tile moves from downloading to encrypting to readable. State is shared with
 * other screens through AppConstants statics and SharedPref flags, such as LOCALBOOKS,
 * DOWNLOAD_BOOK_ID and the download progress and status strings.
 */
package com.solmetro.school.Fragments;

import android.app.AlertDialog;
import android.app.Dialog;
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
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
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
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solmetro.school.Helpers.AppConstants;
import com.solmetro.school.Helpers.BitMapDecoder;
import com.solmetro.school.Helpers.ConnectionDetector;
import com.solmetro.school.Helpers.SharedPref;
import com.solmetro.school.Helpers.dataEventListner;
import com.solmetro.school.InstructionPage;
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
import com.solmetro.school.entities.UserRepo;
import com.google.gson.Gson;
import com.koushikdutta.ion.Ion;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.regex.Pattern;

public class MyLibraryNewFragment extends Fragment {

	/**
	 * Static, so it outlives any one fragment instance. onCreateView detaches it from its old
	 * parent before inflating a new layout.
	 */
	private static View view;
	private DownloadManager downloadManager;
	private Button downloadbutton, reloadbutton, deletebook_btn;
	private LinearLayout onclickreadnow;
	ArrayList<Publication> publications;
	String[] readVisible;
	private Book dbbooks;
	private News dbbookmark;
	private Downloads dbdownloads;
	private ProgressDialog progress;
	LinearLayout lay_image, parent_linear, lay_downloadedbook_image,
			lay_singleimage, catHeading, lay_downloaded_book, lay_pendingdown, wrapper;
	SwipeRefreshLayout mSwipeRefreshLayout;
	HorizontalScrollView hsv;
	/**
	 * catIddiff and catNamediff hold each distinct category once, in the order it is first seen.
	 * Their index k is the category index used by BookId, BookName, COVERIMAGE, CoverImage_exe and
	 * the view ids set in inflateView.
	 */
	private ArrayList<String> catId, catName, catIddiff, catNamediff, alternate;
	/**
	 * Each outer list has one inner list per category, at the same index as catIddiff. The inner
	 * lists run in parallel, so position i in BookId, BookName and COVERIMAGE describes the same
	 * book.
	 */
	private ArrayList<ArrayList<String>> BookId, BookName, COVERIMAGE,
			CoverImage_exe;
	private LinearLayout downloadprogress;
	String Downloadingerror = "";
	String filename = "";
	String onclickvalue = "";
	int progressid = 0, downloadofflinestatus = 0;
	String book_id = "", cover_image = "";
	/**
	 * valueback becomes 1 when a tile is tapped. If this same instance reaches onViewCreated
	 * again, it takes the branch that replaces the screen with MyLibraryFragmentNew instead of
	 * reloading.
	 */
	int valueback = 0, checkvalue = 0, instructionpage = 0, sublayswidthsize = 0, sublayheightsize = 0;
	int coverimagewidth = 0, coverimageheight = 0, lpwidthmargin = 0, imagestatusiconsize  = 0;
	/**
	 * processing is 1 between the "DOWNLOAD_PROCESS" and "DOWNLOAD_COMPLETE" broadcasts.
	 * inflateView reads it to show the encrypting panel on the book being downloaded.
	 */
	int screenWidth = 0, processing  = 0;
	/**
	 * i is a field used as the tile loop counter in inflateView. The tile listeners do not read
	 * it; they find their book through view ids. expandedCategory is the index of the last header
	 * tapped, and it starts at 0, so the first category opens by default.
	 */
	int i = 0, expandedCategory = 0;
	/**
	 * filter appends every publication's id and cover name here on each call.
	 */
	final ArrayList<String> coverimage1 = new ArrayList<String>(), bookid = new ArrayList<String>();
	private ArrayList<MetaData> BooksList;
	String pay_status = "";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// A view can have only one parent. The shared static view is removed from its old
		// container before a new layout replaces it.
		if (view != null) {
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null)
				parent.removeView(view);
		}
		view = inflater.inflate(R.layout.masterlayout, container, false);
		((MainActivity) getActivity()).setTitle("  My Library");
		publications = new ArrayList<Publication>();
		parent_linear = (LinearLayout) view.findViewById(R.id.parent_linear);
		mSwipeRefreshLayout = (SwipeRefreshLayout) view
				.findViewById(R.id.activity_main_swipe_refresh_layout);
		hsv = new HorizontalScrollView(getActivity());
		catHeading = new LinearLayout(getActivity());
		wrapper = new LinearLayout(getActivity());

		dbdownloads = new Downloads(getActivity());
		dbbooks = new Book(getActivity());
		dbbookmark = new News(getActivity());
		getActivity().getActionBar().show();
		
		// The payment state is passed to the entitlement request in loaddata as "Done" or
		// "NotDone".
		if(new SharedPref(getActivity()).get_purchageStatus().equalsIgnoreCase("PaymentDone")){
			pay_status="Done";
		}else{
			pay_status="NotDone";
		}

		  ImageView img_info=(ImageView) view.findViewById(R.id.information); 
		  img_info.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mylibrary_intro();
			}
		});
		
		// Pull-to-refresh does nothing offline. When connected, it refetches comment totals,
		// clears the list and regroups the publications already loaded, without a new entitlement
		// request.
		mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				ConnectionDetector cd = new ConnectionDetector(getActivity());
				if (cd.ISCONNECTED) {
					get_libTotalcomment();
					parent_linear.removeAllViews();
					filter();
				}
			}
		});

		
		// Both receivers are registered with LocalBroadcastManager here and unregistered in
		// onDestroy, so only broadcasts sent inside the app reach them.
		LocalBroadcastManager.getInstance(getActivity()).registerReceiver(
				onNotice, new IntentFilter("DOWNLOAD_COMPLETE"));
		LocalBroadcastManager.getInstance(getActivity()).registerReceiver(
				onNoticeprocessing, new IntentFilter("DOWNLOAD_PROCESS"));
		return view;
	}

	/**
	 * Runs when a book download finishes. It reloads the book table into AppConstants.MYBOOKS,
	 * resets the download progress, status, book id and cover flags to their idle values, and
	 * refreshes LOCALBOOKS, so the rebuilt list shows the book as readable.
	 */
	private BroadcastReceiver onNotice = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {

			Book dbbooks = new Book(context);
			AppConstants.MYBOOKS = dbbooks.GetAllBook();
			AppConstants.IS_IN_DOWNLOAD = false;

			new SharedPref(getActivity().getApplication())
					.setdownload_progress("0");
			new SharedPref(getActivity().getApplication())
					.setdownload_status("0");
			new SharedPref(getActivity().getApplication()).setbook_id("");
			new SharedPref(getActivity().getApplication()).setcover_image("");
			// Clearing processing stops inflateView from drawing the encrypting panel on the next
			// rebuild.
			processing  = 0;

			Sections dbsection = new Sections(getActivity());
			AppConstants.LOCALBOOKS = dbsection.GetDistinctBook();

			parent_linear.removeAllViews();
			filter();
			if(downloadofflinestatus ==1){
				
			}
		}
	};

	/**
	 * Runs when a download reaches its processing stage. It keeps download_progress at "1" and
	 * sets processing to 1, so the rebuilt tile for AppConstants.DOWNLOAD_BOOK_ID shows the
	 * encrypting panel instead of the downloading one.
	 */
	private BroadcastReceiver onNoticeprocessing = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {

			Book dbbooks = new Book(context);
			AppConstants.MYBOOKS = dbbooks.GetAllBook();
			AppConstants.IS_IN_DOWNLOAD = false;

			new SharedPref(getActivity().getApplication())
					.setdownload_progress("1");
			processing  = 1;

			Sections dbsection = new Sections(getActivity());
			AppConstants.LOCALBOOKS = dbsection.GetDistinctBook();

			parent_linear.removeAllViews();
			filter();
			if(downloadofflinestatus ==1){
				
			}
		}
	};
	
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		AppConstants.LibraryPage = "";
		
		DisplayMetrics displayMetrics = new DisplayMetrics();
		WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(displayMetrics);
		screenWidth = displayMetrics.widthPixels;
		int screenHeight = displayMetrics.heightPixels;
		
		// Sizes are whole-number percentages of the screen. On a 1080-pixel-wide screen,
		// sublayswidthsize is 1080*41/100 = 442 and coverimagewidth is 378. lpwidthmargin, which
		// sizes the header arrow and spinner, is 86, and imagestatusiconsize is 64.
		sublayswidthsize  = screenWidth * 41 / 100;
		sublayheightsize  = screenHeight * 30 / 100;
		coverimagewidth  = screenWidth * 35 / 100;
		coverimageheight  = screenHeight * 28 / 100;
		
		imagestatusiconsize  = screenWidth * 6 / 100;
		lpwidthmargin  = screenWidth * 8 / 100;
		
		// The flag runs through three states. "0" shows the intro dialog, sets "1" and also opens
		// InstructionPage. "1" shows only the dialog. Any other value, such as the "2" saved by
		// the dialog's close button when checkvalue is 1, shows nothing.
		if (new SharedPref(getActivity().getApplication())
				.getinstruction_Library().equals("0")) {
			Instruction();
			new SharedPref(getActivity().getApplication())
					.setinstruction_Library("1");
			startActivity(new Intent(getActivity(), InstructionPage.class));

		} else if (new SharedPref(getActivity().getApplication())
				.getinstruction_Library().equals("1")) {
			Instruction();
		}
		int count = getFragmentManager().getBackStackEntryCount();

		// When returning after a tile tap, the screen is replaced by MyLibraryFragmentNew with
		// Onclickvalue "1". Otherwise the library is loaded online, or from the cache when
		// offline.
		if (valueback > 0) {
			Fragment newFragment = new MyLibraryFragmentNew();
			final Bundle args = new Bundle();
			args.putString("Onclickvalue", "1");
			newFragment.setArguments(args);
			FragmentManager fragmentManager = getFragmentManager();
			// With more than one back-stack entry, the top entry is popped before the replace is
			// committed.
			if (count > 1) {
				getActivity().getActionBar().show(); 
				getFragmentManager().popBackStack();
			}
			fragmentManager.beginTransaction()
					.replace(R.id.content_frame, newFragment).commit();
		} else {
			ConnectionDetector cd = new ConnectionDetector(getActivity());
			if (cd.ISCONNECTED) {
				Calendar calendar = Calendar.getInstance();
				SimpleDateFormat mdformat = new SimpleDateFormat(
						"dd/MM/yyyy");
				String strDate = mdformat.format(calendar.getTime());
				// comment totals are refreshed at most once a day
				if (dbbooks.allbookid().length() > 0) {
					if (!new SharedPref(getActivity()).get_olddateLib()
							.equalsIgnoreCase(strDate)) {
						new SharedPref(getActivity()).set_olddateLib(strDate);
						get_libTotalcomment();
					}
				}
				loaddata();
			} else {
				// Offline, the cached downloads table feeds filter_Offline. If it is empty, only
				// an alert is shown, because filter_Offline reads row 0 unconditionally.
				if (dbdownloads.Getbookid().size() > 0) {
					filter_Offline();
				} else {
					ErrorMessage("No internet connection available .");

				}
			}
		}
	}
	
	/**
	 * Unregistering both receivers here ends broadcast delivery to this instance, whose callbacks
	 * call getActivity and touch parent_linear.
	 */
	public void onDestroy() {
		LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(
				onNotice);
		LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(
				onNoticeprocessing);
		super.onDestroy();
	}

	/**
	 * Sends the ids from dbbooks.allbookid to the server. On success, it stores the returned list
	 * in AppConstants.lib_totalcomment and mirrors it into the downloads database, where
	 * inflateView reads each book's total through Get_libtotalcoment.
	 */
	private void get_libTotalcomment() {
		ConnectionDetector cd = new ConnectionDetector(getActivity());
		if (cd.ISCONNECTED) {
			UserRepo repo = new UserRepo(getActivity());
			repo.beginget_libtotalcomment(new dataEventListner() {
				@Override
				public void onDataEvent(Object eventArguments, Exception e) {
					if (e == null) {
						AppConstants.lib_totalcomment = (ArrayList) eventArguments;
						// The old rows are deleted first, so the table holds exactly the latest
						// response, one row per returned book.
						dbdownloads.Delete_libtotalcomment();
						for (int i = 0; i < AppConstants.lib_totalcomment
								.size(); i++) {
							dbdownloads
									.Insert_LibTotalcoment(
											AppConstants.lib_totalcomment.get(
													i).getBookId(),
											AppConstants.lib_totalcomment.get(
													i).getTotalDoneByMe(),
											AppConstants.lib_totalcomment.get(
													i)
													.getTotalDoneInFiveDays(),
											AppConstants.lib_totalcomment.get(
													i).getTotalTillDate());
						}
						// The swipe spinner is stopped only on a successful response. A failed
						// request leaves it as it is.
						mSwipeRefreshLayout.setRefreshing(false);
					}
				}
			}, dbbooks.allbookid());
		}
	}
	
	/**
	 * Shows the progress dialog and requests the user's entitled publications, passing pay_status.
	 * The callback dismisses the dialog before handling the result. Errors fall back to the
	 * offline cache or to a retry prompt.
	 */
	private void loaddata() {
		showprogressbar(true);
		PublicationRepo repo1 = new PublicationRepo(getActivity());

		repo1.beginUserEntitlement(new dataEventListner() {
			@Override
			public void onDataEvent(Object eventArguments, Exception e) {
				showprogressbar(false);
				if (e == null) {
					// a null list is a failure and leaves publications as it was
					if (eventArguments == null) {

						ErrorMessage("Unable to load data please try again");

					} else {
						publications = (ArrayList<Publication>) eventArguments;
						System.out.println("data--tester--" + publications.size());
						if (publications.size() > 0) {
							filter();

						} else {
							ErrorMessage("No book available in your library");
						}
						// cover images are cached once per app run
						if(AppConstants.libraryload.length() == 0){
							AppConstants.libraryload = "load";

							// Each publication's cover is downloaded when its local copy is
							// missing or its publish date differs from the stored one. The stored
							// dates come from the previous run's downloads table, which is
							// overwritten just after this loop.
							for (int i = 0; i < publications.size(); i++) {
								String[] seprated = publications.get(i)
										.getCoverimage()
										.split(Pattern.quote("."));
								// Cover names must contain a dot. seprated[1] is the text between
								// the first and second dots, and it is used as the file extension.
								String imageexe = seprated[1];

								File imagefile = new File(Environment
										.getExternalStorageDirectory()
										.getAbsolutePath()
										+ "/GoodBook/Image/"
										+ publications.get(i).getId()
										+ "."
										+ imageexe);

								System.out.println("publications ::: "
										+ publications.size()
										+ " : "
										+ publications.get(i).getCoverimage()
										+ " : "
										+ publications.get(i).getId()
										+ " :P : "
										+ publications.get(i)
												.getCategoryName());

								// When the counts match, row i of the stored dates is assumed to
								// describe publication i, and the dates are compared index by
								// index.
								if (publications.size() == dbdownloads
										.GetPublishDate().size()) {

									if (!imagefile.exists()) {
										new DownloadFileFromURL()
												.execute(AppConstants.DOWNLOAD_ENDPOINT
														+ publications.get(i)
																.getId()
														+ "/media/"
														+ publications.get(i)
																.getCoverimage());

									} else {
										if (publications
												.get(i)
												.getPublishDate()
												.equals(dbdownloads
														.GetPublishDate()
														.get(i))) {

										} else {
											new DownloadFileFromURL()
													.execute(AppConstants.DOWNLOAD_ENDPOINT
															+ publications.get(
																	i).getId()
															+ "/media/"
															+ publications
																	.get(i)
																	.getCoverimage());

										}
									}

								} else {
									// When the counts differ, the first diff publications are
									// downloaded unconditionally, and the rest are compared with
									// stored row i - diff. For example, 5 publications against 3
									// stored dates gives diff 2: i = 0 and 1 download, and i = 3
									// is compared with stored row 1.
									int diff = publications.size()
											- dbdownloads.GetPublishDate()
													.size();
									if (i < diff) {
										new DownloadFileFromURL()
												.execute(AppConstants.DOWNLOAD_ENDPOINT
														+ publications.get(i)
																.getId()
														+ "/media/"
														+ publications.get(i)
																.getCoverimage());
									} else {

										if (!imagefile.exists()) {
											new DownloadFileFromURL()
													.execute(AppConstants.DOWNLOAD_ENDPOINT
															+ publications
																	.get(i)
																	.getId()
															+ "/media/"
															+ publications
																	.get(i)
																	.getCoverimage());

										} else {
											if (publications
													.get(i)
													.getPublishDate()
													.equals(dbdownloads
															.GetPublishDate()
															.get(i - diff))) {
												
											} else {
												new DownloadFileFromURL()
														.execute(AppConstants.DOWNLOAD_ENDPOINT
																+ publications
																		.get(i)
																		.getId()
																+ "/media/"
																+ publications
																		.get(i)
																		.getCoverimage());

											}
										}

									}
								}
							}

							// The table is cleared and refilled with every current publication,
							// including its cover extension. filter_Offline and the next run's
							// date comparison read these rows.
							dbdownloads.Delete();
							for (int i = 0; i < publications.size(); i++) {
								String[] seprated = publications.get(i)
										.getCoverimage()
										.split(Pattern.quote("."));
								String imageexe = seprated[1];
								dbdownloads.Insert(
										publications.get(i).getId(),
										publications.get(i).getName(),
										publications.get(i).getAuthor(),
										publications.get(i).getPrice(),
										publications.get(i).getPriceInDollor(),
										publications.get(i).getCoverimage(),
										publications.get(i).getPublishDate(), imageexe,
										publications.get(i).getCategoryId(),
										publications.get(i).getCategoryName(),
										publications.get(i).getSubject());
							}
					
						}
					}
				} else {
					// A failed request uses the cached table when it has rows. Otherwise the user
					// is offered a retry, and "Yes" calls loaddata again with the same pay_status.
					if (dbdownloads.Getbookid().size() > 0) {
						filter_Offline();
					} else {
						AlertDialog.Builder builder = new AlertDialog.Builder(
								getActivity());
						builder.setCancelable(false);
						builder.setMessage("Your internet connection is very slow, please try again.");
						builder.setPositiveButton("Yes",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										loaddata();
									}
								});
						builder.setNegativeButton("No",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.cancel();
									}
								});
						final AlertDialog alert = builder.create();
						alert.show();
					}
				}
			}
		},pay_status);


	}
	
	/**
	 * Saves one cover image to GoodBook/Image on external storage. Each instance is started with
	 * execute, so AsyncTask runs the covers one at a time on its serial executor. A failure sets
	 * Downloadingerror to "Error" and leaves any partly written file.
	 */
	class DownloadFileFromURL extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		@Override
		protected String doInBackground(String... f_url) {
			try {
				URL url = new URL(f_url[0]);
				URLConnection conection = url.openConnection();
				conection.connect();
				// getting file length
				int lenghtOfFile = conection.getContentLength();

				// input stream to read file - with 8k buffer
				InputStream input = new BufferedInputStream(url.openStream(),
						8192);

				// mkdirs creates the folder chain if it is missing and does nothing when it
				// already exists.
				File coverDirectory = new File(Environment
						.getExternalStorageDirectory() + "/GoodBook/Image/");
				coverDirectory.mkdirs();
				// the file is named after the book id segment of the URL
				String[] seprated = f_url[0].split("/");
				// For a URL ending in "42/media/front.jpg", the third segment from the end is "42"
				// and the extension is "jpg", so the file becomes 42.jpg, the name loaddata and
				// inflateView look for.
				String[] sepratedex = seprated[seprated.length - 1]
						.split(Pattern.quote("."));
				// Output stream to write file

				File outputFile = new File(coverDirectory,
						seprated[seprated.length - 3] + "." + sepratedex[1]);
				FileOutputStream output = new FileOutputStream(outputFile);
				byte data[] = new byte[1024];
				long total = 0;
				int count1 = 0;
				while ((count1 = input.read(data)) != -1) {
					total += count1;
					// The percentage is (total * 100) / lenghtOfFile. For example, 4096 of 8192
					// bytes gives 50. The value is computed from getContentLength, which is -1
					// when the server sends no length.
					publishProgress("" + (int) ((total * 100) / lenghtOfFile));

					output.write(data, 0, count1);
				}
				output.flush();

				// closing streams
				output.close();
				input.close();

			} catch (Exception e) {
				Log.e("Error: ", e.getMessage());
				System.out.println("errror----" + e.getMessage());
				// The error is recorded in the fragment field, and the task still returns null.
				Downloadingerror = "Error";

			}

			return null;
		}

		@Override
		protected void onPostExecute(String file_url) {

		}

	}
	
	// Groups the books by category; downloaded books are put first in their category.
	public void filter() {
		// nothing to group while the list is empty or not yet loaded
		if (publications.isEmpty()) {
			return;
		}
		// The dialog opened here is dismissed just before inflateView, which opens its own.
		showprogressbar(true);
		BookId = new ArrayList<ArrayList<String>>();
		BookName = new ArrayList<ArrayList<String>>();
		COVERIMAGE = new ArrayList<ArrayList<String>>();
		catName = new ArrayList<String>();
		catId = new ArrayList<String>();
		catNamediff = new ArrayList<String>();
		catIddiff = new ArrayList<String>();

		// The first publication's category is seeded before the loop, so index 0 of every parallel
		// list belongs to it.
		catNamediff.add(publications.get(0).getCategoryName());
		catIddiff.add(publications.get(0).getCategoryId());

		for (int i = 0; i < publications.size(); i++) {

			ArrayList<String> bookInner = new ArrayList<String>();
			ArrayList<String> book_NameInner = new ArrayList<String>();
			ArrayList<String> coverInner = new ArrayList<String>();

			// The first book starts its category's list. Because its category is already in
			// catIddiff, the else branch below does nothing for i == 0.
			if (i == 0) {
				bookInner.add(publications.get(0).getId());
				book_NameInner.add(publications.get(0).getName());
				coverInner.add(publications.get(0).getCoverimage());
				BookId.add(bookInner);
				BookName.add(book_NameInner);
				COVERIMAGE.add(coverInner);

			}
			// catName and catId get one entry per book, duplicates included, unlike the distinct
			// lists.
			catName.add(publications.get(i).getCategoryName());
			catId.add(publications.get(i).getCategoryId());
			bookid.add(publications.get(i).getId());
			coverimage1.add(publications.get(i).getCoverimage());
			// A new category gets a one-book list and is added to catIddiff, so later books of the
			// same category take the else branch.
			if (!catIddiff.contains(publications.get(i).getCategoryId())) {
				bookInner.add(publications.get(i).getId());
				book_NameInner.add(publications.get(i).getName());
				coverInner.add(publications.get(i).getCoverimage());
				BookId.add(bookInner);
				BookName.add(book_NameInner);
				COVERIMAGE.add(coverInner);
				catNamediff.add(publications.get(i).getCategoryName());
				catIddiff.add(publications.get(i).getCategoryId());
				System.out.println("catName" + publications.get(i).getCategoryName());

			} else {
				ArrayList<String> categoryBookIds = new ArrayList<String>();
				ArrayList<String> categoryCovers = new ArrayList<String>();
				ArrayList<String> categoryBookNames= new ArrayList<String>();
				// The category's lists are copied, the new book is added, and the copy replaces
				// the old list at the same index. For [A cat1, B cat2, C cat1 downloaded, D cat1],
				// cat1 ends as [C, A, D] and cat2 as [B].
				if (i != 0) {
					categoryBookIds.addAll(BookId.get(catIddiff.indexOf(publications.get(i).getCategoryId())));
					categoryBookNames.addAll(BookName.get(catIddiff.indexOf(publications.get(i).getCategoryId())));
					categoryCovers.addAll(COVERIMAGE.get(catIddiff.indexOf(publications.get(i).getCategoryId())));
					// Book ids must parse as integers, because LOCALBOOKS holds Integer ids of
					// downloaded books. A non-numeric id throws NumberFormatException.
					boolean ISLOCAL = AppConstants.LOCALBOOKS.contains(Integer.parseInt(publications.get(i).getId()));
					if(ISLOCAL){
						System.out.println("publicationggggg 1: " + publications.get(i).getId());
						// A downloaded book goes in front, so among books added here, the last
						// downloaded one comes first. The book that opened the category stays
						// where it was placed.
						categoryBookIds.add(0, publications.get(i).getId());
						categoryBookNames.add(0, publications.get(i).getName());
						categoryCovers.add(0, publications.get(i).getCoverimage());			
					}else{
						System.out.println("publicationggggg 2: " + publications.get(i).getId());
						categoryBookIds.add(publications.get(i).getId());
						categoryBookNames.add(publications.get(i).getName());
						categoryCovers.add(publications.get(i).getCoverimage());
					}
					// remove then add at the same index keeps every category at its position in
					// catIddiff.
					BookId.remove(catIddiff.indexOf(publications.get(i).getCategoryId()));
					BookId.add(catIddiff.indexOf(publications.get(i).getCategoryId()), categoryBookIds);
					BookName.remove(catIddiff.indexOf(publications.get(i).getCategoryId()));
					BookName.add(catIddiff.indexOf(publications.get(i).getCategoryId()), categoryBookNames);
					COVERIMAGE.remove(catIddiff.indexOf(publications.get(i).getCategoryId()));
					COVERIMAGE.add(catIddiff.indexOf(publications.get(i).getCategoryId()), categoryCovers);
				}
			}
		}

		System.out.println("catName" + catIddiff + " " + catNamediff);

		showprogressbar(false);
		// The "Online" status makes inflateView load covers from the server through Ion.
		inflateView("Online");
	}
	
	/**
	 * The offline version of filter, built from the downloads table columns. It also builds
	 * CoverImage_exe for the local cover file names. Each getter is read by row index, so the
	 * columns must be aligned and the table must have at least one row.
	 */
	public void filter_Offline() {

		BookId = new ArrayList<ArrayList<String>>();
		BookName = new ArrayList<ArrayList<String>>();
		COVERIMAGE = new ArrayList<ArrayList<String>>();
		CoverImage_exe = new ArrayList<ArrayList<String>>();
		catName = new ArrayList<String>();
		catId = new ArrayList<String>();
		catNamediff = new ArrayList<String>();
		catIddiff = new ArrayList<String>();

		// Row 0 seeds the first category, just as publication 0 does in filter.
		catNamediff.add(dbdownloads.GetCategory_Name().get(0));
		catIddiff.add(dbdownloads.GetCategory_ID().get(0));

		

		// The loop runs over the category column, so that column's length sets the row count.
		for (int i = 0; i < dbdownloads.GetCategory_ID().size(); i++) {

			ArrayList<String> bookInner = new ArrayList<String>();
			ArrayList<String> book_NameInner = new ArrayList<String>();
			ArrayList<String> coverInner = new ArrayList<String>();
			ArrayList<String> coverInner_exe = new ArrayList<String>();

			if (i == 0) {
				bookInner.add(dbdownloads.Getbookid().get(0));
				book_NameInner.add(dbdownloads.Getbookname().get(0));
				coverInner.add(dbdownloads.GetCoverimage().get(0));
				coverInner_exe.add(dbdownloads.Getcoverimageexe().get(0));
				BookId.add(bookInner);
				BookName.add(book_NameInner);
				COVERIMAGE.add(coverInner);
				CoverImage_exe.add(coverInner_exe);
			}

			// Same grouping as filter. New categories open a list, and repeated ones rebuild their
			// list with downloaded books in front.
			if (!catIddiff.contains(dbdownloads.GetCategory_ID().get(i))) {
				bookInner.add(dbdownloads.Getbookid().get(i));
				book_NameInner.add(dbdownloads.Getbookname().get(i));
				coverInner.add(dbdownloads.GetCoverimage().get(i));
				coverInner_exe.add(dbdownloads.Getcoverimageexe().get(i));
				BookId.add(bookInner);
				BookName.add(book_NameInner);
				COVERIMAGE.add(coverInner);
				CoverImage_exe.add(coverInner_exe);
				catNamediff.add(dbdownloads.GetCategory_Name().get(i));
				catIddiff.add(dbdownloads.GetCategory_ID().get(i));

			} else {
				ArrayList<String> categoryBookIds = new ArrayList<String>();
				ArrayList<String> categoryCovers = new ArrayList<String>();
				ArrayList<String> categoryCoverExts = new ArrayList<String>();
				ArrayList<String> categoryBookNames= new ArrayList<String>();
				if (i != 0) {
					categoryBookIds.addAll(BookId.get(catIddiff.indexOf(dbdownloads
							.GetCategory_ID().get(i))));
					categoryBookNames.addAll(BookName.get(catIddiff.indexOf(dbdownloads
							.GetCategory_ID().get(i))));
					categoryCovers.addAll(COVERIMAGE.get(catIddiff.indexOf(dbdownloads
							.GetCategory_ID().get(i))));
					categoryCoverExts.addAll(CoverImage_exe.get(catIddiff
							.indexOf(dbdownloads.GetCategory_ID().get(i))));
					// The downloaded check uses LOCALBOOKS, so a book's order here matches the
					// online list.
					boolean ISLOCAL = AppConstants.LOCALBOOKS.contains(Integer.parseInt(dbdownloads.Getbookid().get(i)));
					if(ISLOCAL){
						categoryBookIds.add(0, dbdownloads.Getbookid().get(i));
						categoryBookNames.add(0, dbdownloads.Getbookname().get(i));
						categoryCovers.add(0, dbdownloads.GetCoverimage().get(i));			
						categoryCoverExts.add(0, dbdownloads.Getcoverimageexe().get(i));					
					}else{
						categoryBookIds.add(dbdownloads.Getbookid().get(i));
						categoryBookNames.add(dbdownloads.Getbookname().get(i));
						categoryCovers.add(dbdownloads.GetCoverimage().get(i));
						categoryCoverExts.add(dbdownloads.Getcoverimageexe()
								.get(i));
					}
					BookId.remove(catIddiff.indexOf(dbdownloads
							.GetCategory_ID().get(i)));
					BookId.add(catIddiff.indexOf(dbdownloads.GetCategory_ID()
							.get(i)), categoryBookIds);
					BookName.remove(catIddiff.indexOf(dbdownloads
							.GetCategory_ID().get(i)));
					BookName.add(catIddiff.indexOf(dbdownloads.GetCategory_ID()
							.get(i)), categoryBookNames);
					COVERIMAGE.remove(catIddiff.indexOf(dbdownloads
							.GetCategory_ID().get(i)));
					COVERIMAGE.add(catIddiff.indexOf(dbdownloads
							.GetCategory_ID().get(i)), categoryCovers);
					CoverImage_exe.remove(catIddiff.indexOf(dbdownloads
							.GetCategory_ID().get(i)));
					CoverImage_exe.add(
							catIddiff
									.indexOf(dbdownloads.GetCategory_ID().get(
											i)), categoryCoverExts);
				}
			}
		}
		// Any status other than "online" makes inflateView decode covers from external storage.
		inflateView("offline");
	}

	/**
	 * Adds a header and a horizontal scroller of book tiles to parent_linear for each category in
	 * BookId. Each tile's click and long-click handlers resolve their book from view ids, not from
	 * captured indexes. Callers clear parent_linear before calling, because views are only
	 * appended here.
	 */
	private void inflateView(final String status) {
		
		showprogressbar(true);
		// readVisible[k] is "1" while category k is open, and the header click handler flips it.
		readVisible = new String[BookId.size()];
		for (int k = 0; k < BookId.size(); k++) {
			final HorizontalScrollView hsv = new HorizontalScrollView(
					getActivity());
			
			final LinearLayout catHeadingsub = new LinearLayout(getActivity());
			final RelativeLayout catHeading = new RelativeLayout(getActivity());
			final ImageView arrow = new ImageView(getActivity());
			final ProgressBar progressstatus = new ProgressBar(getActivity());
			
			wrapper = new LinearLayout(getActivity());
			System.out.println("tester hgsufhb" + catNamediff.get(k));
			hsv.setHorizontalScrollBarEnabled(false);

			hsv.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));

			wrapper.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));

			catHeadingsub.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));

			LinearLayout.LayoutParams lpwidth = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
			lpwidth.setMargins(10, 5, 10, 5);

			catHeadingsub.setOrientation(LinearLayout.HORIZONTAL);

			catHeading.setBackgroundColor(Color.parseColor("#2f6ea4"));
			catHeading.setLayoutParams(lpwidth);
			hsv.setLayoutParams(lpwidth);

			// The header and scroller ids are set to the category index k, and tile ids to their
			// position. The listeners use BookId.get(hsv.getId()).get(inflatedView.getId()), so
			// these ids must stay equal to the list indexes.
			catHeading.setId(k);
			hsv.setId(k);
			readVisible[k] = "0";

			TextView heading = new TextView(getActivity());
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
			params.setMargins(3, 13, 3, 10);

			LinearLayout.LayoutParams imgparams = new LinearLayout.LayoutParams(
					lpwidthmargin,
					lpwidthmargin);
			imgparams.setMargins(3, 10, 3, 10);

			arrow.setImageResource(R.drawable.down_arrowex);
			arrow.setLayoutParams(imgparams);

			heading.setLayoutParams(params);
			heading.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
			heading.setTextColor(Color.parseColor("#ffffff"));
			heading.setText(catNamediff.get(k).trim());

			catHeadingsub.addView(arrow);
			catHeadingsub.addView(heading);
			catHeading.addView(catHeadingsub);

			RelativeLayout.LayoutParams linearParams = new RelativeLayout.LayoutParams(
					lpwidthmargin,
					lpwidthmargin);
			linearParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			linearParams.setMargins(3, 5, 0, 0);
			progressstatus.setLayoutParams(linearParams);

			progressstatus.setVisibility(View.GONE);

			catHeading.addView(progressstatus);
			// Only the category whose index matches expandedCategory starts open. Every rebuild
			// therefore reopens the last category the user tapped.
			if (expandedCategory == hsv.getId()) {

				hsv.setVisibility(View.VISIBLE);
				arrow.setImageResource(R.drawable.up_arrow);
				readVisible[k] = "1";
			} else {
				hsv.setVisibility(View.GONE);
			}

			for (i = 0; i < BookId.get(k).size(); i++) {

				final LinearLayout inflatedView = (LinearLayout) View.inflate(
						getActivity(), R.layout.singlet, null);
				inflatedView.setId(i);
				if (status.equalsIgnoreCase("online")) {

					// Covers are fetched from the server. The launcher icon shows while loading
					// and when loading fails.
					Ion.with((ImageView) inflatedView
							.findViewById(R.id.coverimage))
							.placeholder(R.drawable.ic_launcher)
							.error(R.drawable.ic_launcher)
							.load(AppConstants.DOWNLOAD_ENDPOINT
									+ "/"
									+ BookId.get(k).get(i)
									+ "/media/"
									+ COVERIMAGE.get(k).get(i));

				} else {
					// The local cover path is built from book id and stored extension, matching
					// the names written by DownloadFileFromURL. The path variable is not used in
					// the lines that follow.
					try {
						String path = getActivity().getFilesDir().getPath()
								+ "/";
						File imagefile = new File(Environment
								.getExternalStorageDirectory()
								.getAbsolutePath()
								+ "/GoodBook/Image/"
								+ BookId.get(k).get(i)
								+ "."
								+ CoverImage_exe.get(k).get(i));
						if (imagefile.exists()) {
							try {
								BitMapDecoder bitMapDecoder = new BitMapDecoder();
								// The file is decoded at a reduced sample size for 125 x 160
								// before it is shown. Decode errors are only printed, and the tile
								// keeps its layout default.
								Bitmap myBitmap = bitMapDecoder
										.decodeSampledBitmapFromResource(
												imagefile, 125, 160);
								drawMatrix(myBitmap,
										((ImageView) inflatedView
												.findViewById(R.id.coverimage)));
							} catch (Exception e) {
								e.printStackTrace();
							}
						} else {
							((ImageView) inflatedView
									.findViewById(R.id.coverimage))
									.setBackgroundResource(R.drawable.ic_launcher);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
				
				// Downloaded books show the status icon and their comment total in place of the
				// download button.
				if (AppConstants.LOCALBOOKS.contains(Integer.parseInt(BookId.get(hsv.getId()).get(inflatedView.getId())))) {
					((ImageView) inflatedView.findViewById(R.id.download_btn))
							.setVisibility(View.GONE);
					((ImageView) inflatedView.findViewById(R.id.img_status))
							.setVisibility(View.VISIBLE);
					((TextView) inflatedView
							.findViewById(R.id.btn_totalcomment))
							.setVisibility(View.VISIBLE);
					((TextView) inflatedView
							.findViewById(R.id.btn_totalcomment))
							.setText(dbdownloads.Get_libtotalcoment(BookId
									.get(hsv.getId()).get(inflatedView.getId())));
				} else {

					// Marks only the tile of the book named by AppConstants.DOWNLOAD_BOOK_ID, and
					// only while download_progress is "1". The category header's spinner is shown
					// for that book.
					if (new SharedPref(getActivity().getApplication())
							.get_download_progress().equals("1")) {

						if (AppConstants.DOWNLOAD_BOOK_ID
								.equals(BookId.get(hsv.getId()).get(
										inflatedView.getId())) == true) {
							
							progressstatus.setVisibility(View.VISIBLE);
							// processing == 1 or download status "1" shows the encrypting panel.
							// Any other state shows the downloading panel. The download button is
							// hidden in every case.
							if(processing  == 1){
								((ImageView) inflatedView
										.findViewById(R.id.download_btn))
										.setVisibility(View.GONE);
								((LinearLayout) inflatedView
										.findViewById(R.id.encriptingbook))
										.setVisibility(View.VISIBLE);
							}else if(new SharedPref(getActivity()
									.getApplication()).get_downloadstatus()
									.equals("1") == true){
								((ImageView) inflatedView
										.findViewById(R.id.download_btn))
										.setVisibility(View.GONE);
								((LinearLayout) inflatedView
										.findViewById(R.id.encriptingbook))
										.setVisibility(View.VISIBLE);
							}else{
								((ImageView) inflatedView
										.findViewById(R.id.download_btn))
										.setVisibility(View.GONE);
								((LinearLayout) inflatedView
										.findViewById(R.id.encriptingbook))
										.setVisibility(View.GONE);
								((LinearLayout) inflatedView
										.findViewById(R.id.downloadingbook))
										.setVisibility(View.VISIBLE);
							}
						}
					}
				}
				((LinearLayout) inflatedView.findViewById(R.id.mainlay))
						.setOnClickListener(new View.OnClickListener() {
							// Downloaded books open ReadFragment with BOOKID and BOOKNAME. Other
							// books open DescriptionFragment with BOOK when online, and show a
							// toast offline.
							public void onClick(View v) {
								
								// The flag is set before navigating, so this instance's next
								// onViewCreated takes the replace branch.
								valueback = 1;
								AppConstants.LibraryPage = "Library";
								if (AppConstants.LOCALBOOKS
										.contains(Integer
												.parseInt(BookId
														.get(hsv.getId())
														.get(inflatedView
																.getId())))) {
									Fragment fragment = new ReadFragment();
									Bundle args = new Bundle();
									args.putString("BOOKID", BookId.get(hsv.getId())
													.get(inflatedView.getId()));
									args.putSerializable(
											"BOOKNAME",
											BookName.get(hsv.getId())
													.get(inflatedView.getId()));
									fragment.setArguments(args);
									FragmentManager fragmentManager =getFragmentManager();
									fragmentManager.beginTransaction()
											.replace(R.id.content_frame, fragment)
											.commit();
								} else {
									ConnectionDetector cd = new ConnectionDetector(
											getActivity());
									if (cd.ISCONNECTED) {
										Fragment fragment = new DescriptionFragment();
										Bundle args = new Bundle();
										args.putString("BOOK", BookId.get(hsv.getId()).get(inflatedView.getId()));
										fragment.setArguments(args);
										FragmentManager fragmentManager = getFragmentManager();
										fragmentManager.beginTransaction().replace(R.id.content_frame, fragment).commit();

									} else {
										Toast.makeText(
												getActivity(),
												"Please make sure that you are connected to internet.",
												Toast.LENGTH_LONG).show();
									}
								}
							}
						});

				((LinearLayout) inflatedView.findViewById(R.id.mainlay))
						.setOnLongClickListener(new View.OnLongClickListener() {

							@Override
							public boolean onLongClick(View arg0) {
								boolean ISLOCAL_A = AppConstants.LOCALBOOKS
										.contains(Integer
												.parseInt(BookId.get(hsv.getId())
														.get(inflatedView.getId())));
								boolean handled = false;
								if (ISLOCAL_A) {

									if (BookId.get(hsv.getId()).get(
											inflatedView.getId()) != null) {

										removeconfirmation(BookId.get(hsv.getId()).get(
														inflatedView.getId()));
										handled = true;
									}
								}
								return handled;
							}
						});
				
				// The header listener is set once per tile, so each assignment replaces the last.
				// Tapping toggles this category's scroller and arrow and records the category in
				// expandedCategory.
				catHeading.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						expandedCategory = catHeading.getId();
						if (readVisible[catHeading.getId()].equals("0")) {
										hsv.setVisibility(View.VISIBLE);
										readVisible[catHeading.getId()] = "1";
										arrow.setImageResource(R.drawable.up_arrow);
									} else {
										hsv.setVisibility(View.GONE);
										readVisible[catHeading.getId()] = "0";
										arrow.setImageResource(R.drawable.down_arrowex);
									}

						System.out.println("visibility view cat : "+ catHeading.getVisibility());
					}
				});

				wrapper.addView(inflatedView);

			}

			hsv.addView(wrapper);

			// The header goes before its scroller, so each category adds two children to
			// parent_linear in order.
			parent_linear.addView(catHeading);
			parent_linear.addView(hsv);
			showprogressbar(false);
		}
	}

	public void hsvVisibility(HorizontalScrollView hsv, int id) {
		System.out.println("readVisible" + hsv.getId() + id);
		for (int i = 0; i < BookId.size(); i++) {

			if (i == id) {
				hsv.setVisibility(View.VISIBLE);

			} else {
				hsv.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Rebuilds AppConstants.MYBOOKS from the book table. It also parses each row's JSON metadata
	 * with Gson into BooksList, setting the pub id from the row's live id.
	 */
	private void loaddata_Downloadedbook() {

		BooksList = new ArrayList<MetaData>();
		ArrayList<BookMeta> books = dbbooks.GetAllBook();
		AppConstants.MYBOOKS = books;
		for (BookMeta bm : books) {
			Gson gson = new Gson();

			MetaData resp = gson.fromJson(bm.getMetaData(), MetaData.class);
			resp.setPubid(bm.getLiveid().toString());
			BooksList.add(resp);
		}
		System.out.println("BooksList----" + BooksList.size());
		for (int k = 0; k < BooksList.size(); k++) {
			System.out
					.println("BooksList----" + BooksList.get(k).getPubid() + " " + BooksList
									.get(k).getCoverImage());
		}

	}
	
	private void drawMatrix(Bitmap src, ImageView container) {
		container.setImageBitmap(src);
	}

	/**
	 * Each show opens a new dialog and overwrites progress, and hiding dismisses only the most
	 * recent one. Hiding before any show would hit a null field.
	 */
	private void showprogressbar(Boolean IS_SHOW) {
		if (IS_SHOW == true) {
			progress = ProgressDialog.show(getActivity(), "",
					"PLEASE WAIT...", true);
		} else {
			progress.dismiss();
		}
	}

	/**
	 * Marks liveid as the book in download and sets download_progress to "1". It then deletes the
	 * book, section and recent-view records for it and fetches fresh metadata, which starts a new
	 * download.
	 */
	private void removedata(String liveid) {
		AppConstants.DOWNLOAD_BOOK_ID = liveid;
		AppConstants.IS_IN_DOWNLOAD = true;
		new SharedPref(getActivity().getApplication())
				.setdownload_progress("1");
		Book dbbook = new Book(getActivity());
		dbbook.DeleteRecord(liveid);
		Sections dbsection = new Sections(getActivity());
		dbsection.DeleteRecord(liveid);
		Recentview dbrecent = new Recentview(getActivity());
		dbrecent.DeleteRecord(liveid);
		getbookmata(liveid);
	}

	/**
	 * On success, the metadata is stored under the numeric pub id, and getcontentfile then
	 * enqueues the content zip. The pub id must parse as an integer.
	 */
	private void getbookmata(final String pubid) {
		showprogressbar(true);

		BookRepo repo = new BookRepo(getActivity());
		repo.beginMetaListing(new dataEventListner() {
			@Override
			public void onDataEvent(Object eventArguments, Exception e) {
				showprogressbar(false);
				// a failed request brings an exception and no metadata: no download starts
				if (e != null || eventArguments == null) {
					AppConstants.IS_IN_DOWNLOAD = false;
					new SharedPref(getActivity().getApplication()).setdownload_progress("0");
					parent_linear.removeAllViews();
					filter();
					ErrorMessage("Unable to load data please try again");
					return;
				}
				BookMeta m = (BookMeta) eventArguments;
				
				Book dbbook = new Book(getActivity());
				// setLiveid ties the stored metadata row to the publication id, the id used
				// elsewhere to look up downloaded books.
				m.setLiveid(Integer.parseInt(pubid));
				dbbook.Insert(m);
				getcontentfile(pubid);
				Gson gson = new Gson();
				MetaData data = gson.fromJson(m.getMetaData(), MetaData.class);

			}
		}, pubid);
	}
	
	/**
	 * Records pubid as the selected publication and asks DownloadManager to fetch its zip.
	 * Completion handling happens outside this method.
	 */
	private void getcontentfile(String pubid) {
		new SharedPref(getActivity()).setSelectedPublication(pubid);
		new SharedPref(getActivity()).setselected_firstpublication(pubid);
		downloadManager = (DownloadManager) getActivity().getSystemService(Context.DOWNLOAD_SERVICE);
		// For pubid 42, the request is DOWNLOAD_ENDPOINT + "42/42.zip". It is saved as 42.zip
		// under the folder /42/ in the app's external files directory, over Wi-Fi or mobile data
		// but not when roaming.
		Uri Download_Uri = Uri.parse(AppConstants.DOWNLOAD_ENDPOINT + pubid + "/" + pubid + ".zip");
		DownloadManager.Request request = new DownloadManager.Request(Download_Uri);
		request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
		request.setAllowedOverRoaming(false);
		request.setTitle("BookData");
		request.setDescription("Downloading Book");
		String path = "/"+pubid +"/";
		request.setDestinationInExternalFilesDir(getActivity(), path, pubid +".zip");
		// The id returned by enqueue is saved in SharedPref under setdownloadReference.
		new SharedPref(getActivity().getBaseContext()).setdownloadReference(downloadManager.enqueue(request));
	}

	/**
	 * Asks before deleting a downloaded book's records. "Yes" deletes the book, its sections and
	 * its bookmarks, then refreshes LOCALBOOKS so the book shows as not downloaded.
	 */
	private void removeconfirmation(final String bookid) {

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setCancelable(false);
		builder.setTitle("Warning");
		builder.setMessage(getActivity().getString(R.string.txt_message_removebook));
		builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {

				dbbooks.DeleteRecord(bookid);
				Sections dbsection = new Sections(getActivity());
				dbsection.DeleteRecordByBook(bookid);
				dbbookmark.deletebookmark(bookid);
				AppConstants.LOCALBOOKS = dbsection.GetDistinctBook();

				ConnectionDetector cd = new ConnectionDetector(getActivity());

				parent_linear.removeAllViews();
				// The list is cleared in both cases, but it is only rebuilt when connected.
				// Offline, parent_linear stays empty after a removal.
				if (cd.ISCONNECTED) {
					filter();
				}
			}
		});
		builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();

			}
		});

		builder.setIcon(android.R.drawable.ic_dialog_alert);
		final AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * Sends an entitlement update for pubid, and the callback ignores the result.
	 */
	private void updatebookentitle(final String pubid) {

		PublicationRepo repo = new PublicationRepo(getActivity());
		repo.beginEntitlementUpdate(new dataEventListner() {
			@Override
			public void onDataEvent(Object eventArguments, Exception e) {
			}
		}, pubid);

	}
	
	/**
	 * Shows a non-cancelable alert with one OK button that closes it.
	 */
	private void ErrorMessage(String Message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setCancelable(false);
		builder.setTitle("Alert");
		builder.setMessage(Message);
		builder.setIcon(android.R.drawable.ic_dialog_alert);
		final AlertDialog alert = builder.create();
		alert.setButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});
		alert.show();
	}
	
	/**
	 * Opens a full-screen library help dialog. It can be closed only by its close button or the
	 * back key.
	 */
	private void mylibrary_intro() {
		final Dialog alertdialogbuilder2 = new Dialog(getActivity(),
				android.R.style.Theme_DeviceDefault_Light_NoActionBar);
		alertdialogbuilder2.requestWindowFeature(Window.FEATURE_NO_TITLE);
		alertdialogbuilder2.setContentView(R.layout.mylibrary_instruction);
		ImageView btn_close = (ImageView) alertdialogbuilder2.findViewById(R.id.btn_close);
		btn_close.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				alertdialogbuilder2.cancel();
			}
		});

		alertdialogbuilder2.setOnKeyListener(new Dialog.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface arg0, int keyCode,
					KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					System.out.println("Onback pressed+++");
					alertdialogbuilder2.cancel();
				}
				// Returning true consumes every key. Back is handled by the explicit cancel, and
				// other keys do nothing.
				return true;
			}
		});
		alertdialogbuilder2.setCancelable(false);
		alertdialogbuilder2.show();
	}
	
	/**
	 * Shows the intro overlay with a "don't ask again" toggle. The toggle state is saved to the
	 * instruction_Library flag only when the close button is pressed.
	 */
	private void Instruction() {
		final Dialog alertdialogbuilder2 = new Dialog(getActivity(),
				android.R.style.Theme_DeviceDefault_Light_NoActionBar);
		alertdialogbuilder2.requestWindowFeature(Window.FEATURE_NO_TITLE);
		alertdialogbuilder2.getWindow().setBackgroundDrawable(
				new ColorDrawable(android.graphics.Color.TRANSPARENT));
		alertdialogbuilder2.setContentView(R.layout.instruction_home);
		LinearLayout instructionback = (LinearLayout) alertdialogbuilder2
				.findViewById(R.id.instructionback);
		Button btn_close = (Button) alertdialogbuilder2
				.findViewById(R.id.btn_close);
		final Button btn_dontask = (Button) alertdialogbuilder2
				.findViewById(R.id.btn_dontask);
		final ImageButton check_box = (ImageButton) alertdialogbuilder2
				.findViewById(R.id.check_dontask);
		instructionback.setBackgroundResource(R.drawable.mylib_intro);
		btn_dontask.setBackgroundColor(Color.TRANSPARENT);
		check_box.setBackgroundColor(Color.TRANSPARENT);
		check_box.setBackgroundResource(R.drawable.checkbox);
		check_box.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// checkvalue flips between 0 and 1 on each tap, and the checkbox image changes
				// with it.
				if (checkvalue == 0) {
					checkvalue = 1;
					check_box.setBackgroundResource(R.drawable.uncheckbox);
				} else {
					checkvalue = 0;
					check_box.setBackgroundResource(R.drawable.checkbox);
				}
			}
		});

		btn_close.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				instructionpage = 1;
				// Saving "2" stops onViewCreated from showing the intro again. Saving "1" keeps it
				// showing on each visit.
				if (checkvalue == 1) {
					new SharedPref(getActivity().getApplication())
							.setinstruction_Library("2");
				} else {
					new SharedPref(getActivity().getApplication())
							.setinstruction_Library("1");
				}

				alertdialogbuilder2.cancel();
			}
		});

		alertdialogbuilder2.setOnKeyListener(new Dialog.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface arg0, int keyCode,
					KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					System.out.println("Onback pressed+++");
					alertdialogbuilder2.cancel();
				}
				return true;
			}
		});
		alertdialogbuilder2.setCancelable(false);
		alertdialogbuilder2.show();
	}

}
