package com.solmetro.school;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.facebook.login.LoginManager;
import com.solmetro.school.Fragments.CatagoryFragment;
import com.solmetro.school.Fragments.DownloadsFragment;
import com.solmetro.school.Fragments.HomeFragment;
import com.solmetro.school.Fragments.HwTutorFragment;
import com.solmetro.school.Fragments.MentorFragment;
import com.solmetro.school.Fragments.MyProfileFragment;
import com.solmetro.school.Fragments.MySubscriptionFragment;
import com.solmetro.school.Fragments.NewReleaseFragment;
import com.solmetro.school.Fragments.RecentViewFragment;
import com.solmetro.school.Fragments.ReleaseFragment;
import com.solmetro.school.Fragments.WordlistFragment;
import com.solmetro.school.Fragments.MyLibraryNewFragment;
import com.solmetro.school.Fragments.ReadFragment;
import com.solmetro.school.Helpers.AppConstants;
import com.solmetro.school.Helpers.SharedPref;
import com.solmetro.school.dbHelper.Sections;

/**
 * The main screen: a navigation drawer over the frame in which every fragment is shown, and the
 * message panel that the fragments fill.
 */
public class MainActivity extends Activity implements DrawerLocker {

	private static final String[] DRAWER_ITEMS = {"My Library", "Book Store", "Categories", "Free Books", "My Books",
			"My Downloads", "My Subscriptions", "Recent View", "Word List", "My Profile", "Mentoring Mentor",
			"HW Tutor", "About", "Log out"};

	/** The reader's text-selection menu: highlight first, remove highlight second. */
	public Menu ContextMenu;

	private DrawerLayout drawer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		AppConstants.LOCALBOOKS = new Sections(getApplicationContext()).GetDistinctBook();
		drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
		ListView list = (ListView) findViewById(R.id.left_drawer);
		list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, DRAWER_ITEMS));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				drawer.closeDrawers();
				open(DRAWER_ITEMS[position]);
			}
		});
		// A screen shown in the frame starts without the message panel an earlier screen left; a
		// screen still offline shows it again itself.
		((ViewGroup) findViewById(R.id.content_frame)).setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
			@Override
			public void onChildViewAdded(View parent, View child) {
				findViewById(R.id.layout_message).setVisibility(View.GONE);
				findViewById(R.id.layout_data).setVisibility(View.VISIBLE);
			}

			@Override
			public void onChildViewRemoved(View parent, View child) {
			}
		});
		getActionBar().setDisplayHomeAsUpEnabled(true);
		if (savedInstanceState == null) {
			open("My Library");
		}
	}

	/** Opens the screen of a drawer item. */
	void open(String item) {
		switch (item) {
			case "My Library":
				Fragment library = new MyLibraryNewFragment();
				Bundle args = new Bundle();
				args.putString("Onclickvalue", "1");
				library.setArguments(args);
				show(library);
				break;
			case "Book Store":
				show(new NewReleaseFragment());
				break;
			case "Categories":
				show(new ReleaseFragment());
				break;
			case "Free Books":
				show(new CatagoryFragment());
				break;
			case "My Books":
				Fragment books = new DownloadsFragment();
				Bundle booksArgs = new Bundle();
				booksArgs.putString("Onclickvalue", "0");
				books.setArguments(booksArgs);
				show(books);
				break;
			case "My Downloads":
				show(new HomeFragment());
				break;
			case "My Subscriptions":
				show(new MySubscriptionFragment());
				break;
			case "Recent View":
				show(new RecentViewFragment());
				break;
			case "Word List":
				show(new WordlistFragment());
				break;
			case "My Profile":
				show(new MyProfileFragment());
				break;
			case "Mentoring Mentor":
				show(new MentorFragment());
				break;
			case "HW Tutor":
				show(new HwTutorFragment());
				break;
			case "About":
				startActivity(new Intent(this, About_url.class));
				break;
			case "Log out":
				logOut();
				break;
		}
	}

	/** A drawer screen, and the library's return, start from an empty back stack. */
	private void show(Fragment fragment) {
		AppConstants.LibraryPage = "";
		getFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
		getFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commit();
	}

	/** SplashActivity's forced log-out, leaving no cart or order number to the next user. */
	private void logOut() {
		new SharedPref(getApplicationContext()).ClearePreference();
		AppConstants.MYCART.clear();
		AppConstants.ORDERNUMBER = "";
		Intent i = new Intent(getBaseContext(), LoginActivity.class);
		i.putExtra("gmailloin", new SharedPref(getApplicationContext()).getGmailstatus());
		LoginManager.getInstance().logOut();
		new SharedPref(getApplicationContext()).Clear_gmailstatus();
		startActivity(i);
		finish();
	}

	@Override
	public void setDrawerEnabled(boolean enabled) {
		drawer.setDrawerLockMode(enabled ? DrawerLayout.LOCK_MODE_UNLOCKED : DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		getActionBar().setDisplayHomeAsUpEnabled(enabled);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			if (drawer.isDrawerOpen(GravityCompat.START)) {
				drawer.closeDrawers();
			} else {
				drawer.openDrawer(GravityCompat.START);
			}
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/** The reader's text selection: its own menu, told whether the selection is highlighted. */
	@Override
	public void onActionModeStarted(final ActionMode mode) {
		Fragment fragment = getFragmentManager().findFragmentById(R.id.content_frame);
		if (fragment instanceof ReadFragment) {
			final ReadFragment reader = (ReadFragment) fragment;
			ContextMenu = mode.getMenu();
			ContextMenu.clear();
			mode.getMenuInflater().inflate(R.menu.menu_selection, ContextMenu);
			for (int i = 0; i < ContextMenu.size(); i++) {
				ContextMenu.getItem(i).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
					@Override
					public boolean onMenuItemClick(MenuItem item) {
						reader.onMenuItemClick(item);
						mode.finish();
						return true;
					}
				});
			}
			reader.checkSelection();
		}
		super.onActionModeStarted(mode);
	}

	@Override
	public void onBackPressed() {
		if (drawer.isDrawerOpen(GravityCompat.START)) {
			drawer.closeDrawers();
		} else if (AppConstants.LibraryPage.equals("Library")) {
			// The library replaced itself with a book without a back-stack entry.
			getActionBar().show();
			setDrawerEnabled(true);
			open("My Library");
		} else if (!getActionBar().isShowing()) {
			// Leaving the reader, which hid the bar and locked the drawer.
			getActionBar().show();
			setDrawerEnabled(true);
			super.onBackPressed();
		} else {
			super.onBackPressed();
		}
	}
}
