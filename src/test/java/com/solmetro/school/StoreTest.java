/*
 * Walks the store screens in MainActivity against the test server's store and library data. It
 * covers shelves and collections, the cart count and web purchase links, Book Details with cart
 * add and remove, Free Books orders and downloads, promo codes, payment outcomes, offline messages
 * and failing routes. Views are read as the adapters and shelf layouts draw them, through the
 * shelf, row and text helpers. The server's carts, entitlements, orders and used coupons confirm
 * what each action recorded. Tests that set API_ENDPOINT or PaymentActivity.paid put them back in
 * a finally block, so a failed click does not carry into later tests.
 */
package com.solmetro.school;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.paypal.PaymentActivity;
import com.solmetro.school.Helpers.AppConstants;
import com.solmetro.school.Helpers.SharedPref;

import java.io.IOException;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The Book Store: its shelves, a category's collection, the cart and the free books. */
@RunWith(RobolectricTestRunner.class)
public class StoreTest extends AppTest {

    /** The covers on a Book Store shelf: the row its load added. */
    private static ViewGroup shelf(Activity main, int id) {
        // Each load appends a row to the shelf's section view; the last child is taken so that
        // only the newest load counts, and its first child holds the covers.
        ViewGroup section = (ViewGroup) main.findViewById(id);
        return (ViewGroup) ((ViewGroup) section.getChildAt(section.getChildCount() - 1)).getChildAt(0);
    }

    private Activity tapCover(Activity main, int shelf, int i) {
        // Each cover is a group, and its first child takes the click.
        return phone.click(((ViewGroup) shelf(main, shelf).getChildAt(i)).getChildAt(0));
    }

    /** Row i of a list, as its adapter draws it. */
    private static View row(Activity main, int list, int i) {
        ListView view = (ListView) main.findViewById(list);
        // Drawn fresh from the adapter with no recycled view, so off-screen rows can be read too.
        return view.getAdapter().getView(i, null, view);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static String text(Activity main, int id) {
        // Searches the window's decor view, so any view in the activity's window is found by id.
        return text(main.getWindow().getDecorView(), id);
    }

    private String userId() {
        return server.accounts.byName("ravi@school.example").id;
    }

    @Test
    public void categoriesListEachCategoryAndOpenItsCollection() {
        String science = server.store.category("Science (VIII)", null);
        server.library.add("Light and Shadow", "M. Iyer", "30", science, "Science (VIII)");
        MainActivity main = mainScreen();
        // Categories first shows a help page, which is closed through its close button before the
        // checks.
        click(drawerItem(main, "Categories"), R.id.btn_close); // the store's first-run help page
        assertEquals("Book Store", main.getTitle().toString());
        assertTrue(phone.screen(), phone.screen().contains("Science (VIII)"));

        phone.click(main.findViewById(R.id.mainlay));
        // The expected titles match the category name cut before "(" plus " Collection": "Science
        // (VIII)" gives "Science  Collection" with two spaces, while "Readers VI" gives "Readers
        // VI Collection".
        assertEquals("Science  Collection", main.getTitle().toString());
    }

    @Test
    public void theBookStoreShowsTheCartCountAndTheShelvesOfItsCategories() {
        String classSeven = server.store.category("Class VII (CBSE)", "classseven");
        server.library.add("Free Tales", "A. Rao", "0", "9", "Stories");
        String maths = (String) server.library.add("Maths VII", "B. Iyer", "120", classSeven, "Class VII (CBSE)").get("Id");
        server.library.add("Science VII", "B. Iyer", "90", classSeven, "Class VII (CBSE)");
        MainActivity main = mainScreen();
        // The cart is filled on the server after login and before the store opens, so the count
        // comes from the server; it reads "1 " with a trailing space.
        server.library.carts.put(userId(), new HashSet<>(List.of(maths)));
        drawerItem(main, "Book Store");
        assertEquals(1, shelf(main, R.id.short_reads).getChildCount());
        assertEquals("1 ", ((TextView) main.findViewById(R.id.txtcard_count)).getText().toString());
        click(main, R.id.btn_purchasebooks);
        // The purchase link is the first intent sent out of the app and carries the user id and
        // Status=1.
        assertEquals("http://books.example/Books/categorys/?uid=" + userId() + "&Status=1", phone.outside.get(0).getDataString());
        phone.back();

        click(main, R.id.lay_class_eight);
        // Opening the class-eight layout loads the class_seven shelf, here with both Class VII
        // books.
        assertEquals(2, shelf(main, R.id.class_seven).getChildCount());
        tapCover(main, R.id.class_seven, 1);
        assertEquals("Class VII  Collection", main.getTitle().toString());
    }

    @Test
    public void aCollectionShowsWhatIsPurchasedAndRereadsItAfterTheWebPurchase() {
        String readers = server.store.category("Readers VI", "readers");
        String kite = (String) server.library.add("Kite Day", "C. Das", "40", readers, "Readers VI").get("Id");
        String river = (String) server.library.add("River Song", "D. Roy", "60", readers, "Readers VI").get("Id");
        MainActivity main = mainScreen();
        server.library.entitle(userId(), kite);
        drawerItem(main, "Book Store");
        click(main, R.id.lay_readerhomeVi);
        tapCover(main, R.id.readers_home, 0);
        assertEquals("Readers VI Collection", main.getTitle().toString());
        // The entitled book's price ends in "(Purchased)"; the other book shows its price alone.
        assertEquals("Price : ₹ 40 (Purchased)", text(row(main, R.id.readers_publication, 0), R.id.txt_price));
        assertEquals("Price : ₹ 60", text(row(main, R.id.readers_publication, 1), R.id.txt_price));
        phone.click(row(main, R.id.readers_publication, 1).findViewById(R.id.onclick_description));
        assertEquals("Book Details", main.getTitle().toString());
        click(main, R.id.btn_back);
        assertEquals("Readers VI Collection", main.getTitle().toString());

        // The collection's purchase link carries the category id. The user is entitled to the
        // remaining book while away, so coming back hides the button and reports the category as
        // purchased.
        click(main, R.id.btnpurchasebooks);
        assertEquals("http://library.example/Books/TeacherCategory/?uid=" + userId() + "&CategoryId=" + readers,
                phone.outside.get(0).getDataString());
        server.library.entitle(userId(), river);
        phone.back();
        assertEquals(View.GONE, main.findViewById(R.id.btnpurchasebooks).getVisibility());
        assertTrue(phone.screen().contains("Readers VI Library is purchased."));

        // The flag is set as if a download were running, and the local DOWNLOAD_COMPLETE broadcast
        // is expected to clear it.
        AppConstants.IS_IN_DOWNLOAD = true; // a download finishes after the return
        LocalBroadcastManager.getInstance(main).sendBroadcast(new Intent("DOWNLOAD_COMPLETE"));
        phone.settle();
        assertEquals(false, AppConstants.IS_IN_DOWNLOAD);
    }

    @Test
    public void leavingTheCategoriesBeforeTheyLoadIsQuiet() throws IOException {
        // The instruction flag is set before the main screen opens, unlike the first test, whose
        // Categories pick shows a help page first.
        new SharedPref(RuntimeEnvironment.getApplication()).setinstruction_home("1");
        MainActivity main = mainScreen();
        leaveBeforeTheAnswer(() -> pick(main, "Categories"));
    }

    @Test
    public void leavingTheFreeBooksBeforeTheyLoadIsQuiet() throws IOException {
        MainActivity main = mainScreen();
        leaveBeforeTheAnswer(() -> pick(main, "Free Books"));
    }

    @Test
    public void leavingACollectionBeforeItLoadsIsQuiet() throws IOException {
        String readers = server.store.category("Readers VI", "readers");
        server.library.add("Kite Day", "C. Das", "40", readers, "Readers VI");
        MainActivity main = mainScreen();
        drawerItem(main, "Book Store");
        click(main, R.id.lay_readerhomeVi);
        // The click on the first cover starts the collection's load.
        leaveBeforeTheAnswer(() -> ((ViewGroup) shelf(main, R.id.readers_home).getChildAt(0)).getChildAt(0).performClick());
    }

    @Test
    public void aPayWhoseOrderTheServerCannotSaveStaysOnTheCart() {
        MainActivity main = cartOfTwo();
        // Orders are posted under API_ENDPOINT, so a moved path makes the save fail; pointAppHere
        // restores it even if the click throws.
        AppConstants.API_ENDPOINT = server.base() + "api/moved/"; // answered with a "no route" page
        try {
            click(main, R.id.btn_payout);
        } finally {
            server.pointAppHere();
        }
        // The cart page stays in front, and no order is stored.
        assertEquals("  Buy Now", main.getTitle().toString());
        assertTrue(server.store.orders.isEmpty());
        assertEquals(main, phone.current());
    }

    @Test
    public void aShelfBookGoesIntoTheCartAndOutAgain() {
        String literature = server.store.category("Literature", "literature");
        String poems = (String) server.library.add("Poems", "E. Sen", "40", literature, "Literature").get("Id");
        MainActivity main = mainScreen();
        drawerItem(main, "Book Store");
        click(main, R.id.lay_Literature_lib);
        tapCover(main, R.id.story_reads, 0);
        assertEquals("Book Details", main.getTitle().toString());
        assertEquals("₹40", ((TextView) main.findViewById(R.id.txt_price)).getText().toString());
        // Buying asks for confirmation, then adds the book to the server cart and swaps the buy
        // button for remove.
        click(main, R.id.btn_buy);
        okOnDialog();
        assertTrue(server.library.carts.get(userId()).contains(poems));
        assertEquals(View.VISIBLE, main.findViewById(R.id.btn_removecard).getVisibility());

        phone.back();
        // Back on the store, the count reads "1 " from the one book in the cart.
        assertEquals("1 ", ((TextView) main.findViewById(R.id.txtcard_count)).getText().toString());
        click(main, R.id.lay_Literature_lib);
        tapCover(main, R.id.story_reads, 0);
        click(main, R.id.btn_removecard);
        okOnDialog();
        assertTrue(server.library.carts.get(userId()).isEmpty());
        assertEquals(View.VISIBLE, main.findViewById(R.id.btn_buy).getVisibility());
    }

    @Test
    public void aFreeBookIsOrderedWithGetNowAndDownloaded() {
        // A price of "0" makes this a free book that Get Now can order.
        String book = (String) server.library.add("Free Tales", "A. Rao", "0", "9", "Stories").get("Id");
        MainActivity main = mainScreen();
        drawerItem(main, "Free Books");
        assertEquals("Free Tales", text(row(main, R.id.grid_cat, 0), R.id.txt_bookname));
        phone.click(row(main, R.id.grid_cat, 0));
        assertEquals("Free Books", main.getTitle().toString());
        assertEquals(" Get Now", ((TextView) main.findViewById(R.id.btn_subscribe)).getText().toString());

        click(main, R.id.btn_subscribe);
        Map<String, String> order = server.store.orders.values().iterator().next();
        assertEquals(book, order.get("books"));
        // A Get Now order is stored with status 2 and entitles the user at once; assertOrder
        // treats 2 as paid and 3 as failed.
        assertEquals("2", order.get("status"));
        assertTrue(server.library.entitled.get(userId()).contains(book));
        assertEquals(View.VISIBLE, main.findViewById(R.id.btn_readbook).getVisibility());
    }

    @Test
    public void aCategoryOnFreeBooksListsItsBooksWhereAFreeOneDownloadsAndReads() {
        String maths = server.store.category("Maths (VIII)", null);
        String book = (String) server.library.add("Number Play", "G. Nair", "0", maths, "Maths (VIII)").get("Id");
        server.library.addSection(book, "Chapter 1 Primes", "Two is prime.");
        server.library.add("Shapes", "G. Nair", "50", maths, "Maths (VIII)");
        MainActivity main = mainScreen();
        drawerItem(main, "Free Books");
        ((ExpandableListView) main.findViewById(R.id.list_catagory)).expandGroup(0);
        // With group 0 expanded, list row 0 is its header, row 1 its first book, and row 2 holds
        // the more button used below.
        assertEquals("Maths (VIII)", text(row(main, R.id.list_catagory, 0), R.id.listTitle));
        assertEquals("Number Play", text(row(main, R.id.list_catagory, 1), R.id.txt_bookname));
        phone.click(row(main, R.id.list_catagory, 2).findViewById(R.id.btn_more));
        assertEquals("Maths (VIII)", main.getTitle().toString());
        // In the category's list, row 0 is the free book and row 1 the one priced at 50.
        assertEquals("Price : ₹ 50", text(row(main, R.id.grid_publication, 1), R.id.txt_price));

        // Subscribing the free book from its row asks for confirmation and then entitles it; My
        // Library then shows its downloaded chapter.
        phone.click(row(main, R.id.grid_publication, 0).findViewById(R.id.btn_subscribe));
        okOnDialog();
        assertTrue(server.library.entitled.get(userId()).contains(book));
        drawerItem(main, "My Library");
        phone.click(main.findViewById(R.id.mainlay));
        assertTrue(phone.screen(), phone.screen().contains("Chapter 1 Primes"));
    }

    /** The Free Books screen's first category with its list of books open. */
    private MainActivity categoryBooks() {
        MainActivity main = mainScreen();
        drawerItem(main, "Free Books");
        ((ExpandableListView) main.findViewById(R.id.list_catagory)).expandGroup(0);
        phone.click(row(main, R.id.list_catagory, 2).findViewById(R.id.btn_more));
        return main;
    }

    /** A category's list, then a book's own screen, hears of the download's end after a pause. */
    @Test
    public void aDownloadUnderWayEndsOnItsScreenAfterThePhonePausesAndResumes() {
        String maths = server.store.category("Maths (VIII)", null);
        server.library.add("Number Play", "G. Nair", "0", maths, "Maths (VIII)");
        server.library.add("Shapes", "G. Nair", "0", maths, "Maths (VIII)");
        MainActivity main = categoryBooks();
        // slowDownloads keeps the download running across the pause and resume; switching it off
        // and settling lets it finish.
        phone.slowDownloads = true;
        phone.click(row(main, R.id.grid_publication, 0).findViewById(R.id.btn_subscribe));
        okOnDialog();
        pauseAndResume(main);
        phone.slowDownloads = false;
        phone.settle();
        assertFalse(AppConstants.IS_IN_DOWNLOAD);
        // Once the download has ended, the row offers redownload in place of subscribe.
        assertEquals(View.VISIBLE, row(main, R.id.grid_publication, 0).findViewById(R.id.btn_redownload).getVisibility());
        assertEquals(View.GONE, row(main, R.id.grid_publication, 0).findViewById(R.id.btn_subscribe).getVisibility());

        drawerItem(main, "Free Books");
        // Free Books row 1 opens the second book's own screen, where the same pause is repeated.
        phone.click(row(main, R.id.grid_cat, 1));
        phone.slowDownloads = true;
        click(main, R.id.btn_subscribe);
        pauseAndResume(main);
        phone.slowDownloads = false;
        phone.settle();
        assertEquals(View.GONE, main.findViewById(R.id.downloadprogress).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.btn_readbook).getVisibility());
    }

    /** The first row's book is the user's; the row drawn last is not. */
    @Test
    public void aCategoryRowOpensItsOwnBookAsPurchasedOrNot() {
        String maths = server.store.category("Maths (VIII)", null);
        String algebra = (String) server.library.add("Algebra", "G. Nair", "50", maths, "Maths (VIII)").get("Id");
        server.library.add("Shapes", "G. Nair", "50", maths, "Maths (VIII)");
        server.library.entitle(ravi().id, algebra);
        MainActivity main = categoryBooks();
        // Row 1 is drawn only so that the adapter's last drawn view is the unentitled book;
        // clicking row 0 must still open Algebra with redownload shown.
        row(main, R.id.grid_publication, 1);
        ((ListView) main.findViewById(R.id.grid_publication)).performItemClick(null, 0, 0);
        phone.settle();
        assertEquals("Algebra", text(main, R.id.txt_bookname));
        assertEquals(View.VISIBLE, main.findViewById(R.id.btn_redownload).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.btn_subscribe).getVisibility());
    }

    /** The server has no data for a book: each screen says so and offers the book again. */
    @Test
    public void aBooksDataFailingLeavesEachScreenReadyToTryAgain() {
        String maths = server.store.category("Maths (VIII)", null);
        server.library.add("Number Play", "G. Nair", "0", maths, "Maths (VIII)");
        server.library.add("Shapes", "G. Nair", "0", maths, "Maths (VIII)");
        String literature = server.store.category("Literature", "literature");
        server.library.add("Poems", "E. Sen", "0", literature, "Literature");
        // Both metadata routes answer null, so a book's data load fails on each screen below.
        server.route("ApiBook/MetaListing", (form, caller) -> null);
        MainActivity main = categoryBooks();
        phone.click(row(main, R.id.grid_publication, 0).findViewById(R.id.btn_subscribe));
        assertTrue(phone.screen(), phone.screen().contains("Unable to load data please try again"));
        okOnDialog();
        assertFalse(AppConstants.IS_IN_DOWNLOAD);
        assertEquals(View.VISIBLE, row(main, R.id.grid_publication, 0).findViewById(R.id.btn_redownload).getVisibility());

        drawerItem(main, "Free Books");
        phone.click(row(main, R.id.grid_cat, 1));
        click(main, R.id.btn_subscribe);
        assertTrue(phone.screen(), phone.screen().contains("Unable to load data please try again"));
        okOnDialog();
        assertEquals(View.GONE, main.findViewById(R.id.downloadprogress).getVisibility());
        // The book's screen returns to its subscribe state with the progress bar hidden.
        assertEquals(View.VISIBLE, main.findViewById(R.id.btn_subscribe).getVisibility());

        drawerItem(main, "Book Store");
        click(main, R.id.lay_Literature_lib);
        tapCover(main, R.id.story_reads, 0);
        click(main, R.id.btn_download);
        // The Book Details download asks for confirmation first, then shows the failure.
        okOnDialog();
        assertTrue(phone.screen(), phone.screen().contains("Unable to load data please try again"));
        okOnDialog();
        assertEquals(View.VISIBLE, main.findViewById(R.id.btn_download).getVisibility());

        // Failing the entitlement lookup as well makes merely opening the book's details report
        // with a toast.
        server.route("ApiPublication/EntitlementByPub", (form, caller) -> null);
        phone.back();
        click(main, R.id.lay_Literature_lib);
        tapCover(main, R.id.story_reads, 0);
        assertEquals("Unable to load data please try again", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void startingABookWhileAnotherDownloadsCancelsTheOther() {
        String literature = server.store.category("Literature", "literature");
        server.library.add("Poems", "E. Sen", "0", literature, "Literature");
        server.library.add("Plays", "E. Sen", "0", literature, "Literature");
        MainActivity main = mainScreen();
        drawerItem(main, "Book Store");
        click(main, R.id.lay_Literature_lib);
        tapCover(main, R.id.story_reads, 0);
        phone.slowDownloads = true;
        // The first download is held running, so the second start finds it still under way.
        click(main, R.id.btn_download);
        okOnDialog();
        phone.back();
        click(main, R.id.lay_Literature_lib);
        tapCover(main, R.id.story_reads, 1);
        click(main, R.id.btn_download);
        cancelTheOtherDownload(main);
    }

    /**
     * Agrees to cancel the download under way: the phone keeps only this book's download, which
     * then finishes, and the book can be read.
     */
    private void cancelTheOtherDownload(MainActivity main) {
        assertTrue(phone.screen().contains("Cancel on going download and start downloading this book?"));
        okOnDialog();
        assertEquals(1, shadowOf((DownloadManager) main.getSystemService(Context.DOWNLOAD_SERVICE)).getRequestCount());
        phone.slowDownloads = false;
        phone.settle();
        assertEquals(View.VISIBLE, main.findViewById(R.id.btn_readbook).getVisibility());
    }

    @Test
    public void startingABookOnItsOwnScreenWhileAnotherDownloadsCancelsTheOther() {
        String maths = server.store.category("Maths (VIII)", null);
        server.library.add("Number Play", "G. Nair", "0", maths, "Maths (VIII)");
        String algebra = (String) server.library.add("Algebra", "G. Nair", "50", maths, "Maths (VIII)").get("Id");
        server.library.entitle(ravi().id, algebra);
        MainActivity main = mainScreen();
        drawerItem(main, "Free Books");
        phone.click(row(main, R.id.grid_cat, 0));
        phone.slowDownloads = true;
        // The free book starts a slow download from its own screen; Algebra's redownload, row 1 of
        // the category list, must then offer to cancel it.
        click(main, R.id.btn_subscribe);
        drawerItem(main, "Free Books");
        ((ExpandableListView) main.findViewById(R.id.list_catagory)).expandGroup(0);
        phone.click(row(main, R.id.list_catagory, 2).findViewById(R.id.btn_more));
        ((ListView) main.findViewById(R.id.grid_publication)).performItemClick(null, 1, 1);
        phone.settle();
        click(main, R.id.btn_redownload);
        cancelTheOtherDownload(main);
    }

    @Test
    public void aNewBookIsPaidForWithAPromoCodeOrWithout() {
        // With Isnew set, subscribe leads to the Buy Now cart page instead of a free order.
        server.library.add("World Atlas", "F. Khan", "150", "9", "Geography").put("Isnew", true);
        // SCHOOL50 takes 50 off, so ₹150.0 becomes ₹100.0 below.
        server.store.coupon("SCHOOL50", 50, 1);
        server.store.coupon("USED10", 10, 1).put("isused", true);
        MainActivity main = mainScreen();
        drawerItem(main, "Free Books");
        phone.click(row(main, R.id.grid_cat, 0));
        assertEquals("₹150", text(main, R.id.txt_price));
        click(main, R.id.btn_subscribe);
        assertEquals("  Buy Now", main.getTitle().toString());
        assertEquals("World Atlas", text(main, R.id.txt_bookname));
        assertEquals("₹150.0", text(main, R.id.txt_finalprice));

        // Each pair is the code typed and the message expected; the valid code comes last so its
        // discount is still applied for the price check.
        String[][] codes = {{"", "Please enter promocode"}, {"NOSUCH", "This code is not valid"},
                {"USED10", "This Promo Code is already used"}, {"SCHOOL50", "Promo Code Applied Successfully."}};
        for (String[] code : codes) {
            type(main, R.id.txt_promo, code[0]);
            click(main, R.id.btn_applycode);
            assertEquals(code[1], text(main, R.id.txt_promocode_message));
        }
        assertEquals("₹100.0", text(main, R.id.txt_finalprice));
        // Removing the code restores the full ₹150.0.
        click(main, R.id.btn_reomvecode);
        assertEquals("₹150.0", text(main, R.id.txt_finalprice));
        ViewGroup cart = (ViewGroup) main.findViewById(R.id.book_list_container);
        // Removing the only book empties the shared MYCART and returns to Free Books.
        phone.click(cart.getChildAt(0).findViewById(R.id.btn_remove));
        assertTrue(AppConstants.MYCART.isEmpty());
        assertEquals("Free Books", main.getTitle().toString());
    }

    /** A user with two priced new books in the cart, on the cart's page. */
    private MainActivity cartOfTwo() {
        server.library.add("World Atlas", "F. Khan", "150", "9", "Geography").put("Isnew", true);
        server.library.add("Star Maps", "G. Pal", "90", "9", "Geography").put("Isnew", true);
        MainActivity main = mainScreen();
        // Each pass returns to Free Books and adds row i; 150 plus 90 gives ₹240.0.
        for (int i = 0; i < 2; i++) {
            drawerItem(main, "Free Books");
            phone.click(row(main, R.id.grid_cat, i));
            click(main, R.id.btn_subscribe);
        }
        assertEquals("₹240.0", text(main, R.id.txt_finalprice));
        return main;
    }

    private void assertOrder(String status, String text, MainActivity main) {
        Map<String, String> order = server.store.orders.values().iterator().next();
        // Books 1 and 2 are the two new books in the order they were added; only status "2" must
        // leave the user entitled to both.
        assertEquals("1,2", order.get("books"));
        assertEquals(status, order.get("status"));
        assertEquals("  Payment", main.getTitle().toString());
        assertTrue(phone.screen(), phone.screen().contains(text));
        assertEquals(status.equals("2"), server.library.entitled.getOrDefault(userId(), Set.of()).containsAll(List.of("1", "2")));
    }

    @Test
    public void anUnpaidPaymentEndsTheOrderAsFailed() {
        MainActivity main = cartOfTwo();
        // Without PaymentActivity.paid set, the payment returns unpaid: the order holds amount
        // 240.0 with status 3, and the cart keeps both books.
        click(main, R.id.btn_payout);
        assertEquals("240.0", server.store.orders.values().iterator().next().get("amount"));
        assertOrder("3", "Payment failed.", main);
        assertEquals(2, AppConstants.MYCART.size());
    }

    @Test
    public void aPaidPaymentAfterAnUnpaidOneGivesTheUserTheBooks() {
        MainActivity main = cartOfTwo();
        click(main, R.id.btn_payout);
        drawerItem(main, "Free Books");
        phone.click(row(main, R.id.grid_cat, 0));
        // Subscribing row 0 again reopens the cart page; the order still lists "1,2", so the
        // re-add does not duplicate the book.
        click(main, R.id.btn_subscribe);
        // The flag makes the payment return success; finally clears it so later tests see an
        // unpaid payment again.
        PaymentActivity.paid = true;
        try {
            click(main, R.id.btn_payout);
        } finally {
            PaymentActivity.paid = false;
        }
        assertOrder("2", "Payment successful.", main);
        assertTrue(AppConstants.MYCART.isEmpty());
    }

    @Test
    public void aPromoCodeThatCoversTheCartNeedsNoPayment() {
        server.store.coupon("FREEALL", 300, 5);
        MainActivity main = cartOfTwo();
        type(main, R.id.txt_promo, "FREEALL");
        click(main, R.id.btn_applycode);
        // A 300 coupon on a 240 cart turns the pay button into Get Now; the order stores the code
        // under "compun", and the server marks it used by this user.
        assertEquals("Get Now", text(main, R.id.btn_payout));
        click(main, R.id.btn_payout);
        assertOrder("2", "Payment successful.", main);
        assertEquals("FREEALL", server.store.orders.values().iterator().next().get("compun"));
        assertTrue(server.store.used.get("FREEALL").contains(userId()));
        assertTrue(AppConstants.MYCART.isEmpty());
    }

    @Test
    public void offlineTheStoreScreensSaySo() {
        MainActivity main = mainScreen();
        ConnectivityManager network = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = network.getActiveNetworkInfo();
        shadowOf(network).setActiveNetworkInfo(null);
        drawerItem(main, "Book Store");
        // Offline, the Book Store hides its main layout and shows the connection dialog; Free
        // Books shows the same dialog.
        assertEquals(View.GONE, main.findViewById(R.id.mainlayout).getVisibility());
        assertTrue(phone.screen().contains("Please make sure that you are connected to internet."));
        okOnDialog();
        drawerItem(main, "Free Books");
        assertTrue(phone.screen().contains("Please make sure that you are connected to internet."));
        okOnDialog();

        shadowOf(network).setActiveNetworkInfo(online);
        drawerItem(main, "Free Books");
        // Back online, Free Books hides its message layout.
        assertEquals(View.GONE, main.findViewById(R.id.layout_message).getVisibility());
    }

    @Test
    public void theNextUserOnThePhoneGetsAnEmptyCartAndPays() {
        MainActivity main = cartOfTwo();
        click(main, R.id.btn_payout);
        Activity login = drawerItem(main, "Log out");
        server.accounts.add("sita@school.example", "secret2", "Sita", "INDIA").paid = true;
        type(login, R.id.username, "sita@school.example");
        type(login, R.id.password, "secret2");
        main = (MainActivity) click(login, R.id.btnLogin);
        drawerItem(main, "Free Books");
        phone.click(row(main, R.id.grid_cat, 1));
        click(main, R.id.btn_subscribe);
        // The second user's cart totals only their own ₹90.0 book, so the first user's two books
        // were not carried over; both failed orders remain on the server.
        assertEquals("₹90.0", text(main, R.id.txt_finalprice));
        click(main, R.id.btn_payout);
        assertTrue(phone.screen(), phone.screen().contains("Payment failed."));
        assertEquals(2, server.store.orders.size());
    }
}
