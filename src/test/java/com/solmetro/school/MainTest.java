/*
 * Checks MainActivity's navigation under Robolectric: the home screen and what Back does from it,
 * the title each drawer item sets, and the HW Tutor links to outside apps. It also covers the
 * About and Log out items and how the reader hides and restores the action bar and drawer. Tests
 * start from mainScreen, add books and entitlements on the test server where needed, and read
 * results from the title, the screen text, the intents kept in phone.outside and shared
 * preferences. Titles are compared with their exact leading and trailing spaces.
 */
package com.solmetro.school;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.widget.ListView;

import com.solmetro.school.Helpers.AppConstants;
import com.solmetro.school.Fragments.HwTutorFragment;
import com.solmetro.school.Fragments.ReadFragment;
import com.solmetro.school.Helpers.SharedPref;
import com.solmetro.school.dbHelper.Sections;
import com.solmetro.school.entities.Section;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainTest extends AppTest {

    @Test
    public void homeIsTheLibraryAndBackFromABookReturnsToIt() {
        MainActivity main = mainScreen();
        assertEquals("  My Library", main.getTitle().toString());
        assertTrue(phone.screen().contains("No book available in your library"));

        // The book is added and entitled after the main screen is up; opening My Library again
        // loads it.
        String book = (String) server.library.add("Rivers of India", "A. Sen", "0", "7", "Geography").get("Id");
        server.library.entitle(server.accounts.byName("ravi@school.example").id, book);
        drawerItem(main, "My Library");
        assertTrue(phone.screen(), phone.screen().contains("Geography"));

        phone.click(main.findViewById(R.id.mainlay));
        assertEquals("Book Details", main.getTitle().toString());
        phone.back();
        assertEquals("  My Library", main.getTitle().toString());
        // Back from Book Details to the library leaves AppConstants.LibraryPage empty.
        assertEquals("", AppConstants.LibraryPage);
        assertFalse(main.isFinishing());
    }

    @Test
    public void backFromHomeLeavesTheAppAfterLogIn() {
        MainActivity main = mainScreen();
        phone.back();
        assertTrue(main.isFinishing());
        // Both the main activity and the activity now current must be finishing, so Back leaves
        // the app rather than returning to the login flow.
        assertTrue(phone.current().isFinishing());
    }

    @Test
    public void drawerOpensEachScreenWithItsTitle() {
        MainActivity main = mainScreen();
        // Pairs of drawer label and expected title, visited in this order. Categories shows the
        // Book Store title, and My Books lands on Free Books because the library is empty at that
        // point.
        String[][] screens = {
                {"Book Store", " Book Store "}, {"Categories", "Book Store"}, {"Free Books", "  Free Books "},
                {"My Books", "  Free Books "}, // an empty library sends the user to the free books
                {"My Downloads", "  My Downloads"}, {"My Subscriptions", "  My Subscriptions"},
                {"Recent View", "  Recent View"}, {"Word List", "  Word List"}, {"My Profile", "  My Profile"},
                {"Mentoring Mentor", "  Mentoring Mentor"}, {"HW Tutor", "HWTutor"}, {"My Library", "  My Library"},
        };
        for (String[] screen : screens) {
            drawerItem(main, screen[0]);
            // The drawer label is the failure message, so a wrong title names the item that set
            // it.
            assertEquals(screen[0], screen[1], main.getTitle().toString());
        }
    }

    @Test
    public void hwTutorOpensTheClassAppOrItsMarketPage() {
        MainActivity main = mainScreen();
        assertNotNull(AppConstants.LOCALBOOKS);
        drawerItem(main, "HW Tutor");
        click(main, R.id.img_class_three);
        // With no app for that class installed, its button opens the market page as the first
        // outside intent.
        assertEquals("market://details?id=com.ionicframework.testbedstd4", phone.outside.get(0).getDataString());

        PackageInfo app = new PackageInfo();
        app.packageName = "com.ionicframework.testbedstd5";
        // The package is installed and given a launcher activity, so the package manager can
        // resolve a launch intent for it.
        shadowOf(main.getPackageManager()).installPackage(app);
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName);
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(launch, new android.content.pm.ResolveInfo() {{
            activityInfo = new android.content.pm.ActivityInfo();
            activityInfo.packageName = app.packageName;
            activityInfo.name = app.packageName + ".MainActivity";
        }});
        phone.back();
        click(main, R.id.img_class_five);
        // Once that app is present, its button launches it directly; this is the second outside
        // intent recorded.
        assertEquals(app.packageName, phone.outside.get(1).getComponent().getPackageName());
    }

    @Test
    public void hwTutorLeftKeepsNoReceiver() throws Exception {
        MainActivity main = mainScreen();
        drawerItem(main, "HW Tutor");
        // HW Tutor is opened twice before leaving, so a receiver registered on each visit would
        // also show up below.
        drawerItem(main, "HW Tutor");
        drawerItem(main, "My Library");
        // LocalBroadcastManager keeps its registered receivers in the private mReceivers map, read
        // here through reflection. No key may be an inner class of HwTutorFragment after the
        // fragment is left.
        java.lang.reflect.Field receivers = LocalBroadcastManager.class.getDeclaredField("mReceivers");
        receivers.setAccessible(true);
        for (Object receiver : ((java.util.Map<?, ?>) receivers.get(LocalBroadcastManager.getInstance(main))).keySet()) {
            assertNotEquals(HwTutorFragment.class, receiver.getClass().getEnclosingClass());
        }
    }

    @Test
    public void aboutOpensThePortalOrCloses() {
        MainActivity main = mainScreen();
        // drawerItem returns the activity the item started.
        Activity about = drawerItem(main, "About");
        assertEquals(About_url.class, about.getClass());
        click(about, R.id.btn_cancel);
        assertTrue(about.isFinishing());
        // Cancel only closes the About screen and sends nothing outside the app.
        assertTrue(phone.outside.isEmpty());

        about = drawerItem(main, "About");
        click(about, R.id.btn_ok);
        assertEquals("http://school-portal.example/ParentsSchool.html", phone.outside.get(0).getDataString());
        assertTrue(about.isFinishing());
    }

    @Test
    public void logOutClearsTheUserAndReturnsToLogin() {
        Activity login = drawerItem(mainScreen(), "Log out");
        assertEquals(LoginActivity.class, login.getClass());
        // Logging out stores an empty user id.
        assertEquals("", new SharedPref(login).getUserId());
        // After that, starting the app again leads to the welcome screen, not to the main screen.
        assertEquals(WelcomeActivity.class, phone.launch(SplashActivity.class).getClass());
    }

    @Test
    public void backFromTheReaderRestoresTheBarAndTheDrawer() {
        String book = (String) server.library.add("Rivers of India", "A. Sen", "0", "7", "Geography").get("Id");
        // The book is on the phone, as a finished download leaves it.
        new Sections(RuntimeEnvironment.getApplication())
                .Insert(new Section(101, "Chapter 1 Rivers", "<p>The Ganga.</p>", true, Integer.valueOf(book), 1));
        MainActivity main = mainScreen();
        server.library.entitle(server.accounts.byName("ravi@school.example").id, book);
        drawerItem(main, "My Library");

        phone.click(main.findViewById(R.id.mainlay));
        assertTrue(main.getFragmentManager().findFragmentById(R.id.content_frame) instanceof ReadFragment);
        DrawerLayout drawer = (DrawerLayout) main.findViewById(R.id.drawer_layout);
        // The reader hides the action bar and locks the drawer closed while it is showing.
        assertFalse(main.getActionBar().isShowing());
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, drawer.getDrawerLockMode(Gravity.START));

        // Back from the reader returns to My Library with the bar shown and the drawer unlocked
        // again.
        phone.back();
        assertEquals("  My Library", main.getTitle().toString());
        assertTrue(main.getActionBar().isShowing());
        assertEquals(DrawerLayout.LOCK_MODE_UNLOCKED, drawer.getDrawerLockMode(Gravity.START));
    }
}
