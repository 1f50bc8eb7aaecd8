/*
 * Stores user, download, dictionary, class and group, trial, purchase and instruction-screen
 * settings in a private preferences file named "MY_APP". Each setter opens an editor, writes one
 * key and calls apply(). That updates the in-memory copy at once and writes to disk in the
 * background. Each getter reads its key with a default, usually an empty string. Every instance
 * opens the same named file, so a value written through one instance is visible through any other.
 * The two clearing methods overwrite chosen keys with empty or zero values instead of removing
 * them, and each one commits its group of writes in a single apply().
 */
package com.solmetro.school.Helpers;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPref {
    /**
     * Obtained once in the constructor and used by every accessor.
     */
    SharedPreferences sharedPref;
    Context context;
    public SharedPref(Context context){
        // MODE_PRIVATE keeps the file readable only by this app; the passed Context is used only
        // to open the file.
        sharedPref = context.getSharedPreferences("MY_APP", Context.MODE_PRIVATE);}

    public void setUsertId(String userid){
        // Key "USER_ID" is also reset by ClearePreference.
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString("USER_ID",userid);
        editor.apply();
    }
    public String getUserId(){
        // Returns "" both when nothing was stored and after ClearePreference, so an empty result
        // means no user id is kept.
        return sharedPref.getString("USER_ID","");
    }

    public void setGmailstatus(String gmailstatus){
        // Key "Gmailstatus" is read by getGmailstatus and reset by Clear_gmailstatus.
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString("Gmailstatus",gmailstatus);
        editor.apply();
    }
    public String getGmailstatus(){
        return sharedPref.getString("Gmailstatus","");
    }


    public void Clear_gmailstatus(){
        SharedPreferences.Editor editor = sharedPref.edit();
        // Writes "" rather than removing the key; the getter's default is also "", so either way
        // the getter returns "".
        editor.putString("Gmailstatus","");
        editor.apply();
    }

    //user country
    public void setUsertCountry(String country){
        // Key "USER_COUNTRY"; ClearePreference does not reset it.
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString("USER_COUNTRY",country);
        editor.apply();
    }
    public String getUserCountry(){
        return sharedPref.getString("USER_COUNTRY","");
    }


    //DOWNLOAD_REFERENCE
    public void setdownloadReference(long downloadReference){
        SharedPreferences.Editor editor = sharedPref.edit();
        // Stored as a long; the getter's default and ClearePreference both use 0, so 0 means no
        // stored reference.
        editor.putLong("DOWNLOAD_REFERENCE",downloadReference);
        editor.apply();
    }

    public long getdownloadReference(){
        return sharedPref.getLong("DOWNLOAD_REFERENCE",0);
    }

    public void setSelectedPublication(String publication){
        // Key "SELECTED_PUBLICATION" is the only one of the three publication keys that
        // ClearePreference resets.
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString("SELECTED_PUBLICATION",publication);
        editor.apply();
    }

    public String getSelectedPublication(){
        return sharedPref.getString("SELECTED_PUBLICATION","");
    }


    public void setselected_firstpublication(String publication){
        // Key "First_publication" is not reset by either clearing method.
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString("First_publication",publication);
        editor.apply();
    }

    public String getselected_firstpublication(){
        return sharedPref.getString("First_publication","");
    }

    public void setselected_temppublication(String publication){
        // Key "temp_publication"; the getter below reads the same key despite its different
        // spelling.
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString("temp_publication",publication);
        editor.apply();
    }

    public String getselected_temptpublication(){
        return sharedPref.getString("temp_publication","");
    }

    //Font Preference
    public void setFontSize(String size){
        SharedPreferences.Editor editor = sharedPref.edit();
        // The size is stored as free text, and no check is made on its form.
        editor.putString("FONT_SIZE",size);
        editor.apply();
    }

    public String getFontSize(){
        // Defaults to "16px" when unset, and no clearing method resets this key, so a stored size
        // persists.
        return sharedPref.getString("FONT_SIZE","16px");
    }


    public void ClearePreference(){
        // Resets just three keys; language, dictionary, class, group and instruction values stay
        // as they were.
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString("USER_ID","");
        editor.putLong("DOWNLOAD_REFERENCE",0);
        editor.putString("SELECTED_PUBLICATION","");
        // One apply() commits all three writes together.
        editor.apply();
    }


    public void setdictionarystatus(String dictionry){
        // Key "Dictionary" is separate from "Dictiona", which setdownload_dict uses; the two never
        // share a value.
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString("Dictionary",dictionry);
        editor.apply();
    }
    public String getdictionrystatus(){
        return sharedPref.getString("Dictionary","");
    }


    public void setlanguage(String language){
        // Key "language" is reset by Clear_digtionrystatus.
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString("language",language);
        editor.apply();
    }
    public String getlanguage(){
        return sharedPref.getString("language","");
    }


    public void setpreferedstatus(String prefered){
        // Key "prefered" is reset by Clear_digtionrystatus.
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString("prefered",prefered);
        editor.apply();
    }
    public String getpreferedstatus(){
        return sharedPref.getString("prefered","");
    }


    public void set_hindistatus(String hindidict){
        // Key "Hindistatus" is reset by Clear_digtionrystatus, but the matching "Arabicstatus"
        // below is not.
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString("Hindistatus",hindidict);
        editor.apply();
    }
    public String get_hindistatus(){
        return sharedPref.getString("Hindistatus","");
    }

    public void set_arabicstatus(String arabicdict){
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString("Arabicstatus",arabicdict);
        editor.apply();
    }
    public String get_arabicstatus(){
        return sharedPref.getString("Arabicstatus","");
    }

    public void set_classname_lib(String classname){
        // Key "classNameLib" is separate from "className", which set_classname uses.
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString("classNameLib",classname);
        editor.apply();
    }
    public String get_classname_lib(){
        return sharedPref.getString("classNameLib","");
    }

    public void setdownload_dict(String dict_status){
        SharedPreferences.Editor editor = sharedPref.edit();
        // Key "Dictiona" is not reset by either clearing method.
        editor.putString("Dictiona",dict_status);
        editor.apply();
    }
    public String get_download_dict(){
        return sharedPref.getString("Dictiona","");
    }

    ///progress
    public void setdownload_progress(String download_prep){
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString("progress",download_prep);
        editor.apply();
    }
    public String  get_download_progress(){
        // Defaults to "0" rather than "", so a progress value that was never written reads as
        // zero.
        return sharedPref.getString("progress","0");
    }

    ///download status
    public void setdownload_status(String status){
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString("downloadstatus",status);
        editor.apply();
    }
    public String  get_downloadstatus(){
        // Also defaults to "0" when no status has been written.
        return sharedPref.getString("downloadstatus","0");
    }






    ///appexit
    public void setappexit(String appexit){
        SharedPreferences.Editor editor = sharedPref.edit();
        // Key "exit" defaults to "" when unset.
        editor.putString("exit",appexit);
        editor.apply();
    }
    public String  getappexit(){
        return sharedPref.getString("exit","");
    }

    //Bookid
    public void setbook_id(String bookid){
        SharedPreferences.Editor editor = sharedPref.edit();
        // Book id and cover image are stored separately, so they can get out of step if only one
        // is updated.
        editor.putString("Bookid",bookid);
        editor.apply();
    }
    public String getbook_id(){
        return sharedPref.getString("Bookid","");
    }


    //coverimage
    public void setcover_image(String coverimage){
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString("CoverImage",coverimage);
        editor.apply();
    }
    public String getcover_image(){
        return sharedPref.getString("CoverImage","");
    }


    //home close instruction
    public void setinstruction_home(String closestatus){

        // Prints the value to standard output before storing it; the home, reading and library
        // instruction setters do this, but the word-list and general ones do not.
        System.out.println("checked---val--"+closestatus);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString("HomeClose",closestatus);
        editor.apply();
    }
    public String getinstruction_home(){
        // All five instruction keys default to "0" until a value is stored.
        return sharedPref.getString("HomeClose","0");
    }

    //Reading close instruction
    public void setinstruction_Reading(String closestatus){

        System.out.println("checked---val--"+closestatus);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString("ReadingClose",closestatus);
        editor.apply();
    }
    public String getinstruction_Reading(){
        return sharedPref.getString("ReadingClose","0");
    }


    //Library close instruction
    public void setinstruction_Library(String closestatus){

        System.out.println("checked---val--"+closestatus);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString("LibraryClose",closestatus);
        editor.apply();
    }
    public String getinstruction_Library(){
        return sharedPref.getString("LibraryClose","0");
    }

    //Wordlist close instruction
    public void setinstruction_wordlist(String closestatus){

        SharedPreferences.Editor editor = sharedPref.edit();
        // Key "WordListClose" is independent of the other instruction keys.
        editor.putString("WordListClose",closestatus);
        editor.apply();
    }
    public String getinstruction_wordlist(){
        return sharedPref.getString("WordListClose","0");
    }

    //Instruction status
    public void setinstruction(String closestatus){

        SharedPreferences.Editor editor = sharedPref.edit();
        // Key "Instruction" is a separate general flag, not derived from the four screen-specific
        // ones.
        editor.putString("Instruction",closestatus);
        editor.apply();
    }
    public String getinstruction(){
        return sharedPref.getString("Instruction","0");
    }



    //classname
    public void set_classname(String classname){
        SharedPreferences.Editor editor = sharedPref.edit();
        // Key "className" is separate from "class_sectionname" and "classNameLib".
        editor.putString("className",classname);
        editor.apply();
    }
    public String get_classname(){
        return sharedPref.getString("className","");
    }

    //classsectionname
    public void set_class_sectionname(String class_sectionname){
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString("class_sectionname",class_sectionname);
        editor.apply();
    }
    public String get_class_sectionname(){
        return sharedPref.getString("class_sectionname","");
    }

    //category name
    public void set_category(String category){
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString("category",category);
        editor.apply();
    }
    public String get_category(){
        return sharedPref.getString("category","");
    }

    //schoolname
    public void set_schoolname(String  schoolname){
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString("schoolname",schoolname);
        editor.apply();
    }
    public String get_schoolname(){
        return sharedPref.getString("schoolname","");
    }

    //groupname
    public void set_groupname(String  groupname){
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString("groupname",groupname);
        editor.apply();
    }
    public String get_groupname(){
        return sharedPref.getString("groupname","");
    }

    //show headgroup only
    public void set_showhead_groupname(String  groupname){
        SharedPreferences.Editor editor = sharedPref.edit();
        // Key "groupnameshow" is kept apart from "groupname", so the shown group name can differ
        // from the stored one.
        editor.putString("groupnameshow",groupname);
        editor.apply();
    }
    public String get_showhead_groupname(){
        return sharedPref.getString("groupnameshow","");
    }

    //groupadmin
    public void set_groupadmin(String  groupadmin){
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString("groupadmin",groupadmin);
        editor.apply();
    }
    public String get_groupadmin(){
        return sharedPref.getString("groupadmin","");
    }

    //superadmin
    public void set_superadmin(String  superadmin){
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString("superadmin",superadmin);
        editor.apply();
    }
    public String get_superadmin(){
        return sharedPref.getString("superadmin","");
    }

    //group id
    public void set_groupid(String  groupid){
        SharedPreferences.Editor editor = sharedPref.edit();
        // The group id is stored as text, like every other value except the download reference.
        editor.putString("groupId",groupid);
        editor.apply();
    }
    public String get_groupId(){
        return sharedPref.getString("groupId","");
    }



    //subject name
    public void set_subjectname(String  subjectname){
        SharedPreferences.Editor editor = sharedPref.edit();
        // The stored key is spelled "subjctname"; the getter reads the same spelling.
        editor.putString("subjctname",subjectname);
        editor.apply();
    }
    public String get_subjectname(){
        return sharedPref.getString("subjctname","");
    }

    //purchage status
    public void set_purchageStatus(String status){
        SharedPreferences.Editor editor = sharedPref.edit();
        // Key "Status" differs from "status", which set_Newemailstatus uses; keys are
        // case-sensitive, so they are two entries.
        editor.putString("Status",status);
        editor.apply();
    }

    //total trail day
    public void set_Totaltrailday(String  TotalTrail){
        SharedPreferences.Editor editor = sharedPref.edit();
        // Trial day counts are stored as strings, with no numeric check.
        editor.putString("TotalTrailDay",TotalTrail);
        editor.apply();
    }
    public String get_Totaltrailday(){
        String  TotalTrailDay = sharedPref.getString("TotalTrailDay","");
        return TotalTrailDay;
    }

    //diff trail day
    public void set_DiffTrailday(String  status){
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString("DiffTrail",status);
        editor.apply();
    }
    public String get_DiffTrailday(){
        String  DiffTrail = sharedPref.getString("DiffTrail","");
        return DiffTrail;
    }

    //app price
    public void set_appprice(String  appprice){
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString("AppPrice",appprice);
        editor.apply();
    }
    public String get_appprice(){
        String  appPrice = sharedPref.getString("AppPrice","");
        return appPrice;
    }

    public String get_purchageStatus(){
        // Reads the "Status" key written by set_purchageStatus, which Clear_digtionrystatus resets
        // to "".
        String status = sharedPref.getString("Status","");
        return status;
    }

    //current date
    public void set_currdate(String  currdate){
        SharedPreferences.Editor editor = sharedPref.edit();
        // Dates are stored as whatever string the caller passes; nothing here parses or compares
        // them.
        editor.putString("currdate",currdate);
        editor.apply();
    }
    public String get_currdate(){
        String  currdate = sharedPref.getString("currdate","");
        return currdate;
    }

    //old date
    public void set_olddate(String  olddate){
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString("olddate",olddate);
        editor.apply();
    }
    public String get_olddate(){
        return sharedPref.getString("olddate","");
    }

    //Lib old date
    public void set_olddateLib(String  olddatelib){
        SharedPreferences.Editor editor = sharedPref.edit();
        // Key "olddatelib" is kept apart from "olddate".
        editor.putString("olddatelib",olddatelib);
        editor.apply();
    }
    public String get_olddateLib(){
        return sharedPref.getString("olddatelib","");
    }


    //fbemailid
    public void set_fbemailid(String  emailid){
        SharedPreferences.Editor editor = sharedPref.edit();
        // Key "Emailid" is reset by Clear_digtionrystatus.
        editor.putString("Emailid",emailid);
        editor.apply();
    }
    public String get_fbemailid(){
        return sharedPref.getString("Emailid","");
    }

    ///fullname
    public void set_fullname(String  fullname){
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString("Fullname",fullname);
        editor.apply();
    }
    public String get_fullname(){
        return sharedPref.getString("Fullname","");
    }


    ///status
    public void set_Newemailstatus(String  status){
        SharedPreferences.Editor editor = sharedPref.edit();
        // Lowercase "status" is its own key, separate from "Status".
        editor.putString("status",status);
        editor.apply();
    }
    public String get_Newemailstatus(){
        String  status = sharedPref.getString("status","");
        return status;
    }



    public void Clear_digtionrystatus(){
        // Resets eight keys, among them purchase status, email and full name; "Arabicstatus",
        // "Dictiona" and "USER_ID" are left as they are.
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString("Dictionary","");
        editor.putString("language","");
        editor.putString("Hindistatus","");
        editor.putString("prefered","");
        editor.putString("Status","");
        editor.putString("Emailid","");
        editor.putString("Fullname","");
        editor.putString("status","");
        // A single apply() commits all eight resets together.
        editor.apply();
    }





}
