/*
 * Gson model of the user nested in a conversation message, holding id, username and picture;
 * nothing changes it after parsing. toString gives User{user_id = 'a',username =
 * 'b',profile_picture = 'c'}, the form that appears inside DataItem.toString.
 */
package com.oblafen.models.getConversation;

import com.google.gson.annotations.SerializedName;

public class User {

    @SerializedName("user_id")
    private String userId;

    @SerializedName("username")
    private String username;

    @SerializedName("profile_picture")
    private String profilePicture;

    public String getUserId() {
        return userId;
    }

    public String getUsername() {
        return username;
    }

    public String getProfilePicture() {
        return profilePicture;
    }

    @Override
    public String toString() {
        return
                "User{" +
                        "user_id = '" + userId + '\'' +
                        ",username = '" + username + '\'' +
                        ",profile_picture = '" + profilePicture + '\'' +
                        "}";
    }
}
