/*
 * Gson model of one employee entry with seven string fields, each filled from the JSON key in its
 * annotation. There are no setters, so values change only through parsing. A key the server omits
 * leaves its field null, so callers must expect null for any of them.
 */
package com.oblafen.models.getAllEmployee;

import com.google.gson.annotations.SerializedName;

public class DataItem {

    @SerializedName("user_id")
    private String userId;

    @SerializedName("username")
    private String username;

    @SerializedName("email")
    private String email;

    @SerializedName("profile_picture")
    private String profilePicture;

    @SerializedName("user_type")
    private String userType;

    @SerializedName("par_hour")
    private String parHour;

    @SerializedName("schedule_id")
    private String scheduleId;

    public String getUserId() {
        return userId;
    }

    public String getUsername() {
        return username;
    }

    public String getEmail() {
        return email;
    }

    public String getProfilePicture() {
        return profilePicture;
    }

    public String getUserType() {
        return userType;
    }

    public String getParHour() {
        return parHour;
    }

    public String getScheduleId() {
        return scheduleId;
    }

    /**
     * Prints each field under its JSON key, e.g. DataItem{user_id = '7',username = 'x',...}, which
     * is the text GetAllEmployeeResponse.toString embeds for each list entry.
     */
    @Override
    public String toString() {
        return
                "DataItem{" +
                        "user_id = '" + userId + '\'' +
                        ",username = '" + username + '\'' +
                        ",email = '" + email + '\'' +
                        ",profile_picture = '" + profilePicture + '\'' +
                        ",user_type = '" + userType + '\'' +
                        ",par_hour = '" + parHour + '\'' +
                        ",schedule_id = '" + scheduleId + '\'' +
                        "}";
    }
}
