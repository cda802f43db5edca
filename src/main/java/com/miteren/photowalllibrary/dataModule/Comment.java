package com.miteren.photowalllibrary.dataModule;

/**
 * Gson model of a comment on an image. Field names are the JSON keys.
 */
public class Comment {
    private int comment_id;
    private int user_id;
    private String user_name;
    private String text;
    private String date_time;

    public int getComment_id() {
        return comment_id;
    }

    public int getUser_id() {
        return user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getText() {
        return text;
    }

    public String getDate_time() {
        return date_time;
    }
}
