/*
 * Gson data holder for one JSON object with four String fields, each bound to its exact key by
 * @SerializedName, including the pey_period and pey_period_id spellings. The setters and getters
 * pass values through unchanged, and toString prints every field.
 */
package com.oblafen.models.login;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")
public class PeyPeriodItem {

    @SerializedName("createdAt")
    private String createdAt;

    @SerializedName("manager_id")
    private String managerId;

    /**
     * Gson matches on the annotation's key text. Renaming the Java field does not affect parsing,
     * but changing the annotation string stops Gson filling it.
     */
    @SerializedName("pey_period_id")
    private String peyPeriodId;

    @SerializedName("pey_period")
    private String peyPeriod;

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setManagerId(String managerId) {
        this.managerId = managerId;
    }

    public String getManagerId() {
        return managerId;
    }

    public void setPeyPeriodId(String peyPeriodId) {
        this.peyPeriodId = peyPeriodId;
    }

    public String getPeyPeriodId() {
        return peyPeriodId;
    }

    public void setPeyPeriod(String peyPeriod) {
        this.peyPeriod = peyPeriod;
    }

    public String getPeyPeriod() {
        return peyPeriod;
    }

    @Override
    public String toString() {
        return
                "PeyPeriodItem{" +
                        "createdAt = '" + createdAt + '\'' +
                        ",manager_id = '" + managerId + '\'' +
                        ",pey_period_id = '" + peyPeriodId + '\'' +
                        ",pey_period = '" + peyPeriod + '\'' +
                        "}";
    }
}
