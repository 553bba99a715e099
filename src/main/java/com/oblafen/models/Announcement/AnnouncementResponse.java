/*
 * Gson model of a reply carrying a message and a status flag; a missing status key parses as
 * false.
 */
package com.oblafen.models.Announcement;

import com.google.gson.annotations.SerializedName;

public class AnnouncementResponse {

    @SerializedName("message")
    private String message;

    @SerializedName("status")
    private boolean status;

    public String getMessage() {
        return message;
    }

    public boolean isStatus() {
        return status;
    }
}
