/*
 * Gson model of the profile fields username, email and profile_picture. It has no setters, so
 * values come only from parsing, and an absent key leaves its field null.
 */
package com.oblafen.models.editProfile;

import com.google.gson.annotations.SerializedName;

public class Data {

    @SerializedName("username")
    private String username;

    @SerializedName("email")
    private String email;

    @SerializedName("profile_picture")
    private String profilePicture;

    public String getUsername() {
        return username;
    }

    public String getEmail() {
        return email;
    }

    public String getProfilePicture() {
        return profilePicture;
    }
}
