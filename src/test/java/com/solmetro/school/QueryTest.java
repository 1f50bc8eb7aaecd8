/*
 * Exercises queries raised from a read section: posting one on the section's query list and
 * opening its answer thread in QuerySub_Chat. It also covers replying there, editing a query in
 * its dialog, and the messages for a section with no answers, a query not linked to the section,
 * or a stopped server. Rows are drawn straight from each list's adapter, and chat bubbles are read
 * from the HTML loaded into each row's WebView, so the checks see what the adapter renders.
 */
package com.solmetro.school;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class QueryTest extends AppTest {

    /**
     * Asks the adapter for a fresh view with no recycled one, so the row reflects the adapter's
     * current data even before the list lays it out.
     */
    private static View row(Activity a, int position) {
        ListView list = (ListView) a.findViewById(R.id.list_comment);
        return list.getAdapter().getView(position, null, list);
    }

    private static String bubble(Activity chat, int position) {
        // Bubbles are loaded with a base URL, so the HTML comes from the last loadDataWithBaseURL
        // call rather than loadData.
        return shadowOf((WebView) row(chat, position).findViewById(R.id.singleMessage)).getLastLoadDataWithBaseURL().data;
    }

    /**
     * Returns the activity that click reports, which callers use as the list or chat they are now
     * on.
     */
    private Activity post(Activity queries, String text) {
        type(queries, R.id.edit_comment, text);
        return click(queries, R.id.btn_send);
    }

    @Test
    public void aQueryOnASectionGetsItsAnswerThread() {
        // readSection returns the section id against which server-side replies are saved.
        String section = readSection("Chapter 1 Equations");
        server.queries.addAnswer("Chapter 1 Equations", "How do we solve a linear equation?", "Move the terms, then divide.");
        MainActivity main = (MainActivity) phone.current();
        Activity queries = post(click(main, R.id.img_question), "How to solve the equation 2x = 4?");
        assertEquals("How to solve the equation 2x = 4?", ((TextView) row(queries, 0).findViewById(R.id.edit_question)).getText().toString());
        String teacher = server.accounts.add("meena@school.example", "secret2", "Meena", "INDIA").id;
        // A second account's reply is stored on the server after the query was posted, so the chat
        // must fetch it when it opens.
        server.queries.save(teacher, section, "1", "1", "Divide both sides by 2.");

        Activity chat = phone.click(row(queries, 0).findViewById(R.id.lay_question));
        assertTrue(chat instanceof QuerySub_Chat);
        // Bubble 0 is the section's stored answer and bubble 1 the teacher's reply, each wrapped
        // in a paragraph tag.
        assertEquals("<p>Move the terms, then divide.</p>", bubble(chat, 0));
        assertEquals("<p>Divide both sides by 2.</p>", bubble(chat, 1));
        // Server message 0 is the user's query and message 1 the teacher's reply; opening the chat
        // marks that reply as read by the user's id.
        assertTrue(server.queries.messages.get(1).readBy.contains(server.accounts.byName("ravi@school.example").id));
        post(chat, "Thank you");
        assertEquals("<p>Thank you</p>", bubble(chat, 2));

        // Home returns to the main screen and the query list is finishing, so it does not stay on
        // the back stack.
        assertEquals(main, click(chat, R.id.home_btn));
        assertTrue(queries.isFinishing());
    }

    /** Opens the chat of the user's query on a section that has an answer. */
    private Activity chat() {
        readSection("Chapter 1 Equations");
        server.queries.addAnswer("Chapter 1 Equations", "How do we solve a linear equation?", "Move the terms, then divide.");
        Activity queries = post(click(phone.current(), R.id.img_question), "How to solve the equation 2x = 4?");
        return phone.click(row(queries, 0).findViewById(R.id.lay_question));
    }

    @Test
    public void aReplyIsShownAsItWasTyped() {
        Activity chat = chat();
        post(chat, "If a<b and b>c, is 100% of #2 more?");
        // Angle brackets are escaped to entities, while %, # and the other characters pass through
        // as typed.
        assertEquals("<p>If a&lt;b and b&gt;c, is 100% of #2 more?</p>", bubble(chat, 1));
    }

    @Test
    public void aReplyThatCannotBeSentStaysInTheField() {
        Activity chat = chat();
        // The server stops only after the chat has loaded, so only the send fails.
        server.stop();
        post(chat, "Thank you");
        // A failed send keeps the text in the field and reports with a toast rather than a dialog.
        assertEquals("Thank you", ((TextView) chat.findViewById(R.id.edit_comment)).getText().toString());
        assertEquals("Unable to connect to server, please try again.", ShadowToast.getTextOfLatestToast());

        // The same holds for a new query posted on the list behind the chat.
        Activity queries = phone.back();
        post(queries, "How to solve 3x = 9?");
        assertEquals("How to solve 3x = 9?", ((TextView) queries.findViewById(R.id.edit_comment)).getText().toString());
    }

    @Test
    public void aQueryWithAnUnreadReplyIsMarkedBesideAnUnlinkedOne() {
        String section = readSection("Chapter 1 Equations");
        server.queries.addAnswer("Chapter 1 Equations", "How do we solve a linear equation?", "Move the terms, then divide.");
        Activity queries = post(click(phone.current(), R.id.img_question), "How to solve the equation 2x = 4?");
        String teacher = server.accounts.add("meena@school.example", "secret2", "Meena", "INDIA").id;
        server.queries.save(teacher, section, "1", "1", "Divide both sides by 2.");
        // The unlinked query raises a dialog, dismissed here; row 0 must then carry the unread
        // marker for the teacher's reply.
        post(queries, "Who wrote this book?");
        okOnDialog();
        assertEquals(View.VISIBLE, row(queries, 0).findViewById(R.id.read_layout).getVisibility());
    }

    @Test
    public void aSectionWithoutAnswersIsUnderTestingAndAnUnlinkedQueryIsTold() {
        readSection("Chapter 1 Equations");
        MainActivity main = (MainActivity) phone.current();
        Activity queries = click(main, R.id.img_question);
        // With no answers on the section, the query list shows this dialog and is finishing once
        // it is dismissed.
        assertTrue(phone.screen().contains("This section is under testing and will be live soon."));
        okOnDialog();
        assertTrue(queries.isFinishing());

        server.queries.addAnswer("Chapter 1 Equations", "How do we solve a linear equation?", "Move the terms, then divide.");
        // An empty query is refused with a toast, and the list stays open for the next post.
        queries = post(click(main, R.id.img_question), "");
        assertEquals("Please enter the values.", ShadowToast.getTextOfLatestToast());
        post(queries, "Who wrote this book?");
        assertTrue(phone.screen().contains("The query is not directly linked to the Learning Outcome 'Chapter 1 Equations'."));
        okOnDialog();
        // After the unlinked query, row 0 holds the section's stored question.
        assertEquals("How do we solve a linear equation?", ((TextView) row(queries, 0).findViewById(R.id.edit_question)).getText().toString());
    }

    @Test
    public void aQueryIsEditedInItsDialog() {
        readSection("Chapter 1 Equations");
        server.queries.addAnswer("Chapter 1 Equations", "How do we solve a linear equation?", "Move the terms, then divide.");
        Activity queries = post(click(phone.current(), R.id.img_question), "How to solve an equation?");
        // The row's button opens an edit dialog prefilled with the query text.
        phone.click(row(queries, 0).findViewById(R.id.btn_layout));
        Dialog edit = ShadowDialog.getLatestDialog();
        assertEquals("How to solve an equation?", ((TextView) edit.findViewById(R.id.edit_update)).getText().toString());
        ((TextView) edit.findViewById(R.id.edit_update)).setText("  ");
        // Spaces alone count as empty; the expected toast text begins with a space.
        phone.click(edit.findViewById(R.id.save));
        assertEquals(" Please enter query", ShadowToast.getTextOfLatestToast());

        ((TextView) edit.findViewById(R.id.edit_update)).setText("How to solve a linear equation in x?");
        phone.click(edit.findViewById(R.id.save));
        // A save updates both server message 0, the user's query, and the row's text.
        assertEquals("How to solve a linear equation in x?", server.queries.messages.get(0).text);
        assertEquals("How to solve a linear equation in x?", ((TextView) row(queries, 0).findViewById(R.id.edit_question)).getText().toString());
    }
}
