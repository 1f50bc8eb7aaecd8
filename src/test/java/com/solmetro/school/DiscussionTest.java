package com.solmetro.school;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.solmetro.school.host.Discussion;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DiscussionTest extends AppTest {

    private static String row(Activity a, int position) {
        ListView list = (ListView) a.findViewById(R.id.list_comment);
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(R.id.username)).getText() + ": " + ((TextView) row.findViewById(R.id.commentmess)).getText();
    }

    private static int rows(Activity a) {
        return ((ListView) a.findViewById(R.id.list_comment)).getAdapter().getCount();
    }

    private Activity send(Activity discussion, String text) {
        type(discussion, R.id.edit_comment, text);
        return click(discussion, R.id.btn_send);
    }

    @Test
    public void aSectionDiscussionShowsEveryonesCommentsAndMine() {
        String section = readSection("Chapter 1 Equations");
        Discussion.Comment c = new Discussion.Comment();
        c.userId = server.accounts.add("meena@school.example", "secret2", "Meena", "INDIA").id;
        c.bookId = "1";
        c.sectionId = section;
        c.text = "Try x = 1.";
        server.discussion.comments.add(c);

        Activity discussion = click(phone.current(), R.id.btn_comment);
        assertEquals("Messaging Chapter 1 Equations", ((TextView) discussion.findViewById(R.id.bookname)).getText().toString());
        assertEquals("Meena: Try x = 1.", row(discussion, 0));
        send(discussion, "Then x + 1 = 2 holds.");
        assertEquals("Ravi: Then x + 1 = 2 holds.", row(discussion, 1));

        click(discussion, R.id.btn_indivisual);
        assertEquals("My comments in discussion", ShadowToast.getTextOfLatestToast());
        assertEquals(1, rows(discussion));
        assertEquals("Ravi: Then x + 1 = 2 holds.", row(discussion, 0));
    }

    @Test
    public void anExerciseCommentNeedsItsQuestionNumber() {
        MainActivity main = mainScreen();
        main.startActivity(new Intent(main, Discussion_Activity.class).putExtra("sectionid", "1002")
                .putExtra("Bookid", "1").putExtra("Exercise", "Exercise").putExtra("Conceptname", "Exercise 1"));
        Activity discussion = send(phone.settle(), "x is 3");
        assertEquals("Please enter the question number.", ShadowToast.getTextOfLatestToast());
        assertTrue(server.discussion.comments.isEmpty());

        type(discussion, R.id.edit_que_no, "4");
        send(discussion, "x is 3");
        assertEquals("Ravi:  .4 x is 3", row(discussion, 0));
    }
}
