/*
 * Gson model of one conversation message holding sender and receiver ids, text, time_zone and a
 * nested user object parsed into this package's User. The time zone stays a string as sent.
 * toString nests User.toString inside quotes, e.g. user = 'User{user_id = '3',...}', and prints
 * 'null' when the user key is missing.
 */
package com.oblafen.models.getConversation;

import com.google.gson.annotations.SerializedName;

public class DataItem {

    @SerializedName("sender_id")
    private String senderId;

    @SerializedName("receiver_id")
    private String receiverId;

    @SerializedName("text")
    private String text;

    @SerializedName("time_zone")
    private String timeZone;

    @SerializedName("user")
    private User user;

    public String getSenderId() {
        return senderId;
    }

    public String getReceiverId() {
        return receiverId;
    }

    public String getText() {
        return text;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public User getUser() {
        return user;
    }

    @Override
    public String toString() {
        return
                "DataItem{" +
                        "sender_id = '" + senderId + '\'' +
                        ",receiver_id = '" + receiverId + '\'' +
                        ",text = '" + text + '\'' +
                        ",time_zone = '" + timeZone + '\'' +
                        ",user = '" + user + '\'' +
                        "}";
    }
}
