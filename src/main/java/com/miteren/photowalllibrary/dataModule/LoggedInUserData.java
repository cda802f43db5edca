package com.miteren.photowalllibrary.dataModule;

/**
 * Gson model of the logged-in user. Field names are the JSON keys; apiKey is the key the user's
 * photo-wall calls send as Authorization.
 */
public class LoggedInUserData {
    private String apiKey;
    private int user_id;
    private String email;
    private String name;
    private String google_id;
    private String gender;
    private String age;
    private String city;
    private String country;
    private String dob;
    private String user_profile_pic;

    public String getApiKey() {
        return apiKey;
    }

    public int getUser_id() {
        return user_id;
    }

    public String getEmail() {
        return email;
    }

    public String getName() {
        return name;
    }

    public String getGoogle_id() {
        return google_id;
    }

    public String getGender() {
        return gender;
    }

    public String getAge() {
        return age;
    }

    public String getCity() {
        return city;
    }

    public String getCountry() {
        return country;
    }

    public String getDob() {
        return dob;
    }

    public String getUser_profile_pic() {
        return user_profile_pic;
    }
}
