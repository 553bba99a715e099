/*
 * Gson model of one user record with id, name, email, picture, user type, par_hour, schedule id
 * and start time, each read as a string from the key in its annotation. It has the same keys as
 * getAllEmployee.DataItem plus start_time, so JSON for the same user parses into either class, and
 * only this one keeps the start time.
 */
package com.oblafen.models.checkPunching;

import com.google.gson.annotations.SerializedName;

public class PresentItem {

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

    @SerializedName("start_time")
    private String startTime;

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

    public String getStartTime() {
        return startTime;
    }

    /**
     * Lists every field under its JSON key in declaration order, each single-quoted, so a missing
     * value prints as 'null' instead of being skipped.
     */
    @Override
    public String toString() {
        return
                "PresentItem{" +
                        "user_id = '" + userId + '\'' +
                        ",username = '" + username + '\'' +
                        ",email = '" + email + '\'' +
                        ",profile_picture = '" + profilePicture + '\'' +
                        ",user_type = '" + userType + '\'' +
                        ",par_hour = '" + parHour + '\'' +
                        ",schedule_id = '" + scheduleId + '\'' +
                        ",start_time = '" + startTime + '\'' +
                        "}";
    }
}
