/*
 * Carries a profile in both directions: callers build it with a constructor and UserRepo reads its
 * getters into form fields. When a profile comes back, Gson fills it through the no-argument
 * constructor.
 */
package com.solmetro.school.entities;

import com.google.gson.annotations.SerializedName;

/**
 * A user's profile as the server keeps it. Getpassword carries the password back on a profile
 * load.
 */
public class User {
    @SerializedName("Username")
    private String Username;
    @SerializedName("Password")
    private String Password;
    @SerializedName("Userfullname")
    private String Userfullname;
    @SerializedName("Mobilenumber")
    private String Mobilenumber;
    @SerializedName("Country")
    private String Country;
    @SerializedName("Language")
    private String Language;
    /**
     * No constructor sets Getpassword, so on a User built by a caller it is always null.
     */
    @SerializedName("Getpassword")
    private String Getpassword;

    public User() {
    }

    /**
     * Delegates with a null language. Repo.post sends a null value as "", so a profile update made
     * with such a User posts an empty language.
     */
    public User(String username, String password, String userfullname, String mobilenumber, String country) {
        this(username, password, userfullname, mobilenumber, country, null);
    }

    public User(String username, String password, String userfullname, String mobilenumber, String country, String language) {
        Username = username;
        Password = password;
        Userfullname = userfullname;
        Mobilenumber = mobilenumber;
        Country = country;
        Language = language;
    }

    public String getUsername() {
        return Username;
    }

    public String getPassword() {
        return Password;
    }

    public String getUserfullname() {
        return Userfullname;
    }

    public String getMobilenumber() {
        return Mobilenumber;
    }

    public String getCountry() {
        return Country;
    }

    public String getLanguage() {
        return Language;
    }

    public String getGetpassword() {
        return Getpassword;
    }
}
