/*
 * Holds one schedule change request as Gson reads it: each field is filled by reflection from the
 * key in its annotation, so a key the server omits stays null, keys with no matching field are
 * ignored, and only getters are offered.
 */
package com.oblafen.models.getScheduleRequestStatus;

import com.google.gson.annotations.SerializedName;

public class DataItem {

    /**
     * All fields, ids and the date included, are Strings; Gson also stores a JSON number sent here
     * as its text, e.g. 7 becomes "7".
     */
    @SerializedName("change_schedule_id")
    private String changeScheduleId;

    @SerializedName("title")
    private String title;

    @SerializedName("note")
    private String note;

    @SerializedName("date")
    private String date;

    @SerializedName("old_schedule_id")
    private String oldScheduleId;

    @SerializedName("new_schedule_id")
    private String newScheduleId;

    /**
     * Kept as whatever text the server sends; no set of allowed values is checked here.
     */
    @SerializedName("request_status")
    private String requestStatus;

    @SerializedName("username")
    private String username;

    public String getChangeScheduleId() {
        return changeScheduleId;
    }

    public String getTitle() {
        return title;
    }

    public String getNote() {
        return note;
    }

    public String getDate() {
        return date;
    }

    public String getOldScheduleId() {
        return oldScheduleId;
    }

    public String getNewScheduleId() {
        return newScheduleId;
    }

    public String getRequestStatus() {
        return requestStatus;
    }

    public String getUsername() {
        return username;
    }

    @Override
    public String toString() {
        // Labels use the JSON key names, and a null field prints as the word null inside quotes,
        // e.g. title = 'null'.
        return
                "DataItem{" +
                        "change_schedule_id = '" + changeScheduleId + '\'' +
                        ",title = '" + title + '\'' +
                        ",note = '" + note + '\'' +
                        ",date = '" + date + '\'' +
                        ",old_schedule_id = '" + oldScheduleId + '\'' +
                        ",new_schedule_id = '" + newScheduleId + '\'' +
                        ",request_status = '" + requestStatus + '\'' +
                        ",username = '" + username + '\'' +
                        "}";
    }
}
