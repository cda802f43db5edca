/*
 * Stores the signed-in user's session data as key-value pairs in one private SharedPreferences
 * file, reading and writing through four private helpers for string and boolean values. Every
 * setter commits at once, so the value is on storage when the call returns, and every string
 * getter yields an empty string for a key never written. Keys come partly from AppConstants and
 * partly from literals in this class; all share one file, so two setters using the same key would
 * overwrite each other. The password alone lives in a static field instead.
 */
package com.miteren.photowalllibrary.session;

import android.content.Context;
import android.content.SharedPreferences;

import com.miteren.photowalllibrary.setting.AppConstants;

public class SessionManager {
    private static final String PREF_NAME = "4dapp"; // Shared Pref File name
    private static final String IS_LOGIN = "IsLoggedIn";
    Context context;
    /**
     * 0 is the value of Context.MODE_PRIVATE, so only this app can read the file.
     */
    int PRIVATE_MODE = 0;
    private SharedPreferences pref;
    private SharedPreferences.Editor editor;
    // The password stays in memory for this process only; it is never written to the preferences.
    private static String userPassword = "";

    // Tag to differentiate log message from different classes
    String tag = getClass().getSimpleName();

    // Constructor
    public SessionManager(Context aContext) {
        this.context = aContext;
        pref = context.getSharedPreferences(PREF_NAME,
                PRIVATE_MODE);
    }

    /**
     * Create login session
     */
    public void createLoginSession(String name) {
        // Storing login value as TRUE
        editor = pref.edit();
        // IS_LOGIN is a different key from AppConstants.LOGIN_STATUS_C, so createLoginSession and
        // setLoginStatus set independent flags, and checkLogin reads only this one.
        editor.putBoolean(IS_LOGIN, true);
        editor.commit();
    }

    /**
     * Returns whether the user is logged in
     */
    public boolean checkLogin() {
        return isLoggedIn();
    }

    /**
     * Quick check for login
     **/
    // get Login State
    private boolean isLoggedIn() {
        // Reads false until createLoginSession has written the key.
        return pref.getBoolean(IS_LOGIN, false);
    }

    public void setAuthToken(String pValue) {
        // API_KEY_C names the preference key; the token passed in is the value stored under it.
        writeStringPref(AppConstants.API_KEY_C, pValue);
    }

    public String getAuthToken() {
        return readStringPref(AppConstants.API_KEY_C);
    }

    public void setLoginAPiKey(String pValue) {
        writeStringPref(AppConstants.LOGIN_APIKEY_C, pValue);
    }

    public String getLoginApiKey() {
        return readStringPref(AppConstants.LOGIN_APIKEY_C);
    }


    public void setLoginStatus(boolean pValue) {
        writeBooleanPref(AppConstants.LOGIN_STATUS_C, pValue);
    }


    public boolean getLoginStatus() {
        return readBooleanPref(AppConstants.LOGIN_STATUS_C);
    }

    public void setGoogleProfilePicture(String picture) {
        writeStringPref(AppConstants.GOOGLE_PROFILE_PICTURE, picture);
    }

    public String getGoogleProfilePicture() {
        return readStringPref(AppConstants.GOOGLE_PROFILE_PICTURE);
    }

    public void setUserId(String pValue) {
        writeStringPref("USERID", pValue);
    }


    public String getUserId() {
        return readStringPref("USERID");
    }

    public void setUserName(String pValue) {
        writeStringPref("UserName", pValue);
    }


    public String getUserName() {
        return readStringPref("UserName");
    }

    public void setLoginEmail(String pValue) {
        writeStringPref(AppConstants.LOGIN_EMAIL_C, pValue);
    }


    public String getLoginEmail() {
        return readStringPref(AppConstants.LOGIN_EMAIL_C);
    }

    public void setUserProfileImage(String pValue) {
        writeStringPref("UserProfileImage", pValue);
    }

    public String getUserProfileImage() {
        return readStringPref("UserProfileImage");
    }

    public void setUserGoogleId(String pValue) {
        writeStringPref("userGoogleId", pValue);
    }

    public String getUserGoogleId() {
        return readStringPref("userGoogleId");
    }

    public void setUserGender(String pValue) {
        writeStringPref("userGender", pValue);
    }

    public String getUserGender() {
        return readStringPref("userGender");
    }

    /**
     * Age is stored as text like every other field here, so numeric use needs parsing by the
     * caller.
     */
    public void setUserAge(String pValue) {
        writeStringPref("userAge", pValue);
    }

    public String getUserAge() {
        return readStringPref("userAge");
    }

    public void setUserDob(String pValue) {
        writeStringPref("userDob", pValue);
    }

    public String getUserDob() {
        return readStringPref("userDob");
    }

    public void setUserCity(String pValue) {
        writeStringPref("userCity", pValue);
    }

    public String getUserCity() {
        return readStringPref("userCity");
    }

    public void setUserCountry(String pValue) {
        writeStringPref("userCountry", pValue);
    }

    public String getUserCountry() {
        return readStringPref("userCountry");
    }

    public void setUserPassword(String pValue) {
        // Static, so every SessionManager instance sees and replaces the same value.
        userPassword = pValue;
    }

    public String getUserPassword() {
        return userPassword;
    }

    public void setGcmAuthToken(String pValue) {
        writeStringPref("gcmAuthToken", pValue);
    }

    public String getGcmAuthToken() {
        return readStringPref("gcmAuthToken");
    }


    private String readStringPref(String pKey) {
        return pref.getString(pKey, "");
    }

    private void writeStringPref(String pKey, String pValue) {
        // A fresh editor is taken for each write; commit() writes to storage synchronously on the
        // calling thread before returning.
        editor = pref.edit();
        editor.putString(pKey, pValue);
        editor.commit();
    }

    private boolean readBooleanPref(String pKey) {
        // Unset booleans, including LOGIN_STATUS_C before setLoginStatus runs, read as false.
        return pref.getBoolean(pKey, false);
    }

    private void writeBooleanPref(String pKey, boolean pValue) {
        editor = pref.edit();
        editor.putBoolean(pKey, pValue);
        editor.commit();
    }
}
