/*
 * Gson data holder for one JSON object with seventeen String fields and a detail array, which Gson
 * parses into a List of DetailItem, the class in this package that describes each entry. Every
 * field is bound to its exact key by @SerializedName, so snake_case keys such as par_hour,
 * auth_token and start_date land in camelCase fields. The setters and getters store and return
 * values unchanged, with no parsing of times, hours or dates. toString prints every field and
 * nests the text of each DetailItem.
 */
package com.oblafen.models.par_day_account_detail;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Silences unused-member warnings. Gson fills the fields by reflection, so parsing does not go
 * through these setters.
 */
@SuppressWarnings("unused")
public class DataItem {

    @SerializedName("punching_id")
    private String punchingId;

    @SerializedName("active_code")
    private String activeCode;

    @SerializedName("profile_picture")
    private String profilePicture;

    /**
     * Kept as raw text, so any time or date arithmetic has to parse this string first. A missing
     * key leaves it null.
     */
    @SerializedName("start_time")
    private String startTime;

    @SerializedName("createdAt")
    private String createdAt;

    @SerializedName("password")
    private String password;

    @SerializedName("user_type")
    private String userType;

    @SerializedName("user_id")
    private String userId;

    /**
     * The hour figures are Strings too, so comparing parHour with previousParHour numerically
     * needs a parse. Plain string comparison would put '10' before '9'.
     */
    @SerializedName("par_hour")
    private String parHour;

    @SerializedName("previous_par_hour")
    private String previousParHour;

    /**
     * Null if the key is missing and empty for an empty JSON array. Gson builds each element as a
     * DetailItem from one object in the array.
     */
    @SerializedName("detail")
    private List<DetailItem> detail;

    /**
     * A JSON number under total_time is still read into this field, as its digits in text form.
     */
    @SerializedName("total_time")
    private String totalTime;

    @SerializedName("auth_token")
    private String authToken;

    @SerializedName("schedule_id")
    private String scheduleId;

    @SerializedName("email")
    private String email;

    @SerializedName("start_date")
    private String startDate;

    @SerializedName("status")
    private String status;

    @SerializedName("username")
    private String username;

    public void setPunchingId(String punchingId) {
        this.punchingId = punchingId;
    }

    public String getPunchingId() {
        return punchingId;
    }

    public void setActiveCode(String activeCode) {
        this.activeCode = activeCode;
    }

    public String getActiveCode() {
        return activeCode;
    }

    public void setProfilePicture(String profilePicture) {
        this.profilePicture = profilePicture;
    }

    public String getProfilePicture() {
        return profilePicture;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getPassword() {
        return password;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }

    public void setParHour(String parHour) {
        this.parHour = parHour;
    }

    public String getParHour() {
        return parHour;
    }

    public void setPreviousParHour(String previousParHour) {
        this.previousParHour = previousParHour;
    }

    public String getPreviousParHour() {
        return previousParHour;
    }

    /**
     * Stores the given list reference, so later changes to that list are seen here, and getDetail
     * returns the same object.
     */
    public void setDetail(List<DetailItem> detail) {
        this.detail = detail;
    }

    public List<DetailItem> getDetail() {
        return detail;
    }

    public void setTotalTime(String totalTime) {
        this.totalTime = totalTime;
    }

    public String getTotalTime() {
        return totalTime;
    }

    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }

    public String getAuthToken() {
        return authToken;
    }

    public void setScheduleId(String scheduleId) {
        this.scheduleId = scheduleId;
    }

    public String getScheduleId() {
        return scheduleId;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getEmail() {
        return email;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatus() {
        return status;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getUsername() {
        return username;
    }

    /**
     * Prints the fields in declaration order under their JSON key names. detail shows as the
     * list's bracketed text built from each DetailItem.toString, all inside quotes, and a null
     * list prints as 'null'.
     */
    @Override
    public String toString() {
        return
                "DataItem{" +
                        "punching_id = '" + punchingId + '\'' +
                        ",active_code = '" + activeCode + '\'' +
                        ",profile_picture = '" + profilePicture + '\'' +
                        ",start_time = '" + startTime + '\'' +
                        ",createdAt = '" + createdAt + '\'' +
                        ",password = '" + password + '\'' +
                        ",user_type = '" + userType + '\'' +
                        ",user_id = '" + userId + '\'' +
                        ",par_hour = '" + parHour + '\'' +
                        ",previous_par_hour = '" + previousParHour + '\'' +
                        ",detail = '" + detail + '\'' +
                        ",total_time = '" + totalTime + '\'' +
                        ",auth_token = '" + authToken + '\'' +
                        ",schedule_id = '" + scheduleId + '\'' +
                        ",email = '" + email + '\'' +
                        ",start_date = '" + startDate + '\'' +
                        ",status = '" + status + '\'' +
                        ",username = '" + username + '\'' +
                        "}";
    }
}
