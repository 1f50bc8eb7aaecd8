/*
 * Drives the Mentoring Mentor screen against the test server. The server's question and answer
 * must appear in the mentor web view. A like and a reply must be recorded in the server's mentor
 * store, and a day with no question shows a no-data dialog. The network and the endpoint are
 * switched to check the offline and unreachable cases. The helpers page, likes and reply read the
 * WebView's last loadData, read the like counter and submit text through the reply dialog, so each
 * test checks both what the screen shows and what the server recorded.
 */
package com.solmetro.school;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.solmetro.school.Helpers.AppConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MentorTest extends AppTest {

    /**
     * Reads the HTML last passed to the mentor WebView with loadData; the question and answer are
     * matched as a substring of it.
     */
    private String page(MainActivity main) {
        return shadowOf((WebView) main.findViewById(R.id.web_mentor)).getLastLoadData().data;
    }

    private String likes(MainActivity main) {
        return ((TextView) main.findViewById(R.id.likestatus)).getText().toString();
    }

    private void reply(MainActivity main, String text) {
        click(main, R.id.reply_btn);
        // The latest shown dialog is taken to be the reply box, so no other dialog may open
        // between the click and this lookup.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.editTextDialogUserInput)).setText(text);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Settles the phone before returning so the caller's checks see the outcome of the send.
        phone.settle();
    }

    @Test
    public void mentorShowsTheDailyQuestionTakesALikeAndAReply() {
        server.mentor.add("Why do rivers bend?", "Water wears the outer bank away.");
        MainActivity main = mainScreen();
        drawerItem(main, "Mentoring Mentor");
        assertTrue(page(main).contains("<h3>Why do rivers bend?</h3><p>Water wears the outer bank away.</p>"));
        assertEquals("0 Likes", likes(main));

        click(main, R.id.like_unlike);
        String ravi = server.accounts.byName("ravi@school.example").id;
        // The first question added is kept under key "1", and the like is recorded by account id,
        // not by the login name.
        assertEquals(java.util.Set.of(ravi), server.mentor.likes.get("1"));
        assertEquals("1 Likes", likes(main));

        // An empty reply is refused on the phone with a dialog, which is dismissed before the real
        // reply so the next dialog lookup finds the reply box.
        reply(main, "");
        assertTrue(phone.screen().contains("Blank message can't be send."));
        okOnDialog();
        reply(main, "Like the Ganga at Varanasi.");
        assertTrue(phone.screen().contains("Thank you for sharing your views."));
        // The server stores each reply as the user id, a colon, a space and the text.
        assertEquals(List.of(ravi + ": Like the Ganga at Varanasi."), server.mentor.replies.get("1"));
    }

    @Test
    public void withNoQuestionForTheDayMentorSaysNoDataAndTakesNoLikeOrReply() {
        MainActivity main = mainScreen();
        drawerItem(main, "Mentoring Mentor");
        assertTrue(phone.screen().contains("No data found."));
        okOnDialog();
        // With no question, the like button and the reply button each answer with the same no-data
        // dialog, and no like reaches the server.
        click(main, R.id.like_unlike);
        assertTrue(phone.screen().contains("No data found."));
        okOnDialog();
        click(main, R.id.reply_btn);
        assertTrue(phone.screen().contains("No data found."));
        assertTrue(server.mentor.likes.isEmpty());
    }

    @Test
    public void offlineTheLastQuestionAndLikesShowAndAnUnreachableServiceSaysSo() {
        server.mentor.add("Why do rivers bend?", "Water wears the outer bank away.");
        MainActivity main = mainScreen();
        drawerItem(main, "Mentoring Mentor");
        click(main, R.id.like_unlike);

        ConnectivityManager net = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network is kept so it can be restored after the offline part.
        android.net.NetworkInfo online = net.getActiveNetworkInfo();
        shadowOf(net).setActiveNetworkInfo(null);
        // Offline, reopening the screen must still show the last question and the count of 1 from
        // the earlier like, so both come from what the phone kept.
        drawerItem(main, "Mentoring Mentor");
        assertTrue(page(main).contains("Why do rivers bend?"));
        assertEquals("1 Likes", likes(main));

        shadowOf(net).setActiveNetworkInfo(online);
        // The endpoint now names a service path the server has no handler for, so the load fails
        // while the network is up.
        AppConstants.MENTOR_ENDPOINT = server.base() + "webservice/missing.asmx";
        drawerItem(main, "Mentoring Mentor");
        assertTrue(phone.screen().contains("Unable to connect to server, please try again."));
    }
}
