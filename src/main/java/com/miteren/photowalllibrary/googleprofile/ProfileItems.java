/*
 * Keeps the profile values in static fields shared by the whole process, so every instance and
 * caller reads the same values. The constructor sets nothing, and each setter overwrites the
 * previous value.
 */
package com.miteren.photowalllibrary.googleprofile;

/**
 * Holds Google profile values
 * such as Full_Name , Picture Links and etc.,
 */
public class ProfileItems {
    /**
     * These stay null until their setter is called.
     */
    static String full_Name, picture_link, gender;
    static String id;

    public static String getId() {
        return id;
    }

    public static void setId(String id) {
        ProfileItems.id= id;
    }

    public ProfileItems() {

    }

    public static String getFull_Name() {
        return full_Name;
    }

    public static void setFull_Name(String full_Name) {
        ProfileItems.full_Name = full_Name;
    }

    public static String getPicture_link() {
        return picture_link;
    }

    public static void setPicture_link(String picture) {
        ProfileItems.picture_link = picture;
    }

    public static String getGender() {
        return gender;
    }

    public static void setGender(String gender) {
        ProfileItems.gender = gender;
    }
}
