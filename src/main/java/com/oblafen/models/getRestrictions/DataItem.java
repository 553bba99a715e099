/*
 * Gson model of one restriction entry with date, note, shift and username, all read as strings. It
 * has no toString, so printing it gives the default Object form.
 */
package com.oblafen.models.getRestrictions;

import com.google.gson.annotations.SerializedName;

public class DataItem {

    @SerializedName("date")
    private String date;

    @SerializedName("note")
    private String note;

    @SerializedName("shift")
    private String shift;

    @SerializedName("username")
    private String username;

    public String getDate() {
        return date;
    }

    public String getNote() {
        return note;
    }

    public String getShift() {
        return shift;
    }

    public String getUsername() {
        return username;
    }
}
