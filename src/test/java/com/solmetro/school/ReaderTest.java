/*
 * Tests the book reader, the ReadFragment in the main screen's content frame. A two-chapter book
 * is written straight into the phone's Sections store and entitled to the user on the server.
 * openBook logs in as a paid or trial user and returns the reader, and openSection clicks an index
 * row. select starts a text selection, picks a menu item, then answers through the WebView's
 * Android bridge from a separate thread. The tests cover paging and the bookmark, likes, saved
 * highlights, dictionary lookups, the discussion and resources intents, and the trial block on
 * them.
 */
package com.solmetro.school;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;

import com.solmetro.school.Fragments.ReadFragment;
import com.solmetro.school.dbHelper.News;
import com.solmetro.school.dbHelper.Sections;
import com.solmetro.school.entities.Section;
import com.solmetro.school.host.Accounts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ReaderTest extends AppTest {
    /**
     * The server's id for the book, used as the Bookid extra, the bookmark key and the like key.
     */
    private String book;
    private Accounts.Account ravi;
    /**
     * Set by openBook; reader(), openSection and asked all need it, so openBook must run first.
     */
    private MainActivity main;

    /** A user, paid or in trial, with a two-chapter book on the phone, opens it from My Library at its index. */
    private ReadFragment openBook(boolean paid) {
        // The server gives the id as an Object under "Id"; the local sections take it parsed to an
        // int, so it must be numeric.
        book = (String) server.library.add("Rivers of India", "A. Sen", "0", "1", "Geography").get("Id");
        // The book is on the phone, as a finished download leaves it.
        Sections sections = new Sections(RuntimeEnvironment.getApplication());
        // Section 101 is at position 1 and 102 at position 2; the bookmark, like and highlight
        // checks assert these ids.
        sections.Insert(new Section(101, "Chapter 1 Rivers", "The Ganga flows east.", true, Integer.valueOf(book), 1));
        sections.Insert(new Section(102, "Chapter 2 Deltas", "The delta plain.", true, Integer.valueOf(book), 2));
        ravi = server.accounts.add("ravi@school.example", "secret1", "Ravi", "INDIA");
        ravi.paid = paid;
        server.library.entitle(ravi.id, book);
        Activity next = logIn("ravi@school.example", "secret1");
        // A trial user passes one more screen, left through its trial button, before reaching the
        // same close button.
        if (!paid) {
            next = click(next, R.id.btn_gofortrail);
        }
        main = (MainActivity) click(next, R.id.btn_close);
        phone.click(main.findViewById(R.id.mainlay));
        return reader();
    }

    private ReadFragment reader() {
        // Looked up on each call rather than kept, so it returns whichever fragment is in the
        // frame at that moment.
        return (ReadFragment) main.getFragmentManager().findFragmentById(R.id.content_frame);
    }

    /**
     * The click passes the row as both position and item id.
     */
    private void openSection(int row) {
        ((ListView) main.findViewById(R.id.list_index)).performItemClick(null, row, row);
        phone.settle();
    }

    private String page() {
        return shadowOf(reader().readingwebview).getLastLoadDataWithBaseURL().data;
    }

    /**
     * The user selects text, which starts the main screen's selection menu, and picks an item;
     * the page's script answers through the bridge, on the bridge's own thread as a WebView calls it.
     */
    private void select(int menuItem, String bridgeMethod, String answer) throws Exception {
        // The callback is a stub; the checks below rely on the main screen building its own
        // selection menu into ContextMenu.
        reader().readingwebview.startActionMode(new ActionMode.Callback() {
            public boolean onCreateActionMode(ActionMode mode, Menu menu) { return true; }
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) { return false; }
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) { return false; }
            public void onDestroyActionMode(ActionMode mode) { }
        });
        // Starting the selection makes the page ask the script whether the selection is
        // highlighted.
        assertEquals("javascript:android.selection.isHighlited()", shadowOf(reader().readingwebview).getLastEvaluatedJavascript());
        assertEquals(R.id.action_menu_highlite, main.ContextMenu.getItem(0).getItemId());
        assertEquals(R.id.action_menu_highliteremove, main.ContextMenu.getItem(1).getItemId());
        // Picking an item first clears the page's selection; the script's answer comes afterwards
        // through the bridge.
        main.ContextMenu.performIdentifierAction(menuItem, 0);
        assertEquals("javascript:android.selection.clearSelection()", shadowOf(reader().readingwebview).getLastEvaluatedJavascript());
        Object bridge = shadowOf(reader().readingwebview).getJavascriptInterface("Android");
        // The bridge method is looked up by name with a single String parameter, so a renamed
        // method fails here with NoSuchMethodException.
        java.lang.reflect.Method method = bridge.getClass().getMethod(bridgeMethod, String.class);
        method.setAccessible(true);
        // A one-slot array carries any failure out of the lambda, because a lambda can capture
        // only effectively final locals.
        Throwable[] thrown = new Throwable[1];
        Thread bridgeThread = new Thread(() -> {
            try {
                method.invoke(bridge, answer);
            } catch (Throwable t) {
                thrown[0] = t;
            }
        });
        bridgeThread.start();
        // join waits for the call to end, so the failure check and the settle see it finished.
        bridgeThread.join();
        if (thrown[0] != null) {
            throw new AssertionError("the bridge call failed", thrown[0]);
        }
        // Runs whatever the bridge call posted back to the main thread.
        phone.settle();
    }

    @Test
    public void readsSectionsWithNextAndPreviousAndResumesAtTheBookmark() {
        openBook(true);
        openSection(0);
        assertTrue(page().contains("<p>The Ganga flows east.</p>"));
        assertTrue(page().contains("file:///android_asset/android.selection.js"));
        click(main, R.id.btn_next);
        assertTrue(page().contains("The delta plain."));
        click(main, R.id.btn_prev);
        assertTrue(page().contains("The Ganga flows east."));

        click(main, R.id.btn_next);
        click(main, R.id.btn_bookmark);
        // The bookmark is stored locally as the id of the section shown: 102 after one Next.
        assertEquals("102", new News(main).selectbookmark(book));
        phone.back();
        // Reopening the book resumes at the bookmarked chapter 2, not at chapter 1.
        phone.click(main.findViewById(R.id.mainlay));
        assertTrue(page().contains("The delta plain."));
    }

    @Test
    public void likesAndHighlightsASection() throws Exception {
        openBook(true);
        openSection(0);
        assertEquals("0", ((android.widget.TextView) main.findViewById(R.id.like_text)).getText().toString());
        click(main, R.id.btn_like);
        // The server keys section likes as book id, slash, section id, here the book's id followed
        // by /101.
        assertTrue(server.discussion.likes.get(book + "/101").contains(ravi.id));
        assertEquals("1", ((android.widget.TextView) main.findViewById(R.id.like_text)).getText().toString());

        String highlighted = "<p>The <span class=\"highlighted\">Ganga</span> flows east.</p>";
        // The script returns the section HTML with the highlight span. It is saved as the section
        // content and is still there after paging away and back.
        select(R.id.action_menu_highlite, "selectedHtml", highlighted);
        assertEquals(highlighted, new Sections(main).GetSectionContent(101));
        click(main, R.id.btn_next);
        click(main, R.id.btn_prev);
        assertTrue(page().contains(highlighted));
    }

    @Test
    public void looksUpAWordInEnglishThenInThePreferredLanguageAndListsIt() throws Exception {
        server.dictionaries.add("raj.sqlite", "Ganga", "The great river of the northern plain.");
        server.dictionaries.add("HDictionary.sqlite", "Ganga", "गंगा");
        openBook(true);
        openSection(0);

        select(R.id.action_menu_english, "getFirtsWord", "Ganga flows");
        // The first English lookup warns about the dictionary's size; once that is dismissed the
        // meaning is shown.
        assertTrue(phone.screen().contains("Dictionary is a big data file"));
        okOnDialog();
        assertTrue(phone.screen(), phone.screen().contains("The great river of the northern plain."));
        // The first word of the selection is added to the user's server word list in lower case.
        assertTrue(server.wordList.words.get(ravi.id).containsKey("ganga"));
        ShadowDialog.getLatestDialog().dismiss();
        // A word absent from the dictionary gives a not-found dialog.
        select(R.id.action_menu_english, "getFirtsWord", "east");
        assertTrue(phone.screen().contains("Word not found in dictionary."));
        ShadowDialog.getLatestDialog().dismiss();

        // With no preferred language yet, the lookup first asks for one; list row 0 is expected to
        // save as Hindi.
        select(R.id.action_menu_prefered, "getFirtsWord", "Ganga");
        Dialog languages = ShadowDialog.getLatestDialog();
        ((ListView) languages.findViewById(R.id.preferdlist)).performItemClick(null, 0, 0);
        phone.click(languages.findViewById(R.id.submit));
        assertEquals("Hindi", ravi.language);
        // The second lookup goes to the Hindi dictionary after a dialog that is dismissed here.
        select(R.id.action_menu_prefered, "getFirtsWord", "Ganga");
        okOnDialog();
        assertTrue(phone.screen().contains("गंगा"));
    }

    /** The screen a button asks for; it is not opened, as its own tests open it. */
    private Intent asked(int button) {
        // Returns null when the click starts no activity, as in the trial.
        main.findViewById(button).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void commentAndResourcesOpenTheSectionsDiscussionForAPaidUser() {
        openBook(true);
        openSection(0);
        Intent discussion = asked(R.id.btn_comment);
        assertEquals(Discussion_Activity.class.getName(), discussion.getComponent().getClassName());
        assertEquals("101", discussion.getStringExtra("sectionid"));
        assertEquals(book, discussion.getStringExtra("Bookid"));
        // The discussion opens for the section as a Concept, named by the chapter title.
        assertEquals("Concept", discussion.getStringExtra("Exercise"));
        assertEquals("Chapter 1 Rivers", discussion.getStringExtra("Conceptname"));

        Intent resources = asked(R.id.btn_topic_head);
        assertEquals(Activity_HeadingComent.class.getName(), resources.getComponent().getClassName());
        assertEquals(book, resources.getStringExtra("Bookid"));
        assertEquals("101", resources.getStringExtra("Sectionid"));
    }

    @Test
    public void inTheTrialCommentAndResourcesAreNotAvailable() {
        openBook(false);
        openSection(0);
        for (int button : new int[]{R.id.btn_comment, R.id.btn_topic_head}) {
            // In the trial, neither button starts an activity, and each shows the same toast.
            assertEquals(null, asked(button));
            assertEquals("This facility is not available in trial version.", ShadowToast.getTextOfLatestToast());
        }
    }
}
