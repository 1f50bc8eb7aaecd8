package com.solmetro.school;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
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

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class AssessmentTest extends AppTest {

    /** The option the user taps on the question shown: 0 for a, 1 for b... */
    private Activity pick(Activity test, int option) {
        ViewGroup options = (ViewGroup) ((ViewGroup) test.findViewById(R.id.dymaic_layout)).getChildAt(0);
        return phone.click(options.getChildAt(option));
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void anAssessmentIsTakenAndItsReportShown() throws Exception {
        String section = readSection("Chapter 1 Equations");
        server.assessments.addQuestion(section, "S1", "Level-1", "<p>2x = 4; x is</p>", 4, 2);
        server.assessments.addQuestion(section, "S1", "Level-1", "<p>x + 3 = 5; x is</p>", 4, 2);

        Activity test = click(phone.current(), R.id.btn_assesment);
        String url = shadowOf((WebView) test.findViewById(R.id.web_ques)).getLastLoadedUrl();
        assertEquals(AppConstants.ASSESSMENT_ENDPOINT + "ReadHTML2.aspx?FileName=questions/Q1.htm&Level=1", url);
        try (InputStream page = new URL(url).openStream()) {
            assertTrue(new String(page.readAllBytes(), StandardCharsets.UTF_8).contains("<p>2x = 4; x is</p>"));
        }
        click(test, R.id.prev_que);
        assertTrue(phone.screen().contains("No more question."));
        okOnDialog();
        pick(test, 1);
        assertEquals("Question -2", text(test.getWindow().getDecorView(), R.id.text_question));
        pick(test, 0);
        Activity report = click(test, R.id.btn_submit);

        ListView rows = (ListView) report.findViewById(R.id.list_report);
        View first = rows.getAdapter().getView(0, null, rows), second = rows.getAdapter().getView(1, null, rows);
        assertEquals("1 Right b  ", text(first, R.id.text_question) + " " + text(first, R.id.ans_status) + " " + text(first, R.id.your_ans));
        assertEquals("2 Wrong a  ", text(second, R.id.text_question) + " " + text(second, R.id.ans_status) + " " + text(second, R.id.your_ans));

        phone.back();
        test = click(phone.back(), R.id.btn_assesment);
        assertTrue(phone.screen().contains(" Ans = b  "));
        assertEquals(View.VISIBLE, test.findViewById(R.id.btn_report).getVisibility());
    }

    @Test
    public void aOneQuestionSetAnsweredSaysNoMoreOnNextAndIsSubmitted() {
        String section = readSection("Chapter 1 Equations");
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

    @Test
    public void hintsExplainTheSectionOrItIsUnderTesting() {
        readSection("Chapter 1 Equations");
        MainActivity main = (MainActivity) phone.current();
        Activity hints = click(main, R.id.btn_hint);
        assertTrue(phone.screen().contains("This section is under testing and will be live soon."));
        okOnDialog();
        assertTrue(hints.isFinishing());

        server.assessments.addHint("1", "Chapter 1 Equations", "Why divide both sides?", "To keep the two sides equal.");
        hints = click(main, R.id.btn_hint);
        ListView list = (ListView) hints.findViewById(R.id.hint_list);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("<p>Why divide both sides?</p>", shadowOf((WebView) row.findViewById(R.id.text_question)).getLastLoadData().data);
        row.findViewById(R.id.btn_hint).performClick();
        Dialog answer = ShadowDialog.getLatestDialog();
        assertEquals("<p>To keep the two sides equal.</p>", shadowOf((WebView) answer.findViewById(R.id.edit_update)).getLastLoadData().data);
    }
}
