/*
 * Robolectric tests of section discussion and sharing. They cover comments on a section, the group
 * pickers that Admin and SuperAdmin users get, a student's admin filter, question numbers on
 * exercise comments, sharing links and camera photos, ordering and filtering of shared items, and
 * files posted with a caption on a topic. Most tests start from readSection, seed comments, shares
 * or topic messages straight into the server's lists, then open the discussion screens and read
 * the rows their adapters build. Outgoing intents such as camera, chooser or browser are taken
 * from phone.outside, and answers come back through Robolectric's receiveResult. Upload failures
 * are made by stopping the server, and wake locks are checked to be released after uploads.
 */
package com.solmetro.school;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.solmetro.school.host.Accounts;
import com.solmetro.school.host.Discussion;
import com.solmetro.school.host.Uploads;

import java.io.InputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DiscussionTest extends AppTest {

    /**
     * Builds the adapter's view for the position and joins author name and comment text as "name:
     * text", so one string compares both.
     */
    private static String row(Activity a, int position) {
        ListView list = (ListView) a.findViewById(R.id.list_comment);
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(R.id.username)).getText() + ": " + ((TextView) row.findViewById(R.id.commentmess)).getText();
    }

    private static int rows(Activity a) {
        return ((ListView) a.findViewById(R.id.list_comment)).getAdapter().getCount();
    }

    /**
     * Types into the comment box and taps send, returning the activity in front after the tap.
     */
    private Activity send(Activity discussion, String text) {
        type(discussion, R.id.edit_comment, text);
        return click(discussion, R.id.btn_send);
    }

    @Test
    public void aSectionDiscussionShowsEveryonesCommentsAndMine() {
        // The seeded comment uses book "1", the book readSection adds first, and the section id
        // just read, so it is the one the discussion should list.
        String section = readSection("Chapter 1 Equations");
        Discussion.Comment c = new Discussion.Comment();
        c.userId = server.accounts.add("meena@school.example", "secret2", "Meena", "INDIA").id;
        c.bookId = "1";
        c.sectionId = section;
        c.text = "Try x = 1.";
        server.discussion.comments.add(c);

        Activity discussion = click(phone.current(), R.id.btn_comment);
        // The heading is "Messaging" followed by the section name passed in.
        assertEquals("Messaging Chapter 1 Equations", ((TextView) discussion.findViewById(R.id.bookname)).getText().toString());
        assertEquals("Meena: Try x = 1.", row(discussion, 0));
        // The user's own comment is appended after the existing one, under his account name.
        send(discussion, "Then x + 1 = 2 holds.");
        assertEquals("Ravi: Then x + 1 = 2 holds.", row(discussion, 1));

        // The individual button toasts and narrows the list to the user's own comments, so only
        // one row is left.
        click(discussion, R.id.btn_indivisual);
        assertEquals("My comments in discussion", ShadowToast.getTextOfLatestToast());
        assertEquals(1, rows(discussion));
        assertEquals("Ravi: Then x + 1 = 2 holds.", row(discussion, 0));
    }

    /** A comment on the Algebra section by a new account of the category, in the group. */
    private void comment(String author, String category, Accounts.Group group, String section, String text) {
        // Each call adds a new account, so authors within one test must differ. The comment takes
        // the group's id and class name so the group filters can match it.
        Discussion.Comment c = new Discussion.Comment();
        c.userId = server.accounts.add(author + "@school.example", "secret2", author, "INDIA").id;
        c.category = category;
        c.groupId = group.id;
        c.className = group.className;
        c.bookId = "1";
        c.sectionId = section;
        c.text = text;
        server.discussion.comments.add(c);
    }

    /** The rows of the open group picker. */
    private static List<String> choices() {
        // Reads the row labels of the most recent dialog's list, which is the picker currently
        // open.
        ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.preferdlist);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            rows.add((String) list.getAdapter().getItem(i));
        }
        return rows;
    }

    /**
     * Taps a row of the open picker, then settles so the screen it leads to is returned.
     */
    private Activity choose(int row) {
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.preferdlist)).performItemClick(null, row, row);
        return phone.settle();
    }

    @Test
    public void anAdminPicksOneOfItsGroupsAndTalksInIt() {
        // Both groups are in class 7, and the user administers both.
        Accounts.Group a = server.accounts.group("7A", "7", "Maths"), b = server.accounts.group("7B", "7", "Maths");
        ravi().category = "Admin";
        ravi().adminOf.addAll(List.of(a.id, b.id));
        String section = readSection("Chapter 1 Equations");
        comment("Meena", "Student", a, section, "In 7A.");
        comment("Anil", "Student", b, section, "In 7B.");

        click(phone.current(), R.id.btn_comment);
        // The first picker lists bare group names. Choosing row 1 (7B) opens the discussion titled
        // with it, and that screen opens a second picker labelled "name (class)".
        assertEquals(List.of("7A", "7B"), choices());
        Activity discussion = choose(1);
        assertEquals("7B", ((TextView) discussion.findViewById(R.id.textgroopname)).getText().toString());
        assertEquals(List.of("7A (7)", "7B (7)"), choices());
        // Picking 7B again must list only the 7B comment, and a sent comment joins it.
        choose(1);
        assertEquals(1, rows(discussion));
        send(discussion, "Well done.");
        assertEquals("Anil: In 7B.", row(discussion, 0));
        assertEquals("Ravi: Well done.", row(discussion, 1));
    }

    @Test
    public void aSuperAdminSeesEachClassWithItsGroupsAndPicksAClass() {
        Accounts.Group a = server.accounts.group("7A", "7", "Maths"), b = server.accounts.group("8A", "8", "Maths");
        // A SuperAdmin of classes 7 and 8 gets an "All" row before each class's groups, so rows
        // are All, 7A, All, 8A and row 2 is class 8's All.
        ravi().category = "SuperAdmin";
        ravi().classes.addAll(List.of("7", "8"));
        String section = readSection("Chapter 1 Equations");
        comment("Meena", "Student", a, section, "In 7A.");
        comment("Anil", "Student", b, section, "In 8A.");

        click(phone.current(), R.id.btn_comment);
        assertEquals(List.of("All", "7A", "All", "8A"), choices());
        Activity discussion = choose(2);
        // The discussion's own picker repeats that shape with "All Group" and class labels. Row 2
        // again selects all of class 8, leaving only the 8A comment.
        assertEquals(List.of("All Group", "7A (7)", "All Group", "8A (8)"), choices());
        choose(2);
        assertEquals(1, rows(discussion));
        assertEquals("Anil: In 8A.", row(discussion, 0));
    }

    @Test
    public void aStudentsAdminFilterShowsOnlyItsGroupAdmin() {
        // The student is in 7A, class 7. A student comment and an admin comment in 7A and an admin
        // comment in 7B are seeded, and only the two 7A rows are expected.
        Accounts.Group a = server.accounts.group("7A", "7", "Maths"), b = server.accounts.group("7B", "7", "Maths");
        ravi().group = a.id;
        ravi().className = "7";
        String section = readSection("Chapter 1 Equations");
        comment("Sita", "Student", a, section, "I agree.");
        comment("Meena", "Admin", a, section, "See page 4.");
        comment("Anil", "Admin", b, section, "Other group.");

        Activity discussion = click(phone.current(), R.id.btn_comment);
        assertEquals(2, rows(discussion));
        // The admin filter keeps just the admin comment of the student's own group, never one from
        // another group.
        click(discussion, R.id.btn_admin);
        assertEquals(1, rows(discussion));
        assertEquals("Meena: See page 4.", row(discussion, 0));
    }

    @Test
    public void anExerciseCommentNeedsItsQuestionNumber() {
        MainActivity main = mainScreen();
        // The exercise discussion is opened directly with the extras the app passes for exercise
        // 1002 of book 1.
        main.startActivity(new Intent(main, Discussion_Activity.class).putExtra("sectionid", "1002")
                .putExtra("Bookid", "1").putExtra("Exercise", "Exercise").putExtra("Conceptname", "Exercise 1"));
        // Without a question number the send is refused with a toast, and nothing reaches the
        // server.
        Activity discussion = send(phone.settle(), "x is 3");
        assertEquals("Please enter the question number.", ShadowToast.getTextOfLatestToast());
        assertTrue(server.discussion.comments.isEmpty());

        type(discussion, R.id.edit_que_no, "4");
        send(discussion, "x is 3");
        // The stored text is expected to begin with a space and the number as ".4" before the
        // message, which is why the row shows two spaces after the colon.
        assertEquals("Ravi:  .4 x is 3", row(discussion, 0));
    }

    /** Types into the open dialog's field and presses its OK button. */
    private void fillDialog(int field, String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(field)).setText(text);
        // The downloading view is the dialog's OK button in these share dialogs.
        phone.click(dialog.findViewById(R.id.downloading));
    }

    /** Opens the discussion of a section the user reads, with its share choices (camera, link, uploaded files) shown. */
    private Activity shareChoices() {
        readSection("Chapter 1 Equations");
        Activity discussion = click(phone.current(), R.id.btn_comment);
        // The image button opens the share choices: camera, link and uploaded files.
        click(discussion, R.id.image_click);
        return discussion;
    }

    @Test
    public void aSharedLinkIsListedWithTheSectionsUploadsAndOpens() {
        Activity discussion = shareChoices();
        click(discussion, R.id.img_three);
        // A blank URL is refused, and a URL without a scheme is accepted.
        fillDialog(R.id.insert_url, " ");
        assertEquals("Please enter the URL.", ShadowToast.getTextOfLatestToast());
        fillDialog(R.id.insert_url, "www.maths.example/equations");
        assertEquals("Uploaded Successfully", ShadowToast.getTextOfLatestToast());

        Activity uploads = click(discussion, R.id.img_four);
        ListView list = (ListView) uploads.findViewById(R.id.uploaded_list);
        assertEquals("http://www.maths.example/equations",
                ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.file_name)).getText().toString());
        list.performItemClick(null, 0, 0);
        phone.settle();
        Intent view = phone.outside.get(phone.outside.size() - 1);
        assertEquals(Intent.ACTION_VIEW + " http://www.maths.example/equations", view.getAction() + " " + view.getData());
    }

    /** The camera writes a photo to the file of the media store row it was given; returns its bytes. */
    private static byte[] takePhoto(Activity asking, Intent camera) throws Exception {
        // The camera intent names a media store row. Its DATA column gives the file path where the
        // test writes the photo, as a camera app would.
        try (Cursor row = asking.getContentResolver().query(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT),
                new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            row.moveToFirst();
            File photo = new File(row.getString(0));
            // The parent directory may not exist in Robolectric's file system, so it is created
            // before writing.
            photo.getParentFile().mkdirs();
            try (OutputStream out = new FileOutputStream(photo)) {
                // An 8 by 8 JPEG at quality 90 is enough to count as a real image. Its bytes are
                // returned so the upload can be compared byte for byte.
                Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            return Files.readAllBytes(photo.toPath());
        }
    }

    @Test
    public void aCancelledOrFailedPhotoUploadLeavesTheScreenFree() throws Exception {
        Activity discussion = shareChoices();
        // The title dialog leads to the camera. A cancelled result must take no wake lock at all.
        click(discussion, R.id.img_one);
        fillDialog(R.id.insert_url, "My working");
        shadowOf(discussion).receiveResult(phone.outside.get(phone.outside.size() - 1), Activity.RESULT_CANCELED, null);
        phone.back();
        assertNull(ShadowPowerManager.getLatestWakeLock());

        click(discussion, R.id.img_one);
        fillDialog(R.id.insert_url, "My working");
        Intent camera = phone.outside.get(phone.outside.size() - 1);
        takePhoto(discussion, camera);
        // The photo exists but the server is down. The upload must fail with a toast, release its
        // wake lock and store no file.
        server.stop();
        shadowOf(discussion).receiveResult(camera, Activity.RESULT_OK, null);
        phone.back();
        assertEquals("Cannot Read/ Write File", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
        assertTrue(server.uploads.files.isEmpty());
    }

    /** A link shared on section 1002 of book 1 with its question number. */
    private void share(String questionNo, String link) {
        // Shares are attached to the test user through ravi(), which adds the account if it is
        // missing, so this works before log-in. Heading and path are the same link.
        Uploads.Shared s = new Uploads.Shared();
        s.userId = ravi().id;
        s.bookId = "1";
        s.sectionId = "1002";
        s.heading = s.path = link;
        s.questionNo = questionNo;
        server.uploads.shared.add(s);
    }

    /** Orders the exercise's shared items 9 to 1, then picks a filter, then taps the first row: it opens. */
    private String openFirstAfterOrderAndFilter(MainActivity main, Class<? extends Activity> screen) {
        // Opens the given list screen for exercise 1002, toggles the 9 to 1 order, then applies
        // the group filter. The tap on the first row must open the link that row shows.
        main.startActivity(new Intent(main, screen).putExtra("sectionid", "1002").putExtra("Bookid", "1")
                .putExtra("Exercise", "Exercise").putExtra("Conceptname", "Exercise 1"));
        Activity uploads = phone.settle();
        click(uploads, R.id.oneto_nine);
        click(uploads, R.id.btn_group);
        ListView list = (ListView) uploads.findViewById(R.id.uploaded_list);
        assertEquals("http://www.maths.example/q1",
                ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.file_name)).getText().toString());
        list.performItemClick(null, 0, 0);
        phone.settle();
        // The last outgoing intent is the browser opening the tapped row, and its data string is
        // returned.
        return phone.outside.get(phone.outside.size() - 1).getDataString();
    }

    @Test
    public void aFilterAfterTheOrderToggleOpensTheRowShown() {
        share("1.1", "http://www.maths.example/q1");
        share("1.2", "http://www.maths.example/q2");
        MainActivity main = mainScreen();
        // Both screens that list shared items are checked. Back leaves the first so the second
        // starts from the main screen.
        assertEquals("http://www.maths.example/q1", openFirstAfterOrderAndFilter(main, Discussion_data_List.class));
        phone.back();
        assertEquals("http://www.maths.example/q1", openFirstAfterOrderAndFilter(main, Uploaded_data_List.class));
    }

    @Test
    public void aPhotoFromTheCameraIsUploadedAndServedBack() throws Exception {
        Activity discussion = shareChoices();
        click(discussion, R.id.img_one);
        // An empty title is refused. A title then lets the camera start, and its intent is the
        // last one sent out.
        fillDialog(R.id.insert_url, "");
        assertEquals("Please enter the title for image.", ShadowToast.getTextOfLatestToast());
        fillDialog(R.id.insert_url, "My working");

        Intent camera = phone.outside.get(phone.outside.size() - 1);
        byte[] taken = takePhoto(discussion, camera);
        shadowOf(discussion).receiveResult(camera, Activity.RESULT_OK, null);
        phone.back();

        // After a good photo the server keeps the title as heading, and the stored path serves
        // exactly the bytes written.
        assertEquals("My working", server.uploads.shared.get(0).heading);
        try (InputStream served = new URL(server.uploads.shared.get(0).path).openStream()) {
            assertArrayEquals(taken, served.readAllBytes());
        }
    }

    /** Opens the one topic of a section the user reads. */
    private Activity topic() {
        // The topic is added on book "1" for the section just read. The topic list's first row is
        // tapped on its clickable layout.
        String section = readSection("Chapter 1 Equations");
        server.uploads.addTopic("1", section, "Worked examples");
        Activity topics = click(phone.current(), R.id.btn_topic_head);
        ListView list = (ListView) topics.findViewById(R.id.list_heading);
        return phone.click(list.getAdapter().getView(0, null, list).findViewById(R.id.lay_click));
    }

    /** Adds a file to the topic with File: the user picks uri in the chooser. */
    private Activity pick(Activity topic, Uri uri) {
        // The file button opens the caption screen, which sends a chooser intent. The picked uri
        // is delivered as its result, and back returns from the chooser.
        Activity caption = click(topic, R.id.btn_file);
        shadowOf(caption).receiveResult(phone.outside.get(phone.outside.size() - 1), Activity.RESULT_OK, new Intent().setData(uri));
        phone.back();
        return caption;
    }

    @Test
    public void aFileThatIsNoPhotoIsPostedAsItIsAndACancelledCameraPostsNothing() throws Exception {
        Activity topic = topic();
        // A cancelled camera closes the caption screen without taking a wake lock.
        Activity caption = click(topic, R.id.btn_camera);
        shadowOf(caption).receiveResult(phone.outside.get(phone.outside.size() - 1), Activity.RESULT_CANCELED, null);
        phone.back();
        assertTrue(caption.isFinishing());
        assertNull(ShadowPowerManager.getLatestWakeLock());

        // A document whose file the phone cannot tell.
        caption = pick(topic, Uri.parse("content://com.example.documents/document/7"));
        // A content uri with no file behind it fails as soon as it is picked and again on send.
        assertEquals("Cannot upload file to server", ShadowToast.getTextOfLatestToast());
        type(caption, R.id.edit_comment, "My notes");
        click(caption, R.id.btn_send);
        assertEquals("Cannot upload file to server", ShadowToast.getTextOfLatestToast());
        phone.back();

        File notes = new File(topic.getExternalFilesDir(null), "notes.txt");
        Files.writeString(notes.toPath(), "x + 1 = 2, so x = 1.");
        // A real file is posted as it is: the server keeps the caption and the exact file bytes,
        // and the wake lock is released.
        caption = pick(topic, Uri.fromFile(notes));
        type(caption, R.id.edit_comment, "My notes");
        click(caption, R.id.btn_send);
        assertTrue(caption.isFinishing());
        assertEquals("My notes", server.uploads.topicMessages.get(0).caption);
        assertArrayEquals(Files.readAllBytes(notes.toPath()), server.uploads.files.get(server.uploads.topicMessages.get(0).file));
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
    }

    @Test
    public void aCaptionedFileThatCannotBeUploadedLeavesTheScreenFree() throws Exception {
        File notes = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "notes.txt");
        Files.writeString(notes.toPath(), "x + 1 = 2, so x = 1.");
        Activity topic = topic();
        Activity caption = pick(topic, Uri.fromFile(notes));
        type(caption, R.id.edit_comment, "My notes");
        // With the server stopped, sending shows the failure toast and keeps the caption screen
        // open so the user can retry.
        server.stop();
        click(caption, R.id.btn_send);
        assertEquals("Cannot Read/ Write File", ShadowToast.getTextOfLatestToast());
        assertFalse(caption.isFinishing());

        // The caption screen's image mode, which shows "Uploading File..." while it uploads.
        topic.startActivity(new Intent(topic, Activity_AddCaption.class).putExtra("Bookid", "1")
                .putExtra("Sectionid", "1001").putExtra("Topicid", "T1").putExtra("selectionoption", "2"));
        caption = phone.settle();
        Intent camera = phone.outside.get(phone.outside.size() - 1);
        takePhoto(caption, camera);
        shadowOf(caption).receiveResult(camera, Activity.RESULT_OK, null);
        phone.back();
        type(caption, R.id.edit_comment, "My working");
        // The toast count is taken before the send so exactly one new toast, the failure one, can
        // be required.
        int toasts = ShadowToast.shownToastCount();
        click(caption, R.id.btn_send);
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertEquals("Cannot Read/ Write File", ShadowToast.getTextOfLatestToast());
        assertFalse(caption.isFinishing());
    }

    @Test
    public void aCaptionedFileIsPostedOnASectionTopicAndShown() throws Exception {
        ravi().group = server.accounts.group("7A", "7", "Maths").id;
        ravi().className = "7";
        String section = readSection("Chapter 1 Equations");
        // A message of another group is neither listed nor counted for Ravi, who is in 7A.
        Uploads.TopicMessage other = new Uploads.TopicMessage();
        // The foreign message is on the same topic but for 7B in class 7. It must not be listed or
        // counted for a user in 7A.
        other.topicId = server.uploads.addTopic("1", section, "Worked examples").id;
        other.groupId = server.accounts.group("7B", "7", "Maths").id;
        other.className = "7";
        server.uploads.topicMessages.add(other);
        Activity topics = click(phone.current(), R.id.btn_topic_head);
        ListView list = (ListView) topics.findViewById(R.id.list_heading);
        Activity topic = phone.click(list.getAdapter().getView(0, null, list).findViewById(R.id.lay_click));
        Activity caption = click(topic, R.id.btn_file);

        // The user picks a photo in the file chooser.
        File picked = new File(caption.getExternalFilesDir(null), "board.jpg");
        // An 8 by 8 JPEG is written as the file the user picks in the chooser.
        try (OutputStream out = new FileOutputStream(picked)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(caption).receiveResult(phone.outside.get(phone.outside.size() - 1), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(picked)));
        phone.back();
        type(caption, R.id.edit_comment, "Board work");
        click(caption, R.id.btn_send);
        assertTrue(caption.isFinishing());

        phone.back();
        // The topic list's adapter is read again after back. Its count must be 1, Ravi's own
        // message only.
        assertEquals("1", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.btn_totalcomment)).getText().toString());
        topic = phone.click(list.getAdapter().getView(0, null, list).findViewById(R.id.lay_click));
        ListView messages = (ListView) topic.findViewById(R.id.list_message);
        assertEquals("Ravi: Board work", messages.getAdapter().getItem(0));
        // Tapping the message opens the image screen. The server must serve the path in its
        // imagepath extra as JPEG data.
        messages.performItemClick(null, 0, 0);
        Activity image = phone.settle();
        try (InputStream served = new URL(image.getIntent().getStringExtra("imagepath")).openStream()) {
            assertEquals("image/jpeg", java.net.URLConnection.guessContentTypeFromStream(new java.io.BufferedInputStream(served)));
        }
    }
}
