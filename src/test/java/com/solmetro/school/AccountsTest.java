/*
 * Robolectric tests that drive the app's account screens end to end, from sign-up and log-in
 * through the trial and subscription offer to being logged out by another device. Each test seeds
 * accounts on the backend server held by AppTest, then steps through activities with the inherited
 * click, type and logIn helpers. Each test checks what the screen says, what the server stored and
 * what SharedPref keeps on the phone. JUnit builds a new instance per test, and AppTest's
 * constructor starts a fresh server and phone, so no test sees another's accounts.
 */
package com.solmetro.school;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.solmetro.school.Helpers.SharedPref;
import com.solmetro.school.host.Accounts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;

@RunWith(RobolectricTestRunner.class)
public class AccountsTest extends AppTest {

    /**
     * Starts from the splash screen, opens sign-up and fills all four fields with the full name
     * fixed. It returns whatever activity is in front after Register is tapped. A separate retype
     * argument lets a case make the two passwords differ.
     */
    private Activity signUp(String email, String password, String retype) {
        Activity signUp = click(phone.launch(SplashActivity.class), R.id.btnSignUp);
        type(signUp, R.id.username, email);
        type(signUp, R.id.password, password);
        type(signUp, R.id.password2, retype);
        type(signUp, R.id.fullname, "Asha Rao");
        return click(signUp, R.id.btnRegister);
    }

    @Test
    public void signUpRegistersOnceWithTheServersCountry() {
        // The country field is expected to hold the value the server sends, not anything typed,
        // and the stored account must carry the same country.
        Activity a = signUp("asha@school.example", "secret1", "secret1");
        assertEquals("INDIA", ((TextView) a.findViewById(R.id.country)).getText().toString());
        assertTrue(phone.screen().contains("registered successfully"));
        Accounts.Account stored = server.accounts.byName("asha@school.example");
        assertEquals("INDIA", stored.country);
        assertEquals("Asha Rao", stored.fullname);

        // The same address with different letter case must count as the same user: the app shows
        // the duplicate message and the server still holds one account.
        signUp("ASHA@school.example", "other12", "other12");
        assertTrue(phone.screen().contains("This user already registered"));
        assertEquals(1, server.accounts.accounts.size());
    }

    @Test
    public void signUpChecksItsFieldsBeforeSending() {
        // Each row is email, password, retype and expected message, with exactly one field wrong,
        // so the message shows which check fired. The rows follow the check order: empty email,
        // malformed email, empty password, a 3-character password, empty retype, then mismatch.
        String[][] cases = {
                {"", "secret1", "secret1", "Enter Email id"},
                {"not-an-email", "secret1", "secret1", "Please enter a valid email id"},
                {"a@b.example", "", "", "Enter password"},
                {"a@b.example", "abc", "abc", "Password must be more than six characters"},
                {"a@b.example", "secret1", "", "Reenter password"},
                {"a@b.example", "secret1", "secret2", "Passwords do not match."},
        };
        for (String[] c : cases) {
            Activity a = signUp(c[0], c[1], c[2]);
            assertTrue(c[3], phone.screen().contains(c[3]));
            // A failed check must keep the sign-up screen open.
            assertFalse(a.isFinishing());
        }
        // None of the six rejected forms may reach the server.
        assertTrue(server.accounts.accounts.isEmpty());
        // The sign-up screen is still current after the last case, so its not-my-country button
        // can be tried there.
        click(phone.current(), R.id.btn_notcountry);
        assertTrue(phone.screen().contains("Please email your Name"));
    }

    @Test
    public void logInStoresTheUserAndOffersTheTrial() {
        // The account is the server's first, so its id is expected to be U1. The INDIA country is
        // expected to price the offer in rupees, against US dollars for the USA account below.
        server.accounts.add("ravi@school.example", "secret1", "Ravi", "INDIA");
        Activity a = logIn("ravi@school.example", "secret1");
        assertEquals(Subscribe_Activity.class, a.getClass());
        SharedPref pref = new SharedPref(a);
        assertEquals("U1", pref.getUserId());
        assertEquals("Trial", pref.get_purchageStatus());
        assertTrue(phone.screen().contains("trial period will expire in 15 days"));
        assertTrue(phone.screen().contains("₹199"));

        // The trial button leads to the help page, and closing that page reaches the main screen.
        Activity help = click(a, R.id.btn_gofortrail);
        assertEquals(MainActivity.class, click(help, R.id.btn_close).getClass());
    }

    @Test
    public void wrongPasswordOrUnknownEmailStoresNothing() {
        server.accounts.add("ravi@school.example", "secret1", "Ravi", "INDIA");
        // Both a wrong password and an unknown email must give the same message, leave the user on
        // LoginActivity and store an empty user id.
        for (String[] c : new String[][]{{"ravi@school.example", "wrong12"}, {"nobody@school.example", "secret1"}}) {
            Activity a = logIn(c[0], c[1]);
            assertEquals(LoginActivity.class, a.getClass());
            assertTrue(phone.screen().contains("Invalid Email id or password."));
            assertEquals("", new SharedPref(a).getUserId());
        }
    }

    @Test
    public void expiredTrialHidesTheTrialButtonAndPaymentIsRechecked() {
        Accounts.Account acc = server.accounts.add("ravi@school.example", "secret1", "Ravi", "USA");
        // A sign-up date 20 days back is past the 15-day trial, so the offer must say the trial is
        // over and hide the trial button.
        acc.signedUp = LocalDate.now().minusDays(20);
        Activity a = logIn("ravi@school.example", "secret1");
        assertEquals(Subscribe_Activity.class, a.getClass());
        assertTrue(phone.screen().contains("Your trial access period of 15 days is over now."));
        assertTrue(phone.screen().contains("US$ 5"));
        assertEquals(View.GONE, a.findViewById(R.id.btn_gofortrail).getVisibility());

        // Subscribing leaves the app, and the outgoing intent carries the user id. The account is
        // marked paid while the user is away, so coming back and closing help must reach the main
        // screen, which shows that payment is checked again on return.
        click(a, R.id.btn_subscribe);
        assertTrue(phone.outside.get(0).getData().toString().contains("uid=U1"));
        acc.paid = true;
        Activity help = phone.back();
        assertEquals(MainActivity.class, click(help, R.id.btn_close).getClass());
    }

    @Test
    public void otherDeviceForcesLogOut() {
        Accounts.Account acc = server.accounts.add("ravi@school.example", "secret1", "Ravi", "INDIA");
        logIn("ravi@school.example", "secret1");
        // Changing the registered device on the server after log-in makes the next launch refuse
        // the session. Confirming the dialog must return to log-in with the stored user id
        // cleared.
        acc.device = "another-phone";
        phone.launch(SplashActivity.class);
        assertTrue(phone.screen().contains("in use on another device"));
        okOnDialog();
        Activity login = phone.current();
        assertEquals(LoginActivity.class, login.getClass());
        assertEquals("", new SharedPref(login).getUserId());
    }

    @Test
    public void userWithoutEmailGivesOneBeforeGoingOn() {
        server.accounts.add("ravi@school.example", "secret1", "Ravi", "INDIA");
        // A login name without an @ is expected to send the user to the screen that asks for an
        // email first.
        server.accounts.add("roll-42", "secret1", "Meena", "INDIA");
        Activity info = logIn("roll-42", "secret1");
        assertEquals(UserInfo_Activity.class, info.getClass());

        // Taking another account's address is refused. A new address goes on to the offer and
        // renames the server account, so the old name no longer resolves.
        type(info, R.id.username, "ravi@school.example");
        click(info, R.id.btnSave);
        assertTrue(phone.screen().contains("already registered"));

        type(info, R.id.username, "meena@school.example");
        Activity next = click(info, R.id.btnSave);
        assertEquals(Subscribe_Activity.class, next.getClass());
        assertNotNull(server.accounts.byName("meena@school.example"));
        assertNull(server.accounts.byName("roll-42"));
    }
}
