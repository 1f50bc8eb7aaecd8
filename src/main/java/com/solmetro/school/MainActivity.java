package com.solmetro.school;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.facebook.login.LoginManager;
import com.solmetro.school.Fragments.HwTutorFragment;
import com.solmetro.school.Helpers.AppConstants;
import com.solmetro.school.Helpers.SharedPref;
import com.solmetro.school.dbHelper.Sections;

/**
 * The main screen: a navigation drawer over the frame in which every fragment is shown, and the
 * message panel that the fragments fill.
 */
public class MainActivity extends Activity implements DrawerLocker {

	private static final String[] DRAWER_ITEMS = {"HW Tutor", "About", "Log out"};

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
		getActionBar().setDisplayHomeAsUpEnabled(true);
	}

	/** Opens the screen of a drawer item. */
	void open(String item) {
		switch (item) {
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

	private void show(Fragment fragment) {
		getFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commit();
	}

	/** The same steps as SplashActivity's forced log-out. */
	private void logOut() {
		new SharedPref(getApplicationContext()).ClearePreference();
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

	@Override
	public void onBackPressed() {
		if (drawer.isDrawerOpen(GravityCompat.START)) {
			drawer.closeDrawers();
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
