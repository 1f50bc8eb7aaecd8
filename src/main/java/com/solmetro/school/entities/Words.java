/*
 * Holds one word entry that Gson maps from JSON: its id, the word itself, an occurrence count and
 * WordStatus. Every value, including the count, is a String, and a missing key leaves its field
 * null.
 */
package com.solmetro.school.entities;

import com.google.gson.annotations.SerializedName;

public class Words {
    @SerializedName("Wordid")
    private String Wordid;

    @SerializedName("Word")
    private String Word;

    /**
     * The key is spelled "CountWordOccurance". The count is a String, so sorting by it as text
     * puts "12" before "3"; parse it before any numeric use.
     */
    @SerializedName("CountWordOccurance")
    private String CountWordOccurance;

    /**
     * Kept as raw text, and no value is checked here.
     */
    @SerializedName("WordStatus")
    private String WordStatus;

    public String getWordid() {
        return Wordid;
    }

    public void setWordid(String wordid) {
        Wordid = wordid;
    }

    public String getWord() {
        return Word;
    }

    public void setWord(String word) {
        Word = word;
    }

    public String getCountWordOccurance() {
        return CountWordOccurance;
    }

    public void setCountWordOccurance(String countWordOccurance) {
        CountWordOccurance = countWordOccurance;
    }

    public String getWordStatus() {
        return WordStatus;
    }

    public void setWordStatus(String wordStatus) {
        WordStatus = wordStatus;
    }
}
