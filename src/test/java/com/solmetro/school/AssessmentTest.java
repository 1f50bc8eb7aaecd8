/*
 * Robolectric tests of the assessment screen opened from a section being read. Questions are
 * seeded on the server per section and level, each with an option count and a 1-based correct
 * option. The tests walk the screen as a user would: tapping an option records it and moves on,
 * prev and next step through questions, and submit opens a report of each question's result. Other
 * tests cover that answers survive going back and leaving the app, that a past attempt is shown
 * again, and the hints screen for a section.
 */
package com.solmetro.school;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.solmetro.school.Helpers.AppConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class AssessmentTest extends AppTest {

    /** The option the user taps on the question shown: 0 for a, 1 for b... */
    private Activity pick(Activity test, int option) {
        // The options of the shown question are the children of dymaic_layout's first child, in
        // order, so child 0 is option a.
        ViewGroup options = (ViewGroup) ((ViewGroup) test.findViewById(R.id.dymaic_layout)).getChildAt(0);
        return phone.click(options.getChildAt(option));
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void anAssessmentIsTakenAndItsReportShown() throws Exception {
        // Both questions have 4 options with option 2 correct. Tapping option index 1 (b) on the
        // first is therefore Right and index 0 (a) on the second is Wrong.
        String section = readSection("Chapter 1 Equations");
        server.assessments.addQuestion(section, "S1", "Level-1", "<p>2x = 4; x is</p>", 4, 2);
        server.assessments.addQuestion(section, "S1", "Level-1", "<p>x + 3 = 5; x is</p>", 4, 2);

        Activity test = click(phone.current(), R.id.btn_assesment);
        String url = shadowOf((WebView) test.findViewById(R.id.web_ques)).getLastLoadedUrl();
        // The first question is shown by loading its page from the assessment endpoint, named by
        // question id Q1 and level 1.
        assertEquals(AppConstants.ASSESSMENT_ENDPOINT + "ReadHTML2.aspx?FileName=questions/Q1.htm&Level=1", url);
        // The URL is actually fetched to confirm the server serves the seeded question text at it.
        try (InputStream page = new URL(url).openStream()) {
            assertTrue(new String(page.readAllBytes(), StandardCharsets.UTF_8).contains("<p>2x = 4; x is</p>"));
        }
        // Prev on the first question has nowhere to go and must show the no-more dialog, which is
        // confirmed before going on.
        click(test, R.id.prev_que);
        assertTrue(phone.screen().contains("No more question."));
        okOnDialog();
        // Tapping an option also advances, so the second question is shown right after.
        pick(test, 1);
        assertEquals("Question -2", text(test.getWindow().getDecorView(), R.id.text_question));
        pick(test, 0);
        Activity report = click(test, R.id.btn_submit);

        ListView rows = (ListView) report.findViewById(R.id.list_report);
        View first = rows.getAdapter().getView(0, null, rows), second = rows.getAdapter().getView(1, null, rows);
        // A row reads number, status and chosen letter. The letter cell holds the letter followed
        // by two spaces, hence the trailing spaces in the expected text.
        assertEquals("1 Right b  ", text(first, R.id.text_question) + " " + text(first, R.id.ans_status) + " " + text(first, R.id.your_ans));
        assertEquals("2 Wrong a  ", text(second, R.id.text_question) + " " + text(second, R.id.ans_status) + " " + text(second, R.id.your_ans));

        phone.back();
        // Going back twice returns to the section, and reopening the assessment must show the
        // earlier answer and offer its report.
        test = click(phone.back(), R.id.btn_assesment);
        assertTrue(phone.screen().contains(" Ans = b  "));
        assertEquals(View.VISIBLE, test.findViewById(R.id.btn_report).getVisibility());
    }

    @Test
    public void aOneQuestionSetAnsweredSaysNoMoreOnNextAndIsSubmitted() {
        String section = readSection("Chapter 1 Equations");
        // With a single question, Next after answering has no question to go to, yet the recorded
        // answer must still be submitted and marked Right.
        server.assessments.addQuestion(section, "S1", "Level-1", "<p>2x = 4; x is</p>", 4, 2);
        Activity test = click(phone.current(), R.id.btn_assesment);
        pick(test, 1);
        click(test, R.id.next_que);
        assertTrue(phone.screen().contains("No more question."));
        okOnDialog();
        Activity report = click(test, R.id.btn_submit);
        ListView rows = (ListView) report.findViewById(R.id.list_report);
        assertEquals("Right", text(rows.getAdapter().getView(0, null, rows), R.id.ans_status));
    }

    private String report(Activity report, int row) {
        ListView rows = (ListView) report.findViewById(R.id.list_report);
        View r = rows.getAdapter().getView(row, null, rows);
        return text(r, R.id.text_question) + " " + text(r, R.id.ans_status) + " " + text(r, R.id.your_ans);
    }

    private String shown(Activity test) {
        return text(test.getWindow().getDecorView(), R.id.text_question);
    }

    @Test
    public void answersChangedWithPrevOrOnTheLastQuestionAreTheOnesSubmitted() {
        // The correct options are b, a and b, and the third question has only 2 options, which the
        // check on the option count confirms.
        String section = readSection("Chapter 1 Equations");
        server.assessments.addQuestion(section, "S1", "Level-1", "<p>2x = 4; x is</p>", 4, 2);
        server.assessments.addQuestion(section, "S1", "Level-1", "<p>x + 3 = 4; x is</p>", 4, 1);
        server.assessments.addQuestion(section, "S1", "Level-1", "<p>Is x = 2 a root of x - 2 = 0?</p>", 2, 2);
        Activity test = click(phone.current(), R.id.btn_assesment);
        // Level 2 has no questions, so a toast is expected and no option views are built. Level 1
        // is then picked again.
        click(test, R.id.rgb_level2);
        assertEquals("Question not available.", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((ViewGroup) test.findViewById(R.id.dymaic_layout)).getChildCount());
        click(test, R.id.rgb_level1);

        // Trace: b on Q1 moves to Q2, prev returns to Q1, and b again moves to Q2. Then a on Q2
        // moves to Q3, where submit is still hidden.
        pick(test, 1);
        click(test, R.id.prev_que);
        pick(test, 1);
        pick(test, 0);
        assertEquals("Question -3", shown(test));
        assertEquals(View.GONE, test.findViewById(R.id.btn_submit).getVisibility());
        assertEquals(2, ((ViewGroup) ((ViewGroup) test.findViewById(R.id.dymaic_layout)).getChildAt(0)).getChildCount());
        // On the last question a tap stays on it and replaces the answer, so a then b leaves b as
        // Q3's answer.
        pick(test, 0);
        pick(test, 1);
        assertEquals("Question -3", shown(test));
        click(test, R.id.prev_que);
        assertEquals("Question -2", shown(test));
        // Next from Q2 reaches Q3, and next again finds no more. The report then must hold the
        // last choice for every question, all Right.
        click(test, R.id.next_que);
        click(test, R.id.next_que);
        assertTrue(phone.screen().contains("No more question."));
        okOnDialog();
        Activity report = click(test, R.id.btn_submit);
        assertEquals("1 Right b  ", report(report, 0));
        assertEquals("2 Right a  ", report(report, 1));
        assertEquals("3 Right b  ", report(report, 2));
    }

    @Test
    public void anAnswerPickedAfterLeavingTheAppAndReturningIsTheShownQuestions() {
        String section = readSection("Chapter 1 Equations");
        server.assessments.addQuestion(section, "S1", "Level-1", "<p>2x = 4; x is</p>", 4, 2);
        server.assessments.addQuestion(section, "S1", "Level-1", "<p>x + 3 = 5; x is</p>", 4, 2);
        Activity test = click(phone.current(), R.id.btn_assesment);
        pick(test, 1);
        // The home intent sends the app to the background, and back returns to it. The second
        // question must still be shown, and the first answer must still be counted.
        test.startActivity(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME));
        phone.settle();
        phone.back();
        assertEquals("Question -2", shown(test));
        pick(test, 0);
        Activity report = click(test, R.id.btn_submit);
        assertEquals("1 Right b  ", report(report, 0));
        assertEquals("2 Wrong a  ", report(report, 1));
    }

    @Test
    public void hintsExplainTheSectionOrItIsUnderTesting() {
        // With no hints on the server, the hints screen shows an under-testing dialog and finishes
        // once it is confirmed.
        readSection("Chapter 1 Equations");
        MainActivity main = (MainActivity) phone.current();
        Activity hints = click(main, R.id.btn_hint);
        assertTrue(phone.screen().contains("This section is under testing and will be live soon."));
        okOnDialog();
        assertTrue(hints.isFinishing());

        // The hint is keyed by book "1" and the section's name, not its id. Its question and
        // answer are expected to be wrapped in a paragraph tag when loaded into WebViews.
        server.assessments.addHint("1", "Chapter 1 Equations", "Why divide both sides?", "To keep the two sides equal.");
        hints = click(main, R.id.btn_hint);
        ListView list = (ListView) hints.findViewById(R.id.hint_list);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("<p>Why divide both sides?</p>", shadowOf((WebView) row.findViewById(R.id.text_question)).getLastLoadData().data);
        // The row's own hint button opens a dialog that shows the answer.
        row.findViewById(R.id.btn_hint).performClick();
        Dialog answer = ShadowDialog.getLatestDialog();
        assertEquals("<p>To keep the two sides equal.</p>", shadowOf((WebView) answer.findViewById(R.id.edit_update)).getLastLoadData().data);
    }
}
