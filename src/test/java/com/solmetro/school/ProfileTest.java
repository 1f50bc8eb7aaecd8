/*
 * Checks the My Profile screen of a logged-in user. The account name and country are shown and the
 * password is not. Updating details requires a language choice, online and offline, and the saved
 * name, mobile and language reach the server's account record. The password fields are walked
 * through each rejection before a matching pair changes the password on the server without being
 * shown back. Leaving the screen before the server answers must stay quiet.
 */
package com.solmetro.school;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.Spinner;
import android.widget.TextView;

import com.solmetro.school.host.Accounts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest extends AppTest {

    @Test
    public void profileShowsTheAccountAndSavesNameMobileAndLanguage() {
        MainActivity main = mainScreen();
        drawerItem(main, "My Profile");
        assertEquals("ravi@school.example", ((TextView) main.findViewById(R.id.username)).getText().toString());
        assertEquals("INDIA", ((TextView) main.findViewById(R.id.countryname)).getText().toString());
        // The login password must not appear anywhere in the screen text; the text is the
        // assertion message, so a failure shows it.
        assertFalse(phone.screen(), phone.screen().contains("secret1"));

        click(main, R.id.btnupdatedetail);
        // With nothing else filled in, the update is refused for the missing language alone.
        assertTrue(phone.screen().contains("Please select your preferred language."));
        okOnDialog();

        type(main, R.id.fullname, "Ravi Kumar");
        type(main, R.id.mobilenumber, "9876543210");
        ((Spinner) main.findViewById(R.id.language)).setSelection(1);
        // Spinner position 1 is selected and settled; that position is expected to be saved on the
        // server as Hindi.
        phone.settle();
        click(main, R.id.btnupdatedetail);
        assertTrue(phone.screen().contains("Profile updated successfully"));
        Accounts.Account ravi = server.accounts.byName("ravi@school.example");
        assertEquals("Ravi Kumar", ravi.fullname);
        assertEquals("9876543210", ravi.mobile);
        assertEquals("Hindi", ravi.language);
    }

    @Test
    public void offlineUpdateAsksForTheLanguage() {
        MainActivity main = mainScreen();
        // The network is cut before the screen opens; the language check still answers first.
        shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        drawerItem(main, "My Profile");
        click(main, R.id.btnupdatedetail);
        assertTrue(phone.screen(), phone.screen().contains("Please select your preferred language."));
    }

    @Test
    public void leavingTheProfileBeforeItLoadsIsQuiet() throws java.io.IOException {
        MainActivity main = mainScreen();
        leaveBeforeTheAnswer(() -> pick(main, "My Profile"));
    }

    @Test
    public void passwordChangesOnlyWhenBothFieldsAgree() {
        MainActivity main = mainScreen();
        drawerItem(main, "My Profile");
        // Each case is password, repeat and expected message: both empty, too short ("abc" has
        // three characters), no repeat, and a mismatch. Each dialog is dismissed before the next
        // case.
        String[][] cases = {{"", "", "Enter password"}, {"abc", "abc", "Password must be more than six characters"},
                {"newpass1", "", "Reenter password"}, {"newpass1", "newpass2", "Both password does not match"}};
        for (String[] c : cases) {
            type(main, R.id.password, c[0]);
            type(main, R.id.password2, c[1]);
            click(main, R.id.btnchangepassword);
            assertTrue(c[2], phone.screen().contains(c[2]));
            okOnDialog();
        }
        type(main, R.id.password, "newpass1");
        type(main, R.id.password2, "newpass1");
        click(main, R.id.btnchangepassword);
        assertTrue(phone.screen().contains("Password changed successfully"));
        // After success the new password must not be shown back in any view.
        assertFalse(phone.screen(), phone.screen().contains("newpass1"));
        assertEquals("newpass1", server.accounts.byName("ravi@school.example").password);
    }
}
