/*
 * Gson data holder for one JSON object with nine String fields, each bound to its key by
 * @SerializedName. It shares six keys with DetailItem in the par_day_account_detail package and
 * adds user_id, total_time and start_date. The two classes are separate types, so a value of one
 * cannot be passed where the other is expected. The accessors store and return values unchanged,
 * and toString prints all nine fields.
 */
package com.oblafen.models.punchOut;

import com.google.gson.annotations.SerializedName;

/**
 * Silences unused-member warnings. Gson writes the fields by reflection, so parsing needs neither
 * a setter nor an explicit constructor, only the implicit no-argument one.
 */
@SuppressWarnings("unused")
public class Data {

    @SerializedName("punching_parent_id")
    private String punchingParentId;

    @SerializedName("start_time")
    private String startTime;

    @SerializedName("createdAt")
    private String createdAt;

    @SerializedName("punching_out_type")
    private String punchingOutType;

    @SerializedName("user_id")
    private String userId;

    @SerializedName("punching_id")
    private String punchingId;

    @SerializedName("end_time")
    private String endTime;

    /**
     * Held as text exactly as the server formats it, with no conversion to a duration here.
     */
    @SerializedName("total_time")
    private String totalTime;

    @SerializedName("start_date")
    private String startDate;

    public void setPunchingParentId(String punchingParentId) {
        this.punchingParentId = punchingParentId;
    }

    public String getPunchingParentId() {
        return punchingParentId;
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

    public void setPunchingOutType(String punchingOutType) {
        this.punchingOutType = punchingOutType;
    }

    public String getPunchingOutType() {
        return punchingOutType;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }

    public void setPunchingId(String punchingId) {
        this.punchingId = punchingId;
    }

    public String getPunchingId() {
        return punchingId;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setTotalTime(String totalTime) {
        this.totalTime = totalTime;
    }

    public String getTotalTime() {
        return totalTime;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getStartDate() {
        return startDate;
    }

    /**
     * Follows declaration order with JSON key labels, and null fields print as 'null' in quotes.
     */
    @Override
    public String toString() {
        return
                "Data{" +
                        "punching_parent_id = '" + punchingParentId + '\'' +
                        ",start_time = '" + startTime + '\'' +
                        ",createdAt = '" + createdAt + '\'' +
                        ",punching_out_type = '" + punchingOutType + '\'' +
                        ",user_id = '" + userId + '\'' +
                        ",punching_id = '" + punchingId + '\'' +
                        ",end_time = '" + endTime + '\'' +
                        ",total_time = '" + totalTime + '\'' +
                        ",start_date = '" + startDate + '\'' +
                        "}";
    }
}
