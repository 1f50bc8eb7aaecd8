/*
 * Posts the user, profile, cart, assessment, query, word and discussion requests, and hands each
 * reply's payload to a dataEventListner. Each public method builds its endpoint path and
 * alternating name/value pairs and passes them to Repo's postString, postBoolean or post, which
 * choose the reply type and the getter that extracts the payload. Most calls send
 * AppConstants.USER_ID as "userid", read when the method runs. The device calls add deviceId(),
 * and the discussion calls add the group id and class name read through pref(). Results normally
 * arrive later through Ion's callback, after the method has returned.
 */
package com.solmetro.school.entities;

import android.content.Context;
import android.provider.Settings;

import com.solmetro.school.Helpers.AppConstants;
import com.solmetro.school.Helpers.SharedPref;
import com.solmetro.school.Helpers.dataEventListner;
import com.solmetro.school.Responce.AssesReportResp;
import com.solmetro.school.Responce.AssesmentQuesResp;
import com.solmetro.school.Responce.CommentResp;
import com.solmetro.school.Responce.ConceptResp;
import com.solmetro.school.Responce.HeadingResp;
import com.solmetro.school.Responce.HintResp;
import com.solmetro.school.Responce.LibTotalComentResp;
import com.solmetro.school.Responce.LikeResp;
import com.solmetro.school.Responce.LoginResp;
import com.solmetro.school.Responce.ProfileLoadResp;
import com.solmetro.school.Responce.QueryAnsResp;
import com.solmetro.school.Responce.QueryResp;
import com.solmetro.school.Responce.QuerySubResp;
import com.solmetro.school.Responce.TopicMessageResp;
import com.solmetro.school.Responce.UploadedListResp;

/**
 * Client for the user endpoints. Each call posts to "ApiUser/..." and hands the listener the
 * reply's payload.
 */
public class UserRepo extends Repo {

    /**
     * Repo keeps the context and uses it for Ion, for pref() and for the content resolver in
     * deviceId(), so passing an Activity keeps that Activity referenced for as long as this repo
     * is.
     */
    public UserRepo(Context current){
        super(current);
    }

    /**
     * Sends the user and this phone's id. The listener gets the '$'-separated status line.
     */
    public void beginDeviceCheck(final dataEventListner listner) {
        // The phone's ANDROID_ID is posted next to the user id; beginLogin sends the same id, so
        // both calls name one device.
        postString(listner, "ApiUser/DeviceCheck",
                "userid", AppConstants.USER_ID, "deviceid", deviceId());
    }

    /** The listener gets the caller's country name. */
    public void beginCountryGet(final dataEventListner listner) {
        // No name/value pairs are passed, so the loop in Repo.post adds no body parameters.
        postString(listner, "ApiUser/GetCountry");
    }

    /** The listener gets "SUCCESS", or "DUPLICATEUSERNAME" for an e-mail already registered. */
    public void beginRegistration(final dataEventListner listner, User user) {
        // Language is not sent here even if set on the User; only beginProfileUpdation posts it.
        postString(listner, "ApiUser/Registration",
                "username", user.getUsername(), "password", user.getPassword(),
                "fullname", user.getUserfullname(), "mobilenumber", user.getMobilenumber(),
                "country", user.getCountry());
    }

    /** Logs in on this phone. The listener gets the entities.LoginResp, whose Status tells the outcome. */
    public void beginLogin(final dataEventListner listner, String username, String password) {
        // Username, password and device id travel as form fields in the request body, not in the
        // URL.
        post(listner, "ApiUser/Login", LoginResp.class, LoginResp::getUserresp,
                "username", username, "password", password, "deviceid", deviceId());
    }

    /** The listener gets true when the profile was updated. */
    public void beginProfileUpdation(final dataEventListner listner, User user) {
        // Every profile field is posted, so a null field on the User goes out as "" rather than
        // being omitted.
        postBoolean(listner, "ApiUser/ProfileUpdate",
                "userid", AppConstants.USER_ID, "username", user.getUsername(),
                "password", user.getPassword(), "fullname", user.getUserfullname(),
                "mobilenumber", user.getMobilenumber(), "country", user.getCountry(),
                "language", user.getLanguage());
    }

    /** The listener gets the stored User. */
    public void beginProfileLoding(final dataEventListner listner) {
        post(listner, "ApiUser/ProfileLoad", ProfileLoadResp.class, ProfileLoadResp::getUserprofile, "userid", AppConstants.USER_ID);
    }

    public void beginPasswordChange(final dataEventListner listner, String password) {
        // The listener gets the reply's Boolean through BooleanResp.getIsTrue, or null with the
        // exception when no reply text arrives.
        postBoolean(listner, "ApiUser/ChangePassword", "userid", AppConstants.USER_ID, "password", password);
    }

    public void beginadd_card(final dataEventListner listner, String bookid) {
        // The reply text is handed on unread; this class does not check it.
        postString(listner, "ApiUser/AddCart", "userid", AppConstants.USER_ID, "bookid", bookid);
    }

    public void beginremove_card(final dataEventListner listner, String bookid) {
        postString(listner, "ApiUser/RemoveCart", "userid", AppConstants.USER_ID, "bookid", bookid);
    }

    public void beginget_Hint(final dataEventListner listner, String bookid, String learningoutcome) {
        post(listner, "ApiUser/GetHint", HintResp.class, HintResp::getHintArraylist,
                "bookid", bookid, "learningoutcome", learningoutcome);
    }

    public void beginsave_TopicMessage(final dataEventListner listner, String comment, String sectionid, String bookid,
                                       String language, String questionno, String subject, String topicid,
                                       String imagepath, String type) {
        // Posts ten pairs, then the group id and class name, each read through its own pref()
        // call. A null imagepath or type still goes out, as "".
        postString(listner, "ApiUser/SaveTopicMessage", "userid", AppConstants.USER_ID, "comment", comment, "sectionid", sectionid,
                "bookid", bookid, "language", language, "questionno", questionno, "subject", subject,
                "topicid", topicid, "imagepath", imagepath, "type", type,
                "groupid", pref().get_groupId(), "classname", pref().get_classname());
    }

    public void beginget_Discussion_uploaded_data(final dataEventListner listner, String sectionid, String bookid, String category) {
        // This is the variant that sends groupid and classname; beginget_uploaded_data posts the
        // same fields without them.
        post(listner, "ApiUser/GetDiscussionUploadedData", UploadedListResp.class, UploadedListResp::getUploadedArraylist,
                "userid", AppConstants.USER_ID, "sectionid", sectionid, "bookid", bookid, "category", category,
                "groupid", pref().get_groupId(), "classname", pref().get_classname());
    }

    public void beginget_uploaded_data(final dataEventListner listner, String sectionid, String bookid, String category) {
        // Unlike beginget_Discussion_uploaded_data, no group id or class name is sent.
        post(listner, "ApiUser/GetUploadedData", UploadedListResp.class, UploadedListResp::getUploadedArraylist,
                "userid", AppConstants.USER_ID, "sectionid", sectionid, "bookid", bookid, "category", category);
    }

    public void beginget_asses_report(final dataEventListner listner, String setname, String keyconceptid, String leveltag) {
        post(listner, "ApiUser/AssessmentReport", AssesReportResp.class, AssesReportResp::getAssesreportArrayList,
                "userid", AppConstants.USER_ID, "setname", setname, "keyconceptid", keyconceptid, "leveltag", leveltag);
    }

    public void beginget_headingcomment(final dataEventListner listner, String bookid, String sectionid) {
        // No userid is sent: headings are requested by book, section, group and class only.
        post(listner, "ApiUser/GetHeadingComment", HeadingResp.class, HeadingResp::getHeadingArrayList,
                "bookid", bookid, "sectionid", sectionid, "groupid", pref().get_groupId(), "classname", pref().get_classname());
    }

    public void beginget_assesmentquestion(final dataEventListner listner, String chapterid, String subjectid,
                                           String setname, String sectionid, String leveltag) {
        // No userid is sent, so the question list depends only on chapter, subject, set, section
        // and level.
        post(listner, "ApiUser/GetAssessmentQuestion", AssesmentQuesResp.class, AssesmentQuesResp::getAssesmentQuesArrayList,
                "chapterid", chapterid, "subjectid", subjectid, "setname", setname, "sectionid", sectionid, "leveltag", leveltag);
    }

    /** The listener gets "1" when the user has already submitted this set and level. */
    public void beginshow_assesment(final dataEventListner listner, String chapterid, String subjectid,
                                    String setname, String sectionid, String leveltag) {
        // Posts the same five selectors as beginget_assesmentquestion, together with the user id.
        postString(listner, "ApiUser/ShowAssessment", "userid", AppConstants.USER_ID, "chapterid", chapterid, "subjectid", subjectid,
                "setname", setname, "sectionid", sectionid, "leveltag", leveltag);
    }

    /** Answers, question numbers and serial numbers are parallel comma lists. The listener gets "1" when stored. */
    public void beginsubmit_assesment(final dataEventListner listner, String chapterid, String subjectid, String setname,
                                      String sectionid, String leveltag, String topicid, String question_set,
                                      String question_number, String answer, String question_serialno, String papersetid) {
        // With answer "2,4,1", question_number "5,6,7" and question_serialno "1,2,3", entry i of
        // each list belongs together: answer 4 goes with question 6, serial 2. The lists are
        // posted as given, with no check that their lengths agree.
        postString(listner, "ApiUser/SubmitAssessment", "userid", AppConstants.USER_ID, "chapterid", chapterid, "subjectid", subjectid,
                "setname", setname, "sectionid", sectionid, "leveltag", leveltag, "topicid", topicid,
                "questionset", question_set, "questionnumber", question_number, "answer", answer,
                "questionserialno", question_serialno, "papersetid", papersetid);
    }

    public void beginget_getAnswer(final dataEventListner listner, String query) {
        // Only the query text is posted, with no user id.
        post(listner, "ApiUser/GetAnswer", QueryAnsResp.class, QueryAnsResp::getQueryansArraylist, "query", query);
    }

    public void beginget_replayquery(final dataEventListner listner, String messageid) {
        post(listner, "ApiUser/GetReplyQuery", QuerySubResp.class, QuerySubResp::getQuerysubArraylist,
                "userid", AppConstants.USER_ID, "messageid", messageid);
    }

    /** A parent id of "0" starts a new query. */
    public void beginsave_Question(final dataEventListner listner, String message, String sectionid, String bookid, String parentmessageid) {
        // For a new query the caller must pass "0" itself: a null parentmessageid goes out as "",
        // not "0".
        postString(listner, "ApiUser/SaveQuestion", "userid", AppConstants.USER_ID, "message", message, "sectionid", sectionid,
                "bookid", bookid, "parentmessageid", parentmessageid);
    }

    public void beginInsert_Unreadmessage(final dataEventListner listner, String messageids) {
        // messageids is posted as one string, so several ids must already be joined by the caller.
        postString(listner, "ApiUser/InsertUnreadMessage", "userid", AppConstants.USER_ID, "messageids", messageids);
    }

    public void beginget_query(final dataEventListner listner, String sectionid, String bookid, String learningoutcome) {
        // A null learningoutcome is posted as "", so the server receives an empty value rather
        // than a missing one.
        post(listner, "ApiUser/GetQuery", QueryResp.class, QueryResp::getQueryArraylist,
                "userid", AppConstants.USER_ID, "sectionid", sectionid, "bookid", bookid, "learningoutcome", learningoutcome);
    }

    public void beginupdate_Question(final dataEventListner listner, String messageid, String message) {
        postString(listner, "ApiUser/UpdateQuestion", "userid", AppConstants.USER_ID, "messageid", messageid, "message", message);
    }

    public void beginget_Discussion(final dataEventListner listner, String sectionid, String bookid, String category) {
        // This is the group-scoped counterpart of beginget_comment: the same fields plus groupid
        // and classname.
        post(listner, "ApiUser/GetDiscussion", CommentResp.class, CommentResp::getCommentArraylist,
                "userid", AppConstants.USER_ID, "sectionid", sectionid, "bookid", bookid, "category", category,
                "groupid", pref().get_groupId(), "classname", pref().get_classname());
    }

    public void beginsave_Discussion(final dataEventListner listner, String comment, String sectionid, String bookid,
                                     String language, String questionno, String subject) {
        // Like beginsave_TopicMessage, but without topic, image path or type.
        postString(listner, "ApiUser/SaveDiscussion", "userid", AppConstants.USER_ID, "comment", comment, "sectionid", sectionid,
                "bookid", bookid, "language", language, "questionno", questionno, "subject", subject,
                "groupid", pref().get_groupId(), "classname", pref().get_classname());
    }

    /** The listener gets the book's subject name. */
    public void get_bookname(final dataEventListner listner, String bookid) {
        postString(listner, "ApiUser/GetBookName", "bookid", bookid);
    }

    public void insert_imageDiscussion(final dataEventListner listner, String bookid, String conceptid, String imagepath,
                                       String contenturl, String contentheading, String questionno, String subject) {
        // contenturl and contentheading are posted as given alongside the image path, and nulls go
        // out as "".
        postString(listner, "ApiUser/InsertImageDiscussion", "userid", AppConstants.USER_ID, "bookid", bookid, "conceptid", conceptid,
                "imagepath", imagepath, "contenturl", contenturl, "contentheading", contentheading,
                "questionno", questionno, "subject", subject,
                "groupid", pref().get_groupId(), "classname", pref().get_classname());
    }

    /** Comment counts for each of the comma-separated book ids. */
    public void beginget_libtotalcomment(final dataEventListner listner, String bookids) {
        // For example, bookids "12,15,20" covers three books in one request rather than three
        // calls.
        post(listner, "ApiUser/GetLibTotalComment", LibTotalComentResp.class, LibTotalComentResp::getLibTotalComentArrayList,
                "userid", AppConstants.USER_ID, "bookids", bookids);
    }

    public void beginword_update(final dataEventListner listner, String word, String status) {
        postString(listner, "ApiUser/WordUpdate", "userid", AppConstants.USER_ID, "word", word, "status", status);
    }

    /** Saves the words looked up offline; the four comma lists are parallel. */
    public void beginword_saveMultiple(final dataEventListner listner, String words, String sectionids, String bookids, String sectionindexes) {
        // With words "river,stone", sectionids "3,8", bookids "12,12" and sectionindexes "1,4",
        // "river" is saved from section 3, index 1, of book 12, and "stone" from section 8, index
        // 4.
        postString(listner, "ApiUser/WordSaveMultiple", "userid", AppConstants.USER_ID, "words", words, "sectionids", sectionids,
                "bookids", bookids, "sectionindexes", sectionindexes);
    }

    public void beginword_save(final dataEventListner listner, String word, String sectionid, String bookid) {
        // Saves a single word; beginword_saveMultiple sends many in one request.
        postString(listner, "ApiUser/WordSave", "userid", AppConstants.USER_ID, "word", word, "sectionid", sectionid, "bookid", bookid);
    }

    public void beginget_conceptdetails(final dataEventListner listner, String bookid) {
        post(listner, "ApiUser/GetConceptDetails", ConceptResp.class, ConceptResp::getConceptDetailsArrayList,
                "userid", AppConstants.USER_ID, "bookid", bookid);
    }

    public void beginget_comment(final dataEventListner listner, String sectionid, String bookid, String category) {
        // No group or class is sent, unlike beginget_Discussion.
        post(listner, "ApiUser/GetComment", CommentResp.class, CommentResp::getCommentArraylist,
                "userid", AppConstants.USER_ID, "sectionid", sectionid, "bookid", bookid, "category", category);
    }

    /** Operation "Answer" records a Like/Unlike vote, "Result" only reads. */
    public void beginget_Likestatus(final dataEventListner listner, String sectionid, String bookid, String likeunlike, String operation) {
        // likeunlike is posted on every call, including "Result" reads, where a null goes out as
        // "".
        post(listner, "ApiUser/GetLikeStatus", LikeResp.class, LikeResp::getLikeArrayList,
                "userid", AppConstants.USER_ID, "sectionid", sectionid, "bookid", bookid, "likeunlike", likeunlike, "operation", operation);
    }

    /** The messages posted on one topic of a section. */
    public void beginget_TopicMessage(final dataEventListner listner, String bookid, String sectionid, String topicid) {
        // No userid is sent: messages are requested by book, section, topic, group and class.
        post(listner, "ApiUser/GetTopicMessage", TopicMessageResp.class, TopicMessageResp::getTopicMessageArrayList,
                "bookid", bookid, "sectionid", sectionid, "topicid", topicid,
                "groupid", pref().get_groupId(), "classname", pref().get_classname());
    }

    /**
     * The discussion calls send the group the user is in or picked (SharedPref's group id), or a
     * super admin's picked class with no group: the backend keeps and lists posts by these.
     */
    private SharedPref pref() {
        // A new SharedPref over this repo's context is built on each call rather than kept in a
        // field, so each discussion call builds two.
        return new SharedPref(context);
    }

    private String deviceId() {
        // ANDROID_ID is a hex string that Android scopes to the app signing key and user from
        // Android 8 on. If Settings returns null, Repo.post sends "".
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
