/*
 * Holds the user record returned by login: ids, contact and profile fields, the user type,
 * schedule and manager ids, an auth token and a list of PeyPeriodItem entries.
 */
package com.oblafen.models.login;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Data {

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

    @SerializedName("schedule_id")
    private String scheduleId;

    @SerializedName("manager_id")
    private String managerId;

    @SerializedName("auth_token")
    private String authToken;

    @SerializedName("pey_period")
    private List<PeyPeriodItem> peyPeriod;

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

    public String getScheduleId() {
        return scheduleId;
    }

    public String getManagerId() {
        return managerId;
    }

    public String getAuthToken() {
        return authToken;
    }

    /**
     * Returns the list Gson built, not a copy, so changes made through it change this object; it
     * is null when pey_period is absent.
     */
    public List<PeyPeriodItem> getPeyPeriod() {
        return peyPeriod;
    }
}
