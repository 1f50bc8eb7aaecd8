package com.solmetro.school;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.solmetro.school.Helpers.AppConstants;
import com.solmetro.school.dbHelper.Sections;
import com.solmetro.school.entities.Section;
import com.solmetro.school.host.Accounts;
import com.solmetro.school.host.BackendServer;
import com.solmetro.school.host.Phone;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;

import org.junit.After;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** The app on a phone against the backend stand-in, and the steps a user takes on it. */
public abstract class AppTest {
    protected final BackendServer server;
    protected final Phone phone;

    protected AppTest() {
        try {
            server = BackendServer.start().pointAppHere();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        phone = new Phone(server);
    }

    @After
    public void leave() {
        phone.close();
        server.stop();
    }

    protected static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    protected Activity click(Activity a, int id) {
        return phone.click(a.findViewById(id));
    }

    protected Activity logIn(String email, String password) {
        Activity login = click(phone.launch(SplashActivity.class), R.id.btnLogin);
        type(login, R.id.username, email);
        type(login, R.id.password, password);
        return click(login, R.id.btnLogin);
    }

    /** The user the steps below log in as; a test may give him a role before. */
    protected Accounts.Account ravi() {
        Accounts.Account ravi = server.accounts.byName("ravi@school.example");
        return ravi != null ? ravi : server.accounts.add("ravi@school.example", "secret1", "Ravi", "INDIA");
    }

    /** A paid user, logged in on this phone, past the first-run help page: the app is on MainActivity. */
    protected MainActivity mainScreen() {
        ravi().paid = true;
        Activity help = logIn("ravi@school.example", "secret1");
        return (MainActivity) click(help, R.id.btn_close);
    }

    /**
     * A paid user with a Maths book (category 1) whose one section is on the phone, as a finished
     * download leaves it, reading that section. Returns the section's id.
     */
    protected String readSection(String sectionName) {
        String book = (String) server.library.add("Algebra", "A. Rao", "0", "1", "Maths").get("Id");
        int id = (Integer) server.library.addSection(book, sectionName, "<p>x + 1 = 2</p>").get("secId");
        new Sections(RuntimeEnvironment.getApplication())
                .Insert(new Section(id, sectionName, "<p>x + 1 = 2</p>", true, Integer.valueOf(book), 1));
        MainActivity main = mainScreen();
        server.library.entitle(server.accounts.byName("ravi@school.example").id, book);
        drawerItem(main, "My Library");
        phone.click(main.findViewById(R.id.mainlay));
        ((ListView) main.findViewById(R.id.list_index)).performItemClick(null, 0, 0);
        phone.settle();
        return String.valueOf(id);
    }

    protected Activity drawerItem(MainActivity main, String item) {
        pick(main, item);
        return phone.settle();
    }

    /** Taps a drawer item and lets the app go on by itself. */
    protected static void pick(MainActivity main, String item) {
        ListView list = (ListView) main.findViewById(R.id.left_drawer);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i).equals(item)) {
                list.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError("no drawer item " + item);
    }

    /** Something covers the app for a moment (the screen goes off and on): the activity pauses and resumes. */
    protected void pauseAndResume(Activity a) {
        ReflectionHelpers.callInstanceMethod(a, "performPause");
        ReflectionHelpers.callInstanceMethod(a, "performResume",
                ClassParameter.from(boolean.class, false), ClassParameter.from(String.class, "resume"));
        phone.settle();
    }

    /**
     * Takes a step whose requests the server holds until the app's activities are gone (the phone
     * turned, say); then the connection drops and the app has its answers.
     */
    protected void leaveBeforeTheAnswer(Runnable step) throws IOException {
        try (ServerSocket silent = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"))) {
            AppConstants.API_ENDPOINT = "http://127.0.0.1:" + silent.getLocalPort() + "/api/";
            step.run();
            shadowOf(Looper.getMainLooper()).idle();
            phone.close();
            ShadowDialog.getLatestDialog().dismiss(); // the system closes a gone activity's windows
        }
        server.pointAppHere();
        phone.settle();
    }

    protected void okOnDialog() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        phone.settle();
    }
}
