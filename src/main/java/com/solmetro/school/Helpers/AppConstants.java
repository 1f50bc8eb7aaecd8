/*
 * Holds mutable state for the whole process as public static fields: service base addresses, the
 * signed-in user's id and country, section and navigation counters, download flags, a shopping
 * cart and many cached entity lists. No field is final, so any code can read or reassign any of
 * them at any time, and every value is lost when the process ends. Lists declared without an
 * initializer start as null, while MYCART starts as an empty list, so readers of the others must
 * check for null first.
 */
package com.solmetro.school.Helpers;

import com.solmetro.school.entities.AssesReport;
import com.solmetro.school.entities.AssesmentQues;
import com.solmetro.school.entities.BookMeta;
import com.solmetro.school.entities.Category;
import com.solmetro.school.entities.Comments;
import com.solmetro.school.entities.ConceptDetails;
import com.solmetro.school.entities.Group;
import com.solmetro.school.entities.Heading;
import com.solmetro.school.entities.Hint;
import com.solmetro.school.entities.LibTotalComent;
import com.solmetro.school.entities.Likes;
import com.solmetro.school.entities.Publication;
import com.solmetro.school.entities.Query;
import com.solmetro.school.entities.QueryAns;
import com.solmetro.school.entities.QuerySub;
import com.solmetro.school.entities.TopicMessage;
import com.solmetro.school.entities.UploadedList;
import com.solmetro.school.entities.Words;

import java.util.ArrayList;

public class AppConstants {
    /**
     * These base addresses end in a slash, unlike MENTOR_ENDPOINT, which names a single service
     * page.
     */
    public static String API_ENDPOINT          = "http://library-host.example/api/";
    public static String IMAGE_ENDPOINT        = "http://library-host.example/Content/Images/";

    public static String  DOWNLOAD_ENDPOINT    = "http://cdn.library-host.example/Content/bookdata/";
    /** The Mentoring Mentor SOAP service. */
    public static String  MENTOR_ENDPOINT      = "http://m.schoolportal.example/webservice/webservice_mmmsecond.asmx";
    /** Where the reader downloads the dictionary files (raj.sqlite, HDictionary.sqlite, ArabicDictionary.sqlite). */
    public static String  DICTIONARY_ENDPOINT  = "http://m.dictfiles.example/SqlLiteDataBase/";
    /** Where the word list downloads the same dictionary files. */
    public static String  WORDLIST_DICTIONARY_ENDPOINT = "http://files.dictionary.example/SqlLiteDataBase/";
    public static String  ASSESSMENT_ENDPOINT  = "https://www.quizhost.example/ProgramFiles/";
    public static String  UPLOAD_ENDPOINT      = "http://203.0.113.10:906/Readers/";
    /**
     * Starts empty on each launch; SharedPref keeps keys with the same names ("USER_ID",
     * "USER_COUNTRY") in storage that outlives the process, and these statics are separate copies.
     */
    public static String  USER_ID              = "";
    public static String  USER_COUNTRY         = "";
    public static String LearningOutCome = "";
    public static String sectionid = "";
    /**
     * Boxed types: if any code assigns null here, a later unboxing read throws
     * NullPointerException.
     */
    public static Boolean IS_APP_FOREGROUND    = false;
    /**
     * CURRENTSECTION, PREVIOUS and NEXT all start at 0 and are shared by every reader in the
     * process.
     */
    public static Integer CURRENTSECTION = 0;
    public static Integer PREVIOUS = 0;
    public static Integer  NEXT = 0;
    /**
     * Non-final, so a reassignment anywhere changes the value every later reader sees.
     */
    public static Integer  DATABASE_VERSION = 4;
    /**
     * Starts as null, unlike MYCART below, so it must be assigned before it is iterated.
     */
    public static ArrayList<BookMeta> MYBOOKS = null;
    public static Boolean IS_IN_DOWNLOAD =false;
    public static String DOWNLOAD_BOOK_ID ="";
    /**
     * Created when the class loads, so items can be added without a null check; its contents
     * persist across screens until cleared or the process ends.
     */
    public static ArrayList<Publication> MYCART = new ArrayList<>();
    public static String ORDERNUMBER = "";

    public static int BACKSTATE = 0;

    public static Boolean IS_RECEIVER_REGISTER = false;
    public static String  LibraryPage ="";
    public static String libraryload = "";
    public static int returnpage = 0;

    /**
     * This list and the ones below stay null until some code assigns them.
     */
    public static ArrayList<Category> CATEGORY_LIST           ;
    public static ArrayList<Group> Group_List                 ;
    public static ArrayList<Heading> Heading_List            ;
    public static ArrayList<Query> Query_List                 ;
    public static ArrayList<QuerySub> QuerySub_List           ;
    public static ArrayList<QueryAns> QueryAns_List           ;
    public static ArrayList<TopicMessage> topicmessage_List   ;
    public static ArrayList<Comments> Comment_List            ;
    public static ArrayList<Likes> Like_List                  ;
    public static ArrayList<Words> Word_List                  ;
    public static ArrayList<UploadedList> UploadedData_List   ;
    public static ArrayList<ConceptDetails> Read_conceptdetails ;
    /**
     * lib_totalcomment and concept_details share the element type LibTotalComent but are separate
     * lists.
     */
    public static ArrayList<LibTotalComent> lib_totalcomment ;
    public static ArrayList<LibTotalComent> concept_details ;
    public static ArrayList<Hint> hint_List ;
    /**
     * Holds Integer values and starts null.
     */
    public static ArrayList<Integer> LOCALBOOKS ;

    public static ArrayList<AssesmentQues> assesmentQues_list   ;
    public static ArrayList<AssesReport> assesreport_list   ;
    public static String chapterid    = "";
    public static String full_namelearning    = "";
}
