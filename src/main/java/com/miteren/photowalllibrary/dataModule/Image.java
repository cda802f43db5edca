package com.miteren.photowalllibrary.dataModule;

import java.util.List;

/**
 * Gson model of one photo-wall image. Field names are the JSON keys. liked, favourite and follow
 * are the calling user's marks.
 */
public class Image {
    private int image_id;
    private int owner_id;
    private String owner_name;
    private String owner_profile_pic;
    private String url;
    private String thumb_url;
    private String share_link;
    private String date_time;
    private boolean liked;
    private boolean favourite;
    private boolean follow;
    private int like_count;
    private List<Comment> comments;

    public int getImage_id() {
        return image_id;
    }

    public int getOwner_id() {
        return owner_id;
    }

    public String getOwner_name() {
        return owner_name;
    }

    public String getOwner_profile_pic() {
        return owner_profile_pic;
    }

    public String getUrl() {
        return url;
    }

    public String getThumb_url() {
        return thumb_url;
    }

    public String getShare_link() {
        return share_link;
    }

    public String getDate_time() {
        return date_time;
    }

    public boolean isLiked() {
        return liked;
    }

    public boolean isFavourite() {
        return favourite;
    }

    public boolean isFollow() {
        return follow;
    }

    public int getLike_count() {
        return like_count;
    }

    public List<Comment> getComments() {
        return comments;
    }
}
