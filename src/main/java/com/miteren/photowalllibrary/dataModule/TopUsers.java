package com.miteren.photowalllibrary.dataModule;

/**
 * Gson model of one entry of the popular users list. Field names are the JSON keys.
 */
public class TopUsers {
    private int user_id;
    private String user_name;
    private String user_profile_pic;
    private int like_count;
    private int published_image_count;

    public int getUser_id() {
        return user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getUser_profile_pic() {
        return user_profile_pic;
    }

    public int getLike_count() {
        return like_count;
    }

    public int getPublished_image_count() {
        return published_image_count;
    }
}
