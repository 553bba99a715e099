/*
 * Gson data holder for one element of the detail array in this package's DataItem, with six String
 * fields matched to their JSON keys through @SerializedName. The setters and getters pass values
 * through unchanged. toString supplies the text shown for each element when DataItem prints its
 * detail list.
 */
package com.oblafen.models.par_day_account_detail;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")
public class DetailItem {

    /**
     * Stored exactly as sent. Nothing here checks that it matches any punching_id elsewhere.
     */
    @SerializedName("punching_parent_id")
    private String punchingParentId;

    @SerializedName("start_time")
    private String startTime;

    @SerializedName("createdAt")
    private String createdAt;

    /**
     * Left null when the key is absent, which callers must handle before comparing it with any
     * value.
     */
    @SerializedName("punching_out_type")
    private String punchingOutType;

    @SerializedName("punching_id")
    private String punchingId;

    @SerializedName("end_time")
    private String endTime;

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

    /**
     * Labels use the JSON key names, e.g. end_time = '...', and a missing end time prints as
     * end_time = 'null'.
     */
    @Override
    public String toString() {
        return
                "DetailItem{" +
                        "punching_parent_id = '" + punchingParentId + '\'' +
                        ",start_time = '" + startTime + '\'' +
                        ",createdAt = '" + createdAt + '\'' +
                        ",punching_out_type = '" + punchingOutType + '\'' +
                        ",punching_id = '" + punchingId + '\'' +
                        ",end_time = '" + endTime + '\'' +
                        "}";
    }
}
