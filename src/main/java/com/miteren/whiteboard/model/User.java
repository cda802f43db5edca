/*
 * Holds a user's profile fields and auth token as one Room row keyed on userId, written through
 * UserDao's upsert.
 */
package com.miteren.whiteboard.model;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A user kept on the device (table User).
 */
@Entity
public class User {

    /**
     * Kept as a raw string; nothing here parses it as a date.
     */
    private String lastUpdated;
    /**
     * UserDao.insertOrUpdate uses this key to choose between insert and update, so two users with
     * the same id end up as one row.
     */
    @PrimaryKey
    private long userId;
    /**
     * A separate plain column that is not part of the key.
     */
    private long consumerId;
    private String email;
    private String fullName;
    private String profileImage;
    private String gender;
    private String phone;
    /**
     * A plain string column too, with no format enforced here.
     */
    private String birthday;
    private String authToken;

    /**
     * Room fills rows through this no-argument constructor and the setters.
     */
    public User() {
    }

    public String getLastUpdated() {
        return lastUpdated;
    }

    public void setLastUpdated(String lastUpdated) {
        this.lastUpdated = lastUpdated;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public long getConsumerId() {
        return consumerId;
    }

    public void setConsumerId(long consumerId) {
        this.consumerId = consumerId;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getProfileImage() {
        return profileImage;
    }

    public void setProfileImage(String profileImage) {
        this.profileImage = profileImage;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getAuthToken() {
        return authToken;
    }

    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }
}
