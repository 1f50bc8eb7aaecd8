/*
 * Exercises the library screens of MainActivity under Robolectric. Most tests put books and
 * sections on the test server, entitle the logged-in account to them, and drive the drawer and
 * buttons. They then check the screen text, the Sections and Book tables, shared preferences and
 * the shadowed DownloadManager. The helpers stack: aFreeBook creates the book, download fetches it
 * through My Library, and downloaded runs both, while myBooks lists several books in My Books
 * instead. The main and book fields carry the activity and the first book's id from these helpers
 * into the test body, so a helper must run before either is read.
 */
package com.solmetro.school;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.DownloadManager;
import android.app.Fragment;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.solmetro.school.Fragments.MyLibraryNewFragment;
import com.solmetro.school.Fragments.ReadFragment;
import com.solmetro.school.Helpers.AppConstants;
import com.solmetro.school.Helpers.SharedPref;
import com.solmetro.school.dbHelper.Book;
import com.solmetro.school.dbHelper.Downloads;
import com.solmetro.school.dbHelper.Sections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class LibraryTest extends AppTest {
    /**
     * Set by download, by myBooks or directly from mainScreen; screen() and the preference and
     * table checks all read through it.
     */
    private MainActivity main;
    /**
     * The server's id string for the book; tests turn it into an Integer with Integer.valueOf to
     * compare it with the ids the Sections table returns.
     */
    private String book;

    /** A free book of one section, entitled to the logged-in user, downloaded through My Library. */
    private void downloaded() {
        aFreeBook();
        download();
    }

    /** A free book of one section on the server. */
    private void aFreeBook() {
        book = (String) server.library.add("Rivers of India", "A. Sen", "0", "7", "Geography").get("Id");
        server.library.addSection(book, "Chapter 1 Rivers", "The Ganga flows east.");
    }

    /** The book, entitled to the logged-in user, downloaded through My Library. */
    private void download() {
        main = mainScreen();
        // The entitlement is granted once the main screen is up, and My Library is opened after it
        // so the list is loaded with the book in it.
        server.library.entitle(server.accounts.byName("ravi@school.example").id, book);
        drawerItem(main, "My Library");
        // Clicking the book row opens Book Details, whose download button starts the download; the
        // confirmation dialog must be accepted before anything is fetched.
        phone.click(main.findViewById(R.id.mainlay));
        click(main, R.id.btn_download);
        okOnDialog();
    }

    /**
     * Whatever fragment now fills content_frame; tests compare it with ReadFragment or with an
     * instance saved earlier.
     */
    private Fragment screen() {
        return main.getFragmentManager().findFragmentById(R.id.content_frame);
    }

    /** The first row of a list or grid as its adapter draws it. */
    private static View row(AbsListView list) {
        return row(list, 0);
    }

    /**
     * Asks the adapter for a fresh view with no recycled view, so the row reflects the adapter's
     * current data and carries the listeners the adapter attaches. Each call builds a new view, so
     * tests call row again after the state changes instead of reusing an old one.
     */
    private static View row(AbsListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    /** Free books of one section each, entitled to the logged-in user, listed in My Books. */
    private AbsListView myBooks(String... names) {
        // Every book is created on the server before the main screen opens, but entitled only
        // after it, the same order download() uses.
        String[] ids = new String[names.length];
        for (int i = 0; i < names.length; i++) {
            ids[i] = (String) server.library.add(names[i], "A. Sen", "0", "7", "Geography").get("Id");
            server.library.addSection(ids[i], "Chapter 1 " + names[i], "The Ganga flows east.");
        }
        main = mainScreen();
        for (String id : ids) {
            server.library.entitle(server.accounts.byName("ravi@school.example").id, id);
        }
        // Only the first id is kept; startingAnotherBookInMyBooksCancelsTheOngoingDownload takes
        // the second book's id as this one plus one, e.g. "12" then 13.
        book = ids[0];
        drawerItem(main, "My Books");
        return (AbsListView) main.findViewById(R.id.grid_publication);
    }

    /** An address where nothing answers, as when the connection drops. */
    private static final String UNREACHABLE = "http://127.0.0.1:1/";

    @Test
    public void aBookRequestThatFailsInMyBooksShowsTheErrorAndTheBookCanBeDownloadedLater() {
        AbsListView list = myBooks("Rivers of India");
        // The real endpoint is saved so it can be put back once the failure has been seen.
        String api = AppConstants.API_ENDPOINT;
        AppConstants.API_ENDPOINT = UNREACHABLE;
        phone.click(row(list).findViewById(R.id.btn_download));
        okOnDialog();
        assertTrue(phone.screen(), phone.screen().contains("Unable to load data please try again"));
        // A failed book request leaves the stored download progress at "0".
        assertEquals("0", new SharedPref(main).get_download_progress());

        AppConstants.API_ENDPOINT = api;
        phone.click(row(list).findViewById(R.id.btn_download));
        // After the failure the next attempt goes through the usual size warning, so the earlier
        // error left no half-started state behind.
        assertTrue(phone.screen().contains("The books are big data files"));
        okOnDialog();
        assertTrue(new Sections(main).GetDistinctBook().contains(Integer.valueOf(book)));
    }

    @Test
    public void startingAnotherBookInMyBooksCancelsTheOngoingDownload() {
        AbsListView list = myBooks("Rivers of India", "Hills of India");
        // The content host does not answer, so the first book's download never completes.
        String content = AppConstants.DOWNLOAD_ENDPOINT;
        // Only the host is swapped; the path stays the same, so just the content fetch fails.
        AppConstants.DOWNLOAD_ENDPOINT = UNREACHABLE + "Content/bookdata/";
        phone.click(row(list, 0).findViewById(R.id.btn_download));
        okOnDialog();
        // The failed download brings no file, so no import is under way.
        assertEquals("0", new SharedPref(main).get_downloadstatus());
        AppConstants.DOWNLOAD_ENDPOINT = content;

        // A second book started while the first is still pending must ask before cancelling it.
        phone.click(row(list, 1).findViewById(R.id.btn_download));
        assertTrue(phone.screen().contains("Cancel on going download and start downloading this book?"));
        okOnDialog();
        DownloadManager downloads = (DownloadManager) main.getSystemService(Context.DOWNLOAD_SERVICE);
        // One request is left in the shadowed DownloadManager, the second book's, once the earlier
        // one is cancelled.
        assertEquals(1, shadowOf(downloads).getRequestCount());
        assertTrue(new Sections(main).GetDistinctBook().contains(Integer.valueOf(book) + 1));
    }

    @Test
    public void aBookWhoseArchiveCannotBeExtractedIsNotTakenAsDownloaded() {
        aFreeBook();
        // addSection returns the new section's id under "secId"; it names that chapter's file
        // inside the book's folder.
        int second = (Integer) server.library.addSection(book, "Chapter 2 Deltas", "The delta plain.").get("secId");
        // A folder left where the second chapter's file goes: that entry cannot be written.
        assertTrue(new File(RuntimeEnvironment.getApplication().getFilesDir(), book + "/" + second + ".json").mkdirs());
        download();
        // With one entry unwritable, no section of the book is stored and the progress returns to
        // "0".
        assertTrue(new Sections(main).GetDistinctBook().isEmpty());
        assertEquals("0", new SharedPref(main).get_download_progress());
    }

    @Test
    public void myDownloadsOpensTheBookAndDeletesIt() {
        downloaded();
        drawerItem(main, "My Downloads");
        AbsListView grid = (AbsListView) main.findViewById(R.id.listview_mysubscription);
        // In My Downloads a click on the cover opens the reader, while a long click asks to remove
        // the book.
        phone.click(row(grid).findViewById(R.id.pub_image));
        assertTrue(screen() instanceof ReadFragment);
        phone.back();

        row(grid).findViewById(R.id.pub_image).performLongClick();
        assertTrue(phone.screen().contains(main.getString(R.string.txt_message_removebook)));
        okOnDialog();
        // Removing through My Downloads clears both the sections and the book record.
        assertTrue(new Sections(main).GetDistinctBook().isEmpty());
        assertTrue(new Book(main).GetAllBook().isEmpty());
    }

    @Test
    public void myBooksReloadsAndDeletesABook() {
        downloaded();
        drawerItem(main, "My Books");
        AbsListView list = (AbsListView) main.findViewById(R.id.grid_publication);
        assertEquals("Rivers of India", ((TextView) row(list).findViewById(R.id.txt_bookname)).getText().toString());

        phone.click(row(list).findViewById(R.id.btn_reload));
        assertTrue(phone.screen().contains("Reloading book will erase the downloaded book"));
        okOnDialog();
        DownloadManager downloads = (DownloadManager) main.getSystemService(Context.DOWNLOAD_SERVICE);
        // Two requests: the first download plus the one the reload starts. The book's sections are
        // present again afterwards.
        assertEquals(2, shadowOf(downloads).getRequestCount());
        assertTrue(new Sections(main).GetDistinctBook().contains(Integer.valueOf(book)));

        phone.click(row(list).findViewById(R.id.btn_deletebook));
        okOnDialog();
        assertTrue(new Sections(main).GetDistinctBook().isEmpty());
        // Once deleted, the freshly drawn row offers the download button again.
        assertEquals(View.VISIBLE, row(list).findViewById(R.id.btn_download).getVisibility());
    }

    @Test
    public void backFromABookOpenedInMyBooksReturnsToMyBooks() {
        downloaded();
        drawerItem(main, "My Books");
        // The instance is kept so Back is checked to return this same fragment, not a new My Books
        // screen.
        Fragment myBooks = screen();
        phone.click(row((AbsListView) main.findViewById(R.id.grid_publication)).findViewById(R.id.onclickread));
        assertTrue(screen() instanceof ReadFragment);
        phone.back();
        assertEquals(myBooks, screen());
    }

    @Test
    public void backFromADrawerScreenAfterTheLibrarysReturnShowsOneScreen() {
        downloaded();
        // The read button on Book Details opens the reader; Back from it returns to the library
        // before the drawer is used.
        click(main, R.id.btn_readbook);
        phone.back();
        drawerItem(main, "Recent View");
        phone.back();
        // Nothing is left under a drawer screen: Back leaves the app instead of showing Book Details with it.
        assertTrue(main.isFinishing());
    }

    @Test
    public void backAfterTheReadersHomeShowsOneScreen() {
        downloaded();
        drawerItem(main, "My Books");
        phone.click(row((AbsListView) main.findViewById(R.id.grid_publication)).findViewById(R.id.onclickread));
        // The reader's home button, then Back, must leave nothing behind it in the activity.
        click(main, R.id.btn_home1);
        phone.back();
        assertTrue(main.isFinishing());
    }

    /** The library's help overlay, if one is showing. */
    private static Dialog helpOverlay() {
        // Scans every dialog Robolectric recorded as shown and keeps only one still showing that
        // holds the instruction background. It returns null when none does, so assertNull means
        // the overlay is hidden.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(R.id.instructionback) != null) {
                return d;
            }
        }
        return null;
    }

    @Test
    public void libraryHelpOverlayStaysUntilTurnedOff() {
        main = mainScreen();
        // The overlay appears with the main screen. Closing it without the checkbox lets it come
        // back on the next visit to My Library, which the next lines rely on being non-null.
        helpOverlay().findViewById(R.id.btn_close).performClick();
        drawerItem(main, "My Library");
        Dialog help = helpOverlay();
        // Ticking the checkbox before closing keeps the overlay from returning on later visits.
        help.findViewById(R.id.check_dontask).performClick();
        help.findViewById(R.id.btn_close).performClick();
        assertNull(helpOverlay());
        drawerItem(main, "My Library");
        assertNull(helpOverlay());
    }

    @Test
    public void offlineTheLibraryShowsWhatItLastLoaded() {
        downloaded();
        ConnectivityManager network = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the app see no connection at all.
        shadowOf(network).setActiveNetworkInfo(null);
        drawerItem(main, "My Library");
        // Offline, My Library is drawn from what the Downloads table kept from the last load, so
        // the book's category still shows.
        assertTrue(phone.screen(), phone.screen().contains("Geography"));

        // With that stored copy deleted, there is nothing to show offline but the no-connection
        // message.
        new Downloads(main).Delete();
        drawerItem(main, "My Library");
        assertTrue(phone.screen().contains("No internet connection available ."));
    }

    @Test
    public void aBookRemovedFromTheOfflineLibraryOnceTheConnectionIsBackIsRemoved() {
        downloaded();
        ConnectivityManager network = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network info is kept so the connection can be restored after the offline
        // load.
        NetworkInfo online = network.getActiveNetworkInfo();
        shadowOf(network).setActiveNetworkInfo(null);
        drawerItem(main, "My Library");
        shadowOf(network).setActiveNetworkInfo(online);

        // The long click on the row drawn while offline removes the book now that the connection
        // is back; the screen stays on My Library.
        main.findViewById(R.id.mainlay).performLongClick();
        okOnDialog();
        assertTrue(new Sections(main).GetDistinctBook().isEmpty());
        assertTrue(screen() instanceof MyLibraryNewFragment);
    }

    @Test
    public void recentViewAndSubscriptionsOpenTheBookAgain() {
        downloaded();
        click(main, R.id.btn_readbook);
        phone.back();

        drawerItem(main, "Recent View");
        View recent = row((AbsListView) main.findViewById(R.id.lst_recentview));
        assertEquals("Rivers of India", ((TextView) recent.findViewById(R.id.txt_bookname)).getText().toString());
        phone.click(recent.findViewById(R.id.btn_readnow));
        // Book screens set the title with two leading spaces, so the check includes them.
        assertEquals("  Rivers of India", main.getTitle().toString());
        phone.back();

        drawerItem(main, "My Subscriptions");
        AbsListView subscriptions = (AbsListView) main.findViewById(R.id.listview_mysubscription);
        // The row is clicked through the list with no view, position 0 and id 0, and settle lets
        // the work this posts finish before the title is read.
        subscriptions.performItemClick(null, 0, 0);
        phone.settle();
        assertEquals("  Rivers of India", main.getTitle().toString());
    }


    @Test
    public void aLibraryBookDownloadsAndOpensDecryptedInTheReader() {
        downloaded();
        assertTrue(new Sections(main).GetDistinctBook().contains(Integer.valueOf(book)));
        assertEquals(View.VISIBLE, main.findViewById(R.id.btn_readbook).getVisibility());

        click(main, R.id.btn_readbook);
        ReadFragment reader = (ReadFragment) screen();
        ListView index = (ListView) main.findViewById(R.id.list_index);
        // The reader's index lists the section titles, first section first.
        assertEquals("Chapter 1 Rivers", ((TextView) index.getAdapter().getView(0, null, index).findViewById(R.id.txtindex)).getText().toString());
        index.performItemClick(null, 0, 0);
        phone.settle();
        WebView page = reader.readingwebview;
        // The page is loaded with loadDataWithBaseURL, and its data must hold the section's text
        // as readable HTML.
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("<p>The Ganga flows east.</p>"));
    }
}
