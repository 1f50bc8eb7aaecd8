/*
 * Robolectric tests drive the word-list screen of MainActivity against the in-process fake server
 * and phone provided by AppTest. Each test checks the rows the list renders, the counters and the
 * words the server stores. The list helper lays out the ListView at a fixed size so its rows
 * exist. The words helper reads each row's text from that layout. The first test covers sorting,
 * searching, marking a word learned and a dictionary lookup. The second stores a word in the local
 * database, opens the list offline and then online.
 */
package com.solmetro.school;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.solmetro.school.dbHelper.News;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WordListTest extends AppTest {

    /** The word list's rows as the screen lays them out. */
    private static ListView list(MainActivity main) {
        ListView list = (ListView) main.findViewById(R.id.list_fruits);
        // A ListView creates child rows only after measure and layout; without them getChildCount
        // would be 0 and every assertion on rows would see an empty list.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        return list;
    }

    private static List<String> words(MainActivity main) {
        ListView list = list(main);
        List<String> words = new ArrayList<>();
        // Only the rows that fit in the 1600-pixel height exist as children, which is enough for
        // the few words these tests use.
        for (int i = 0; i < list.getChildCount(); i++) {
            words.add(((TextView) list.getChildAt(i).findViewById(R.id.wordtext)).getText().toString());
        }
        return words;
    }

    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    @Test
    public void wordListShowsTheLookedUpWordsSortsSearchesAndMarksOneLearned() throws Exception {
        // His profile's language is Hindi; the English option still looks up the English dictionary.
        ravi().language = "Hindi";
        MainActivity main = mainScreen();
        String ravi = server.accounts.byName("ravi@school.example").id;
        // River is saved three times, Basin twice and Delta once, yet the list is expected to show
        // each word once, alphabetically, with a red count of 3.
        for (String word : new String[]{"River", "River", "River", "Delta", "Basin", "Basin"}) {
            server.wordList.save(ravi, word);
        }
        drawerItem(main, "Word List");
        assertEquals(List.of("Basin", "Delta", "River"), words(main));
        assertEquals("3", text(main, R.id.redtext));

        // Child 1 in the alphabetical order is Delta, so the server stores its status under the
        // lowercase key "delta". Red drops from 3 to 2 and green rises from 0 to 1.
        phone.click(list(main).getChildAt(1).findViewById(R.id.imgwordstatus));
        assertEquals("1", server.wordList.words.get(ravi).get("delta").get("WordStatus"));
        assertEquals("2", text(main, R.id.redtext));
        assertEquals("1", text(main, R.id.greentext));

        click(main, R.id.oneto_nine);
        // The expected order follows the save counts 3, 2 and 1.
        assertEquals(List.of("River", "Basin", "Delta"), words(main));
        click(main, R.id.green_order);
        assertEquals("Delta", words(main).get(0));
        click(main, R.id.atoz);
        assertEquals(List.of("River", "Delta", "Basin"), words(main));

        type(main, R.id.inputSearch, "ba");
        // Filtering by "ba" finishes only after pending work settles, leaving Basin alone.
        phone.settle();
        assertEquals(List.of("Basin"), words(main));

        server.dictionaries.add("raj.sqlite", "Basin", "The land a river drains.");
        phone.click(list(main).getChildAt(0).findViewById(R.id.wordtext));
        phone.click(ShadowDialog.getLatestDialog().findViewById(R.id.english));
        // A notice about the dictionary size must be confirmed before the definition appears.
        assertTrue(phone.screen().contains("Dictionary is a big data file"));
        okOnDialog();
        assertTrue(phone.screen().contains("The land a river drains."));
    }

    @Test
    public void wordsLookedUpOfflineAreSentWhenTheListOpensOnline() {
        MainActivity main = mainScreen();
        drawerItem(main, "Word List");
        assertTrue(phone.screen().contains("Word not found."));

        // The reader keeps a word looked up with no connection, and the phone goes offline.
        News news = new News(main);
        news.insert_wordsave_offline("Monsoon", "101", "1");
        news.insert_wordlist("0", "Monsoon", "1", "0");
        ConnectivityManager net = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the same connection can be restored later.
        android.net.NetworkInfo online = net.getActiveNetworkInfo();
        // A null active network makes the app treat the phone as offline.
        shadowOf(net).setActiveNetworkInfo(null);
        drawerItem(main, "Word List");
        assertEquals("Please make sure that you are connected to internet.", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of("Monsoon"), words(main));
        // While offline, no word reaches the server for this account.
        assertTrue(server.wordList.words.getOrDefault(server.accounts.byName("ravi@school.example").id, java.util.Map.of()).isEmpty());

        shadowOf(net).setActiveNetworkInfo(online);
        drawerItem(main, "Word List");
        // Reopening the list online sends the stored word, so the server records one occurrence,
        // and the local selected word reads back empty.
        assertEquals("1", server.wordList.words.get(server.accounts.byName("ravi@school.example").id).get("monsoon").get("CountWordOccurance"));
        assertEquals("", news.selectedword());
        assertEquals(List.of("Monsoon"), words(main));
    }
}
