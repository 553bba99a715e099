/*
 * Holds one flat record in which Gson puts schedule fields, such as date, shift, times and
 * schedule_id, next to assignment and user fields, such as ids, username, email and user_type, all
 * read from a single JSON object. Every value is a String exactly as received, including ids,
 * hours and status, so any comparison or arithmetic must convert it first. Each key missing from
 * the JSON leaves its field null. The accessors only read and replace fields, and toString prints
 * every field under its JSON key name.
 */
package com.oblafen.models.getAssignment;

import com.google.gson.annotations.SerializedName;

public class DataItem {

    /**
     * The date, shift, start_time and end_time values are held as separate strings, and nothing
     * here combines them into a single moment or checks their order.
     */
    @SerializedName("date")
    private String date;

    @SerializedName("note")
    private String note;

    @SerializedName("shift")
    private String shift;

    /**
     * The active_code value is kept as raw text, and nothing here interprets or checks it.
     */
    @SerializedName("active_code")
    private String activeCode;

    @SerializedName("end_time")
    private String endTime;

    /**
     * The profile_picture value is stored as whatever string the JSON holds, and nothing here
     * loads or resolves it.
     */
    @SerializedName("profile_picture")
    private String profilePicture;

    /**
     * The assignment_id, schedule_id, manager_id, user_id and employee_id values are separate
     * keys, and nothing here checks that any of them agree with one another.
     */
    @SerializedName("assignment_id")
    private String assignmentId;

    @SerializedName("createdAt")
    private String createdAt;

    @SerializedName("start_time")
    private String startTime;

    /**
     * The password value is mapped, stored and returned like every other field, and toString
     * includes it in its output.
     */
    @SerializedName("password")
    private String password;

    @SerializedName("user_type")
    private String userType;

    @SerializedName("manager_id")
    private String managerId;

    @SerializedName("user_id")
    private String userId;

    /**
     * The par_hour and previous_par_hour values are both strings, so a value such as "15" is text
     * here, and finding any difference between them needs parsing by the caller.
     */
    @SerializedName("par_hour")
    private String parHour;

    @SerializedName("employee_id")
    private String employeeId;

    @SerializedName("previous_par_hour")
    private String previousParHour;

    @SerializedName("schedule_id")
    private String scheduleId;

    @SerializedName("email")
    private String email;

    /**
     * Here status is a String, unlike the boolean status in CheckPunchingResponse, so any text the
     * JSON sends is kept as it is.
     */
    @SerializedName("status")
    private String status;

    @SerializedName("username")
    private String username;

    public void setDate(String date) {
        this.date = date;
    }

    public String getDate() {
        return date;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getNote() {
        return note;
    }

    public void setShift(String shift) {
        this.shift = shift;
    }

    public String getShift() {
        return shift;
    }

    public void setActiveCode(String activeCode) {
        this.activeCode = activeCode;
    }

    public String getActiveCode() {
        return activeCode;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setProfilePicture(String profilePicture) {
        this.profilePicture = profilePicture;
    }

    public String getProfilePicture() {
        return profilePicture;
    }

    public void setAssignmentId(String assignmentId) {
        this.assignmentId = assignmentId;
    }

    public String getAssignmentId() {
        return assignmentId;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getStartTime() {
        return startTime;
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

    public void setManagerId(String managerId) {
        this.managerId = managerId;
    }

    public String getManagerId() {
        return managerId;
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

    public void setEmployeeId(String employeeId) {
        this.employeeId = employeeId;
    }

    public String getEmployeeId() {
        return employeeId;
    }

    public void setPreviousParHour(String previousParHour) {
        this.previousParHour = previousParHour;
    }

    public String getPreviousParHour() {
        return previousParHour;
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

    @Override
    public String toString() {
        // The string lists all twenty fields in declaration order under their JSON key names, with
        // null fields printed as null.
        return
                "DataItem{" +
                        "date = '" + date + '\'' +
                        ",note = '" + note + '\'' +
                        ",shift = '" + shift + '\'' +
                        ",active_code = '" + activeCode + '\'' +
                        ",end_time = '" + endTime + '\'' +
                        ",profile_picture = '" + profilePicture + '\'' +
                        ",assignment_id = '" + assignmentId + '\'' +
                        ",createdAt = '" + createdAt + '\'' +
                        ",start_time = '" + startTime + '\'' +
                        ",password = '" + password + '\'' +
                        ",user_type = '" + userType + '\'' +
                        ",manager_id = '" + managerId + '\'' +
                        ",user_id = '" + userId + '\'' +
                        ",par_hour = '" + parHour + '\'' +
                        ",employee_id = '" + employeeId + '\'' +
                        ",previous_par_hour = '" + previousParHour + '\'' +
                        ",schedule_id = '" + scheduleId + '\'' +
                        ",email = '" + email + '\'' +
                        ",status = '" + status + '\'' +
                        ",username = '" + username + '\'' +
                        "}";
    }
}
