package com.solmetro.school;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.solmetro.school.Fragments.ReadFragment;
import com.solmetro.school.dbHelper.Sections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest extends AppTest {

    @Test
    public void aLibraryBookDownloadsAndOpensDecryptedInTheReader() {
        String book = (String) server.library.add("Rivers of India", "A. Sen", "0", "7", "Geography").get("Id");
        server.library.addSection(book, "Chapter 1 Rivers", "The Ganga flows east.");
        MainActivity main = mainScreen();
        server.library.entitle(server.accounts.byName("ravi@school.example").id, book);
        drawerItem(main, "My Library");
        phone.click(main.findViewById(R.id.mainlay));

        click(main, R.id.btn_download);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        phone.settle();
        assertTrue(new Sections(main).GetDistinctBook().contains(Integer.valueOf(book)));
        assertEquals(View.VISIBLE, main.findViewById(R.id.btn_readbook).getVisibility());

        click(main, R.id.btn_readbook);
        ReadFragment reader = (ReadFragment) main.getFragmentManager().findFragmentById(R.id.content_frame);
        ListView index = (ListView) main.findViewById(R.id.list_index);
        assertEquals("Chapter 1 Rivers", ((TextView) index.getAdapter().getView(0, null, index).findViewById(R.id.txtindex)).getText().toString());
        index.performItemClick(null, 0, 0);
        phone.settle();
        WebView page = reader.readingwebview;
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("<p>The Ganga flows east.</p>"));
    }
}
